/*
 * Shows a centred dialog for accepting a cargo loading order. showDialog binds the views and
 * listeners, then fetches the driver's vehicles for the given order id, and the dialog only
 * appears once that fetch succeeds with at least one vehicle. The vehicle list is shared by two
 * parts: the adapter keeps a single row checked, and the confirm handler reads that row's id.
 * Confirm posts the order id, the chosen vehicle and the take time, then refreshes the order views
 * and closes the dialog. The take time defaults to now and can be changed through a time picker.
 */
package cn.lansabex.tms_huozhu.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Views, the adapter and the fetch are all set up in showDialog, so calling show alone skips that
 * setup and only sizes the window.
 */
public class ConfirmReceiveOrderDialog extends Dialog {

    /**
     * View fields stay null until showDialog binds them from dialog_choose_car.
     */
    RecyclerView mMRecycler;

    TextView mTvCancel;

    TextView mTvConfirm;
    /**
     * Host activity: the context for toasts and requests, and the owner of the progress indicator
     * that each request starts and stops.
     */
    BaseActivity activity;
    TextView tvTime;

    /**
     * Backing list for the adapter. getCarData fills it and the confirm handler reads it, so both
     * see the same selection flags.
     */
    List<CarModel> carModelList = new ArrayList<>();
    private BaseQuickAdapter<CarModel, BaseViewHolder> adapter;
    /**
     * Set on each showDialog call and sent with both the vehicle fetch and the confirm request.
     */
    private String cargo_loading_id;

    public ConfirmReceiveOrderDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * Rebuilds the content and listeners on every call, clears old vehicles, then starts the
     * fetch. The dialog becomes visible from the fetch's success callback, not here.
     */
    public void showDialog(String cargo_loading_id) {
        this.cargo_loading_id = cargo_loading_id;
        setContentView(R.layout.dialog_choose_car);
        mMRecycler = findViewById(R.id.mRecycler);
        mTvCancel = findViewById(R.id.tvCancel);
        mTvConfirm = findViewById(R.id.tvConfirm);
        tvTime = findViewById(R.id.tvTime);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(activity)) {   //判断是否多次点击
                    return;
                }
                // Takes the id of the checked row. The row click handler unchecks all the others,
                // so at most one row matches.
                String vehicle_id = null;
                for (int i = 0; i < carModelList.size(); i++) {
                    if (carModelList.get(i).isCheck()) {
                        vehicle_id = carModelList.get(i).getId();
                    }
                }
                // Time is checked before the vehicle, so when both are missing only the time toast
                // shows.
                if (StringUtils.isEmpty(tvTime.getText().toString())) {
                    ToastUtils.showShort(activity, "请选择时间");
                    return;
                }
                if (StringUtils.isEmpty(vehicle_id)) {
                    ToastUtils.showShort(activity, "请选择车辆");
                    return;
                }
                // Sends the displayed time string as it is; onStart and onFinish bracket the
                // host's progress indicator around the request.
                OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/cargoLoadingTake")
                        .params("cargo_loading_id", ConfirmReceiveOrderDialog.this.cargo_loading_id)
                        .params("vehicle_id", vehicle_id)
                        .params("take_time", tvTime.getText().toString())
                        .execute(new AesCallBack<List<String>>(activity, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                activity.onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                ToastUtils.showShort(activity, "接单成功");
                                MyBaseOrderButtons.resetPositionDetailsRefresh(getContext(),1,3);
                                dismiss();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                activity.onProgressEnd();
                            }
                        });
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(activity)) {   //判断是否多次点击
                    return;
                }
                // The picker hands back a formatted date string, which is written to tvTime and
                // later sent as take_time unchanged.
                TimePickerView pickerView = new TimePickerView(activity, new TimePickerView.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date, long times) {
                        tvTime.setText(date);
                    }
                });
                pickerView.showDialog();
                pickerView.setTitle("选择接单时间");
                pickerView.showSecond();
                // Both bounds are in seconds, the same unit used for the default text set below.
                pickerView.setSpace(0, System.currentTimeMillis() / 1000);
            }
        });
        // Prefills the current time so confirm works without opening the picker; the millisecond
        // clock is divided down to seconds for getDateToString.
        tvTime.setText(StringUtils.getDateToString(System.currentTimeMillis() / 1000 + ""));
        // Each bind redraws the check icon from the model flag and maps vehicle_type to a display
        // name through the vehicle type list.
        adapter = new BaseQuickAdapter<CarModel, BaseViewHolder>(R.layout.item_loading_order_receive_choose_car, carModelList) {
            @Override
            protected void convert(BaseViewHolder helper, CarModel carModel) {
                ImageView iv_check = helper.getView(R.id.ivCheck);
                TextView tvCarNum = helper.getView(R.id.tvCarNum);
                TextView tvCarType = helper.getView(R.id.tvCarType);
                if (carModel.isCheck()) {
                    iv_check.setImageResource(R.drawable.ic_rg_checked);
                } else {
                    iv_check.setImageResource(R.drawable.ic_rg_unchecked);
                }
                tvCarNum.setText(carModel.getLicence_plate());
                tvCarType.setText(BottomDialogUtil.getModelName(BottomDialogUtil.VehicleTypeModel(activity), carModel.getVehicle_type()));
                //点击事件
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single selection: clear every flag, set the tapped row, then redraw all
                        // rows so the previously checked icon is removed.
                        for (int i = 0; i < carModelList.size(); i++) {
                            carModelList.get(i).setCheck(false);
                        }
                        carModel.setCheck(true);
                        notifyDataSetChanged();
                    }
                });

            }
        };
        mMRecycler.setAdapter(adapter);
        carModelList.clear();
        getCarData();
    }

    /**
     * Fetches the vehicles for the current order id and appends them to carModelList; showDialog
     * clears the list before the first call.
     */
    private void getCarData() {
        OkGo.<List<CarModel>>post("https://api.freight.example/api/V1_0_6_3/getDriverVehicle")
                .params("cargo_loading_id", cargo_loading_id)
                .execute(new AesCallBack<List<CarModel>>(activity, false) {
                    @Override
                    public void onStart(Request<List<CarModel>, ? extends Request> request) {
                        super.onStart(request);
                        activity.onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        activity.onProgressEnd();
                        // Runs on every finish, so the empty placeholder, whose retry calls
                        // getCarData again, is applied after both success and failure.
                        EmptyUtils.showEmptyDefault(activity,adapter,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCarData();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<List<CarModel>> response) {
                        super.onSuccess(response);
                        carModelList.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        // An empty list shows a toast and returns before show, so the dialog never
                        // appears for a driver with no vehicles.
                        if (carModelList.size() == 0){
                            ToastUtils.showShort(activity,"该司机无车辆选择，不允许操作");
                            return;
                        }
                        try {
                            // Preselects the first vehicle so confirm has an id without any tap.
                            carModelList.get(0).setCheck(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Rows are sized at 52dp. With more than three vehicles the list is capped
                        // at 156dp and scrolls; otherwise the height is 156dp scaled by count/3.
                        // For example, two cars on a 2x screen give 312*2/3 = 208px, which is
                        // 104dp.
                        if (carModelList.size() > 3) {
                            mMRecycler.getLayoutParams().height = ScreenUtils.dip2px(activity, 52 * 3);
                        } else {
                            mMRecycler.getLayoutParams().height = ScreenUtils.dip2px(activity, 52 * 3) * carModelList.size() / 3;
                        }
                        // The guard avoids calling show again when a retry succeeds while the
                        // dialog is already visible.
                        if (!isShowing()) show();
                    }
                });
    }

    /**
     * Sizing is applied after super.show() on each show. The width is the screen width minus 60dp:
     * 1080px at 3x density gives 1080-180 = 900px, leaving 30dp on each side. The transparent
     * drawable removes the default window background.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 60);
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    /**
     * Vehicle row parsed from the vehicle fetch response; this dialog reads only id,
     * licence_plate, vehicle_type and the isCheck flag.
     */
    private class CarModel implements Serializable {

        private String id;
        private String type;
        private String licence_plate;
        private String licence_plate_color;
        private String channel;
        private String vehicle_type;
        private String auth_status;
        private String approved_load;
        private String created_at;
        private String gross_mass;
        private String is_default_str;
        private String channel_str;
        private String type_str;
        private String auth_status_str;
        private String vehicle_type_str;
        private String licence_plate_color_str;
        /**
         * Selection flag shared by the adapter and the confirm handler; unlike the other fields it
         * is package-private.
         */
        boolean isCheck;
        private String is_default;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLicence_plate() {
            return licence_plate;
        }

        public void setLicence_plate(String licence_plate) {
            this.licence_plate = licence_plate;
        }

        public String getLicence_plate_color() {
            return licence_plate_color;
        }

        public void setLicence_plate_color(String licence_plate_color) {
            this.licence_plate_color = licence_plate_color;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public String getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(String auth_status) {
            this.auth_status = auth_status;
        }

        public String getApproved_load() {
            return approved_load;
        }

        public void setApproved_load(String approved_load) {
            this.approved_load = approved_load;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getGross_mass() {
            return gross_mass;
        }

        public void setGross_mass(String gross_mass) {
            this.gross_mass = gross_mass;
        }

        public String getIs_default_str() {
            return is_default_str;
        }

        public void setIs_default_str(String is_default_str) {
            this.is_default_str = is_default_str;
        }

        public String getChannel_str() {
            return channel_str;
        }

        public void setChannel_str(String channel_str) {
            this.channel_str = channel_str;
        }

        public String getType_str() {
            return type_str;
        }

        public void setType_str(String type_str) {
            this.type_str = type_str;
        }

        public String getAuth_status_str() {
            return auth_status_str;
        }

        public void setAuth_status_str(String auth_status_str) {
            this.auth_status_str = auth_status_str;
        }

        public String getVehicle_type_str() {
            return vehicle_type_str;
        }

        public void setVehicle_type_str(String vehicle_type_str) {
            this.vehicle_type_str = vehicle_type_str;
        }

        public String getLicence_plate_color_str() {
            return licence_plate_color_str;
        }

        public void setLicence_plate_color_str(String licence_plate_color_str) {
            this.licence_plate_color_str = licence_plate_color_str;
        }
    }

}
