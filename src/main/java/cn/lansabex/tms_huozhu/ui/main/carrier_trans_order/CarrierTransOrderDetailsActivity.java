/*
 * Shows one carrier waybill's details as four tabs. initView posts the transfer code from the
 * launching intent to the detail endpoint through OkGo with an AesCallBack, and shows progress
 * from the request's start to its finish. The first successful response builds the four tab
 * fragments and sets up the tab strip. Any later response, such as one triggered by a broadcast in
 * handleReceiver, passes the new body to the existing fragments instead. Each success also
 * refreshes the bottom button bar, and a failed request closes the screen.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.trans_order.BaseTabViewPagerActivity;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.CarrierTransOrderButtons;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CarrierTransOrderDetailsActivity extends BaseTabViewPagerActivity {
    /**
     * Stays empty until the first successful detail response. Whether it is empty decides between
     * building the tabs and reloading them, and initTabViewPagerFragments returns this same list.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Intent extra key for the transfer code, which is sent to the server as the transfer_code
     * parameter.
     */
    public static final String EXTRAS_CODE = "order_code";

    @BindView(R.id.carrierButtons)
    CarrierTransOrderButtons carrierTransOrderButtons;

    @Override
    public String[] initTabViewPagerTitles() {
        return new String[]{"基本信息", "承运信息", "货物信息", "费用及结算信息"};
    }

    @Override
    public List<Fragment> initTabViewPagerFragments() {
        return fragments;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // On the position-update broadcast, needRefresh=false finishes the receiving context cast
        // to an Activity, and needRefresh=true requests the details again; without the extra,
        // nothing happens. The message broadcast below is checked separately, so one intent can
        // trigger both.
        if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position")) {
            if (intent.hasExtra("needRefresh")) {
                if (!intent.getBooleanExtra("needRefresh", false)) {
                    ((Activity) context).finish();
                } else {
                    initView();
                }
            }
        }
        if (intent.getAction().equals("zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION")) {
            initView();
        }
    }

    @Override
    public void initView() {
        getCenter_txt().setText("承运商运单详情");
        String code = getIntent().getStringExtra(EXTRAS_CODE);
        OkGo.<MyCarrierTransDetailOrderModel>post("https://api.example/api/V1_0_6_3/carrierWaybill/detail")
                .params("transfer_code", code)
                .execute(new AesCallBack<MyCarrierTransDetailOrderModel>(context, false) {
                    @Override
                    public void onStart(Request<MyCarrierTransDetailOrderModel, ? extends Request> request) {
                        super.onStart(request);
                        CarrierTransOrderDetailsActivity.this.onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        CarrierTransOrderDetailsActivity.this.onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onSuccess(response);
                        // Runs on every success, before the choice between building and reloading,
                        // so the button bar is updated on the first load and on every reload.
                        MyCarrierTransOrderModel model = new MyCarrierTransOrderModel(response.body());
                        carrierTransOrderButtons.setDataFromDetails(model);
                        MyCarrierTransDetailOrderModel body = response.body();
                        // Reload path: every fragment in the list must implement ReloadData or the
                        // cast fails, and the return skips rebuilding the tabs.
                        if (fragments.size() != 0) {
                            for (int i = 0; i < fragments.size(); i++) {
                                ((ReloadData<MyCarrierTransDetailOrderModel>) fragments.get(i)).reload(body);
                            }
                            return;
                        }
                        fragments.add(FragmentCarrierLoadingBaseInfo.newInstance(body));
                        fragments.add(FragmentCarrierLoadingCarrierInfo.newInstance(body));
                        fragments.add(FragmentCarrierLoadingGoodsInfo.newInstance(body));
                        fragments.add(FragmentCarrierLoadingSettleInfo.newInstance(body));
                        // The base initView is held back until the list is filled, which only
                        // happens on this first success.
                        CarrierTransOrderDetailsActivity.super.initView();
                        CarrierTransOrderDetailsActivity.this.orderTabLayout.setTabMode(0);
                        // Child 0 of the tab layout is treated as the LinearLayout that holds one
                        // view per tab. The fourth tab (index 3) gets weight 2 and the others get
                        // 1, and each gets a 10dp right margin converted to pixels.
                        LinearLayout view = (LinearLayout) CarrierTransOrderDetailsActivity.this.orderTabLayout.getChildAt(0);
                        for (int i = 0; i < view.getChildCount(); i++) {
                            View weightChild = view.getChildAt(i);
                            //拿到每个子View的 LayoutParams，
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weightChild.getLayoutParams();
                            //设置里面的weight(主要是这一步)
                            if (i == 3) {
                                params.weight = 2.0f;
                            } else {
                                params.weight = 1.0f;
                            }
                            //设置右边距
                            params.rightMargin = ScreenUtils.dip2px(context, 10f);
                        }
                    }

                    @Override
                    public void onError(Response<MyCarrierTransDetailOrderModel> response) {
                        super.onError(response);
                        // A failed detail request leaves nothing to show, so the screen closes, on
                        // the first load and on a reload alike.
                        CarrierTransOrderDetailsActivity.this.finish();
                    }
                });
    }

    @Override
    public BasePresenter initPresenter() {
        // There is no presenter; this screen makes its requests directly.
        return null;
    }
}
