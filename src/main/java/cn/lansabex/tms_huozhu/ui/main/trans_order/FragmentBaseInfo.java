/*
 * Shows a transport waybill's details in a fragment. The waybill model arrives through the
 * arguments bundle, and generateBaseInfo flattens it into titled groups of label/value rows in
 * datas. A reused group adapter renders those groups below an address header built from the first
 * two address entries. Pull-to-refresh, or reload and refresh triggering it in code, posts the
 * waybill code to the server, replaces detailsModel with the response, rebuilds datas in place and
 * notifies the adapter. The datas list instance is only cleared and refilled, never reassigned,
 * which is what lets notifyDataSetChanged pick up each rebuild.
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
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.IndexAddressView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentBaseInfo extends BaseFragment implements ReloadData<TransOrderDetailsModel> {
    @BindView(R.id.baseRecycler)
    RecyclerView baseRecycler;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;
    /**
     * Group list shared with the adapter; generateBaseInfo clears and refills this same instance,
     * so reassigning it would leave the adapter showing the old list.
     */
    List<AddOrderModel> datas = new ArrayList<>();
    /**
     * Current waybill: set from the arguments in initView, replaced by each successful refresh and
     * by reload, and read for the waybill code on every refresh request.
     */
    TransOrderDetailsModel detailsModel;
    BaseQuickAdapter adapter;

    /**
     * Stores the model as a serializable argument under the "data" key that initView reads back,
     * so it is kept when the fragment is re-created.
     */
    public static FragmentBaseInfo newInstance(TransOrderDetailsModel model) {
        FragmentBaseInfo fragmentTransConsignor = new FragmentBaseInfo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        fragmentTransConsignor.setArguments(bundle);
        return fragmentTransConsignor;
    }

    /**
     * Copies contact and location fields from a waybill address entry into the model the address
     * header takes; area is set to an empty string rather than copied.
     */
    public static UserAddressModel changeData(TransOrderDetailsModel.AddressBean item) {
        UserAddressModel userAddressModel = new UserAddressModel();
        userAddressModel.setMobile(item.getMobile());
        userAddressModel.setName(item.getName());
        userAddressModel.setLat(item.getLat());
        userAddressModel.setLng(item.getLng());
        userAddressModel.setAddress(item.getAddress());
        userAddressModel.setAdcode(item.getAdcode());
        userAddressModel.setArea("");
        return userAddressModel;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_trans_detail_base_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the network request is made directly in the refresh listener.
        return null;
    }

    @Override
    public void initView() {

        // Requires arguments set through newInstance; without them getArguments returns null here.
        detailsModel = (TransOrderDetailsModel) getArguments().getSerializable("data");

        IndexAddressView addressView = new IndexAddressView(getContext());
        // Expects at least two address entries: index 0 fills the first header slot and index 1
        // the second, so fewer entries throw IndexOutOfBoundsException.
        addressView.setUserInfoModel(changeData(detailsModel.getAddress().get(0)), changeData(detailsModel.getAddress().get(1)));
        // The selection callback is empty, so the header only displays the two addresses here.
        addressView.setActivity(this, true, (lng, model) -> {
        });

        // Only pull-down refresh is offered, since every group comes from a single response and
        // there is nothing to page.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Requests the waybill by the current model's code with detail "1"; AesCallBack
                // turns the response into a TransOrderDetailsModel.
                OkGo.<TransOrderDetailsModel>post("https://api.freight.example/api/V1_0_6_3/waybill/baseInfo").
                        params("waybill_code", detailsModel.getWaybill_code()).
                        params("detail", "1").
                        execute(new AesCallBack<TransOrderDetailsModel>(getActivity(), false) {

                            @Override
                            public void onSuccess(Response<TransOrderDetailsModel> response) {
                                super.onSuccess(response);
                                // Replacing the held model makes later refreshes and reload use
                                // the fresh data; the header update below relies on the same
                                // two-entry assumption.
                                detailsModel = response.body();
                                generateBaseInfo(detailsModel);

                                addressView.setUserInfoModel(changeData(detailsModel.getAddress().get(0)), changeData(detailsModel.getAddress().get(1)));


                                // datas is the adapter's own list, so a full data-set notification
                                // is enough to redraw the rebuilt groups.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                                super.onStart(request);
                                onProgressStart();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd();
                                // Ends the refresh animation started by the pull gesture or by
                                // autoRefresh.
                                mSmartRefresh.finishRefresh();
                            }


                        });
            }
        });


        // datas must be filled before the adapter is built so the first layout already shows the
        // groups; the refresh listener above only fires later, after adapter is assigned.
        generateBaseInfo(detailsModel);

        adapter = new MyOrderInfoAdapter(datas);
        baseRecycler.setAdapter(adapter);
        if (!adapter.hasHeaderLayout()) {
            adapter.addHeaderView(addressView);
        }
    }


    @Override
    protected void loadData() {


    }

    /**
     * Lets callers start a refresh in code; the null check skips it while the views are not bound
     * yet.
     */
    public void refresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.autoRefresh();
        }
    }

    /**
     * Builds the groups from data: a basic-info group always, then a carrier-info group only for
     * statuses other than 10 and below 70 (for example 20 through 60). Coded fields are mapped to
     * labels, and unparsable or out-of-range codes fall back to an empty or placeholder value.
     */
    private void generateBaseInfo(TransOrderDetailsModel data) {
        // Clearing first makes a refresh replace the groups rather than append a second copy.
        datas.clear();
        List<AddOrderItemModel> items = new ArrayList<>();
        items.add(new AddOrderItemModel("运单号", data.getWaybill_code()));
        items.add(new AddOrderItemModel("订单号", data.getOrder_code()));
        items.add(new AddOrderItemModel("客户单号", data.getOrder_customer_code()));
        items.add(new AddOrderItemModel("配载单号", data.getCargo_loading_sn()));
        items.add(new AddOrderItemModel("运单状态", getStatusName(data.getWaybill_status())));
        // An empty waybill type keeps the placeholder; otherwise the label is looked up in the
        // segment-type option list.
        String waybill_type = "暂无";
        if (!StringUtils.isEmpty(data.getWaybill_type())) {
            waybill_type = BottomDialogUtil.getModelName(BottomDialogUtil.FenduanTypeModel(), data.getWaybill_type());
        }
        items.add(new AddOrderItemModel("分段类型", waybill_type));
        if (StringUtils.isEmpty(data.getOrder_order_type())) {
            items.add(new AddOrderItemModel("托运类型", "暂无"));
        } else {
            // Order type "0" maps to the first label; every other non-empty value maps to the
            // second.
            items.add(new AddOrderItemModel("托运类型", data.getOrder_order_type().equals("0") ? "专属订单" : "指派订单"));
        }
        items.add(new AddOrderItemModel("组织机构", data.getOrganization_name()));
        // A business type with no match in the option list gives an empty name, which is replaced
        // by the placeholder.
        String BusinessTypeName = BottomDialogUtil.getModelName(BottomDialogUtil.BusinessModel(), data.getBusiness_type());
        if (StringUtils.isEmpty(BusinessTypeName)) {
            BusinessTypeName = "暂无";
        }
        items.add(new AddOrderItemModel("业务类型", BusinessTypeName));
        // Carrier mode is an index into mode: "1" gives the second label, while "5" or a
        // non-number throws, is caught, and leaves an empty value that appendValue later turns
        // into the placeholder.
        String[] mode = new String[]{"司机", "车队", "委托人"};
        try {
            items.add(new AddOrderItemModel("承运类型", mode[Integer.parseInt(data.getCargo_carrier_mode())]));
        } catch (Exception e) {
            items.add(new AddOrderItemModel("承运类型", ""));
        }
        // Invoice status indexes statue the same way, but when parsing or indexing fails no row is
        // added, so the group has one row fewer.
        String[] statue = new String[]{"待开票", "已开票", "未开票"};
        try {
            items.add(new AddOrderItemModel("开票状态", statue[Integer.parseInt(data.getInvoice_status())]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after all rows are added, so the empty fallbacks from the caught exceptions above
        // also get the placeholder.
        appendValue(items);

        datas.add(new AddOrderModel("基本信息", items));


        // Carrier info is shown only for waybills that are neither pending nor cancelled/closed
        if (data.getWaybill_status() != 10 && data.getWaybill_status() < 70) {

            // Labels indexed by the cargo assign type "0" to "3"; title1 stays empty when the type
            // is unparsable or out of range.
            String[] assign_type = new String[]{"指派司机", "指派车队", "指派委托人", "指派委托人司机"};

            String title1 = "";
            try {
                title1 = assign_type[Integer.parseInt(data.getCargo_loading().getAssign_type())];
            } catch (Exception e) {
                title1 = "";
            }

            // Any take status other than "1" gives one summary row titled by assign type; "1"
            // gives the detailed driver, fleet or consignor rows instead.
            if (!"1".equals(data.getCargo_loading().getTake_status())) {
                List<AddOrderItemModel> items3 = new ArrayList<>();
                String content3 = "";
                String is_batch = data.getCargo_loading().getIs_batch();
                // is_batch "0" means a single assignee described by assign type; "1" to "3" give
                // batch descriptions, and any other value leaves content3 empty.
                if (!is_batch.equals("0")) {
                    if (is_batch.equals("1")) {
                        content3 = "批量发单";
                    } else if (is_batch.equals("2")) {
                        content3 = data.getCargo_loading().getConsignor_name() + " " + data.getCargo_loading().getConsignor_mobile() + " 批量分配司机";
                    } else if (is_batch.equals("3")) {
                        content3 = "批量发单 批量分配司机";
                    }
                } else {
                    if (data.getCargo_loading().getAssign_type().equals("0")) {
                        content3 = data.getCargo_loading().getDriver_name() + " " + data.getCargo_loading().getDriver_mobile();
                    } else if (data.getCargo_loading().getAssign_type().equals("1")) {
                        content3 = data.getCargo_loading().getMotorcade_name() + " " + data.getCargo_loading().getCaptain_name() + " " + data.getCargo_loading().getCaptain_mobile();
                    } else if (data.getCargo_loading().getAssign_type().equals("2")) {
                        content3 = data.getCargo_loading().getConsignor_name() + " " + data.getCargo_loading().getConsignor_mobile();
                    } else if (data.getCargo_loading().getAssign_type().equals("3")) {
                        content3 = data.getCargo_loading().getConsignor_name() + " " + data.getCargo_loading().getConsignor_mobile() + " " + data.getCargo_loading().getDriver_name() + " " + data.getCargo_loading().getDriver_mobile();
                    }
                }
                // This row does not pass through appendValue, so an empty content3 is shown as
                // empty.
                items3.add(new AddOrderItemModel(title1, content3));


                datas.add(new AddOrderModel("承运信息", items3));

            } else {

                List<AddOrderItemModel> items2 = new ArrayList<>();

                // The row set depends on assign type "0" to "3"; any other value leaves items2
                // empty, giving a carrier group with no rows.
                if (data.getCargo_loading().getAssign_type().equals("0")) {

                    items2.add(new AddOrderItemModel("司机姓名", data.getCargo_loading().getDriver_name()));
                    items2.add(new AddOrderItemModel("司机手机号", data.getCargo_loading().getDriver_mobile()));
                    items2.add(new AddOrderItemModel("司机车牌号", data.getCargo_loading().getLicence_plate()));
                    items2.add(new AddOrderItemModel("司机车型", data.getCargo_loading().getVehicle_type()));
                } else if (data.getCargo_loading().getAssign_type().equals("1")) {
                    items2.add(new AddOrderItemModel("车队名称", data.getCargo_loading().getMotorcade_name()));
                    items2.add(new AddOrderItemModel("车队长", data.getCargo_loading().getCaptain_name()));
                    items2.add(new AddOrderItemModel("车队长手机号", data.getCargo_loading().getCaptain_mobile()));
                    items2.add(new AddOrderItemModel("司机", data.getCargo_loading().getDriver_name()));
                    items2.add(new AddOrderItemModel("司机手机号", data.getCargo_loading().getDriver_mobile()));
                    items2.add(new AddOrderItemModel("司机车牌号", data.getCargo_loading().getLicence_plate()));
                    items2.add(new AddOrderItemModel("司机车型", data.getCargo_loading().getVehicle_type()));
                } else if (data.getCargo_loading().getAssign_type().equals("2")) {
                    items2.add(new AddOrderItemModel("委托人姓名", data.getCargo_loading().getConsignor_name()));
                    items2.add(new AddOrderItemModel("委托人手机号", data.getCargo_loading().getConsignor_mobile()));
                    items2.add(new AddOrderItemModel("司机姓名", data.getCargo_loading().getDriver_name()));
                    items2.add(new AddOrderItemModel("司机手机号", data.getCargo_loading().getDriver_mobile()));
                    items2.add(new AddOrderItemModel("司机车牌号", data.getCargo_loading().getLicence_plate()));
                    items2.add(new AddOrderItemModel("司机车型", data.getCargo_loading().getVehicle_type()));
                } else if (data.getCargo_loading().getAssign_type().equals("3")) {
                    items2.add(new AddOrderItemModel("委托人姓名", data.getCargo_loading().getConsignor_name()));
                    items2.add(new AddOrderItemModel("委托人手机号", data.getCargo_loading().getConsignor_mobile()));
                    items2.add(new AddOrderItemModel("司机姓名", data.getCargo_loading().getDriver_name()));
                    items2.add(new AddOrderItemModel("司机手机号", data.getCargo_loading().getDriver_mobile()));
                    items2.add(new AddOrderItemModel("司机车牌号", data.getCargo_loading().getLicence_plate()));
                    items2.add(new AddOrderItemModel("司机车型", data.getCargo_loading().getVehicle_type()));
                }


                appendValue(items2);

                datas.add(new AddOrderModel("承运信息", items2));
            }
        }


    }

    /**
     * Mutates the given rows in place, setting each content that StringUtils.isEmpty reports as
     * empty to the placeholder "暂无".
     */
    private void appendValue(List<AddOrderItemModel> items) {
        for (int i = 0; i < items.size(); i++) {
            if (StringUtils.isEmpty(items.get(i).getContent())) {
                items.get(i).setContent("暂无");
            }
        }
    }


    @Override
    public void reload(TransOrderDetailsModel model) {
        this.detailsModel = model;
        mSmartRefresh.autoRefresh();
    }

    /**
     * Maps a waybill status code to its label; any code other than the ten listed returns an empty
     * string.
     */
    public static String getStatusName(int i) {
        String status2 = "";
        switch (i) {
            case 10:
                status2 = "待处理";
                break;
            case 20:
                status2 = "已指派";
                break;
            case 30:
                status2 = "待委托人分配";
                break;
            case 31:
                status2 = "委托人已分配";
                break;
            case 32:
                status2 = "司机已接单";
                break;
            case 40:
                status2 = "已装货";
                break;
            case 50:
                status2 = "已卸货";
                break;
            case 60:
                status2 = "已收货";
                break;
            case 70:
                status2 = "已取消";
                break;
            case 71:
                status2 = "已关闭";
                break;
        }
        return status2;
    }


    /**
     * Reuses the order-add screen's group adapter, always passing false as its second constructor
     * argument.
     */
    public static class MyOrderInfoAdapter extends OrderAddActivity.MyOrderInfoAdapter {

        public MyOrderInfoAdapter(List<AddOrderModel> data) {
            super(data, false);
        }
    }
}
