/*
 * Lists waybills that can be added to a loading order, lets the user pick some, and hands the
 * picks back to the activity that opened this screen. initView copies the launching intent's
 * extras: the order type, the waybills already on the order and two waybill-code filters. Each row
 * shows the waybill code as a blue link that opens the waybill details, plus the time, addresses,
 * freight, cities, pick-up time and goods. The batch button checks the selection before it sets
 * RESULT_OK with the picks and finishes the activity.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderDetailsActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.BatchOrderButtons;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FragmentAddTransOrderList extends FragmentChoose<MyLoadingOrderDetailsModel.WaybillInfoBean> {
    /**
     * Waybills already on the order, as passed in under "checked". They count toward the
     * 10-waybill limit but are never sent back.
     */
    ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> checks = new ArrayList<>();
    String orderType = "";

    /**
     * Copies every extra of the caller's intent into the arguments and adds "index". The intent
     * must carry extras, because getExtras() returns null when it has none.
     */
    public static FragmentAddTransOrderList newInstance(int typeByIndex, Intent intent) {
        Bundle bundle = intent.getExtras();
        bundle.putInt("index", typeByIndex);
        FragmentAddTransOrderList fragment = new FragmentAddTransOrderList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // "checked" must be present, since addAll fails on a missing list. The two code filters go
        // into filterParams before super.initView() runs, so they are set when the base setup
        // runs.
        orderType = getArguments().getString("order_type");
        ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> toCheck = (ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean>) getArguments().getSerializable("checked");
        checks.addAll(toCheck);
        filterParams.put("in_waybill_code", getArguments().getString("in_waybill_code"));
        filterParams.put("not_in_waybill_code", getArguments().getString("not_in_waybill_code"));
        super.initView();
    }

    @Override
    protected void setBottomData(int count, List<String> postArr, ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> checked) {
        // For example, a count of 3 gives the label "已选3个".
        bottomView.setCount("已选" + count + "个", count);
        BatchOrderButtons.BatchOrderModel batchOrderModel = new BatchOrderButtons.BatchOrderModel(batchButtonType(), postArr, index, checked);
        bottomView.getmBatchButtons().setData(batchOrderModel);
        // The checks run in order: an empty selection stops first, then the size limit. Only the
        // newly picked list goes back, under "data".
        bottomView.getmBatchButtons().setButtonCallBack((buttonModelList, waybILLList) -> {
            if (checked.size() == 0) {
                ToastUtils.showShort(getActivity(), "请选择要添加的运单");
                return;
            }
            // The limit counts only for order type "1". For example, 7 existing plus 4 picked
            // makes 11, which is over 10 and is blocked; 6 plus 4 makes 10 and goes through.
            if (checks.size() + checked.size() > 10 && orderType.equals("1")) {
                ToastUtils.showShort(getActivity(), "配载单的运单数量最多为10条，无法操作");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", checked);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
    }

    @Override
    protected void convertWithNormal(BaseViewHolder helper, MyLoadingOrderDetailsModel.WaybillInfoBean item, ImageView ivImage, MyBaseOrderButtons bankView) {
        super.convertWithNormal(helper, item, ivImage, bankView);
        // Any exception ends binding for this row, so the fields after the failing step keep their
        // earlier values.
        try {
            String waybillCode = "运单号:" + item.getWaybill_code();
            //  超链接点击事件
            SpannableString sp = new SpannableString(waybillCode);
            // The span covers the whole text, including the "运单号:" prefix, so the full label opens
            // the details.
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4882ed"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    startDetails(item);
                }
            }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tv = (TextView) helper.getView(R.id.tvOrderId);
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(sp);
            helper.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
            helper.setText(R.id.tvStartAddress, item.getAddresser_address());
            helper.setText(R.id.tvEndAddress, item.getConsignee_address());
            // Zero stays as the shown value when the freight can't be parsed.
            BigDecimal bigDecimal = BigDecimal.ZERO;
            try {
                // A null freight throws, and the row then shows "0". Extra decimals are rounded
                // half up. For example, "12.5" shows "12.50" and "12.345" shows "12.35".
                bigDecimal = new BigDecimal(item.getFreight()).setScale(2, RoundingMode.HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.tvMoney, bigDecimal.toPlainString());
            helper.setText(R.id.tvStartCity, "");
            helper.setText(R.id.tvEndCity, "");
            try {
                // Both areas need at least three comma-separated parts. Otherwise both city labels
                // stay blank.
                String[] arr = item.getAddresser_area().split(",");
                String[] arr2 = item.getConsignee_area().split(",");
                helper.setText(R.id.tvStartCity, StringUtils.formatAddress(arr[0], arr[1], arr[2]));
                helper.setText(R.id.tvEndCity, StringUtils.formatAddress(arr2[0], arr2[1], arr2[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows on this screen show no per-order buttons, and every status reads "待处理".
            helper.getView(R.id.llOrderButtons).setVisibility(View.GONE);
            helper.setText(R.id.tvGoodStatus, "待处理");
            helper.setText(R.id.tvGoodTakeTime, "提货时间：" + StringUtils.getDateToString(item.getTake_time_int(),"yyyy-MM-dd HH:mm"));

            String name = item.getFirst_goods_name();
            // Names over six characters are cut to the first six plus "...". For example, an
            // eight-character name shows as its first six characters followed by "...".
            if (item.getFirst_goods_name().length() > 6) {
                name = item.getFirst_goods_name().substring(0, 6) + "...";
            }
            String num = item.getFirst_goods_num();
            String first_goods_unit = item.getFirst_goods_unit();
            // The unit code is turned into its display name through the WeightTypeModel list, then
            // joined as name/number+unit.
            helper.setText(R.id.tvGoodType, name + "/" + num + BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), first_goods_unit));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startDetails(MyLoadingOrderDetailsModel.WaybillInfoBean item) {
        // The details are opened read-only, with "waybill_enable_button" set to false, under
        // request code 12.
        Intent intent = new Intent(getContext(), TransOrderDetailsActivity.class);
        intent.putExtra("waybill_code", item.getWaybill_code());
        intent.putExtra("waybill_enable_button", false);
        startActivityForResult(intent, 12);
    }

    @Override
    public int getTypeByIndex() {
        return index;
    }

    @Override
    protected int batchButtonType() {
        // Type 5 goes into the BatchOrderModel built in setBottomData.
        return 5;
    }


    /**
     * Passes span clicks on to the wrapped listener and draws the text in the paint's link color
     * with no underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);

        }

        @Override
        public void updateDrawState(TextPaint ds) {//设置超链接文本颜色
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);//设置超链接文本是否添加下划线

        }
    }

    @Override
    public String getApi() {
        return "https://api.freight-app.example/api/V1_0_6_3/getWaybillList";
    }

    @Override
    public int getItemId() {
        // Row layout that convertWithNormal binds, including tvOrderId, tvMoney and the city
        // labels.
        return R.layout.item_trans_order_goods_sheet;
    }
}
