/*
 * Shows one loading order's details in a tabbed pager. initView posts the order id and type taken
 * from the launching intent. On success it keeps the returned model and passes it to the bottom
 * button bar, then either builds the tab fragments the first time or asks the existing ones to
 * reload. The base pager reads the title and fragment fields through initTabViewPagerTitles and
 * initTabViewPagerFragments, so both must be filled before super.initView runs. Broadcasts can
 * close the screen or repeat the same request.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.trans_order.BaseTabViewPagerActivity;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.LoadingOrderButtons;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoadingOrderDetailsActivity extends BaseTabViewPagerActivity {
    /**
     * Intent extra keys that initView reads; whoever starts this screen must supply both.
     */
    public static final String EXTRA_TYPE = "order_type";
    public static final String EXTRAS_CODE = "order_code";
    /**
     * Default titles; onSuccess replaces them with a four- or three-entry array that matches the
     * fragments it actually adds.
     */
    String[] title1 = {"基本信息","运单明细","运费结算","车辆轨迹"};
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Latest model from the details request; it stays null until the first success, so
     * setDetailsButton depends on a completed load.
     */
    MyLoadingOrderDetailsModel detailsModel;
    @BindView(R.id.loadingButtons)
    LoadingOrderButtons loadingButtons;

    /**
     * Updates the cached model's checkout order id and loading flag, then rebuilds the button bar
     * from it without sending a new request.
     */
    public void setDetailsButton(String order_code,int is_loading) {
        detailsModel.setCheckout_order_id(order_code);
        detailsModel.setIs_loading(is_loading);
        loadingButtons.setDataFromDetails(new MyLoadingOrderModel(detailsModel));
    }

    @Override
    public String[] initTabViewPagerTitles() {
        return title1;
    }

    @Override
    public List<Fragment> initTabViewPagerFragments() {
        return fragments;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // For the position-update action carrying needRefresh, false closes the activity behind
        // the receiver context and true repeats the details request.
        if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position")) {  //接收位置改变时
            if (intent.hasExtra("needRefresh")) {
                boolean refresh=intent.getBooleanExtra("needRefresh",false);
                if(!refresh){
                    ((Activity)context).finish();
                }else {
                    initView();
                }

            }
        }
        // The message-received action always re-runs the details request, which reloads existing
        // tabs rather than rebuilding them.
        if(intent.getAction().equals("zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION")){
            initView();
        }
    }

    @Override
    public void initView() {
        getCenter_txt().setText("配载单详情");
        String typeStr = getIntent().getStringExtra(EXTRA_TYPE);
        String orderId = getIntent().getStringExtra(EXTRAS_CODE);
        OkGo.<MyLoadingOrderDetailsModel>post("https://api.shipper-demo.example/api/V1_0_6_3/cargoLoadingDetails")
                .params("cargo_loading_id",orderId)
                .params("type",typeStr)
                .execute(new AesCallBack<MyLoadingOrderDetailsModel>(context, false) {
                    @Override
                    public void onStart(Request<MyLoadingOrderDetailsModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<MyLoadingOrderDetailsModel> response) {
                        super.onSuccess(response);
                        detailsModel = response.body();
                        // Writes the requested id onto the returned model so the button bar and
                        // fragments carry the id this screen was opened with.
                        detailsModel.setCargo_loading_id(orderId);
                        loadingButtons.setDataFromDetails(new MyLoadingOrderModel(detailsModel));
                        // A non-empty list means the tabs were built by an earlier load; each
                        // fragment is cast to ReloadData and refreshed in place instead of being
                        // recreated.
                        if (fragments.size() != 0) {
                            for (int i = 0; i < fragments.size(); i++) {
                                ((ReloadData) fragments.get(i)).reload(detailsModel);
                            }
                        } else {
                            fragments.add(FragmentLoadingBaseInfo.newInstance(detailsModel));
                            // Status "3" or "4" drops the waybill-list tab. For example, status
                            // "3" gives base info, balance and route, which is three fragments
                            // with three titles, so titles and fragments stay aligned by index.
                            if(!detailsModel.getStatus().equals("3")&&!detailsModel.getStatus().equals("4")){
                                fragments.add(FragmentLoadingDetailOrderList.newInstance(detailsModel));
                                title1 = new String[] {"基本信息","运单明细","运费结算","车辆轨迹"};
                            }else{
                                title1 = new String[] {"基本信息","运费结算","车辆轨迹"};
                            }
                            fragments.add(FragmentLoadingBalanceList.newInstance(detailsModel));
                            fragments.add(FragmentLoadingRouteInfo.newInstance(detailsModel));
                            // The pager is set up only here, after the fragments list has been
                            // filled; going through the outer class's super skips this class's own
                            // initView override.
                            LoadingOrderDetailsActivity.super.initView();
                        }
                    }

                    @Override
                    public void onError(Response<MyLoadingOrderDetailsModel> response) {
                        super.onError(response);
                        // A failed request closes the screen instead of leaving an empty pager.
                        finish();
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_loading_order_details;
    }

    @Override
    public BasePresenter initPresenter() {
        // Returns no presenter; this screen does its own request in initView.
        return null;
    }
}
