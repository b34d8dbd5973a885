/*
 * Lets the user confirm that a transport order's goods were loaded or unloaded by picking a time
 * and attaching photos, then posts both to the server. initView reads the mode, the earliest
 * allowed time and the order from the launching intent. It then wires the upload list, the confirm
 * button and the time row, and fills the read-only order details. Pressing confirm requires a
 * picked time and then starts the photo upload; the upload's success callback passes the resulting
 * URLs to commitData, which posts them with the time and the waybill code. The activity closes
 * only after the server reports success, so a failed post leaves everything in place for another
 * try.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.MutiUploadPicRecycler;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class ConfirmGoodsLoadingActivity extends BaseActivity {

    @BindView(R.id.recyclerUpload)
    MutiUploadPicRecycler recyclerUpload;
    @BindView(R.id.confirmButton)
    Button confirmButton;
    @BindView(R.id.tvLoadDate)
    TextView tvLoadDate;


    public static final String EXTRAS_DATA = "data";
    public static final String EXTRAS_TYPE = "type";//loading 为装货
    /**
     * Intent key for the earliest selectable time, in seconds since the epoch; when it is absent,
     * the moment the screen opens is used instead.
     */
    public static final String EXTRAS_TIME = "loading_time";
    /**
     * Intent key for a flag that, when true, hides the driver and address panels; setUpDetail
     * still fills their fields.
     */
    public static final String EXTRAS_IS_BATCH = "batch";

    /**
     * Picked time as a string of seconds since the epoch; it stays empty until the picker returns,
     * and the confirm button refuses to upload while it is empty.
     */
    String loading_time = "";
    /**
     * Order passed in through EXTRAS_DATA; setUpDetail and commitData both read it, so it must be
     * set before either runs.
     */
    MyTransOrderModel transOrderModel;
    boolean isFromDetails = false;
    /**
     * Overwritten from the intent at the start of initView; it selects the labels, picker title,
     * request field names and endpoint.
     */
    boolean isLoad = true;
    boolean isBatch;

    @Override
    public void initView() {
        // Any type value other than "loading" puts the screen in unloading mode.
        isLoad = getIntent().getStringExtra(EXTRAS_TYPE).equals("loading");
        isBatch = getIntent().getBooleanExtra(EXTRAS_IS_BATCH, false);
        if(isBatch){
            findViewById(R.id.clDriverInfo).setVisibility(View.GONE);
            findViewById(R.id.clAddressInfo).setVisibility(View.GONE);
        }
        // The default lower bound is the current time in seconds, so without the extra the
        // picker's range spans only from opening the screen to opening the picker.
        long timeStart = getIntent().getLongExtra(EXTRAS_TIME, System.currentTimeMillis() / 1000);
        transOrderModel = (MyTransOrderModel) getIntent().getSerializableExtra(EXTRAS_DATA);

        //图片上传
        recyclerUpload.initRecycler(getActivity(), new MutiUploadPicRecycler.UploadResult() {
            @Override
            public void success(List<String> pics, boolean haveUrl) {
                // Photos are committed only when the upload produced URLs; if haveUrl is false
                // nothing is posted and the screen stays open.
                if (haveUrl)
                    commitData(pics);
            }

            @Override
            public void fail(int size) {

            }
        });
        confirmButton.setOnClickListener(v -> {
            if (StringUtils.isEmpty(loading_time)) {
                ToastUtils.showShort(context, isLoad ? "请填写装货时间" : "请填写卸货时间");
                return;
            }
            // The time check runs before the upload, so no photos are sent for a confirmation that
            // could not be submitted; the request itself is made later from the upload's success
            // callback.
            recyclerUpload.startUpload(true);
        });
        ((View) tvLoadDate.getParent()).setOnClickListener(v -> {
            // The listener sits on the date label's parent, so the whole row opens the picker; a
            // true result from AntiShake.check drops a repeated click.
            if (AntiShake.check(getActivity())) {
                return;
            }

            TimePickerView timePickerView = new TimePickerView(context, (date, time) -> {
                // The picker's time is stored as seconds text for the request, while each single
                // space in the shown date is widened to three, so "A B" becomes "A   B".
                loading_time = time + "";
                tvLoadDate.setText(date.replace(" ", "   "));
            });
            timePickerView.showDialog();
            timePickerView.showSecond();
            // The selectable range is set from timeStart to the present second, both in seconds
            // since the epoch.
            timePickerView.setSpace(timeStart, System.currentTimeMillis() / 1000);
            timePickerView.setTitle(isLoad?"请选择装货时间":"请选择卸货时间");
        });
        // Called last because it reads isLoad and transOrderModel, which are set above.
        setUpDetail();
    }

    @Override
    protected void chooseSucceses(List pics) {
        super.chooseSucceses(pics);
        for (int i = 0; i < pics.size(); i++) {
            recyclerUpload.addPic((File) pics.get(i));
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_trans_confrim_goods_loading;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Fills the labels and read-only order fields; the wording chosen from isLoad matches the mode
     * that commitData uses when posting.
     */
    private void setUpDetail() {
        getCenter_txt().setText(isLoad ? "确认装货" : "确认卸货");
        RoundedImageView ivHeader = findViewById(R.id.ivHeader);//司机头像
        TextView tvName = findViewById(R.id.tvName);//司机名字
        TextView tvCarType = findViewById(R.id.tvCarType);//车型
        TextView tvPlatNum = findViewById(R.id.tvPlatNum);//车牌号
        TextView tvStartAddress = findViewById(R.id.tvStartAddress);//发货地址
        TextView tvSenderName = findViewById(R.id.tvSenderName);//发货人
        TextView tvSenderMobile = findViewById(R.id.tvSenderMobile);//发货电话
        TextView tvEndAddress = findViewById(R.id.tvEndAddress);//收货地址
        TextView tvEndName = findViewById(R.id.tvEndName);//收货人
        TextView tvEndMobile = findViewById(R.id.tvEndMobile);//收货电话

        TextView tvTimeType = findViewById(R.id.tvTimeType);//时间标签
        TextView tvPicType = findViewById(R.id.tvPicType);//图片标签

        tvTimeType.setText(isLoad ? "装货时间" : "卸货时间");
        tvPicType.setText(isLoad ? "装货图片" : "卸货图片");

        // With no avatar URL the header image keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(transOrderModel.getCargo_info_driver_avatar())) {
            GlideHelper.displayCricleImage(context, transOrderModel.getCargo_info_driver_avatar(), ivHeader);
        }
        tvName.setText(transOrderModel.getCargo_info_driver_name());
        // Looks up a display name for the vehicle type code; when the lookup yields an empty name,
        // the raw code is shown instead.
        String typeName = BottomDialogUtil.getModelName(BottomDialogUtil.VehicleTypeModel(context), transOrderModel.getCargo_info_vehicle_type());
        tvCarType.setText(StringUtils.isEmpty(typeName) ? transOrderModel.getCargo_info_vehicle_type() : typeName);
        tvPlatNum.setText(transOrderModel.getCargo_info_licence_plate());
        tvStartAddress.setText(transOrderModel.getSend_address_address());
        tvSenderName.setText(transOrderModel.getSend_address_name());
        tvSenderMobile.setText(transOrderModel.getSend_address_mobile());
        tvEndAddress.setText(transOrderModel.getReceive_address_address());
        tvEndName.setText(transOrderModel.getReceive_address_name());
        tvEndMobile.setText(transOrderModel.getReceive_address_mobile());
    }

    /**
     * Builds and posts the confirmation: the time and photo list go under loading_ or unloading_
     * keys matching the mode, and the photo URLs are sent as one JSON array string, e.g.
     * ["u1","u2"].
     */
    private void commitData(List<String> pics) {
        String waybill_code = transOrderModel.getWaybill_code();
        HttpParams params = new HttpParams();

        if (isLoad) {
            params.put("loading_time", loading_time);
            params.put("loading_pics", new Gson().toJson(pics));
        } else {
            params.put("unloading_time", loading_time);
            params.put("unloading_pics", new Gson().toJson(pics));
        }

        // The endpoint follows the same isLoad flag as the field names, and waybill_code is added
        // after the mode-specific params.
        PostRequest<List<String>> request = OkGo.<List<String>>post(isLoad ? "https://api.freight.example/api/V1_0_6_3/waybill/loading"
                : "https://api.freight.example/api/V1_0_6_3/waybill/unloading").params(params)
                .params("waybill_code", waybill_code);
        request.execute(new AesCallBack<List<String>>(context) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                // A progress indicator is shown here and hidden in onFinish, which runs whether
                // the request succeeds or fails.
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                super.onSuccess(response);
                // Runs only on success and before finish, so the refresh is requested before the
                // screen closes, while any failure keeps the activity open.
                MyBaseOrderButtons.resetPositionDetailsRefresh(context, isLoad?3:4, 1);
                finish();
            }
        });
    }


}
