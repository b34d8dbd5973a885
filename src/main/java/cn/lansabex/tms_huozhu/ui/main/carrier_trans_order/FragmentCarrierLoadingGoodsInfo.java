/*
 * Shows the goods of a carrier waybill in a pull-to-refresh list, one section per goods entry.
 * newInstance stores the detail model in the arguments, and initView reads it back, wires the
 * refresh listener and adapter, and renders it once without a network call. A pull, a tap on the
 * empty state, or reload posts the model's transfer code to the waybill detail endpoint. A
 * successful response replaces the model, clears the list and rebuilds it through generateData.
 * The data list and detailOrderModel are shared by these paths, so initView must run before any
 * refresh.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.FragmentBaseInfo;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.ReloadData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCarrierLoadingGoodsInfo extends BaseFragment implements ReloadData<MyCarrierTransDetailOrderModel> {

    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.order_list_recycler)
    RecyclerView mRecycler;

    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    /**
     * Sections handed to the adapter. generateData only appends, so callers clear it first;
     * otherwise every goods section would repeat.
     */
    List<AddOrderModel> data = new ArrayList<>();
    /**
     * Current waybill detail: set from the arguments, then replaced by reload and by each
     * successful response.
     */
    MyCarrierTransDetailOrderModel detailOrderModel;

    public static FragmentCarrierLoadingGoodsInfo newInstance(MyCarrierTransDetailOrderModel detailOrderModel) {
        //1、使用Bundle传递数据 (该类似于map)
        Bundle args = new Bundle();
        // Stored under the key "data", which initView reads back with the same key.
        args.putSerializable("data", detailOrderModel);
        //2、创建fragment实例
        FragmentCarrierLoadingGoodsInfo baseInfo = new FragmentCarrierLoadingGoodsInfo();
        //3、将Bundle数据保存到fragment中
        baseInfo.setArguments(args);
        return baseInfo;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_base_choose_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {
        // Must be set before generateData and before any refresh, since both dereference this
        // model and its goods list.
        detailOrderModel = (MyCarrierTransDetailOrderModel) getArguments().getSerializable("data");
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(true);
        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(data);
        mRecycler.setAdapter(adapter);
        // The first render uses the model from the arguments while data is still empty.
        generateData();
    }

    //获取运单详情
    private void getData() {
        OkGo.<MyCarrierTransDetailOrderModel>post("https://api.example/api/V1_0_6_3/carrierWaybill/detail")
            .params("transfer_code", detailOrderModel.getTransfer_code())
            .execute(new AesCallBack<MyCarrierTransDetailOrderModel>(getActivity(), false) {
                @Override
                public void onSuccess(Response<MyCarrierTransDetailOrderModel> response) {
                    super.onSuccess(response);
                    mSwipeRefresh.finishRefresh(true);
                    data.clear();
                    // The new model's goods list drives the rebuild, and its transfer code is used
                    // by the next refresh.
                    detailOrderModel = response.body();
                    generateData();
                }


                @Override
                public void onError(Response<MyCarrierTransDetailOrderModel> response) {
                    super.onError(response);
                    // On failure the previous goods stay on screen; only the refresh indicator
                    // ends as failed.
                    mSwipeRefresh.finishRefresh(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both success and error. The click listener restarts the refresh,
                    // which calls getData again.
                    EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSwipeRefresh.autoRefresh();
                        }
                    });
                }

            });
    }

    private void generateData() {
        // One section is added per goods entry, in list order; an empty goods list adds no
        // sections.
        for (int i = 0; i < detailOrderModel.getGoods().size(); i++) {
            MyCarrierTransDetailOrderModel.GoodsBean bean = detailOrderModel.getGoods().get(i);

            Map<String, String> goodsMap = new HashMap<>();
            goodsMap.put("name", bean.getName());
            goodsMap.put("category", bean.getCategory());
            goodsMap.put("unit", bean.getUnit());
            goodsMap.put("unit_num", bean.getUnit_num());
            goodsMap.put("unit_weight", bean.getUnit_weight());
            goodsMap.put("unit_price", bean.getUnit_price());
            goodsMap.put("weight", bean.getWeight());

            List<AddOrderItemModel> list = new ArrayList<>();
            // 保存货物信息
            list.add(new AddOrderItemModel("货物名称", bean.getName()));
            // Category and unit codes are turned into display names by looking them up in
            // BottomDialogUtil's goods-type and weight-type lists.
            String category = BottomDialogUtil.getModelName(BottomDialogUtil.GoodsTypeModel(getContext()), bean.getCategory());
            list.add(new AddOrderItemModel("货物类型", category));
            String unit = BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), bean.getUnit());
            list.add(new AddOrderItemModel("载重单位", unit));
            list.add(new AddOrderItemModel("货物数量", bean.getUnit_num()));
            // Built from the resolved unit name. For example, a unit_weight of "2" gives "2 吨/"
            // followed by that name.
            list.add(new AddOrderItemModel("单位重量", bean.getUnit_weight() + " 吨/" + unit));
            list.add(new AddOrderItemModel("核算总重量(吨)", bean.getWeight()));
            // Only the price falls back to 暂无; the other goods fields are shown as received.
            list.add(new AddOrderItemModel("单价(元)", StringUtils.isEmpty(bean.getUnit_price())?"暂无":bean.getUnit_price()));

            // Only the first section carries a title, with the total count (for example 货物信息(共3条)
            // for three goods). Later sections get an empty title, so they read as one group.
            if (i == 0) {
                data.add(new AddOrderModel("货物信息(共" + detailOrderModel.getGoods().size() + "条)", list));
            } else
                data.add(new AddOrderModel("", list));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reload(MyCarrierTransDetailOrderModel detailOrderModel) {
        this.detailOrderModel = detailOrderModel;
        mSwipeRefresh.autoRefresh();
    }
}
