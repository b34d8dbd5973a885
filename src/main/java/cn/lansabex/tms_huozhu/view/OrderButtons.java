/*
 * Builds the list of action buttons for one order, with the set and order chosen from the order's
 * numeric status (10, 20, 30 or 40) and from the inherited isFromDetails flag. Each
 * ButtonDataModel pairs a path-like key and a label with a click handler. Write actions (cancel,
 * delete, recovery) confirm in a dialog, post the order id, toast, then call the inherited
 * resetPositionDetailsFinish. Copy and edit first cancel requests tagged to the newest tracked
 * activity, fetch the full order detail, and open OrderAddActivity. The rest open other screens,
 * carrying ids or codes as extras.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsImageActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsRouteActivity;
import cn.lansabex.tms_huozhu.ui.main.order.SegmentOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单按钮
 */
public class OrderButtons extends MyBaseOrderButtons<MyOrderModel> {
    public OrderButtons(Context context) {
        super(context);
    }

    public OrderButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Every button object is created on each call, but only those added under the matching status
     * branch are returned; the data list is not read here.
     */
    @Override
    public List<ButtonDataModel> generateButtons(final Context context, final MyOrderModel orderModel, final List<MyOrderModel> data) {
        // Cancel confirms in a dialog first; the request is sent only from ok(), and cancel() does
        // nothing.
        ButtonDataModel cancel = new ButtonDataModel("https://app.example/api/V1_0_6_3/order/manageCancel", "订单取消", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Pendingcancellationorder_click");
                DiaUtils.showDia(context, "订单取消提示", "取消的订单可在回收站查看，确定取消订单吗？", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        // order_ids carries just this single order's id.
                        OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/order/manageCancel").params("order_ids", orderModel.getId()).execute(new AesCallBack<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                ToastUtils.showShort(context, "订单取消成功");
                                // Cancel and delete both pass 3 as the first argument; recovery
                                // passes 0.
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


        ButtonDataModel copy = new ButtonDataModel("order/baseInfo", "复制新增", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The analytics event depends on status; every status other than 10, 20 and 30,
                // including 40, logs the last event.
                if (orderModel.getOrder_status() == 10) {
                    UmengUtils.onEvent("Pendingcopyadd_click");
                } else if (orderModel.getOrder_status() == 20) {
                    UmengUtils.onEvent("Copyingandaddinginprogress_click");
                } else if (orderModel.getOrder_status() == 30) {
                    UmengUtils.onEvent("FinishedcopyingNEW_click");
                } else {
                    UmengUtils.onEvent("Recyclebincopynew_click");
                }
                try {
                    // Cancels pending OkGo requests tagged with the last entry of
                    // AppUtils.activities; the catch also covers an empty list, where get(-1)
                    // throws.
                    OkGo.getInstance().cancelTag(AppUtils.activities.get(AppUtils.activities.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The editor is opened with the freshly fetched detail, not with the list-row
                // model passed in.
                OkGo.<MyOrderModel>post("https://app.example/api/V1_0_6_3/order/detail").params("order_id", orderModel.getId()).execute(new AesCallBack<MyOrderModel>(context, false) {
                    @Override
                    public void onSuccess(Response<MyOrderModel> response) {
                        super.onSuccess(response);
                        // CLEAR_TOP brings back an existing OrderAddActivity instead of stacking a
                        // new one, and NEW_TASK allows starting from a context that is not an
                        // activity; the "from" extra tells copy apart from edit.
                        context.startActivity(new Intent(context, OrderAddActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("infos", response.body()).putExtra("from", "copy"));
                    }
                });

            }
        });

        ButtonDataModel edit = new ButtonDataModel("order/editOrder", "订单编辑", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Unlike copy, statuses outside 10, 20 and 30 log no event here.
                if (orderModel.getOrder_status() == 10) {
                    UmengUtils.onEvent("Pendingmodificationorder_click");
                } else if (orderModel.getOrder_status() == 20) {
                    UmengUtils.onEvent("Ordermodificationinprogress_click");
                } else if (orderModel.getOrder_status() == 30) {
                    UmengUtils.onEvent("Modificationordercompleted_click");
                }
                try {
                    OkGo.getInstance().cancelTag(AppUtils.activities.get(AppUtils.activities.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkGo.<MyOrderModel>post("https://app.example/api/V1_0_6_3/order/detail").params("order_id", orderModel.getId()).execute(new AesCallBack<MyOrderModel>(context, false) {
                    @Override
                    public void onSuccess(Response<MyOrderModel> response) {
                        super.onSuccess(response);
                        context.startActivity(new Intent(context, OrderAddActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("infos", response.body()).putExtra("from", "edit"));
                    }
                });

            }
        });

        // Delete is only offered under status 40; it follows the same confirm, post, toast and
        // reset steps as cancel.
        ButtonDataModel delete = new ButtonDataModel("order/manageDelete", "彻底删除", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Recyclebincompletelydeleted_click");
                DiaUtils.showDia(context, "彻底删除", "删除后将不可恢复，是否彻底删除订单数据？", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/order/manageDelete").params("order_ids", orderModel.getId()).execute(new AesCallBack<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                ToastUtils.showShort(context, "删除订单成功");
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

        ButtonDataModel recovery = new ButtonDataModel("order/manageRecovery", "恢复数据", new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Recyclebindatarecovery_click");
                DiaUtils.showDia(context, "订单恢复", "恢复的订单可以在待处理中查看，是否恢复订单数据", "取消", "确定", new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        // On success the reset uses 0 rather than the 3 used by cancel and delete.
                        OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/order/manageRecovery").params("order_ids", orderModel.getId()).execute(new AesCallBack<List<String>>(context, false) {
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
        ButtonDataModel segment = new ButtonDataModel("order/transport", "运输分段", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a list row, the order's send and receive fields are packed into a two-entry
                // address list (sender first, receiver second) before opening the segment screen;
                // from the details screen the order's existing address list is kept.
                if (!isFromDetails) {
                    List<UserAddressModel> models = new ArrayList<>();
                    UserAddressModel model1 = new UserAddressModel();
                    UserAddressModel model2 = new UserAddressModel();

                    model1.setName(orderModel.getSend_address_name());
                    model1.setAddress(orderModel.getSend_address_address());
                    model1.setMobile(orderModel.getSend_address_mobile());

                    model2.setName(orderModel.getReceive_address_name());
                    model2.setAddress(orderModel.getReceive_address_address());
                    model2.setMobile(orderModel.getReceive_address_mobile());

                    models.add(model1);
                    models.add(model2);
                    // This changes the orderModel passed in, so the caller's object carries the
                    // new address list afterwards.
                    orderModel.setAddress(models);
                }

                context.startActivity(new Intent(context, SegmentOrderListActivity.class).putExtra("item", orderModel));
            }
        });
        // The extras ask ChooseOrganizationsActivity for a modify in batch mode for this one order
        // id.
        ButtonDataModel changeOrg = new ButtonDataModel("order/manageChangeOrg", "组织机构修改", new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChooseOrganizationsActivity.class);
                intent.putExtra("from", "modify");
                intent.putExtra("type", "batch");
                intent.putExtra("id", orderModel.getId());
                context.startActivity(intent);
            }
        });

        ButtonDataModel viewTransOrder = new ButtonDataModel("waybill/waybillList", "运单查看", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // MySegmentButtons works out a tab position for the order code and returns it
                // through the callback; false selects the plain waybill lookup, and the carrier
                // button passes true.
                MySegmentButtons.getPositionToTab(context, orderModel.getOrder_code(), null,
                        false, new MySegmentButtons.getPosition() {

                            @Override
                            public void toPosition(int position) {
                                context.startActivity(new Intent(context, TransOrderListActivity.class).putExtra("POSITION", position).putExtra("ORDER_CODE", orderModel.getOrder_code()));
                            }
                        });
            }
        });

        ButtonDataModel viewCarrierTransOrder = new ButtonDataModel("carrierWaybill/getList", "承运商运单查看", new OnClickListener() {
            @Override
            public void onClick(View view) {
                MySegmentButtons.getPositionToTab(context, orderModel.getOrder_code(), null,
                        true, new MySegmentButtons.getPosition() {

                            @Override
                            public void toPosition(int position) {
                                context.startActivity(new Intent(context, CarrierTransOrderListActivity.class).putExtra("POSITION", position).putExtra("ORDER_CODE", orderModel.getOrder_code()));
                            }
                        });
            }
        });


        ButtonDataModel route = new ButtonDataModel("order/goodsLog", "货物跟踪", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Route and log open the same activity; only the "type" extra differs ("logistics"
                // or "log").
                context.startActivity(new Intent(context, OrderGoodsRouteActivity.class).putExtra("type", "logistics").putExtra("order_id", orderModel.getId()));
            }
        });
        // Uses the constructor without a path-like key, and passes the order code, not the id,
        // under "order_id".
        ButtonDataModel image = new ButtonDataModel("关联图片", new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OrderGoodsImageActivity.class).putExtra("order_id", orderModel.getOrder_code()));
            }
        });
        ButtonDataModel log = new ButtonDataModel("order/orderLog", "操作日志", new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OrderGoodsRouteActivity.class).putExtra("type", "log").putExtra("order_id", orderModel.getId()));
            }
        });
        // test 代码
        LogUtils.e("TEST---订单所有：" + new Gson().toJson(ButtonDataModel.test));
        ButtonDataModel.test.clear();

        // Within each status, the isFromDetails branch adds log, route and, except for status 10,
        // image to the list-row set, so the details screen shows more actions.
        List<ButtonDataModel> models = new ArrayList<>();
        // Status 10 adds no waybill viewers and is the only status that offers changeOrg, or
        // cancel.
        if (orderModel.getOrder_status() == 10) {
            if (isFromDetails) {
                models.add(segment);
                models.add(edit);
                models.add(copy);
                models.add(changeOrg);
                models.add(log);
                models.add(route);
                models.add(cancel);
            } else {
                models.add(segment);
                models.add(edit);
                models.add(changeOrg);
                models.add(copy);
                models.add(cancel);
            }
        } else if (orderModel.getOrder_status() == 20) {
            if (isFromDetails) {
                models.add(segment);
                models.addAll(setSegmentType(orderModel.getAll_segment_type(), viewTransOrder, viewCarrierTransOrder));
                models.add(edit);
                models.add(log);
                models.add(route);
                models.add(image);
                models.add(copy);

            } else {
                models.add(segment);
                models.addAll(setSegmentType(orderModel.getAll_segment_type(), viewTransOrder, viewCarrierTransOrder));
                models.add(edit);
                models.add(copy);
            }
        } else if (orderModel.getOrder_status() == 30) {
            if (isFromDetails) {
                models.add(segment);
                models.addAll(setSegmentType(orderModel.getAll_segment_type(), viewTransOrder, viewCarrierTransOrder));
                models.add(edit);
                models.add(log);
                models.add(route);
                models.add(image);
                models.add(copy);
            } else {
                models.add(segment);
                models.addAll(setSegmentType(orderModel.getAll_segment_type(), viewTransOrder, viewCarrierTransOrder));
                models.add(edit);
                models.add(copy);
            }
        } else if (orderModel.getOrder_status() == 40) {
            // Status 40 replaces segment and edit with recovery and delete; copy is still offered.
            if (isFromDetails) {
                models.add(recovery);
                models.add(delete);
                models.add(copy);
                models.add(log);
                models.add(route);
                models.add(image);
            } else {
                models.add(recovery);
                models.add(delete);
                models.add(copy);
            }
        }

        // Any status other than 10, 20, 30 or 40 gives an empty list.
        return models;
    }

    /**
     * Maps the order's segment-type code to the waybill viewers to show: "1" gives the plain
     * viewer, "2" the carrier viewer, "3" both in that order; null, "0" or any other string gives
     * an empty list. For example, "3" returns [viewTransOrder, viewCarrierTransOrder].
     */
    private List<ButtonDataModel> setSegmentType(String type, ButtonDataModel viewTransOrder,
                                                 ButtonDataModel viewCarrierTransOrder) {
        List<ButtonDataModel> list = new ArrayList<>();
        // Switching on a null String would throw, so null returns early.
        if (type == null) {
            return list;
        }

        switch (type) {
            case "0":
                break;
            case "1":
                list.add(viewTransOrder);
                break;
            case "2":
                list.add(viewCarrierTransOrder);
                break;
            case "3":
                list.add(viewTransOrder);
                list.add(viewCarrierTransOrder);
                break;
        }

        return list;
    }
}
