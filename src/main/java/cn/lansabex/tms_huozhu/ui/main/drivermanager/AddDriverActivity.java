/*
 * Adds a new driver through a form screen whose result is reported back to the caller. start()
 * opens the activity and returns an observable backed by the shared Model's container. AddFragment
 * fills in the phone and person-type rows, looks up existing driver data when a valid number loses
 * focus, then validates and submits. A successful submit pushes the server result into the
 * container and completes it. A rejected submit can instead be sent for manual review, after which
 * the screen swaps to AuthFragment, seeded from the form's values.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.DriverDetailsBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EditInputFactory;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;

import easier.log.logger.Logger;
import easier.recycler.MultiTypeAdapter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class AddDriverActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * Fetches the shared Model before launching, so the returned observable belongs to the same
     * container that AddFragment later emits into; callers get one onNext with the add result,
     * then completion.
     */
    public static Observable<?> start(Context context) {
        Model model = LifecycleModel.getInstance(Model.class);
        context.startActivity(new Intent(context, AddDriverActivity.class));
        return model.mContainer.getObservable();
    }

    /**
     * Lives outside the activity so the static start() and the fragments' callbacks reach the same
     * container and the current host activity.
     */
    public static class Model extends LifecycleModel.ModelWithLife<AddDriverActivity> {
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();

        /**
         * Does nothing while no host activity is attached; otherwise builds an AuthFragment from
         * the add form's current values and replaces the visible fragment with it.
         */
        private void changeToAuthing(AddFragment f) {
            if (mViewHost != null) {
                AuthFragment authFragment = new AuthFragment();
                authFragment.copy(f);
                mViewHost.changeFragment(authFragment);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the same Model that start() used, this time passing the activity in, which is
        // what changeToAuthing later reaches through mViewHost.
        Model m = LifecycleModel.getInstance(Model.class, this);
        initViewAction();
    }

    private void initViewAction() {
        getCenter_txt().setText("新增司机");
        showTitleDivider();
        getCenter_txt().requestFocus();

        // The form starts from an empty UiData, so every row begins blank until a phone lookup
        // fills it.
        AddFragment fragment = new AddFragment();
        fragment.setUiData(new DriverDetailActivity.UiData());
        changeFragment(fragment);
    }

    /**
     * Also called by Model.changeToAuthing to swap the add form for the review-status fragment in
     * the same container.
     */
    private void changeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public int getResId() {
        return R.layout.activity_add_driver;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    public static class AddFragment extends DriverDetailActivity.Status0Fragment {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            RecyclerView recycler = view.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            // The row list comes from convert(), so the phone and person-type rows here are the
            // add-specific versions.
            recycler.setAdapter(new MultiTypeAdapter(convert(recycler)));

            TextView confirm = view.findViewById(R.id.confirm);
            // checkParams is inherited; submitParams below is where this subclass sends the data.
            confirm.setOnClickListener(this::checkParams);
            confirm.setText("提交");
        }

        @Override
        protected List<MultiTypeAdapter.TypeViewHolder> convert(RecyclerView recyclerView) {
            // Replaces rows at index 1 and 2 in place; the remove/add pair keeps the list size and
            // order, and relies on the base list having at least three rows.
            List<MultiTypeAdapter.TypeViewHolder> l = super.convert(recyclerView);
            l.remove(1);
            l.add(1, buildPhone(recyclerView));

            l.remove(2);
            l.add(2, buildPersonType(recyclerView));
            return l;
        }

        @Override
        protected void submitParams(Map<String, String> params, View v) {
            // driver_id and is_edit are dropped so the request is a plain add rather than an edit
            // of an existing driver.
            params.remove("driver_id");
            params.remove("is_edit");
            CommonView.progressStart(getActivity());
            // driverAdd runs only after driverSaveValidate emits; a validation error skips the add
            // and goes straight to onError.
            TmsApiFactory.driverSaveValidate(getContext(), params).flatMap(new Func1<Object, Observable<?>>() {
                @Override
                public Observable<?> call(Object o) {
                    return TmsApiFactory.driverAdd(getContext(), params);
                }
            }).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {
                    CommonView.progressEnd(getActivity());
                }

                @Override
                public void onError(Throwable e) {
                    CommonView.progressEnd(getActivity());
                    Logger.d(e.getMessage());
                    try {
                        // The message is checked for "802" and split on ":"; the text after the
                        // first colon is shown in the dialog. A null message or one without a
                        // colon throws, and the catch below only prints it.
                        String string = e.getMessage();
                        if (string.contains("802")) {
                            String[] array = string.split(":");
                            // Choosing ok resubmits the same params with that text under
                            // personal_pre_err; cancel leaves the form as it is.
                            DiaUtils.showDia(getContext(), "温馨提示", array[1], "重新上传", "提交人工审核", new DiaUtils.CallBack() {
                                @Override
                                public void ok() {
                                    params.put("personal_pre_err", array[1]);
                                    TmsApiFactory.driverAdd(getContext(), params).subscribe(new Observer<Object>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            // After the manual-review submit the screen switches
                                            // to AuthFragment and the caller of start() receives
                                            // the result and completion, just as on a normal add.
                                            ToastUtils.showShort(getContext(), "提交人工审核成功,请耐心等待");
                                            Model instance = LifecycleModel.getInstance(Model.class);
                                            instance.changeToAuthing(AddFragment.this);
                                            instance.mContainer.getSubscriber().onNext(o);
                                            instance.mContainer.getSubscriber().onCompleted();
                                        }
                                    });
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object o) {
                    ToastUtils.showShort(getContext(), "添加成功");
                    // Closing is delayed 1000 ms so the toast can be seen; the null check skips
                    // finish if the fragment has already been detached by then.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 1000);
                    // onNext then onCompleted delivers exactly one result to whoever subscribed to
                    // start().
                    Model instance = LifecycleModel.getInstance(Model.class);
                    instance.mContainer.getSubscriber().onNext(o);
                    instance.mContainer.getSubscriber().onCompleted();
                }
            });
        }

        protected MultiTypeAdapter.TypeViewHolder buildPhone(RecyclerView recyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {

                // On every edit the number is copied into mSetData; the server lookup runs only
                // when the field loses focus holding a valid mobile number.
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    protected void afterFocusTextChanged(EditText editText, CharSequence s, boolean hasFocus) {
                        super.afterFocusTextChanged(editText, s, hasFocus);
                        String phone = s.toString();
                        mSetData.driver_mobile = phone;
                        if (!hasFocus) {
                            if (EditInputFactory.isMobileNumber(phone)) {
                                // Skips a repeated lookup: after a failed lookup mUiData.phone is
                                // set to this number, so blurring again with the same number does
                                // nothing.
                                if (Objects.equals(mUiData.phone, phone)) {
                                    return;
                                }
                                Logger.d(s);
                                CommonView.progressStart(getActivity());
                                TmsApiFactory.driverInfo(editText.getContext(), phone).subscribe(new Observer<DriverDetailsBean>() {
                                    @Override
                                    public void onCompleted() {
                                        CommonView.progressEnd(getActivity());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        CommonView.progressEnd(getActivity());
                                        // An unknown number resets the form to an empty UiData
                                        // holding only the phone, and the person-type row stays
                                        // editable.
                                        mUiData = new DriverDetailActivity.UiData();
                                        mUiData.phone = phone;
                                        setUiData(mUiData);
                                        convertWithUiData(recyclerView, true);
                                    }

                                    @Override
                                    public void onNext(DriverDetailsBean bean) {
                                        Objects.requireNonNull(bean, "");
                                        mUiData = new DriverDetailActivity.UiData(bean);
                                        setUiData(mUiData);
                                        // When the found driver has no ent_id the person-type row
                                        // stays editable; otherwise the gray-star variant is
                                        // shown.
                                        convertWithUiData(recyclerView, TextUtils.isEmpty(bean.ent_id));
                                    }
                                });
                            }
                        }
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int viewType, int position) {
                    super.onBind(holder, itemView, viewType, position);

                    TextView key = itemView.findViewById(R.id.key);
                    key.setText("手机号");

                    EditText value = itemView.findViewById(R.id.value);
                    // The field is filled from mSetData, not mUiData, so typed text survives
                    // rebinding and the row rebuild in convertWithUiData.
                    value.setText(mSetData.driver_mobile);
                    value.setHint("请输入手机号");
                    EditInputFactory.setInputMobile(value);

                    FocusTextWatcher.setTo(mWatcher, value);
                }
            };
        }

        /**
         * Rebuilds all rows from the base list so they reflect the UiData just set, then reapplies
         * the phone row and chooses the person-type row by isRed. An existing MultiTypeAdapter is
         * updated in place and notified; otherwise a new adapter is installed.
         */
        private void convertWithUiData(RecyclerView recyclerView, boolean isRed) {
            List<MultiTypeAdapter.TypeViewHolder> list = super.convert(recyclerView);
            list.remove(1);
            list.add(1, buildPhone(recyclerView));
            if (isRed) {
                list.remove(2);
                list.add(2, buildPersonType(recyclerView));
            } else {
                list.remove(2);
                list.add(2, buildPersonTypeShowGrayStar());
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof MultiTypeAdapter) {
                MultiTypeAdapter mult = (MultiTypeAdapter) adapter;
                mult.updateViewHolders(list);
                CommonView.notifyChanged(recyclerView);
            } else {
                recyclerView.setAdapter(new MultiTypeAdapter(list));
            }
        }
    }

    public static class AuthFragment extends DriverDetailActivity.Status1Fragment {
        /**
         * Starts from the add form's UiData, then overwrites each field with what was actually
         * entered in mSetData.
         */
        private void copy(AddFragment f) {
            setUiData(f.mUiData);
            mUiData.id = f.mSetData.driver_id;
            mUiData.phone = f.mSetData.driver_mobile;
            // Integer.parseInt throws if driver_category_type is null or not numeric; 0 selects
            // the first label and any other number selects the second.
            mUiData.personTypeInt = Integer.parseInt(f.mSetData.driver_category_type);
            mUiData.personType = mUiData.personTypeInt == 0 ? "社会司机" : "内部司机";
            mUiData.imageSfzA = f.mSetData.card_front;
            mUiData.imageSfzB = f.mSetData.card_back;
            mUiData.name = f.mSetData.driver_name;
            mUiData.sfz = f.mSetData.card_no;
            mUiData.sfzFrom = f.mSetData.card_start_time;
            mUiData.sfzTo = f.mSetData.card_end_time;
            // The long-validity flags become true only for the value 1; any other number means a
            // dated range.
            mUiData.isSfzLong = f.mSetData.card_time_is_long == 1;
            mUiData.jsz = f.mSetData.driver_licence_no;
            mUiData.jszCar = f.mSetData.driver_licence_class;
            mUiData.jszOrg = f.mSetData.driver_licence_issued_authority;
            mUiData.jszFrom = f.mSetData.driver_licence_valid_period_start_time;
            mUiData.jszTo = f.mSetData.driver_licence_valid_period_end_time;
            mUiData.isJszLong = f.mSetData.driver_licence_valid_period_time_is_long == 1;
            mUiData.imageJszA = f.mSetData.driver_licence_main_side;
            mUiData.imageJszB = f.mSetData.driver_licence_copy_side;
        }
    }
}
