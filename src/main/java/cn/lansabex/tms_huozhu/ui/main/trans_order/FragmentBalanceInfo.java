/*
 * Shows the settlement part of a transport order as grouped rows: driver freight, customer freight
 * and settlement status. The order model comes in through the fragment arguments. generateBaseInfo
 * turns it into three AddOrderModel groups held in the shared datas list, which the adapter
 * displays. Custom freight items for the driver and customer groups are fetched asynchronously and
 * appended to those groups' lists when they arrive, followed by a redraw. Pull-to-refresh fetches
 * the order again and rebuilds datas, and refresh and reload both trigger that path.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.model.FreightModel;
import cn.lansabex.tms_huozhu.utils.ReloadData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FragmentBalanceInfo extends BaseFragment implements ReloadData<TransOrderDetailsModel> {

    @BindView(R.id.balanceRecycler)
    RecyclerView balanceRecycler;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;

    /**
     * Reuses FragmentBaseInfo's adapter over datas; generateBaseInfo clears and refills that same
     * list in place, so the adapter never needs a new list.
     */
    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    List<AddOrderModel> datas = new ArrayList<>();
    /**
     * The order being shown; it is replaced by each successful refresh and by reload.
     */
    TransOrderDetailsModel detailsModel;

    /**
     * Stores the model under "data", which initView reads back; the fragment must be created this
     * way or getArguments is null there.
     */
    public static FragmentBalanceInfo newInstance(TransOrderDetailsModel baseInfoModel) {
        Bundle args = new Bundle();
        args.putSerializable("data", baseInfoModel);
        FragmentBalanceInfo fragment = new FragmentBalanceInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    public int getResId() {
        return R.layout.fragment_trans_detail_balance_info;
    }

    /**
     * Left empty: the data comes from the arguments and from pull-to-refresh instead.
     */
    @Override
    protected void loadData() {
    }


    @Override
    public void initView() {

        detailsModel = (TransOrderDetailsModel) getArguments().getSerializable("data");

        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(generateBaseInfo(detailsModel));
        balanceRecycler.setAdapter(adapter);


        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        // Refresh posts the waybill code with detail "1"; on success the new model replaces
        // detailsModel and generateBaseInfo rebuilds datas, while onFinish ends the progress and
        // the refresh animation on every outcome.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                OkGo.<TransOrderDetailsModel>post("https://app.example/api/V1_0_6_3/waybill/baseInfo")
                        .params("waybill_code", detailsModel.getWaybill_code())
                        .params("detail", "1")
                        .execute(new AesCallBack<TransOrderDetailsModel>(getActivity(), false) {
                            @Override
                            public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                                super.onStart(request);
                                FragmentBalanceInfo.this.onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<TransOrderDetailsModel> response) {
                                super.onSuccess(response);
                                detailsModel = response.body();
                                generateBaseInfo(detailsModel);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                FragmentBalanceInfo.this.onProgressEnd();
                                mSmartRefresh.finishRefresh();
                            }

                        });
            }
        });
    }

    /**
     * The null check skips the call before the views are bound, when mSmartRefresh is still null.
     */
    public void refresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.autoRefresh();
        }
    }


    /**
     * Builds the driver, customer and settlement groups in that order into datas and returns it.
     * The two freight-config requests run in the background and add rows to groups that are
     * already in datas.
     */
    private List<AddOrderModel> generateBaseInfo(TransOrderDetailsModel detailsModel) {
        datas.clear();
        List<AddOrderItemModel> sidBaseInfo = new ArrayList<>();
        sidBaseInfo.add(new AddOrderItemModel("应付司机运费", detailsModel.getAmount()));
        // When a service fee applies, the fee is money minus amount, rounded half-up to 2 places;
        // e.g. money "105.5" and amount "100" give "5.50". A value that does not parse makes
        // BigDecimal throw, and a placeholder row is shown instead.
        if (detailsModel.getHas_service_fee() == 1) {
            sidBaseInfo.add(new AddOrderItemModel("服务费率", detailsModel.getTax_rate()));
            try {
                BigDecimal subTotalBig = new BigDecimal(detailsModel.getMoney());
                BigDecimal subAmountBig = new BigDecimal(detailsModel.getAmount());
                BigDecimal serviceBig = subTotalBig.subtract(subAmountBig);
                sidBaseInfo.add(new AddOrderItemModel("服务费", serviceBig.setScale(2, RoundingMode.HALF_UP).toPlainString()));
            } catch (Exception e) {
                e.printStackTrace();
                sidBaseInfo.add(new AddOrderItemModel("服务费", "暂无"));
            }
        }
        sidBaseInfo.add(new AddOrderItemModel("运费总额", detailsModel.getMoney()));

        /*异步加载自定义运费项*/
        OkGo.<List<FreightModel>>post("https://app.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "1")
                .execute(new AesCallBack<List<FreightModel>>(getContext(), false) {
                    // Each config entry's number is used as the key "conf_" + no in the order's
                    // custom freight map, e.g. no "3" looks up "conf_3"; the remark row follows,
                    // and the placeholders are applied before the redraw.
                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        super.onSuccess(response);
                        List<FreightModel> data = response.body();
                        List<AddOrderItemModel> tempList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            String title = data.get(i).getName();
                            String keyValue = data.get(i).getNo();
                            tempList.add(new AddOrderItemModel(title, detailsModel.getCustom_freight().get("conf_" + keyValue)));
                        }
                        sidBaseInfo.addAll(tempList);
                        sidBaseInfo.add(new AddOrderItemModel(FragmentBalanceInfo.this.getContext(), "备注", detailsModel.getRemark(), true));

                        appendValue(sidBaseInfo);
                        adapter.notifyDataSetChanged();
                    }


                });
        // Fills placeholders for the rows available now; the response handler runs appendValue
        // again for the rows it adds later.
        appendValue(sidBaseInfo);
        // The group is added before the freight response arrives, so rows appended by the callback
        // show up inside this group.
        datas.add(new AddOrderModel("司机运费信息", sidBaseInfo));

        List<AddOrderItemModel> ydBaseInfo = new ArrayList<>();
        ydBaseInfo.add(new AddOrderItemModel("应收客户运费", detailsModel.getOrder_money()));
        OkGo.<List<FreightModel>>post("https://app.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "0")
                .execute(new AesCallBack<List<FreightModel>>(getContext(), false) {
                    // Same lookup as the driver group, but it reads the order's customer custom
                    // freight map and adds no remark row.
                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        super.onSuccess(response);
                        List<FreightModel> data = response.body();
                        List<AddOrderItemModel> tempList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            String title = data.get(i).getName();
                            String keyValue = data.get(i).getNo();
                            tempList.add(new AddOrderItemModel(title, detailsModel.getOrder_custom_freight().get("conf_" + keyValue)));
                        }
                        ydBaseInfo.addAll(tempList);
                        appendValue(ydBaseInfo);
                        adapter.notifyDataSetChanged();
                    }
                });

        appendValue(ydBaseInfo);
        datas.add(new AddOrderModel("客户运费信息", ydBaseInfo));

        List<AddOrderItemModel> ydsfInfo = new ArrayList<>();
        // Status "1" shows as not written off; any other value, including null, shows as written
        // off.
        ydsfInfo.add(new AddOrderItemModel("客户运费核销状态",
                "1".equals(detailsModel.getOrder_write_off_status()) ? "未核销" : "已核销"));


        // Index 0 is an empty label, and a status that fails to parse, such as null, falls back to
        // 0, so the row gets the placeholder later.
        String[] dsStatus = {"", "未收取", "已收取", "已核销"};
        int dsIndex;
        try {
            dsIndex = Integer.parseInt(detailsModel.getOrder_substitute_money_status());
        } catch (Exception e) {
            e.printStackTrace();
            dsIndex = 0;
        }
        ydsfInfo.add(new AddOrderItemModel("代收货款状态", dsStatus[dsIndex]));

        // Status 0, 1 and 2 map to not, partially and fully written off; a parse failure, a
        // missing cargo_loading or an index out of range falls to the catch, which leaves the row
        // empty.
        try {

            String[] str3 = {"未核销", "部分核销", "已核销"};
            int zz = Integer.parseInt(detailsModel.getCargo_loading().getCheck_status());
            ydsfInfo.add(new AddOrderItemModel("配载单核销状态", str3[zz]));
        } catch (Exception e) {
            e.printStackTrace();
            ydsfInfo.add(new AddOrderItemModel("配载单核销状态", ""));
        }


        // The row is added only if a name or a mobile is present; with both, e.g. name "A" and
        // mobile "123", it reads "A(123)".
        String object_name = detailsModel.getCargo_loading().getCheckout_object_name();
        if (!StringUtils.isEmpty(object_name) || !StringUtils.isEmpty(detailsModel.getCargo_loading().getCheckout_object_mobile())) {
            if (StringUtils.isEmpty(detailsModel.getCargo_loading().getCheckout_object_mobile())) {
                ydsfInfo.add(new AddOrderItemModel("配载单结算对象", object_name));
            } else {
                ydsfInfo.add(new AddOrderItemModel("配载单结算对象",
                        object_name + "(" + detailsModel.getCargo_loading().getCheckout_object_mobile() + ")"));
            }
        }

        appendValue(ydsfInfo);
        datas.add(new AddOrderModel("结算信息", ydsfInfo));

        return datas;
    }


    /**
     * Replaces empty content with a placeholder and leaves other rows untouched, so calling it
     * twice on one list changes nothing more.
     */
    private void appendValue(List<AddOrderItemModel> data) {
        for (int i = 0; i < data.size(); i++) {
            if (StringUtils.isEmpty(data.get(i).getContent())) {
                data.get(i).setContent("暂无");
            }
        }
    }

    /**
     * Stores the given model, then auto-refresh fetches the order again by its waybill code and
     * replaces the model once more.
     */
    @Override
    public void reload(TransOrderDetailsModel model) {
        this.detailsModel = model;
        mSmartRefresh.autoRefresh();
    }
}
