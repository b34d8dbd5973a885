/*
 * Edits the waybills of one loading order. The current list and the original list arrive as intent
 * extras. The current list is copied into waybillInfoBeans, which is also the adapter's backing
 * list, so each in-place edit shows after a notify. Rows let the user change a waybill's freight
 * or remove it, and the title button opens ChooseWaitTransOrderListActivity to add more. Every
 * change ends in setCount, which recomputes freights, totals the weight and sets the activity
 * result to the whole list. Because of this, the caller gets the latest list however this screen
 * is closed.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.FragmentBaseInfo;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderDetailsActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.view.ModifyButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qiniu.android.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配载运单明细
 */

public class TransOrderGoodsInfoDetailsListActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to take the waybills picked in the chooser.
     */
    private static final int RESULT_CHOOSE_TRANS_ORDER_SHEET = 111;
    BaseQuickAdapter adapter;
    public static final String EXTRAS_LIST_DATA = "list";
    //原配载单中的运单
    public static final String EXTRAS_LIST_OLD_DATA = "old_list";
    public static final String EXTRA_LOADING_ORDER_TYPE = "order_type";
    public static final String EXTRA_MODEL = "driver_freight_compute_mode";
    public static final String EXTRA_CHECK_STATUS = "check_status";
    public static final String EXTRA_LOADING_STATUS = "loading_status";
    public static final String EXTRA_FREIGHT = "driver_freight";

    TextView mTvTotalWeight;
    /**
     * Working list, shared by reference with the adapter and returned as the result. It is mutated
     * in place rather than replaced, so the adapter keeps seeing it.
     */
    ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> waybillInfoBeans = new ArrayList<>();
    //当前列表中有、原配载单中没有的运单号
    ArrayList<String> not_in_waybill_code = new ArrayList<>();
    //原配载单中有、当前列表中已没有的运单号
    ArrayList<String> in_waybill_code = new ArrayList<>();
    private String driver_freight_compute_mode = "";
    /**
     * The original list from EXTRAS_LIST_OLD_DATA. Both diff methods iterate it, so it must be
     * non-null before either runs.
     */
    List<MyLoadingOrderDetailsModel.WaybillInfoBean> oldData;
    private String check_status = "";
    private String loading_status = "";
    /**
     * Replaced in initView by the EXTRA_FREIGHT extra, which is null if the caller did not send
     * it.
     */
    private String driver_freight = "0";

    /**
     * For each current waybill, scans oldData for the same code and collects the codes it does not
     * find, joined with commas. For example, old [A,B] and current [B,C] give "C". A code that
     * appears twice in the current list and is absent from the old list is listed twice.
     */
    public String getNot_in_waybill_code() {
        not_in_waybill_code.clear();
        for (int i = 0; i < waybillInfoBeans.size(); i++) {
            boolean found = false;
            for (int j = 0; j < oldData.size(); j++) {
                if (waybillInfoBeans.get(i).getWaybill_code().equals(oldData.get(j).getWaybill_code())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                not_in_waybill_code.add(waybillInfoBeans.get(i).getWaybill_code());
            }
        }
        return StringUtils.join(not_in_waybill_code.toArray(new String[not_in_waybill_code.size()]), ",");
    }

    /**
     * Copies oldData, removes one matching entry for each current waybill, and joins the codes
     * left over. For example, old [A,B] and current [B,C] give "A". Because each match removes
     * only one entry, a code listed twice in old but once in current still appears once.
     */
    public String getIn_waybill_code() {
        in_waybill_code.clear();
        List<MyLoadingOrderDetailsModel.WaybillInfoBean> tempList = new ArrayList<>(oldData);
        for (int i = 0; i < waybillInfoBeans.size(); i++) {
            // The loop walks backwards and breaks at the first match, so remove(j) never shifts an
            // index still to be checked.
            for (int j = tempList.size() - 1; j >= 0; j--) {
                if (tempList.get(j).getWaybill_code().equals(waybillInfoBeans.get(i).getWaybill_code())) {
                    tempList.remove(j);
                    break;
                }
            }
        }

        for (int i = 0; i < tempList.size(); i++) {
            in_waybill_code.add(tempList.get(i).getWaybill_code());
        }

        return StringUtils.join(in_waybill_code.toArray(new String[in_waybill_code.size()]), ",");
    }


    @Override
    public void initView() {
        getCenter_txt().setText("运单明细");
        getRight_txt().setText("添加运单");
        // These extras are read as-is. The add-waybill click calls equals on the mode and check
        // status, so both extras must be present.
        driver_freight = getIntent().getStringExtra(EXTRA_FREIGHT);
        driver_freight_compute_mode = getIntent().getStringExtra(EXTRA_MODEL);
        check_status = getIntent().getStringExtra(EXTRA_CHECK_STATUS);
        loading_status = getIntent().getStringExtra(EXTRA_LOADING_STATUS);
        /**添加运单*/
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused only for this mode and check-status pair, the case the toast
                // message describes.
                if (driver_freight_compute_mode.equals("0") && check_status.equals("2")){
                    ToastUtils.showShort(context,"配载单为已核销，且计算方式为运单运费累计，不可操作");
                    return;
                }
                Intent intent = new Intent(context, ChooseWaitTransOrderListActivity.class);
                // Both diff strings are computed at click time, so they reflect any removals or
                // additions made so far on this screen.
                intent.putExtra("checked", waybillInfoBeans);
                intent.putExtra("in_waybill_code", getIn_waybill_code());
                intent.putExtra("not_in_waybill_code", getNot_in_waybill_code());
                intent.putExtra("order_type", getIntent().getStringExtra(EXTRA_LOADING_ORDER_TYPE));
                startActivityForResult(intent, RESULT_CHOOSE_TRANS_ORDER_SHEET);
            }
        });
        RecyclerView rvList = findViewById(R.id.recycler);
        mTvTotalWeight = findViewById(R.id.tvTotalWeight);
        // The intent lists are cast unchecked. A missing EXTRAS_LIST_DATA makes addAll throw.
        List<MyLoadingOrderDetailsModel.WaybillInfoBean> newData = (List<MyLoadingOrderDetailsModel.WaybillInfoBean>) getIntent().getSerializableExtra(EXTRAS_LIST_DATA);
        oldData = (List<MyLoadingOrderDetailsModel.WaybillInfoBean>) getIntent().getSerializableExtra(EXTRAS_LIST_OLD_DATA);
        waybillInfoBeans.addAll(newData);

        rvList.setAdapter(adapter = new BaseQuickAdapter<MyLoadingOrderDetailsModel.WaybillInfoBean, BaseViewHolder>(R.layout.item_trans_order_goods_sheet, waybillInfoBeans) {
            @Override
            protected void convert(BaseViewHolder helper, MyLoadingOrderDetailsModel.WaybillInfoBean item) {
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TransOrderDetailsActivity.class);

                        intent.putExtra("waybill_code", item.getWaybill_code());
                        intent.putExtra("waybill_enable_button", false);
                        startActivity(intent);
                    }
                });
                helper.setText(R.id.tvOrderId, "运单号:" + item.getWaybill_code());
                helper.setText(R.id.tvTime, cn.lansabex.core.utils.StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
                helper.setText(R.id.tvStartAddress, item.getAddresser_address());
                helper.setText(R.id.tvEndAddress, item.getConsignee_address());
                helper.setText(R.id.tvMoney, item.getFreight());

                // Status "10" is labelled by loading_status: "0" gives assigned and anything else
                // gives accepted. Other statuses starting with "3" count as accepted. The
                // remaining statuses are parsed as ints for FragmentBaseInfo.getStatusName, and a
                // null or non-numeric status lands in the catch, which leaves the label blank.
                if ("10".equals(item.getWaybill_status())) {
                    if ("0".equals(loading_status))
                        helper.setText(R.id.tvGoodStatus, "已指派");
                    else
                        helper.setText(R.id.tvGoodStatus, "已接单");
                } else {
                    try {
                        if (item.getWaybill_status().startsWith("3"))
                            helper.setText(R.id.tvGoodStatus, "已接单");
                        else
                            helper.setText(R.id.tvGoodStatus, FragmentBaseInfo.getStatusName(Integer.parseInt(item.getWaybill_status())));
                    } catch (Exception e) {
                        helper.setText(R.id.tvGoodStatus, "");
                    }
                }
                helper.setText(R.id.tvGoodTakeTime, "提货时间：" + cn.lansabex.core.utils.StringUtils.getDateToString(item.getTake_time_int(), "yyyy-MM-dd HH:mm"));
                String goodsName = item.getFirst_goods_name();
                // Names longer than 6 characters are cut to their first 6 plus "...". An
                // 8-character name therefore shows 6 characters followed by the ellipsis.
                if (goodsName.length() > 6) {
                    goodsName = goodsName.substring(0, 6) + "...";
                }
                String num = item.getFirst_goods_num();
                String weightType = item.getFirst_goods_unit();
                // The unit code is turned into its display name through the weight-type list from
                // BottomDialogUtil.
                helper.setText(R.id.tvGoodType, goodsName + "/" + num + BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), weightType));

                /**拆分地区*/
                helper.setText(R.id.tvStartCity, "");
                // Both city labels are cleared first because views are recycled. A failed parse
                // then leaves them blank instead of showing another row's cities.
                helper.setText(R.id.tvEndCity, "");
                try {
                    // The area fields are comma-separated as province,city,county. Fewer than
                    // three parts throws, which is caught and leaves the city text blank.
                    if (!cn.lansabex.core.utils.StringUtils.isEmpty(item.getAddresser_area())) {
                        String addresser_area[] = item.getAddresser_area().split(",");
                        String consignee_area[] = item.getConsignee_area().split(",");
                        helper.setText(R.id.tvStartCity, cn.lansabex.core.utils.StringUtils.formatAddress(addresser_area[0], addresser_area[1], addresser_area[2]));
                        helper.setText(R.id.tvEndCity, cn.lansabex.core.utils.StringUtils.formatAddress(consignee_area[0], consignee_area[1], consignee_area[2]));
                    } else {
                        helper.setText(R.id.tvStartCity, cn.lansabex.core.utils.StringUtils.formatAddress(item.getAddresser_province(), item.getAddresser_city(), item.getAddresser_county()));
                        helper.setText(R.id.tvEndCity, cn.lansabex.core.utils.StringUtils.formatAddress(item.getConsignee_province(), item.getConsignee_city(), item.getConsignee_county()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //改价与删除运单
                ModifyButtons modifyButtons = helper.getView(R.id.llOrderButtons);
                // Hands the compute mode and this waybill's status to ModifyButtons. setData is
                // called only after both listeners are attached.
                Map<String, String> data = new HashMap<>();
                data.put(EXTRA_MODEL, driver_freight_compute_mode);
                data.put("waybill_status", item.getWaybill_status());
                modifyButtons.setModifyDelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AntiShake.check(getActivity()))
                            return;
                        // The dialog starts from the current freight. On confirm, the bean itself
                        // is changed, the row is refreshed at its position at that moment, and
                        // setCount recomputes the totals and the result.
                        DiaUtils.showEditDriverPriceDialog(getActivity(), item.getFreight(), new DiaUtils.CallBackValue() {
                            @Override
                            public void ok(String value) {
                                item.setFreight(value);
                                notifyItemChanged(helper.getAdapterPosition());
                                setCount();

                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AntiShake.check(getActivity()))
                            return;
                        DiaUtils.showDia(context, "删除运单", "确定将该运单从配载单中移除吗？？？", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                // ArrayList.remove drops the first element equal to item. A full
                                // refresh follows because positions after it shift, and setCount
                                // then updates the total and the result.
                                waybillInfoBeans.remove(item);
                                adapter.notifyDataSetChanged();
                                setCount();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                });
                modifyButtons.setData(data);
            }
        });

        // Runs once at start so the freights follow the compute mode and a result is set even if
        // the user changes nothing.
        setCount();
        EmptyUtils.showEmptyDefault(context, adapter, null);
    }

    /**
     * Passes the mode, a model carrying driver_freight, and the list to
     * LoadingOrderEditActivity.setComputeMode, then redraws every row. It then sums the weights
     * and stores the list as the result. It needs adapter and mTvTotalWeight to be set, so
     * initView calls it only after both exist.
     */
    private void setCount() {
        LoadingOrderEditActivity.setComputeMode(driver_freight_compute_mode, new AddOrderItemModel("", driver_freight), waybillInfoBeans);
        adapter.notifyDataSetChanged();
        /**重量*/
        BigDecimal num = new BigDecimal(0);
        for (int i = 0; i < waybillInfoBeans.size(); i++) {
            // Each weight string is parsed by BigDecimal, so a null or non-numeric weight throws
            // here.
            num = num.add(new BigDecimal(waybillInfoBeans.get(i).getGoods_weight()));
        }
        // Rounds half-up to 6 decimals, then drops trailing zeros. For example, 1.5 plus 2.25
        // gives "3.75", and 2.0 plus 3.0 gives "5".
        String totalWeight = "总重量：" + num.setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "吨";
        SpannableString weightString = new SpannableString(totalWeight);
        // The span runs from index 4, after the four-character label "总重量：", up to length minus 1,
        // which excludes the final "吨". Only the number is coloured red.
        weightString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0909")), 4, totalWeight.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTotalWeight.setText(weightString);
        // The result is reset on every change, so finishing at any point returns the current list
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data", waybillInfoBeans);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns nothing here and leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CHOOSE_TRANS_ORDER_SHEET:
                    List<MyLoadingOrderDetailsModel.WaybillInfoBean> newData = (List<MyLoadingOrderDetailsModel.WaybillInfoBean>) data.getSerializableExtra("data");
                    // Picked waybills are inserted at the front. They are not checked against
                    // waybills already in the list.
                    waybillInfoBeans.addAll(0, newData);
                    adapter.notifyDataSetChanged();
                    setCount();
                    break;
            }
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_trns_order_goods_info_list;
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
