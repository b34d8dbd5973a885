/*
 * Shows a loading order's base information as a sectioned list. The detail model comes from the
 * fragment arguments and feeds a header view with departure and destination. A POST request then
 * fetches fresh detail, both on start and on each pull-to-refresh. Each successful response
 * replaces the stored model, rebuilds the shared section list in place and notifies the adapter.
 * reload swaps the model and triggers that same refresh. formatCarrierInfo condenses the carrier
 * list into one summary row plus a JSON key value.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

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
import cn.lansabex.tms_huozhu.model.CarrierModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.FragmentBaseInfo;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.LoadingAddressView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentLoadingBaseInfo extends BaseFragment implements ReloadData<MyLoadingOrderDetailsModel> {
    /**
     * Section list owned by the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the same list object.
     */
    List<AddOrderModel> data = new ArrayList<>();
    BaseQuickAdapter adapter;
    /**
     * Header row placed above the sections; its addresses are set once in initView and again on
     * each successful response.
     */
    LoadingAddressView addressView;

    @BindView(R.id.baseRecycler)
    RecyclerView baseRecycler;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;

    /**
     * Packs the model under the "data" key, which initView reads back, so the fragment should be
     * created through this method.
     */
    public static FragmentLoadingBaseInfo newInstance(MyLoadingOrderDetailsModel detailsModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detailsModel);
        FragmentLoadingBaseInfo transBaseInfo = new FragmentLoadingBaseInfo();
        transBaseInfo.setArguments(bundle);
        return transBaseInfo;
    }

    /**
     * Starts as the argument model and is replaced by each response and by reload; its status and
     * cargo_loading_id form the next request.
     */
    MyLoadingOrderDetailsModel detailsModel;

    @Override
    public void initView() {
        // getArguments is only non-null when the fragment was built by newInstance.
        detailsModel = (MyLoadingOrderDetailsModel) getArguments().getSerializable("data");
        addressView = new LoadingAddressView(getContext());
        addressView.setAddress(detailsModel.getDeparture_place(), detailsModel.getDestination());
        // Reuses the item adapter from the transport-order fragment, bound to this fragment's data
        // list.
        adapter = new FragmentBaseInfo.MyOrderInfoAdapter(data);
        baseRecycler.setAdapter(adapter);
        adapter.addHeaderView(addressView);
        mSmartRefresh.setEnableRefresh(true);
        // Only pull-to-refresh is enabled, since one record is shown and there is nothing further
        // to page in.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                generateBaseInfo();
            }
        });
        // Initial load, made directly without going through the refresh gesture.
        generateBaseInfo();

    }

    /**
     * Sends the current model's status as "type" together with its cargo_loading_id, and gets back
     * a full detail model through AesCallBack.
     */
    private void generateBaseInfo() {
        PostRequest request = OkGo.<MyLoadingOrderDetailsModel>post("https://tapp.cargo-app.example/api/V1_0_6_3/app/cargoLoadingBaseInfo")
                .params("type", detailsModel.getStatus());
        request.params("cargo_loading_id", detailsModel.getCargo_loading_id());
        request.execute(new AesCallBack<MyLoadingOrderDetailsModel>(getActivity(), false) {
            @Override
            public void onStart(Request<MyLoadingOrderDetailsModel, ? extends Request> request) {
                super.onStart(request);
                // Progress display starts here and is closed in onFinish.
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onError(Response<MyLoadingOrderDetailsModel> response) {
                super.onError(response);
                // Ends the pull indicator as failed; the list keeps its previous sections.
                mSmartRefresh.finishRefresh(false);
            }

            @Override
            public void onSuccess(final Response<MyLoadingOrderDetailsModel> response) {
                super.onSuccess(response);
                // The response can arrive after the fragment's view is gone, in which case nothing
                // is updated.
                if (view == null)
                    return;
                if (addressView == null)
                    return;

                mSmartRefresh.finishRefresh(true);
                // Cleared before rebuilding so that repeated refreshes do not stack duplicate
                // sections.
                data.clear();
                detailsModel = response.body();

                addressView.setAddress(detailsModel.getDeparture_place(), detailsModel.getDestination());
                // Any exception from the cast to the host activity or from the call is printed,
                // and the list is still built.
                try {
                    ((LoadingOrderDetailsActivity) getActivity()).setDetailsButton(detailsModel.getCheckout_order_id(), detailsModel.getIs_loading());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<AddOrderItemModel> items = new ArrayList<>();
                items.add(new AddOrderItemModel("配载单号", detailsModel.getCargo_loading_sn()));
                items.add(new AddOrderItemModel("配载单创建时间", StringUtils.getDateToString(detailsModel.getCreated_at())));
                // Type 0 picks the first label; any other value picks the second.
                items.add(new AddOrderItemModel("托运类型", detailsModel.getType() == 0 ? "指派订单" : "专属订单"));

                // Departure time falls back to a placeholder when it is empty or "0"; otherwise it
                // is formatted to minutes.
                if (!StringUtils.isEmpty(detailsModel.getDeparture_time()) && !"0".equals(detailsModel.getDeparture_time()))
                    items.add(new AddOrderItemModel("预计发车时间", StringUtils.getDateToString(detailsModel.getDeparture_time(), "yyyy-MM-dd HH:mm")));
                else items.add(new AddOrderItemModel("预计发车时间", "暂无"));
                String[] orderTypes = new String[]{"司机", "车队", "委托人"};
                try {
                    // Carrier mode is parsed as an index into orderTypes, so "1" picks the second
                    // label; non-numeric or out-of-range values are caught and leave the content
                    // empty.
                    items.add(new AddOrderItemModel("承运类型", orderTypes[Integer.parseInt(detailsModel.getCarrier_mode())]));
                } catch (Exception e) {
                    items.add(new AddOrderItemModel("承运类型", ""));
                }
                try {
                    String[] status = new String[]{"待接单", "在途中", "已送达", "回收站", "彻底删除"};
                    // Status "0" to "4" index the five labels, so "2" picks the third; any other
                    // value is caught and gives an empty content.
                    items.add(new AddOrderItemModel("配载单状态", status[Integer.parseInt(detailsModel.getStatus())]));
                } catch (Exception e) {
                    e.printStackTrace();
                    items.add(new AddOrderItemModel("配载单状态", ""));
                }

                // Only "0" gives the first label; every other value, null included, gives the
                // second.
                items.add(new AddOrderItemModel("配载单类型", "0".equals(detailsModel.getCargo_loading_type()) ? "内部单" : "外部单"));
                // The driver take time row is skipped only when the value is "0".
                if (!"0".equals(detailsModel.getTake_time()))
                    items.add(new AddOrderItemModel("司机接单时间", StringUtils.getDateToString(detailsModel.getTake_time())));
                if (!"0".equals(detailsModel.getConsignor_take_time()) && !StringUtils.isEmpty(detailsModel.getConsignor_take_time()))
                    items.add(new AddOrderItemModel("委托人接单时间", StringUtils.getDateToString(detailsModel.getConsignor_take_time())));
                if (!"0".equals(detailsModel.getOver_time()) && !StringUtils.isEmpty(detailsModel.getOver_time()))
                    items.add(new AddOrderItemModel("配载单完成时间", StringUtils.getDateToString(detailsModel.getOver_time())));

                data.add(new AddOrderModel("基本信息", items));
                // Status "3" gets no carrier section. Status "0" gets one summary row from
                // formatCarrierInfo. Any other status gets detailed rows from the first carrier
                // entry.
                if (!detailsModel.getStatus().equals("3")) {
                    List<AddOrderItemModel> carrierInfos = new ArrayList<>();
                    if (detailsModel.getStatus().equals("0")) {
                        AddOrderItemModel carrierType = new AddOrderItemModel("承运方", "");
                        carrierInfos.add(carrierType);
                        formatCarrierInfo(carrierType, detailsModel);
                    } else {
                        List<MyLoadingOrderDetailsModel.CarriersInfoBean> carriersInfo = detailsModel.getCarriersInfo();
                        // Only the first carrier entry is shown in the detailed rows.
                        MyLoadingOrderDetailsModel.CarriersInfoBean bean = carriersInfo.get(0);
                        String carriers_type = bean.getCarriers_type();
                        List<AddOrderItemModel> items1 = new ArrayList<>();
                        // Resolves the vehicle type code to a display name through
                        // BottomDialogUtil's vehicle type list.
                        String type = BottomDialogUtil.getModelName(BottomDialogUtil.VehicleTypeModel(getContext()), bean.getVehicle_type());
                        // carriers_type "0" lists the driver, "1" the motorcade and driver, and
                        // "2" and "3" the consignor and driver; any other value leaves items1
                        // empty, so the section has no rows.
                        if (carriers_type.equals("0")) {
                            items1.add(new AddOrderItemModel("司机姓名", bean.getDriver_name()));
                            items1.add(new AddOrderItemModel("司机手机号", bean.getDriver_mobile()));
                            items1.add(new AddOrderItemModel("司机车牌号", bean.getLicence_plate()));
                            items1.add(new AddOrderItemModel("司机车型", type));
                        } else if (carriers_type.equals("1")) {
                            items1.add(new AddOrderItemModel("车队名称", bean.getMotorcade_name()));
                            items1.add(new AddOrderItemModel("车队长", bean.getCaptain_name()));
                            items1.add(new AddOrderItemModel("车队长手机号", bean.getCaptain_mobile()));
                            items1.add(new AddOrderItemModel("司机", bean.getDriver_name()));
                            items1.add(new AddOrderItemModel("司机手机号", bean.getDriver_mobile()));
                            items1.add(new AddOrderItemModel("司机车牌号", bean.getLicence_plate()));
                            items1.add(new AddOrderItemModel("司机车型", type));
                        } else if (carriers_type.equals("2")) {
                            items1.add(new AddOrderItemModel("委托人姓名", bean.getConsignor_name()));
                            items1.add(new AddOrderItemModel("委托人手机号", bean.getConsignor_mobile()));
                            items1.add(new AddOrderItemModel("司机姓名", bean.getDriver_name()));
                            items1.add(new AddOrderItemModel("司机手机号", bean.getDriver_mobile()));
                            items1.add(new AddOrderItemModel("司机车牌号", bean.getLicence_plate()));
                            items1.add(new AddOrderItemModel("司机车型", type));
                        } else if (carriers_type.equals("3")) {
                            items1.add(new AddOrderItemModel("委托人姓名", bean.getConsignor_name()));
                            items1.add(new AddOrderItemModel("委托人手机号", bean.getConsignor_mobile()));
                            items1.add(new AddOrderItemModel("司机姓名", bean.getDriver_name()));
                            items1.add(new AddOrderItemModel("司机手机号", bean.getDriver_mobile()));
                            items1.add(new AddOrderItemModel("司机车牌号", bean.getLicence_plate()));
                            items1.add(new AddOrderItemModel("司机车型", type));
                        }
                        // Any blank content is replaced by the placeholder text.
                        for (int i = 0; i < items1.size(); i++) {
                            if (StringUtils.isEmpty(items1.get(i).getContent()))
                                items1.get(i).setContent("暂无");
                        }
                        carrierInfos.addAll(items1);
                    }
                    data.add(new AddOrderModel("承运信息", carrierInfos));
                }
                // One notification after both sections are built.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Left empty because loading starts in initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        // This fragment uses no presenter.
        return null;
    }


    @Override
    public int getResId() {
        return R.layout.fragment_trans_detail_base_info;
    }

    @Override
    public void reload(MyLoadingOrderDetailsModel model) {
        // The new model is stored first because autoRefresh fires the listener, and
        // generateBaseInfo then reads the new model's status and id.
        this.detailsModel = model;
        mSmartRefresh.autoRefresh();
    }

    /**
     * Fills carrierType's content with summary text and its key_value with a JSON CarrierModel
     * made of a type code from 0 to 3 and one entry per carrier. The first entry's carriers_type
     * decides the format for the whole list.
     */
    public static void formatCarrierInfo(AddOrderItemModel carrierType, MyLoadingOrderDetailsModel model) {
        List<MyLoadingOrderDetailsModel.CarriersInfoBean> crs = model.getCarriersInfo();
        MyLoadingOrderDetailsModel.CarriersInfoBean crInfo = crs.get(0);
        String carr = crInfo.getCarriers_type();
        // A single carrier shows its names inline; several carriers show batch text instead.
        if (crs.size() == 1) {
            String driver = crInfo.getDriver_name();
            // A trailing space is added only to a non-empty driver name, so name "A" with mobile
            // "M" gives "A M", while an empty name gives just "M".
            if (!StringUtils.isEmpty(driver))
                driver += " ";
            else
                driver = "";
            if (carr.equals("0")) {
                carrierType.setContent("指派司机(" + driver + crInfo.getDriver_mobile() + ")");
            } else if (carr.equals("1")) {
                carrierType.setContent("指派车队(" + crInfo.getMotorcade_name() + " " + crInfo.getCaptain_name() + " " + crInfo.getCaptain_mobile() + ")");
            } else if (carr.equals("2")) {
                carrierType.setContent("指派委托人(" + crInfo.getConsignor_name() + " " + crInfo.getConsignor_mobile() + ")");
            } else if (carr.equals("3")) {
                carrierType.setContent("指派委托人司机(" + crInfo.getConsignor_name() + " " + crInfo.getConsignor_mobile()
                        + "\n" + driver + crInfo.getDriver_mobile() + ") ");
            }
        } else {
            if (carr.equals("0")) {
                carrierType.setContent("指派司机(批量发单)");
            } else if (carr.equals("1")) {
                carrierType.setContent("指派车队(批量发单)");
            } else if (carr.equals("2")) {
                carrierType.setContent("指派委托人(批量发单)");
            } else if (carr.equals("3")) {
                // For type "3", distinct consignor ids are counted. Ids a, a, b give a set of 2
                // and the batch text; ids a, a give 1, and the first consignor's name and mobile
                // are shown.
                Set<String> consignorSet = new HashSet<>();
                for (int i = 0; i < crs.size(); i++) {
                    consignorSet.add(crs.get(i).getConsignor_id());
                }
                if (consignorSet.size() > 1) {
                    carrierType.setContent("指派委托人(批量发单) 批量分配司机");
                } else {
                    carrierType.setContent("指派委托人(" + crs.get(0).getConsignor_name() + " " + crs.get(0).getConsignor_mobile() + ") 批量分配司机");
                }
            }
        }

        // All four lists get one entry per carrier, but only the one matching carr is serialized
        // below.
        List<CarrierModel.DriverInfoModel> driver = new ArrayList<>();
        List<CarrierModel.CaptionInfoModel> caption_info = new ArrayList<>();
        List<CarrierModel.CarrierInfoModel> carrier_info = new ArrayList<>();
        List<CarrierModel.CarrierDriverInfoModel> carrier_driver_info = new ArrayList<>();
        for (int i = 0; i < crs.size(); i++) {
            MyLoadingOrderDetailsModel.CarriersInfoBean cr = crs.get(i);
            driver.add(new CarrierModel.DriverInfoModel(cr.getDriver_id(), cr.getDriver_name(), cr.getDriver_mobile(), cr.getDriver_type()));
            caption_info.add(new CarrierModel.CaptionInfoModel(cr.getMotorcade_id(), cr.getMotorcade_name(), cr.getCaptain_name(), cr.getCaptain_mobile()));
            carrier_info.add(new CarrierModel.CarrierInfoModel(cr.getConsignor_id(), cr.getConsignor_name(), cr.getConsignor_mobile()));
            carrier_driver_info.add(new CarrierModel.CarrierDriverInfoModel(cr.getConsignor_id(), cr.getConsignor_name(), cr.getConsignor_mobile(), cr.getDriver_id(), cr.getDriver_type(), cr.getDriver_name(), cr.getDriver_mobile()));
        }
        // A carr value outside "0" to "3" leaves key_value unchanged.
        if (carr.equals("0")) {
            CarrierModel<CarrierModel.DriverInfoModel> carrierModel = new CarrierModel<>(0, driver);
            carrierType.setKey_value(new Gson().toJson(carrierModel));
        } else if (carr.equals("1")) {
            CarrierModel<CarrierModel.CaptionInfoModel> carrierModel = new CarrierModel<>(1, caption_info);
            carrierType.setKey_value(new Gson().toJson(carrierModel));
        } else if (carr.equals("2")) {
            CarrierModel<CarrierModel.CarrierInfoModel> carrierModel = new CarrierModel<>(2, carrier_info);
            carrierType.setKey_value(new Gson().toJson(carrierModel));
        } else if (carr.equals("3")) {
            CarrierModel<CarrierModel.CarrierDriverInfoModel> carrierModel = new CarrierModel<>(3, carrier_driver_info);
            carrierType.setKey_value(new Gson().toJson(carrierModel));
        }
    }
}
