/*
 * Lets the user pick one existing cargo-loading list and append the waybill passed in the intent
 * to it. Rows are bound in convert, where a tap on an enabled row makes it the only checked one.
 * The confirm button runs addToLoadingList, which takes the first checked row and posts its
 * cargo_loading_sn with waybill_code. On success it picks refresh arguments from that row's status
 * and closes the screen.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.MyLoadingOrderModel;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class AddToLoadingOrderListActivity extends BaseListActivity<MyLoadingOrderModel> {
    public static final String EXTRAS_CODE = "code";

    @Override
    public String getApi() {
        return "https://app.freight.example/api/V1_0_6_3/waybill/cargoLoadingList";
    }

    @Override
    protected boolean WrapNum() {
        return true;
    }

    @Override
    public int getItemId() {
        return R.layout.item_add_to_loading;
    }

    @Override
    public void convert(BaseViewHolder helper, final MyLoadingOrderModel item) {
        ImageView bg = helper.getView(R.id.bg);
        // Enabled rows show a checked or unchecked background and coloured text. Disabled rows get
        // a disabled background and grey text whatever their checked flag.
        if (item.isEnable()) {
            if (item.isChecked()) {
                bg.setImageResource(R.drawable.bg_add_to_tran_order_checked);
            } else {
                bg.setImageResource(R.drawable.bg_add_to_tran_order_unchecked);
            }
            helper.setTextColor(R.id.orderCnt, Color.parseColor("#010101"));
            helper.setTextColor(R.id.tvMoney, Color.parseColor("#FF8C2B"));
            helper.setTextColor(R.id.tv1, Color.parseColor("#FF8C2B"));
        } else {
            bg.setImageResource(R.drawable.bg_add_to_tran_order_disable);
            helper.setTextColor(R.id.orderCnt, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tvMoney, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv1, Color.parseColor("#999999"));
        }
        helper.setText(R.id.tvOrderId, "配载单号:"+item.getCargo_loading_sn());
        helper.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
        helper.setText(R.id.tvStartAddress, item.getDeparture_place());
        helper.setText(R.id.tvEndAddress, item.getDestination());
        helper.setText(R.id.tvMoney, item.getDriver_freight());

        String cntString = "已有" + item.getWaybill_count() + "个运单";
        SpannableString spannableString = new SpannableString(cntString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(item.isEnable() ? Color.parseColor("#FF0909") : Color.parseColor("#999999"));
        // The span skips the 2-character prefix "已有" and the 3-character suffix "个运单", so only the
        // count is coloured. For example, a count of 12 gives "已有12个运单", length 7, and the span
        // covers indices 2 to 4, which is "12".
        spannableString.setSpan(colorSpan, 2, cntString.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.orderCnt, spannableString);

        // Each area string must split on commas into at least three parts. Fewer parts, or a null
        // string, throws, is caught, and leaves both city labels blank.
        helper.setText(R.id.tvStartCity, "");
        helper.setText(R.id.tvEndCity, "");
        try {
            String[] arr1 = item.getDeparture_place_area().split(",");
            String[] arr2 = item.getDestination_area().split(",");

            helper.setText(R.id.tvStartCity, StringUtils.formatAddress(arr1[0], arr1[1], arr1[2]));
            helper.setText(R.id.tvEndCity, StringUtils.formatAddress(arr2[0], arr2[1], arr2[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old state is saved before every row is cleared. Tapping the checked row
                // unchecks it and leaves nothing selected, while tapping another row makes it the
                // only selection. Taps on disabled rows do nothing.
                if (item.isEnable()){
                    boolean temp = item.isChecked();
                    for (int i = 0; i< myOrderModels.size(); i++) {
                        myOrderModels.get(i).setChecked(false);
                    }
                    item.setChecked(!temp);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    String waybill_code;
    @Override
    public void initView() {
        super.initView();

        // waybill_code is read only on confirm, so reading it after super.initView() is enough.
        waybill_code = getIntent().getStringExtra(EXTRAS_CODE);

        getCenter_txt().setText("添加至已有配载单");
        findViewById(R.id.confirmButton).setVisibility(View.VISIBLE);
        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(context)) {
                    return;
                }
                addToLoadingList();
            }
        });
    }

    /**
     * Status of the row chosen in addToLoadingList, read later in the success callback to pick the
     * refresh arguments.
     */
    String loading_status = "";
    private void addToLoadingList() {
        String code = "";
        loading_status = "";
        // Only the first checked row counts. With none checked, code stays empty, a toast asks for
        // a selection, and no request is sent.
        for (int i = 0; i < myOrderModels.size(); i++) {
            if (myOrderModels.get(i).isChecked()) {
                code = myOrderModels.get(i).getCargo_loading_sn();
                loading_status = myOrderModels.get(i).getStatus();
                break;
            }
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(context, "请勾选需要添加的车次");
            return;
        }
        OkGo.<List<String>>post("https://app.freight.example/api/V1_0_6_3/waybill/cargoLoadingAppend")
                .params("waybill_code", waybill_code)
                .params("cargo_loading_sn", code)
                .execute(new AesCallBack<List<String>>(context, false) {

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        ToastUtils.showShort(context, "添加成功");
                        // A status of "0" refreshes with arguments (1, 1) and any other status
                        // with (2, 1). The screen then finishes.
                        if(loading_status.equals("0")) {
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 1);
                        } else {
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, 2, 1);
                        }

                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Only passes the data to the base implementation.
     */
    @Override
    protected void formatData(List<MyLoadingOrderModel> data) {
        super.formatData(data);
    }
}
