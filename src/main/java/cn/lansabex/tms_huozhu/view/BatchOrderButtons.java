/*
 * Builds the action buttons shown when several rows of an order, waybill, carrier waybill or
 * loading list are selected. A BatchOrderModel carries the list type, the tab position and the
 * chosen ids. generateButtons joins those ids into one comma-separated string and picks a builder
 * by type; the builder either creates buttons here or borrows the buttons of TransOrderButtons or
 * CarrierTransOrderButtons and wraps their clicks. Most buttons do nothing until at least one id
 * is chosen, then confirm in a dialog and post the ids to the server. The assign and add buttons
 * instead report the click to a ButtonCallBack set by the host. The current model and position go
 * into the view's saved state and are fed back through setData on restore.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.UnDoneSegmentOrderModel;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.MyCarrierTransOrderModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.MyLoadingOrderModel;
import cn.lansabex.tms_huozhu.ui.main.order.SegmentOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.MyTransOrderModel;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qiniu.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:多选查询所选的列表项 按钮
 */
public class BatchOrderButtons extends MyBaseOrderButtons<BatchOrderButtons.BatchOrderModel<? extends FragmentChoose.BaseCheckModel>> {
    private static final String TAG = BatchOrderButtons.class.getName();
    /**
     * The type constants are the values of BatchOrderModel.type; the switch in generateButtons
     * maps each one to its builder, and any other value yields an empty button list.
     */
    public static final int BatchTypeOrder = 0;//默认的
    public static final int BatchTypeTransOrder = 1;//运单列表的
    public static final int BatchTypeCarrierTransOrder = 2;//承运商运单的
    public static final int BatchTypeLoadOrder = 3;//配载的
    public static final int BatchTypeAssignDriver = 4;//指定
    public static final int BatchTypeAddTransOrder = 5;//添加车次
    /**
     * Kept in fields so that each button's own listener can hand that same button object to the
     * ButtonCallBack.
     */
    private ButtonDataModel add;
    private ButtonDataModel assign;
    /**
     * The model the buttons were last built from, kept so that onSaveInstanceState can store it.
     */
    BatchOrderModel<? extends FragmentChoose.BaseCheckModel> batchOrderModel;

    /**
     * Receives the clicks of the assign and add buttons; while it is null those two buttons do
     * nothing.
     */
    private ButtonCallBack buttonCallBack;

    public BatchOrderButtons(Context context) {
        super(context);
    }

    public BatchOrderButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchOrderButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BatchOrderButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BatchOrderModel<? extends FragmentChoose.BaseCheckModel> getBatchOrderModel() {
        return batchOrderModel;
    }

    /**
     * Only stores the model; it does not rebuild the buttons, which happens when generateButtons
     * runs.
     */
    public void setBatchOrderModel(BatchOrderModel<? extends FragmentChoose.BaseCheckModel> batchOrderModel) {
        this.batchOrderModel = batchOrderModel;
    }

    /**
     * Input for one batch of buttons: type selects the list kind, position the tab within that
     * list, ids the selected record ids and checked the selected row objects that some buttons
     * inspect.
     */
    public static class BatchOrderModel<T> implements Serializable, Parcelable {
        int type;
        int position;
        List<String> ids;
        List<T> checked;

        public BatchOrderModel(int type, List<String> ids, int position, List<T> checked) {
            this.type = type;
            this.position = position;
            this.ids = ids;
            this.checked = checked;
        }

        public int getType() {
            return type;
        }

        public List<String> getIds() {
            return ids;
        }

        /**
         * Reads type, ids and position in exactly the order writeToParcel writes them, so both
         * sides must change together or the fields misalign; the checked list is not part of the
         * parcel.
         */
        protected BatchOrderModel(Parcel in) {
            type = in.readInt();
            ids = in.createStringArrayList();
            position = in.readInt();
        }


        /**
         * Required by the Parcelable contract so a parcel can be turned back into a model or an
         * array of models.
         */
        public static final Creator<BatchOrderModel> CREATOR = new Creator<BatchOrderModel>() {
            @Override
            public BatchOrderModel createFromParcel(Parcel in) {
                return new BatchOrderModel(in);
            }

            @Override
            public BatchOrderModel[] newArray(int size) {
                return new BatchOrderModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeStringList(ids);
            dest.writeInt(position);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        LogUtils.e(TAG + " " + "onSaveInstanceState" + new Gson().toJson(batchOrderModel) + "," + position);
        savedState.model = batchOrderModel;
        savedState.position = position;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States that are not a SavedState are ignored here, and the parent restore is skipped for
        // them as well.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState);
            // With no stored model nothing is rebuilt, and position keeps its current value.
            if (savedState.model != null) {
                BatchOrderModel<? extends FragmentChoose.BaseCheckModel> model = (BatchOrderModel<? extends FragmentChoose.BaseCheckModel>) savedState.model;
                setData(model);
                // Assigned after setData, so the saved position is the value that remains whatever
                // setData does with the model.
                position = savedState.position;
                LogUtils.e(TAG + " " + "onRestoreInstanceState" + new Gson().toJson(batchOrderModel) + "," + position);
            }
        }
    }

    /**
     * Tab position of the current batch; it stays -1 until generateButtons or a restore sets it.
     */
    int position = -1;

    @Override
    List<ButtonDataModel> generateButtons(Context context, BatchOrderModel<? extends FragmentChoose.BaseCheckModel> baseCheckModel, List<BatchOrderModel<? extends FragmentChoose.BaseCheckModel>> listData) {
        LogUtils.e(TAG + " " + "generateButtons" + new Gson().toJson(baseCheckModel) + ",--" + baseCheckModel.position);
        batchOrderModel = baseCheckModel;
        position = baseCheckModel.position;
        int batchOrderButtonType = baseCheckModel.getType();
        String ids;
        // Example: ids ["12","34"] become "12,34"; an empty list becomes "", which isNullIds
        // treats as no selection.
        if (baseCheckModel.getIds().size() > 0) {
            ids = StringUtils.join(baseCheckModel.getIds().toArray(new String[baseCheckModel.getIds().size()]), ",");
        } else {
            ids = "";
        }

        int orderPosition = baseCheckModel.position;
        List<ButtonDataModel> buttonDataModels = new ArrayList<>();
        switch (batchOrderButtonType) {
            case BatchTypeOrder:
                setUpOrderButton(context, buttonDataModels, orderPosition, ids, baseCheckModel.checked);
                break;
            case BatchTypeTransOrder:
                setUpTransOrderButton(context, buttonDataModels, orderPosition, ids, baseCheckModel.checked);
                break;
            case BatchTypeCarrierTransOrder:
                setUpCarrierButton(context, buttonDataModels, orderPosition, ids, baseCheckModel.checked);
                break;
            case BatchTypeLoadOrder:
                // The checked rows are cast to loading-sheet models because that builder reads
                // loading and settlement fields from each row.
                setLoadingOrderButtons(context, buttonDataModels, orderPosition, ids, (List<MyLoadingOrderModel>) baseCheckModel.checked);
                break;
            case BatchTypeAssignDriver:
                AssignDriver(context, buttonDataModels, ids);
                break;
            case BatchTypeAddTransOrder:
                AddTransOrderButton(context, buttonDataModels, ids);
                break;
        }


        return buttonDataModels;
    }

    /**
     * Reuses the carrier waybill buttons by building them from a carrier model that holds the
     * joined ids and the tab position, then adjusts each one for batch use.
     */
    private void setUpCarrierButton(Context context, List<ButtonDataModel> buttonDataModels, int orderPosition, String ids, List<? extends FragmentChoose.BaseCheckModel> checklistData) {
        List<ButtonDataModel> carrierTransOrderButtonModels;
        CarrierTransOrderButtons carrierTransOrderButtons = new CarrierTransOrderButtons(context);
        carrierTransOrderButtonModels = carrierTransOrderButtons.generateButtons(context, new MyCarrierTransOrderModel(ids, orderPosition), (List<MyCarrierTransOrderModel>) checklistData);
        for (int i = 0; i < carrierTransOrderButtonModels.size(); i++) {
            // Every borrowed button is given button type 3, the same value used for every button
            // built in this class.
            carrierTransOrderButtonModels.get(i).setButtonType(3);
            // The original listener is captured before replacement so that the wrapper can still
            // call it after the selection check passes.
            View.OnClickListener onClickListener = carrierTransOrderButtonModels.get(i).getClickListener();
            carrierTransOrderButtonModels.get(i).setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNullIds(context, ids)) return;
                    onClickListener.onClick(v);
                }
            });
        }
        buttonDataModels.addAll(carrierTransOrderButtonModels);
    }

    /**
     * Tabs 0 and 1 get a delete that can be undone from the recycle bin, tab 3 gets a permanent
     * delete, and tab 2 or any other tab gets no button.
     */
    private void setLoadingOrderButtons(Context context, List<ButtonDataModel> buttonDataModels, int orderPosition, String ids, List<MyLoadingOrderModel> checklistData) {
        switch (orderPosition) {
            case 0:
            case 1:
                buttonDataModels.add(new ButtonDataModel("https://api.freight.example/api/V1_0_6_3/cargoLoadingRemove", "配载删除", 3, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNullIds(context, ids)) return;
                        // The first selected sheet that is already loaded, or is settled or tied
                        // to a checkout order, stops the whole batch with a toast before any
                        // dialog appears.
                        for (int i = 0; i < checklistData.size(); i++) {
                            MyLoadingOrderModel myLoadingOrderModel = checklistData.get(i);
                            if (myLoadingOrderModel.getIs_loading() == 1) {
                                ToastUtils.showShort(context, "配载单中包含已装货运单，不可重新配载");
                                return;
                            }

                            // Example: check_status "2" blocks, and so does checkout_order_id
                            // "15"; a sheet passes this check only when its status is not "2" and
                            // its checkout order id is exactly "0".
                            if ("2".equals(myLoadingOrderModel.getCheck_status()) || !"0".equals(myLoadingOrderModel.getCheckout_order_id())) {
                                ToastUtils.showShort(context, "配载单已生成结算单或已核销，不可进行操作");
                                return;
                            }

                        }
                        DiaUtils.showDiaWithInfo(context, "配载删除提示", new String[]{"确认删除选中的配载单吗？", "（删除的配载单，可在回收站中查看）"}, "确定", "取消", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                // The request is sent only from ok(), so cancelling the dialog
                                // sends nothing.
                                OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/cargoLoadingRemove")
                                        .params("cargo_loading_ids", ids).execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        // The progress indicator started here is closed in
                                        // onFinish, which runs after both success and failure.
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        // Refresh is requested before the success toast; cancel()
                                        // is empty, so dismissing the dialog has no effect.
                                        resetPositionDetailsFinish(context, 3, 3);
                                        ToastUtils.showShort(context, "配载单删除成功");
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
                }));
                break;
            case 3:
                buttonDataModels.add(new ButtonDataModel("https://api.freight.example/api/V1_0_6_3/cargoLoadingTrueRemove", "彻底删除", 3, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNullIds(context, ids)) return;
                        // The confirmation for the permanent delete uses the same post and refresh
                        // flow as the undoable delete, but without the per-sheet loading and
                        // settlement checks.
                        DiaUtils.showDia(context, "配载彻底删除提示", "是否彻底删除配载单数据？删除后将不可恢复", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/cargoLoadingTrueRemove")
                                        .params("cargo_loading_ids", ids).execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        onProgressStart(context);
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        resetPositionDetailsFinish(context, 3, 3);
                                        ToastUtils.showShort(context, "配载单删除成功");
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
                }));
                break;
        }

    }

    /**
     * Builds a single confirm button that has no selection check of its own; what happens on click
     * is left entirely to the ButtonCallBack.
     */
    private void AssignDriver(Context context, List<ButtonDataModel> buttonDataModels, String ids) {
        assign = new ButtonDataModel("确认指派", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (buttonCallBack != null) {
                    // Passes the whole list plus the assign button so the host can tell which of
                    // the listed buttons was pressed.
                    buttonCallBack.click(buttonDataModels, assign);
                }
            }
        });
        buttonDataModels.add(assign);
    }

    /**
     * Same pattern as AssignDriver, for confirming that the selected rows are added to a trip.
     */
    private void AddTransOrderButton(Context context, List<ButtonDataModel> buttonDataModels, String ids) {
        add = new ButtonDataModel("确认添加", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (buttonCallBack != null) {
                    buttonCallBack.click(buttonDataModels, add);
                }
            }
        });
        buttonDataModels.add(add);
    }

    /**
     * Reuses the waybill buttons by building them from a waybill model with an empty first
     * argument, the joined ids and the tab position, then gives each one button type 3 and a
     * selection check before its original click runs.
     */
    private void setUpTransOrderButton(Context context, List<ButtonDataModel> buttonDataModels, int orderPosition, String ids, List<? extends FragmentChoose.BaseCheckModel> checklistData) {
        List<ButtonDataModel> generateButtons;
        TransOrderButtons transOrderButtons = new TransOrderButtons(context);
        generateButtons = transOrderButtons.generateButtons(context, new MyTransOrderModel("", ids, orderPosition), (List<MyTransOrderModel>) checklistData);
        for (int i = 0; i < generateButtons.size(); i++) {
            generateButtons.get(i).setButtonType(3);
            View.OnClickListener onClickListener = generateButtons.get(i).getClickListener();
            generateButtons.get(i).setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNullIds(context, ids)) return;
                    onClickListener.onClick(v);
                }
            });
        }
        buttonDataModels.addAll(generateButtons);
    }

    /**
     * Returns true when the joined id string is blank, after showing a toast asking the user to
     * tick rows; callers return early on true, so no dialog or request starts.
     */
    private boolean isNullIds(Context context, String ids) {
        if (StringUtils.isBlank(ids)) {
            ToastUtils.showShort(context, "请勾选需要操作的数据");
            return true;
        }
        return false;
    }

    /**
     * Builds every order button up front, then adds only those that belong to the current tab; the
     * ids are final so the listeners can capture them.
     */
    private void setUpOrderButton(final Context context, List<ButtonDataModel> buttonDataModels, final int orderPosition, final String finalIds, final List<? extends FragmentChoose.BaseCheckModel> checklistData) {

        final ButtonDataModel changeOrgButton = new ButtonDataModel("order/manageChangeOrg", "组织机构修改", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the organization picker in batch modify mode with the comma-joined ids as
                // its id extra.
                if (isNullIds(context, finalIds)) return;
                Intent intent = new Intent(context, ChooseOrganizationsActivity.class);
                intent.putExtra("from", "modify");
                intent.putExtra("type", "batch");
                intent.putExtra("id", finalIds);
                context.startActivity(intent);
            }
        });


        final ButtonDataModel segmentButton = new ButtonDataModel("order/transport", "运输分段", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNullIds(context, finalIds)) return;
                // Every checked row is cast to an order model to read its order code, so this
                // button expects the rows of the order list.
                List<? extends FragmentChoose.BaseCheckModel> checked = checklistData;
                List<String> orderCodes = new ArrayList<>();
                for (int i = 0; i < checked.size(); i++) {
                    orderCodes.add(((MyOrderModel) checked.get(i)).getOrder_code());
                }
                // Example: order codes "A1" and "B2" are sent as "A1,B2" so the server can report
                // which of them still have an unsigned segment waybill.
                String order_code = StringUtils.join(orderCodes.toArray(new String[orderCodes.size()]), ",");
                OkGo.<UnDoneSegmentOrderModel>post("https://api.freight.example/api/V1_0_6_3/order/undoneSegmentOrder").params("order_code", order_code).execute(new AesCallBack<UnDoneSegmentOrderModel>(context, false) {

                    @Override
                    public void onSuccess(Response<UnDoneSegmentOrderModel> response) {
                        super.onSuccess(response);
                        // An empty undone list opens the segment screen for all selected ids;
                        // otherwise a dialog lists the blocking orders and no screen opens.
                        if (response.body().getUndone_segment_order().size() == 0) {
                            SegmentOrderActivity.startSegmentOrderActivity(context, "all", finalIds, null, orderPosition);
                        } else {
                            DiaUtils.showDiaUnDone(context, "操作提示", "订单只能在上一个分段运单签收后，才能继续分段操作。", "未完成分段运单签收的订单有：", response.body().getUndone_segment_order());
                        }
                    }
                });
            }
        });


        final ButtonDataModel cancelButton = new ButtonDataModel("https://api.freight.example/api/V1_0_6_3/order/manageCancel", "订单取消", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNullIds(context, finalIds)) return;
                DiaUtils.showDia(context, "订单取消提示", "取消的订单可在回收站查看，确定取消订单吗？", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        // Cancelled orders move to the recycle bin; on success the toast is shown
                        // and then the screen is refreshed with the arguments 3 and 0.
                        OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/order/manageCancel")
                                .params("order_ids", finalIds)
                                .execute(new AesCallBack<List<String>>(context, false) {


                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        ToastUtils.showShort(context, "订单取消成功");
                                        resetPositionDetailsFinish(context, 3, 0);
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });


        // The two cash-on-delivery buttons have empty listeners, so clicking them does nothing.
        final ButtonDataModel collectButton = new ButtonDataModel("代收货款收取", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        final ButtonDataModel writeOffButton = new ButtonDataModel("代收货款核销", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Restores orders from the recycle bin; unlike cancel and delete it refreshes with the
        // arguments 0 and 0.
        final ButtonDataModel restoreButton = new ButtonDataModel("https://api.freight.example/api/V1_0_6_3/order/manageRecovery", "数据恢复", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNullIds(context, finalIds)) return;
                DiaUtils.showDia(context, "订单恢复", "恢复的订单可以在待处理中查看，是否恢复订单数据", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/order/manageRecovery").params("order_ids", finalIds).execute(new AesCallBack<List<String>>(context, false) {


                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                ToastUtils.showShort(context, "订单恢复成功");
                                resetPositionDetailsFinish(context, 0, 0);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Permanently removes the selected orders after confirmation and refreshes with the
        // arguments 3 and 0.
        final ButtonDataModel deleteButton = new ButtonDataModel("https://api.freight.example/api/V1_0_6_3/order/manageDelete", "彻底删除", 3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNullIds(context, finalIds)) return;
                DiaUtils.showDia(context, "彻底删除", "删除后将不可恢复，是否彻底删除订单数据？", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/order/manageDelete").params("order_ids", finalIds).execute(new AesCallBack<List<String>>(context, false) {


                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                ToastUtils.showShort(context, "订单彻底删除成功");
                                resetPositionDetailsFinish(context, 3, 0);
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

        });
        // Tab 0 shows cancel, segment and organization change; tab 1 only segment; tab 2 the two
        // collection buttons; tab 3 restore and permanent delete; other tabs get none.
        switch (orderPosition) {
            case 0:
                buttonDataModels.add(cancelButton);
                buttonDataModels.add(segmentButton);
                buttonDataModels.add(changeOrgButton);
                break;
            case 1:
                buttonDataModels.add(segmentButton);
                break;
            case 2:
                buttonDataModels.add(collectButton);
                buttonDataModels.add(writeOffButton);
                break;
            case 3:
                buttonDataModels.add(restoreButton);
                buttonDataModels.add(deleteButton);
                break;
        }
    }

    public ButtonCallBack getButtonCallBack() {
        return buttonCallBack;
    }

    public void setButtonCallBack(ButtonCallBack buttonCallBack) {
        this.buttonCallBack = buttonCallBack;
    }

    /**
     * Implemented by the host to handle the assign and add buttons; it gets the full button list
     * and the button that was pressed.
     */
    public interface ButtonCallBack {

        void click(List<ButtonDataModel> buttonDataModels, ButtonDataModel checked);
    }

    /**
     * Carries the batch model and tab position through the view state mechanism alongside the
     * parent's state.
     */
    static class SavedState extends View.BaseSavedState {
        BatchOrderModel model;
        int position;

        public SavedState(Parcel source) {
            // The superclass reads its own state first, then the model and position are read in
            // the same order writeToParcel writes them.
            super(source);
            model = (BatchOrderModel) source.readSerializable();
            position = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The model is written as a Serializable object rather than through its Parcelable
            // methods.
            out.writeSerializable(model);
            out.writeInt(position);
        }

        /**
         * Required so the framework can recreate SavedState from the parcel it wrote.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
