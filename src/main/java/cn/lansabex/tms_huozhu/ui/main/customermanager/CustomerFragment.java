/*
 * Shows a two-tab customer screen, with shippers on tab 0 and consignees on tab 1, each a
 * CustomerItemFragment in a ViewPager. initView builds or recovers those pages, wires the pager,
 * tabs and add button, and creates one FilterCustomerView per page in filterPops. The same index
 * is used for pager position, fragments and filterPops. Two chained permission checks then null
 * out filter entries or set the couldAddAdd/couldAddCon flags, and hide the filter or add button
 * when both tabs lack the permission. Confirming a filter resets that page to page 1, hands it the
 * filter params and reloads it.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.view.FilterCustomerView;

import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 客户管理界面
 */
public class CustomerFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance; only hasRolePermission writes it, and initView
     * ends by setting it to true.
     */
    public static boolean hasAddConsigneeAuth;//是否有新增收货人权限
    @BindView(R.id.customerTab)
    JTabLayout customerTab;

    @BindView(R.id.customerViewPager)
    ViewPager customerViewPager;
    @BindView(R.id.ivAddCustomer)
    View ivAddCustomer;
    @BindView(R.id.choose)
    ImageView choose;

    /**
     * couldAddAdd gates adding on tab 0 and couldAddCon on tab 1. Both stay false until the
     * add-permission subscription sets them, so a click on the add button before then returns
     * early.
     */
    private boolean couldAddAdd, couldAddCon;

    /**
     * A null entry means that page has no filter, either because setFilter found no context or
     * because the list permission was denied.
     */
    FilterCustomerView filterPops[] = new FilterCustomerView[2];
    List<Fragment> fragments = new ArrayList<>();


    /**
     * The argument bundle is empty, so nothing is passed to the fragment through it.
     */
    public static CustomerFragment newInstance() {
        CustomerFragment customerFragment = new CustomerFragment();
        Bundle bundle = new Bundle();
        customerFragment.setArguments(bundle);
        return customerFragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.fragment_customer;
    }

    @Override
    public void initView() {

        view.findViewById(R.id.statusBar).getLayoutParams().height = ScreenUtils.getStatusHeight(getContext());
        view.findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        String[] title = {"发货人", "收货人"};
        // After state restore the child FragmentManager already holds the pages, so they are
        // collected from it instead of creating duplicates next to them.
        if (isSaveState) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof CustomerItemFragment) {
                    fragments.add(list.get(i));
                }
            }
        } else {
            fragments.add(CustomerItemFragment.newInstance(0));
            fragments.add(CustomerItemFragment.newInstance(1));
        }


        // With only two pages, a limit of 4 keeps both pages alive while the user switches tabs.
        customerViewPager.setOffscreenPageLimit(4);
        //viewpage滑动的监听
        customerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Updates the filter icon to match the newly selected page; a page whose filter
                // was nulled shows the plain icon.
                if (filterPops != null && filterPops[i] != null && filterPops[i].hasFilter()) {
                    choose.setImageResource(R.drawable.ic_filter_checked);
                } else {
                    choose.setImageResource(R.drawable.ic_filter);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // MyFragmentAdapter receives fragments and titles as parallel lists, so index 0 gets the
        // first title and index 1 the second.
        customerViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(title)));
        customerTab.setupWithViewPager(customerViewPager);

       ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Tab 0 opens the add screen in mode 0 and refreshes fragments.get(0); any other
                // tab uses mode 1 and refreshes fragments.get(1).
                if (customerTab.getSelectedTabPosition() == 0) {
                    UmengUtils.onEvent("Shipperadd_click");//友盟埋点   新增发货人
                    // The analytics event is sent before the permission check, so a denied click
                    // is still counted.
                    if (!couldAddAdd)
                        return;
                    // Each onNext from the observable returned by start triggers an auto-refresh
                    // of the shipper list; any exception from the cast or refresh is caught and
                    // printed.
                    CustomerAddActivity.start(view.getContext(), 0).subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            try {
                                ((CustomerItemFragment) fragments.get(0)).mSwipeRefresh.autoRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    UmengUtils.onEvent("Consigneeadd_click");//友盟埋点   新增收货人
                    if (!couldAddCon)
                        return;
                    CustomerAddActivity.start(view.getContext(), 1).subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            try {
                                ((CustomerItemFragment) fragments.get(1)).mSwipeRefresh.autoRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

        choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The current pager item is the index used for both filterPops and fragments.
                showFilterPop(customerViewPager.getCurrentItem());
            }
        });

        // Must run before the permission subscription below, which nulls entries of filterPops; if
        // it ran afterwards it would overwrite those nulls.
        setFilter();

        //get permission
        AuthDataManager.checkHasPermission("addresserList").flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                // A false result for the first check drops the page-0 filter; the flatMap then
                // switches to the consignee list check, whose result reaches onNext.
                if (!aBoolean)
                    filterPops[0] = null;
                return AuthDataManager.checkHasPermission("consigneeList");
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    filterPops[1] = null;
                }

                // The filter button is hidden only when neither page has a filter left; with one
                // remaining, the button stays and showFilterPop ignores the other page.
                if (filterPops[0] == null && filterPops[1] == null) {
                    choose.setVisibility(View.GONE);
                }
            }
        });


        AuthDataManager.checkHasPermission("addAddresser").flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                // Stored before the second check runs, so onNext can compare both flags together.
                couldAddAdd = aBoolean;
                return AuthDataManager.checkHasPermission("addConsignee");
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                couldAddCon = aBoolean;
                // The add button disappears only when both flags are false; with one permission,
                // the click handler's early return blocks the other tab.
                if (!couldAddAdd && !couldAddCon) {
                    ivAddCustomer.setVisibility(View.GONE);
                }
            }
        });

        // Called with true here, so the no-permission overlay is hidden. The page's view does not
        // exist yet, so its loadData throws (caught); the page loads when the pager shows it.
        hasRolePermission(true);


    }


    public void refreshData() {


    }

    //根据权限判断显示
    public void hasRolePermission(boolean has) {
        // Writes the static flag with whatever value is passed, including false.
        hasAddConsigneeAuth = has;

        // false shows the no-permission overlay. true hides it and asks the current page to load,
        // with any failure caught and printed.
        if (!has) {
            view.findViewById(R.id.noCustomerPermission).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.noCustomerPermission).setVisibility(View.GONE);
            try {
                ((CustomerItemFragment) fragments.get(customerViewPager.getCurrentItem())).loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void setFilter() {
        // With no context, filterPops keeps null entries, so showFilterPop does nothing for either
        // page.
        if (getContext() == null)
            return;

        FilterCustomerView filterPoppRegister = new FilterCustomerView(getActivity(), 0);
        FilterCustomerView filterPoppContacts = new FilterCustomerView(getActivity(), 1);

        filterPops[0] = filterPoppRegister;
        filterPops[1] = filterPoppContacts;


    }


    /**
     * currentItem indexes filterPops and fragments alike, so it must be 0 or 1.
     */
    private void showFilterPop(final int currentItem) {
        if (filterPops[currentItem] == null)
            return;
        // If the view is already showing, it is re-anchored at the divider through update instead
        // of being shown a second time.
        if (filterPops[currentItem].isShowing()) {
            filterPops[currentItem].update(view.findViewById(R.id.divider), -1, -1);
        } else
            filterPops[currentItem].show(view.findViewById(R.id.divider));

        // The listener is set again on each call and captures this call's currentItem, so a
        // confirm reloads the page the filter belongs to.
        filterPops[currentItem].setFilterListener(new FilterCustomerView.FilterListener() {
            @Override
            public void confirm(FilterCustomerView filterCustomerView) {
                CustomerItemFragment fragment = (CustomerItemFragment) fragments.get(currentItem);
                // Paging restarts at 1 before the new params are applied, so the filtered result
                // does not continue from an earlier page number.
                fragment.setPage(1);
                fragment.setFilterParams(filterCustomerView.getFilterParams());
                fragment.loadData();
                // Unlike onPageSelected, this reads the confirmed view's own hasFilter state.
                if (filterCustomerView.hasFilter()) {
                    choose.setImageResource(R.drawable.ic_filter_checked);
                } else {
                    choose.setImageResource(R.drawable.ic_filter);
                }
            }

            @Override
            public void reset() {

            }
        });

    }

}
