/*
 * Runs the first step of assigning a carrier transfer order. It fetches the transfer detail by
 * code and builds two form sections from it, basic info and carrier info, which are shown by a
 * shared adapter. The user then picks the organization, pickup time, carrier type, carrier and
 * site through pickers and child screens, which edit the item models in place. Confirm checks the
 * form and passes the collected params to step two. The result from step two is passed back to
 * this screen's caller, and this screen closes.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.model.SegmentAddressModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.order.CarrierOrganizationsActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class CarrierTransOrderAssignStep1Activity extends BaseActivity {

    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    /**
     * Holds a reference to data, so callbacks change item fields in place and then call
     * notifyDataSetChanged instead of replacing the list.
     */
    OrderAddActivity.MyOrderInfoAdapter adapter;
    @BindView(R.id.confirmButton)
    Button mConfirmButton;
    /**
     * Null until the detail request succeeds, which is why initData is only called from onSuccess.
     */
    MyCarrierTransDetailOrderModel detailOrderModel;

    /**
     * The value may be a comma-separated list of codes; only the last one is used.
     */
    public static final String EXTRA_CODE = "extra_code";
    AddOrderItemModel carrierType;
    private AddOrderItemModel carrierNameInfo, take_time, organization;
    /**
     * Option set for the carrier type bottom dialog; BottomDialogUtil.check marks the chosen id on
     * it so the dialog reopens with that option selected.
     */
    final BottomDialogUtil.CheckModel carrierTypeModel = BottomDialogUtil.CarrierType();
    /**
     * Index 0 is the basic info section and index 1 the carrier section; setUpCarrierInfo and
     * clearOrgList read index 1 directly.
     */
    List<AddOrderModel> data = new ArrayList();
    /**
     * Null until setUpCarrierInfo first runs; the confirm handler checks for null before reading
     * it.
     */
    private AddOrderItemModel siteInfo;

    @Override
    public int getResId() {
        return R.layout.activity_carrier_trans_assign_step1;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    /**
     * Type of the chosen site, set from picker results and reset to "" by clearOrgList; when it is
     * "1", confirm leaves carrier_site_id out.
     */
    String siteType = "";
    String transCode = "";

    @Override
    public void initView() {
        getCenter_txt().setText("转单指派-选择承运商");

        adapter = new OrderAddActivity.MyOrderInfoAdapter(data, true);
        mRecycler.setAdapter(adapter);
        // The caller must supply EXTRA_CODE; for "A,B,C" the split keeps only "C".
        transCode = getIntent().getStringExtra(EXTRA_CODE);
        if(transCode.contains(",")){
            String[] splits = transCode.split(",");
            transCode = splits[splits.length-1];
        }

        // Posts the transfer code and shows progress from start to finish; success stores the body
        // and builds the form.
        OkGo.<MyCarrierTransDetailOrderModel>post("https://app.freight.example/api/V1_0_6_3/carrierWaybill/detail")
                .params("transfer_code", transCode)
                .execute(new AesCallBack<MyCarrierTransDetailOrderModel>(context, false) {
                    @Override
                    public void onStart(Request<MyCarrierTransDetailOrderModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onSuccess(response);
                        detailOrderModel = response.body();
                        initData();
                    }

                    @Override
                    public void onError(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onError(response);
                        // Without a detail there is nothing to build, so a failed request closes
                        // the screen.
                        finish();
                    }
                });
    }


    /**
     * Clears data first, so calling this again rebuilds the sections instead of adding duplicates.
     */
    private void initData() {
        data.clear();

        List<AddOrderItemModel> addOrderItemModels = new ArrayList<>();
        // Prefilled with the organization name and id from the detail; a tap opens the
        // organization chooser with request 11.
        addOrderItemModels.add(organization = new AddOrderItemModel(true, "organization_id", "组织机构", detailOrderModel.getOrganization_name(), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ChooseOrganizationsActivity.class), 11);
            }
        }, true));
        organization.setKey_value(detailOrderModel.getOrganization_id());

        // The picker callback writes both the shown text and the time value, then refreshes the
        // list.
        addOrderItemModels.add(take_time = new AddOrderItemModel(true, "take_time", "提货时间", "请选择提货时间", "", view -> {
            TimePickerView pickerView = new TimePickerView(context, (content, time) -> {
                take_time.setContent(content);
                take_time.setKey_value(time + "");
                adapter.notifyDataSetChanged();
            });
            pickerView.showDialog();
            pickerView.setTitle("请选择提货时间");
        }, true));

        // A take_time of "0" means unset, so it defaults to the current time in whole seconds; for
        // example 5250 ms becomes 5.
        if (!"0".equals(detailOrderModel.getTake_time())) {
            take_time.setKey_value(detailOrderModel.getTake_time() + "");
            take_time.setContent(StringUtils.getDateToString(detailOrderModel.getTake_time(), "yyyy-MM-dd HH:mm"));
        } else {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            String content = StringUtils.FormatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm");
            take_time.setKey_value(currentTimeMillis + "");
            take_time.setContent(content);
        }

        data.add(new AddOrderModel("基本信息", addOrderItemModels));

        List<AddOrderItemModel> carrierInfo = new ArrayList<>();
        // Picking the same id again does nothing; otherwise the type is updated, an empty id
        // restores the placeholder, and the chosen carrier and site are cleared.
        carrierInfo.add(carrierType = new AddOrderItemModel(false, "carrier_type", "承运商类型", "请选择承运商类型", "", view -> BottomDialogUtil.showBottomDialog(context, carrierTypeModel, new BottomDialogUtil.CallBack() {
            @Override
            public void checkedId(String id, String name, BottomSheetDialog mBottomSheetDialog) {
                if (id.equals(carrierType.getKey_value())) {
                    return;
                }
                carrierType.setContent(name);
                carrierType.setKey_value(id);
                adapter.notifyDataSetChanged();
                if (StringUtils.isEmpty(id)) {
                    carrierType.setContent("请选择承运商类型");
                }
                BottomDialogUtil.check(carrierTypeModel, id);
                // The chosen carrier and site may not match the new type, so they are dropped.
                clearOrgList();
            }
        }), true));

        // "1" shows the enterprise label, and any other non-empty value shows the individual
        // label.
        if (!StringUtils.isEmpty(detailOrderModel.getCarrier_type())) {
            carrierType.setContent(detailOrderModel.getCarrier_type().equals("1") ? "企业" : "个人");
            carrierType.setKey_value(detailOrderModel.getCarrier_type());
            BottomDialogUtil.check(carrierTypeModel, detailOrderModel.getCarrier_type());
        }

        // The carrier chooser is filtered by the current carrier type key and uses request 14.
        carrierInfo.add(carrierNameInfo = new AddOrderItemModel(true, "carrier_id", "承运商名称"
                , "请选择承运商", "", view -> startActivityForResult(new Intent(context, CarrierOrganizationsActivity.class).putExtra("type", carrierType.getKey_value()).putExtra("o_id", ""), 14), true));

        data.add(new AddOrderModel("承运商信息", carrierInfo));

        String carrier_name = detailOrderModel.getCarrier_name();
        String carrier_id = detailOrderModel.getCarrier_id();

        // Only a detail that already has a carrier gets the carrier prefilled and the site rows
        // added.
        if (!StringUtils.isEmpty(carrier_id)) {

            carrierNameInfo.setContent(carrier_name);
            carrierNameInfo.setKey_value(carrier_id);
            setUpCarrierInfo(detailOrderModel.getCarrier_manager()
                    , detailOrderModel.getCarrier_tel(),
                    detailOrderModel.getCarrier_address(),
                    detailOrderModel.getCarrier_site_name(),
                    detailOrderModel.getCarrier_site_id(),
                    detailOrderModel.getCarrier_site_manager(),
                    detailOrderModel.getCarrier_site_tel(),
                    detailOrderModel.getCarrier_site_address());
        }

        adapter.notifyDataSetChanged();

        // Checks run in order: organization, then pickup time, then carrier, and the first missing
        // one stops with a toast. Step two then receives the original extras plus params1, with
        // request 17.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(getActivity())) {
                    return;
                }
                if (StringUtils.isEmpty(organization.getKey_value())) {
                    ToastUtils.showShort(context, "请选择组织机构");
                    return;
                }

                if (StringUtils.isEmpty(take_time.getKey_value())) {
                    ToastUtils.showShort(context, "请选择提货时间");
                    return;
                }
                HttpParams params1 = new HttpParams();
                params1.put("organization_id", organization.getKey_value());
                params1.put("take_time", take_time.getKey_value());
                if (StringUtils.isEmpty(carrierNameInfo.getKey_value())) {
                    ToastUtils.showShort(context, "请选择承运商");
                    return;
                }

                // A carrier prefilled from the detail leaves siteType as "", so its site id is
                // sent.
                if (null != siteInfo && !siteType.equals("1")) {
                    params1.put("carrier_site_id", siteInfo.getKey_value());

                }

                params1.put("carrier_id", carrierNameInfo.getKey_value());

                startActivityForResult(new Intent(context, CarrierTransOrderAssignStep2Activity.class).
                                putExtras(getIntent()).
                                putExtra("params1", params1),
                        17);

            }
        });

    }

    /**
     * The carrier section holds the type at 0 and the name at 1, with site rows at 2 to 5. Any
     * existing site rows are replaced with one selectable site item followed by three display rows
     * for contact, phone and address.
     */
    private void setUpCarrierInfo(String manager,
                                  String tel, String address,
                                  String siteName,
                                  String siteId,
                                  String site_manager,
                                  String site_tel,
                                  String site_address) {

        List<AddOrderItemModel> addOrderItemModels = data.get(1).getAddOrderItemModels();
        List<AddOrderItemModel> tempModels = new ArrayList<>();
        // More than five items means the site rows are present. They are removed from the highest
        // index down so the earlier indices do not shift.
        if (addOrderItemModels.size() > 5) {
            addOrderItemModels.remove(5);
            addOrderItemModels.remove(4);
            addOrderItemModels.remove(3);
            addOrderItemModels.remove(2);
        }

        // A tap opens the site chooser scoped to the chosen carrier through o_id, with request 15.
        tempModels.add(siteInfo = new AddOrderItemModel(true, "", "承运商站点", "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, CarrierOrganizationsActivity.class).putExtra("o_id", carrierNameInfo.getKey_value()), 15);
            }
        }, true));
        siteInfo.setContent(siteName);
        siteInfo.setKey_value(siteId);


        tempModels.add(new AddOrderItemModel("站点联系人", site_manager));
        tempModels.add(new AddOrderItemModel("站点联系电话", site_tel));
        tempModels.add(new AddOrderItemModel("站点地址", site_address));

        addOrderItemModels.addAll(tempModels);

        adapter.notifyDataSetChanged();

    }

    /**
     * Only acts when site rows exist; it then resets the site, carrier name and siteType and
     * removes rows 5 to 2. With no site rows the carrier name is left as it is.
     */
    final void clearOrgList() {
        if (data.get(1).getAddOrderItemModels().size() > 5)
        //已添加站点信息时才清空
        {
            siteInfo.setKey_value("");
            siteInfo.setContent("");
            carrierNameInfo.setKey_value("");
            carrierNameInfo.setContent("请选择承运商");
            siteType = "";

            data.get(1).getAddOrderItemModels().remove(5);
            data.get(1).getAddOrderItemModels().remove(4);
            data.get(1).getAddOrderItemModels().remove(3);
            data.get(1).getAddOrderItemModels().remove(2);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The step two result is passed through to this screen's caller.
        if (requestCode == 17) {
            setResult(resultCode, data);
            finish();
        }

        if (requestCode == 11) {
            organization.setContent(data.getStringExtra("name"));
            organization.setKey_value(data.getStringExtra("id"));
            adapter.notifyDataSetChanged();
        }

        // The carrier chooser returns both the carrier and a site; the carrier type is taken from
        // the carrier, and the site rows are rebuilt.
        if (requestCode == 14) {
            SegmentAddressModel.CarrierBean organizationsBean = (SegmentAddressModel.CarrierBean) data.getSerializableExtra("org");
            SegmentAddressModel.CarrierBean.SitesBean siteBean = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");

            carrierType.setContent(organizationsBean.getCarrier_type().equals("1") ? "企业" : "个人");
            carrierType.setKey_value(organizationsBean.getCarrier_type());
            BottomDialogUtil.check(carrierTypeModel, organizationsBean.getCarrier_type());

            carrierNameInfo.setContent(organizationsBean.getName());
            carrierNameInfo.setKey_value(organizationsBean.getId());
            siteType = siteBean.getType();

            setUpCarrierInfo(siteBean.getManager(), siteBean.getTel(),
                    siteBean.getAddress(), siteBean.getName(),
                    siteBean.getId(), siteBean.getManager(),
                    siteBean.getTel(),
                    siteBean.getAddress());
        }

        // Changes only the site of the already chosen carrier, then rebuilds the site rows.
        if (requestCode == 15) {
            SegmentAddressModel.CarrierBean.SitesBean siteBean = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");
            siteType = siteBean.getType();
            setUpCarrierInfo("", "",
                    "", siteBean.getName(),
                    siteBean.getId(), siteBean.getManager(),
                    siteBean.getTel(),
                    siteBean.getAddress());
        }
    }


}
