/*
 * Shows the time, exception and other details of a transport order as three titled sections of
 * label/value rows, refreshable by pulling down. initView reads the model from the fragment
 * arguments, fills the datas list and attaches an adapter built from it. Each successful refresh
 * replaces the model, refills that same list and notifies the adapter. refresh and reload start
 * the same fetch from code. Status and time fields arrive as strings: "0" is treated as unset, and
 * numeric codes are mapped to labels through fixed arrays or BottomDialogUtil lookups.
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
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.ReloadData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentOtherInfo extends BaseFragment implements ReloadData<TransOrderDetailsModel> {

    /**
     * The section list behind the adapter; it is cleared and refilled in place rather than
     * reassigned, and onSuccess then calls notifyDataSetChanged.
     */
    List<AddOrderModel> datas = new ArrayList<>();
    /**
     * Kept as a field so the refresh callback can notify it after rebuilding datas.
     */
    FragmentBaseInfo.MyOrderInfoAdapter adapter;
    @BindView(R.id.otherRecycler)
    RecyclerView otherRecycler;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;

    TransOrderDetailsModel detailsModel;

    /**
     * Stores the model under the key "data", which initView reads back.
     */
    public static FragmentOtherInfo newInstance(TransOrderDetailsModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        FragmentOtherInfo fragment = new FragmentOtherInfo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override

    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        detailsModel = (TransOrderDetailsModel) getArguments().getSerializable("data");
        // The list is filled before the adapter is created, so the first layout already shows all
        // three sections.
        generateBaseInfo();
        otherRecycler.setAdapter(adapter = new FragmentBaseInfo.MyOrderInfoAdapter(datas));

        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Fetches the order with details for the current waybill code; after reload, this
                // is the code of the model just passed in.
                OkGo.<TransOrderDetailsModel>post("https://app.example/api/V1_0_6_3/waybill/baseInfo")
                        .params("waybill_code", detailsModel.getWaybill_code())
                        .params("detail", "1")
                        .execute(new AesCallBack<TransOrderDetailsModel>(getActivity(), false) {

                            @Override
                            public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                                super.onStart(request);
                                onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<TransOrderDetailsModel> response) {
                                super.onSuccess(response);
                                detailsModel = response.body();
                                generateBaseInfo();
                                // Needed because the list object is the same and only its contents
                                // were rebuilt.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd();
                                mSmartRefresh.finishRefresh();
                            }
                        });
            }
        });

    }

    public void refresh() {
        // Does nothing unless the view is bound, since the binding sets this field only between
        // construction and unbind.
        if(mSmartRefresh != null)
            mSmartRefresh.autoRefresh();
    }

    private void generateBaseInfo(){
        // Clearing first stops repeated calls from stacking duplicate sections; after each call
        // the list holds exactly three.
        datas.clear();
        //时间信息
        List<AddOrderItemModel> values0 = new ArrayList<>();
        values0.add(new AddOrderItemModel("创建时间", StringUtils.getDateToString(detailsModel.getCreated_at())));
        // A timestamp equal to "0" counts as unset. Pickup time still gets a row, with a
        // placeholder in that case and a minute-precision format, while the later event rows are
        // left out; for example, cargo_time "0" adds no row.
        if(!"0".equals(detailsModel.getTake_time()))
            values0.add(new AddOrderItemModel("提货时间", StringUtils.getDateToString(detailsModel.getTake_time(), "yyyy-MM-dd HH:mm")));
        else
            values0.add(new AddOrderItemModel("提货时间", "暂无"));
        if(!"0".equals(detailsModel.getCargo_time()))
            values0.add(new AddOrderItemModel("配载时间", StringUtils.getDateToString(detailsModel.getCargo_time())));
        if(!"0".equals(detailsModel.getGoods_load_time()))
            values0.add(new AddOrderItemModel("装货时间", StringUtils.getDateToString(detailsModel.getGoods_load_time())));
        if(!"0".equals(detailsModel.getGoods_unload_time()))
            values0.add(new AddOrderItemModel("卸货时间", StringUtils.getDateToString(detailsModel.getGoods_unload_time())));
        if(!"0".equals(detailsModel.getSign_time()))
            values0.add(new AddOrderItemModel("签收时间", StringUtils.getDateToString(detailsModel.getSign_time())));
        if(!"0".equals(detailsModel.getCancel_time()))
            values0.add(new AddOrderItemModel("取消时间", StringUtils.getDateToString(detailsModel.getCancel_time())));
        if(!"0".equals(detailsModel.getEnd_time()))
            values0.add(new AddOrderItemModel("终结时间", StringUtils.getDateToString(detailsModel.getEnd_time())));
        datas.add(new AddOrderModel("时间信息", values0));


        //异常信息
        List<AddOrderItemModel> values1 = new ArrayList<>();
        try {
            String[] statusArray = new String[]{"暂无","正常", "异常", "申诉中", "申诉成功", "申诉失败"};
            // The status string indexes statusArray directly, so "2" selects the third entry. A
            // null, non-numeric or out-of-range value throws; the exception is caught and logged,
            // and the status row is left out.
            int status = Integer.parseInt(detailsModel.getAbnormal_status());
            values1.add(new AddOrderItemModel("运单异常状态", statusArray[status]));

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The reason row is added for every status except "1", including a missing status.
            // Reason "0" maps to an empty label and "3" to the last entry, and a bad reason value
            // is caught the same way, so no row is added.
            if(!"1".equals(detailsModel.getAbnormal_status())){
                String[] statusArray = new String[]{"","装货异常", "卸货异常", "装卸货异常"};
                values1.add(new AddOrderItemModel("运单异常原因",statusArray[Integer.parseInt(detailsModel.getAbnormal_reason())]));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Only "1" counts as reported; any other value, including null, shows as not reported, and
        // the report-time row appears only in the reported case.
        values1.add(new AddOrderItemModel("异常上报状态", "1".equals(detailsModel.getReport_abnormal_status()) ? "已上报" : "未上报"));
        if("1".equals(detailsModel.getReport_abnormal_status())){
            values1.add(new AddOrderItemModel("异常上报时间", StringUtils.getDateToString(detailsModel.getReport_abnormal_time())));
        }
        datas.add(new AddOrderModel("异常信息", values1));

        //其他信息
        List<AddOrderItemModel> values2 = new ArrayList<>();
        // The collection amount and the two receipt rows apply only to waybill type "4"; other
        // types skip all three.
        if("4".equals(detailsModel.getWaybill_type())){
            values2.add(new AddOrderItemModel("代收货款", detailsModel.getOrder_substitute_money()));
            // The receipt requirement is looked up only when present; otherwise an empty string is
            // stored, which appendValue turns into the placeholder.
            values2.add(new AddOrderItemModel("回单要求", !StringUtils.isEmpty(detailsModel.getOrder_receipt_require()) ? BottomDialogUtil.getModelName(BottomDialogUtil.BackRequireTypeModel(),detailsModel.getOrder_receipt_require()) : ""));
            values2.add(new AddOrderItemModel("回单份数", detailsModel.getOrder_receipt_copies()));
        }
        if(!StringUtils.isEmpty(detailsModel.getOrder_take_type())){
            String sendType = BottomDialogUtil.getModelName(BottomDialogUtil.SendTypeModel(), detailsModel.getOrder_take_type());
            values2.add(new AddOrderItemModel("提送类型", sendType));
        }

        // The remark row is always added, even when empty, so this section never ends up with no
        // rows.
        values2.add(new AddOrderItemModel(getContext(), "备注", detailsModel.getOrder_remark(), true));
        // Runs on this section only, so empty values in the time and exception sections stay as
        // they are.
        appendValue(values2);
        datas.add(new AddOrderModel("其他信息", values2));
    }

    /**
     * Replaces each content that StringUtils.isEmpty reports as empty with a placeholder, changing
     * the items in place.
     */
    private void appendValue(List<AddOrderItemModel> data){
        for (int i = 0; i < data.size(); i++) {
            if(StringUtils.isEmpty(data.get(i).getContent()))
                data.get(i).setContent("暂无");
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void reload(TransOrderDetailsModel value) {
        // Stores the new model so that the triggered refresh fetches its waybill code; the
        // response then replaces it. This must run while the view is bound.
        detailsModel = value;
        mSmartRefresh.autoRefresh();
    }

    @Override
    public int getResId() {
        // Same layout as the goods tab, supplying the two bound view ids.
        return R.layout.fragment_trans_detail_other_info;
    }

}
