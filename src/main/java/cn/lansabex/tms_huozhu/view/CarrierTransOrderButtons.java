/*
 * Builds the action buttons for one carrier transfer order, choosing them by the order's carrier
 * waybill status and by the inherited isFromDetails flag. Each button is a ButtonDataModel that
 * pairs a string key and a label with a click handler. A handler either opens another screen with
 * the order's transfer code in the intent extras, or shows a confirmation dialog. When confirmed,
 * it POSTs the transfer code with OkGo, wraps the request in onProgressStart/onProgressEnd, and on
 * success calls a reset helper and shows a toast. generateButtons creates every candidate button
 * first and then returns only the subset that matches the status.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderAssignStep1Activity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderEditActivity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.MyCarrierTransOrderModel;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsRouteActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ConfirmReceiveTransOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ExceptionUploadActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.UploadProofActivity;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 承运商转单的功能按钮
 */

public class CarrierTransOrderButtons extends MyBaseOrderButtons<MyCarrierTransOrderModel>  {

    public CarrierTransOrderButtons(Context context) {
        super(context);
    }

    public CarrierTransOrderButtons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarrierTransOrderButtons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CarrierTransOrderButtons(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each handler captures context and orderModel, so it acts on the order passed to this call.
     * All candidate buttons are built on every call, and the switches at the end decide which ones
     * are returned and in what order.
     */
    @Override
    List<ButtonDataModel> generateButtons(final Context context, final MyCarrierTransOrderModel orderModel, List<MyCarrierTransOrderModel> checkedDatas) {
        List<ButtonDataModel> buttonDatas = new ArrayList<>();
        //运单编辑
        ButtonDataModel waybillEdit = new ButtonDataModel("waybill/editWaybill", "运单编辑", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the edit screen with the transfer code under the key "transfer_code".
                Intent intent = new Intent(context, CarrierTransOrderEditActivity.class);
                intent.putExtra("transfer_code", orderModel.getTransfer_code());
                context.startActivity(intent);
            }
        });
        //转单指派
        ButtonDataModel assignTransfer = new ButtonDataModel("carrierWaybill/assignTransfer", "转单指派", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String code = orderModel.getTransfer_code();
                Intent intent = new Intent(context, CarrierTransOrderAssignStep1Activity.class);
                // The same transfer code is passed here under the key "extra_code", not
                // "transfer_code" as the edit screen uses.
                intent.putExtra("extra_code", code);
                context.startActivity(intent);
            }
        });
        //转单取消
        ButtonDataModel cancelTransfer = new ButtonDataModel("https://app.tms-service.example/api/V1_0_6_3/carrierWaybill/cancelTransfer", "转单取消", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Cancellation needs confirmation: only ok() sends the request, and cancel() does
                // nothing, so dismissing the dialog leaves the order as it was.
                DiaUtils.showDia(context, "转单取消提示", "确定要取消转单吗？取消的转单，可在回收站查看。", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        // The transfer code is the only parameter. The response is typed
                        // List<String>, but the success handler does not read its body.
                        OkGo.<List<String>>post("https://app.tms-service.example/api/V1_0_6_3/carrierWaybill/cancelTransfer")
                                .params("transfer_code", orderModel.getTransfer_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        // Starts the progress indicator when the request begins;
                                        // onFinish ends it, so each request opens and closes one
                                        // indicator.
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        //成功-则更新运单详情/原运单详情/列表状态
                                        resetPositionDetailsRefresh(context, 3, 2);
                                        ToastUtils.showShort(context, "转单取消成功");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Ends the progress indicator that onStart opened for this
                                        // request.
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
        //撤销指派
        ButtonDataModel cancelAssignTransfer = new ButtonDataModel("https://app.tms-service.example/api/V1_0_6_3/carrierWaybill/cancelAssignTransfer", "撤销指派", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Undoing an assignment also needs confirmation, and only ok() posts the request.
                DiaUtils.showDia(context, "撤销指派提示", "是否撤销指派？撤销指派的承运商运单可以在待处理查看。", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://app.tms-service.example/api/V1_0_6_3/carrierWaybill/cancelAssignTransfer")
                                .params("transfer_code", orderModel.getTransfer_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        //成功-则更新运单详情/新运单详情/列表状态
                                        resetPositionDetailsRefresh(context, 0, 2);
                                        ToastUtils.showShort(context, "撤销指派成功");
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
        //操作日志
        ButtonDataModel operationLog = new ButtonDataModel("carrierWaybill/carrierWaybillLog", "操作日志", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The log screen receives "type" set to "carrierTransLog" and the transfer code
                // under "order_id".
                context.startActivity(new Intent(context, OrderGoodsRouteActivity.class)
                        .putExtra("type", "carrierTransLog")
                        .putExtra("order_id", orderModel.getTransfer_code()));
            }
        });
        //确认收货
        ButtonDataModel receiptConfirm = new ButtonDataModel("carrierWaybill/receive", "确认收货", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent1 = new Intent(context, ConfirmReceiveTransOrderActivity.class);
                intent1.putExtra("CODE",orderModel.getTransfer_code());
                intent1.putExtra("FROM","carrier_trans_order");
                // UNLOAD_TIME carries the transfer time only for statuses of 10 or more, and "0"
                // otherwise. This button is offered at status 1, which sends "0", and at status
                // 20, which sends the transfer time.
                if(orderModel.getCarrier_waybill_status()>=10){
                    intent1.putExtra("UNLOAD_TIME",orderModel.getTransfer_time());
                }else{
                    intent1.putExtra("UNLOAD_TIME","0");
                }
                context.startActivity(intent1);
            }
        });
        //异常上报
        ButtonDataModel exceptionReport = new ButtonDataModel("carrierWaybill/abnormalAbort", "异常上报", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ExceptionUploadActivity.class);
                // The exception screen gets the origin "carrier_trans_order" and the transfer code
                // under "waybill_code".
                intent.putExtra("from", "carrier_trans_order");
                intent.putExtra("waybill_code", orderModel.getTransfer_code());
                context.startActivity(intent);

            }
        });
        //凭证上传
        ButtonDataModel proofUpload = new ButtonDataModel("carrierWaybill/uploadProof", "凭证上传", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, UploadProofActivity.class);
                intent.putExtra("code",orderModel.getTransfer_code());
                intent.putExtra("from","carrier_trans_order");
                // Existing proof pictures are passed only when the status is 10 or more and the
                // list is non-null; every other case sends an empty list, so "pics" is never null.
                // Example: status 30 with proof_pic null gives an empty list, and status 30 with
                // two pictures passes those two.
                if (orderModel.getCarrier_waybill_status()>=10){
                    if (orderModel.getProof_pic()==null){
                        intent.putExtra("pics",new ArrayList<>());
                    }else {
                        intent.putExtra("pics",orderModel.getProof_pic());
                    }
                }else {
                    intent.putExtra("pics",new ArrayList<>());
                }
                context.startActivity(intent);
            }
        });

        //转单删除
        ButtonDataModel deleteTransfer = new ButtonDataModel("carrierWaybill/delete", "彻底删除", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Permanent deletion also needs confirmation before anything is posted.
                DiaUtils.showDia(context, "彻底删除提示", "是否彻底删除承运商运单数据？删除后将不可恢复。", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://app.tms-service.example/api/V1_0_6_3/carrierWaybill/delete")
                                .params("transfer_code",orderModel.getTransfer_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        // On success this calls resetPositionDetailsFinish with
                                        // the same 3 and 2 that transfer cancellation passes, not
                                        // the Refresh variant used there.
                                        resetPositionDetailsFinish(context, 3, 2);
                                        ToastUtils.showShort(context, "运单彻底删除成功");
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
        // Statuses are split at 10, and each switch handles only its listed values. Any other
        // status, for example 5 or 15, returns an empty list.
        if (orderModel.getCarrier_waybill_status()<10){
            switch (orderModel.getCarrier_waybill_status()){
                case 0://待转单
                    buttonDatas.add(cancelTransfer);
                    buttonDatas.add(assignTransfer);
                    break;
                case 1://已拒单
                    buttonDatas.add(cancelAssignTransfer);
                    buttonDatas.add(receiptConfirm);
                    buttonDatas.add(exceptionReport);
                    break;
                case 2://未收货
                    buttonDatas.add(exceptionReport);
                    break;
                case 3:
                    buttonDatas.add(deleteTransfer);
                    break;
            }
        }else{
            switch (orderModel.getCarrier_waybill_status()){
                case 10://货主已收货
                    // Status 10 shows the same four buttons either way. isFromDetails only moves
                    // cancellation from first place on the details screen to third place
                    // elsewhere.
                    if(isFromDetails){
                        buttonDatas.add(cancelTransfer);
                        buttonDatas.add(waybillEdit);
                        buttonDatas.add(assignTransfer);
                        buttonDatas.add(operationLog);
                    }else{
                        buttonDatas.add(waybillEdit);
                        buttonDatas.add(assignTransfer);
                        buttonDatas.add(cancelTransfer);
                        buttonDatas.add(operationLog);
                    }
                    break;
                case 20://待收款
                    // Status 20 shows the same five buttons either way; the details screen puts
                    // receipt confirmation first.
                    if(isFromDetails){
                        buttonDatas.add(receiptConfirm);
                        buttonDatas.add(waybillEdit);
                        buttonDatas.add(cancelAssignTransfer);
                        buttonDatas.add(exceptionReport);
                        buttonDatas.add(operationLog);
                    }else{
                        buttonDatas.add(waybillEdit);
                        buttonDatas.add(cancelAssignTransfer);
                        buttonDatas.add(receiptConfirm);
                        buttonDatas.add(exceptionReport);
                        buttonDatas.add(operationLog);
                    }
                    break;
                case 40://已完结
                    // Status 40 adds the log and then delete in both branches.
                    if(isFromDetails){
                        buttonDatas.add(operationLog);
                        buttonDatas.add(deleteTransfer);
                    }else{
                        buttonDatas.add(operationLog);
                        buttonDatas.add(deleteTransfer);
                    }
                    break;
                case 30://已确认
                    // Status 30 puts proof upload first on the details screen and third elsewhere.
                    if(isFromDetails){
                        buttonDatas.add(proofUpload);
                        buttonDatas.add(waybillEdit);
                        buttonDatas.add(exceptionReport);
                        buttonDatas.add(operationLog);
                    }else{
                        buttonDatas.add(waybillEdit);
                        buttonDatas.add(exceptionReport);
                        buttonDatas.add(proofUpload);
                        buttonDatas.add(operationLog);
                    }
                    break;
            }
        }

        // ButtonDataModel.test is a static collection. It is logged as JSON and then cleared, so
        // the next call's log starts from an empty collection.
        LogUtils.e("TEST---承运商运单所有："+new Gson().toJson(ButtonDataModel.test));
        ButtonDataModel.test.clear();

        return buttonDatas;
    }
}
