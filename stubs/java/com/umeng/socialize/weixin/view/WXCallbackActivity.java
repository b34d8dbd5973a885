// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls: the WeChat
// callback screen (the app's WXEntryActivity extends it). It only logs what WeChat sends.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq req) {
        Log.i("UMShare", "WeChat request " + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("UMShare", "WeChat response " + resp);
    }
}
