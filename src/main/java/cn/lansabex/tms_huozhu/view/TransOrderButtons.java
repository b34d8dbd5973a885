/*
 * Builds the list of action buttons shown for a transport waybill, choosing which ones appear from
 * the waybill's numeric status and from whether the view sits on a details screen. generateButtons
 * creates every candidate ButtonDataModel up front, each carrying a click listener that closes
 * over the same context, order model and checked list, then adds only those the status calls for.
 * Listeners either open an activity with extras directly or first send one or more OkGo POST
 * requests through AesCallBack and move on only from onSuccess. Several actions show a confirm
 * dialog before the request that changes state, and cancelTranOrder adds a split check before the
 * cancel request.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.model.SplitModel;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsRouteActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.AddToLoadingOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ConfirmGoodsLoadingActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ConfirmReceiveTransOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ExceptionUploadActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.GoodsUploadPicListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.MyTransOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ProofListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.SplitTransOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.SplitTransOrderMutiGoodsActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderChooseTypeActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderDetailsModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderEditActivity;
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
 * Button strip for transport orders; the parent class supplies the view behaviour, the progress
 * and refresh helpers and the isFromDetails flag read below.
 */
public class TransOrderButtons extends MyBaseOrderButtons<MyTransOrderModel> {

    /**
     * The four constructors follow Android's standard View constructor chain, so the view can be
     * created in code or inflated from XML, and each one only forwards to the parent.
     */
    public TransOrderButtons(Context context) {
        super(context);
    }

    public TransOrderButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransOrderButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransOrderButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Builds a fresh button list on each call. Statuses below 10 are treated as a batch case,
     * where checked holds the selected orders, and statuses of 10 or more as a single order. No
     * request or activity starts here; the work happens only when a listener fires, and each
     * listener reads orderModel and checked at click time.
     */
    @Override
    public List<ButtonDataModel> generateButtons(Context context, MyTransOrderModel orderModel, List<MyTransOrderModel> checked) {
        // Filled by the status branches at the end; the order of additions sets the order the
        // buttons appear in.
        List<ButtonDataModel> buttons = new ArrayList<>();


        // The first constructor argument is a path-style key and the second the label. Editing
        // opens the edit screen straight away, with no server check.
        ButtonDataModel editButton = new ButtonDataModel("waybill/editWaybill",
                "运单编辑", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, TransOrderEditActivity.class);
                intent.putExtra("waybill_code", orderModel.getWaybill_code());
                context.startActivity(intent);
            }
        });

        // Loading first checks that the business type and amount are filled in. It runs against
        // every checked order in batch mode, or against the single order otherwise, and only then
        // opens the loading-type chooser.
        ButtonDataModel loadingButton = new ButtonDataModel("waybill/cargoLoading", "运单配载",
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Status below 10 means batch mode, so the whole checked selection is
                        // validated rather than just orderModel.
                        if (orderModel.getWaybill_status() < 10) {
                            List<String> errorList = new ArrayList<>();
                            // Collects the waybill code of each incomplete order so the dialog can
                            // list every one of them, not just the first it finds.
                            for (int i = 0; i < checked.size(); i++) {
                                // An order counts as incomplete when its business type or amount
                                // is empty, or when the amount is the exact string "0". For
                                // example, amounts "0", "12" and "" mark the first and third
                                // orders; "0.00" is not caught by this test.
                                if (StringUtils.isEmpty(checked.get(i).getBusiness_type())
                                        || StringUtils.isEmpty(checked.get(i).getAmount())
                                        || "0".equals(checked.get(i).getAmount())) {
                                    errorList.add(checked.get(i).getWaybill_code());
                                }
                            }

                            // Any incomplete order blocks the whole batch. With an empty checked
                            // list nothing is collected, so the chooser opens.
                            if (errorList.size() > 0) {
                                //有货款数据未完善
                                DiaUtils.showDiaUnDone(context, "操作提示", "含运单信息未完善数据，请完善信息后再进行配载。", "未完善运单：", errorList);
                                return;
                            }

                        } else {
                            // Single-order mode applies the same three tests to orderModel and
                            // reports the problem with a short toast instead of a list dialog.
                            if (StringUtils.isEmpty(orderModel.getBusiness_type())
                                    || StringUtils.isEmpty(orderModel.getAmount())
                                    || "0".equals(orderModel.getAmount())) {
                                //有货款数据未完善
                                ToastUtils.showShort(context, "运单信息未完善，请完善信息后再进行配载。");
                                return;
                            }
                        }
                        // The "cargoLoadingFrom" value tells the chooser this is a first loading;
                        // the reload flow below opens the same screen with "cargoLoadingAgain".
                        context.startActivity(new Intent(context, TransOrderChooseTypeActivity.class)
                                .putExtra("cargoLoadingFrom", "cargoLoading")
                                .putExtra("waybill_code", orderModel.getWaybill_code()));
                    }
                });


        // Reloading first asks the removeCargoCheckoutVerify endpoint whether the loading may be
        // undone, and opens the chooser only if that request succeeds.
        ButtonDataModel cargoLoadingAgain = new ButtonDataModel("waybill/cargoLoadingAgain", "重新配载", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The response body is typed as a list of strings but is not read; only reaching
                // onSuccess matters.
                OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/removeCargoCheckoutVerify")
                        .params("waybill_code", orderModel.getWaybill_code())
                        .execute(new AesCallBack<List<String>>(context, false) {

                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                // The parent's onStart runs before the progress indicator is
                                // shown, so the base callback does its own setup first; onFinish
                                // pairs with this to hide the indicator.
                                super.onStart(request);
                                onProgressStart(context);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd(context);
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);

                                // Same chooser as first loading, marked "cargoLoadingAgain" so the
                                // screen can tell the two flows apart.
                                context.startActivity(new Intent(context, TransOrderChooseTypeActivity.class)
                                        .putExtra("cargoLoadingFrom", "cargoLoadingAgain")
                                        .putExtra("waybill_code", orderModel.getWaybill_code()));
                            }
                        });
            }
        });

        // Removing a loading goes through three steps in order: the verification request, a
        // confirm dialog, then the cargoLoadingRemove request. Declining the dialog stops the flow
        // after verification.
        ButtonDataModel cargoLoadingRemove = new ButtonDataModel("waybill/cargoLoadingRemove", "配载移除", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Uses the same verification endpoint as reloading, so both actions share the
                // server's rule on whether the current loading may be undone.
                OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/removeCargoCheckoutVerify")
                        .params("waybill_code", orderModel.getWaybill_code())
                        .execute(new AesCallBack<List<String>>(context, false) {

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

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                // The dialog opens only after verification succeeds, so the user
                                // is never asked to confirm a removal the server has already
                                // refused.
                                DiaUtils.showDia(context, "配载移除提示", "移除后运单将进入待处理态！确认进行配载移除吗？", "取消", "确定", new DiaUtils.CallBack() {
                                    @Override
                                    public void ok() {
                                        // Sends the removal for orderModel's code only, using its
                                        // own callback with its own progress pairing.
                                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/cargoLoadingRemove")
                                                .params("waybill_code", orderModel.getWaybill_code())
                                                .execute(new AesCallBack<List<String>>(context, false) {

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

                                                    @Override
                                                    public void onSuccess(Response<List<String>> response) {
                                                        super.onSuccess(response);
                                                        ToastUtils.showShort(context, "配载移除成功");
                                                        // Refreshes through the parent helper with arguments
                                                        // 0 and 1 once the removal is accepted.
                                                        resetPositionDetailsRefresh(context, 0, 1);
                                                    }

                                                });
                                    }

                                    // Dismissing the dialog sends nothing and leaves the waybill
                                    // as it is.
                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        });

            }
        });

        // Splitting loads the waybill's goods first and picks the split screen by how many goods
        // it has.
        ButtonDataModel splitButton = new ButtonDataModel("waybill/splitWaybill", "运单拆分", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The "detail" parameter set to "1" is sent with the code so that the base info
                // comes back with its goods list, which is read in onSuccess.
                OkGo.<TransOrderDetailsModel>post("https://tapp.example/api/V1_0_6_3/waybill/baseInfo")
                        .params("waybill_code", orderModel.getWaybill_code())
                        .params("detail", "1")
                        .execute(new AesCallBack<TransOrderDetailsModel>(context, false) {
                            @Override
                            public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                                super.onStart(request);
                                onProgressStart(context);
                            }

                            @Override
                            public void onSuccess(Response<TransOrderDetailsModel> response) {
                                super.onSuccess(response);

                                // Exactly one goods item opens the single-goods split screen. Any
                                // other count, including zero, opens the multi-goods screen.
                                if (response.body().getGoods().size() == 1) {
                                    // The goods are copied into an ArrayList, which is
                                    // Serializable, so the Serializable putExtra overload applies.
                                    ArrayList myModel = new ArrayList<>(response.body().getGoods());
                                    Intent intent = new Intent(context, SplitTransOrderActivity.class);
                                    intent.putExtra("code", orderModel.getWaybill_code());
                                    intent.putExtra("goods", myModel);
                                    context.startActivity(intent);

                                } else {
                                    // Same extras as the single-goods branch; only the target
                                    // activity differs.
                                    ArrayList myModel = new ArrayList<>(response.body().getGoods());
                                    Intent intent = new Intent(context, SplitTransOrderMutiGoodsActivity.class);
                                    intent.putExtra("code", orderModel.getWaybill_code());
                                    intent.putExtra("goods", myModel);
                                    context.startActivity(intent);
                                }

                            }

                            // The indicator is hidden in onFinish rather than onSuccess so that it
                            // is also cleared on requests that do not succeed.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd(context);
                            }
                        });
            }
        });

        // Adding to an existing loading order repeats the validation used by loadingButton, then
        // opens the loading order list instead of the type chooser.
        ButtonDataModel cargoLoadingAppend = new ButtonDataModel("waybill/cargoLoadingAppend",
                "添加至已有配载单", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Batch mode checks every checked order; an empty selection passes straight to the
                // list screen.
                if (orderModel.getWaybill_status() < 10) {
                    List<String> errorList = new ArrayList<>();
                    for (int i = 0; i < checked.size(); i++) {
                        if (StringUtils.isEmpty(checked.get(i).getBusiness_type())
                                || StringUtils.isEmpty(checked.get(i).getAmount())
                                || "0".equals(checked.get(i).getAmount())) {
                            errorList.add(checked.get(i).getWaybill_code());
                        }
                    }

                    if (errorList.size() > 0) {
                        //有货款数据未完善
                        DiaUtils.showDiaUnDone(context, "操作提示", "含运单信息未完善数据，请完善信息后再进行配载。", "未完善运单：", errorList);
                        return;
                    }

                } else {
                    // Single mode checks only orderModel, with the same "0" string test on the
                    // amount.
                    if (StringUtils.isEmpty(orderModel.getBusiness_type())
                            || StringUtils.isEmpty(orderModel.getAmount())
                            || "0".equals(orderModel.getAmount())) {
                        //有货款数据未完善
                        ToastUtils.showShort(context, "运单信息未完善，请完善信息后再进行配载。");
                        return;
                    }
                }

                // The code travels under "code" here, while the chooser above receives it under
                // "waybill_code".
                Intent intent = new Intent(context, AddToLoadingOrderListActivity.class);
                intent.putExtra("code", orderModel.getWaybill_code());
                context.startActivity(intent);
            }
        });

        // Loading confirmation calls loadingCheck first and, on success, opens the confirm screen
        // seeded with the latest cargo take time. No progress indicator is shown for this request.
        ButtonDataModel loadingConfirm = new ButtonDataModel("waybill/loading", "确认装货",
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/loadingCheck")
                                .params("waybill_code", orderModel.getWaybill_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        Intent intent = new Intent(context,
                                                ConfirmGoodsLoadingActivity.class);
                                        intent.putExtra("type", "loading");
                                        // Starts at 0, so when no time can be read the screen
                                        // receives 0.
                                        long time = 0L;
                                        if (orderModel.getWaybill_status() < 10) {
                                            // Batch mode takes the largest cargo take time across
                                            // the checked orders, so the loading time handed on is
                                            // not earlier than any order's take time.
                                            for (int i = 0; i < checked.size(); i++) {
                                                long tempTime = 0;
                                                try {
                                                    // A value that fails to parse, including a missing
                                                    // one, leaves tempTime at 0. That order then simply
                                                    // never wins the comparison.
                                                    tempTime = Long.parseLong(checked.get(i).getCargo_take_time());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // For example, "1700", "abc" and "1800" give 1700,
                                                // then nothing, then 1800, so time ends at 1800.
                                                // Negative values never replace the starting 0.
                                                if (tempTime > time) {
                                                    time = tempTime;
                                                }
                                            }
                                            // Only batch mode sets "batch"; single mode leaves the
                                            // extra absent.
                                            intent.putExtra("batch", true);

                                        } else {
                                            try {
                                                // Single mode parses orderModel's own take time; on
                                                // failure time stays 0.
                                                time = Long.parseLong(orderModel.getCargo_take_time());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The value goes in as a long under "loading_time"; the
                                        // receive flow further down passes its time as a string
                                        // instead.
                                        intent.putExtra("loading_time", time);
                                        // The whole order model is passed as well as the time.
                                        intent.putExtra("data", orderModel);
                                        context.startActivity(intent);
                                    }
                                });
                    }
                });
        // Unloading mirrors loading confirmation: it checks through unloadingCheck, opens the same
        // confirm screen with type "unloading", and seeds it from the goods load time.
        ButtonDataModel unloadingConfirm = new ButtonDataModel("waybill/unloading", "确认卸货",
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/unloadingCheck")
                                .params("waybill_code", orderModel.getWaybill_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        Intent intent = new Intent(context,
                                                ConfirmGoodsLoadingActivity.class);
                                        intent.putExtra("type", "unloading");
                                        long time = 0L;
                                        if (orderModel.getWaybill_status() < 10) {
                                            for (int i = 0; i < checked.size(); i++) {
                                                long tempTime = 0;
                                                try {
                                                    // Each step takes its floor from the step before it.
                                                    // Unloading reads the load time, just as loading
                                                    // read the cargo take time and receiving reads the
                                                    // unload time.
                                                    tempTime = Long.parseLong(checked.get(i).getGoods_load_time());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (tempTime > time) {
                                                    time = tempTime;
                                                }
                                            }

                                            // Set only in batch mode, as with loading.
                                            intent.putExtra("batch", true);

                                        } else {
                                            try {
                                                time = Long.parseLong(orderModel.getGoods_load_time());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        intent.putExtra("loading_time", time);
                                        intent.putExtra("data", orderModel);
                                        context.startActivity(intent);
                                    }
                                });
                    }
                });
        // Receipt confirmation runs receiveCheck and then opens the receive screen. Its extras use
        // upper-case keys and no "batch" flag, even in batch mode.
        ButtonDataModel receiveConfirm = new ButtonDataModel("waybill/receive", "确认收货",
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/receiveCheck")
                                .params("waybill_code", orderModel.getWaybill_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        Intent intent = new Intent(context,
                                                ConfirmReceiveTransOrderActivity.class);
                                        // Same max-of-parsed-times rule as above, here over goods
                                        // unload times; parse failures count as 0.
                                        long time = 0L;
                                        if (orderModel.getWaybill_status() < 10) {
                                            for (int i = 0; i < checked.size(); i++) {
                                                long tempTime = 0;
                                                try {
                                                    tempTime = Long.parseLong(checked.get(i).getGoods_unload_time());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (tempTime > time) {
                                                    time = tempTime;
                                                }
                                            }

                                        } else {
                                            try {
                                                time = Long.parseLong(orderModel.getGoods_unload_time());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Concatenating with "" turns the long into a string, so 0
                                        // arrives as "0" when no time was readable.
                                        intent.putExtra("UNLOAD_TIME", time + "");
                                        intent.putExtra("CODE", orderModel.getWaybill_code());
                                        intent.putExtra("FROM", "transOrder");
                                        context.startActivity(intent);
                                    }
                                });
                    }
                });

        // Cancelling loading asks for confirmation before sending anything. The request starts
        // only from ok().
        ButtonDataModel canceLoading = new ButtonDataModel("waybill/cancelLoading", "取消装货", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog comes first and no verification request is made, unlike loading
                // removal.
                DiaUtils.showDia(context, "取消装货提示", "取消后运单将进入至已接单！确定取消装货吗？", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/cancelLoading")
                                .params("waybill_code", orderModel.getWaybill_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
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

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        ToastUtils.showShort(context, "取消装货成功");
                                        // After success the parent refresh is called with
                                        // arguments 2 and 1.
                                        resetPositionDetailsRefresh(context, 2, 1);
                                    }

                                });

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Cancelling unloading follows the same dialog-then-request shape as cancelling loading,
        // against the cancelUnloading endpoint.
        ButtonDataModel canceUnLoading = new ButtonDataModel("waybill/cancelUnloading", "取消卸货", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DiaUtils.showDia(context, "取消卸货提示", "取消后运单将进入至已装货！确定取消卸货吗？", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/cancelUnloading")
                                .params("waybill_code", orderModel.getWaybill_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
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

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        ToastUtils.showShort(context, "取消卸货成功");
                                        // Refreshes with arguments 3 and 1 after a successful
                                        // cancel.
                                        resetPositionDetailsRefresh(context, 3, 1);
                                    }

                                });

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Opens the exception report screen directly; "from" tells that screen the request comes
        // from a transport order.
        ButtonDataModel abortButton = new ButtonDataModel("waybill/abnormalAbort",
                "异常上报", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ExceptionUploadActivity.class);
                intent.putExtra("from", "trans_order");
                intent.putExtra("waybill_code", orderModel.getWaybill_code());
                context.startActivity(intent);
            }
        });

        // Opens proof upload with the current proof pictures so the screen can start from them.
        ButtonDataModel uploadProofButton = new ButtonDataModel("waybill/uploadProof",
                "凭证上传", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, UploadProofActivity.class);
                intent.putExtra("code", orderModel.getWaybill_code());
                intent.putExtra("from", "trans_order");
                // A null picture list is replaced with an empty one, so the upload screen always
                // receives a list under "pics".
                if (orderModel.getProof_pic() == null) {
                    intent.putExtra("pics", new ArrayList<>());
                } else {
                    intent.putExtra("pics", orderModel.getProof_pic());
                }
                context.startActivity(intent);
            }
        });
        // Built with the two-argument constructor, which carries only a label and no path key.
        ButtonDataModel proofListButton = new ButtonDataModel("相关凭证", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ProofListActivity.class);
                // Passes the proof pictures exactly as the model holds them, with no null
                // substitution.
                intent.putExtra("pics", orderModel.getProof_pic());
                context.startActivity(intent);
            }
        });
        // Opens the shared route screen in "transLog" mode, passing the waybill code as
        // "order_id".
        ButtonDataModel logButton = new ButtonDataModel("waybill/waybillLog",
                "操作日志", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, OrderGoodsRouteActivity.class);
                intent.putExtra("type", "transLog");
                intent.putExtra("order_id", orderModel.getWaybill_code());
                context.startActivity(intent);
            }
        });

        // Two-argument constructor like proofListButton; it passes the loading and unloading
        // picture lists separately.
        ButtonDataModel picListButton = new ButtonDataModel("装卸货图片", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, GoodsUploadPicListActivity.class);
                intent.putExtra("pics_load", orderModel.getLoading_pic());
                intent.putExtra("pics_unload", orderModel.getUnloading_pic());
                context.startActivity(intent);
            }
        });
        // Permanent deletion is guarded by a confirm dialog. Its first argument is a full request
        // address rather than a short path key.
        ButtonDataModel deleteButton = new ButtonDataModel("https://tapp.example/api/V1_0_6_3/waybill/deleteWaybill",
                "彻底删除", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing is sent unless ok() is chosen.
                DiaUtils.showDia(context, "彻底删除提示", "删除后将不可恢复，是否彻底删除", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/deleteWaybill")
                                .params("waybill_code", orderModel.getWaybill_code())
                                .execute(new AesCallBack<List<String>>(context, false) {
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

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        ToastUtils.showShort(context, "运单彻底删除成功");
                                        // After deletion this calls resetPositionDetailsFinish,
                                        // not the refresh helper used by the other actions, with
                                        // arguments 6 and 1.
                                        resetPositionDetailsFinish(context, 6, 1);
                                    }
                                });
                    }
                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Cancelling a waybill first runs the same removeCargoCheckoutVerify check used for
        // reloading and removal, then hands off to cancelTranOrder.
        ButtonDataModel cancelWaybill = new ButtonDataModel("https://tapp.example/api/V1_0_6_3/waybill/cancelWaybill",
                "运单取消", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Progress is paired over this verification request only; cancelTranOrder manages
                // its own indicators.
                OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/removeCargoCheckoutVerify")
                        .params("waybill_code", orderModel.getWaybill_code())
                        .execute(new AesCallBack<List<String>>(context, false) {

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

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                // The same checked list that generateButtons received is handed
                                // on, so the batch split rules in cancelTranOrder see the current
                                // selection.
                                cancelTranOrder(context, orderModel, checked);
                            }
                        });
            }
        });


        // Picks the buttons from the candidates built above. Statuses below 10 use an exact-match
        // switch; higher statuses use range tests, split by the isFromDetails flag.
        if (orderModel.getWaybill_status() < 10) {
            // Only the values 0 to 6 have cases. Any other value below 10, such as 7 or a negative
            // number, matches nothing and returns an empty list.
            switch (orderModel.getWaybill_status()) {
                case 0:
                    buttons.add(loadingButton);
                    buttons.add(cargoLoadingAppend);
                    buttons.add(cancelWaybill);
                    break;
                case 1:
                    buttons.add(cargoLoadingAgain);
                    buttons.add(cargoLoadingRemove);
                    buttons.add(cancelWaybill);
                    break;
                // Case 2 offers the reload, removal and cancel actions of case 1 plus loading
                // confirmation and exception reporting.
                case 2:
                    buttons.add(cargoLoadingAgain);
                    buttons.add(cargoLoadingRemove);
                    buttons.add(cancelWaybill);
                    buttons.add(loadingConfirm);
                    buttons.add(abortButton);
                    break;
                case 3:
                    buttons.add(canceLoading);
                    buttons.add(unloadingConfirm);
                    buttons.add(abortButton);
                    break;
                case 4:
                    buttons.add(canceUnLoading);
                    buttons.add(receiveConfirm);
                    buttons.add(abortButton);
                    break;
                // Case 5 offers only exception reporting.
                case 5:
                    buttons.add(abortButton);
                    break;
                // Case 6 offers only permanent deletion.
                case 6:
                    buttons.add(deleteButton);
                    break;
            }
            // This branch returns here, so the logging and clearing at the end run only for
            // statuses of 10 or more.
            return buttons;
        } else {
            if (orderModel.getWaybill_status() == 10) {
                // On the details screen the log button is added and the order changes. In the list
                // view the edit button comes first and the split button moves down.
                if (isFromDetails) {
                    buttons.add(splitButton);
                    buttons.add(editButton);
                    buttons.add(loadingButton);
                    buttons.add(cargoLoadingAppend);
                    buttons.add(cancelWaybill);
                    buttons.add(logButton);
                } else {
                    buttons.add(editButton);
                    buttons.add(loadingButton);
                    buttons.add(cargoLoadingAppend);
                    buttons.add(splitButton);
                    buttons.add(cancelWaybill);
                }
            } else if (orderModel.getWaybill_status() == 20) {
                // Status 20 drops loading and append and offers reload, removal and cancel
                // instead; the details screen again adds the log button.
                if (isFromDetails) {
                    buttons.add(cargoLoadingRemove);
                    buttons.add(editButton);
                    buttons.add(cargoLoadingAgain);
                    buttons.add(cancelWaybill);
                    buttons.add(logButton);

                } else {
                    buttons.add(editButton);
                    buttons.add(cargoLoadingAgain);
                    buttons.add(cargoLoadingRemove);
                    buttons.add(cancelWaybill);
                }
            } else if (orderModel.getWaybill_status() < 40) {
                // Reached by any status from 11 to 39 other than 20, for example 15 or 30. Both
                // layouts add loading confirmation and exception reporting to the status-20 set.
                if (isFromDetails) {
                    buttons.add(loadingConfirm);
                    buttons.add(editButton);
                    buttons.add(cargoLoadingAgain);
                    buttons.add(cargoLoadingRemove);
                    buttons.add(cancelWaybill);
                    buttons.add(logButton);
                    buttons.add(abortButton);
                } else {
                    buttons.add(editButton);
                    buttons.add(cargoLoadingAgain);
                    buttons.add(loadingConfirm);
                    buttons.add(cargoLoadingRemove);
                    buttons.add(cancelWaybill);
                    buttons.add(abortButton);
                }

            } else if (orderModel.getWaybill_status() == 40) {
                // Status 40 swaps in cancel loading and unloading confirmation. The details screen
                // also lists the picture button, and neither layout offers waybill cancellation.
                if (isFromDetails) {
                    buttons.add(canceLoading);
                    buttons.add(editButton);
                    buttons.add(unloadingConfirm);

                    buttons.add(logButton);
                    buttons.add(picListButton);
                    buttons.add(abortButton);
                } else {
                    buttons.add(editButton);
                    buttons.add(unloadingConfirm);
                    buttons.add(canceLoading);
                    buttons.add(abortButton);
                }

            } else if (orderModel.getWaybill_status() == 50) {
                // Status 50 mirrors 40 one step later, with cancel unloading and receipt
                // confirmation.
                if (isFromDetails) {
                    buttons.add(canceUnLoading);
                    buttons.add(editButton);
                    buttons.add(receiveConfirm);
                    buttons.add(logButton);
                    buttons.add(picListButton);
                    buttons.add(abortButton);
                } else {
                    buttons.add(editButton);
                    buttons.add(receiveConfirm);
                    buttons.add(canceUnLoading);
                    buttons.add(abortButton);
                }

            } else if (orderModel.getWaybill_status() == 60) {
                // Status 60 puts proof upload first in both layouts; the details screen adds the
                // log, picture and proof list buttons.
                if (isFromDetails) {
                    buttons.add(uploadProofButton);
                    buttons.add(abortButton);
                    buttons.add(editButton);
                    buttons.add(logButton);
                    buttons.add(picListButton);
                    buttons.add(proofListButton);
                } else {
                    buttons.add(uploadProofButton);
                    buttons.add(abortButton);
                    buttons.add(editButton);
                }

            } else if (orderModel.getWaybill_status() >= 70) {
                // Covers 70 and every higher value. Statuses from 61 to 69 match no branch, so
                // they get an empty list.
                if (isFromDetails) {
                    buttons.add(picListButton);
                    buttons.add(logButton);
                    buttons.add(deleteButton);
                    buttons.add(proofListButton);
                } else {
                    buttons.add(logButton);
                    buttons.add(deleteButton);
                }
            }
        }
        // Serialises ButtonDataModel's static test collection to the error log with Gson.
        LogUtils.e("TEST---运单所有："+new Gson().toJson(ButtonDataModel.test));
        // Clears that static collection after it is logged.
        ButtonDataModel.test.clear();
        return buttons;
    }

    /**
     * Runs after the cargo verification succeeds. It first enforces that a split waybill can only
     * be cancelled on its own in batch mode, then either looks up split info to word the confirm
     * dialog or shows a plain confirm. Both paths send cancelWaybill for orderModel's code and
     * refresh with 6 and 1.
     */
    private void cancelTranOrder(Context context, MyTransOrderModel orderModel, List<MyTransOrderModel> checked) {
        /**
         * 已拆分的运单不可和其它运单一起取消
         */
        boolean moreGood=false;
        // Split flags are checked only in batch mode (status below 10). In single mode moreGood
        // stays false and the size test below never blocks.
        if (orderModel.getWaybill_status() < 10) {
            for (int i = 0; i < checked.size(); i++) {
                // Stops at the first checked order whose split flag is the string "1"; one such
                // order is enough to mark the selection.
                if(checked.get(i).getIs_split().equals("1")){
                    moreGood=true;
                    break;
                }
            }
        }
        // Blocks only when a split order is mixed with others. For example, three checked orders
        // with the second split give a toast and no request, while one checked split order passes
        // on to the split lookup.
        if(moreGood&&checked.size()>1){
            ToastUtils.showShort(context, "包含已拆分的运单，不允许批量操作");
            return;
        }

        // The split lookup runs for a single-order batch or any single-order status. A batch of
        // two or more unsplit orders skips it, and so does a batch with an empty selection, since
        // its size is neither 1 nor above 1.
        if (checked.size()==1||orderModel.getWaybill_status()>=10) {
            /**
             * 判断是否已拆分
             */
            OkGo.<SplitModel>post("https://tapp.example/api/V1_0_6_3/waybill/splitInfo")
                    .params("waybill_code", orderModel.getWaybill_code())
                    .execute(new AesCallBack<SplitModel>(context, false) {

                        @Override
                        public void onStart(Request<SplitModel, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart(context);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd(context);
                        }

                        @Override
                        public void onSuccess(Response<SplitModel> response) {
                            super.onSuccess(response);
                            String pre="";
                            // A split flag of 1 selects the longer warning, which includes the
                            // count of split waybills that the response reports.
                            if(response.body().getIs_split()==1){//已拆分
                                // The count comes straight from the response, so a split waybill
                                // reporting 3 produces a message naming 3 split waybills.
                                pre="拆分的运单，取消后，则全部会取消。取消后可在回收站中查看。确定要取消运单吗？\n共包含："+response.body().getWaybill_count()+"个拆分的运单；";
                            }else{
                                pre="取消的运单，可在回收站中查看。\n确定要取消运单吗？";
                            }
                            // The dialog is shown only after the split info arrives, so its
                            // wording always matches the server's answer.
                            DiaUtils.showDia(context, "运单取消提示", pre, "取消", "确定", new DiaUtils.CallBack() {
                                @Override
                                public void ok() {
                                    // The cancel request runs only from ok() and sends
                                    // orderModel's code alone.
                                    OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/cancelWaybill")
                                            .params("waybill_code", orderModel.getWaybill_code())
                                            .execute(new AesCallBack<List<String>>(context, false) {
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

                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    super.onSuccess(response);
                                                    ToastUtils.showShort(context, "取消运单成功");
                                                    // Uses the same refresh arguments, 6 and 1, as the
                                                    // direct path below.
                                                    resetPositionDetailsRefresh(context, 6, 1);
                                                }
                                            });
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    });
        } else {
            // Multi-order batches reach here with no split order present, so the plain message is
            // used without asking the server.
            DiaUtils.showDia(context, "运单取消提示", "取消的运单，可在回收站中查看。\n确定要取消运单吗？", "取消", "确定", new DiaUtils.CallBack() {
                @Override
                public void ok() {
                    // Same request and success handling as the split-lookup path; only the dialog
                    // text differs.
                    OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/cancelWaybill")
                            .params("waybill_code", orderModel.getWaybill_code())
                            .execute(new AesCallBack<List<String>>(context, false) {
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

                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    ToastUtils.showShort(context, "取消运单成功");
                                    resetPositionDetailsRefresh(context, 6, 1);
                                }
                            });
                }

                @Override
                public void cancel() {

                }
            });
        }

    }


}
