/*
 * Shows a carrier waybill's carrier and site details as two titled sections in a pull-to-refresh
 * list. newInstance stores the detail model in the arguments, and initView reads it back, wires
 * the refresh listener and adapter, and renders it once without a network call. A pull, a tap on
 * the empty state, or reload posts the model's transfer code to the waybill detail endpoint. A
 * successful response replaces the model, clears the list and rebuilds it through generateData.
 * The data list and detailOrderModel are shared by all these paths, so initView must run before
 * any refresh.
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
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.ReloadData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentCarrierLoadingCarrierInfo extends BaseFragment implements ReloadData<MyCarrierTransDetailOrderModel> {

    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.order_list_recycler)
    RecyclerView mRecycler;

    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    /**
     * Sections handed to the adapter. generateData only appends to this list, so every rebuild
     * must clear it first, as onSuccess does; otherwise both sections would appear twice.
     */
    List<AddOrderModel> data = new ArrayList<>();
    /**
     * Current waybill detail: set from the arguments, then replaced by reload and by each
     * successful response.
     */
    MyCarrierTransDetailOrderModel detailOrderModel;

    public static FragmentCarrierLoadingCarrierInfo newInstance(MyCarrierTransDetailOrderModel detailOrderModel) {
        //1、使用Bundle传递数据 (该类似于map)
        Bundle args = new Bundle();
        // Stored under the key "data", which initView reads back with the same key.
        args.putSerializable("data", detailOrderModel);
        //2、创建fragment实例
        FragmentCarrierLoadingCarrierInfo baseInfo = new FragmentCarrierLoadingCarrierInfo();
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
        // Must be set before generateData below and before any refresh, since both dereference
        // this model.
        detailOrderModel = (MyCarrierTransDetailOrderModel) getArguments().getSerializable("data");
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Only pull-to-refresh is enabled; the list never pages.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(true);
        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(data);
        mRecycler.setAdapter(adapter);
        // The first render uses the model from the arguments. data is still empty at this point,
        // so no clear is needed.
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
                    // Replacing the model means the next refresh posts the transfer code from this
                    // response, not the one from the arguments.
                    detailOrderModel = response.body();
                    generateData();
                }


                @Override
                public void onError(Response<MyCarrierTransDetailOrderModel> response) {
                    super.onError(response);
                    // On failure the old model and list are kept; only the refresh indicator ends
                    // as failed.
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
        // 承运商信息
        List<AddOrderItemModel> list1 = new ArrayList<>();
        // A carrier type of "0" shows 个人, any other non-empty value shows 企业, and an empty one
        // shows 暂无.
        if(!StringUtils.isEmpty(detailOrderModel.getCarrier_type()))
            list1.add(new AddOrderItemModel("承运商类型", "0".equals(detailOrderModel.getCarrier_type()) ? "个人" : "企业"));
        else
            list1.add(new AddOrderItemModel("承运商类型", "暂无"));
        list1.add(new AddOrderItemModel("承运商名称", detailOrderModel.getCarrier_name()));
        list1.add(new AddOrderItemModel("承运商联系人", detailOrderModel.getCarrier_manager()));
        list1.add(new AddOrderItemModel("承运商联系电话", detailOrderModel.getCarrier_tel()));
        list1.add(new AddOrderItemModel("承运商地址", detailOrderModel.getCarrier_address()));
        data.add(new AddOrderModel("承运商信息", list1));


        // 站点信息
        List<AddOrderItemModel> list3 = new ArrayList<>();
        list3.add(new AddOrderItemModel("承运商站点", detailOrderModel.getCarrier_site_name()));
        list3.add(new AddOrderItemModel("站点联系人", detailOrderModel.getCarrier_site_manager()));
        list3.add(new AddOrderItemModel("站点联系电话", detailOrderModel.getCarrier_site_tel()));
        list3.add(new AddOrderItemModel("站点地址", detailOrderModel.getCarrier_site_address()));
        data.add(new AddOrderModel("站点信息", list3));

        // Walks every item of every section now in data and puts 暂无 in place of empty content, for
        // example a missing site phone number.
        for(int i=0;i<data.size();i++){
            for(int j=0;j<data.get(i).getAddOrderItemModels().size();j++){
                if(StringUtils.isEmpty(data.get(i).getAddOrderItemModels().get(j).getContent()))
                        data.get(i).getAddOrderItemModels().get(j).setContent("暂无");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reload(MyCarrierTransDetailOrderModel detailOrderModel) {
        this.detailOrderModel = detailOrderModel;
        mSwipeRefresh.autoRefresh();
    }
}
