/*
 * Shows the freight and settlement details of one loading order as titled sections of label/value
 * rows in a pull-to-refresh list. initView reads the order model passed through newInstance, takes
 * its cargo_loading_id, attaches the adapter and fetches once. Every pull-to-refresh, and every
 * reload call through autoRefresh, repeats the same POST. On success the response becomes a
 * freight section and, when the response has a non-empty checkout value, a settlement section,
 * after which the adapter is told to redraw. The nested classes describe the JSON that Gson maps
 * the response onto.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.FragmentBaseInfo;
import cn.lansabex.tms_huozhu.utils.ReloadData;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReloadData so that a host can push a new order model and trigger a refetch through
 * the refresh layout.
 */
public class FragmentLoadingBalanceList extends BaseFragment implements ReloadData<MyLoadingOrderDetailsModel> {

    @BindView(R.id.balanceRecycler)
    RecyclerView balanceRecycler;
    /**
     * List adapter reused from the transport-order screen; it is given addOrderModels once in
     * initView and redraws from it after each fetch.
     */
    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    /**
     * One entry per displayed section, each holding a title and its rows; it is cleared and
     * refilled in place on every successful response instead of being replaced.
     */
    List<AddOrderModel> addOrderModels = new ArrayList<>();

    /**
     * Order id sent as the only request parameter and passed on to the paid-records screen; it is
     * set once in initView.
     */
    String cargo_loading_id;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;

    MyLoadingOrderDetailsModel detailsModel;

    @Override
    public int getResId() {
        return R.layout.fragment_trans_detail_balance_info;
    }

    /**
     * Stores the order model under the "data" key that initView reads back, so the fragment must
     * be created here rather than with a bare constructor.
     */
    public static FragmentLoadingBalanceList newInstance(MyLoadingOrderDetailsModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        FragmentLoadingBalanceList fragment = new FragmentLoadingBalanceList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // getArguments() is null for an instance not built by newInstance, and this line would
        // then fail.
        detailsModel = (MyLoadingOrderDetailsModel) getArguments().getSerializable("data");
        cargo_loading_id = detailsModel.getCargo_loading_id();
        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(addOrderModels);
        balanceRecycler.setAdapter(adapter);
        // The first fetch happens here instead of in loadData, which is left empty.
        generateBaseInfo();
        mSmartRefresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled, because one request returns the whole page and there
        // is nothing to page through.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                generateBaseInfo();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the request is issued directly from generateBaseInfo.
        return null;
    }

    @Override
    protected void loadData() {

    }

    private void generateBaseInfo() {
        // Posts cargo_loading_id and lets the callback drive the UI: onStart shows progress,
        // onFinish hides it, onError ends the refresh as failed, and onSuccess rebuilds the
        // sections.
        OkGo.<CargoLoadingCheckout>post("https://app-api.example/api/V1_0_6_3/app/cargoLoadingCheckout")
                .params("cargo_loading_id", cargo_loading_id)
                .execute(new AesCallBack<CargoLoadingCheckout>(getActivity(), false) {
                    @Override
                    public void onError(Response<CargoLoadingCheckout> response) {
                        super.onError(response);
                        mSmartRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onStart(Request<CargoLoadingCheckout, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<CargoLoadingCheckout> response) {
                        super.onSuccess(response);
                        mSmartRefresh.finishRefresh(true);
                        // Clearing first keeps repeated refreshes from stacking duplicate
                        // sections.
                        addOrderModels.clear();

                        List<AddOrderItemModel> pickGoodsList = new ArrayList<>();
                        CargoLoadingCheckout data = response.body();
                        CargoLoadingCheckout.FreightBean freight = data.getFreight();
                        String[] freight_s = {"运单运费累计", "运单平均分摊", "运单重量分摊"};
                        try {
                            // The compute mode is used as an index into the three labels, so mode
                            // "2" shows the third label; a non-numeric or out-of-range mode
                            // throws, is logged, and the row is simply left out.
                            pickGoodsList.add(new AddOrderItemModel("计算方式", freight_s[Integer.parseInt(freight.getDriver_freight_compute_mode())]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Mode "0" has no share time, so the formatted avg_time row appears only
                        // for the other modes.
                        if (!freight.getDriver_freight_compute_mode().equals("0")) {
                            pickGoodsList.add(new AddOrderItemModel("分摊时间", StringUtils.getDateToString(freight.getAvg_time())));
                        }
                        pickGoodsList.add(new AddOrderItemModel("应付司机运费", freight.getDriver_freight()));
                        // 核销方式为"1"（直接核销）时不显示服务费总额
                        boolean self = false;
                        // checkout is declared as Object, so Gson produces a LinkedTreeMap for a
                        // JSON object and a String for a JSON string; the cast is attempted only
                        // when the text form is non-empty.
                        if (!StringUtils.isEmpty(data.checkout.toString())) {
                            // Calling equals on the literal makes a missing write_off_mode key
                            // count as false instead of throwing.
                            self = "1".equals(((LinkedTreeMap) data.checkout).get("write_off_mode"));
                        }
                        if (!freight.getCargo_loading_type().equals("0") && !self) {
                            pickGoodsList.add(new AddOrderItemModel("服务费总额", freight.getService_fee()));
                        }
                        // For loading type "0" the total shown is the driver freight; for any
                        // other type it is freight_sum.
                        if (freight.getCargo_loading_type().equals("0")) {
                            pickGoodsList.add(new AddOrderItemModel("运费总额", freight.getDriver_freight()));

                        } else {
                            pickGoodsList.add(new AddOrderItemModel("运费总额", freight.getFreight_sum()));
                        }
                        // freight_custom is a JSON array encoded inside a string field, so it
                        // needs a second parse into name/value pairs.
                        if (!StringUtils.isEmpty(freight.getFreight_custom())) {
                            try {
                                // A malformed string makes fromJson throw before the loop starts,
                                // so no custom rows are added and the error is only logged.
                                List<FreightCustomModel> customList = new Gson().fromJson(freight.getFreight_custom(), new TypeToken<List<FreightCustomModel>>() {
                                }.getType());
                                for (int i = 0; i < customList.size(); i++) {
                                    FreightCustomModel customModel = customList.get(i);
                                    // An empty value is shown as the placeholder text rather than
                                    // as a blank cell.
                                    if (StringUtils.isEmpty(customModel.value))
                                        pickGoodsList.add(new AddOrderItemModel(customModel.name, "暂无"));
                                    else
                                        pickGoodsList.add(new AddOrderItemModel(customModel.name, customModel.value));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The freight section is always added, even when some of its rows were
                        // skipped above.
                        addOrderModels.add(new AddOrderModel("运费信息", pickGoodsList));

                        // Same non-empty guard as the write-off check above; an empty checkout
                        // value leaves the page with the freight section only.
                        if (!StringUtils.isEmpty(data.checkout.toString())) {
                            LinkedTreeMap checkoutMap = (LinkedTreeMap) data.checkout;
                            List<AddOrderItemModel> receivingGoodsList = new ArrayList<>();
                            receivingGoodsList.add(new AddOrderItemModel("结算单号", (String) checkoutMap.get("checkout_sn")));
                            try {
                                String[] checkout_s = {"未核销", "直接核销", "支付核销"};
                                // Write-off mode code "0", "1" or "2" picks one of the three
                                // labels; a missing key makes parseInt(null) throw, and a
                                // non-string value makes the cast throw, and either way the row is
                                // skipped.
                                receivingGoodsList.add(new AddOrderItemModel("核销方式", checkout_s[Integer.parseInt((String) checkoutMap.get("write_off_mode"))]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String[] checkout_s = {"未核销", "部分核销", "已核销"};
                                // Status codes are mapped the same way with their own three
                                // labels, and the same failure rule applies.
                                receivingGoodsList.add(new AddOrderItemModel("核销状态", checkout_s[Integer.parseInt((String) checkoutMap.get("checkout_status"))]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            receivingGoodsList.add(new AddOrderItemModel("关联配载单数", (String) checkoutMap.get("cargo_loading_count")));
                            try {
                                // Unlike the coded rows, a failed date conversion still adds the
                                // row, showing the placeholder text.
                                receivingGoodsList.add(new AddOrderItemModel("生成时间", StringUtils.getDateToString((String) checkoutMap.get("created_at"))));
                            } catch (Exception e) {
                                receivingGoodsList.add(new AddOrderItemModel("生成时间", "暂无"));
                            }
                            receivingGoodsList.add(new AddOrderItemModel("应付金额", (String) checkoutMap.get("total_money")));
                            AddOrderItemModel model;
                            // Paid amount is the one interactive row: it is drawn in red and a tap
                            // opens CheckOutListActivity for this order, unless AntiShake.check
                            // reports true, in which case the tap is ignored.
                            receivingGoodsList.add(model = new AddOrderItemModel(false, "payed_money", "已付金额", (String) checkoutMap.get("payed_money"), "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (AntiShake.check(getActivity())) {
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), CheckOutListActivity.class);
                                    intent.putExtra("cargo_loading_id", cargo_loading_id);
                                    startActivity(intent);
                                }
                            }, true).appendOthers("text-color", "#FF0909"));
                            model.setKey_value((String) checkoutMap.get("payed_money"));
                            // Each part of the actual payment defaults to zero, because a missing
                            // key makes the BigDecimal constructor throw and the catch keeps the
                            // zero.
                            BigDecimal actually_payed_service_fee = BigDecimal.ZERO;
                            try {
                                actually_payed_service_fee = new BigDecimal((String) checkoutMap.get("actually_payed_service_fee"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BigDecimal actually_payed_money = BigDecimal.ZERO;
                            try {
                                actually_payed_money = new BigDecimal((String) checkoutMap.get("actually_payed_money"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Actual paid is money plus service fee, rounded half-up to two
                            // decimals: "100.5" plus "2.345" gives 102.845, shown as "102.85";
                            // with only money present, "80" gives "80.00".
                            receivingGoodsList.add(new AddOrderItemModel("实付金额", actually_payed_money.add(actually_payed_service_fee).setScale(2, RoundingMode.HALF_UP).toPlainString()));
                            receivingGoodsList.add(new AddOrderItemModel("未付金额", (String) checkoutMap.get("non_pay_money")));
                            receivingGoodsList.add(new AddOrderItemModel("结算方姓名", (String) checkoutMap.get("checkout_object_name")));
                            receivingGoodsList.add(new AddOrderItemModel("结算方联系电话", (String) checkoutMap.get("checkout_object_mobile")));
                            addOrderModels.add(new AddOrderModel("结算信息", receivingGoodsList));

                        }

                        // Redraws the list from the rebuilt addOrderModels.
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    /**
     * Stores the new model, then autoRefresh fires the listener set in initView, which runs
     * generateBaseInfo again.
     */
    @Override
    public void reload(MyLoadingOrderDetailsModel data) {
        this.detailsModel = data;
        mSmartRefresh.autoRefresh();
    }

    /**
     * Gson fills name and value from each element of the freight_custom array by field name.
     */
    private static class FreightCustomModel implements Serializable {
        String name;
        String value;
        String no;
    }

    /**
     * Response body for the checkout request; onSuccess reads freight through getters and checkout
     * by key.
     */
    public static class CargoLoadingCheckout implements Serializable {

        private FreightBean freight;
        /**
         * Declared as Object so that either an object or a string from the server can be
         * deserialized; onSuccess tells the two apart by their text form.
         */
        private Object checkout;
        private List<WriteListBean> writeList;

        public FreightBean getFreight() {
            return freight;
        }

        public void setFreight(FreightBean freightBean) {
            this.freight = freightBean;
        }


        public List<WriteListBean> getWriteList() {
            return writeList;
        }

        public void setWriteList(List<WriteListBean> writeListBeans) {
            this.writeList = writeListBeans;
        }

        /**
         * All values, codes included, arrive as strings, so onSuccess compares codes such as "0"
         * as text and parses them only to index label arrays.
         */
        public static class FreightBean implements Serializable {
            private String cargo_loading_type;
            private String driver_freight_compute_mode;
            private String avg_time;
            private String driver_freight;
            private String service_fee;
            private String freight_sum;
            private String freight_custom;

            /**
             * Builds a FreightBean from a standalone JSON string with a fresh Gson instance.
             */
            public static FreightBean objectFromData(String str) {

                return new Gson().fromJson(str, FreightBean.class);
            }

            public String getCargo_loading_type() {
                return cargo_loading_type;
            }

            public void setCargo_loading_type(String cargo_loading_type) {
                this.cargo_loading_type = cargo_loading_type;
            }

            public String getDriver_freight_compute_mode() {
                return driver_freight_compute_mode;
            }

            public void setDriver_freight_compute_mode(String driver_freight_compute_mode) {
                this.driver_freight_compute_mode = driver_freight_compute_mode;
            }

            public String getAvg_time() {
                return avg_time;
            }

            public void setAvg_time(String avg_time) {
                this.avg_time = avg_time;
            }

            public String getDriver_freight() {
                return driver_freight;
            }

            public void setDriver_freight(String driver_freight) {
                this.driver_freight = driver_freight;
            }

            public String getService_fee() {
                return service_fee;
            }

            public void setService_fee(String service_fee) {
                this.service_fee = service_fee;
            }

            public String getFreight_sum() {
                return freight_sum;
            }

            public void setFreight_sum(String freight_sum) {
                this.freight_sum = freight_sum;
            }

            public String getFreight_custom() {
                return freight_custom;
            }

            public void setFreight_custom(String freight_custom) {
                this.freight_custom = freight_custom;
            }
        }

        /**
         * Fields follow the keys that onSuccess reads from the checkout map, such as checkout_sn,
         * write_off_mode and payed_money.
         */
        public static class CheckOut implements Serializable {
            private String checkout_sn;
            private String checkout_company_id;
            private String company_name;
            private String checkout_time;
            private String total_money;
            private String payed_money;
            private String actually_payed_money;
            private String actually_payed_service_fee;
            private String non_pay_money;
            private String checkout_object_mobile;
            private String checkout_object_name;
            private String checkout_object_type;
            private String checkout_status;
            private String write_off_mode;
            private String cargo_loading_count;
            private String created_at;
        }

        /**
         * One write-off record; unlike the string codes elsewhere, its time is a long and its pay
         * mode an int, so Gson expects JSON numbers for them.
         */
        public static class WriteListBean implements Serializable {
            private String write_off_sn;
            private long write_off_time;
            private String write_off_money;
            private String payed_total_money;
            private String non_pay_total_money;
            private int pay_mode;
            private String bank_name;
            private String bank_card_no;
            private String handler_id;
            private String nickname;

            public String getWrite_off_sn() {
                return write_off_sn;
            }

            public void setWrite_off_sn(String write_off_sn) {
                this.write_off_sn = write_off_sn;
            }

            public long getWrite_off_time() {
                return write_off_time;
            }

            public void setWrite_off_time(long write_off_time) {
                this.write_off_time = write_off_time;
            }

            public String getWrite_off_money() {
                return write_off_money;
            }

            public void setWrite_off_money(String write_off_money) {
                this.write_off_money = write_off_money;
            }

            public String getPayed_total_money() {
                return payed_total_money;
            }

            public void setPayed_total_money(String payed_total_money) {
                this.payed_total_money = payed_total_money;
            }

            public String getNon_pay_total_money() {
                return non_pay_total_money;
            }

            public void setNon_pay_total_money(String non_pay_total_money) {
                this.non_pay_total_money = non_pay_total_money;
            }

            public int getPay_mode() {
                return pay_mode;
            }

            public void setPay_mode(int pay_mode) {
                this.pay_mode = pay_mode;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getBank_card_no() {
                return bank_card_no;
            }

            public void setBank_card_no(String bank_card_no) {
                this.bank_card_no = bank_card_no;
            }

            public String getHandler_id() {
                return handler_id;
            }

            public void setHandler_id(String handler_id) {
                this.handler_id = handler_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
