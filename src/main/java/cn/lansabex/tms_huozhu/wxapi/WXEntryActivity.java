/*
 * Takes WeChat SDK responses through the share library's callback activity: the base class handles
 * each one, then the authorization code carried by a login response is logged.
 */
package cn.lansabex.tms_huozhu.wxapi;

import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        // Only auth responses carry a code to log.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            LogUtils.e("code======" + authResp.code);
        }
    }
}
