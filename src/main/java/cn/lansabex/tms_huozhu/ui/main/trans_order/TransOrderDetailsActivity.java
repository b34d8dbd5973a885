/*
 * Shows a waybill's detail screen. On start, and when certain broadcasts arrive, it posts the
 * waybill code from the launching intent to the base-info endpoint and passes the reply to the
 * action button bar and five tab fragments. The fragment list is shared state: the first
 * successful reply fills it, picks a tab mode after measuring, and runs the parent's tab setup.
 * Later replies are handed to each fragment's reload instead. A failed request closes the screen.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.TransOrderButtons;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TransOrderDetailsActivity extends BaseTabViewPagerActivity {

    public final static String EXTRAS_WAYBILL_CODE = "waybill_code";
    public final static String EXTRAS_WAYBILL_ENABLE_BUTTON = "waybill_enable_button";
    /**
     * Starts empty and is filled only on the first successful reply. The parent reads it through
     * initTabViewPagerFragments, so the parent's view setup must wait until it holds all five
     * fragments.
     */
    List<Fragment> list = new ArrayList<>();
    @BindView(R.id.transButtons)
    TransOrderButtons transOrderButtons;

    @Override
    public String[] initTabViewPagerTitles() {
        // The order of these titles matches the order in which getDetails adds the fragments.
        return new String[]{"基本信息", "其他信息", "货物信息", "运单轨迹", "运费结算"};
    }

    @Override
    public List<Fragment> initTabViewPagerFragments() {
        return list;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // A position-update broadcast with needRefresh true reloads the details, and one with
        // false closes the receiving activity. Without the extra, nothing happens.
        if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position")) {
            if (intent.hasExtra("needRefresh")) {
                if (intent.getBooleanExtra("needRefresh", false)) {
                    getDetails();
                } else {
                    ((Activity) context).finish();
                }
            }
        }
        if (intent.getAction().equals("zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION")) {
            getDetails();
        }
    }


    @Override
    public void initView() {
        getCenter_txt().setText("运单详情");
        // Only the request starts here; tab setup is put off until the reply arrives.
        getDetails();

    }

    private void getDetails() {
        String waybillCode = getIntent().getStringExtra(EXTRAS_WAYBILL_CODE);
        PostRequest<TransOrderDetailsModel> request = OkGo.<TransOrderDetailsModel>post("https://api.example/api/V1_0_6_3/waybill/baseInfo")
                .params("waybill_code", waybillCode)
                .params("detail","1");
        request.execute(new AesCallBack<TransOrderDetailsModel>(context,false) {
            @Override
            public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                super.onStart(request);
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<TransOrderDetailsModel> response) {
                super.onSuccess(response);
                TransOrderDetailsModel details = response.body();
                // The buttons are hidden only when the extra is present and explicitly false. If
                // it is missing, the default true keeps them shown.
                if (getIntent().hasExtra(EXTRAS_WAYBILL_ENABLE_BUTTON) && !getIntent().getBooleanExtra(EXTRAS_WAYBILL_ENABLE_BUTTON, true)) {
                    transOrderButtons.setVisibility(View.GONE);
                } else {
                    MyTransOrderModel data = new MyTransOrderModel(details);
                    transOrderButtons.setDataFromDetails(data);
                }

                // An empty list means this is the first load; on any later reply the existing
                // fragments are refreshed rather than rebuilt.
                if (list.size() == 0) {
                    list.add(FragmentBaseInfo.newInstance(details));
                    list.add(FragmentOtherInfo.newInstance(details));
                    list.add(FragmentGoodsInfo.newInstance(details));
                    list.add(FragmentRouteInfo.newInstance(details));
                    list.add(FragmentBalanceInfo.newInstance(details));

                    // 0 = scrollable tab mode, 1 = fixed tab mode
                    orderTabLayout.setTabMode(0);
                    // getLocationInWindow writes the x and y position into this array, which the
                    // runnable reads.
                    final int[] location = new int[2];
                    // The 10 ms delay lets the tabs be laid out before the last tab's position and
                    // width are measured.
                    orderTabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = orderTabLayout.getTabAt(list.size() - 1).getView();
                            view.getLocationInWindow(location);

                            int width = view.getWidth();
                            LogUtils.e("WWWWW：" + width + "+" + location[0]
                                    + "=" + (location[0] + width)
                                    + ",---width=" + orderTabLayout.getLayoutParams().width);
                            int screenWidth = ScreenUtils.getScreenWidth(context);
                            // Example: a last tab at x 900 with width 200 on a 1080-wide screen
                            // ends at 1100, which is more than 1080, so the tabs scroll. Otherwise
                            // fixed mode spreads the tabs across the width.
                            if ((width + location[0]) > screenWidth) {
                                orderTabLayout.setTabMode(0);
                            } else {
                                orderTabLayout.setTabMode(1);
                            }
                        }
                    }, 10);
                    // This runs only after the list is filled, so the parent's setup gets all five
                    // fragments.
                    TransOrderDetailsActivity.super.initView();
                } else {
                    // Each fragment is cast to ReloadData, so every fragment in the list must
                    // implement it.
                    for (int i = 0; i < list.size(); i++) {
                        ((ReloadData) list.get(i)).reload(details);
                    }
                }


            }

            @Override
            public void onError(Response<TransOrderDetailsModel> response) {
                super.onError(response);
                // Any failed request closes the screen rather than showing partial details.
                finish();
            }
        });

    }

    @Override
    public int getResId() {
        return R.layout.activity_trans_order_details;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
