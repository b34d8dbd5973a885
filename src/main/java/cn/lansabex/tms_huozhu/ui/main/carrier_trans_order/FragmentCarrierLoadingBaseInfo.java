/*
 * Fills the first detail tab: an address header built from the first two address entries, and two
 * sections of labelled rows. The rows hold basic information, then other information that depends
 * on the waybill type. The detail model comes from the fragment arguments. Pulling to refresh asks
 * the detail endpoint again by transfer code and rebuilds the rows. reload from the activity
 * stores the new model and starts that same refresh. generateData refills the shared data list in
 * place and then notifies the adapter.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.FragmentBaseInfo;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.IndexAddressView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentCarrierLoadingBaseInfo extends BaseFragment implements ReloadData<MyCarrierTransDetailOrderModel> {
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.order_list_recycler)
    RecyclerView mRecycler;
    /**
     * The adapter holds this same list, so it is cleared and refilled but never replaced.
     */
    List<AddOrderModel> data = new ArrayList<>();
    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    /**
     * Set from the arguments in initView, and replaced by reload or by a successful refresh.
     */
    MyCarrierTransDetailOrderModel detailOrderModel;
    IndexAddressView addressView;

    /**
     * Passes the model through the arguments Bundle, so it survives the fragment being recreated.
     */
    public static FragmentCarrierLoadingBaseInfo newInstance(MyCarrierTransDetailOrderModel baseInfoModel) {
        Bundle args = new Bundle();
        args.putSerializable("data", baseInfoModel);
        FragmentCarrierLoadingBaseInfo fragment = new FragmentCarrierLoadingBaseInfo();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the contact, coordinates, address and adcode into a UserAddressModel for the header
     * view. The area is always set to an empty string.
     */
    public static UserAddressModel changeData(MyCarrierTransDetailOrderModel.AddressBean bean) {
        UserAddressModel model = new UserAddressModel();
        model.setMobile(bean.getMobile());
        model.setName(bean.getName());
        model.setLat(bean.getLat());
        model.setLng(bean.getLng());
        model.setAddress(bean.getAddress());
        model.setAdcode(bean.getAdcode());
        model.setArea("");
        return model;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // getArguments is only filled when the fragment is created through newInstance.
        detailOrderModel = (MyCarrierTransDetailOrderModel) getArguments().getSerializable("data");
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(true);
        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(data);
        mRecycler.setAdapter(adapter);
        addressView = new IndexAddressView(getContext());
        // Needs at least two address entries; index 0 and index 1 fill the header's two slots.
        addressView.setUserInfoModel(changeData(detailOrderModel.getAddress().get(0)), changeData(detailOrderModel.getAddress().get(1)));
        // The selection callback is left empty, so choosing in the header has no effect here.
        addressView.setActivity(this, true, (lng, model) -> {
        });
        // The header goes in before the first generateData, so it sits above both sections.
        adapter.addHeaderView(addressView);
        generateData();
    }

    @Override
    protected void loadData() {

    }

    private void getData() {
        OkGo.<MyCarrierTransDetailOrderModel>post("https://api.example/api/V1_0_6_3/carrierWaybill/detail")
                .params("transfer_code", detailOrderModel.getTransfer_code())
                .execute(new AesCallBack<MyCarrierTransDetailOrderModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onSuccess(response);
                        // Ends the refresh animation as successful before the rows are rebuilt
                        // from the new body.
                        mSwipeRefresh.finishRefresh(true);
                        detailOrderModel = response.body();
                        generateData();
                    }

                    @Override
                    public void onError(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onError(response);
                        mSwipeRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error. Tapping the empty view
                        // starts autoRefresh, which goes through the refresh listener back into
                        // getData.
                        EmptyUtils.showEmptyDefault(FragmentCarrierLoadingBaseInfo.this.getContext(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSwipeRefresh.autoRefresh();
                            }
                        });
                    }
                });
    }

    private void generateData() {
        // Clearing first keeps repeated calls from stacking duplicate sections.
        data.clear();
        addressView.setUserInfoModel(changeData(detailOrderModel.getAddress().get(0)), changeData(detailOrderModel.getAddress().get(1)));

        List<AddOrderItemModel> list = new ArrayList<>();
        list.add(new AddOrderItemModel("转单单号", detailOrderModel.getTransfer_code()));
        list.add(new AddOrderItemModel("订单号", detailOrderModel.getOrder_code()));
        list.add(new AddOrderItemModel("承运商运单号", detailOrderModel.getCarrier_waybill_num()));
        String carrier_waybill_status = detailOrderModel.getCarrier_waybill_status();
        // Maps the status code to the same labels as the list tabs. For example, "30" gives the
        // third label, and an unknown code gives an empty string, which the loop at the end turns
        // into the placeholder.
        String status = "10".equals(carrier_waybill_status) ? "待处理" :
                "20".equals(carrier_waybill_status) ? "进行中" :
                        "30".equals(carrier_waybill_status) ? "已收货" :
                                "40".equals(carrier_waybill_status) ? "回收站" :
                                        "";
        list.add(new AddOrderItemModel("转单状态", status));
        // A transfer time of "0" or empty shows the placeholder; any other value is formatted with
        // getDateToString's default pattern.
        if ("0".equals(detailOrderModel.getTransfer_time()) || StringUtils.isEmpty(detailOrderModel.getTransfer_time()))
            list.add(new AddOrderItemModel("转单时间", "暂无"));
        else
            list.add(new AddOrderItemModel("转单时间", StringUtils.getDateToString(detailOrderModel.getTransfer_time())));
        list.add(new AddOrderItemModel("创建时间", StringUtils.getDateToString(detailOrderModel.getCreated_at())));
        // A pickup time of "0" shows the placeholder; otherwise it is formatted to the minute as
        // yyyy-MM-dd HH:mm.
        if (detailOrderModel.getTake_time().equals("0")) {
            list.add(new AddOrderItemModel("提货时间", "暂无"));
        } else {
            list.add(new AddOrderItemModel("提货时间", StringUtils.getDateToString(detailOrderModel.getTake_time(), "yyyy-MM-dd HH:mm")));
        }
        // Type "5" is labelled as direct delivery, and every other type as transit.
        list.add(new AddOrderItemModel("分段类型", "5".equals(detailOrderModel.getCarrier_waybill_type()) ? "承运商直送 " : "承运商中转"));
        list.add(new AddOrderItemModel("组织机构", detailOrderModel.getOrganization_name()));
        // Only "1" marks the waybill abnormal; any other value, including empty, reads as normal.
        list.add(new AddOrderItemModel("运单异常状态", "1".equals(detailOrderModel.getReport_abnormal_status()) ? "异常" : "正常"));
        data.add(new AddOrderModel("基本信息", list));
        list = new ArrayList<>();
        // Only type "5" adds the collection amount, the receipt requirement and the receipt
        // copies. The requirement code is turned into its name through BottomDialogUtil, or shown
        // as the placeholder when empty.
        if ("5".equals(detailOrderModel.getCarrier_waybill_type())) {
            list.add(new AddOrderItemModel("代收货款", detailOrderModel.getOrder_substitute_money()));
            list.add(new AddOrderItemModel("回单要求", StringUtils.isEmpty(detailOrderModel.getOrder_receipt_require()) ? "暂无" : BottomDialogUtil.getModelName(BottomDialogUtil.BackRequireTypeModel(), detailOrderModel.getOrder_receipt_require())));
            list.add(new AddOrderItemModel("回单份数", detailOrderModel.getOrder_receipt_copies()));
        }
        if (StringUtils.isEmpty(detailOrderModel.getOrder_take_type())) {
            list.add(new AddOrderItemModel("提送类型", "暂无"));
        } else {
            // A take type of "1" means self pickup; any other non-empty value means delivery.
            list.add(new AddOrderItemModel("提送类型", "1".equals(detailOrderModel.getOrder_take_type()) ? "自提" : "送货"));
        }
        list.add(new AddOrderItemModel(getContext(), "备注", detailOrderModel.getOrder_remark(), true));
        data.add(new AddOrderModel("其他信息", list));
        // Any row left with empty content in either section gets the placeholder text.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getAddOrderItemModels().size(); j++) {
                if (StringUtils.isEmpty(data.get(i).getAddOrderItemModels().get(j).getContent())) {
                    data.get(i).getAddOrderItemModels().get(j).setContent("暂无");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_base_choose_list;
    }

    @Override
    public void reload(MyCarrierTransDetailOrderModel baseData) {
        detailOrderModel = baseData;
        mSwipeRefresh.autoRefresh();

    }

}
