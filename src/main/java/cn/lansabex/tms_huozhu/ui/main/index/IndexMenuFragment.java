package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.Api;
import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.CompanyDetailModel;
import cn.lansabex.tms_huozhu.model.HasUnread;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.ui.main.carmanager.CarListActivity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.carriermanager.CarrierListActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerManagerActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;
import cn.lansabex.tms_huozhu.utils.CheckRoleAuthUtils;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: MainActivity's default page (page 1). The title bar is the old home page's (IndexFragment):
 * company logo and names, the unread dot and the message entry. Below it, one entry per list
 * screen; each screen checks its own permissions.
 */
public class IndexMenuFragment extends BaseFragment {

    private TextView companyName;
    private TextView organName;
    private ImageView imageView;
    private View msgDot;

    public static IndexMenuFragment newInstance() {
        Bundle args = new Bundle();
        IndexMenuFragment fragment = new IndexMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 立即下单, as the old home page's button does after its address check: the company must be
     * signed (companyDetails), then OrderAddActivity opens. There is no map here to fill the two
     * addresses, so they go blank with from "quick", the mode whose address header is editable
     * (with "add" OrderAddActivity builds no header and would send the blank addresses). Quick
     * mode reads begin_time as epoch seconds, so both times are set to now.
     */
    public static void startAddOrderActivity(Context context) {
        UmengUtils.onEvent("Billnow_click");
        CheckRoleAuthUtils.isSign(context, success -> {
            if (success) {
                Intent intent = new Intent(context, OrderAddActivity.class);
                // Start at index 0, end at index 1.
                List<UserAddressModel> models = new ArrayList<>();
                models.add(new UserAddressModel());
                models.add(new UserAddressModel());
                MyOrderModel infos = new MyOrderModel();
                infos.setAddress(models);
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                infos.setBegin_time(now);
                infos.setTake_time(now);
                intent.putExtra(OrderAddActivity.EXTRAS_ORDERINFO, infos);
                intent.putExtra(OrderAddActivity.EXTRAS_FROM, "quick");
                // CLEAR_TOP reuses an OrderAddActivity already in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached here rather than in initView: BaseFragment keeps its view, so initView runs
        // once, while onCreate runs again each time MainActivity adds this instance back after
        // another page replaced (and destroyed) it.
        LifecycleModel.getInstance(Model.class, this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_index_menu;
    }

    @Override
    public void initView() {
        view.findViewById(R.id.statusBar).getLayoutParams().height = ScreenUtils.getStatusHeight(getContext());
        companyName = view.findViewById(R.id.tvTitle1);
        organName = view.findViewById(R.id.tvTitle2);
        imageView = view.findViewById(R.id.ivLogo);
        msgDot = view.findViewById(R.id.ivMsgInfoDot);
        view.findViewById(R.id.ivMsgInfo).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Messagecenter_click");
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });

        int[] entries = {R.id.menuOrder, R.id.menuTransOrder, R.id.menuCarrierTransOrder, R.id.menuLoadingOrder,
                R.id.menuCar, R.id.menuDriver, R.id.menuCarrier, R.id.menuCustomer};
        final Class<?>[] screens = {OrderListActivity.class, TransOrderListActivity.class,
                CarrierTransOrderListActivity.class, LoadingOrderListActivity.class, CarListActivity.class,
                DriverListActivity.class, CarrierListActivity.class, CustomerManagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            final Class<?> screen = screens[i];
            view.findViewById(entries[i]).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages may have been read while away.
        if (view != null && companyName != null) {
            initTitle();
        }
    }

    /**
     * The old home page's title: cached names first, then the unread dot (app/hasUnread) and the
     * company name, logo and sign state (companyDetails).
     */
    private void initTitle() {
        String organ_name = (String) SharedPreferencesUtil.getData(getContext(), "organ_name", "");
        String company_name = (String) SharedPreferencesUtil.getData(getContext(), "company_name", "");
        organName.setText(organ_name);
        companyName.setText(company_name);
        OkGo.<HasUnread>post(Api.hasUnread).execute(new AesCallBack<HasUnread>(getContext(), false) {
            @Override
            public void onSuccess(Response<HasUnread> response) {
                super.onSuccess(response);
                showUnreadDot(response.body().isHasUnread());
            }
        });
        OkGo.<CompanyDetailModel>post(Api.companyDetails).execute(new AesCallBack<CompanyDetailModel>(getActivity(), false) {
            @Override
            public void onSuccess(Response<CompanyDetailModel> response) {
                super.onSuccess(response);
                // The response can arrive after the view is gone.
                if (view == null || getContext() == null) {
                    return;
                }
                CompanyDetailModel model = response.body();
                SharedPreferencesUtil.saveData(getContext(), "company_logo", model.getCompany_logo());
                SharedPreferencesUtil.saveData(getContext(), "company_name", model.getCompany_name());
                companyName.setText(model.getCompany_name());
                showLogo(model.getCompany_logo());
                view.findViewById(R.id.noSign).setVisibility("0".equals(model.getSign_state()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response<CompanyDetailModel> response) {
                super.onError(response);
                if (view == null || getContext() == null) {
                    return;
                }
                showLogo((String) SharedPreferencesUtil.getData(getContext(), "company_logo", ""));
            }
        });
    }

    private void showLogo(String logo) {
        if (StringUtils.isEmpty(logo)) {
            imageView.setImageResource(R.drawable.ic_default_ent_header);//设置默认头像
        } else {
            GlideHelper.displayCricleImage(getContext(), logo, imageView);
        }
    }

    void showUnreadDot(boolean hasUnread) {
        if (msgDot != null) {
            msgDot.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared with MessageListActivity, which reports the unread state after 全部已读. The host is
     * the page while it is added to MainActivity; with no host the call does nothing, and the
     * page asks app/hasUnread again when it resumes.
     */
    public static class Model extends LifecycleModel.ModelWithLife<IndexMenuFragment> {
        public void notifyHasUnreadChanged(boolean hasUnread) {
            if (mViewHost != null) {
                mViewHost.showUnreadDot(hasUnread);
            }
        }
    }
}
