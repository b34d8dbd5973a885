/*
 * Activity that receives WeChat payment results. Each intent, whether it arrives at creation or
 * later through onNewIntent, goes to the IWXAPI handler, which calls back onReq or onResp. For a
 * payment response it shows a toast, sends a success or failed broadcast, and finishes.
 */
package cn.lansabex.tms_huozhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lansabex.core.utils.ToastUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created once in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate
     * having run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent returns the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Error and cancel send the same failed action, so receivers cannot tell them apart.
            // Other codes neither toast nor finish.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showShort(this, "支付成功!");
                    // Receivers listening for this action learn that the payment succeeded.
                    Intent intent = new Intent("zhidanhyb.siji.wxpay.success");
                    sendBroadcast(intent);
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showShort(this, "支付错误,请重新支付!");
                    Intent intent1 = new Intent("zhidanhyb.siji.wxpay.failed");
                    sendBroadcast(intent1);
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showShort(this, "支付已取消!");
                    Intent intent2 = new Intent("zhidanhyb.siji.wxpay.failed");
                    sendBroadcast(intent2);
                    this.finish();
                    break;
            }
        }
    }
}
