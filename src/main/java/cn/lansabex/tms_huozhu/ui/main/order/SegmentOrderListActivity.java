/*
 * Shows the transport segments of one order as a list and enables two segment-creation buttons in
 * a bottom bar according to the server. initView takes the order model from the intent, puts its
 * order_code into the request params, and adds the bar with both buttons disabled. Each list load
 * from getListData also calls getButtonStatus, which re-fetches the allowed actions and enables
 * buttons and sets their click targets to match. convert fills one row per segment and hands the
 * row's data to its MySegmentButtons.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseListActivity;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.MySegmentButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SegmentOrderListActivity extends BaseListActivity<MySegmentOrder> {
    public static final String EXTRA_ITEM = "item";
    @Override
    public String getApi() {
        return "https://app.freight.example/api/V1_0_6_3/order/segmentList";
    }

    @Override
    public int getItemId() {
        return R.layout.item_my_segment_order;
    }
    MyOrderModel item;
    /**
     * Lookup table that turns a segment_type code into the display name shown in each row.
     */
    private final BottomDialogUtil.CheckModel fenduanTypeModel = BottomDialogUtil.FenduanTypeModel();

    @Override
    public void convert(BaseViewHolder helper, MySegmentOrder item) {
        // 时间
        helper.setText(R.id.tvTime, StringUtils.getDateToString(item.getCreated_at()));
        helper.setText(R.id.segmentId, "分段编号：" + item.getSegment_code());
        helper.setText(R.id.segmentType, StringUtils.isEmpty(item.getSegment_type()) ? "暂无" : BottomDialogUtil.getModelName(fenduanTypeModel, item.getSegment_type()));
        helper.setText(R.id.tvStartName, item.getSend_name());
        helper.setText(R.id.tvStartMobile, item.getSend_mobile());
        helper.setText(R.id.tvEndName, item.getReceive_name());
        helper.setText(R.id.tvEndMobile, item.getReceive_mobile());
        // A status code divided by 10 picks the label: "20" gives index 2, "进行中"; codes 0–9 give
        // the empty label. A non-numeric code or a quotient of 4 or more throws, is caught, and
        // leaves the status text unchanged.
        try {
            helper.setText(R.id.tvStatus, statusName[Integer.parseInt(item.getSegment_status()) / 10]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blank fields are replaced on the model itself, so the "--" placeholder stays in the item
        // after binding.
        if (StringUtils.isEmpty(item.getDriver())) {
            item.setDriver("--");
        }
        if (StringUtils.isEmpty(item.getCarrier())) {
            item.setCarrier("--");
        }
        if (StringUtils.isEmpty(item.getCarrier_name())) {
            item.setCarrier_name("--");
        }
        helper.setText(R.id.tvDriver, item.getDriver());
        helper.setText(R.id.tvCarrier, item.getCarrier());
        helper.setText(R.id.tvOrgan, item.getCarrier_name());

        // The segment buttons get the row's adapter position along with the row's data.
        MySegmentButtons segmentButtons = helper.getView(R.id.segmentButtons);
        segmentButtons.setItemPosition(helper.getAdapterPosition());
        segmentButtons.setDataFromDetails(item);
    }

    @Override
    public void initView() {
        loadMore = false;
        // The intent must carry the order model under EXTRA_ITEM, because its code and id are read
        // right away. order_code goes into params before super.initView() runs.
        item = (MyOrderModel) getIntent().getSerializableExtra(EXTRA_ITEM);
        order_code = item.getOrder_code();
        order_id = item.getId();
        params.put("order_code", order_code);
        super.initView();
        getCenter_txt().setText("运输分段");
        mSwipeRefresh.setBackground(new ColorDrawable(Color.parseColor("#F7F8F9")));

        View view = View.inflate(context, R.layout.bottom_segment, null);
        buttonToCarrier = view.findViewById(R.id.buttonToCarrier);
        buttonToInner = view.findViewById(R.id.buttonToInner);

        // Both buttons stay disabled until a canSegment response enables them.
        buttonToCarrier.setEnabled(false);
        buttonToInner.setEnabled(false);

        addToBottomContainer(view);
    }

    String order_code;
    /**
     * Indexed by segment status divided by 10, as done in convert.
     */
    String[] statusName = {"", "待处理", "进行中", "已收货"};
    private Button buttonToCarrier;
    private Button buttonToInner;
    String order_id;


    /**
     * Posts order_code and reads the returned allow list. Any of "1" to "4" enables the inner
     * button, and "5" or "6" enables the carrier button. Each button launches SegmentOrderActivity
     * with its own mode string. A button not allowed is disabled again, so a later reload can turn
     * off one that was on. AntiShake makes rapid repeated taps return early.
     */
    private void getButtonStatus() {
        OkGo.<CanSegmentOrderModel>post("https://app.freight.example/api/V1_0_6_3/order/canSegment")
                .params("order_code", order_code)
                .execute(new AesCallBack<CanSegmentOrderModel>(context, false) {
                    @Override
                    public void onSuccess(Response<CanSegmentOrderModel> response) {
                        super.onSuccess(response);
                        List<String> allow = response.body().getAllow();
                        if (allow.contains("1") || allow.contains("2") || allow.contains("3") || allow.contains("4")) {
                            buttonToInner.setEnabled(true);

                            buttonToInner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (AntiShake.check(SegmentOrderListActivity.this)) {
                                        return;
                                    }
                                    SegmentOrderActivity.startSegmentOrderActivity(context, "inner", order_id, item, -1);
                                }
                            });
                        } else {
                            buttonToInner.setEnabled(false);
                        }
                        if (allow.contains("5") || allow.contains("6")) {
                            buttonToCarrier.setEnabled(true);

                            buttonToCarrier.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (AntiShake.check(SegmentOrderListActivity.this)) {
                                        return;
                                    }
                                    SegmentOrderActivity.startSegmentOrderActivity(context, "carrier", order_id, item, -1);
                                }
                            });
                        } else {
                            buttonToCarrier.setEnabled(false);
                        }
                    }
                });
    }

    @Override
    public void getListData() {
        // The button state is refreshed each time the list reloads, not only when the activity
        // opens.
        super.getListData();
        getButtonStatus();
    }
}
