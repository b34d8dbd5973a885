/*
 * Shows the goods lines of a transport order as a list of labelled cards, and lets the user pull
 * down to fetch the order again. The order model arrives through the fragment arguments, and
 * initView builds the cards from it straight away. The refresh listener posts the waybill code,
 * replaces detailsModel with the response and rebuilds the cards. refresh and reload both start
 * that same pull-to-refresh flow from code, so every update ends in generateGoodsOrderInfo.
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
import cn.lansabex.tms_huozhu.ui.main.order.FragmentDetails;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.ReloadData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentGoodsInfo extends BaseFragment implements ReloadData<TransOrderDetailsModel> {

    @BindView(R.id.otherRecycler)
    RecyclerView otherRecycler;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;

    TransOrderDetailsModel detailsModel;

    /**
     * Stores the model as a Serializable under the key "data", which initView reads back; a
     * fragment created without this factory has no arguments for initView to read.
     */
    public static FragmentGoodsInfo newInstance(TransOrderDetailsModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        FragmentGoodsInfo fragment = new FragmentGoodsInfo();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No presenter is used; the fetch is done directly in the refresh listener.
     */
    @Override

    protected BasePresenter initPresenter() {
        return null;
    }
    @Override
    public void initView() {
        detailsModel = (TransOrderDetailsModel) getArguments().getSerializable("data");
        generateGoodsOrderInfo();

        // Only pull-down refresh is enabled and load-more is switched off, so the listener below
        // is the single way new data arrives.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Asks for the order with details for the waybill code of whatever model
                // detailsModel holds at that moment, so reload can point the next fetch at another
                // order.
                OkGo.<TransOrderDetailsModel>post("https://app.example/api/V1_0_6_3/waybill/baseInfo")
                        .params("waybill_code", detailsModel.getWaybill_code())
                        .params("detail", "1")
                        .execute(new AesCallBack<TransOrderDetailsModel>(getActivity(), false) {

                            @Override
                            public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                                super.onStart(request);
                                // The progress indicator shown here is hidden again in onFinish.
                                onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<TransOrderDetailsModel> response) {
                                super.onSuccess(response);
                                // The response replaces the whole model, and the cards are rebuilt
                                // from it.
                                detailsModel = response.body();
                                generateGoodsOrderInfo();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd();
                                // The refresh animation is stopped in the end-of-request callback
                                // rather than in onSuccess, so ending it does not depend on the
                                // response being handled.
                                mSmartRefresh.finishRefresh();
                            }
                        });
            }
        });

    }

    public void refresh() {
        // The view fields are null until the binding fills them and again after unbind, so outside
        // that window this call does nothing.
        if(mSmartRefresh != null)
            mSmartRefresh.autoRefresh();

    }

    /**
     * Turns each goods entry into one card of seven label/value rows, translating the category and
     * unit codes into display names through BottomDialogUtil lookups. Only the first card carries
     * a title with the total count: for three goods the titles are the counted header, then two
     * empty strings. An empty goods list yields an adapter with no cards.
     */
    private void generateGoodsOrderInfo() {
        List<AddOrderModel> datas = new ArrayList<>();
        for (int i = 0; i < detailsModel.getGoods().size(); i++) {
            TransOrderDetailsModel.GoodsBean goods = detailsModel.getGoods().get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", goods.getName());
            map.put("category", goods.getCategory());
            map.put("unit", goods.getUnit());
            map.put("unit_num", goods.getUnit_num());
            map.put("unit_weight", goods.getUnit_weight());
            map.put("unit_price", goods.getUnit_price());
            map.put("weight", goods.getWeight());


            List<AddOrderItemModel> values3 = new ArrayList<>();
            values3.add(new AddOrderItemModel("货物名称", goods.getName()));
            String goodsType = BottomDialogUtil.getModelName(BottomDialogUtil.GoodsTypeModel(getContext()), goods.getCategory());
            values3.add(new AddOrderItemModel("货物类型", goodsType));
            String weightType = BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), goods.getUnit());
            values3.add(new AddOrderItemModel("载重单位", weightType));
            values3.add(new AddOrderItemModel("货物数量", goods.getUnit_num()));
            // The unit weight is shown as the raw value followed by tonnes per the looked-up unit
            // name; for example, "2" with unit name X gives "2 吨/X".
            values3.add(new AddOrderItemModel("单位重量", goods.getUnit_weight() + " 吨/" + weightType));
            values3.add(new AddOrderItemModel("核算总重量(吨)", goods.getWeight()));
            // A missing unit price shows a placeholder instead of an empty cell.
            values3.add(new AddOrderItemModel("单价(元)", StringUtils.isEmpty(goods.getUnit_price()) ? "暂无" : goods.getUnit_price()));
            if(i == 0)
                datas.add(new AddOrderModel("货物信息(共" + detailsModel.getGoods().size() + "条)", values3));
            else
                datas.add(new AddOrderModel("", values3));
        }
        // A new adapter is set on every rebuild, so no change notification is needed.
        otherRecycler.setAdapter(new FragmentDetails.MyOrderInfoDetailAdapter(datas));

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void reload(TransOrderDetailsModel value) {
        // The new model is stored first so that the refresh it triggers fetches that model's
        // waybill code; the response then replaces it again. This must run while the view is
        // bound, because mSmartRefresh is used directly.
        detailsModel = value;
        mSmartRefresh.autoRefresh();
    }

    @Override
    public int getResId() {
        // Both tabs share this layout, which supplies the otherRecycler and mSmartRefresh ids.
        return R.layout.fragment_trans_detail_other_info;
    }

}
