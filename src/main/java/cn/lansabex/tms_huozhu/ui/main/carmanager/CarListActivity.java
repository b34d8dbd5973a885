/*
 * Shows a paged list of vehicles, with a slide-in filter panel and add, open and delete actions,
 * each enabled by a permission check. Three independent permission queries configure the screen:
 * "vehicleList" turns on the filter icon and creates the Bridge pager, "vehicleAdd" wires the
 * floating add button, and "vehicleRemove" sets couldDelete for long-press deletion.
 * FilterPopupManager keeps draft filter values in its own fields and copies them into the shared
 * mParams map only on confirm. Bridge reads mParams on each page request, so every change to it is
 * followed by clearing the Bridge and calling autoRefresh on the refresh layout.
 */
package cn.lansabex.tms_huozhu.ui.main.carmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.factory.RecyclerRefreshPage;
import cn.lansabex.tms_huozhu.model.CarBean;
import cn.lansabex.tms_huozhu.model.CarTypeModel;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EditInputFactory;
import cn.lansabex.tms_huozhu.view.FloatFrame;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;
import cn.lansabex.tms_huozhu.view.FocusTextWatcherV2;
import cn.lansabex.tms_huozhu.view.TimePickerFactory;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import easier.popup.view.PopupCheckFactory;
import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Activity screen with no presenter; all state lives in the views found in initView, the two
 * helper objects and the shared parameter map.
 */
public class CarListActivity extends BaseActivity<BasePresenter<?>> {
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private FloatFrame mFloating;
    /**
     * Left null until the "vehicleRemove" query emits; each row bind in Bridge reads it to decide
     * whether a long press opens the delete dialog.
     */
    private Boolean couldDelete;

    /**
     * Opens the list with a plain intent; no extras are passed, so every filter starts empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CarListActivity.class));
    }

    @Override
    public int getResId() {
        return R.layout.activity_car_list;
    }

    /**
     * No presenter is used, so null is returned.
     */
    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initViewAction uses mRefresh, mRecycler and mFloating,
        // which are only assigned there.
        initView();
        initViewAction();
    }

    @Override
    public void initView() {
        mRefresh = findViewById(R.id.refresh);
        mRecycler = findViewById(R.id.recycler);
        mFloating = findViewById(R.id.floating);
    }

    /**
     * Created with the activity, so the panel's draft values live as long as the screen, across
     * any number of show and dismiss calls.
     */
    private final FilterPopupManager mChoose = new FilterPopupManager();

    private void initViewAction() {
        getCenter_txt().setText("车辆管理");
        showTitleDivider();
        // Focus goes to the title text, so no input field has focus when the screen opens.
        getCenter_txt().requestFocus();
        this.mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each check's onNext handles the result; onError and onCompleted are empty, so a failed
        // check leaves that part of the screen in its initial state.
        AuthDataManager.checkHasPermission("vehicleList")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The filter icon appears only with list permission; dismiss later
                            // swaps it for the checked icon when any filter value is set.
                            getRight_img().setImageResource(R.drawable.ic_filter);
                            getRight_img().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggles the panel: a second tap on the icon hides it again,
                                    // and dismiss also refreshes the icon state.
                                    if (mChoose.isShowing()) {
                                        mChoose.dismiss();
                                    } else {
                                        mChoose.show();
                                    }
                                }
                            });
                            // The pager exists only when listing is allowed; the filter panel
                            // checks mBridge for null before clearing it for that reason.
                            mBridge = new Bridge(mRecycler, mRefresh);
                            // Posting defers the first load to a later pass of the main loop,
                            // after the current setup work, instead of starting it inside the
                            // subscription callback.
                            mRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                        } else {
                            // Without list permission, the no-permission stub is shown in place of
                            // the list; any exception from the lookup or the inflate is printed,
                            // not thrown.
                            try {
                                ViewStub inflate = (ViewStub) findViewById(R.id.noPermission);
                                inflate.inflate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Add permission wires the floating button; without it the button is hidden.
        AuthDataManager.checkHasPermission("vehicleAdd")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            mFloating.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The add screen's start call returns an Observable; each
                                    // value it emits is taken as a sign that data changed and
                                    // reloads the list from the top.
                                    AddCarActivity.start(v.getContext())
                                            .subscribe(new Observer<Object>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(Object o) {
                                                    mRefresh.autoRefresh();
                                                }
                                            });
                                }
                            });
                        } else {
                            mFloating.setVisibility(View.GONE);
                        }
                    }
                });
        // Only stores the result; rows bound later read it.
        AuthDataManager.checkHasPermission("vehicleRemove")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        couldDelete = aBoolean;
                    }
                });


    }

    private Bridge mBridge;

    /**
     * Loading goes through the refresh layout rather than calling the Bridge directly, so the same
     * path runs for the first load, pull-to-refresh and reloads after edits.
     */
    private void getData() {
        mRefresh.autoRefresh();
    }

    /**
     * Query parameters sent with each vehicle-list request; written only by the filter panel's
     * confirm and reset handlers and read by Bridge.requestPageData.
     */
    private final Map<String, String> mParams = new ArrayMap<>();

    /**
     * Holds the filter panel: it inflates the panel lazily from a ViewStub, keeps the draft value
     * of each filter in fields, and builds one RecyclerView row per filter. Rows write into these
     * fields as the user types or picks; nothing reaches mParams until the confirm button copies
     * all fields at once.
     */
    private class FilterPopupManager {
        private String person;
        private String carNum;

        /**
         * An empty id means "all" for the three pick-list filters; confirm sends the empty id, and
         * isHasFilter treats the empty value as no filter.
         */
        private PopupCheckFactory.Item mCarType = new PopupCheckFactory.Item("", "全部", false);
        private String carWeight;
        private PopupCheckFactory.Item mCarProperty = new PopupCheckFactory.Item("", "全部", false);
        private PopupCheckFactory.Item mCarAuth = new PopupCheckFactory.Item("", "全部", false);

        private String from = "";
        /**
         * The picked Calendars are kept next to the formatted strings so the start and end pickers
         * can compare a new date against the other bound.
         */
        private Calendar mFromCalendar;
        private String to = "";
        private Calendar mToCalendar;

        /**
         * Null until the first show; after that the same inflated view is only hidden and shown,
         * so the rows and their listeners are built once.
         */
        private View root;

        public void show() {
            // A ViewStub can only be inflated once, so the inflated root is cached and createView
            // runs a single time.
            if (root == null) {
                ViewStub stub = CarListActivity.this.findViewById(R.id.filterStub);
                root = stub.inflate();
                createView(root);
            }
            root.setVisibility(View.VISIBLE);
        }

        public boolean isShowing() {
            // Before the first show the panel does not exist and counts as hidden.
            if (root == null) {
                return false;
            } else {
                return root.getVisibility() == View.VISIBLE;
            }
        }

        /**
         * Hiding does not discard draft values; they remain in the fields and reappear on the next
         * show even when confirm was not pressed.
         */
        public void dismiss() {
            if (root == null) {
                return;
            }
            root.setVisibility(View.GONE);
            //设置筛选状态logo
            if (isHasFilter()) {
                CarListActivity.this.getRight_img().setImageResource(R.drawable.ic_filter_checked);
            } else {
                CarListActivity.this.getRight_img().setImageResource(R.drawable.ic_filter);
            }
        }

        private boolean isHasFilter() {
            // True when any of the eight keys written by confirm holds a non-empty value; a
            // missing key or an empty string counts as unset, so confirming an untouched panel
            // leaves the plain icon.
            return (!TextUtils.isEmpty(mParams.get("create_date_end")) || !TextUtils.isEmpty(mParams.get("owner")) || !TextUtils.isEmpty(mParams.get("licence_plate")) || !TextUtils.isEmpty(mParams.get("vehicle_type")) || !TextUtils.isEmpty(mParams.get("gross_mass")) || !TextUtils.isEmpty(mParams.get("type")) || !TextUtils.isEmpty(mParams.get("auth_status")) || !TextUtils.isEmpty(mParams.get("create_date_start")));
        }

        /**
         * Wires the panel: the filter rows, a tap outside to close, reset and confirm; the row
         * list is fixed here and never rebuilt.
         */
        private void createView(View parent) {
            RecyclerView recycler = parent.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            recycler.setAdapter(new MultiTypeAdapter(convertChoose(recycler)));

            // Tapping the area outside the panel closes it through dismiss, so the icon state is
            // updated as well.
            parent.findViewById(R.id.outSide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Reset returns every draft value to its initial state, empties mParams and reloads
            // immediately; it rebinds the rows but leaves the panel open.
            parent.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重置面板数据
                    person = "";
                    carNum = "";
                    carWeight = "";
                    mCarType = new PopupCheckFactory.Item("", "全部", false);
                    mCarProperty = new PopupCheckFactory.Item("", "全部", false);
                    mCarAuth = new PopupCheckFactory.Item("", "全部", false);
                    from = "";
                    mFromCalendar = null;
                    to = "";
                    mToCalendar = null;
                    //重置筛选参数
                    mParams.clear();
                    if (mBridge != null) {
                        // Clearing the pager before the reload keeps rows from the old query from
                        // mixing with the new first page.
                        mBridge.clear();
                    }
                    mRefresh.autoRefresh();
                    //刷新筛选面板
                    CommonView.notifyChanged(recycler);
                }
            });
            // Confirm replaces the whole parameter map with the current draft values, reloads the
            // list and closes the panel.
            parent.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刷新筛选参数
                    mParams.clear();
                    // All eight keys are always written, empty or not; for example, a plate of
                    // "ABC" with everything else untouched sends licence_plate "ABC" and seven
                    // empty values.
                    mParams.put("owner", person);
                    mParams.put("licence_plate", carNum);
                    mParams.put("vehicle_type", mCarType.getId());
                    mParams.put("gross_mass", carWeight);
                    mParams.put("type", mCarProperty.getId());
                    mParams.put("auth_status", mCarAuth.getId());
                    mParams.put("create_date_start", from);
                    mParams.put("create_date_end", to);
                    //清空缓存数据重新请求
                    if (mBridge != null) {
                        mBridge.clear();
                    }
                    mRefresh.autoRefresh();
                    // Runs after mParams is filled, so the icon check in dismiss sees the new
                    // filters.
                    dismiss();
                }
            });
        }

        /**
         * Row order in the panel follows this list: owner, plate, vehicle type, gross mass,
         * vehicle property, auth status, creation date range.
         */
        private List<MultiTypeAdapter.TypeViewHolder> convertChoose(RecyclerView recycler) {
            List<MultiTypeAdapter.TypeViewHolder> collection = new ArrayList<>();
            collection.add(buildPerson());
            collection.add(buildCarNum());
            collection.add(buildCarType(recycler));
            collection.add(buildCarWeight(recycler));
            collection.add(buildCarProperty(recycler));
            collection.add(buildCarAuth(recycler));
            collection.add(buildTime(recycler));
            return collection;
        }

        /**
         * Date-range row; each side opens a date picker and keeps the chosen day only when the
         * range stays in order.
         */
        private MultiTypeAdapter.TypeViewHolder buildTime(final RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_3) {
                @Override
                protected void onBind(RecyclerView.ViewHolder holder, final View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    ((TextView) container.findViewById(R.id.key)).setText("创建时间");
                    TextView fromView = container.findViewById(R.id.from);
                    // Both texts come from the draft fields, so after a rebind the row shows
                    // whatever was last accepted or reset.
                    fromView.setText(from);
                    TextView toView = container.findViewById(R.id.to);
                    toView.setText(to);
                    // The listeners are fields of the holder, so each bind reuses the same two
                    // objects.
                    fromView.setOnClickListener(mFromClick);
                    toView.setOnClickListener(mToClick);
                    fromView.setHint("选择开始时间");
                    toView.setHint("选择结束时间");
                }

                private final View.OnClickListener mFromClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFactory.current(getSupportFragmentManager())
                                .subscribe(new Observer<Calendar>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Calendar calendar) {
                                        // The start date is accepted only when it does not fall
                                        // after the current end date; for example, with an end of
                                        // the 10th, picking the 12th is ignored and the old start
                                        // stays.
                                        if (CommonView.compareCalendar(calendar, mToCalendar) <= 0) {
                                            mFromCalendar = calendar;
                                            // The stored text is the formatted year-month-day of
                                            // the pick, and that text is what confirm sends as
                                            // create_date_start.
                                            from = CommonView.getYearMonthDay(calendar);
                                            // Rebinds this row so the start field shows the new
                                            // text.
                                            notifyItemChanged(recycler, v);
                                        }
                                    }
                                });
                    }
                };
                private final View.OnClickListener mToClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFactory.current(getSupportFragmentManager())
                                .subscribe(new Observer<Calendar>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Calendar calendar) {
                                        // The mirror of the start check: the end date is kept only
                                        // when it is not before the start date.
                                        if (CommonView.compareCalendar(calendar, mFromCalendar) >= 0) {
                                            mToCalendar = calendar;
                                            to = CommonView.getYearMonthDay(calendar);
                                            notifyItemChanged(recycler, v);
                                        }
                                    }
                                });
                    }
                };
            };
        }

        /**
         * Auth-status pick row; the label shows the chosen item's text, and a tap opens a
         * drop-down of fixed status choices.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarAuth(final RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_2) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    ((TextView) container.findViewById(R.id.key)).setText("认证状态");
                    ((ImageView) container.findViewById(R.id.logo)).setImageResource(R.drawable.ic_logo_check);
                    ((TextView) container.findViewById(R.id.value)).setText(mCarAuth.getValue());
                    container.findViewById(R.id.value).setOnClickListener(mClick);
                }

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The list is rebuilt on each tap, with an empty-id "all" entry first and
                        // fixed ids for the four statuses.
                        List<PopupCheckFactory.Item> list = new ArrayList<>();
                        list.add(new PopupCheckFactory.Item("", "全部", false));
                        list.add(new PopupCheckFactory.Item("0", "待完善", false));
                        list.add(new PopupCheckFactory.Item("1", "审核中", false));
                        list.add(new PopupCheckFactory.Item("2", "审核通过", false));
                        list.add(new PopupCheckFactory.Item("3", "审核拒绝", false));
                        // Marks the entry whose id matches the current choice; the break stops at
                        // the first match, so at most one entry is checked.
                        for (PopupCheckFactory.Item item : list) {
                            if (Objects.equals(item.getId(), mCarAuth.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        // Each tap creates a new drop-down; rows use the shared item layout and
                        // take the accent colour when checked.
                        PopupCheckFactory factory = new PopupCheckFactory(v.getContext()) {
                            @Override
                            protected View onCreateItemView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler_item, parent, false);
                            }

                            @Override
                            protected void onItemViewBind(View view, Item item) {
                                super.onItemViewBind(view, item);
                                TextView tv = view.findViewById(R.id.text);
                                if (item.isChecked()) {
                                    tv.setTextColor(tv.getResources().getColor(R.color.color04));
                                } else {
                                    tv.setTextColor(tv.getResources().getColor(R.color.color00));
                                }
                            }

                            @Override
                            protected void onItemChecked(Item item) {
                                super.onItemChecked(item);
                                // The picked item object itself becomes the draft value; its id is
                                // what confirm sends as auth_status.
                                mCarAuth = item;
                                notifyItemChanged(recycler, v);
                            }
                        };
                        // Anchors the drop-down to the value label of the row that holds the
                        // tapped view.
                        factory.showAsDropDown(
                                getRootView(recycler, v).findViewById(R.id.value),
                                list);
                    }
                };
            };
        }

        /**
         * Vehicle-property pick row, built the same way as the auth-status row but with two fixed
         * choices plus "all"; the chosen id is sent as type.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarProperty(final RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_2) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    ((TextView) container.findViewById(R.id.key)).setText("车辆性质");
                    ((ImageView) container.findViewById(R.id.logo)).setImageResource(R.drawable.ic_logo_car_property);
                    ((TextView) container.findViewById(R.id.value)).setText(mCarProperty.getValue());
                    container.findViewById(R.id.value).setOnClickListener(mClick);
                }

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        List<PopupCheckFactory.Item> list = new ArrayList<>();
                        list.add(new PopupCheckFactory.Item("", "全部", false));
                        list.add(new PopupCheckFactory.Item("0", "社会车辆", false));
                        list.add(new PopupCheckFactory.Item("1", "内部车辆", false));
                        for (PopupCheckFactory.Item item : list) {
                            if (Objects.equals(item.getId(), mCarProperty.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        PopupCheckFactory factory = new PopupCheckFactory(v.getContext()) {
                            @Override
                            protected View onCreateItemView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler_item, parent, false);
                            }

                            @Override
                            protected void onItemViewBind(View view, Item item) {
                                super.onItemViewBind(view, item);
                                TextView tv = view.findViewById(R.id.text);
                                if (item.isChecked()) {
                                    tv.setTextColor(tv.getResources().getColor(R.color.color04));
                                } else {
                                    tv.setTextColor(tv.getResources().getColor(R.color.color00));
                                }
                            }

                            @Override
                            protected void onItemChecked(Item item) {
                                super.onItemChecked(item);
                                mCarProperty = item;
                                notifyItemChanged(recycler, v);
                            }
                        };
                        factory.showAsDropDown(
                                getRootView(recycler, v).findViewById(R.id.value),
                                list);
                    }
                };
            };
        }

        /**
         * Gross-mass input row; typed text is parsed as an integer and clamped before it is stored
         * as the draft value.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarWeight(final RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_1_2) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    EditText et = container.findViewById(R.id.input);
                    ((TextView) container.findViewById(R.id.key)).setText("车辆总质量");
                    ((ImageView) container.findViewById(R.id.logo)).setImageResource(R.drawable.ic_logo_car_weight);
                    et.setHint("请输入车辆总质量");
                    // Attaches the holder's one watcher to the field on each bind.
                    FocusTextWatcherV2.setTo(mWatcher, et);
                    // Input length is capped at six characters, so the largest number that can be
                    // typed is 999999, which the watcher then clamps.
                    EditInputFactory.setMaxLength(et,6);
                    ((EditText) container.findViewById(R.id.input)).setText(carWeight);
                }

                // Turns each edit into the carWeight draft value used by confirm.
                private final FocusTextWatcherV2 mWatcher = new FocusTextWatcherV2() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        try {
                            // Leading zeros and signs follow Integer.parseInt; for example, "007"
                            // is stored as "7".
                            int num = Integer.parseInt(s.toString());
                            //超过上限时回填最大值
                            if (num>100000){
                                carWeight = String.valueOf(100000);
                                notifyItemChanged(recycler,mEditText);
                                root.findViewById(R.id.input).clearFocus();
                            }else {
                                carWeight = String.valueOf(num);
                            }
                        }catch (Exception e){
                            // Text that does not parse, including an empty field, stores an empty
                            // string, which confirm sends as no mass filter.
                            carWeight = "";
                        }
                    }
                };
            };
        }

        /**
         * Vehicle-type pick row; its choices are loaded from CommonView.assetsCarType on each tap,
         * with an "all" entry first.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarType(final RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_2) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    ((TextView) container.findViewById(R.id.key)).setText("车型");
                    ((ImageView) container.findViewById(R.id.logo)).setImageResource(R.drawable.ic_logo_car_type);
                    ((TextView) container.findViewById(R.id.value)).setText(mCarType.getValue());
                    container.findViewById(R.id.value).setOnClickListener(mClick);
                }

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        List<PopupCheckFactory.Item> list = new ArrayList<>();
                        list.add(new PopupCheckFactory.Item("", "全部", false));
                        for (CarTypeModel model : CommonView.assetsCarType(v.getContext())) {
                            // Each model's id and name become an item, so the id that confirm
                            // sends as vehicle_type is the model's id.
                            list.add(new PopupCheckFactory.Item(model.id, model.name, false));
                        }
                        for (PopupCheckFactory.Item item : list) {
                            // Matching on id means a choice stays checked even though the items
                            // are rebuilt on every tap.
                            if (Objects.equals(item.getId(), mCarType.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        PopupCheckFactory factory = new PopupCheckFactory(v.getContext()) {
                            @Override
                            protected View onCreateItemView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler_item, parent, false);
                            }

                            @Override
                            protected void onItemViewBind(View view, Item item) {
                                super.onItemViewBind(view, item);
                                TextView tv = view.findViewById(R.id.text);
                                if (item.isChecked()) {
                                    tv.setTextColor(tv.getResources().getColor(R.color.color04));
                                } else {
                                    tv.setTextColor(tv.getResources().getColor(R.color.color00));
                                }
                            }

                            @Override
                            protected void onItemChecked(Item item) {
                                super.onItemChecked(item);
                                mCarType = item;
                                notifyItemChanged(recycler, v);
                            }
                        };
                        factory.showAsDropDown(
                                getRootView(recycler, v).findViewById(R.id.value),
                                list);
                    }
                };
            };
        }

        /**
         * Licence-plate input row; the text is stored as typed, with no trimming or checks.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarNum() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_1_3) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    EditText et = container.findViewById(R.id.input);
                    ((TextView) container.findViewById(R.id.key)).setText("车牌号");
                    ((ImageView) container.findViewById(R.id.logo)).setImageResource(R.drawable.ic_logo_car_num);
                    et.setHint("请输入车牌号");
                    // The setTo helper binds the holder's single watcher to the field that this
                    // bind received.
                    FocusTextWatcher.setTo(mWatcher, et);
                    ((EditText) container.findViewById(R.id.input)).setText(carNum);
                }

                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // Every edit overwrites the draft plate, so confirm sends exactly the text
                        // in the field.
                        CarListActivity.FilterPopupManager.this.carNum = s.toString();
                    }
                };
            };
        }

        /**
         * Owner input row; the same as the plate row apart from the input filter added to the
         * field.
         */
        private MultiTypeAdapter.TypeViewHolder buildPerson() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_1) {
                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    super.onBind(holder, container, layoutResId, positionInAdapter);
                    EditText et = container.findViewById(R.id.input);
                    // Applies CommonView's chinese input filter to the owner field on each bind.
                    CommonView.chineseInputFilter(et);
                    ((TextView) container.findViewById(R.id.key)).setText("车辆所有人");
                    ((ImageView) container.findViewById(R.id.logo)).setImageResource(R.drawable.ic_logo_name);
                    et.setHint("请输入车辆所有人");
                    FocusTextWatcher.setTo(mWatcher, et);
                    ((EditText) container.findViewById(R.id.input)).setText(person);
                }

                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // Every edit overwrites the draft owner value sent as owner on confirm.
                        CarListActivity.FilterPopupManager.this.person = s.toString();
                    }
                };
            };
        }
    }

    /**
     * Pager for the vehicle list: loads one page at a time with the current mParams, builds a row
     * holder per car, and matches cars across reloads by id.
     */
    private class Bridge extends RecyclerRefreshPage<CarBean.Car> {
        public Bridge(RecyclerView recycler, SmartRefreshLayout refreshLayout) {
            super(recycler, refreshLayout);
        }

        @Override
        protected Observable<List<CarBean.Car>> requestPageData(RecyclerView recycler, int pageIndex, int pageCount) {
            return TmsApiFactory.vehicleList(recycler.getContext(), pageIndex, pageCount, mParams)
                    .flatMap(new Func1<CarBean, Observable<List<CarBean.Car>>>() {
                        @Override
                        public Observable<List<CarBean.Car>> call(CarBean carBean) {
                            // Unwraps the response to its result list; the flatMap over just emits
                            // that single list.
                            return Observable.just(carBean.result);
                        }
                    });
        }

        @Override
        protected MultiTypeAdapter.TypeViewHolder buildViewHolder(RecyclerView recycler, final CarBean.Car car, int positionInAdapter) {
            return new MultiTypeAdapter.DataViewHolder<CarBean.Car>(R.layout.activity_car_list_item, car) {
                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View container, int layoutResId, int positionInAdapter) {
                    CarBean.Car car = getElement();
                    ((TextView) container.findViewById(R.id.carNum)).setText(car.licence_plate);
                    ((TextView) container.findViewById(R.id.type)).setText(car.vehicle_type);
                    // An empty or missing owner is shown as a placeholder text.
                    if (TextUtils.isEmpty(car.owner)) {
                        ((TextView) container.findViewById(R.id.person)).setText("暂无");
                    } else {
                        ((TextView) container.findViewById(R.id.person)).setText(car.owner);
                    }
                    ((TextView) container.findViewById(R.id.weight)).setText(car.gross_mass);
                    // The name tag and auth-status labels are styled by the car model itself from
                    // its own fields.
                    car.applyNameTagStyle(((TextView) container.findViewById(R.id.nameTag)));
                    car.applyAuthStatus(((TextView) container.findViewById(R.id.checkStatus)));
                    // A tap opens the detail screen for this car's id.
                    container.setOnClickListener(mClick);
                    // Rebound rows set or remove the long-press listener each time, so a recycled
                    // view never keeps delete enabled after the value is false.
                    if (couldDelete) {
                        container.setOnLongClickListener(mLongClick);
                    } else {
                        container.setOnLongClickListener(null);
                    }
                }

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen returns an Observable; any value it emits reloads the
                        // list so edits made there show up.
                        CarDetailActivity.start(v.getContext(), car.id)
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        mRefreshLayout.autoRefresh();
                                    }
                                });
                    }
                };
                // Long press asks for confirmation and deletes only after the user presses the
                // confirm button.
                private final View.OnLongClickListener mLongClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        DiaUtils.showDia(v.getContext(), "删除车辆", "是否删除此车辆？", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                // Deletes by id, then reloads the list when the call emits; a
                                // failed call only reaches the empty onError.
                                TmsApiFactory.vehicleRemove(v.getContext(), car.id)
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                mRefreshLayout.autoRefresh();
                                            }
                                        });
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        // Returning true consumes the long press, so it is not also handled as a
                        // tap.
                        return true;
                    }
                };
            };
        }

        /**
         * Cars are the same item across reloads when their ids are equal, whatever their other
         * fields hold.
         */
        @Override
        protected boolean areItemsTheSame(int oldItemPosition, CarBean.Car oldItem, int newItemPosition, CarBean.Car newItem) {
            return Objects.equals(oldItem.id, newItem.id);
        }
    }

    /**
     * Lifecycle-bound model typed to this activity; it holds only an ObservableContainer.
     */
    public static class Model extends LifecycleModel.ModelWithLife<CarListActivity> {
        private final ObservableContainer<?> mContainer = new ObservableContainer<>();
    }
}
