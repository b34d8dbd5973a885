/*
 * Supplies the buttons for a segmented order: a cancel-segment action unless the segment status is
 * "30", plus one view-waybills action. Segment types "5" and "6" get the carrier list instead of
 * the ordinary list. getPositionToTab posts the segment code and turns the minimum waybill type in
 * the response into a tab index for the list screen it opens. setItemPosition decides which
 * position the refresh broadcast reports after a cancel.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.order.MySegmentOrder;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段订单列表
 */
public class MySegmentButtons extends MyBaseOrderButtons<MySegmentOrder> {

    public MySegmentButtons(Context context) {
        super(context);
    }

    public MySegmentButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySegmentButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MySegmentButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set by setItemPosition; after a successful cancel, 0 is broadcast as 0 and any other value
     * as 1.
     */
    int position;

    /**
     * Posts order_code and segment_code, then divides the chosen minimum type by 10 and subtracts
     * 1. Example: 30 gives 3 - 1 = 2, and 15 gives 1 - 1 = 0. Values 0 to 9 give -1, which shows a
     * toast and never calls callBack.
     */
    public static void getPositionToTab(Context context, String orderCode, String segmentCode, boolean isCarrier, getPosition callBack) {
        PostRequest<MinTypeModel> postRequest = OkGo.<MinTypeModel>post("https://app.example/api/V1_0_6_3/order/waybillType");
        postRequest.params("order_code", orderCode);
        postRequest.params("segment_code", segmentCode);
        postRequest.execute(new AesCallBack<MinTypeModel>(context, false, false) {
            @Override
            public void onStart(Request<MinTypeModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<MinTypeModel> response) {
                super.onSuccess(response);
                int min = 0;
                // isCarrier chooses which of the two minimum fields drives the tab index.
                if (isCarrier) {
                    min = response.body().min_carrier_waybill_type / 10;
                } else {
                    min = response.body().min_waybill_type / 10;
                }
                min -= 1;
                if (min == -1) {
                    ToastUtils.showShort(context, "运单不存在!");
                    return;
                }
                callBack.toPosition(min);
            }

        });
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    @Override
    List<ButtonDataModel> generateButtons(Context context, MySegmentOrder model, List<MySegmentOrder> datas) {
        List<ButtonDataModel> list = new ArrayList<>();
        //撤销分段
        if (!model.getSegment_status().equals("30")) {
            // The first argument is the api that MyBaseOrderButtons uses for both permission
            // checks on this button.
            list.add(new ButtonDataModel("order/cancelSegment", "撤销分段", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiaUtils.showDia(context, "运单分段撤销", "是否撤销运输分段操作？", "取消", "确定", new DiaUtils.CallBack() {
                        @Override
                        public void ok() {
                            // Sends only the segment code; the confirm dialog is the only way to
                            // reach this request.
                            PostRequest<List<String>> postRequest = OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/order/cancelSegment");
                            postRequest.params("segment_code", model.getSegment_code());
                            postRequest.execute(new AesCallBack<List<String>>(context, false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    ToastUtils.showShort(context, "运输分段撤销成功");
                                    // Broadcasts needRefresh true with type 0, and the new
                                    // position is 0 or 1 depending on this view's position.
                                    if (position == 0) {
                                        resetPositionDetailsRefresh(context, 0, 0);
                                    } else {
                                        resetPositionDetailsRefresh(context, 1, 0);
                                    }
                                }
                            });
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
            }));
        }

        //查看运单 点击跳转到列表
        String segmentType = model.getSegment_type();
        // Also requires a non-null segment type; these two values use the carrier order list and
        // the carrier minimum.
        if (segmentType.equals("5") || segmentType.equals("6")) {
            list.add(new ButtonDataModel("carrierWaybill/getList", "查看承运商订单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String segment_code = model.getSegment_code();
                    //获取分段对应的页签位置
                    getPositionToTab(context, null, segment_code, true, new getPosition() {
                        @Override
                        public void toPosition(int position) {
                            // The list screen receives the computed tab index as POSITION and the
                            // segment code as SEG_CODE.
                            context.startActivity(new Intent(context, CarrierTransOrderListActivity.class).putExtra("POSITION", position).putExtra("SEG_CODE", segment_code));
                        }
                    });

                }
            }));
        } else {
            list.add(new ButtonDataModel("waybill/waybillList", "查看运单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String segment_code = model.getSegment_code();
                    //获取分段对应的页签位置
                    getPositionToTab(context, null, segment_code, false, new getPosition() {
                        @Override
                        public void toPosition(int position) {
                            context.startActivity(new Intent(context, TransOrderListActivity.class).putExtra("POSITION", position).putExtra("SEG_CODE", segment_code));
                        }
                    });

                }
            }));
        }
        return list;
    }

    /**
     * Receives the zero-based tab index that getPositionToTab computes; it is never called for a
     * -1 result.
     */
    public interface getPosition {
        void toPosition(int position);
    }

    /**
     * The response body for the waybill-type request; getPositionToTab reads one of its two fields
     * depending on isCarrier.
     */
    public static class MinTypeModel {
        int min_waybill_type;
        int min_carrier_waybill_type;
    }
}
