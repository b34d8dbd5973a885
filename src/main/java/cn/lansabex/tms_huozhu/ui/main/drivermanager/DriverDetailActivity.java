/*
 * Shows one driver's details. Depending on permissions and review status, it lets the user view
 * them, edit and resubmit them, or delete the driver. A caller opens the screen through start,
 * which stores the driver id in a shared Model and returns that model's observable; delete and
 * edit successes are later pushed through it. On creation the activity runs two permission checks,
 * loads the detail, maps it into UiData and puts one StatusFragment subclass into the container.
 * Each fragment copies UiData into a SetData form and builds a RecyclerView of display or input
 * rows from small holder factories. On confirm it validates SetData and posts it as a flat string
 * map.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.BigPicActivity;
import cn.lansabex.tms_huozhu.model.DriverDetailsBean;
import cn.lansabex.tms_huozhu.model.JszBean;
import cn.lansabex.tms_huozhu.model.SfzBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.ChoosePicActivity;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.BottomChoice;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EditInputFactory;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;
import cn.lansabex.tms_huozhu.view.TimePickerFactory;

import com.bumptech.glide.Glide;

import easier.recycler.MultiTypeAdapter;
import easier.window.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 司机详情
 */
public class DriverDetailActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * Host view for the status fragment. getData and Model.getData also post work onto it, which
     * queues that work on the UI thread to run after the current message.
     */
    private FrameLayout mContainer;
    /**
     * Shared state looked up through LifecycleModel. It carries the driver id written by start and
     * the container whose subscriber receives delete and edit results.
     */
    private Model mModel;
    /**
     * Set asynchronously by the driverEdit permission check and read when the detail response is
     * handled. It defaults to false, so getData only takes the editable branch if that check
     * emitted true first.
     */
    private boolean couldEdit = false;

    /**
     * Entry point for callers. It writes id into the Model instance returned for Model.class,
     * launches the activity, and returns the container's observable, which later emits the result
     * of a delete or an edit. getData reads the id only from the Model that onCreate looks up, so
     * the code relies on that lookup returning the instance filled in here. A second call before
     * the screen opens overwrites the id on that instance.
     */
    public static Observable<?> start(Context context, String id) {
        Model model = LifecycleModel.getInstance(Model.class);
        model.id = id;

        context.startActivity(new Intent(context, DriverDetailActivity.class));
        return model.mContainer.getObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up the Model with this activity passed in; mModel.id, used by getData and the
        // delete request, comes from this instance.
        mModel = LifecycleModel.getInstance(Model.class, this);

        initView();
        initViewAction();
    }

    @Override
    public int getResId() {
        return R.layout.activity_driver_detail;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mContainer = (FrameLayout) findViewById(R.id.container);
    }


    /**
     * Sets up the title bar, subscribes to the two permission checks and schedules the first load.
     * The edit check only records a flag. When the remove check is true, the right-hand title text
     * becomes a delete action that opens the confirmation dialog. Both onError handlers are empty,
     * so a failed check leaves editing off and delete hidden.
     */
    private void initViewAction() {
        showTitleDivider();
        getCenter_txt().requestFocus();

        // The answer is stored in couldEdit; nothing is redrawn when it arrives, so it only
        // matters for the next time getData picks a fragment.
        AuthDataManager.checkHasPermission("driverEdit")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean couldEdit) {
                        DriverDetailActivity.this.couldEdit = couldEdit;
                    }
                });

        // Without this permission the right title text is never set or made clickable, so there is
        // no way to delete from this screen.
        AuthDataManager.checkHasPermission("driverRemove")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean couldDelete) {
                        if (couldDelete) {
                            getRight_txt().setText("删除");
                            getRight_txt().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    showDeleteDialog(view);
                                }
                            });
                        }
                    }
                });

        // Posting moves the first load to a later turn of the UI queue, after both permission
        // subscriptions were made. Whether couldEdit is already true by then depends on when the
        // edit check emits.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    /**
     * Loads the driver detail for mModel.id, sets the title from auth_status inside map, wraps the
     * bean in UiData and installs the fragment for that status. Title mapping: 2 approved, 1 under
     * review, 4 waiting for activation, and any other value the generic edit-driver title. The
     * progress indicator started here is ended in both onNext and onError.
     */
    private void getData() {
        onProgressStart();
        TmsApiFactory.driverDetails(getContext(), mModel.id)
                .map(new Func1<DriverDetailsBean, UiData>() {
                    @Override
                    public UiData call(DriverDetailsBean bean) {

                        if (bean.auth_status == 2) {
                            getCenter_txt().setText("审核通过");
                        } else if (bean.auth_status == 1) {
                            getCenter_txt().setText("审核中");
                        } else if (bean.auth_status == 4) {
                            getCenter_txt().setText("待激活");
                        } else {
                            getCenter_txt().setText("编辑司机");
                        }

                        return new UiData(bean);
                    }
                })
                .subscribe(new Observer<UiData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        onProgressEnd();
                    }

                    @Override
                    public void onNext(final UiData uiData) {
                        onProgressEnd();
                        // parent_id defaults to "0" when nothing is stored. Only the exact string
                        // "0" selects the editable Status2_1Fragment for approved drivers; any
                        // other stored value gives the read-only Status2Fragment.
                        String parent_id = (String) SharedPreferencesUtil.getData(context, "parent_id", "0");
                        // With edit permission: status 2 gives Status2_1 or Status2 depending on
                        // parent_id, 0 gives Status0, 1 gives Status1, 3 gives Status3, and 4
                        // gives Status2 or Status4. Any other status installs no fragment and
                        // leaves the container empty.
                        if (couldEdit) {
                            if (uiData.auth_status == 2) {
                                if (Objects.equals(parent_id, "0")) {
                                    Status2_1Fragment fragment = new Status2_1Fragment();
                                    fragment.setUiData(uiData);
                                    changeFragment(fragment);
                                } else {
                                    Status2Fragment fragment = new Status2Fragment();
                                    fragment.setUiData(uiData);
                                    changeFragment(fragment);
                                }
                            } else if (uiData.auth_status == 0) {
                                Status0Fragment fragment = new Status0Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            } else if (uiData.auth_status == 1) {
                                Status1Fragment fragment = new Status1Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            } else if (uiData.auth_status == 3) {
                                Status3Fragment fragment = new Status3Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            }else if (uiData.auth_status == 4) {
                                // Status 4 falls back to read-only if either document status is 1,
                                // or if the company isn't a parent and the licence status is 2.
                                // Example: sfz_status 0, jsz_status 2 and not a parent make the
                                // third clause true, giving Status2Fragment. The same values for a
                                // parent company give Status4Fragment, the editable form.
                                boolean isParent = CommonView.isParentCompany(getContext());
                                if (uiData.sfz_status == 1 || uiData.jsz_status == 1 || (!isParent && uiData.jsz_status == 2)) {
                                    Status2Fragment fragment = new Status2Fragment();
                                    fragment.setUiData(uiData);
                                    changeFragment(fragment);
                                } else {
                                    Status4Fragment fragment = new Status4Fragment();
                                    fragment.setUiData(uiData);
                                    changeFragment(fragment);
                                }
                            }
                        } else {
                            // Without edit permission, status 1 keeps the under-review layout and
                            // status 3 gets Status3_1, which shows reasons but hides confirm.
                            // Every other value, including 0 and 4, gets the read-only
                            // Status2Fragment.
                            if (uiData.auth_status == 1) {
                                Status1Fragment fragment = new Status1Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            } else if (uiData.auth_status == 3) {
                                Status3_1Fragment fragment = new Status3_1Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            } else if (uiData.auth_status == 0) {
                                Status2Fragment fragment = new Status2Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            }else if (uiData.auth_status == 4) {
                                Status2Fragment fragment = new Status2Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            } else {
                                Status2Fragment fragment = new Status2Fragment();
                                fragment.setUiData(uiData);
                                changeFragment(fragment);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for confirmation; the confirm button calls driverRemove for the Model's id. The cancel
     * button and a failed request do nothing, so the screen stays open. The view passed in is used
     * only to schedule the delayed finish.
     */
    private void showDeleteDialog(final View view) {
        DiaUtils.showDia(getContext(), "温馨提示", "是否删除此司机", "取消", "确定",
                new DiaUtils.CallBack() {
                    @Override
                    public void ok() {
                        TmsApiFactory.driverRemove(getContext(), mModel.id)
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        ToastUtils.showShort(getContext(), "删除成功");
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1000);

                                        // Delivers the server result to whoever subscribed to the
                                        // observable from start and then completes it. This
                                        // happens at once, before the delayed finish runs, so the
                                        // caller hears of the delete while this screen is still
                                        // showing.
                                        Model model = LifecycleModel.getInstance(Model.class);
                                        model.mContainer.getSubscriber().onNext(o);
                                        model.mContainer.getSubscriber().onCompleted();
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Replaces whatever fragment is in the container. A reload through Model.getData therefore
     * swaps in a fresh fragment built from the new detail instead of updating the old one. commit
     * is asynchronous, so the new fragment's views are created later, after setUiData has already
     * been called on it.
     */
    private void changeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Static helpers for the upload flows inside fragments, which only hold an Activity. They do
     * nothing when the activity is null or isn't a BaseActivity, since instanceof is false for
     * null.
     */
    private static void progressEnd(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).onProgressEnd();
        }
    }

    private static void progressStart(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).onProgressStart();
        }
    }

    /**
     * State that outlives one activity instance: the driver id and the result container. getData
     * lets fragment code reload the current host activity without holding a reference to it.
     */
    public static class Model extends LifecycleModel.ModelWithLife<DriverDetailActivity> {

        private String id;

        /**
         * Its subscriber is fed by delete and edit successes, and the observable returned from
         * start is the other end. A successful delete or a successful validated edit completes it;
         * the manual-review path only emits.
         */
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();

        /**
         * Does nothing when no host is attached. Otherwise it posts the host's getData onto the
         * host's container, so the reload runs on the UI thread even when called from an Rx
         * callback.
         */
        private void getData() {
            if (mViewHost != null) {
                mViewHost.mContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewHost.getData();
                    }
                });
            }
        }
    }

    /**
     * Display model built from the server bean. Read-only rows read it directly, and
     * StatusFragment mirrors it into SetData for editing. sfz fields copy the bean's card and
     * person fields; jsz fields copy the driver_licence fields.
     */
    public static class UiData {
        public String id;
        public int auth_status;//1 审核中，2 审核通过，4 待激活
        //个体信息
        public String phone;
        public String personType;
        public int personTypeInt;// 0 社会  1 内部
        public String imageSfzA;
        public String imageSfzB;
        public String name;
        public String sfz;
        public String sfzFrom;
        public String sfzTo;
        public boolean isSfzLong;
        // 驾驶证
        public String imageJszA;
        public String imageJszB;
        public String jsz;
        public String jszCar;
        public String jszOrg;
        public boolean isJszLong;
        public String jszFrom;
        public String jszTo;

        //失败理由
        public String sfz_reason;
        public String jsz_reason;

        //状态
        public int sfz_status;
        public int jsz_status;
        //是否实名认证 1 是
        public int sfz_passed = 0;
        public String ent_id;
        public String driver_card_addr;
        public String driver_card_issued_authority;


        public UiData() {
        }

        /**
         * Copies bean fields one by one. The exceptions are the two long-validity flags, which
         * become true only for the value 1; any other number gives false. personType keeps the
         * server's display text rather than being derived from personTypeInt.
         */
        public UiData(DriverDetailsBean bean) {
            id = bean.id;
            auth_status = bean.auth_status;

            phone = bean.mobile;
            personType = bean.driver_type_str;
            personTypeInt = bean.driver_type;// 0 社会  1 内部

            imageSfzA = bean.card_front;
            imageSfzB = bean.card_back;
            name = bean.name;
            sfz = bean.card_no;
            sfz_passed = bean.person_is_passed;
            sfzFrom = bean.card_start_time;
            sfzTo = bean.card_end_time;
            isSfzLong = bean.card_time_is_long == 1;

            imageJszA = bean.driver_licence_main_side;
            imageJszB = bean.driver_licence_copy_side;
            jsz = bean.driver_licence_no;
            jszCar = bean.driver_licence_class;
            jszOrg = bean.driver_licence_issued_authority;
            isJszLong = bean.driver_licence_valid_period_time_is_long == 1;
            jszFrom = bean.driver_licence_valid_period_start_time;
            jszTo = bean.driver_licence_valid_period_end_time;

            //失败理由
            sfz_reason = bean.person_auth_reject_reason;
            jsz_reason = bean.driver_licence_auth_reject_reason;
            //状态
            sfz_status = bean.person_status;
            jsz_status = bean.driver_licence_status;

            ent_id = bean.ent_id;
            driver_card_addr = bean.driver_card_addr;
            driver_card_issued_authority = bean.driver_card_issued_authority;
        }
    }

    /**
     * Editable form state for the edit request; the public field names match the keys checkParams
     * puts into the request map. Defaults are driver category "0" and both long flags 0. The four
     * Calendar fields are set only by this screen's date pickers, are used only to check that a
     * start isn't after its end, and are never put into the request.
     */
    public static class SetData {
        //个体信息
        public String driver_category_type = "0";
        public String card_front;
        public String card_back;
        public String driver_name;
        public String card_no;
        public String card_start_time;
        public String card_end_time;
        public int card_time_is_long = 0;
        public String driver_mobile;
        //驾驶证
        public String driver_licence_main_side;
        public String driver_licence_copy_side;

        public String driver_licence_no;
        public String driver_licence_class;
        public String driver_licence_issued_authority;
        public int driver_licence_valid_period_time_is_long;
        public String driver_licence_valid_period_start_time;
        public String driver_licence_valid_period_end_time;

        public String driver_id;
        public String driver_card_addr;
        public String driver_card_issued_authority;

        private Calendar sfzStartCalendar;
        private Calendar sfzEndCalendar;
        private Calendar jszStartCalendar;
        private Calendar jszEndCalendar;
    }

    // auth_status 2
    public static class Status2Fragment extends StatusFragment {

        protected RecyclerView mRecyclerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_driver_detail_status_2, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Assigned before convert runs on the next lines, so an overriding convert can pass it
            // to row factories such as buildPersonType.
            mRecyclerView = ((RecyclerView) view.findViewById(R.id.recycler));

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(new MultiTypeAdapter(convert()));
        }

        /**
         * Always builds the identity rows; the sfz date row is added only when some date data
         * exists. The licence section, title included, appears only for licence fields that have
         * values. Text rows capture their display values here, so later changes to mUiData don't
         * show until a new adapter is built.
         */
        protected List<MultiTypeAdapter.TypeViewHolder> convert() {

            List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
            //个人信息
            list.add(buildTitle("实名认证信息"));
            list.add(buildPhoneShow());

            list.add(buildPersonTypeShow());
            list.add(buildSfzShow());
            list.add(buildNameShow());
            list.add(buildAddrShow());
            list.add(buildSfzTextShow());
            list.add(buildIssShow());
            addShowSfzDateIfHaveData(list, false);
            // 驾驶证
            addShowIfHaveData(list);
            return list;
        }
    }

    // auth_status 2
    public static class Status2_1Fragment extends Status2Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_driver_detail_status_2_1, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // super sets the adapter from the overridden convert. The confirm lookup below relies
            // on activity_driver_detail_status_2_1 containing R.id.confirm; findViewById would
            // return null otherwise.
            super.onViewCreated(view, savedInstanceState);

            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkParams(v);
                }
            });
        }

        @Override
        protected List<MultiTypeAdapter.TypeViewHolder> convert() {

            List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
            //个人信息
            list.add(buildTitle("实名认证信息"));
            list.add(buildPhoneShowGrayStar());
            // Uses the picker row directly, without the parent-company check that Status0Fragment
            // applies through buildPersonType(list, …).
            list.add(buildPersonType(mRecyclerView));
            list.add(buildSfzShowStar());
            list.add(buildNameShowGrayStar());
            list.add(buildAddrShowGrayStar());
            list.add(buildSfzTextShowGrayStar());
            list.add(buildIssShowGrayStar());
            addShowSfzDateIfHaveData(list, true);
            // 驾驶证
            addShowGrayStarIfHaveData(list);
            return list;
        }
    }

    // auth_status 0
    public static class Status0Fragment extends StatusFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_driver_detail_status_2_1, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.recycler));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // convert receives the list so that row click handlers can refresh sibling rows. Later
            // edits update rows through item notifications, not by building a new adapter.
            recyclerView.setAdapter(new MultiTypeAdapter(convert(recyclerView)));

            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkParams(v);
                }
            });
        }

        /**
         * Row order matters here. The sfz edit rows must stay picture, name, address, number,
         * issuer and dates, because the picture row's clear and recognition handlers refresh rows
         * at fixed offsets 1 to 5 after it. Likewise the licence rows after buildJsz are refreshed
         * at offsets 1 to 4.
         */
        protected List<MultiTypeAdapter.TypeViewHolder> convert(RecyclerView mRecyclerView) {

            List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
            //个人信息
            list.add(buildTitle("实名认证信息"));
            list.add(buildPhoneShowGrayStar());
            // Adds either the type picker or a read-only type row, depending on
            // CommonView.isParentCompany.
            buildPersonType(list, mRecyclerView);
            if (mUiData.sfz_status == 0) {
                list.add(buildSfz(mRecyclerView));
                list.add(buildName());
                list.add(buildAddr());
                // A verified driver's card number is shown as a non-editable row. The picture
                // row's offset-3 refresh then lands on this display row instead of an input.
                if (mUiData.sfz_passed == 1) {
                    list.add(buildSfzTextShowGray());
                } else {
                    list.add(buildSfzText());
                }
                list.add(buildIss());
                list.add(buildSfzDate(mRecyclerView));
            } else {
                list.add(buildSfzShowStar());
                list.add(buildNameShowGrayStar());
                list.add(buildAddrShowGrayStar());
                list.add(buildSfzTextShowGrayStar());
                list.add(buildIssShowGrayStar());
                addShowSfzDateIfHaveData(list, true);
            }
            // The licence title is added in both branches. It therefore appears even when every
            // licence field is empty, unlike in Status2Fragment's list.
            if (mUiData.jsz_status == 0) {
                // 驾驶证
                list.add(buildTitle("驾驶认证信息"));
                list.add(buildJsz(mRecyclerView));
                list.add(buildJszNo());
                list.add(buildJszCar());
                list.add(buildJszOrg());
                list.add(buildJszDate(mRecyclerView));
            } else {
                // 驾驶证
                list.add(buildTitle("驾驶认证信息"));
                list.add(buildJszShowStar());
                list.add(buildJszNoShowGrayStar());
                list.add(buildJszCarShowGrayStar());
                list.add(buildJszOrgShowGrayStar());
                list.add(buildJszDateShowGrayStar());
            }
            return list;
        }

    }

    // auth_status 3
    public static class Status3Fragment extends Status0Fragment {

        @Override
        protected List<MultiTypeAdapter.TypeViewHolder> convert(RecyclerView mRecyclerView) {

            List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();

            // The reason row sits before the sfz title, outside the offset range that the picture
            // row refreshes, since that range counts forward from the picture row.
            if (mUiData.sfz_status == 3 && !TextUtils.isEmpty(mUiData.sfz_reason)) {
                list.add(buildReason(mUiData.sfz_reason));
            }
            //个人信息
            list.add(buildTitle("实名认证信息"));
            list.add(buildPhoneShowGrayStar());

            buildPersonType(list, mRecyclerView);
            if (mUiData.sfz_status == 3 || mUiData.sfz_status == 0) {
                list.add(buildSfz(mRecyclerView));
                list.add(buildName());
                list.add(buildAddr());
                // Unlike Status0Fragment, a verified card number uses the GrayStar display row,
                // whose star is always visible.
                if (mUiData.sfz_passed == 1) {
                    list.add(buildSfzTextShowGrayStar());
                } else {
                    list.add(buildSfzText());
                }
                list.add(buildIss());
                list.add(buildSfzDate(mRecyclerView));
            } else {
                list.add(buildSfzShowStar());
                list.add(buildNameShowGrayStar());
                list.add(buildAddrShowGrayStar());
                list.add(buildSfzTextShowGrayStar());
                list.add(buildIssShowGrayStar());
                addShowSfzDateIfHaveData(list, true);
            }

            if (mUiData.jsz_status == 3 && !TextUtils.isEmpty(mUiData.jsz_reason)) {
                list.add(buildReason(mUiData.jsz_reason));
            }
            // 驾驶证
            list.add(buildTitle("驾驶认证信息"));
            if (mUiData.jsz_status == 3 || mUiData.jsz_status == 0) {
                list.add(buildJsz(mRecyclerView));
                list.add(buildJszNo());
                list.add(buildJszCar());
                list.add(buildJszOrg());
                list.add(buildJszDate(mRecyclerView));
            } else {
                list.add(buildJszShowStar());
                list.add(buildJszNoShowGrayStar());
                list.add(buildJszCarShowGrayStar());
                list.add(buildJszOrgShowGrayStar());
                list.add(buildJszDateShowGrayStar());
            }
            return list;
        }

        /**
         * Reason row reusing the auth_status_2_title layout; the reason text is fixed when the row
         * is built.
         */
        protected MultiTypeAdapter.TypeViewHolder buildReason(final String reason) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.auth_status_2_title) {
                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);
                    ((TextView) view.findViewById(R.id.text)).setText(reason);
                }
            };
        }
    }

    // auth_status 3，无编辑权限
    public static class Status3_1Fragment extends Status3Fragment {
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Hidden after super has attached the click listener, so checkParams can't be reached
            // from this screen.
            view.findViewById(R.id.confirm).setVisibility(View.GONE);
        }

        @Override
        protected List<MultiTypeAdapter.TypeViewHolder> convert(RecyclerView mRecyclerView) {

            List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();

            if (mUiData.sfz_status == 3 && !TextUtils.isEmpty(mUiData.sfz_reason)) {
                list.add(buildReason(mUiData.sfz_reason));
            }
            //个人信息
            list.add(buildTitle("实名认证信息"));
            list.add(buildPhoneShowGrayStar());
            list.add(buildPersonTypeShowGrayStar());
            list.add(buildSfzShowStar());
            list.add(buildNameShowGrayStar());
            list.add(buildSfzTextShowGrayStar());
            addShowSfzDateIfHaveData(list, true);
            if (mUiData.jsz_status == 3 && !TextUtils.isEmpty(mUiData.jsz_reason)) {
                list.add(buildReason(mUiData.jsz_reason));
            }
            // 驾驶证
            list.add(buildTitle("驾驶认证信息"));
            list.add(buildJszShowStar());
            list.add(buildJszNoShowGrayStar());
            list.add(buildJszCarShowGrayStar());
            list.add(buildJszOrgShowGrayStar());
            list.add(buildJszDateShowGrayStar());
            return list;
        }
    }

    //审核中 1
    public static class Status1Fragment extends Status2Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_driver_detail_status_1, container, false);
        }
    }

    //待激活
    public static class Status4Fragment extends Status0Fragment {


    }

    // 各状态页面的公共基类
    public static class StatusFragment extends Fragment {

        /**
         * Replaced wholesale by setUiData, while mSetData keeps its identity there and is filled
         * in place; input rows capture neither object, so they always read the current fields.
         */
        protected UiData mUiData = new UiData();
        protected SetData mSetData = new SetData();

        /**
         * Replaces mUiData and copies it field by field into the existing mSetData, so each input
         * row starts from the server values. Example: personTypeInt 1 becomes driver_category_type
         * "1", and isSfzLong true becomes card_time_is_long 1. The Calendar fields are left alone,
         * so date-order checks only start once a date is picked here.
         */
        public void setUiData(UiData data) {
            mUiData = data;

            mSetData.driver_id = mUiData.id;
            mSetData.driver_mobile = mUiData.phone;
            mSetData.driver_category_type = mUiData.personTypeInt + "";
            mSetData.card_front = mUiData.imageSfzA;
            mSetData.card_back = mUiData.imageSfzB;
            mSetData.driver_name = mUiData.name;
            mSetData.card_no = mUiData.sfz;
            mSetData.card_start_time = mUiData.sfzFrom;
            mSetData.card_end_time = mUiData.sfzTo;
            mSetData.card_time_is_long = mUiData.isSfzLong ? 1 : 0;

            mSetData.driver_licence_no = mUiData.jsz;
            mSetData.driver_licence_class = mUiData.jszCar;
            mSetData.driver_licence_issued_authority = mUiData.jszOrg;
            mSetData.driver_licence_valid_period_start_time = mUiData.jszFrom;
            mSetData.driver_licence_valid_period_end_time = mUiData.jszTo;
            mSetData.driver_licence_valid_period_time_is_long = mUiData.isJszLong ? 1 : 0;

            mSetData.driver_licence_main_side = mUiData.imageJszA;
            mSetData.driver_licence_copy_side = mUiData.imageJszB;

            mSetData.driver_card_addr = mUiData.driver_card_addr;
            mSetData.driver_card_issued_authority = mUiData.driver_card_issued_authority;
        }

        /**
         * Reverse of setUiData: it replaces mSetData and writes its values into the existing
         * mUiData. personType is derived from the category: 0 gives 社会司机 and anything else gives
         * 内部司机.
         */
        public void setSetData(SetData data) {
            mSetData = data;

            mUiData.id = mSetData.driver_id;
            mUiData.phone = mSetData.driver_mobile;
            // driver_category_type must be a decimal integer string. null or text such as "x"
            // makes Integer.parseInt throw NumberFormatException.
            mUiData.personTypeInt = Integer.parseInt(mSetData.driver_category_type);
            mUiData.personType = mUiData.personTypeInt == 0 ? "社会司机" : "内部司机";
            mUiData.imageSfzA = mSetData.card_front;
            mUiData.imageSfzB = mSetData.card_back;
            mUiData.name = mSetData.driver_name;
            mUiData.sfz = mSetData.card_no;
            mUiData.sfzFrom = mSetData.card_start_time;
            mUiData.sfzTo = mSetData.card_end_time;
            mUiData.isSfzLong = mSetData.card_time_is_long == 1;

            mUiData.jsz = mSetData.driver_licence_no;
            mUiData.jszCar = mSetData.driver_licence_class;
            mUiData.jszOrg = mSetData.driver_licence_issued_authority;
            mUiData.jszFrom = mSetData.driver_licence_valid_period_start_time;
            mUiData.jszTo = mSetData.driver_licence_valid_period_end_time;
            mUiData.isJszLong = mSetData.driver_licence_valid_period_time_is_long == 1;

            mUiData.imageJszA = mSetData.driver_licence_main_side;
            mUiData.imageJszB = mSetData.driver_licence_copy_side;

            mUiData.driver_card_addr = mSetData.driver_card_addr;
            mUiData.driver_card_issued_authority = mSetData.driver_card_issued_authority;
        }

        /**
         * Validates mSetData in a fixed order and shows a toast for the first missing field, then
         * stops. Category "0" must supply every identity and licence field. Any other category
         * only needs the identity fields, with the validity dates checked before the issuing
         * authority. Only emptiness is checked, never format or date order. When everything
         * passes, it starts progress, builds the request map and hands it to submitParams.
         */
        protected void checkParams(final View view) {
            if (Objects.equals(mSetData.driver_category_type, "0")) {
                if (TextUtils.isEmpty(mSetData.driver_mobile)) {
                    ToastUtils.showShort(getContext(), "请填写手机号");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_category_type)) {
                    ToastUtils.showShort(getContext(), "请选择司机类型");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_front)) {
                    ToastUtils.showShort(getContext(), "请上传身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_back)) {
                    ToastUtils.showShort(getContext(), "请上传身份证反面");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_name)) {
                    ToastUtils.showShort(getContext(), "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_card_addr)) {
                    ToastUtils.showShort(getContext(), "请填写身份证地址");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_no)) {
                    ToastUtils.showShort(getContext(), "请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_card_issued_authority)) {
                    ToastUtils.showShort(getContext(), "请填写签发机关");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_start_time)) {
                    ToastUtils.showShort(getContext(), "请选择身份证有效期");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_end_time)) {
                    ToastUtils.showShort(getContext(), "请选择身份证有效期");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_main_side)) {
                    ToastUtils.showShort(getContext(), "请上传驾驶证主页");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_copy_side)) {
                    ToastUtils.showShort(getContext(), "请上传驾驶证附页");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_no)) {
                    ToastUtils.showShort(getContext(), "请填写驾驶证号");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_class)) {
                    ToastUtils.showShort(getContext(), "请填写准驾车型");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_issued_authority)) {
                    ToastUtils.showShort(getContext(), "请填写发证机关");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_valid_period_start_time)) {
                    ToastUtils.showShort(getContext(), "请选择驾驶证有效期");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_licence_valid_period_end_time)) {
                    ToastUtils.showShort(getContext(), "请选择驾驶证有效期");
                    return;
                }
            } else {
                // For categories other than "0" the licence fields aren't required, so their
                // current values, empty or null, go into the map below as they are.
                if (TextUtils.isEmpty(mSetData.driver_mobile)) {
                    ToastUtils.showShort(getContext(), "请填写手机号");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_category_type)) {
                    ToastUtils.showShort(getContext(), "请选择司机类型");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_front)) {
                    ToastUtils.showShort(getContext(), "请上传身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_back)) {
                    ToastUtils.showShort(getContext(), "请上传身份证反面");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_name)) {
                    ToastUtils.showShort(getContext(), "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_card_addr)) {
                    ToastUtils.showShort(getContext(), "请填写身份证地址");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_no)) {
                    ToastUtils.showShort(getContext(), "请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_start_time)) {
                    ToastUtils.showShort(getContext(), "请选择身份证有效期");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.card_end_time)) {
                    ToastUtils.showShort(getContext(), "请选择身份证有效期");
                    return;
                }
                if (TextUtils.isEmpty(mSetData.driver_card_issued_authority)) {
                    ToastUtils.showShort(getContext(), "请填写签发机关");
                    return;
                }
            }
            // The progress started here is ended by submitParams' observer, on completion or on
            // error.
            CommonView.progressStart(getActivity());
            // Keys mirror SetData field names, plus is_edit fixed at "1". Int flags are sent as
            // decimal strings; for example card_time_is_long 1 becomes "1".
            final Map<String, String> params = new ArrayMap<>();
            params.put("driver_id", mSetData.driver_id);
            params.put("is_edit", "1");
            params.put("driver_category_type", mSetData.driver_category_type);
            params.put("driver_mobile", mSetData.driver_mobile);
            params.put("card_front", mSetData.card_front);
            params.put("card_back", mSetData.card_back);
            params.put("driver_name", mSetData.driver_name);
            // Address and issuer are turned from null into ""; every other value is put in as it
            // is.
            params.put("driver_card_addr", TextUtils.isEmpty(mSetData.driver_card_addr) ? "" : mSetData.driver_card_addr);
            params.put("driver_card_issued_authority", TextUtils.isEmpty(mSetData.driver_card_issued_authority) ? "" : mSetData.driver_card_issued_authority);
            params.put("card_no", mSetData.card_no);
            params.put("card_start_time", mSetData.card_start_time);
            params.put("card_end_time", mSetData.card_end_time);
            params.put("card_time_is_long", String.valueOf(mSetData.card_time_is_long));
            params.put("driver_licence_no", mSetData.driver_licence_no);
            params.put("driver_licence_main_side", mSetData.driver_licence_main_side);
            params.put("driver_licence_copy_side", mSetData.driver_licence_copy_side);
            params.put("driver_licence_class", mSetData.driver_licence_class);
            params.put("driver_licence_issued_authority", mSetData.driver_licence_issued_authority);
            params.put("driver_licence_valid_period_start_time", mSetData.driver_licence_valid_period_start_time);
            params.put("driver_licence_valid_period_end_time", mSetData.driver_licence_valid_period_end_time);
            params.put("driver_licence_valid_period_time_is_long", String.valueOf(mSetData.driver_licence_valid_period_time_is_long));

            // The confirm view is passed on only so the success path can schedule the delayed
            // finish on it.
            submitParams(params, view);
        }

        /**
         * Two-step save. driverSaveValidate runs first, and only its success triggers driverEdit
         * with the same map. An error from either step skips the rest and reaches onError. On the
         * manual-review path the same map object is extended in place with personal_pre_err.
         */
        protected void submitParams(final Map<String, String> params, final View view) {
            // flatMap ignores the validation result itself; reaching driverEdit only requires that
            // validation emitted something.
            TmsApiFactory.driverSaveValidate(getContext(), params)
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            return TmsApiFactory.driverEdit(getContext(), params);
                        }
                    })
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                            CommonView.progressEnd(getActivity());
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonView.progressEnd(getActivity());
                            try {
                                String msg = e.getMessage();
                                // If the error message contains 802, the text after the first
                                // colon is shown in a dialog offering re-upload or manual review.
                                // Example: "X802:photo unclear:retry" splits into three pieces and
                                // the dialog shows "photo unclear". A null message, or one without
                                // a colon, throws here and is swallowed by the catch, so only the
                                // progress end is seen.
                                if (msg.contains("802")) {
                                    final String[] chunks = msg.split(":");

                                    DiaUtils.showDia(getContext(), "温馨提示",
                                            chunks[1],
                                            "重新上传",
                                            "提交人工审核",
                                            new DiaUtils.CallBack() {
                                                @Override
                                                public void ok() {
                                                    // Submits straight to driverEdit, skipping
                                                    // driverSaveValidate. The progress started here is
                                                    // ended by this inner observer.
                                                    CommonView.progressStart(getActivity());
                                                    // Adds the dialog text to the shared map, so any
                                                    // later submit from this fragment also carries this
                                                    // key.
                                                    params.put("personal_pre_err", chunks[1]);

                                                    TmsApiFactory.driverEdit(getContext(), params)
                                                            .subscribe(new Observer<Object>() {

                                                                @Override
                                                                public void onCompleted() {
                                                                    CommonView.progressEnd(getActivity());
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    CommonView.progressEnd(getActivity());
                                                                }

                                                                @Override
                                                                public void onNext(Object o) {
                                                                    ToastUtils.showShort(getContext(), "提交人工审核成功,请耐心等待");

                                                                    // Reloads the detail in the host activity, which
                                                                    // replaces this fragment. It emits to the caller's
                                                                    // observable without completing it, so the screen
                                                                    // stays open.
                                                                    Model model = LifecycleModel.getInstance(Model.class);
                                                                    model.getData();
                                                                    model.mContainer.getSubscriber().onNext(o);
                                                                }
                                                            });
                                                }

                                                // The cancel button is the re-upload option. The
                                                // dialog closes and the form stays as it is for the
                                                // user to change.
                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        // Full success: toast, emit to and complete the caller's observable at
                        // once, and close the activity 1000 ms later.
                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showShort(getContext(), "编辑成功");
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the fragment is detached getActivity returns null, so
                                    // the delayed finish skips it instead of throwing.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 1000);

                            Model model = LifecycleModel.getInstance(Model.class);
                            model.mContainer.getSubscriber().onNext(o);
                            model.mContainer.getSubscriber().onCompleted();
                        }
                    });
        }

        /**
         * Adds the sfz date row only if a start, an end or the long flag exists; isGray picks one
         * of two layouts. Example: sfzFrom and sfzTo empty with isSfzLong true still adds the row,
         * which shows 长期 as the end.
         */
        protected void addShowSfzDateIfHaveData(List<MultiTypeAdapter.TypeViewHolder> holderList, boolean isGray) {
            if (!TextUtils.isEmpty(mUiData.sfzFrom)
                    || !TextUtils.isEmpty(mUiData.sfzTo)
                    || mUiData.isSfzLong) {
                if (isGray) {
                    holderList.add(buildSfzDateShowGray());
                } else {
                    holderList.add(buildSfzDateShow());
                }
            }
        }

        /**
         * Three presets for addShowIfHaveDataActual: GrayStar (gray and star), Gray (gray only)
         * and plain (neither).
         */
        protected void addShowGrayStarIfHaveData(List<MultiTypeAdapter.TypeViewHolder> holderList) {
            addShowIfHaveDataActual(holderList, true, true);
        }

        protected void addShowGrayIfHaveData(List<MultiTypeAdapter.TypeViewHolder> holderList) {
            addShowIfHaveDataActual(holderList, true, false);
        }

        protected void addShowIfHaveData(List<MultiTypeAdapter.TypeViewHolder> holderList) {
            addShowIfHaveDataActual(holderList, false, false);
        }

        /**
         * Adds a licence title plus one display row for each licence field that has data, skipping
         * empty ones. Text rows use GrayStar when isGray and needStar are both set, Gray when only
         * isGray is set, and plain otherwise. needStar without isGray therefore only changes the
         * image row. Example: with only jszCar set and called through addShowIfHaveData, the
         * result is the title and a plain class row.
         */
        protected void addShowIfHaveDataActual(List<MultiTypeAdapter.TypeViewHolder> holderList, boolean isGray, boolean needStar) {

            // The image row is kept if either side has a URL. The date row, a few lines down, is
            // kept if a start, an end or the long flag exists.
            boolean isImageEmpty = TextUtils.isEmpty(mUiData.imageJszA) && TextUtils.isEmpty(mUiData.imageJszB);
            boolean isJszNoEmpty = TextUtils.isEmpty(mUiData.jsz);
            boolean isJszCarEmpty = TextUtils.isEmpty(mUiData.jszCar);
            boolean isJszOrgEmpty = TextUtils.isEmpty(mUiData.jszOrg);
            boolean isJszDateEmpty =
                    TextUtils.isEmpty(mUiData.jszFrom)
                            && TextUtils.isEmpty(mUiData.jszTo)
                            && !mUiData.isJszLong;

            // The title is added only when at least one of the five rows below will be added, so
            // an empty licence section disappears completely.
            if (!isImageEmpty || !isJszNoEmpty || !isJszCarEmpty || !isJszOrgEmpty || !isJszDateEmpty) {
                holderList.add(buildTitle("驾驶认证信息"));
            }

            if (!isImageEmpty) {
                if (needStar) {
                    holderList.add(buildJszShowStar());
                } else {
                    holderList.add(buildJszShow());
                }
            }

            if (!isJszNoEmpty) {
                if (isGray) {
                    if (needStar) {
                        holderList.add(buildJszNoShowGrayStar());
                    } else {
                        holderList.add(buildJszNoShowGray());
                    }
                } else {
                    holderList.add(buildJszNoShow());
                }
            }

            if (!isJszCarEmpty) {
                if (isGray) {
                    if (needStar) {
                        holderList.add(buildJszCarShowGrayStar());
                    } else {
                        holderList.add(buildJszCarShowGray());
                    }
                } else {
                    holderList.add(buildJszCarShow());
                }
            }

            if (!isJszOrgEmpty) {
                if (isGray) {
                    if (needStar) {
                        holderList.add(buildJszOrgShowGrayStar());
                    } else {
                        holderList.add(buildJszOrgShowGray());
                    }
                } else {
                    holderList.add(buildJszOrgShow());
                }
            }

            if (!isJszDateEmpty) {
                if (isGray) {
                    if (needStar) {
                        holderList.add(buildJszDateShowGrayStar());
                    } else {
                        holderList.add(buildJszDateShowGray());
                    }
                } else {
                    holderList.add(buildJszDateShow());
                }
            }
        }

        /**
         * Section header row. onBind casts the root view of common_recycler_item_0 to TextView, so
         * that layout's root must be a TextView, or a ClassCastException is thrown.
         */
        protected MultiTypeAdapter.TypeViewHolder buildTitle(final String title) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_0) {
                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view).setText(title);
                }
            };
        }

        /**
         * Generic key and value display row; key and value are fixed when the row is built. A long
         * press copies value to the clipboard and shows a toast.
         */
        protected MultiTypeAdapter.TypeViewHolder buildShowActual(final int layout, final String key, final String value) {
            return new MultiTypeAdapter.BaseViewHolder(layout) {
                private final View.OnLongClickListener longClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommonView.copyToClipBoard(v.getContext(), "copy to clip", value);
                        ToastUtils.showShort(v.getContext(), "复制成功");
                        return true;
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText(key);
                    ((TextView) view.findViewById(R.id.value)).setText(value);

                    // The star is optional per layout. When present, it follows
                    // mSetData.driver_category_type at each bind: visible for "0", and INVISIBLE
                    // otherwise, which keeps its space. Picking a new driver type and refreshing
                    // the list updates it.
                    if (view.findViewById(R.id.star) != null) {
                        if (Objects.equals(mSetData.driver_category_type, "0")) {
                            view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                        }
                    }

                    view.setOnLongClickListener(longClick);
                }
            };
        }

        /**
         * Same as buildShowActual, except that a star, when the layout has one, is always visible
         * whatever the driver category.
         */
        protected MultiTypeAdapter.TypeViewHolder buildShowActualStar(final int layout, final String key, final String value) {
            return new MultiTypeAdapter.BaseViewHolder(layout) {
                private final View.OnLongClickListener longClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommonView.copyToClipBoard(v.getContext(), "copy to clip", value);
                        ToastUtils.showShort(v.getContext(), "复制成功");
                        return true;
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText(key);
                    ((TextView) view.findViewById(R.id.value)).setText(value);

                    if (view.findViewById(R.id.star) != null) {

                        view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    }

                    view.setOnLongClickListener(longClick);
                }

            };
        }

        /**
         * The phone rows differ only in layout and star rule. The two Star variants always show
         * the star through buildShowActualStar; the other two let it follow the driver category.
         */
        protected MultiTypeAdapter.TypeViewHolder buildPhoneShowStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05, "手机号", mUiData.phone);
        }

        protected MultiTypeAdapter.TypeViewHolder buildPhoneShowGrayStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05_2, "手机号", mUiData.phone);
        }

        protected MultiTypeAdapter.TypeViewHolder buildPhoneShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "手机号", mUiData.phone);
        }

        protected MultiTypeAdapter.TypeViewHolder buildPhoneShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "手机号", mUiData.phone);
        }

        /**
         * Editable type picker for parent companies; for other companies a read-only row whose
         * star follows the category.
         */
        protected void buildPersonType(List<MultiTypeAdapter.TypeViewHolder> list, RecyclerView mRecyclerView) {
            if (CommonView.isParentCompany(mRecyclerView.getContext())) {
                list.add(buildPersonType(mRecyclerView));
            } else {
                list.add(buildPersonTypeShowGrayStar());
            }
        }

        /**
         * Driver-type picker row. A tap opens BottomChoice with items 0 and 1 and pre-checks the
         * one matching driver_category_type, or none if neither matches. The choice updates the
         * category and personType. The displayed value comes from the category, not from
         * personType: "0" shows 社会司机 and anything else shows 内部司机.
         */
        protected MultiTypeAdapter.TypeViewHolder buildPersonType(final RecyclerView mRecyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_03) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<Item> items = new ArrayList<>();
                        items.add(new Item("0", "社会司机", false));
                        items.add(new Item("1", "内部司机", false));

                        // Stops at the first match, so at most one item is checked.
                        for (Item item : items) {
                            if (Objects.equals(mSetData.driver_category_type, item.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }

                        BottomChoice.show(getFragmentManager(), items)
                                .subscribe(new Observer<Item>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Item item) {
                                        mSetData.driver_category_type = item.getId();
                                        mUiData.personType = item.getValue();

                                        // Refreshes the whole list rather than one item, because
                                        // the stars in many rows depend on the category just
                                        // changed.
                                        CommonView.notifyChanged(mRecyclerView);
                                    }
                                });
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    TextView textView = (TextView) view.findViewById(R.id.value);

                    ((TextView) view.findViewById(R.id.key)).setText("司机类型");
                    // The row shows the current SetData category, so it updates right after a pick
                    // even though the read-only rows still hold the values they captured.
                    textView.setText(Objects.equals(mSetData.driver_category_type, "0") ? "社会司机" : "内部司机");

                    view.setOnClickListener(mClick);

                    textView.setTextColor(getResources().getColor(R.color.color00));
                    view.findViewById(R.id.next).setVisibility(View.VISIBLE);
                }
            };
        }

        /**
         * Read-only driver-type variants. All four go through buildShowActual, so even the Star
         * layouts show the star only for category "0".
         */
        protected MultiTypeAdapter.TypeViewHolder buildPersonTypeShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "司机类型", mUiData.personType);
        }

        protected MultiTypeAdapter.TypeViewHolder buildPersonTypeShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "司机类型", mUiData.personType);
        }

        protected MultiTypeAdapter.TypeViewHolder buildPersonTypeShowGrayStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05_2, "司机类型", mUiData.personType);
        }

        protected MultiTypeAdapter.TypeViewHolder buildPersonTypeShowStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05, "司机类型", mUiData.personType);
        }

        /**
         * Editable pair of card pictures. An empty side shows a placeholder; tapping it picks,
         * uploads and recognizes a photo. A filled side shows the uploaded image, opens it full
         * size on tap and shows its clear button. All state lives in mSetData, so rebinding after
         * a notify redraws from it.
         */
        protected MultiTypeAdapter.TypeViewHolder buildSfz(final RecyclerView mRecyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_03_01) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tag set in onBind carries the picture URL. A tag that isn't a
                            // String throws inside the try and is only logged.
                            String pic = (String) v.getTag();
                            Intent intent = new Intent(getActivity(), BigPicActivity.class);
                            intent.putExtra("pic", pic);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // Clears the front picture and the fields recognized from it, then refreshes this
                // row and the next three. Offsets 1 to 3 are the name, address and number rows in
                // the Status0Fragment and Status3Fragment lists. The error path of mClickA
                // triggers this same listener by clicking the clear button.
                private final View.OnClickListener mClearA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSetData.card_front = "";
                        mSetData.driver_name = "";
                        mSetData.driver_card_addr = "";
                        //实名认证过用户不可清空身份证号
                        if (mUiData.sfz_passed != 1) {
                            // Runs only when sfz_passed isn't 1, so a verified number survives a
                            // clear.
                            mSetData.card_no = "";
                        }
                        notifyItemChanged(mRecyclerView, v);
                        notifyItemChanged(mRecyclerView, v, 1);
                        notifyItemChanged(mRecyclerView, v, 2);
                        notifyItemChanged(mRecyclerView, v, 3);
                    }
                };
                // Clears the back picture and the data recognized from it: dates, the long flag in
                // both models, and the issuer. Offsets 4 and 5 refresh the issuer and date rows.
                private final View.OnClickListener mClearB = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSetData.card_back = "";
                        mSetData.card_start_time = "";
                        mSetData.card_end_time = "";
                        mSetData.card_time_is_long = 0;
                        mSetData.driver_card_issued_authority = "";
                        mUiData.isSfzLong = false;
                        notifyItemChanged(mRecyclerView, v);
                        notifyItemChanged(mRecyclerView, v, 4);
                        notifyItemChanged(mRecyclerView, v, 5);
                    }
                };
                // Pick, upload and recognize chain for the front side. The uploaded URL is stored
                // in card_front before recognition runs, so a failure at any step has to drop it
                // again.
                private final View.OnClickListener mClickA = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ChoosePicActivity
                                .start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        // Progress starts only once a file was actually picked and
                                        // uploading begins.
                                        progressStart(getActivity());
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                })
                                .flatMap(new Func1<String, Observable<SfzBean>>() {
                                    @Override
                                    public Observable<SfzBean> call(String data) {
                                        mSetData.card_front = data;
                                        return TmsApiFactory.discernSfzA(v.getContext(), data);
                                    }
                                })
                                .subscribe(new Observer<SfzBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Finds this row's view through getRootView and clicks its
                                        // clear button, which drops the stored URL and any partly
                                        // filled fields. If the view is gone, nothing is cleared
                                        // and only the progress ends.
                                        View rootView = getRootView(mRecyclerView, v);
                                        if (rootView != null) {
                                            rootView.findViewById(R.id.clearA).performClick();
                                        }
                                        progressEnd(getActivity());
                                    }

                                    @Override
                                    public void onNext(SfzBean data) {
                                        mSetData.driver_name = data.name;
                                        mSetData.driver_card_addr = data.address;

                                        // Name and address are always overwritten by recognition;
                                        // the number only when the driver isn't verified.
                                        if (mUiData.sfz_passed != 1) {
                                            mSetData.card_no = data.number;
                                        }

                                        notifyItemChanged(mRecyclerView, v);
                                        notifyItemChanged(mRecyclerView, v, 1);
                                        notifyItemChanged(mRecyclerView, v, 2);
                                        notifyItemChanged(mRecyclerView, v, 3);
                                        progressEnd(getActivity());
                                    }
                                });
                    }
                };
                // Same chain for the back side, filling validity dates and issuer from
                // discernSfzB.
                private final View.OnClickListener mClickB = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ChoosePicActivity
                                .start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                })
                                .flatMap(new Func1<String, Observable<SfzBean>>() {
                                    @Override
                                    public Observable<SfzBean> call(String data) {
                                        mSetData.card_back = data;
                                        return TmsApiFactory.discernSfzB(v.getContext(), data);
                                    }
                                })
                                .subscribe(new Observer<SfzBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        View rootView = getRootView(mRecyclerView, v);
                                        if (rootView != null) {
                                            rootView.findViewById(R.id.clearB).performClick();
                                        }
                                        progressEnd(getActivity());
                                    }

                                    @Override
                                    public void onNext(SfzBean data) {
                                        // A null result leaves the earlier dates and issuer in
                                        // place but still refreshes the rows.
                                        if (data != null) {
                                            mSetData.card_start_time = data.valid_from;
                                            mSetData.card_end_time = data.valid_to;
                                            mSetData.driver_card_issued_authority = data.issue;
                                        }

                                        // If valid_to contains 长期, the long flag is set in both
                                        // models and the end time becomes 长期. A non-empty valid_to
                                        // without it resets the flag to 0. Example: valid_to "长期"
                                        // gives card_time_is_long 1 and card_end_time "长期".
                                        if (data != null
                                                && data.valid_to != null
                                                && !TextUtils.isEmpty(data.valid_to)) {
                                            mUiData.isSfzLong = data.valid_to.contains("长期");
                                            mSetData.card_time_is_long = mUiData.isSfzLong ? 1 : 0;

                                            if (mUiData.isSfzLong) {
                                                mSetData.card_end_time = "长期";
                                            }
                                        }

                                        notifyItemChanged(mRecyclerView, v);
                                        notifyItemChanged(mRecyclerView, v, 4);
                                        notifyItemChanged(mRecyclerView, v, 5);
                                        progressEnd(getActivity());
                                    }
                                });

                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageA);
                    View clear = view.findViewById(R.id.clearA);
                    // An empty front URL, including "" after a clear, shows the placeholder and
                    // sends taps to upload. Otherwise taps open the picture and the clear button
                    // appears.
                    if (TextUtils.isEmpty(mSetData.card_front)) {
                        imageView.setOnClickListener(mClickA);
                        clear.setOnClickListener(mClearA);
                        clear.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_logo_sfz_a);
                    } else {
                        Glide.with(imageView)
                                .load(mSetData.card_front)
                                .apply(CommonView.requestOptions00)
                                .into(imageView);

                        imageView.setTag(mSetData.card_front);
                        imageView.setOnClickListener(mClick);
                        clear.setOnClickListener(mClearA);
                        clear.setVisibility(View.VISIBLE);
                    }

                    imageView = (ImageView) view.findViewById(R.id.imageB);
                    clear = view.findViewById(R.id.clearB);
                    // The back side follows the same two states, driven by card_back.
                    if (TextUtils.isEmpty(mSetData.card_back)) {
                        imageView.setOnClickListener(mClickB);
                        clear.setOnClickListener(mClearB);
                        clear.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_logo_sfz_b);
                    } else {
                        Glide.with(imageView)
                                .load(mSetData.card_back)
                                .apply(CommonView.requestOptions00)
                                .into(imageView);

                        imageView.setTag(mSetData.card_back);
                        imageView.setOnClickListener(mClick);
                        clear.setOnClickListener(mClearB);
                        clear.setVisibility(View.VISIBLE);
                    }

                    ((TextView) view.findViewById(R.id.tagA)).setText("身份证正面");
                    ((TextView) view.findViewById(R.id.tagB)).setText("身份证反面");
                }
            };
        }

        /**
         * Read-only picture pair from mUiData, read at every bind; each image opens full size from
         * its URL tag. Unlike buildJszShowActual, it sets no placeholder for an empty URL.
         */
        protected MultiTypeAdapter.TypeViewHolder buildSfzShowActual(final int layout) {
            return new MultiTypeAdapter.BaseViewHolder(layout) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String pic = (String) v.getTag();
                            Intent intent = new Intent(getActivity(), BigPicActivity.class);
                            intent.putExtra("pic", pic);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageA);
                    Glide.with(imageView)
                            .load(mUiData.imageSfzA)
                            .apply(CommonView.requestOptions00)
                            .into(imageView);
                    imageView = (ImageView) view.findViewById(R.id.imageB);
                    Glide.with(imageView)
                            .load(mUiData.imageSfzB)
                            .apply(CommonView.requestOptions00)
                            .into(imageView);

                    view.findViewById(R.id.imageA).setOnClickListener(mClick);
                    view.findViewById(R.id.imageB).setOnClickListener(mClick);
                    view.findViewById(R.id.imageA).setTag(mUiData.imageSfzA);
                    view.findViewById(R.id.imageB).setTag(mUiData.imageSfzB);

                    ((TextView) view.findViewById(R.id.tagA)).setText("身份证正面");
                    ((TextView) view.findViewById(R.id.tagB)).setText("身份证反面");
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzShow() {
            return buildSfzShowActual(R.layout.common_recycler_item_03_02);
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzShowStar() {
            return buildSfzShowActual(R.layout.common_recycler_item_03_03);
        }

        /**
         * Editable name row. Each text change writes mSetData.driver_name through this holder's
         * FocusTextWatcher. The input gets CommonView's Chinese input filter at every bind.
         */
        protected MultiTypeAdapter.TypeViewHolder buildName() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_2) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.driver_name = s.toString();
                    }
                };

                // getType returns the base value minus a fixed offset. Even if the int subtraction
                // wraps around, the result still differs from the base value, so this row never
                // reports the plain layout type.
                private final int type = super.getType() - 1401172455;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("姓名");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setText(mSetData.driver_name);
                    CommonView.chineseInputFilter(editText);
                    editText.setHint("请输入姓名");
                    FocusTextWatcher.setTo(mWatcher, editText);
                }
            };
        }

        /**
         * Editable address row writing mSetData.driver_card_addr, with the address input rule from
         * CommonView and its own shifted type value.
         */
        protected MultiTypeAdapter.TypeViewHolder buildAddr() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_2_2) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.driver_card_addr = s.toString();
                    }
                };

                private final int type = super.getType() - 1401557121;

                @Override
                public int getType() {
                    return type;
                }


                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("身份证地址");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setText(mSetData.driver_card_addr);
                    CommonView.setInputAddress(editText);
                    editText.setHint("请输入身份证地址");
                    FocusTextWatcher.setTo(mWatcher, editText);
                }
            };
        }

        /**
         * Editable issuer row writing mSetData.driver_card_issued_authority, with CommonView's
         * Chinese input rule and its own shifted type value.
         */
        protected MultiTypeAdapter.TypeViewHolder buildIss() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_2_3) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.driver_card_issued_authority = s.toString();
                    }
                };

                private final int type = super.getType() - 1430676677;

                @Override
                public int getType() {
                    return type;
                }


                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("签发机关");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setText(mSetData.driver_card_issued_authority);
                    CommonView.setInputChinese(editText);
                    editText.setHint("请输入签发机关");
                    FocusTextWatcher.setTo(mWatcher, editText);
                }
            };
        }

        /**
         * Display rows for name, address and issuer. Address and issuer show 暂无 when empty, while
         * an empty name shows as blank.
         */
        protected MultiTypeAdapter.TypeViewHolder buildNameShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "姓名", mUiData.name);
        }

        protected MultiTypeAdapter.TypeViewHolder buildAddrShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "身份证地址", TextUtils.isEmpty(mUiData.driver_card_addr) ? "暂无" : mUiData.driver_card_addr);
        }

        protected MultiTypeAdapter.TypeViewHolder buildIssShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "签发机关", TextUtils.isEmpty(mUiData.driver_card_issued_authority) ? "暂无" : mUiData.driver_card_issued_authority);
        }

        protected MultiTypeAdapter.TypeViewHolder buildNameShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "姓名", mUiData.name);
        }

        protected MultiTypeAdapter.TypeViewHolder buildNameShowStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05, "姓名", mUiData.name);
        }

        /**
         * The GrayStar identity rows go through buildShowActualStar, so their star is always
         * shown, unlike the licence GrayStar rows.
         */
        protected MultiTypeAdapter.TypeViewHolder buildNameShowGrayStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05_2, "姓名", mUiData.name);
        }

        protected MultiTypeAdapter.TypeViewHolder buildAddrShowGrayStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05_2, "身份证地址", TextUtils.isEmpty(mUiData.driver_card_addr) ? "暂无" : mUiData.driver_card_addr);
        }

        protected MultiTypeAdapter.TypeViewHolder buildIssShowGrayStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05_2, "签发机关", TextUtils.isEmpty(mUiData.driver_card_issued_authority) ? "暂无" : mUiData.driver_card_issued_authority);
        }

        /**
         * Card-number input. The EditInputFactory.setInputSfz rule is applied once, when the view
         * is generated, not on every bind.
         */
        protected MultiTypeAdapter.TypeViewHolder buildSfzText() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.card_no = s.toString();
                    }
                };
                // Uses a different offset from the other rows built on common_recycler_item_01_01
                // (licence number, class and authority), so each reports its own type value.
                private final int type = super.getType() + 755840006;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                public View generateView(ViewGroup parent) {
                    View view = super.generateView(parent);
                    EditInputFactory.setInputSfz((EditText) view.findViewById(R.id.value));
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("身份证号");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setHint("请输入身份证号");
                    editText.setText(mSetData.card_no);
                    FocusTextWatcher.setTo(mWatcher, editText);
                    // For sfz_passed 1 the field is disabled and recolored, so the number loaded
                    // from the server stays as it is.
                    if (mUiData.sfz_passed == 1) {
                        editText.setTextColor(getResources().getColor(R.color.color15));
                        editText.setEnabled(false);
                    } else {
                        editText.setTextColor(getResources().getColor(R.color.color00));
                        editText.setEnabled(true);
                    }
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzTextShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "身份证号", mUiData.sfz);
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzTextShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "身份证号", mUiData.sfz);
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzTextShowStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05, "身份证号", mUiData.sfz);
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzTextShowGrayStar() {
            return buildShowActualStar(R.layout.common_recycler_item_01_05_2, "身份证号", mUiData.sfz);
        }

        /**
         * Editable validity range for the card. The end picker uses the month style and the start
         * picker the current style. Each rejects a choice that would put the start after the end,
         * but only compares against Calendars picked in this screen; dates loaded from the server
         * are strings and aren't compared. Accepted dates are stored both as getYearMonthDay
         * strings and as Calendars.
         */
        protected MultiTypeAdapter.TypeViewHolder buildSfzDate(final RecyclerView mRecyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_8) {
                private final View.OnClickListener mToClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFactory.month(getFragmentManager())
                                .subscribe(new Observer<Calendar>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Calendar calendarEnd) {
                                        // End check, run whenever a start Calendar exists.
                                        // Example: a start picked as a later day than the chosen
                                        // end makes compare return above 0, so a toast shows and
                                        // nothing is stored. An accepted end also clears the long
                                        // flag.
                                        if (mSetData.sfzStartCalendar != null && CommonView.compare(mSetData.sfzStartCalendar, calendarEnd) > 0) {
                                            ToastUtils.showShort(getContext(), "身份证有效期自不能晚于有效期至");
                                        } else {
                                            mSetData.card_end_time = CommonView.getYearMonthDay(calendarEnd);
                                            mSetData.card_time_is_long = 0;
                                            notifyItemChanged(mRecyclerView, v);
                                            mSetData.sfzEndCalendar = calendarEnd;
                                        }
                                    }
                                });
                    }
                };
                private final View.OnClickListener mFromClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFactory.current(getFragmentManager())
                                .subscribe(new Observer<Calendar>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Calendar calendarStart) {
                                        // The start check is skipped while the long flag is 1 and
                                        // before any end has been picked.
                                        if (mSetData.card_time_is_long == 0 && mSetData.sfzEndCalendar != null && CommonView.compare(calendarStart, mSetData.sfzEndCalendar) > 0) {
                                            ToastUtils.showShort(getContext(), "身份证有效期自不能晚于有效期至");
                                        } else {
                                            mSetData.card_start_time = CommonView.getYearMonthDay(calendarStart);

                                            notifyItemChanged(mRecyclerView, v);
                                            mSetData.sfzStartCalendar = calendarStart;
                                        }
                                    }
                                });
                    }
                };
                // Toggles the long flag. Turning it off clears the end time and the end Calendar,
                // so a new end must be picked. Turning it on leaves card_end_time as it was, and
                // onBind then shows 长期 instead.
                private final View.OnClickListener mIsLongClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSetData.card_time_is_long == 1) {
                            mSetData.card_time_is_long = 0;
                            mSetData.card_end_time = "";
                            mSetData.sfzEndCalendar = null;
                        } else {
                            mSetData.card_time_is_long = 1;
                        }

                        notifyItemChanged(mRecyclerView, v);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    TextView from = (TextView) view.findViewById(R.id.from);
                    TextView to = (TextView) view.findViewById(R.id.to);

                    // Only the flag decides what the end shows; the start text is the same in both
                    // branches.
                    if (mSetData.card_time_is_long == 1) {
                        from.setText(mSetData.card_start_time);
                        to.setText("长期");
                        ((ImageView) view.findViewById(R.id.longLogo)).setImageResource(R.drawable.ic_logo_islong);
                    } else {
                        from.setText(mSetData.card_start_time);
                        to.setText(mSetData.card_end_time);
                        ((ImageView) view.findViewById(R.id.longLogo)).setImageResource(R.drawable.ic_logo_isnotlong);
                    }

                    view.findViewById(R.id.longLogo).setOnClickListener(mIsLongClick);
                    view.findViewById(R.id.isLong).setOnClickListener(mIsLongClick);
                    from.setOnClickListener(mFromClick);
                    to.setOnClickListener(mToClick);

                    from.setHint("选择日期");
                    to.setHint("选择日期");
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzDateShow() {
            return buildSfzDateShowActual(R.layout.common_recycler_item_04_01);
        }

        protected MultiTypeAdapter.TypeViewHolder buildSfzDateShowGray() {
            return buildSfzDateShowActual(R.layout.common_recycler_item_04_01_2);
        }

        /**
         * Read-only range from mUiData. 长期 replaces the end whenever isSfzLong is true, whatever
         * sfzTo holds.
         */
        protected MultiTypeAdapter.TypeViewHolder buildSfzDateShowActual(final int layout) {
            return new MultiTypeAdapter.BaseViewHolder(layout) {

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    TextView from = (TextView) view.findViewById(R.id.from);
                    TextView to = (TextView) view.findViewById(R.id.to);

                    if (mUiData.isSfzLong) {
                        from.setText(mUiData.sfzFrom);
                        to.setText("长期");
                    } else {
                        from.setText(mUiData.sfzFrom);
                        to.setText(mUiData.sfzTo);
                    }

                    from.setHint("选择日期");
                    to.setHint("选择日期");
                }
            };
        }

        /**
         * Editable licence picture pair, working like buildSfz. Here the stars beside both
         * pictures follow the driver category at every bind.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJsz(final RecyclerView mRecyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_03_01) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String pic = (String) v.getTag();
                            Intent intent = new Intent(getActivity(), BigPicActivity.class);
                            intent.putExtra("pic", pic);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Clearing the main page drops every field recognized from it, including the dates
                // and long flag. It refreshes the number, class, authority and date rows at
                // offsets 1 to 4.
                private final View.OnClickListener mClearA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSetData.driver_licence_main_side = "";
                        mSetData.driver_licence_no = "";
                        mSetData.driver_licence_class = "";
                        mSetData.driver_licence_issued_authority = "";
                        mSetData.driver_licence_valid_period_start_time = "";
                        mSetData.driver_licence_valid_period_end_time = "";
                        mSetData.driver_licence_valid_period_time_is_long = 0;
                        notifyItemChanged(mRecyclerView, v);
                        notifyItemChanged(mRecyclerView, v, 1);
                        notifyItemChanged(mRecyclerView, v, 2);
                        notifyItemChanged(mRecyclerView, v, 3);
                        notifyItemChanged(mRecyclerView, v, 4);
                    }
                };
                // The copy side has no recognized fields, so only its URL is cleared.
                private final View.OnClickListener mClearB = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSetData.driver_licence_copy_side = "";
                        notifyItemChanged(mRecyclerView, v);
                    }
                };
                // Pick, upload and recognize chain for the main page. The URL is stored before
                // recognition, and a failure clicks this row's clear button to remove it and the
                // licence fields.
                private final View.OnClickListener mClickA = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ChoosePicActivity
                                .start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        progressStart(getActivity());
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                })
                                .flatMap(new Func1<String, Observable<JszBean>>() {
                                    @Override
                                    public Observable<JszBean> call(String data) {
                                        mSetData.driver_licence_main_side = data;
                                        return TmsApiFactory.discernJszA(v.getContext(), data);
                                    }
                                })
                                .subscribe(new Observer<JszBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        View rootView = getRootView(mRecyclerView, v);
                                        if (rootView != null) {
                                            rootView.findViewById(R.id.clearA).performClick();
                                        }
                                        progressEnd(getActivity());
                                    }

                                    @Override
                                    public void onNext(JszBean data) {

                                        mSetData.driver_licence_no = data.number;
                                        mSetData.driver_licence_class = data._class;
                                        mSetData.driver_licence_issued_authority = data.issuing_authority;
                                        mSetData.driver_licence_valid_period_start_time = data.valid_from;
                                        mSetData.driver_licence_valid_period_end_time = data.valid_to;
                                        // The long flag is only ever set to 1 here. A result
                                        // without 长期 leaves the previous flag, and the end time
                                        // keeps the raw valid_to text either way.
                                        if (data.valid_to != null) {
                                            if (data.valid_to.contains("长期")) {
                                                mSetData.driver_licence_valid_period_time_is_long = 1;
                                            }
                                        }

                                        notifyItemChanged(mRecyclerView, v);
                                        notifyItemChanged(mRecyclerView, v, 1);
                                        notifyItemChanged(mRecyclerView, v, 2);
                                        notifyItemChanged(mRecyclerView, v, 3);
                                        notifyItemChanged(mRecyclerView, v, 4);
                                        progressEnd(getActivity());
                                    }
                                });
                    }
                };
                // Uploads the copy side and calls discernJszB. The recognition result isn't read,
                // so success only refreshes this row and failure clears the upload.
                private final View.OnClickListener mClickB = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ChoosePicActivity
                                .start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                })
                                .flatMap(new Func1<String, Observable<JszBean>>() {
                                    @Override
                                    public Observable<JszBean> call(String data) {
                                        mSetData.driver_licence_copy_side = data;
                                        return TmsApiFactory.discernJszB(v.getContext(), data);
                                    }
                                })
                                .subscribe(new Observer<JszBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        View rootView = getRootView(mRecyclerView, v);
                                        if (rootView != null) {
                                            rootView.findViewById(R.id.clearB).performClick();
                                        }
                                        progressEnd(getActivity());
                                    }

                                    @Override
                                    public void onNext(JszBean data) {
                                        notifyItemChanged(mRecyclerView, v);
                                        progressEnd(getActivity());
                                    }
                                });

                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageA);
                    View clear = view.findViewById(R.id.clearA);
                    if (TextUtils.isEmpty(mSetData.driver_licence_main_side)) {
                        imageView.setOnClickListener(mClickA);
                        clear.setOnClickListener(mClearA);
                        clear.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_logo_jsz_a);
                    } else {
                        Glide.with(imageView)
                                .load(mSetData.driver_licence_main_side)
                                .apply(CommonView.requestOptions00)
                                .into(imageView);

                        imageView.setTag(mSetData.driver_licence_main_side);
                        imageView.setOnClickListener(mClick);
                        clear.setOnClickListener(mClearA);
                        clear.setVisibility(View.VISIBLE);
                    }
                    imageView = (ImageView) view.findViewById(R.id.imageB);
                    clear = view.findViewById(R.id.clearB);
                    if (TextUtils.isEmpty(mSetData.driver_licence_copy_side)) {
                        imageView.setOnClickListener(mClickB);
                        clear.setOnClickListener(mClearB);
                        clear.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_logo_jsz_b);
                    } else {
                        Glide.with(imageView)
                                .load(mSetData.driver_licence_copy_side)
                                .apply(CommonView.requestOptions00)
                                .into(imageView);

                        imageView.setTag(mSetData.driver_licence_copy_side);
                        imageView.setOnClickListener(mClick);
                        clear.setOnClickListener(mClearB);
                        clear.setVisibility(View.VISIBLE);
                    }
                    ((TextView) view.findViewById(R.id.tagA)).setText("驾驶证主页");
                    ((TextView) view.findViewById(R.id.tagB)).setText("驾驶证副页");

                    // This layout must contain both star and star2; findViewById returning null
                    // for either would throw here.
                    if (Objects.equals(mSetData.driver_category_type, "0")) {
                        view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.star2).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.star2).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszShow() {
            return buildJszShowActual(R.layout.common_recycler_item_03_02);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszShowStar() {
            return buildJszShowActual(R.layout.common_recycler_item_03_03);
        }

        /**
         * Read-only licence pictures from mUiData; empty URLs fall back to the placeholders.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszShowActual(final int layout) {
            return new MultiTypeAdapter.BaseViewHolder(layout) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String pic = (String) v.getTag();
                            Intent intent = new Intent(getActivity(), BigPicActivity.class);
                            intent.putExtra("pic", pic);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageA);
                    if (TextUtils.isEmpty(mUiData.imageJszA)) {
                        imageView.setImageResource(R.drawable.ic_logo_jsz_a);
                    } else {
                        Glide.with(imageView)
                                .load(mUiData.imageJszA)
                                .apply(CommonView.requestOptions00)
                                .into(imageView);
                    }

                    imageView = (ImageView) view.findViewById(R.id.imageB);

                    if (TextUtils.isEmpty(mUiData.imageJszB)) {
                        imageView.setImageResource(R.drawable.ic_logo_jsz_b);
                    } else {
                        Glide.with(imageView)
                                .load(mUiData.imageJszB)
                                .apply(CommonView.requestOptions00)
                                .into(imageView);
                    }

                    view.findViewById(R.id.imageA).setOnClickListener(mClick);
                    view.findViewById(R.id.imageB).setOnClickListener(mClick);
                    view.findViewById(R.id.imageA).setTag(mUiData.imageJszA);
                    view.findViewById(R.id.imageB).setTag(mUiData.imageJszB);

                    ((TextView) view.findViewById(R.id.tagA)).setText("驾驶证主页");
                    ((TextView) view.findViewById(R.id.tagB)).setText("驾驶证副页");

                    // star and star2 are toggled only when the layout has star, and such a layout
                    // must then contain star2 as well.
                    if (view.findViewById(R.id.star) != null) {
                        if (Objects.equals(mSetData.driver_category_type, "0")) {
                            view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.star2).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                            view.findViewById(R.id.star2).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            };
        }

        /**
         * Licence-number input. It reuses the card-number input rule from setInputSfz, applied
         * once at view generation, and its star follows the driver category.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszNo() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.driver_licence_no = s.toString();
                    }
                };
                private final int type = super.getType() - 489819100;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                public View generateView(ViewGroup parent) {
                    View view = super.generateView(parent);
                    EditInputFactory.setInputSfz((EditText) view.findViewById(R.id.value));
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("驾驶证号");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setHint("请输入驾驶证号");
                    editText.setText(mSetData.driver_licence_no);
                    FocusTextWatcher.setTo(mWatcher, editText);
                    if (Objects.equals(mSetData.driver_category_type, "0")) {
                        view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszNoShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "驾驶证号", mUiData.jsz);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszNoShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "驾驶证号", mUiData.jsz);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszNoShowStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05, "驾驶证号", mUiData.jsz);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszNoShowGrayStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05_2, "驾驶证号", mUiData.jsz);
        }

        /**
         * Class input whose rules are applied once in onViewCreate. It is limited to 10 characters
         * of digits and letters, and its star follows the driver category.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszCar() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.driver_licence_class = s.toString();
                    }
                };
                private final int type = super.getType() + 1995466193;

                @Override
                public int getType() {
                    return type;
                }

                // Runs once per created view, so the limits aren't added again when the row is
                // rebound.
                @Override
                protected void onViewCreate(View view) {
                    super.onViewCreate(view);
                    EditText editText = (EditText) view.findViewById(R.id.value);
                    EditInputFactory.setMaxLength(editText, 10);
                    EditInputFactory.setInputNumberAndLetter(editText);
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("准驾车型");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setHint("请输入准驾车型");
                    editText.setText(mSetData.driver_licence_class);
                    FocusTextWatcher.setTo(mWatcher, editText);
                    if (Objects.equals(mSetData.driver_category_type, "0")) {
                        view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszCarShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "准驾车型", mUiData.jszCar);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszCarShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "准驾车型", mUiData.jszCar);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszCarShowStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05, "准驾车型", mUiData.jszCar);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszCarShowGrayStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05_2, "准驾车型", mUiData.jszCar);
        }

        /**
         * Authority input with EditInputFactory's Chinese filter and a 30-character limit. Both
         * rules are set once in onViewCreate, and the star follows the category.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszOrg() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        mSetData.driver_licence_issued_authority = s.toString();
                    }
                };
                private final int type = 1995478241 + super.getType();

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onViewCreate(View view) {
                    super.onViewCreate(view);
                    EditText editText = (EditText) view.findViewById(R.id.value);
                    EditInputFactory.chineseInputFilter(editText);
                    EditInputFactory.setMaxLength(editText, 30);
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    ((TextView) view.findViewById(R.id.key)).setText("发证机关");

                    EditText editText = (EditText) view.findViewById(R.id.value);
                    editText.setHint("请输入发证机关");
                    editText.setText(mSetData.driver_licence_issued_authority);
                    FocusTextWatcher.setTo(mWatcher, editText);
                    if (Objects.equals(mSetData.driver_category_type, "0")) {
                        view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszOrgShow() {
            return buildShowActual(R.layout.common_recycler_item_01_06, "发证机关", mUiData.jszOrg);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszOrgShowGray() {
            return buildShowActual(R.layout.common_recycler_item_01_06_2, "发证机关", mUiData.jszOrg);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszOrgShowStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05, "发证机关", mUiData.jszOrg);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszOrgShowGrayStar() {
            return buildShowActual(R.layout.common_recycler_item_01_05_2, "发证机关", mUiData.jszOrg);
        }

        /**
         * Editable licence range with the same ordering checks as buildSfzDate. The difference is
         * in the long toggle: turning it on stores a fixed far-off end string and sets the end
         * Calendar to now, and turning it off clears both end values.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszDate(final RecyclerView mRecyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_04_00) {
                private final View.OnClickListener mToClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFactory.month(getFragmentManager())
                                .subscribe(new Observer<Calendar>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Calendar calendarEnd) {
                                        if (mSetData.jszStartCalendar != null && CommonView.compare(mSetData.jszStartCalendar, calendarEnd) > 0) {
                                            ToastUtils.showShort(getContext(), "驾驶证有效期自不能晚于有效期至");
                                        } else {
                                            mSetData.driver_licence_valid_period_end_time = CommonView.getYearMonthDay(calendarEnd);
                                            mSetData.driver_licence_valid_period_time_is_long = 0;
                                            notifyItemChanged(mRecyclerView, v);
                                            mSetData.jszEndCalendar = calendarEnd;
                                        }
                                    }
                                });
                    }
                };
                private final View.OnClickListener mFromClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFactory.current(getFragmentManager())
                                .subscribe(new Observer<Calendar>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Calendar calendarStart) {
                                        // The start check requires the long flag to be 0, so no
                                        // conflict is raised while the range is long, even though
                                        // the end Calendar then holds the current time.
                                        if (mSetData.jszEndCalendar != null && mSetData.driver_licence_valid_period_time_is_long == 0 && CommonView.compare(calendarStart, mSetData.jszEndCalendar) > 0) {
                                            ToastUtils.showShort(getContext(), "驾驶证有效期自不能晚于有效期至");
                                        } else {
                                            mSetData.driver_licence_valid_period_start_time = CommonView.getYearMonthDay(calendarStart);
                                            notifyItemChanged(mRecyclerView, v);
                                            mSetData.jszStartCalendar = calendarStart;
                                        }
                                    }
                                });
                    }
                };
                // With the flag on, the end picker still works: it compares against the start
                // Calendar, stores the chosen date and turns the flag off.
                private final View.OnClickListener mIsLongClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSetData.driver_licence_valid_period_time_is_long == 1) {
                            mSetData.driver_licence_valid_period_time_is_long = 0;
                            mSetData.driver_licence_valid_period_end_time = "";
                            mSetData.jszEndCalendar = null;
                        } else {
                            mSetData.driver_licence_valid_period_time_is_long = 1;
                            // This string is what submission sends as the end of a long licence;
                            // the row shows 长期 instead.
                            mSetData.driver_licence_valid_period_end_time = "2999-12-31";
                            mSetData.jszEndCalendar = Calendar.getInstance();
                        }

                        notifyItemChanged(mRecyclerView, v);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);

                    TextView from = (TextView) view.findViewById(R.id.from);
                    TextView to = (TextView) view.findViewById(R.id.to);

                    if (mSetData.driver_licence_valid_period_time_is_long == 1) {
                        from.setText(mSetData.driver_licence_valid_period_start_time);
                        to.setText("长期");
                        ((ImageView) view.findViewById(R.id.longLogo)).setImageResource(R.drawable.ic_logo_islong);
                    } else {
                        from.setText(mSetData.driver_licence_valid_period_start_time);
                        to.setText(mSetData.driver_licence_valid_period_end_time);
                        ((ImageView) view.findViewById(R.id.longLogo)).setImageResource(R.drawable.ic_logo_isnotlong);
                    }
                    if (Objects.equals(mSetData.driver_category_type, "0")) {
                        view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.star2).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.star2).setVisibility(View.INVISIBLE);
                    }
                    view.findViewById(R.id.longLogo).setOnClickListener(mIsLongClick);
                    view.findViewById(R.id.isLong).setOnClickListener(mIsLongClick);
                    from.setOnClickListener(mFromClick);
                    to.setOnClickListener(mToClick);

                    from.setHint("选择日期");
                    to.setHint("选择日期");
                }
            };
        }

        /**
         * Four layouts share one binder. star and star2 follow the category only when the layout
         * has star.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszDateShow() {
            return buildJszDateShowActual(R.layout.common_recycler_item_04_03);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszDateShowGray() {
            return buildJszDateShowActual(R.layout.common_recycler_item_04_03_2);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszDateShowStar() {
            return buildJszDateShowActual(R.layout.common_recycler_item_04_02);
        }

        protected MultiTypeAdapter.TypeViewHolder buildJszDateShowGrayStar() {
            return buildJszDateShowActual(R.layout.common_recycler_item_04_02_2);
        }

        /**
         * Sets both labels in code, so all four layouts show the same wording. 长期 replaces jszTo
         * whenever isJszLong is true.
         */
        protected MultiTypeAdapter.TypeViewHolder buildJszDateShowActual(final int layout) {
            return new MultiTypeAdapter.BaseViewHolder(layout) {

                @Override
                protected void onBind(RecyclerView.ViewHolder viewHolder, View view, int position, int type) {
                    super.onBind(viewHolder, view, position, type);
                    ((TextView) view.findViewById(R.id.tag)).setText("驾驶证有效期自");
                    ((TextView) view.findViewById(R.id.tag2)).setText("驾驶证有效期至");
                    TextView from = (TextView) view.findViewById(R.id.from);
                    TextView to = (TextView) view.findViewById(R.id.to);

                    if (mUiData.isJszLong) {
                        from.setText(mUiData.jszFrom);
                        to.setText("长期");
                    } else {
                        from.setText(mUiData.jszFrom);
                        to.setText(mUiData.jszTo);
                    }

                    from.setHint("选择日期");
                    to.setHint("选择日期");
                    // Layouts without star skip this block. A layout with star must also contain
                    // star2, since both are toggled together.
                    if (view.findViewById(R.id.star) != null) {
                        if (Objects.equals(mSetData.driver_category_type, "0")) {
                            view.findViewById(R.id.star).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.star2).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                            view.findViewById(R.id.star2).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            };
        }
    }
}
