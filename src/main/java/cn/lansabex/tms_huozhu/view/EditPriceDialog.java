/*
 * Lets a user edit a loading order's driver freight. showDialog loads the order details, then the
 * freight-fee configuration, and shows the dialog only after both succeed. The list holds a
 * compute-mode row, a freight row and custom fee rows, and text watchers write each edit straight
 * into the row's AddOrderItemModel. Confirm reads those same objects back, turns the custom rows
 * into JSON and posts them with the mode and the freight. The progress indicator started by the
 * details request is ended by the configuration request, or by the details request's own error
 * handler.
 */
package cn.lansabex.tms_huozhu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.FreightModel;
import cn.lansabex.tms_huozhu.ui.main.loading_order.MyLoadingOrderDetailsModel;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EditUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPriceDialog extends Dialog {

    private RecyclerView mMRecycler;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Backing list of the adapter. It is filled only in the two success callbacks, in this order:
     * the mode row, the freight row, then the custom rows.
     */
    List<AddOrderItemModel> data = new ArrayList<>();
    /**
     * Custom fee rows. The same objects are also added to data, so whatever is typed into the list
     * is what confirm sends.
     */
    List<AddOrderItemModel> driverFreightCustom = new ArrayList<>();
    /**
     * Option set for the compute mode. BottomDialogUtil.check marks the chosen entry, and the
     * popup colours checked entries.
     */
    BottomDialogUtil.CheckModel computeModel = BottomDialogUtil.MoneyComputeType();
    private BaseQuickAdapter<AddOrderItemModel, BaseViewHolder> myOrderInfoAdapter;
    MyLoadingOrderDetailsModel detailsModel;
    BaseActivity activity;
    /**
     * Both are set in the details success callback. Confirm and the popup dereference them, which
     * works because the dialog is shown only after that callback has run.
     */
    private AddOrderItemModel compute_mode;
    private AddOrderItemModel driver_freight;

    public EditPriceDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Builds the views and handlers, then starts the request chain. The dialog stays hidden until
     * show() runs in the configuration success callback, so a failed request never shows it.
     */
    public void showDialog(String cargo_loading_id) {
        setContentView(R.layout.dialog_edit_price);
        setCancelable(false);
        mMRecycler = (RecyclerView) findViewById(R.id.mRecycler);
        mTvCancel = (TextView) findViewById(R.id.tvCancel);
        mTvConfirm = (TextView) findViewById(R.id.tvConfirm);

        mMRecycler.setAdapter(myOrderInfoAdapter = new BaseQuickAdapter<AddOrderItemModel, BaseViewHolder>(R.layout.item_dialog_edit_price, data) {
            @Override
            protected void convert(BaseViewHolder helper, AddOrderItemModel model) {
                // Holders are kept out of the recycle pool, so each EditText and its watcher stay
                // with one row's model.
                helper.setIsRecyclable(false);
                helper.setGone(R.id.tvXing, !model.isHasXing());
                helper.setText(R.id.tvTitle, model.getTitle());
                TextView view = helper.getView(R.id.tvType);
                EditText etPrice = helper.getView(R.id.etPrice);
                if (!StringUtils.isEmpty(model.getHint())) {
                    etPrice.setHint(model.getHint());
                }
                // Disabled rows show the amount read-only, in grey and with a currency sign. With
                // compute mode "0" the freight row is such a row.
                if (!model.isEnable()) {
                    etPrice.setEnabled(false);
                    etPrice.setTextColor(Color.parseColor("#999999"));
                    etPrice.setText("￥" + model.getContent());
                } else {
                    etPrice.setEnabled(true);
                    etPrice.setTextColor(Color.parseColor("#000022"));
                    etPrice.setText(model.getContent());
                }
                view.setText(model.getContent());

                // Writes every edit back into the row's model, which is the only place confirm
                // reads the values from.
                etPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Blank input is stored as it is and skips the parse below, because
                        // Double.parseDouble throws on an empty string.
                        if (StringUtils.isEmpty(editable.toString().trim())) {
                            model.setContent(editable.toString());
                            return;
                        }
                        EditUtils.limitEditTextDecimals(editable, etPrice, 2);
                        // Values above 999999 are clamped. Typing 1234567 shows a toast, replaces
                        // the text with "999999" and stores that string in the model.
                        if (Double.parseDouble(editable.toString()) > 999999) {
                            ToastUtils.showShort(activity, "最大不能超过999999");
                            etPrice.setText("999999");
                            etPrice.setSelection(5);
                            model.setContent("999999");
                        } else {
                            model.setContent(editable.toString());
                        }
                    }
                });
                // Only the compute-mode row carries a click listener. That row shows its value in
                // the TextView and opens the popup, while every other row is edited in its
                // EditText.
                if (model.getClickListener() != null) {
                    helper.itemView.setOnClickListener(model.getClickListener());
                    view.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.GONE);
                    etPrice.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty driver freight blocks the request. Custom fee rows may be left empty
                // and are sent with empty values.
                if (StringUtils.isEmpty(driver_freight.getContent())) {
                    ToastUtils.showShort(activity, "请输入司机运费");
                    return;
                }
                // Each custom row becomes {"no": key, "value": content}, the same shape that is
                // parsed from the details response when the dialog opens.
                JSONArray array = new JSONArray();
                for (int i = 0; i < driverFreightCustom.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("no", driverFreightCustom.get(i).getKey());
                        jsonObject.put("value", driverFreightCustom.get(i).getContent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jsonObject);
                }

                // Posts the mode key, the freight and the custom array. Progress shows for the
                // length of the call, and the dialog closes on success.
                OkGo.<List<String>>post("https://api.freight-app.example/api/V1_0_6_3/feeEdit")
                        .params("cargo_loading_id", cargo_loading_id)
                        .params("driver_freight_compute_mode", compute_mode.getKey_value())
                        .params("driver_freight", driver_freight.getContent())
                        .params("driver_freight_custom", array + "")
                        .execute(new AesCallBack<List<String>>(activity, false) {

                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                activity.onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                MyBaseOrderButtons.resetPositionDetailsRefresh(context, -1, -1);
                                ToastUtils.showShort(activity, "费用编辑成功");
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
        // First request of the chain. The progress indicator it starts stays on through the
        // configuration request below.
        OkGo.<MyLoadingOrderDetailsModel>post("https://api.freight-app.example/api/V1_0_6_3/cargoLoadingDetails")
                .params("cargo_loading_id", cargo_loading_id)
                .execute(new AesCallBack<MyLoadingOrderDetailsModel>(activity, false) {

                    @Override
                    public void onStart(Request<MyLoadingOrderDetailsModel, ? extends Request> request) {
                        super.onStart(request);
                        activity.onProgressStart();
                    }

                    // Progress is not ended here because the configuration request still has to
                    // run. It ends in that request's onFinish, or in onError below.
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(Response<MyLoadingOrderDetailsModel> response) {
                        super.onSuccess(response);
                        detailsModel = response.body();
                        // The mode row's listener anchors the popup on the TextView at adapter
                        // position 0. That holds because this row is the first one added to data.
                        data.add(compute_mode = new AddOrderItemModel(true, "driver_freight_compute_mode", "计算方式", "",
                                "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTimePop(activity, (TextView) myOrderInfoAdapter.getViewByPosition(0, R.id.tvType), computeModel.getModels());
                            }
                        }, true));
                        String driver_freight_compute_mode = detailsModel.getDriver_freight_compute_mode();
                        // Marks the saved mode in the option set and copies its key and display
                        // name into the mode row.
                        BottomDialogUtil.check(computeModel, driver_freight_compute_mode);
                        compute_mode.setKey_value(driver_freight_compute_mode);
                        compute_mode.setContent(BottomDialogUtil.getModelName(computeModel, driver_freight_compute_mode));

                        // The freight row can be edited only when the saved mode is not "0".
                        data.add(driver_freight = new AddOrderItemModel(true, "driver_freight", "应付司机运费",
                                detailsModel.getDriver_freight(), "请输入费用", null,
                                !driver_freight_compute_mode.equals("0")).appendEditInputTypeMoney(99999999, 2));

                        OkGo.<List<FreightModel>>post("https://api.freight-app.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                                .params("type", "2")
                                .execute(new AesCallBack<List<FreightModel>>(activity, false) {
                                    @Override
                                    public void onStart(Request<List<FreightModel>, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        activity.onProgressEnd();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<FreightModel>> response) {
                                        super.onSuccess(response);
                                        // The dialog first becomes visible here, once both
                                        // requests have succeeded.
                                        show();
                                        // Cleared first so the custom rows are rebuilt from this
                                        // response alone.
                                        driverFreightCustom.clear();
                                        // With no saved custom fees, one empty row is made for
                                        // each configured fee, in configuration order.
                                        if (StringUtils.isEmpty(detailsModel.getDriver_freight_custom())) {
                                            for (int i = 0; i < response.body().size(); i++) {
                                                FreightModel freight = response.body().get(i);
                                                driverFreightCustom.add(new AddOrderItemModel(false, freight.getNo(),
                                                        freight.getName(), "", "请输入费用",
                                                        null, true).appendEditInputTypeMoney());
                                            }
                                        } else {
                                            // With saved fees, a row is made for each configured
                                            // fee whose number matches a saved "no", filled with
                                            // that entry's "value". Config [A, B, C] and saved
                                            // [{"no":"C","value":"5"},{"no":"A","value":"2"}] give
                                            // rows A=2 then C=5, and B gets no row.
                                            try {
                                                JSONArray array = new JSONArray(detailsModel.getDriver_freight_custom());
                                                for (int i = 0; i < response.body().size(); i++) {
                                                    FreightModel freight = response.body().get(i);
                                                    for (int j = 0; j < array.length(); j++) {
                                                        if (freight.getNo().equals(array.getJSONObject(j).optString("no"))) {
                                                            driverFreightCustom.add(new AddOrderItemModel(false, freight.getNo(),
                                                                    freight.getName(), array.getJSONObject(j).optString("value"), "请输入费用",
                                                                    null, true).appendEditInputTypeMoney());
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Custom rows follow the mode and freight rows, so they
                                        // start at adapter position 2.
                                        data.addAll(driverFreightCustom);
                                        myOrderInfoAdapter.notifyDataSetChanged();
                                        // With more than two custom rows, the list height is set
                                        // to 240dp.
                                        if (driverFreightCustom.size() > 2) {
                                            mMRecycler.getLayoutParams().height = ScreenUtils.dip2px(context, 240);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Response<MyLoadingOrderDetailsModel> response) {
                        super.onError(response);
                        activity.onProgressEnd();
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 60);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Single popup instance. Opening it again dismisses the earlier one first.
     */
    PopupWindow typePop;

    /**
     * Lists the compute-mode options next to the anchor TextView. Picking one updates the option
     * set, the mode row and whether the freight row can be edited, then refreshes the list.
     */
    private void showTimePop(Context context, TextView typeTextView, List<BottomDialogUtil.CheckItemModel> type) {
        if (typePop != null) {
            typePop.dismiss();
        }
        typePop = new PopupWindow(context);
        // The popup is 20dp wider than the anchor and shifted left by 10dp, so it overhangs the
        // anchor by 10dp on each side. Its height is 45dp per option, so three options give 135dp.
        typePop.setWidth(typeTextView.getWidth() + ScreenUtils.dip2px(context, 20));
        int height = type.size() * ScreenUtils.dip2px(context, 45);
        typePop.setHeight(height);
        typePop.setFocusable(true);
        typePop.setBackgroundDrawable(new ColorDrawable(0));
        View inflate = View.inflate(context, R.layout.pop_show_time_type, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.timeTypeRecycler);
        recyclerView.setAdapter(new BaseQuickAdapter<BottomDialogUtil.CheckItemModel, BaseViewHolder>(R.layout.item_time_type, type) {
            @Override
            protected void convert(BaseViewHolder helper, BottomDialogUtil.CheckItemModel keyValue) {
                helper.setText(R.id.title, keyValue.getName());
                if (keyValue.isChecked()) {
                    helper.setTextColor(R.id.title, Color.parseColor("#4F81EE"));
                } else {
                    helper.setTextColor(R.id.title, Color.parseColor("#000022"));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecks every option so that only the picked one stays checked.
                        for (int i = 0; i < getData().size(); i++) {
                            getData().get(i).setChecked(false);
                        }
                        typeTextView.setText(keyValue.getName());
                        keyValue.setChecked(true);
                        typePop.dismiss();


                        // Mode "0" locks the freight row and restores the freight from the details
                        // response, dropping any typed value. Other modes unlock the row and keep
                        // its current value.
                        BottomDialogUtil.check(computeModel, keyValue.getId());
                        compute_mode.setContent(keyValue.getName());
                        compute_mode.setKey_value(keyValue.getId());
                        driver_freight.setEnable(!keyValue.getId().equals("0"));
                        if (keyValue.getId().equals("0")) {
                            driver_freight.setContent(detailsModel.getDriver_freight());
                        }
                        myOrderInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        typePop.setContentView(inflate);
        int[] pos = new int[2];
        // Deferred with post, so the anchor's screen position is read on a later pass of the UI
        // thread.
        typeTextView.post(new Runnable() {
            @Override
            public void run() {
                typeTextView.getLocationOnScreen(pos);
                // Show below the anchor if there is room, otherwise above it
                if (ScreenUtils.getScreenHeight(context) - pos[1] > height) {
                    typePop.showAsDropDown(typeTextView, -ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, -5));
                } else {
                    // Without room below, the popup is shifted up by its own height, the anchor's
                    // height and 5dp so it opens above the anchor.
                    typePop.showAsDropDown(typeTextView, -ScreenUtils.dip2px(context, 10), -height - typeTextView.getHeight() - ScreenUtils.dip2px(context, 5));
                }
            }
        });
    }
}
