/*
 * Shows a paged, filterable list of drivers whose rows offer actions chosen by the user's
 * permissions. initViewAction asks AuthDataManager for several permissions. The "driverList"
 * answer decides whether the filter button and the RefreshBridge list exist, or whether a
 * no-permission view is inflated instead. RefreshBridge loads pages through
 * TmsApiFactory.driverList, using the shared mParams map as query filters, and turns each server
 * item into a UiItemData row. FilterPopupManager keeps the pending filter input and writes it into
 * mParams only on confirm, then triggers a refresh so the next request carries the new filters.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.factory.RecyclerRefreshPage;
import cn.lansabex.tms_huozhu.model.DriverListBean;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.FloatFrame;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import easier.popup.view.PopupCheckFactory;
import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.functions.Func1;

/**
 * Screen controller for the driver list; it has no presenter, and the permission results land in
 * the could* flags, which row binding reads later.
 */
public class DriverListActivity extends BaseActivity<BasePresenter<?>> {
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefresh;
    /**
     * Stays null unless the "driverList" permission comes back true, which is why the filter
     * confirm handler checks it before calling clear().
     */
    private RefreshBridge mRefreshBridge;
    private FloatFrame mFloating;
    /**
     * Filter query sent with every page request; FilterPopupManager fills it on confirm, and
     * RefreshBridge.requestPageData reads it, so both see the same map.
     */
    private final Map<String, String> mParams = new ArrayMap<>();
    private final FilterPopupManager mFilterPopupManager = new FilterPopupManager();
    private float mElevation;
    /**
     * Permission flags default to false and are only raised by the permission callbacks below;
     * rows read them each time they bind, so a row bound before a flag changes keeps its old state
     * until it is bound again.
     */
    private boolean couldCar = false;
    private boolean couldDoc = false;
    private boolean couldTeam = false;
    private boolean couldDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initViewAction and the permission callbacks use
        // mRecycler, mRefresh and mFloating, which are only found there.
        initView();
        initViewAction();
    }

    @Override
    public void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mFloating = (FloatFrame) findViewById(R.id.floating);
    }

    private void initViewAction() {
        getCenter_txt().setText("司机管理");
        showTitleDivider();
        getCenter_txt().requestFocus();

        mElevation = mFloating.getElevation();
        // Add-driver permission: when granted, the floating button opens AddDriverActivity; when
        // denied, the button is hidden. On error neither branch runs, so the button stays visible
        // but has no click listener.
        AuthDataManager.checkHasPermission("driverAdd")
                .subscribe(new rx.Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean used) {
                        if (used) {
                            mFloating.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // AddDriverActivity.start returns an Observable, and any
                                    // emitted result is taken to mean the list changed, so the
                                    // list is refreshed.
                                    AddDriverActivity.start(v.getContext())
                                            .subscribe(new rx.Observer<Object>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                }

                                                @Override
                                                public void onNext(Object response) {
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

        // Car management needs either of the two permissions; the loop sets couldCar to true on
        // the first true entry. For example, [false, true] gives true and [false, false] gives
        // false.
        AuthDataManager.checkHasPermission(new String[]{"vehicleRelation", "getVehicleRelation"})
                .subscribe(new rx.Observer<List<Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Boolean> used) {
                        // Reset before scanning so that a later emission with all false clears an
                        // earlier true value.
                        couldCar = false;
                        for (Boolean item : used){
                            if (item){
                                couldCar = true;
                                break;
                            }
                        }
                    }
                });



        // Controls whether a row's qualification-info entry (lookCanWork) can be shown at all; the
        // row's own showLookCamWork must also be true.
        AuthDataManager.checkHasPermission("addCertificate")
                .subscribe(new rx.Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean used) {
                        couldDoc = used;
                    }
                });

        // Controls only whether the fleet (carTeam) entry is visible in each row.
        AuthDataManager.checkHasPermission("getBindedMotorcade")
                .subscribe(new rx.Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean used) {
                        couldTeam = used;

                    }
                });

        // List permission decides the whole screen. When granted, the filter icon toggles the
        // filter panel, the refresh bridge is created and a first load starts. When denied, the
        // no-permission stub is shown and the list is never loaded.
        AuthDataManager.checkHasPermission("driverList")
                .subscribe(new rx.Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean used) {
                        if (used) {
                            getRight_img().setImageResource(R.drawable.ic_filter);
                            getRight_img().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same icon both opens and closes the panel, depending on
                                    // whether it is currently visible.
                                    if (mFilterPopupManager.isShowing()) {
                                        mFilterPopupManager.dismiss();
                                    } else {
                                        mFilterPopupManager.show();
                                    }
                                }
                            });

                            // The bridge is attached to the recycler and refresh layout here,
                            // before the posted autoRefresh runs, so the refresh it starts has a
                            // page source to call.
                            mRefreshBridge = new RefreshBridge(mRecycler, mRefresh);
                            // Posted to the recycler's queue so that autoRefresh runs after the
                            // current callback and any pending layout work, not inside the
                            // subscription.
                            mRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRefresh.autoRefresh();
                                }
                            });
                        } else {
                            try {
                                // A ViewStub can only be inflated once, because after inflating it
                                // leaves the hierarchy and findViewById then gives null; the catch
                                // absorbs a second attempt.
                                ViewStub inflate = (ViewStub) findViewById(R.id.noPermission);
                                inflate.inflate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // Delete permission only switches on the long-press delete listener on each row.
        AuthDataManager.checkHasPermission("driverRemove")
                .subscribe(new rx.Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean used) {
                        couldDelete = used;
                    }
                });

        // Repeats the showTitleDivider call made at the start of this method.
        showTitleDivider();
    }

    @Override
    public int getResId() {
        return R.layout.activity_driver_list;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }


    /**
     * Display model for one driver row. It is built once from the server item, with all labels and
     * visibility flags worked out in the constructor, so onBind only copies values into views.
     */
    private static final class UiItemData {
        private final String id;
        private final String name;         //名字
        private final String nameTag;     //内部 or 社会
        /**
         * Kept next to nameTag because applyNameTagStyle picks its colours from this number rather
         * than from the label text.
         */
        private final int type;            //0是社会1是内部
        private final String check;        //认证状态
        private final String phone;        //手机号
        private final String sign;         //签约状态
        private final String canWork;      //从业状态
        private final String lookCanWork;  //查看从业资格证
        private int road_transport_status;//从业资格证状态
        private String road_transport_no;//从业资格证号
        /**
         * Both visibility flags are overwritten in the constructor, so the true initial values
         * never reach a row.
         */
        private boolean showCarManage = true;//车辆管理显示
        private boolean showLookCamWork = true;//从业资格入口显示


        public UiItemData(DriverListBean.Item item) {
            road_transport_no = "";
            id = item.id;
            name = item.name;
            type = item.type;
            // Any type other than 0 is labelled "内部", not only 1.
            nameTag = item.type == 0 ? "社会" : "内部";
            check = item.auth_status_str;
            phone = item.mobile;
            sign = item.sign_status == 0 ? "未签约" : "已签约";
            // Work-status text: statuses 1, 2 and 3 show the server's own string. Otherwise an
            // auth_status of 2 gives "待完善", and anything else gives "--". For example,
            // road_transport_status 0 with auth_status 2 gives "待完善", while status 0 with
            // auth_status 1 gives "--".
            if (item.road_transport_status == 1 || item.road_transport_status == 2 || item.road_transport_status == 3) {
                canWork = item.road_transport_status_str;
            } else if (item.auth_status == 2) {
                canWork = "待完善";
            } else {
                canWork = "--";
            }
            // Car management is offered only for auth_status 4 or 2; rows also need couldCar at
            // bind time.
            showCarManage = item.auth_status == 4 || item.auth_status == 2;
            road_transport_status = item.road_transport_status;
            road_transport_no = item.road_transport_qualification_certificate_no;
            // Statuses 0 and 3 ask the user to complete the certificate ("完善"); every other value
            // offers to view it ("查看").
            if (item.road_transport_status == 0 || item.road_transport_status == 3) {
                lookCanWork = "完善从业资格信息";
            } else {
                lookCanWork = "查看从业资格信息";
            }

            // Hidden for internal drivers (type 1) and for auth_status 0, 1 or 3. For example,
            // type 0 with auth_status 2 gives true, and type 1 with auth_status 2 gives false.
            showLookCamWork = !(item.type == 1 || item.auth_status == 0|| item.auth_status == 3|| item.auth_status == 1);
        }

        /**
         * Colours the tag with resource pairs keyed by type; type 0 gets color08/round_rect_02,
         * and every other type gets color10/round_rect_03.
         */
        public void applyNameTagStyle(TextView textView) {
            if (type == 0) {
                textView.setTextColor(textView.getResources().getColor(R.color.color08));
                textView.setBackgroundResource(R.drawable.round_rect_02);
            } else {
                textView.setTextColor(textView.getResources().getColor(R.color.color10));
                textView.setBackgroundResource(R.drawable.round_rect_03);
            }
        }

        /**
         * Compares every displayed field and both visibility flags, but leaves out
         * road_transport_status and road_transport_no, so two rows that differ only in those count
         * as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UiItemData uiItemData = (UiItemData) o;
            return type == uiItemData.type &&
                    showCarManage == uiItemData.showCarManage &&
                    showLookCamWork == uiItemData.showLookCamWork &&
                    Objects.equals(id, uiItemData.id) &&
                    Objects.equals(name, uiItemData.name) &&
                    Objects.equals(nameTag, uiItemData.nameTag) &&
                    Objects.equals(check, uiItemData.check) &&
                    Objects.equals(phone, uiItemData.phone) &&
                    Objects.equals(sign, uiItemData.sign) &&
                    Objects.equals(canWork, uiItemData.canWork) &&
                    Objects.equals(lookCanWork, uiItemData.lookCanWork);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, nameTag, type, check, phone, sign, canWork, lookCanWork, showCarManage, showLookCamWork);
        }
    }

    /**
     * Page source for the list. It supplies the page request, one view holder per row and an
     * id-based identity test to the RecyclerRefreshPage base, which owns the refresh layout
     * referred to as mRefreshLayout.
     */
    private class RefreshBridge extends RecyclerRefreshPage<UiItemData> {
        public RefreshBridge(RecyclerView recycler, SmartRefreshLayout refreshLayout) {
            super(recycler, refreshLayout);
        }

        @Override
        protected rx.Observable<List<UiItemData>> requestPageData(RecyclerView recycler, int targetPage, int targetPageSize) {
            // mParams is passed as it stands at request time, so filters confirmed in the panel
            // apply from the next page request on.
            return TmsApiFactory.driverList(recycler.getContext(), targetPage, targetPageSize, mParams)
                    .flatMap(new Func1<DriverListBean, rx.Observable<List<DriverListBean.Item>>>() {
                        @Override
                        public rx.Observable<List<DriverListBean.Item>> call(DriverListBean bean) {
                            // Unwraps the response to its item list, so the rest of the chain
                            // works on plain items.
                            return rx.Observable.just(bean.result);
                        }
                    })
                    .map(new Func1<List<DriverListBean.Item>, List<UiItemData>>() {
                        @Override
                        public List<UiItemData> call(List<DriverListBean.Item> items) {
                            // Converts in server order, one UiItemData per item, so an empty
                            // result gives an empty page.
                            List<UiItemData> datas = new ArrayList<>();
                            for (DriverListBean.Item item : items) {
                                datas.add(new UiItemData(item));
                            }
                            return datas;
                        }
                    });
        }

        @Override
        protected MultiTypeAdapter.TypeViewHolder buildViewHolder(RecyclerView recycler, UiItemData data, int index) {
            // Each row holder captures its own data object, and every listener below uses that
            // data's id, so a click always acts on the driver the holder was built for.
            return new MultiTypeAdapter.DataViewHolder<UiItemData>(R.layout.activity_driver_list_item, data) {

                // Row tap opens the driver detail screen; any result it emits triggers a list
                // refresh to pick up edits.
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverDetailActivity.start(v.getContext(), data.id)
                                .subscribe(new rx.Observer<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object response) {
                                        mRefreshLayout.autoRefresh();
                                    }
                                });
                    }
                };
                // Returning true consumes the long press, so it does not also fire the row's
                // normal click.
                private final View.OnLongClickListener mLongClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String id = data.id;
                        showDeleteDialog(v, id);
                        return true;
                    }
                };
                // Opens the driver's car screen without waiting for a result, so the list is not
                // refreshed afterwards.
                private final View.OnClickListener mCarList = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverCarActivity.start(v.getContext(), data.id);
                    }
                };

                private final View.OnClickListener mCarTeam = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverTeamActivity.start(v.getContext(), data.id);
                    }
                };

                // Opens the qualification document screen and refreshes the list on any emitted
                // result, since the certificate status shown in the row may have changed.
                private final View.OnClickListener mClickDocument = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverDocumentActivity.start(v.getContext(), data.id)
                                .subscribe(new rx.Observer<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object response) {
                                        mRefreshLayout.autoRefresh();
                                    }
                                });
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View root, int dataIndex, int itemIndex) {
                    UiItemData data = getElement();
                    TextView check = (TextView) root.findViewById(R.id.checkStatus);
                    check.setText(data.check);
                    // The auth status text drives both the label and the styling that
                    // CommonView.applyAuthStatus applies to it.
                    CommonView.applyAuthStatus(check, data.check);

                    TextView name = (TextView) root.findViewById(R.id.carNum);
                    // An empty name hides the view entirely instead of leaving a blank gap; the
                    // else branch restores visibility for reused views.
                    if (TextUtils.isEmpty(data.name)) {
                        name.setText("");
                        name.setVisibility(View.GONE);
                    } else {
                        name.setText(data.name);
                        name.setVisibility(View.VISIBLE);
                    }

                    TextView tag = (TextView) root.findViewById(R.id.nameTag);
                    tag.setText(data.nameTag);
                    data.applyNameTagStyle(tag);

                    TextView phone = (TextView) root.findViewById(R.id.type);
                    phone.setText(data.phone);

                    ((TextView) root.findViewById(R.id.sign)).setText(data.sign);

                    ((TextView) root.findViewById(R.id.canWork)).setText(data.canWork);

                    View carList = root.findViewById(R.id.carManage);
                    // Needs both the row-level flag and the permission. The listener is cleared in
                    // the hidden case so that a reused view cannot keep a click handler from an
                    // earlier row.
                    if (data.showCarManage && couldCar) {
                        carList.setVisibility(View.VISIBLE);
                        carList.setOnClickListener(mCarList);
                    } else {
                        carList.setVisibility(View.GONE);
                        carList.setOnClickListener(null);
                    }


                    TextView look = (TextView) root.findViewById(R.id.lookCanWork);
                    look.setText(data.lookCanWork);


                    // Only visibility depends on the flags; the click listener is attached further
                    // down in every case, and it simply cannot be reached while the view is gone.
                    if (data.showLookCamWork && couldDoc) {
                        look.setVisibility(View.VISIBLE);
                    } else {
                        look.setVisibility(View.GONE);
                    }



                    View carTeam = root.findViewById(R.id.carTeam);
                    // Depends only on the permission, not on any row field.
                    if (couldTeam) {
                        carTeam.setVisibility(View.VISIBLE);
                    } else {
                        carTeam.setVisibility(View.GONE);
                    }



                    // These listeners are set on every bind, which replaces handlers left on
                    // reused views by other rows.
                    root.setOnClickListener(mClick);
                    carTeam.setOnClickListener(mCarTeam);
                    look.setOnClickListener(mClickDocument);
                    // Cleared when delete is not allowed so that a view reused from an earlier
                    // bind does not keep a delete handler.
                    if (couldDelete) {
                        root.setOnLongClickListener(mLongClick);
                    } else {
                        root.setOnLongClickListener(null);
                    }

                }

                // Confirm-then-delete: the removal request is sent only from the dialog's ok
                // callback, and cancel does nothing.
                private void showDeleteDialog(View v, String id) {
                    DiaUtils.showDia(v.getContext(), "温馨提示", "是否删除此司机", "取消", "确定", new DiaUtils.CallBack() {
                        @Override
                        public void ok() {
                            // On success the user gets a toast and the list reloads so the removed
                            // driver disappears; on error nothing is shown.
                            TmsApiFactory.driverRemove(v.getContext(), id)
                                    .subscribe(new rx.Observer<Object>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object response) {
                                            ToastUtils.showShort(v.getContext(), "删除成功");
                                            mRefreshLayout.autoRefresh();
                                        }
                                    });
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            };
        }

        /**
         * Rows with the same driver id count as the same item, even if their displayed fields
         * changed.
         */
        @Override
        protected boolean areItemsTheSame(int p1, UiItemData d1, int p2, UiItemData d2) {
            return Objects.equals(d1.id, d2.id);
        }
    }

    /**
     * Filter panel controller. The panel is inflated lazily from a ViewStub on first show. Edits
     * go into the pending fields below, and they reach mParams only when confirm is pressed; reset
     * and outside-tap leave mParams untouched.
     */
    private class FilterPopupManager {

        /**
         * Pending values shown in the panel rows. An empty id in the Item defaults means "全部",
         * that is, no filter for that field.
         */
        private String name = "";
        private String phone = "";
        private PopupCheckFactory.Item currentSign = new PopupCheckFactory.Item("", "全部", false);
        private PopupCheckFactory.Item currentPerson = new PopupCheckFactory.Item("", "全部", false);
        private PopupCheckFactory.Item currentCheck = new PopupCheckFactory.Item("", "全部", false);
        private View root;


        /**
         * Inflates and wires the panel only once; later calls just make the kept root visible
         * again.
         */
        public void show() {
            if (root == null) {
                ViewStub stub = (ViewStub) DriverListActivity.this.findViewById(R.id.filterStub);
                root = stub.inflate();
                createView(root);
            }
            root.setVisibility(View.VISIBLE);
        }

        /**
         * False before the first show, because root is still null.
         */
        public boolean isShowing() {
            return root != null && root.getVisibility() == View.VISIBLE;
        }

        /**
         * A no-op before the panel has ever been shown. Otherwise it hides the panel and updates
         * the filter icon from what mParams actually holds, not from the pending edits.
         */
        public void dismiss() {
            if (root == null) {
                return;
            }
            root.setVisibility(View.GONE);

            if (isHasFilter()) {
                DriverListActivity.this.getRight_img().setImageResource(R.drawable.ic_filter_checked);
            } else {
                DriverListActivity.this.getRight_img().setImageResource(R.drawable.ic_filter);
            }
        }

        /**
         * Any non-empty value among the five keys counts as an active filter. Confirm always
         * writes all five keys, so empty strings (the "全部" choices) count as no filter.
         */
        private boolean isHasFilter() {
            return !TextUtils.isEmpty(mParams.get("driver_name")) ||
                    !TextUtils.isEmpty(mParams.get("driver_mobile")) ||
                    !TextUtils.isEmpty(mParams.get("sign_status")) ||
                    !TextUtils.isEmpty(mParams.get("driver_type")) ||
                    !TextUtils.isEmpty(mParams.get("auth_status"));

        }

        /**
         * Wires the panel's inner list and three controls: an outside tap only closes the panel,
         * reset clears pending input, and confirm applies it.
         */
        private void createView(View root) {
            RecyclerView recycler = (RecyclerView) root.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(root.getContext()));
            recycler.setAdapter(new MultiTypeAdapter(convertChoose(recycler)));

            root.findViewById(R.id.outSide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            root.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears only the pending values and redraws the five rows; the applied
                    // mParams stays as it was until confirm.
                    name = "";
                    phone = "";
                    currentSign = new PopupCheckFactory.Item("", "全部", false);
                    currentPerson = new PopupCheckFactory.Item("", "全部", false);
                    currentCheck = new PopupCheckFactory.Item("", "全部", false);
                    // Indexes 0 to 4 follow the order in convertChoose: name, phone, auth status,
                    // driver type, sign status.
                    CommonView.notifyChanged(recycler, 0);
                    CommonView.notifyChanged(recycler, 1);
                    CommonView.notifyChanged(recycler, 2);
                    CommonView.notifyChanged(recycler, 3);
                    CommonView.notifyChanged(recycler, 4);
                }
            });

            root.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the query from scratch with all five keys, so an emptied field also
                    // clears that filter on the server request.
                    mParams.clear();
                    mParams.put("driver_name", name);
                    mParams.put("driver_mobile", phone);
                    mParams.put("sign_status", currentSign.getId());
                    mParams.put("driver_type", currentPerson.getId());
                    mParams.put("auth_status", currentCheck.getId());
                    if (mRefreshBridge != null) {
                        // Clears the rows already loaded before the refresh, so rows from the old
                        // filter are not kept alongside the new result.
                        mRefreshBridge.clear();
                    }
                    mRefresh.autoRefresh();
                    // Called after autoRefresh, and the filter icon state comes from the mParams
                    // just written.
                    dismiss();
                }
            });
        }

        /**
         * The order here fixes the row positions that the reset handler refreshes by index.
         */
        private List<MultiTypeAdapter.TypeViewHolder> convertChoose(RecyclerView recycler) {
            List<MultiTypeAdapter.TypeViewHolder> holders = new ArrayList<>();
            holders.add(buildChooseName());
            holders.add(buildChoosePhone());
            holders.add(buildChooseCheck(recycler));
            holders.add(buildPersonType(recycler));
            holders.add(buildSign(recycler));
            return holders;
        }

        /**
         * Sign status chooser: tapping the value shows a drop-down of three options, and the
         * chosen one becomes currentSign.
         */
        private MultiTypeAdapter.TypeViewHolder buildSign(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_2_1) {

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The option list is rebuilt on each tap and the current choice is marked
                        // by matching ids. For example, currentSign id "1" checks "已签约", and ""
                        // checks "全部"; the loop stops at the first match.
                        List<PopupCheckFactory.Item> items = new ArrayList<>();
                        items.add(new PopupCheckFactory.Item("", "全部", false));
                        items.add(new PopupCheckFactory.Item("0", "未签约", false));
                        items.add(new PopupCheckFactory.Item("1", "已签约", false));

                        for (PopupCheckFactory.Item item : items) {
                            if (Objects.equals(item.getId(), currentSign.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        new PopupCheckFactory(v.getContext()) {
                            @Override
                            protected void onItemViewBind(View root, PopupCheckFactory.Item item) {
                                super.onItemViewBind(root, item);
                                TextView name = (TextView) root.findViewById(R.id.text);
                                // Checked options get color04 and all others color00, so the
                                // current choice stands out.
                                if (item.isChecked()) {
                                    name.setTextColor(name.getResources().getColor(R.color.color04));
                                } else {
                                    name.setTextColor(name.getResources().getColor(R.color.color00));
                                }
                            }

                            @Override
                            protected void onItemChecked(PopupCheckFactory.Item checked) {
                                super.onItemChecked(checked);
                                // Stores the selected Item as the pending value and redraws this
                                // row so its text shows the new choice; mParams is not touched.
                                currentSign = checked;
                                notifyItemChanged(recycler, v);
                            }

                            @Override
                            protected View onCreateItemView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.pop_recycler_item, parent, false);
                            }

                        }.showAsDropDown(getRootView(recycler, v).findViewById(R.id.value), items);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View root, int dataIndex, int itemIndex) {
                    super.onBind(holder, root, dataIndex, itemIndex);
                    TextView key = (TextView) root.findViewById(R.id.key);
                    key.setText("签约状态");
                    ImageView image = (ImageView) root.findViewById(R.id.logo);
                    image.setImageResource(R.drawable.ic_logo_sign);

                    TextView value = (TextView) root.findViewById(R.id.value);
                    // Shows the pending choice's label, so a redraw after reset or selection
                    // reflects the stored value.
                    value.setText(currentSign.getValue());
                    root.findViewById(R.id.value).setOnClickListener(mClick);

                }

            };
        }

        /**
         * Driver type chooser: same flow as the sign chooser, with ids "0" and "1" for the two
         * driver types, stored in currentPerson.
         */
        private MultiTypeAdapter.TypeViewHolder buildPersonType(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_2) {

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PopupCheckFactory.Item> items = new ArrayList<>();
                        items.add(new PopupCheckFactory.Item("", "全部", false));
                        items.add(new PopupCheckFactory.Item("0", "社会司机", false));
                        items.add(new PopupCheckFactory.Item("1", "内部司机", false));

                        for (PopupCheckFactory.Item item : items) {
                            if (Objects.equals(item.getId(), currentPerson.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        new PopupCheckFactory(v.getContext()) {
                            @Override
                            protected void onItemViewBind(View root, PopupCheckFactory.Item item) {
                                super.onItemViewBind(root, item);
                                TextView name = (TextView) root.findViewById(R.id.text);
                                if (item.isChecked()) {
                                    name.setTextColor(name.getResources().getColor(R.color.color04));
                                } else {
                                    name.setTextColor(name.getResources().getColor(R.color.color00));
                                }
                            }

                            @Override
                            protected void onItemChecked(PopupCheckFactory.Item checked) {
                                super.onItemChecked(checked);
                                currentPerson = checked;
                                notifyItemChanged(recycler, v);
                            }

                            @Override
                            protected View onCreateItemView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.pop_recycler_item, parent, false);
                            }

                        }.showAsDropDown(getRootView(recycler, v).findViewById(R.id.value), items);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View root, int dataIndex, int itemIndex) {
                    super.onBind(holder, root, dataIndex, itemIndex);
                    TextView key = (TextView) root.findViewById(R.id.key);
                    key.setText("司机类型");
                    ImageView image = (ImageView) root.findViewById(R.id.logo);
                    image.setImageResource(R.drawable.ic_logo_person);

                    TextView value = (TextView) root.findViewById(R.id.value);
                    value.setText(currentPerson.getValue());
                    root.findViewById(R.id.value).setOnClickListener(mClick);

                }

            };
        }

        /**
         * Auth status chooser with ids "0" to "4" plus "" for all; the selection is stored in
         * currentCheck, which confirm writes as auth_status.
         */
        private MultiTypeAdapter.TypeViewHolder buildChooseCheck(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_2) {

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PopupCheckFactory.Item> items = new ArrayList<>();
                        items.add(new PopupCheckFactory.Item("", "全部", false));
                        items.add(new PopupCheckFactory.Item("0", "待完善", false));
                        items.add(new PopupCheckFactory.Item("1", "审核中", false));
                        items.add(new PopupCheckFactory.Item("2", "审核通过", false));
                        items.add(new PopupCheckFactory.Item("3", "审核拒绝", false));
                        items.add(new PopupCheckFactory.Item("4", "待激活", false));

                        for (PopupCheckFactory.Item item : items) {
                            if (Objects.equals(item.getId(), currentCheck.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        new PopupCheckFactory(v.getContext()) {
                            @Override
                            protected void onItemViewBind(View root, PopupCheckFactory.Item item) {
                                super.onItemViewBind(root, item);
                                TextView name = (TextView) root.findViewById(R.id.text);
                                if (item.isChecked()) {
                                    name.setTextColor(name.getResources().getColor(R.color.color04));
                                } else {
                                    name.setTextColor(name.getResources().getColor(R.color.color00));
                                }
                            }

                            @Override
                            protected void onItemChecked(PopupCheckFactory.Item checked) {
                                super.onItemChecked(checked);
                                currentCheck = checked;
                                notifyItemChanged(recycler, v);
                            }

                            @Override
                            protected View onCreateItemView(ViewGroup parent) {
                                return LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.pop_recycler_item, parent, false);
                            }

                        }.showAsDropDown(getRootView(recycler, v).findViewById(R.id.value), items);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View root, int dataIndex, int itemIndex) {
                    super.onBind(holder, root, dataIndex, itemIndex);
                    TextView key = (TextView) root.findViewById(R.id.key);
                    key.setText("认证状态");
                    ImageView image = (ImageView) root.findViewById(R.id.logo);
                    image.setImageResource(R.drawable.ic_logo_check);

                    TextView value = (TextView) root.findViewById(R.id.value);
                    value.setText(currentCheck.getValue());
                    root.findViewById(R.id.value).setOnClickListener(mClick);

                }

            };
        }

        private MultiTypeAdapter.TypeViewHolder buildChoosePhone() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_1) {

                // Copies every text change into the pending phone field, so confirm reads the last
                // typed value without querying the view.
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        phone = s.toString();
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View root, int dataIndex, int itemIndex) {
                    super.onBind(holder, root, dataIndex, itemIndex);
                    EditText name = (EditText) root.findViewById(R.id.input);
                    // Phone keypad input, capped at 11 characters by CommonView.setMaxLength.
                    name.setInputType(InputType.TYPE_CLASS_PHONE);
                    CommonView.setMaxLength(name, 11);
                    TextView key = (TextView) root.findViewById(R.id.key);
                    key.setText("手机号");
                    ImageView image = (ImageView) root.findViewById(R.id.logo);
                    image.setImageResource(R.drawable.ic_logo_phone);

                    EditText value = (EditText) root.findViewById(R.id.input);
                    value.setHint("请输入手机号");
                    // The watcher is attached before the stored text is written back, and the
                    // field is refilled from phone on each bind, so a redrawn row shows the
                    // pending input, including the empty value after reset.
                    FocusTextWatcher.setTo(mWatcher, value);
                    ((EditText) root.findViewById(R.id.input)).setText(phone);

                }

            };
        }

        private MultiTypeAdapter.TypeViewHolder buildChooseName() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_driver_list_choose_item_1) {

                // Copies every text change into the pending name field read by confirm.
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        name = s.toString();
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View root, int dataIndex, int itemIndex) {
                    super.onBind(holder, root, dataIndex, itemIndex);
                    // This local EditText shadows the field called name, which is why the refill
                    // below uses FilterPopupManager.this.name.
                    EditText name = (EditText) root.findViewById(R.id.input);
                    // CommonView.chineseInputFilter is applied to the name input on every bind of
                    // this row.
                    CommonView.chineseInputFilter(name);
                    TextView key = (TextView) root.findViewById(R.id.key);
                    key.setText("姓名");
                    ImageView image = (ImageView) root.findViewById(R.id.logo);
                    image.setImageResource(R.drawable.ic_logo_name);

                    EditText value = (EditText) root.findViewById(R.id.input);
                    value.setHint("请输入姓名");
                    FocusTextWatcher.setTo(mWatcher, value);
                    ((EditText) root.findViewById(R.id.input)).setText(FilterPopupManager.this.name);
                }

            };
        }
    }
}
