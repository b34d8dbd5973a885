/*
 * Builds the action buttons shown for one loading order, picking which buttons appear and in what
 * order from the order's status and the inherited isFromDetails flag. Each button pairs a key and
 * a label with a double-click-guarded listener that captures the context and the order model. Some
 * listeners open other screens with the order id as an extra. Others check the order's check,
 * settlement and loading fields before opening a dialog or posting a removal request. The removal
 * callbacks bracket the request with the inherited progress hooks and call
 * resetPositionDetailsFinish on success.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderEditActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderLogActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.MyLoadingOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderChooseTypeActivity;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class LoadingOrderButtons extends MyBaseOrderButtons<MyLoadingOrderModel> {
    public LoadingOrderButtons(Context context) {
        super(context);
    }

    public LoadingOrderButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingOrderButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingOrderButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public List<ButtonDataModel> generateButtons(final Context context, final MyLoadingOrderModel orderModel, List<MyLoadingOrderModel> data) {
        List<ButtonDataModel> buttons = new ArrayList<>();
        final ButtonDataModel editButton = new ButtonDataModel("cargoLoadingEdit", "配载单编辑", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The edit screen gets the order's cargo_loading_id under "loading_code" and its
                // status under "loading_type".
                Intent intent = new Intent(context, LoadingOrderEditActivity.class);
                intent.putExtra("loading_code", orderModel.getCargo_loading_id());
                intent.putExtra("loading_type", orderModel.getStatus());
                context.startActivity(intent);
            }
        });
        final ButtonDataModel feeEditButton = new ButtonDataModel("feeEdit", "费用编辑", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isTest() returns false, so this guard never stops the handler.
                if (isTest()) return;
                // A check_status of "2" blocks fee editing. With the literal on the left, a null
                // check_status does not throw and simply lets the dialog open.
                if ("2".equals(orderModel.getCheck_status())) {
                    ToastUtils.showShort(context, "配载单为已核销状态下不支持操作");
                    return;
                }
                // The cast requires the hosting context to be a BaseActivity; any other context
                // throws ClassCastException here.
                EditPriceDialog dialog = new EditPriceDialog((BaseActivity) context);
                dialog.showDialog(orderModel.getCargo_loading_id());
            }
        });
        final ButtonDataModel takeButton = new ButtonDataModel("cargoLoadingTake", "确认接单", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isTest()) return;
                // getCargo_loading_type() must be non-null, because equals is called on it. A type
                // of "1" shows a toast and the dialog never opens.
                if (orderModel.getCargo_loading_type().equals("1")) {
                    ToastUtils.showShort(context, "外部单不允许操作");
                    return;
                }
                ConfirmReceiveOrderDialog dialog = new ConfirmReceiveOrderDialog((BaseActivity) context);
                dialog.showDialog(orderModel.getCargo_loading_id());
            }
        });
        final ButtonDataModel removeButton = new ButtonDataModel("cargoLoadingRemove", "配载单删除", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Deletion passes two checks in order: is_loading must not be 1, then the
                // settlement check below must pass. Only then is the confirmation dialog shown.
                if (orderModel.getIs_loading() == 1) {
                    ToastUtils.showShort(context, "配载单中包含已装货运单，不可重新配载");
                    return;
                }
                // The order is blocked if check_status is "2" or checkout_order_id is anything but
                // "0". For example, checkout_order_id "15" or null blocks, while "0" with
                // check_status "1" lets the dialog show.
                if ("2".equals(orderModel.getCheck_status()) || !"0".equals(orderModel.getCheckout_order_id())) {
                    ToastUtils.showShort(context, "配载单已生成结算单或已核销，不可进行操作");
                    return;
                }
                // The removal request is sent only from ok(); cancel() does nothing, so dismissing
                // the dialog leaves the order untouched.
                DiaUtils.showDiaWithInfo(context, "配载删除提示", new String[]{"确认删除选中的配载单吗？", "（删除的配载单，可在回收站中查看）"}, "确定", "取消", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        if (isTest()) return;
                        // The request posts the single cargo_loading_id as cargo_loading_ids.
                        // AesCallBack's onStart and onFinish drive the inherited progress hooks
                        // around the call.
                        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/cargoLoadingRemove")
                                .params("cargo_loading_ids", orderModel.getCargo_loading_id())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        // The list refresh runs before the success toast, and only
                                        // after the request succeeds.
                                        resetPositionDetailsFinish(context, 3, 3);
                                        ToastUtils.showShort(context, "配载单删除成功");
                                    }

                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        // Each override calls super first, so AesCallBack's own
                                        // handling runs before the progress hooks.
                                        super.onStart(request);
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        onProgressEnd(context);
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        final ButtonDataModel resetButton = new ButtonDataModel("cargoLoadingReset", "重新配载", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any exception thrown by the checks or by startActivity is printed and swallowed,
                // so the click then has no visible effect.
                try {
                    if (orderModel.getIs_loading() == 1) {
                        ToastUtils.showShort(context, "配载单中包含已装货运单，不可重新配载");
                        return;
                    }
                    if ("2".equals(orderModel.getCheck_status()) || !"0".equals(orderModel.getCheckout_order_id())) {
                        ToastUtils.showShort(context, "配载单已生成结算单或已核销，不可进行操作");
                        return;
                    }
                    // Reassignment goes through TransOrderChooseTypeActivity with
                    // "cargoLoadingFrom" set to "cargoLoadingReset". The loading order id travels
                    // under the "waybill_code" extra.
                    context.startActivity(new Intent(context, TransOrderChooseTypeActivity.class)
                            .putExtra("cargoLoadingFrom", "cargoLoadingReset")
                            .putExtra("waybill_code", orderModel.getCargo_loading_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final ButtonDataModel logButton = new ButtonDataModel("ulog", "操作日志", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, LoadingOrderLogActivity.class);
                // The log screen is keyed by cargo_loading_id alone.
                intent.putExtra("cargo_loading_id", orderModel.getCargo_loading_id());
                context.startActivity(intent);
            }
        });
        final ButtonDataModel trueRemoveButton = new ButtonDataModel("https://api.example/api/V1_0_6_3/cargoLoadingTrueRemove", "彻底删除", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Unlike removeButton, permanent deletion runs no field checks before asking; the
                // confirmation dialog is the only gate.
                DiaUtils.showDia(context, "配载彻底删除提示", "是否彻底删除配载单数据？删除后将不可恢复", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        if (isTest()) return;
                        // Same request shape and callbacks as the recycle-bin removal, but posted
                        // to the cargoLoadingTrueRemove endpoint.
                        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/cargoLoadingTrueRemove")
                                .params("cargo_loading_ids", orderModel.getCargo_loading_id())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        resetPositionDetailsFinish(context, 3, 3);
                                        ToastUtils.showShort(context, "配载单删除成功");
                                    }

                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        onProgressEnd(context);
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        // getStatus() must be non-null. Statuses "0" to "3" each choose a set of buttons, and any
        // other value returns an empty list. Status "0" is the only one that offers takeButton.
        if (orderModel.getStatus().equals("0")) {
            // isFromDetails comes from the base class. It changes the button order, and for
            // statuses "0" and "1" it decides whether logButton is included.
            if (isFromDetails) {
                buttons.add(editButton);
                buttons.add(resetButton);
                buttons.add(takeButton);
                buttons.add(feeEditButton);
                buttons.add(logButton);
                buttons.add(removeButton);
            } else {
                buttons.add(editButton);
                buttons.add(feeEditButton);
                buttons.add(takeButton);
                buttons.add(resetButton);
                buttons.add(removeButton);
            }
        } else if (orderModel.getStatus().equals("1")) {
            if (isFromDetails) {
                buttons.add(editButton);
                buttons.add(resetButton);
                buttons.add(feeEditButton);
                buttons.add(logButton);
                buttons.add(removeButton);
            } else {
                buttons.add(editButton);
                buttons.add(feeEditButton);
                buttons.add(resetButton);
                buttons.add(removeButton);
            }
        } else if (orderModel.getStatus().equals("2")) {
            // Status "2" offers only fee editing and the log, in an order that depends on
            // isFromDetails.
            if (isFromDetails) {
                buttons.add(feeEditButton);
                buttons.add(logButton);
            } else {
                buttons.add(logButton);
                buttons.add(feeEditButton);
            }

        } else if (orderModel.getStatus().equals("3")) {
            // For status "3" both branches add the same two buttons in the same order.
            if (isFromDetails) {
                buttons.add(logButton);
                buttons.add(trueRemoveButton);
            } else {
                buttons.add(logButton);
                buttons.add(trueRemoveButton);
            }
        }

        // Logs the static ButtonDataModel.test collection as JSON and then clears it, so each call
        // logs only what was added since the previous call.
        LogUtils.e("TEST---配载单所有：" + new Gson().toJson(ButtonDataModel.test));
        ButtonDataModel.test.clear();

        return buttons;
    }

    private boolean isTest() {
        return false;
    }

}
