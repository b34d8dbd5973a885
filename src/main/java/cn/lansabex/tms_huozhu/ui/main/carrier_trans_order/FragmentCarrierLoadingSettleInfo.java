/*
 * Shows the settlement details of a carrier transfer waybill as three titled sections in a
 * pull-to-refresh list. The detail model comes from the fragment arguments or from reload, and
 * generateData fetches the freight configuration list and merges it with that model to rebuild the
 * shared data list shown by the adapter. A pull-down runs getData, which fetches the waybill
 * detail again by transfer code, replaces detailOrderModel and then calls generateData. initView
 * has to run first, because it reads the arguments and creates the adapter that every later
 * callback refreshes.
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
import cn.lansabex.tms_huozhu.model.FreightModel;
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
import java.util.List;

public class FragmentCarrierLoadingSettleInfo extends BaseFragment implements ReloadData<MyCarrierTransDetailOrderModel> {
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.order_list_recycler)
    RecyclerView mRecycler;
    /**
     * Displays data; generateData clears and refills this same list object and then calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    List<AddOrderModel> data = new ArrayList<>();
    /**
     * Current waybill detail; it is replaced by getData on success and by reload, and each rebuild
     * reads from it.
     */
    private MyCarrierTransDetailOrderModel detailOrderModel;

    /**
     * Stores the model under the "data" key that initView reads back, so the model has to be
     * Serializable.
     */
    public static FragmentCarrierLoadingSettleInfo newInstance(MyCarrierTransDetailOrderModel data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        FragmentCarrierLoadingSettleInfo fragment = new FragmentCarrierLoadingSettleInfo();
        fragment.setArguments(args);
        return fragment;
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
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance.
        detailOrderModel = (MyCarrierTransDetailOrderModel) getArguments().getSerializable("data");
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Only pull-down refresh is used; the settlement view has no pages to load.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(true);
        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(data);
        mRecycler.setAdapter(adapter);
        // The first display uses the model from the arguments without requesting the detail again.
        generateData();
    }

    /**
     * Uses the transfer code of the current model, so after reload it fetches the new waybill.
     */
    private void getData() {
        OkGo.<MyCarrierTransDetailOrderModel>post("https://api.freight-platform.example/api/V1_0_6_3/carrierWaybill/detail")
                .params("transfer_code", detailOrderModel.getTransfer_code())
                .execute(new AesCallBack<MyCarrierTransDetailOrderModel>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onSuccess(response);
                        // The fresh detail replaces the old one before generateData reads it.
                        detailOrderModel = response.body();
                        mSwipeRefresh.finishRefresh(true);
                        generateData();
                    }

                    @Override
                    public void onError(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onError(response);
                        // Passing false ends the refresh animation as a failure and keeps the old
                        // list.
                        mSwipeRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error; a tap on the empty view calls autoRefresh,
                        // which triggers onRefresh and so getData again.
                        EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSwipeRefresh.autoRefresh();
                            }
                        });
                    }
                });
    }

    /**
     * Every call makes a request for the freight configuration list with type "0", so the dynamic
     * rows always follow the server's current setup.
     */
    private void generateData() {
        OkGo.<List<FreightModel>>post("https://api.freight-platform.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "0")
                .execute(new AesCallBack<List<FreightModel>>(getContext(), false) {
                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        super.onSuccess(response);
                        try {
                            data.clear();
                            List<FreightModel> body = response.body();
                            List<AddOrderItemModel> addOrderItemModels = new ArrayList<>();
                            // Builds one row per configured freight item in server order; the
                            // value is looked up under "conf_" plus its number, so number "3"
                            // reads key "conf_3".
                            for (int i = 0; i < body.size(); i++) {
                                String name = body.get(i).getName();
                                String no = body.get(i).getNo();
                                addOrderItemModels.add(new AddOrderItemModel(name, detailOrderModel.getOrder_custom_freight().get("conf_" + no)));
                            }
                            // Transfer fee section: fee, collected goods payment only when
                            // carrier_waybill_type is "5", payable amount, settlement type name,
                            // remark.
                            List<AddOrderItemModel> addOrderItemModels1 = new ArrayList<>();
                            addOrderItemModels1.add(new AddOrderItemModel("转单费", detailOrderModel.getTransfer_money()));
                            if (detailOrderModel.getCarrier_waybill_type().equals("5")) {
                                addOrderItemModels1.add(new AddOrderItemModel("代收货款", detailOrderModel.getOrder_substitute_money()));
                            }
                            addOrderItemModels1.add(new AddOrderItemModel("应付金额", detailOrderModel.getPayable_money()));
                            // Turns the stored settlement type code into its display name from the
                            // list that PaySettlementTypeModel(0) returns.
                            String modelName2 = BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), detailOrderModel.getTransfer_settlement_type());
                            addOrderItemModels1.add(new AddOrderItemModel("转单费结算方式", modelName2));
                            addOrderItemModels1.add(new AddOrderItemModel(getContext(),"备注", detailOrderModel.getRemark(), true));
                            data.add(new AddOrderModel("转单费信息", addOrderItemModels1));
                            List<AddOrderItemModel> addOrderItemModels2 = new ArrayList<>();
                            // Customer freight section: total freight, then the dynamic freight
                            // rows, then the order's own settlement type.
                            addOrderItemModels2.add(new AddOrderItemModel("应收客户运费", detailOrderModel.getOrder_money()));
                            addOrderItemModels2.addAll(addOrderItemModels);
                            String modelName = BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), detailOrderModel.getOrder_settlement_type());
                            addOrderItemModels2.add(new AddOrderItemModel("结算方式", modelName));
                            data.add(new AddOrderModel("客户运费信息", addOrderItemModels2));
                            List<AddOrderItemModel> addOrderItemModels3 = new ArrayList<>();
                            // Only the value "1" shows as not written off; any other value, null
                            // included, shows as written off.
                            addOrderItemModels3.add(new AddOrderItemModel("转单费核销状态", "1".equals(detailOrderModel.getWrite_off_status()) ? "未核销" : "已核销"));
                            // The time row appears only when the status is not "1"; a time of "0"
                            // means none was recorded and shows the placeholder instead of a
                            // formatted date.
                            if (!"1".equals(detailOrderModel.getWrite_off_status())) {
                                if ("0".equals(detailOrderModel.getWrite_off_time())) {//判断时间
                                    addOrderItemModels3.add(new AddOrderItemModel("转单费核销时间", "暂无"));
                                } else {
                                    addOrderItemModels3.add(new AddOrderItemModel("转单费核销时间", StringUtils.getDateToString(detailOrderModel.getWrite_off_time())));
                                }
                            }
                            addOrderItemModels3.add(new AddOrderItemModel("已核销金额", detailOrderModel.getWrite_off_money()));
                            addOrderItemModels3.add(new AddOrderItemModel("未核销金额", detailOrderModel.getUn_write_off_money()));
                            addOrderItemModels3.add(new AddOrderItemModel("凭证上传状态", "1".equals(detailOrderModel.getIs_proof()) ? "已上传" : "未上传"));
                            data.add(new AddOrderModel("结算信息", addOrderItemModels3));
                            // Runs after all three sections exist, so every row that
                            // StringUtils.isEmpty reports as empty, including looked-up names,
                            // shows "暂无".
                            for (int i = 0; i < data.size(); i++) {
                                for (int j = 0; j < data.get(i).getAddOrderItemModels().size(); j++) {
                                    if (StringUtils.isEmpty(data.get(i).getAddOrderItemModels().get(j).getContent())) {
                                        data.get(i).getAddOrderItemModels().get(j).setContent("暂无");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // If building fails, the sections already added to data stay in place.
                            e.printStackTrace();
                        }
                        // Runs whether or not the build finished, so the list always shows what
                        // data now holds.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void reload(MyCarrierTransDetailOrderModel data) {
        this.detailOrderModel = data;
        mSwipeRefresh.autoRefresh();
    }
}
