/*
 * Confirms receipt of a transport order with a signer name and signing time, in one of two modes
 * chosen by the FROM extra. When FROM is "carrier_trans_order", the signer starts blank and the
 * time starts unset, and the name must pass a Chinese-name check. That mode posts a transfer code.
 * Otherwise the signer is prefilled from a user-info request, the time defaults to now, and the
 * request posts a waybill code. In both modes the picker spans from the UNLOAD_TIME extra to the
 * present, and the screen closes only after the server reports success.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.UserInfoModel;
import cn.lansabex.tms_huozhu.view.IndexAddressView;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class ConfirmReceiveTransOrderActivity extends BaseActivity {
    public static final String EXTRAS_FROM = "FROM";
    public static final String EXTRAS_CODE = "CODE";
    /**
     * Intent key for the earliest selectable time as a string of seconds since the epoch; it is
     * parsed with Long.parseLong whenever the picker opens, so it must be numeric text.
     */
    public static final String EXTRAS_TIME = "UNLOAD_TIME";
    private EditText mEtSigner;
    private TextView mTvChooseTime;
    private Button mConfirmButton;
    //时间
    String time = "";
    /**
     * Raw UNLOAD_TIME extra, kept as text and parsed afresh on every picker open.
     */
    String unloadTime = "";

    @Override
    public void initView() {
        showTitleDivider();
        getCenter_txt().setText("确认收货");
        unloadTime = getIntent().getStringExtra(EXTRAS_TIME);

        mEtSigner = findViewById(R.id.etSigner);
        mTvChooseTime = findViewById(R.id.tvChooseTime);
        mConfirmButton = findViewById(R.id.confirmButton);

        //承运人点进来确认送达的
        if ("carrier_trans_order".equals(getIntent().getStringExtra(EXTRAS_FROM))) {
            // Carrier mode leaves the signer empty for manual entry, and the time stays empty
            // until it is picked.
            mEtSigner.setText("");
            mTvChooseTime.setOnClickListener(v -> {
                if (AntiShake.check(getActivity())) {
                    return;
                }
                // The picker range runs from the unload time to the current second, both in
                // seconds since the epoch.
                long start = Long.parseLong(unloadTime);
                long end = System.currentTimeMillis() / 1000;
                TimePickerView timePickerView = new TimePickerView(context, (date, time) -> {
                    // Stores the picked seconds in the field time, which becomes sign_time; the
                    // shown text gets three spaces in place of one, the same spacing as the
                    // default time formatted in the other branch.
                    this.time = time + "";
                    mTvChooseTime.setText(date.replace(" ", "   "));
                });
                timePickerView.showDialog();
                timePickerView.showSecond();
                timePickerView.setSpace(start, end);
                timePickerView.setTitle("请选择签收时间");
            });
            mConfirmButton.setOnClickListener(v -> {
                if (AntiShake.check(context)) {
                    return;
                }
                if (StringUtils.isEmpty(mEtSigner.getText().toString())) {
                    ToastUtils.showShort(context, "请输入签收人");
                    return;
                }
                // Only carrier mode checks the name's format; the other mode accepts any non-empty
                // signer.
                if(!IndexAddressView.checkNameChinese(mEtSigner.getText().toString())) {
                    ToastUtils.showShort(getContext(), "签收人姓名格式有误");
                    return;
                }
                // This reads the shown text, which stays empty here until the picker sets it and
                // time together.
                if (StringUtils.isEmpty(mTvChooseTime.getText().toString())) {
                    ToastUtils.showShort(context, "请选择签收时间");
                    return;
                }
                String code = getIntent().getStringExtra(EXTRAS_CODE);
                // Carrier mode posts transfer_code, while the other mode posts waybill_code; both
                // are read from the same CODE extra.
                PostRequest<List<String>> request = OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/carrierWaybill/receive")
                        .params("transfer_code", code)
                        .params("sign_user", mEtSigner.getText().toString())
                        .params("sign_time", time);
                request.execute(new AesCallBack<List<String>>(context) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // Called only on success and just before finish, so a failed request
                        // leaves the form open for another try.
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 2, 2);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            });
        } else {
            //我自己进来的
            OkGo.<UserInfoModel>post("https://api.freight.example/api/V1_0_6_3/getUserInfo").execute(new AesCallBack<UserInfoModel>(context, false, false) {
                @Override
                public void onStart(Request<UserInfoModel, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<UserInfoModel> response) {
                    super.onSuccess(response);
                    // The nickname fills the signer field when the response arrives, replacing
                    // anything typed before then.
                    if (mEtSigner == null) return;
                    mEtSigner.setText(response.body().getNickname());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
            // Defaults the time to the current second, so this mode can be confirmed without
            // opening the picker; the pattern's three-space gap matches the spacing the picker
            // output gets.
            time = System.currentTimeMillis() / 1000 + "";
            String timeStr = StringUtils.getDateToString(time, "yyyy-MM-dd   HH:mm:ss");
            mTvChooseTime.setText(timeStr);
            mTvChooseTime.setOnClickListener(v -> {
                if (AntiShake.check(getActivity())) {
                    return;
                }
                long start = Long.parseLong(unloadTime);
                long end = System.currentTimeMillis() / 1000;
                TimePickerView timePickerView = new TimePickerView(context, (date, time) -> {
                    this.time = time + "";
                    mTvChooseTime.setText(date.replace(" ", "   "));
                });
                timePickerView.showDialog();
                timePickerView.showSecond();
                timePickerView.setSpace(start, end);
                timePickerView.setTitle("请选择签收时间");
            });
            mConfirmButton.setOnClickListener(v -> {
                if (AntiShake.check(context)) {
                    return;
                }
                if (StringUtils.isEmpty(mEtSigner.getText().toString())) {
                    ToastUtils.showShort(context, "请输入签收人");
                    return;
                }
                // This check always passes unless the text is cleared, because the default time
                // was shown before the button was wired.
                if (StringUtils.isEmpty(mTvChooseTime.getText().toString())) {
                    ToastUtils.showShort(context, "请选择签收时间");
                    return;
                }
                String code = getIntent().getStringExtra(EXTRAS_CODE);//串流水号
                PostRequest<List<String>> request = OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/waybill/receive")
                        .params("waybill_code", code)
                        .params("sign_user", mEtSigner.getText().toString())
                        .params("sign_time", time);

                request.execute(new AesCallBack<List<String>>(context) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // Uses different refresh arguments from carrier mode, then closes only
                        // after success.
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 5, 1);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

            });
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_trans_confirm_receive_order;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
