/*
 * Shows one order's details in four tabs above a bar of order buttons. getData posts the order id,
 * or the order code when no id was passed, to the detail endpoint. The first successful reply
 * builds one FragmentDetails per tab and only then runs the base tab setup; each later reply is
 * handed to the existing fragments through ReloadData.reload. Broadcasts handled in handleReceiver
 * either close the screen or run getData again.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.BaseTabViewPagerActivity;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.OrderButtons;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderDetailsActivity extends BaseTabViewPagerActivity {

    public static final String EXTRAS_ID = "order_id";
    public static final String EXTRAS_CODE = "order_code";

    @BindView(R.id.orderButtons)
    OrderButtons orderButtons;
    /**
     * Four titles, matching the four FragmentDetails that onSuccess creates at indexes 0 to 3.
     */
    String[] titles = {"基本信息", "货物信息", "运费明细", "结算信息"};
    /**
     * Stays empty until the first successful load; onSuccess uses its size to tell a first load
     * from a refresh.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public String[] initTabViewPagerTitles() {
        return titles;
    }

    @Override
    public List<Fragment> initTabViewPagerFragments() {
        return fragments;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // For the update.position action, needRefresh false finishes the receiving context as an
        // Activity, true reloads the details, and a missing extra does nothing.
        if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position")) {
            if (intent.hasExtra("needRefresh")) {
                if (!intent.getBooleanExtra("needRefresh", false)) {
                    ((Activity) context).finish();
                } else {
                    getData();
                }
            }
        }

        // This message action triggers a reload whatever extras it carries.
        if (intent.getAction().equals("zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION")) {
            getData();
        }
    }

    @Override
    public void initView() {
        // Only sets the title and starts loading; the base initView waits for the first successful
        // response.
        getCenter_txt().setText("订单详情");
        showTitleDivider();
        getData();
    }

    private void getData() {
        String orderId = getIntent().getStringExtra(EXTRAS_ID);
        String code = getIntent().getStringExtra(EXTRAS_CODE);
        // Only one of order_id or order_code is sent, and the id wins whenever it is non-empty.
        HttpParams params = new HttpParams();
        // 没有订单id时按订单号查询
        if (StringUtils.isEmpty(orderId)) {
            params.put(EXTRAS_CODE, code);
        } else {
            params.put(EXTRAS_ID, orderId);
        }
        OkGo.<MyOrderModel>post("https://api.example/api/V1_0_6_3/order/detail")
                .params(params)
                .execute(new AesCallBack<MyOrderModel>(context, false) {
                    @Override
                    public void onStart(Request<MyOrderModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onError(Response<MyOrderModel> response) {
                        super.onError(response);
                        try {
                            // A message starting with 602 closes the screen. A null exception or
                            // message throws inside the try and is only printed.
                            if (response.getException().getMessage().startsWith("602")) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Response<MyOrderModel> response) {
                        super.onSuccess(response);
                        MyOrderModel body = response.body();
                        // The button bar is updated on every success, whether it is the first load
                        // or a refresh.
                        orderButtons.setDataFromDetails(body);
                        if (fragments.size() == 0) {
                            fragments.add(FragmentDetails.newInstance(0, body));
                            fragments.add(FragmentDetails.newInstance(1, body));
                            fragments.add(FragmentDetails.newInstance(2, body));
                            fragments.add(FragmentDetails.newInstance(3, body));
                            // The qualified super call runs the base class's initView rather than
                            // this class's override, which would only call getData again.
                            OrderDetailsActivity.super.initView();
                        } else {
                            // Refreshes in place: each fragment must implement ReloadData, or the
                            // cast inside the loop throws ClassCastException.
                            for (int i = 0; i < fragments.size(); i++) {
                                ((ReloadData) fragments.get(i)).reload(body);
                            }
                        }

                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_order_details;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Exposes the bound button bar to code outside this activity.
     */
    public OrderButtons getOrderButtons() {
        return orderButtons;
    }
}
