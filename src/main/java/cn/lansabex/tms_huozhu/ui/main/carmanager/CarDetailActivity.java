/*
 * Shows one vehicle record fetched by id and, from the record's auth_status and the user's edit
 * permission, places one of several fragment variants in the activity's container. start launches
 * the screen and returns an Observable on which the caller hears about a deletion or an accepted
 * edit. Each fragment keeps its form state in fields of the shared StatusFragment base, filled by
 * setVehicleDetailsModel before the fragment is attached. Its RecyclerView rows read those fields
 * in onBind, and watchers and pickers write them back. The Status1Fragment family builds every row
 * disabled; the Status0Fragment family adds image upload with server recognition, road-transport
 * rows that appear when gross mass exceeds 4500, validation, and a validate-then-edit submit.
 * Results go back to the caller through the lifecycle Model's ObservableContainer.
 */
package cn.lansabex.tms_huozhu.ui.main.carmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.BigPicActivity;
import cn.lansabex.tms_huozhu.model.CarTypeModel;
import cn.lansabex.tms_huozhu.model.DaoluYunShuZheng;
import cn.lansabex.tms_huozhu.model.VehicleDetailsModel;
import cn.lansabex.tms_huozhu.model.XszBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.ChoosePicActivity;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.BottomChoice;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EditInputFactory;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;
import cn.lansabex.tms_huozhu.view.FocusTextWatcherV2;

import com.bumptech.glide.Glide;

import easier.recycler.MultiTypeAdapter;
import easier.view.plate.view.PlateViewManager;
import easier.window.Item;
import easier.window.dialog.time.DatePickerDialog;
import easier.window.dialog.time.DatePickerDialogCurrent;
import easier.window.popup.PopupRecyclerViewImpl02;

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
 * Uses no presenter, and all form behaviour lives in the nested fragments. The activity sets up
 * the title bar, resolves the delete and edit permissions, fetches the record and swaps in the
 * fragment that matches it.
 */
public class CarDetailActivity extends BaseActivity<BasePresenter<?>> {
    /**
     * Written by the asynchronous vehicleEdit permission check and read only when the detail
     * response reaches getData. Its value at that moment decides whether the editable or the
     * read-only fragment family is shown. It stays false if the check fails or reports no
     * permission.
     */
    private boolean couldEdit;
    /**
     * Lifecycle-scoped model that carries the vehicle id assigned in start and the
     * ObservableContainer the caller of start listens on. The delete and edit paths push their
     * results through it.
     */
    private Model mModel;

    /**
     * Assigns the id on the model returned by LifecycleModel.getInstance before launching the
     * activity, because the detail request and the deletion both read mModel.id. The returned
     * Observable emits the server response and then completes when the vehicle is deleted or an
     * edit succeeds.
     */
    public static Observable<?> start(Context context, String id) {
        Model model = LifecycleModel.getInstance(Model.class);
        model.id = id;
        Intent intent = new Intent(context, CarDetailActivity.class);
        context.startActivity(intent);
        return model.mContainer.getObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed as host here. Model.getData reaches getData through mViewHost and
        // does nothing when no host is set.
        mModel = LifecycleModel.getInstance(Model.class, this);
        initViewAction();
    }

    /**
     * Sets the title bar, subscribes to two separate permission checks, then defers the detail
     * request. Errors from either check are ignored, which leaves the defaults in place: no delete
     * button, and couldEdit false.
     */
    private void initViewAction() {
        getCenter_txt().setText("车辆详情");
        showTitleDivider();
        getCenter_txt().requestFocus();

        // The delete action is installed only when this check emits true. A false result leaves
        // the right-hand title text unchanged and without a click handler.
        AuthDataManager.checkHasPermission("vehicleRemove").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                if (hasPermission) {
                    getRight_txt().setText("删除");
                    getRight_txt().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DiaUtils.showDia takes the cancel label before the confirm label, as
                            // the labels here show. ok() runs the deletion and cancel() does
                            // nothing.
                            DiaUtils.showDia(v.getContext(), "删除车辆", "是否删除此车辆?", "取消", "确定", new DiaUtils.CallBack() {
                                @Override
                                public void ok() {
                                    // Removes the vehicle whose id start assigned. A failed
                                    // request is dropped without feedback, and the screen stays
                                    // open.
                                    TmsApiFactory.vehicleRemove(v.getContext(), mModel.id).subscribe(new Observer<Object>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object object) {
                                            ToastUtils.showShort(getContext(), "删除成功");
                                            // The finish runs 700 ms later on the main thread
                                            // through v's handler. The caller is notified at once
                                            // by the two lines below, before the activity closes.
                                            v.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 700);
                                            // Emits the delete response and then completes the
                                            // container, so a subscriber to start's Observable
                                            // gets the value followed by completion. The edit
                                            // paths in Status0Fragment use the same two-step
                                            // pattern.
                                            mModel.mContainer.getSubscriber().onNext(object);
                                            mModel.mContainer.getSubscriber().onCompleted();
                                        }
                                    });

                                }

                                @Override
                                public void cancel() {

                                }
                            });

                        }
                    });
                }
            }
        });
        // Only records the permission. It has no effect until getData builds a fragment from the
        // detail response.
        AuthDataManager.checkHasPermission("vehicleEdit").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                // A result that arrives after the detail response does not rebuild the current
                // fragment. It affects only a later getData, such as the reload after a
                // manual-review submission.
                couldEdit = hasPermission;
            }
        });
        // Posting to the container view's queue runs getData on a later main-thread pass, after
        // initViewAction has returned and both permission subscriptions exist. getData then reads
        // couldEdit when its own response arrives.
        findViewById(R.id.container).post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

    }

    /**
     * Fetches the vehicle record and picks the fragment from couldEdit and auth_status. With edit
     * rights, 0 gets the editable Status0Fragment, 3 gets the editable Status3Fragment with its
     * reject reason, 1 and 2 get read-only fragments, and any other status replaces nothing.
     * Without edit rights, 1 gets CantEditStatus1Fragment, 3 gets CantEditStatus3Fragment, and
     * every other status, 0 included, falls back to the read-only Status2Fragment. Model.getData
     * calls this again after a manual-review submission, which swaps in a fragment built from
     * fresh data.
     */
    private void getData() {
        onProgressStart();
        TmsApiFactory.vehicleDetails(getContext(), mModel.id).subscribe(new Observer<VehicleDetailsModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the progress indicator is cleared. No fragment is committed, so
                // the container keeps whatever it already held.
                onProgressEnd();
            }

            @Override
            public void onNext(VehicleDetailsModel model) {
                // Example: auth_status 0 shows the editable Status0Fragment when couldEdit is
                // true, but the read-only Status2Fragment when it is false.
                if (couldEdit) {
                    if (model.auth_status == 0) {
                        Status0Fragment fragment = new Status0Fragment();
                        // setVehicleDetailsModel must run before the commit, because the
                        // fragment's onViewCreated builds its rows from the fields this call
                        // fills.
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else if (model.auth_status == 1) {
                        Status1Fragment fragment = new Status1Fragment();
                        // Only the Status1Fragment family has mActivity. Status0Fragment and
                        // Status3Fragment are handed just the model.
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else if (model.auth_status == 2) {
                        Status2Fragment fragment = new Status2Fragment();
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else if (model.auth_status == 3) {
                        Status3Fragment fragment = new Status3Fragment();
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    }
                } else {
                    if (model.auth_status == 0) {
                        Status2Fragment fragment = new Status2Fragment();
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else if (model.auth_status == 1) {
                        CantEditStatus1Fragment fragment = new CantEditStatus1Fragment();
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else if (model.auth_status == 2) {
                        Status2Fragment fragment = new Status2Fragment();
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else if (model.auth_status == 3) {
                        CantEditStatus3Fragment fragment = new CantEditStatus3Fragment();
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    } else {
                        // Fallback for an auth_status outside 0 to 3 when the user cannot edit:
                        // the read-only form without a banner.
                        Status2Fragment fragment = new Status2Fragment();
                        fragment.mActivity = CarDetailActivity.this;
                        fragment.setVehicleDetailsModel(model);
                        changeFragment(fragment);
                    }
                }
                // Progress ends once the transaction is queued. FragmentTransaction.commit is
                // asynchronous, so the fragment's views appear on a later main-thread pass.
                onProgressEnd();
            }
        });
    }

    /**
     * replace removes any fragment already in R.id.container, so a reload swaps in a new instance
     * instead of stacking one on top. The transaction is not added to the back stack, so back
     * leaves the activity.
     */
    private void changeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Left empty; view setup runs from onCreate through initViewAction.
     */
    @Override
    public void initView() {

    }

    /**
     * State shared by start, the activity and the fragments. Fragments fetch it with
     * LifecycleModel.getInstance(Model.class) to push edit results through mContainer and to
     * trigger a reload through getData.
     */
    public static class Model extends LifecycleModel.ModelWithLife<CarDetailActivity> {

        /**
         * Bridges results to start's caller. Code that finishes an action calls
         * getSubscriber().onNext and then onCompleted, and the caller receives both through
         * getObservable().
         */
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();
        /**
         * Vehicle id for the detail and delete requests. It is null until start assigns it.
         */
        private String id;

        /**
         * Reloads the screen through the bound activity. It is a no-op when mViewHost is null.
         */
        private void getData() {
            if (mViewHost != null)
                mViewHost.getData();
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_car_detail;
    }

    /**
     * No presenter is created; BaseActivity receives null.
     */
    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    /**
     * Base of every fragment variant. It holds the whole form as plain fields, fills them from a
     * VehicleDetailsModel, and offers a tip dialog. Subclass row builders read these fields in
     * onBind and write them from watchers and pickers, so the fields, not the EditTexts, are what
     * gets validated and submitted.
     */
    public static class StatusFragment extends Fragment {
        /**
         * vehicle_type holds the raw type name taken from recognition in setClickA_Value and is
         * matched against CarTypeModel names. licence_plate_color and assets_type are only moved
         * by copy; the chosen values live in the Item fields below.
         */
        protected String vehicle_type;
        protected String licence_plate_color;
        protected String assets_type;
        /**
         * Category selection with id "0" or "1". generateParams tests this id and sends it as
         * vehicle_category_type. The default "0" turns on the full required-field check.
         */
        protected Item carType = new Item("0", "社会车辆", false);
        /**
         * Kept equal to carType.getId(), because setVehicleDetailsModel and the category picker
         * always set both together. Row binders read this string to show the required star, while
         * generateParams reads carType. Changing one without the other makes the stars and the
         * validation disagree.
         */
        protected String vehicle_category_type = "0";
        /**
         * Picker selections start with empty ids. generateParams treats an empty id as not chosen,
         * and the rows show an empty value until something is picked or loaded.
         */
        protected Item carNumColor = new Item("", "", false);
        protected Item carVehicleType = new Item("", "", false);
        protected Item car_assets_type = new Item("", "", false);
        /**
         * Image URLs. An empty value shows the placeholder and the upload action in the editable
         * form; a non-empty value shows the picture with preview and clear actions.
         */
        protected String vehicle_license_main_side;
        protected String vehicle_license_copy_side;
        protected String licence_plate;
        protected String owner;
        protected String use_character;
        protected String vin;
        protected String register_date;
        protected String issue_date;
        protected String vehicle_license_issued_authority;
        protected String approved_load;
        protected String gross_mass;
        protected String road_transport_pic;
        protected String road_transport_no;
        protected String road_transport_operation_permit_no;
        /**
         * Calendars from this fragment's date pickers. endDate is set when an issue date is picked
         * and lets the register-date picker refuse a later date. Dates loaded from the server are
         * strings and do not set either field.
         */
        protected Calendar startDate;
        protected Calendar endDate;
        /**
         * When it is 1, the plate number is locked. clearXszA in Status0Fragment keeps the plate,
         * recognition does not overwrite it, and the editable plate row shows it as text.
         */
        protected int auth_is_passed;

        /**
         * Must run before the fragment's view is created. A type of "0" maps to the social-vehicle
         * Item, and any other value, null included, maps to id "1". licence_plate_color,
         * vehicle_type and assets_type on the model are dereferenced, so they must be non-null.
         * Their k and v become each Item's id and display value.
         */
        protected void setVehicleDetailsModel(VehicleDetailsModel model) {
            if (Objects.equals(model.type, "0")) {
                carType = new Item("0", "社会车辆", false);
                vehicle_category_type = "0";
            } else {
                carType = new Item("1", "内部车辆", false);
                vehicle_category_type = "1";
            }
            vehicle_license_main_side = model.vehicle_license_main_side;
            vehicle_license_copy_side = model.vehicle_license_copy_side;
            licence_plate = model.licence_plate;
            // The same k/v pair drives both display and submit: getValue is shown in the row and
            // getId is sent in generateParams.
            carNumColor = new Item(model.licence_plate_color.k, model.licence_plate_color.v, false);
            carVehicleType = new Item(model.vehicle_type.k, model.vehicle_type.v, false);
            owner = model.owner;
            use_character = model.use_character;
            vin = model.vin;
            register_date = model.register_date;
            issue_date = model.issue_date;
            vehicle_license_issued_authority = model.vehicle_license_issued_authority;
            car_assets_type = new Item(model.assets_type.k, model.assets_type.v, false);
            approved_load = model.approved_load;
            gross_mass = model.gross_mass;
            road_transport_no = model.road_transport_no;
            road_transport_pic = model.road_transport_pic;
            road_transport_operation_permit_no = model.road_transport_operation_permit_no;
            auth_is_passed = model.auth_is_passed;
        }

        /**
         * Copies every form field from another StatusFragment. Item fields are shared references,
         * not duplicated. startDate, endDate and subclass state such as mId or a reject reason are
         * not copied.
         */
        public void copy(StatusFragment f) {
            carType = f.carType;
            carNumColor = f.carNumColor;
            carVehicleType = f.carVehicleType;
            car_assets_type = f.car_assets_type;
            vehicle_category_type = f.vehicle_category_type;
            vehicle_license_main_side = f.vehicle_license_main_side;
            vehicle_license_copy_side = f.vehicle_license_copy_side;
            licence_plate = f.licence_plate;
            licence_plate_color = f.licence_plate_color;
            vehicle_type = f.vehicle_type;
            owner = f.owner;
            use_character = f.use_character;
            vin = f.vin;
            register_date = f.register_date;
            issue_date = f.issue_date;
            vehicle_license_issued_authority = f.vehicle_license_issued_authority;
            assets_type = f.assets_type;
            approved_load = f.approved_load;
            gross_mass = f.gross_mass;
            road_transport_pic = f.road_transport_pic;
            road_transport_no = f.road_transport_no;
            road_transport_operation_permit_no = f.road_transport_operation_permit_no;
            auth_is_passed = f.auth_is_passed;
        }

        /**
         * Shows a dialog with a title and an illustration. type goes to setImageResource, so it
         * must be a drawable resource id, as every caller passes. The dialog has no window title
         * bar.
         */
        protected void showTipsDialog(Context mContext, String title, int type) {
            Dialog mDialog = new Dialog(mContext);
            // Not cancelable, so back presses and outside touches do not dismiss it; only tvOk
            // does.
            mDialog.setCancelable(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(mContext, R.layout.view_siji_tips, null);
            view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            TextView tips_title = view.findViewById(R.id.tips_title);
            ImageView tipsBg = view.findViewById(R.id.tipsBg);
            tips_title.setText(title);
            tipsBg.setImageResource(type);

            mDialog.setContentView(view);
            mDialog.show();
        }
    }

    /**
     * Editable form shown to users with edit rights when auth_status is 3. It reuses
     * Status0Fragment's rows and submit flow, shows the server's reject reason in a banner, and
     * keeps the plate number out of reach. The plate stays untouched when the main-side image is
     * cleared or recognised.
     */
    public static class Status3Fragment extends Status0Fragment {
        private String mAuth_reject_reason;

        @Override
        protected void setVehicleDetailsModel(VehicleDetailsModel model) {
            super.setVehicleDetailsModel(model);
            // Stored here because the banner text is set in onViewCreated, which runs later.
            mAuth_reject_reason = model.auth_reject_reason;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            // super hides R.id.title. This code runs after it and makes the banner visible again
            // with the reject reason, so the two steps must stay in this order.
            super.onViewCreated(view, savedInstanceState);
            View title = view.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            ((TextView) title.findViewById(R.id.text)).setText(mAuth_reject_reason);
        }

        @Override
        protected List<MultiTypeAdapter.TypeViewHolder> convert() {
            mResult = new ArrayList<>();
            mResult.add(buildTitle());
            //resource:vehicle_category_type  name:车辆性质
            mResult.add(buildPersonType(mRecycler));
            // resource:vehicle_license_main_side行驶证主页图片
            // resource:vehicle_license_copy_side行驶证副页图片
            mResult.add(buildXsz(mRecycler));
            // resource:licence_plate车牌号
            mResult.add(buildCarNum(mRecycler));
            //resource:licence_plate_color车牌颜色
            mResult.add(buildCarNumColor(mRecycler));
            //resource:vehicle_type车辆类型
            mResult.add(buildCarType(mRecycler));
            //resource:owner所有人
            mResult.add(buildOwen(mRecycler));
            //resource:use_character使用性质
            mResult.add(buildUse(mRecycler));
            //resource:vin车辆识别号码
            mResult.add(buildVin(mRecycler));
            //resource:register_date注册日期
            mResult.add(build_register_date(mRecycler));
            //resource:issue_date发证日期
            mResult.add(build_issue_date(mRecycler));
            //resource:vehicle_license_issued_authority行驶证发证机关
            mResult.add(build_vehicle_license_issued_authority(mRecycler));
            //resource:assets_type资产类型
            mResult.add(build_assets_type(mRecycler));
            //resource:approved_load核定载质量(kg)
            mResult.add(build_approved_load(mRecycler));
            //resource:gross_mass总质量(kg)
            mResult.add(build_gross_mass(mRecycler));
            return mResult;
        }

        @Override
        protected void clearXszA() {
            vehicle_license_main_side = "";
            vehicle_type = "";
            owner = "";
            use_character = "";
            vin = "";
            register_date = "";
            issue_date = "";
            vehicle_license_issued_authority = "";
            carVehicleType = new Item("", "", false);
            CommonView.notifyChanged(mRecycler);
        }

        @Override
        protected void setClickA_Value(XszBean bean) {
            vehicle_type = bean.vehicle_type;
            owner = bean.name;
            use_character = bean.use_character;
            vin = bean.vin;
            register_date = bean.register_date;
            issue_date = bean.issue_date;
            vehicle_license_issued_authority = bean.issuing_authority;
            // Sets the fallback Item first; the loop below replaces it when a name matches
            // exactly, and the last match wins because the loop does not break.
            if (!TextUtils.isEmpty(vehicle_type)) {
                carVehicleType = new Item("X99", "其他", false);
            }
            for (CarTypeModel model : CommonView.assetsCarType(mRecycler.getContext())) {
                if (Objects.equals(model.name, vehicle_type)) {
                    carVehicleType = new Item(model.id, model.name, false);
                }
            }
            CommonView.notifyChanged(mRecycler);
            CommonView.progressEnd(getActivity());
        }

        @Override
        protected MultiTypeAdapter.TypeViewHolder buildCarNum(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_20) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        licence_plate = editable.toString();
                    }
                };

                @Override
                public View generateView(ViewGroup parent) {
                    View view = super.generateView(parent);
                    View plateView = view.findViewById(R.id.plateView);
                    // PlateViewManager receives the fragment's mContainer.
                    // Status0Fragment.onViewCreated assigns it before setting the adapter, so it
                    // is non-null by the time rows are created.
                    new PlateViewManager(getActivity(), plateView, (ViewGroup) mContainer);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);

                    ((TextView) itemView.findViewById(R.id.key)).setText("车牌号");
                    EditText value = itemView.findViewById(R.id.actualEdit);
                    value.setText(licence_plate);
                    FocusTextWatcher.setTo(mWatcher, value);
                    // The star shows only for category "0". That matches generateParams, which
                    // requires the plate for both categories but the other fields only for "0".
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                    TextView valueShow = itemView.findViewById(R.id.value);
                    valueShow.setVisibility(View.VISIBLE);
                    valueShow.setTextColor(getResources().getColor(R.color.color15));
                    valueShow.setText(licence_plate);
                    itemView.findViewById(R.id.plateView).setVisibility(View.GONE);
                    itemView.findViewById(R.id.clear).setVisibility(View.GONE);

                }
            };
        }
    }

    /**
     * Read-only view for users without edit rights when auth_status is 1. It adds nothing to
     * Status1Fragment.
     */
    public static class CantEditStatus1Fragment extends Status1Fragment {

    }

    /**
     * Read-only presentation of the record. Each row's view is disabled when created, and only
     * image previews and the tip buttons are enabled again. The builders are private, so
     * Status2Fragment, CantEditStatus1Fragment and CantEditStatus3Fragment get exactly this row
     * list.
     */
    public static class Status1Fragment extends StatusFragment {
        /**
         * Assigned by CarDetailActivity.getData before the fragment is committed.
         */
        protected CarDetailActivity mActivity;
        protected RecyclerView mRecycler;
        /**
         * The rows handed to the adapter. convert rebuilds it each time the view is created.
         */
        protected List<MultiTypeAdapter.TypeViewHolder> mResult;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.car_detail_fragment_status_1_2, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // mRecycler is set before convert runs, because convert passes it to each builder.
            mRecycler = view.findViewById(R.id.recycler);
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycler.setAdapter(new MultiTypeAdapter(convert()));

        }

        /**
         * Builds the fifteen base rows. When gross_mass is above 4500 it adds a road-transport
         * title and only those road rows whose value is non-empty. Example: "4800" with an empty
         * road_transport_pic adds the title and the two number rows. "4500" adds nothing, and so
         * do null, empty or non-integer text such as "12.5", because parseInt throws
         * NumberFormatException and the catch skips the block.
         */
        private List<MultiTypeAdapter.TypeViewHolder> convert() {
            mResult = new ArrayList<>();
            mResult.add(buildTitle());
            //resource:vehicle_category_type  name:车辆性质
            mResult.add(buildPersonType(mRecycler));
            // resource:vehicle_license_main_side行驶证主页图片
            // resource:vehicle_license_copy_side行驶证副页图片
            mResult.add(buildXsz(mRecycler));
            // resource:licence_plate车牌号
            mResult.add(buildCarNum(mRecycler));
            //resource:licence_plate_color车牌颜色
            mResult.add(buildCarNumColor(mRecycler));
            //resource:vehicle_type车辆类型
            mResult.add(buildCarType(mRecycler));
            //resource:owner所有人
            mResult.add(buildOwen(mRecycler));
            //resource:use_character使用性质
            mResult.add(buildUse(mRecycler));
            //resource:vin车辆识别号码
            mResult.add(buildVin(mRecycler));
            //resource:register_date注册日期
            mResult.add(build_register_date(mRecycler));
            //resource:issue_date发证日期
            mResult.add(build_issue_date(mRecycler));
            //resource:vehicle_license_issued_authority行驶证发证机关
            mResult.add(build_vehicle_license_issued_authority(mRecycler));
            //resource:assets_type资产类型
            mResult.add(build_assets_type(mRecycler));
            //resource:approved_load核定载质量(kg)
            mResult.add(build_approved_load(mRecycler));
            //resource:gross_mass总质量(kg)
            mResult.add(build_gross_mass(mRecycler));
            try {
                //gross_mass大于4500 解锁
                if (Integer.parseInt(gross_mass) > 4500) {
                    mResult.add(buildTitle2());
                    //resource:road_transport_pic道路运输证照片
                    if (!TextUtils.isEmpty(road_transport_pic))
                        mResult.add(build_road_transport_pic(mRecycler));
                    //resource:road_transport_no道路运输证号
                    if (!TextUtils.isEmpty(road_transport_no))
                        mResult.add(build_road_transport_no(mRecycler));
                    //resource:road_transport_operation_permit_no道路运输经营许可证号
                    if (!TextUtils.isEmpty(road_transport_operation_permit_no))
                        mResult.add(build_road_transport_operation_permit_no(mRecycler));
                }
            } catch (NumberFormatException e) {

            }
            return mResult;
        }

        private MultiTypeAdapter.TypeViewHolder build_road_transport_operation_permit_no(RecyclerView recycler) {
            // Read-only text row. The whole row is disabled when its view is created, and onBind
            // only sets the label and the value.
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    // CommonView.setEnabled runs in generateView, so it applies once per created
                    // view, not once per bind. Bind code that needs a clickable child enables that
                    // child again itself.
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("道路运输经营许可证号");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(road_transport_operation_permit_no);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);

                }
            };
        }

        /**
         * Read-only road-transport number, built the same way as the permit row above.
         */
        private MultiTypeAdapter.TypeViewHolder build_road_transport_no(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("道路运输证号");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(road_transport_no);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);

                }
            };
        }

        private MultiTypeAdapter.TypeViewHolder build_road_transport_pic(RecyclerView recycler) {
            // Road-transport image. With no URL it shows the placeholder and drops the click.
            // Otherwise Glide loads the URL, and a tap opens BigPicActivity with the URL in the
            // "pic" extra.
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_02_01) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BigPicActivity.class);
                        intent.putExtra("pic", road_transport_pic);
                        startActivity(intent);
                    }
                };

                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ImageView imageA = itemView.findViewById(R.id.imageA);
                    itemView.findViewById(R.id.clearA).setVisibility(View.GONE);
                    if (TextUtils.isEmpty(road_transport_pic)) {
                        imageA.setImageResource(R.drawable.ic_logo_xsz_a);
                        imageA.setOnClickListener(null);
                    } else {
                        Glide.with(imageA).load(road_transport_pic).apply(CommonView.requestOptions00).into(imageA);
                        imageA.setOnClickListener(mClick);
                        // generateView disabled the whole row, and a disabled Android view does
                        // not deliver clicks. Enabling the image again lets it open the preview.
                        imageA.setEnabled(true);
                    }
                    ((TextView) itemView.findViewById(R.id.tagA)).setText("道路运输证");

                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Section header row. onBind casts the item view itself to TextView, so the root of
         * common_recycler_item_0 must be a TextView.
         */
        private MultiTypeAdapter.TypeViewHolder buildTitle2() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_0) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView).setText("道路运输证");
                }

            };
        }

        /**
         * Shows gross_mass as stored, with no unit added.
         */
        private MultiTypeAdapter.TypeViewHolder build_gross_mass(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_04) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("总质量");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(gross_mass);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);

                }
            };
        }

        /**
         * Shows approved_load as stored, with no unit added.
         */
        private MultiTypeAdapter.TypeViewHolder build_approved_load(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_04) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("核定载质量");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(approved_load);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);

                }
            };
        }

        /**
         * Shows the display value of car_assets_type. The next arrow is hidden because no picker
         * is attached in this read-only form.
         */
        private MultiTypeAdapter.TypeViewHolder build_assets_type(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("能源类型");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setText(car_assets_type.getValue());
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.next).setVisibility(View.INVISIBLE);

                }
            };
        }

        /**
         * Read-only text row whose tip button still works.
         */
        private MultiTypeAdapter.TypeViewHolder build_vehicle_license_issued_authority(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_02) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("发证机关");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(vehicle_license_issued_authority);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    View show = itemView.findViewById(R.id.show);
                    // The tip button is enabled again after generateView disabled the row, so the
                    // illustration dialog opens even in read-only mode.
                    show.setEnabled(true);
                    show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipsDialog(v.getContext(), "发证机关", R.drawable.ic_xingshizheng_jiguan);
                        }
                    });
                }
            };
        }

        /**
         * Shows issue_date as received. The arrow is hidden because no date picker is attached
         * here.
         */
        private MultiTypeAdapter.TypeViewHolder build_issue_date(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_03) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("发证日期");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setText(issue_date);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.next).setVisibility(View.INVISIBLE);


                }
            };
        }

        /**
         * Shows register_date as received, with no picker attached.
         */
        private MultiTypeAdapter.TypeViewHolder build_register_date(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_03) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("注册日期");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setText(register_date);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.next).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Read-only VIN row whose tip button is enabled again, like the authority row.
         */
        private MultiTypeAdapter.TypeViewHolder buildVin(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_02) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车辆识别号码");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(vin);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    View show = itemView.findViewById(R.id.show);
                    show.setEnabled(true);
                    show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipsDialog(v.getContext(), "车辆识别号码", R.drawable.ic_xingshizheng_vin);
                        }
                    });
                }
            };
        }

        /**
         * Read-only row for use_character with a working tip button.
         */
        private MultiTypeAdapter.TypeViewHolder buildUse(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_02) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("使用性质");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(use_character);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    View show = itemView.findViewById(R.id.show);
                    show.setEnabled(true);
                    show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipsDialog(v.getContext(), "使用性质", R.drawable.ic_xingshizheng_xingzhi);
                        }
                    });


                }
            };
        }

        /**
         * Read-only row for owner.
         */
        private MultiTypeAdapter.TypeViewHolder buildOwen(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("所有人");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(owner);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Shows the display value of carVehicleType, without the picker the editable form has.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarType(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车辆类型");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setText(carVehicleType.getValue());
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.next).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Shows the display value of carNumColor, without a picker.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarNumColor(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车牌颜色");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setText(carNumColor.getValue());
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.next).setVisibility(View.INVISIBLE);

                }
            };
        }

        /**
         * Read-only plate shown in a plain text row, unlike the plate-input layout the editable
         * variants use.
         */
        private MultiTypeAdapter.TypeViewHolder buildCarNum(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车牌号");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setText(licence_plate);
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Two image slots for vehicle_license_main_side and vehicle_license_copy_side. Each shows
         * a placeholder and drops its click when empty, or loads the URL and opens BigPicActivity
         * on tap. The clear buttons are always hidden in this form.
         */
        private MultiTypeAdapter.TypeViewHolder buildXsz(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_03_01) {

                private final View.OnClickListener mClickA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BigPicActivity.class);
                        intent.putExtra("pic", vehicle_license_main_side);
                        startActivity(intent);
                    }
                };

                private final View.OnClickListener mClickB = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BigPicActivity.class);
                        intent.putExtra("pic", vehicle_license_copy_side);
                        startActivity(intent);
                    }
                };

                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    {
                        ImageView imageA = itemView.findViewById(R.id.imageA);
                        itemView.findViewById(R.id.clearA).setVisibility(View.GONE);
                        if (TextUtils.isEmpty(vehicle_license_main_side)) {
                            imageA.setImageResource(R.drawable.ic_logo_xsz_a);
                            imageA.setOnClickListener(null);
                        } else {
                            Glide.with(imageA).load(vehicle_license_main_side).apply(CommonView.requestOptions00).into(imageA);
                            imageA.setOnClickListener(mClickA);
                            imageA.setEnabled(true);

                        }
                    }
                    {
                        ImageView imageB = itemView.findViewById(R.id.imageB);
                        itemView.findViewById(R.id.clearB).setVisibility(View.GONE);

                        if (TextUtils.isEmpty(vehicle_license_copy_side)) {
                            imageB.setImageResource(R.drawable.ic_logo_xsz_b);
                            imageB.setOnClickListener(null);

                        } else {
                            Glide.with(imageB).load(vehicle_license_copy_side).apply(CommonView.requestOptions00).into(imageB);
                            // Same handling as slot A: the image is enabled again because the
                            // disabled row would otherwise swallow the tap.
                            imageB.setEnabled(true);
                            imageB.setOnClickListener(mClickB);
                        }
                    }
                    ((TextView) itemView.findViewById(R.id.tagA)).setText("行驶证主页");
                    ((TextView) itemView.findViewById(R.id.tagB)).setText("行驶证副页");
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.star2).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Shows the category label from carType. No click handler is set, unlike the editable
         * version.
         */
        private MultiTypeAdapter.TypeViewHolder buildPersonType(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                @Override
                public View generateView(@NonNull ViewGroup parent) {
                    View view = super.generateView(parent);
                    CommonView.setEnabled((ViewGroup) view, false);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车辆性质");
                    ((TextView) itemView.findViewById(R.id.value)).setText(carType.getValue());
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.next).setVisibility(View.INVISIBLE);
                }
            };
        }

        /**
         * Top section header, with the same root-TextView requirement as buildTitle2.
         */
        private MultiTypeAdapter.TypeViewHolder buildTitle() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_0) {
                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView).setText("车辆基本信息");
                }
            };
        }
    }

    /**
     * Read-only variant used for auth_status 2, and as the fallback for users without edit rights.
     * It hides the banner and its text after the parent has built the list.
     */
    public static class Status2Fragment extends Status1Fragment {
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.text).setVisibility(View.GONE);
        }
    }

    /**
     * Read-only variant for auth_status 3 without edit rights. It uses its own layout and shows
     * the reject reason in the banner.
     */
    public static class CantEditStatus3Fragment extends Status1Fragment {
        private String mAuth_reject_reason;

        @Override
        protected void setVehicleDetailsModel(VehicleDetailsModel model) {
            super.setVehicleDetailsModel(model);
            mAuth_reject_reason = model.auth_reject_reason;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // car_detail_fragment_status_3_2 must contain the same recycler id as the parent
            // layout, because Status1Fragment.onViewCreated looks it up, plus the title banner.
            return inflater.inflate(R.layout.car_detail_fragment_status_3_2, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            View title = view.findViewById(R.id.title);
            // Made visible after the parent's onViewCreated, whatever the layout's own default
            // visibility is.
            title.setVisibility(View.VISIBLE);
            ((TextView) title.findViewById(R.id.text)).setText(mAuth_reject_reason);
        }
    }

    //0是社会车辆  1是内部车辆
    public static class Status0Fragment extends StatusFragment {
        /**
         * Request body that is reused between submits. generateParams clears and refills it, and
         * the manual-review retry sends the same map again. Keys whose field is null, such as an
         * unset image, are still put with a null value.
         */
        protected final Map<String, String> mParams = new ArrayMap<>();
        /**
         * Confirm button. It is also the view whose handler posts the delayed finish after a
         * successful submit.
         */
        protected TextView mConfirm;
        /**
         * Fragment root container that every plate row passes to PlateViewManager.
         */
        protected View mContainer;
        protected RecyclerView mRecycler;
        /**
         * Backing list of rows. addRoad and removeRoad change it in place and then notify the
         * adapter.
         */
        protected List<MultiTypeAdapter.TypeViewHolder> mResult;
        /**
         * Vehicle id from the loaded record, sent as vehicle_id.
         */
        protected String mId;

        @Override
        protected void setVehicleDetailsModel(VehicleDetailsModel model) {
            super.setVehicleDetailsModel(model);
            // mId comes only from this call, so a fragment filled through copy instead keeps a
            // null id.
            mId = model.id;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.car_detail_fragment_status_0, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // mContainer must be set before setAdapter, because the plate rows read it when the
            // RecyclerView creates their views.
            mContainer = view.findViewById(R.id.container);
            mRecycler = view.findViewById(R.id.recycler);
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            // Rows are built from fields already filled by setVehicleDetailsModel. Road rows are
            // not added here, even when the loaded gross_mass is above 4500.
            mRecycler.setAdapter(new MultiTypeAdapter(convert()));
            mConfirm = view.findViewById(R.id.confirm);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitEdit(v);
                }
            });
            // Hides the banner for the plain editable form. Status3Fragment shows it again after
            // this call.
            view.findViewById(R.id.title).setVisibility(View.GONE);
        }

        /**
         * The confirm button always routes here. The base version only validates and submits
         * through generateParams.
         */
        protected void submitEdit(View v) {
            generateParams();
        }

        //社会车辆校验全部必填项，内部车辆只校验车牌号；校验通过后先验证再提交编辑
        private void generateParams() {
            // Checks run in field order and stop at the first failure with a toast, so the user
            // fixes one field at a time. For the social category every field through gross_mass is
            // required, plus both road numbers when gross_mass parses above 4500; the road image
            // is never required. Example: gross_mass "5000" with an empty road_transport_no shows
            // the road-number toast, while "4500" or an unparseable value skips both road checks.
            if (Objects.equals(carType.getId(), "0")) {
                if (TextUtils.isEmpty(vehicle_license_main_side)) {
                    ToastUtils.showShort(getContext(), "请上传行驶证主页图片");
                    return;
                }
                if (TextUtils.isEmpty(vehicle_license_copy_side)) {
                    ToastUtils.showShort(getContext(), "请上传行驶证副页图片");
                    return;
                }
                if (TextUtils.isEmpty(licence_plate)) {
                    ToastUtils.showShort(getContext(), "请填写车牌号");
                    return;
                }
                // The format is checked with EditInputFactory.isPlateNo only after the empty
                // check, so an empty plate gets the fill-in message rather than the format
                // message.
                if (!EditInputFactory.isPlateNo(licence_plate)) {
                    ToastUtils.showShort(getContext(), "请填写正确车牌号");
                    return;
                }
                if (TextUtils.isEmpty(carNumColor.getId())) {
                    ToastUtils.showShort(getContext(), "请选择车牌颜色");
                    return;
                }
                if (TextUtils.isEmpty(carVehicleType.getId())) {
                    ToastUtils.showShort(getContext(), "请选择车辆类型");
                    return;
                }
                if (TextUtils.isEmpty(owner)) {
                    ToastUtils.showShort(getContext(), "请填写车辆所有人 ");
                    return;
                }
                if (TextUtils.isEmpty(use_character)) {
                    ToastUtils.showShort(getContext(), "请填写使用性质 ");
                    return;
                }
                if (TextUtils.isEmpty(vin)) {
                    ToastUtils.showShort(getContext(), "请填写车辆识别号码");
                    return;
                }
                if (TextUtils.isEmpty(register_date)) {
                    ToastUtils.showShort(getContext(), "请选择注册日期");
                    return;
                }
                if (TextUtils.isEmpty(issue_date)) {
                    ToastUtils.showShort(getContext(), "请选择发证日期");
                    return;
                }
                if (TextUtils.isEmpty(vehicle_license_issued_authority)) {
                    ToastUtils.showShort(getContext(), "请填写行驶证发证机关");
                    return;
                }
                if (TextUtils.isEmpty(car_assets_type.getId())) {
                    ToastUtils.showShort(getContext(), "请选择能源类型");
                    return;
                }
                if (TextUtils.isEmpty(approved_load)) {
                    ToastUtils.showShort(getContext(), "请填写核定载质量");
                    return;
                }
                if (TextUtils.isEmpty(gross_mass)) {
                    ToastUtils.showShort(getContext(), "请填写总质量");
                    return;
                }
                // NumberFormatException is swallowed, so a gross_mass that is not a plain integer
                // passes without any road checks.
                try {
                    //gross_mass大于4500 解锁
                    if (Integer.parseInt(gross_mass) > 4500) {
                        if (TextUtils.isEmpty(road_transport_no)) {
                            ToastUtils.showShort(getContext(), "请填写道路运输证号");
                            return;
                        }
                        if (TextUtils.isEmpty(road_transport_operation_permit_no)) {
                            ToastUtils.showShort(getContext(), "请填写道路运输经营许可证号");
                            return;
                        }
                    }
                } catch (NumberFormatException e) {

                }

            } else {
                // Internal vehicles need only a non-empty plate number, with no format check.
                if (TextUtils.isEmpty(licence_plate)) {
                    ToastUtils.showShort(getContext(), "请填写车牌号");
                    return;
                }
            }
            // Cleared first so that keys from an earlier submit, notably the three road keys, do
            // not remain when gross_mass has since dropped to 4500 or below.
            mParams.clear();
            // Keys use the server's field names. Picker fields send their Item id, never the
            // display text.
            mParams.put("vehicle_id", mId);
            mParams.put("vehicle_category_type", carType.getId());
            mParams.put("vehicle_license_main_side", vehicle_license_main_side);
            mParams.put("vehicle_license_copy_side", vehicle_license_copy_side);
            mParams.put("licence_plate", licence_plate);
            mParams.put("licence_plate_color", carNumColor.getId());
            mParams.put("vehicle_type", carVehicleType.getId());
            mParams.put("owner", owner);
            mParams.put("use_character", use_character);
            mParams.put("vin", vin);
            mParams.put("register_date", register_date);
            mParams.put("issue_date", issue_date);
            mParams.put("vehicle_license_issued_authority", vehicle_license_issued_authority);
            mParams.put("assets_type", car_assets_type.getId());
            mParams.put("approved_load", approved_load);
            mParams.put("gross_mass", gross_mass);
            // The road keys are added whenever gross_mass parses above 4500, for internal vehicles
            // too, even though their road fields were not validated.
            try {
                //gross_mass大于4500 解锁
                if (Integer.parseInt(gross_mass) > 4500) {
                    mParams.put("road_transport_pic", road_transport_pic);
                    mParams.put("road_transport_no", road_transport_no);
                    mParams.put("road_transport_operation_permit_no", road_transport_operation_permit_no);
                }
            } catch (NumberFormatException e) {

            }
            // Progress starts here and ends in onCompleted or onError below. The 802 dialog path
            // ends it before showing its choice.
            CommonView.progressStart(getActivity());
            // vehicleEdit is sent with the same map only after vehicleSaveValidate emits. An error
            // from either step goes to the single onError below.
            TmsApiFactory.vehicleSaveValidate(getContext(), mParams).flatMap(new Func1<Object, Observable<?>>() {
                @Override
                public Observable<?> call(Object o) {
                    return TmsApiFactory.vehicleEdit(getContext(), mParams);
                }
            }).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {
                    CommonView.progressEnd(getActivity());
                }

                @Override
                public void onError(Throwable e) {
                    CommonView.progressEnd(getActivity());
                    // An error message that contains "802" is turned into a choice dialog. The
                    // text after the first colon becomes the body, so "802:xyz" shows "xyz". A
                    // null message or one without a colon throws inside the try and is only
                    // printed. Any other error ends silently once the progress is closed.
                    String message = e.getMessage();
                    try {
                        if (message.contains("802")) {
                            String[] split = message.split(":");
                            String message2 = split[1];
                            // The cancel slot is labelled for uploading again and does nothing.
                            // The confirm slot sends vehicleEdit directly with the same mParams
                            // and skips the validation step.
                            DiaUtils.showDia(getContext(), "温馨提示", message2, "重新上传", "提交人工审核", new DiaUtils.CallBack() {
                                @Override
                                public void ok() {
                                    CommonView.progressStart(getActivity());
                                    TmsApiFactory.vehicleEdit(getContext(), mParams).subscribe(new Observer<Object>() {
                                        @Override
                                        public void onCompleted() {
                                            CommonView.progressEnd(getActivity());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            CommonView.progressEnd(getActivity());

                                        }

                                        @Override
                                        public void onNext(Object object) {
                                            ToastUtils.showShort(getContext(), "提交人工审核成功,请耐心等待");
                                            // After a manual-review success, the caller is
                                            // notified and completed. Model.getData then reloads
                                            // the record into the activity and replaces this
                                            // fragment instead of finishing.
                                            Model model = LifecycleModel.getInstance(Model.class);
                                            model.mContainer.getSubscriber().onNext(object);
                                            model.mContainer.getSubscriber().onCompleted();
                                            model.getData();
                                        }
                                    });
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object object) {
                    ToastUtils.showShort(getContext(), "提交成功");
                    // The finish is posted 1000 ms later through mConfirm. It checks getActivity()
                    // because the fragment may have been detached by then. The caller is notified
                    // at once below.
                    mConfirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 1000);
                    // Fetched without a host, like in start, so its container is the one start's
                    // caller subscribed to. It emits the response and then completes.
                    Model model = LifecycleModel.getInstance(Model.class);
                    model.mContainer.getSubscriber().onNext(object);
                    model.mContainer.getSubscriber().onCompleted();

                }
            });
        }

        /**
         * Fifteen base rows in a fixed order. addRoad and removeRoad depend on this count: they
         * treat any row past the fifteenth as one of the four road rows. The plate row here is
         * buildCarNumV2, which shows the plate as text.
         */
        protected List<MultiTypeAdapter.TypeViewHolder> convert() {
            mResult = new ArrayList<>();
            mResult.add(buildTitle());
            //resource:vehicle_category_type  name:车辆性质
            mResult.add(buildPersonType(mRecycler));
            // resource:vehicle_license_main_side行驶证主页图片
            // resource:vehicle_license_copy_side行驶证副页图片
            mResult.add(buildXsz(mRecycler));
            // resource:licence_plate车牌号
            mResult.add(buildCarNumV2(mRecycler));
            //resource:licence_plate_color车牌颜色
            mResult.add(buildCarNumColor(mRecycler));
            //resource:vehicle_type车辆类型
            mResult.add(buildCarType(mRecycler));
            //resource:owner所有人
            mResult.add(buildOwen(mRecycler));
            //resource:use_character使用性质
            mResult.add(buildUse(mRecycler));
            //resource:vin车辆识别号码
            mResult.add(buildVin(mRecycler));
            //resource:register_date注册日期
            mResult.add(build_register_date(mRecycler));
            //resource:issue_date发证日期
            mResult.add(build_issue_date(mRecycler));
            //resource:vehicle_license_issued_authority行驶证发证机关
            mResult.add(build_vehicle_license_issued_authority(mRecycler));
            //resource:assets_type资产类型
            mResult.add(build_assets_type(mRecycler));
            //resource:approved_load核定载质量(kg)
            mResult.add(build_approved_load(mRecycler));
            //resource:gross_mass总质量(kg)
            mResult.add(build_gross_mass(mRecycler));
            return mResult;
        }

        /**
         * Appends the road title, image and two number rows. Any exception, for example when
         * mRecycler is still null, is swallowed.
         */
        protected void addRoad() {
            try {
                // More than fifteen rows means the road rows are already present, so repeated
                // calls never add them twice.
                if (mRecycler.getAdapter().getItemCount() > 15)
                    return;
                //gross_mass大于4500 解锁
                mResult.add(buildTitle2());
                //resource:road_transport_pic道路运输证照片
                mResult.add(build_road_transport_pic(mRecycler));
                //resource:road_transport_no道路运输证号
                mResult.add(build_road_transport_no(mRecycler));
                //resource:road_transport_operation_permit_no道路运输经营许可证号
                mResult.add(build_road_transport_operation_permit_no(mRecycler));
                // The four rows added above are reported to the adapter through
                // CommonView.notifyInserted.
                CommonView.notifyInserted(mRecycler, 14, 4);
            } catch (Exception e) {

            }

        }

        /**
         * Removes rows from the end until the adapter reports fifteen, then reports how many were
         * removed. Example: 19 rows before gives a removal count of 4. With only the base rows
         * present the loop does nothing and the count is 0. Exceptions are swallowed, as in
         * addRoad.
         */
        protected void removeRoad() {
            try {
                int rows = mRecycler.getAdapter().getItemCount();
                // The loop ends only when getItemCount falls as mResult shrinks.
                while (mRecycler.getAdapter().getItemCount() > 15) {
                    mResult.remove(mResult.size() - 1);
                }
                // The removed count is the row total read before the loop minus the total after
                // it.
                CommonView.notifyRemoved(mRecycler, 14, rows - mRecycler.getAdapter().getItemCount());
            } catch (Exception e) {

            }
        }

        /**
         * Editable road permit number. The watcher writes each change to
         * road_transport_operation_permit_no, and recognition of the road image can overwrite it.
         */
        protected MultiTypeAdapter.TypeViewHolder build_road_transport_operation_permit_no(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        road_transport_operation_permit_no = editable.toString();
                    }
                };
                // getType returns the base holder's type shifted by a fixed constant, so this row
                // reports a view type different from super.getType() for the same layout. The
                // other editable text rows below do the same with their own constants.
                private final int type = super.getType() + 1892046857;


                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("道路运输经营许可证号");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入");
                    value.setText(road_transport_operation_permit_no);
                    FocusTextWatcher.setTo(mWatcher, value);
                    // Input is limited to 20 characters, as it is for the road number row below.
                    EditInputFactory.setMaxLength(value, 20);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Editable road-transport number, filled by typing or by recognition of the road image.
         */
        protected MultiTypeAdapter.TypeViewHolder build_road_transport_no(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        road_transport_no = editable.toString();
                    }
                };
                private final int type = super.getType() + 863137221;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);

                    ((TextView) itemView.findViewById(R.id.key)).setText("道路运输证号");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入");
                    value.setText(road_transport_no);
                    FocusTextWatcher.setTo(mWatcher, value);
                    EditInputFactory.setMaxLength(value, 20);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Road-transport image slot. When empty, a tap starts the pick, upload and recognition
         * chain. When set, a tap opens the preview and the clear button resets the image and both
         * road numbers.
         */
        protected MultiTypeAdapter.TypeViewHolder build_road_transport_pic(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_02_01) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tag is set in onBind whenever a picture is shown. A failed cast
                            // or a failed launch is printed and ignored.
                            String pic = (String) v.getTag();
                            Intent intent = new Intent(getActivity(), BigPicActivity.class);
                            intent.putExtra("pic", pic);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Empties the image and both road numbers, then rebinds every row.
                private final View.OnClickListener mClearA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        road_transport_pic = "";
                        road_transport_no = "";
                        road_transport_operation_permit_no = "";
                        CommonView.notifyChanged(mRecycler);
                    }
                };
                private final View.OnClickListener mClickA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks an image, uploads it, stores the returned URL, then asks
                        // TmsApiFactory.discernYsz to read it. Progress starts once a file has
                        // been chosen.
                        ChoosePicActivity.start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        CommonView.progressStart(getActivity());
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                }).flatMap(new Func1<String, Observable<DaoluYunShuZheng>>() {
                            @Override
                            public Observable<DaoluYunShuZheng> call(String s) {
                                // The URL is stored before recognition runs, so a recognition
                                // failure leaves it set until onError's clear click empties it.
                                road_transport_pic = s;
                                return TmsApiFactory.discernYsz(v.getContext(), road_transport_pic);
                            }
                        }).subscribe(new Observer<DaoluYunShuZheng>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Finds this row from the tapped view and fires its clear button,
                                // which runs mClearA and resets the image and both road numbers.
                                // If the row is no longer found, the fields stay as they are.
                                View item = getRootView(recycler, v);
                                if (item != null) {
                                    item.findViewById(R.id.clearA).performClick();
                                }
                                CommonView.progressEnd(getActivity());
                            }

                            @Override
                            public void onNext(DaoluYunShuZheng daoluYunShuZheng) {
                                // Recognised values overwrite whatever the user typed. The full
                                // rebind then shows them.
                                road_transport_no = daoluYunShuZheng.license_number;
                                road_transport_operation_permit_no = daoluYunShuZheng.business_certificate;
                                CommonView.notifyChanged(mRecycler);
                                CommonView.progressEnd(getActivity());

                            }
                        });
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ImageView imageA = itemView.findViewById(R.id.imageA);
                    View clearA = itemView.findViewById(R.id.clearA);
                    // The clear listener is set in both branches, so the performClick in onError
                    // always reaches mClearA.
                    if (TextUtils.isEmpty(road_transport_pic)) {
                        imageA.setOnClickListener(mClickA);
                        clearA.setOnClickListener(mClearA);
                        clearA.setVisibility(View.GONE);
                        imageA.setImageResource(R.drawable.ic_logo_xsz_a);
                    } else {
                        // The tag holds the same URL that mClick later reads for the preview.
                        Glide.with(imageA).load(road_transport_pic).apply(CommonView.requestOptions00).into(imageA);
                        imageA.setTag(road_transport_pic);
                        imageA.setOnClickListener(mClick);
                        clearA.setOnClickListener(mClearA);
                        clearA.setVisibility(View.VISIBLE);
                    }
                    ((TextView) itemView.findViewById(R.id.tagA)).setText("道路运输证");
                    // Same star rule as the other rows. The image is still not checked in
                    // generateParams.
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        protected MultiTypeAdapter.TypeViewHolder buildTitle2() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_0) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView).setText("道路运输证");
                }

            };
        }

        //总质量大于4500时显示道路运输证相关项，否则移除
        protected void tryAddRemoveRoad(final String gross) {
            try {
                if (Integer.parseInt(gross) > 4500) {
                    addRoad();
                } else {
                    removeRoad();
                }
            } catch (NumberFormatException e) {
                removeRoad();
            }
        }

        /**
         * Editable gross mass. Its value decides, on focus loss, whether the road rows appear.
         */
        protected MultiTypeAdapter.TypeViewHolder build_gross_mass(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_04) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {

                    @Override
                    protected void afterFocusTextChanged(EditText editText, CharSequence sequence, boolean focus) {
                        super.afterFocusTextChanged(editText, sequence, focus);
                        // Road rows change only when the field loses focus, not on every
                        // keystroke. Example: leaving the field with "5000" adds them; leaving it
                        // with "4500" or empty removes them. The cap below clears focus itself, so
                        // it also triggers this check.
                        if (!focus)
                            tryAddRemoveRoad(sequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        try {
                            int anInt = Integer.parseInt(editable.toString());
                            // Caps the stored value at 100000. For example, typing "100001" stores
                            // "100000", rebinds the row so the field shows the capped value, and
                            // drops focus. Text that does not parse, such as an emptied
                            // field, clears gross_mass.
                            if (anInt > 100000) {
                                gross_mass = String.valueOf(100000);
                                notifyItemChanged(recycler, mEditText);
                                mEditText.clearFocus();
                            } else {
                                gross_mass = editable.toString();
                            }
                        } catch (Exception e) {
                            gross_mass = "";
                        }
                    }
                };
                // Fixed offset on the base type, as with the other editable rows.
                private final int type = super.getType() - 664800640;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("总质量");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入总质量");
                    value.setText(gross_mass);
                    FocusTextWatcher.setTo(mWatcher, value);
                    EditInputFactory.setInputNumber(value);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }

                }
            };
        }

        /**
         * Editable approved load, capped like gross mass but with no effect on the road rows.
         */
        protected MultiTypeAdapter.TypeViewHolder build_approved_load(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_04) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        try {
                            // Example: typing "120000" stores "100000", rebinds the row and drops
                            // focus. Unparseable text, an empty field included, stores an empty
                            // string. Only NumberFormatException is caught here, unlike the
                            // broader catch in the gross-mass watcher.
                            int anInt = Integer.parseInt(editable.toString());
                            if (anInt > 100000) {
                                approved_load = String.valueOf(100000);
                                notifyItemChanged(recycler, mEditText);
                                mEditText.clearFocus();
                            } else {
                                approved_load = editable.toString();
                            }
                        } catch (NumberFormatException e) {
                            approved_load = "";
                        }
                    }


                };
                private final int type = super.getType() + 547189085;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("核定载质量");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入核定载质量");
                    value.setText(approved_load);
                    FocusTextWatcher.setTo(mWatcher, value);
                    EditInputFactory.setInputNumber(value);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Energy-type picker row. The list of choices is rebuilt on every tap.
         */
        protected MultiTypeAdapter.TypeViewHolder build_assets_type(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Twelve fixed entries. The entry whose id equals the current
                        // car_assets_type id is pre-checked; none is when that id is empty or not
                        // in the list.
                        List<Item> items = new ArrayList<>();
                        items.add(new Item("A", "汽油", false));
                        items.add(new Item("B", "柴油", false));
                        items.add(new Item("C", "电", false));
                        items.add(new Item("D", "混合油", false));
                        items.add(new Item("E", "天然气", false));
                        items.add(new Item("F", "液化石油气", false));
                        items.add(new Item("L", "甲醇", false));
                        items.add(new Item("M", "乙醇", false));
                        items.add(new Item("N", "太阳能", false));
                        items.add(new Item("O", "混合动力", false));
                        items.add(new Item("Y", "无", false));
                        items.add(new Item("Z", "其他", false));
                        for (Item item : items) {
                            if (Objects.equals(car_assets_type.getId(), item.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }
                        new PopupRecyclerViewImpl02(v.getContext()) {
                            @Override
                            protected void onBindView(View view, int position, Item item) {
                                super.onBindView(view, position, item);
                                try {
                                    // The checked entry is drawn in the primary colour and the
                                    // others in black. Lookup failures are ignored.
                                    if (item.isChecked()) {
                                        ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                                    } else {
                                        ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.black));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            protected void notifyViewClick(View itemView, int position, Item item) {
                                // The tapped Item itself becomes the selection, so its id is sent
                                // as assets_type. notifyItemChanged rebinds the row holding v, and
                                // then the popup closes.
                                car_assets_type = item;
                                notifyItemChanged(recycler, v);
                                dismiss();
                            }
                        }.show(v, items, 360);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("能源类型");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setHint("请选择");
                    value.setText(car_assets_type.getValue());
                    value.setOnClickListener(mClick);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Editable issuing-authority row with a tip button.
         */
        protected MultiTypeAdapter.TypeViewHolder build_vehicle_license_issued_authority(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_02) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        vehicle_license_issued_authority = editable.toString();
                    }
                };
                private final int type = super.getType() - 383691695;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("发证机关");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入发证机关");
                    value.setText(vehicle_license_issued_authority);
                    FocusTextWatcher.setTo(mWatcher, value);
                    EditInputFactory.setMaxLength(value, 30);
                    // Input is limited to 30 characters and filtered by
                    // EditInputFactory.chineseInputFilter.
                    EditInputFactory.chineseInputFilter(value);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                    itemView.findViewById(R.id.show).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipsDialog(v.getContext(), "发证机关", R.drawable.ic_xingshizheng_jiguan);
                        }
                    });
                }
            };
        }

        /**
         * Issue-date row. Tapping anywhere on the row opens a date picker.
         */
        protected MultiTypeAdapter.TypeViewHolder build_issue_date(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_03) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        DatePickerDialogCurrent dialog = new DatePickerDialogCurrent();
                        dialog.setActionListener(new DatePickerDialog.ActionListener() {
                            @Override
                            public void onDoneClick(final Calendar d) {
                                // Stored as the text from CommonView.getYearMonthDay. The Calendar
                                // is kept in endDate for the register-date check.
                                issue_date = CommonView.getYearMonthDay(d);
                                notifyItemChanged(mRecycler, v);
                                endDate = d;
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                        dialog.show(getFragmentManager(), "");
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("发证日期");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setHint("请选择日期");
                    value.setText(issue_date);
                    // The whole row view is clickable, not only the value text.
                    itemView.setOnClickListener(mClick);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Register-date row, checked against an issue date picked in this fragment.
         */
        protected MultiTypeAdapter.TypeViewHolder build_register_date(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_03) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        DatePickerDialogCurrent dialog = new DatePickerDialogCurrent();
                        dialog.setActionListener(new DatePickerDialog.ActionListener() {
                            @Override
                            public void onDoneClick(final Calendar d) {
                                // Refuses a register date that CommonView.compare reports as later
                                // than endDate, shows a toast and keeps the previous value.
                                // endDate stays null until an issue date is picked here, so dates
                                // loaded from the server are not compared.
                                if (endDate != null && CommonView.compare(d, endDate) > 0) {
                                    ToastUtils.showShort(getContext(), "注册日期不能晚于发证日期");
                                    return;
                                }
                                register_date = CommonView.getYearMonthDay(d);
                                notifyItemChanged(mRecycler, v);
                                startDate = d;
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        dialog.show(getFragmentManager(), "");
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("注册日期");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setHint("请选择日期");
                    value.setText(register_date);
                    itemView.setOnClickListener(mClick);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Editable VIN row with a tip button.
         */
        protected MultiTypeAdapter.TypeViewHolder buildVin(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_02) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        vin = editable.toString();
                    }
                };
                private final int type = super.getType() - 1430664499;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车辆识别号码");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入车辆识别号码");
                    value.setText(vin);
                    FocusTextWatcher.setTo(mWatcher, value);
                    // VIN input is limited to 20 characters.
                    EditInputFactory.setMaxLength(value, 20);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                    itemView.findViewById(R.id.show).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipsDialog(v.getContext(), "车辆识别号码", R.drawable.ic_xingshizheng_vin);
                        }
                    });
                }
            };
        }

        /**
         * Editable use_character row, also limited to 20 characters.
         */
        protected MultiTypeAdapter.TypeViewHolder buildUse(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_02) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        use_character = editable.toString();
                    }
                };
                private final int type = super.getType() - 1430665159;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("使用性质");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入使用性质");
                    value.setText(use_character);
                    FocusTextWatcher.setTo(mWatcher, value);
                    EditInputFactory.setMaxLength(value, 20);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                    itemView.findViewById(R.id.show).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipsDialog(v.getContext(), "使用性质", R.drawable.ic_xingshizheng_xingzhi);
                        }
                    });
                }
            };
        }

        /**
         * Editable owner row.
         */
        protected MultiTypeAdapter.TypeViewHolder buildOwen(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        owner = editable.toString();
                    }
                };
                private final int type = super.getType() - 1401121761;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("所有人");
                    EditText value = itemView.findViewById(R.id.value);
                    value.setHint("请输入所有人");
                    value.setText(owner);
                    FocusTextWatcher.setTo(mWatcher, value);
                    // Owner input allows up to 50 characters, the longest limit of these rows.
                    EditInputFactory.setMaxLength(value, 50);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }


        /**
         * Vehicle-type picker row. Its choices come from CommonView.assetsCarType.
         */
        protected MultiTypeAdapter.TypeViewHolder buildCarType(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Item> items = new ArrayList<>();
                        // Every CarTypeModel becomes an Item keyed by its id. The current
                        // carVehicleType id pre-checks the first matching entry.
                        for (CarTypeModel m : CommonView.assetsCarType(v.getContext())) {
                            items.add(new Item(m.id, m.name, false));
                        }
                        for (Item item : items) {
                            if (Objects.equals(carVehicleType.getId(), item.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }
                        new PopupRecyclerViewImpl02(v.getContext()) {
                            @Override
                            protected void onBindView(View view, int position, Item item) {
                                super.onBindView(view, position, item);
                                try {
                                    if (item.isChecked()) {
                                        ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                                    } else {
                                        ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.black));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            protected void notifyViewClick(View itemView, int position, Item item) {
                                // The tapped Item becomes carVehicleType, and its id is what gets
                                // submitted as vehicle_type.
                                carVehicleType = item;
                                notifyItemChanged(recycler, v);
                                dismiss();
                            }
                        }.show(v, items, 360);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车辆类型");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setHint("请选择");
                    value.setText(carVehicleType.getValue());
                    value.setOnClickListener(mClick);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Plate-colour picker row.
         */
        protected MultiTypeAdapter.TypeViewHolder buildCarNumColor(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ten fixed entries. The current carNumColor id pre-checks the first
                        // matching one.
                        List<Item> items = new ArrayList<>();
                        items.add(new Item("1", "蓝色", false));
                        items.add(new Item("2", "黄色", false));
                        items.add(new Item("3", "黑色", false));
                        items.add(new Item("4", "白色", false));
                        items.add(new Item("5", "绿色", false));
                        items.add(new Item("91", "农黄色", false));
                        items.add(new Item("92", "农绿色", false));
                        items.add(new Item("93", "黄绿色", false));
                        items.add(new Item("94", "渐变绿", false));
                        items.add(new Item("9", "其他", false));
                        for (Item item : items) {
                            if (Objects.equals(carNumColor.getId(), item.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }
                        new PopupRecyclerViewImpl02(v.getContext()) {
                            @Override
                            protected void onBindView(View view, int position, Item item) {
                                super.onBindView(view, position, item);
                                try {
                                    if (item.isChecked()) {
                                        ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                                    } else {
                                        ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.black));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            protected void notifyViewClick(View itemView, int position, Item item) {
                                carNumColor = item;
                                notifyItemChanged(recycler, v);
                                dismiss();
                            }
                        }.show(v, items, 260);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车牌颜色");
                    TextView value = itemView.findViewById(R.id.value);
                    value.setHint("请选择");
                    value.setText(carNumColor.getValue());
                    value.setOnClickListener(mClick);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Resets the copy-side image and both mass fields, then rebinds every row.
         */
        protected void clearXszB() {
            vehicle_license_copy_side = "";
            approved_load = "";
            gross_mass = "";
            // The empty string fails to parse, so tryAddRemoveRoad removes the road rows.
            tryAddRemoveRoad("");
            CommonView.notifyChanged(mRecycler);
        }

        /**
         * Resets every field filled from the main-side image, then rebinds every row.
         */
        protected void clearXszA() {
            vehicle_license_main_side = "";
            vehicle_type = "";
            owner = "";
            use_character = "";
            vin = "";
            register_date = "";
            issue_date = "";
            vehicle_license_issued_authority = "";
            carVehicleType = new Item("", "", false);
            // The plate is kept when it is locked, that is when auth_is_passed is 1.
            if (auth_is_passed != 1)
                licence_plate = "";
            CommonView.notifyChanged(mRecycler);
        }

        /**
         * Plate row used by Status0Fragment.convert. The value is shown as text, with the plate
         * input and clear button hidden.
         */
        protected MultiTypeAdapter.TypeViewHolder buildCarNumV2(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_20) {
                private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        licence_plate = editable.toString();
                    }
                };

                @Override
                public View generateView(ViewGroup parent) {
                    View view = super.generateView(parent);
                    View plateView = view.findViewById(R.id.plateView);
                    new PlateViewManager(getActivity(), plateView, (ViewGroup) mContainer);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);

                    ((TextView) itemView.findViewById(R.id.key)).setText("车牌号");
                    EditText value = itemView.findViewById(R.id.actualEdit);
                    value.setText(licence_plate);
                    FocusTextWatcher.setTo(mWatcher, value);
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                    TextView valueShow = itemView.findViewById(R.id.value);
                    valueShow.setVisibility(View.VISIBLE);
                    valueShow.setTextColor(getResources().getColor(R.color.color15));
                    valueShow.setText(licence_plate);
                    itemView.findViewById(R.id.plateView).setVisibility(View.GONE);
                    itemView.findViewById(R.id.clear).setVisibility(View.GONE);

                }
            };
        }

        /**
         * Editable plate row. With auth_is_passed 1 it shows the plate as text; otherwise it shows
         * the plate input. The clear button appears only while the field has focus and contains
         * text.
         */
        protected MultiTypeAdapter.TypeViewHolder buildCarNum(RecyclerView recycler) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_20) {
                private final FocusTextWatcherV2 mWatcher = new FocusTextWatcherV2() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        licence_plate = editable.toString();
                    }

                    @Override
                    protected void onFocusOrTextChanged(EditText et, CharSequence sequence, boolean focus) {
                        super.onFocusOrTextChanged(et, sequence, focus);
                        View item = getRootView(recycler, et);
                        // Example: focus with "A1" shows the clear button, while focus with empty
                        // text, or any loss of focus, hides it.
                        if (focus && !TextUtils.isEmpty(sequence)) {
                            if (item != null)
                                item.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                        } else {
                            if (item != null)
                                item.findViewById(R.id.clear).setVisibility(View.GONE);
                        }
                    }

                };
                private final View.OnClickListener mClearClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires the watcher attached in onBind, which stores an
                        // empty licence_plate.
                        View item = getRootView(recycler, v);
                        if (item != null)
                            ((EditText) item.findViewById(R.id.actualEdit)).setText("");
                    }
                };

                @Override
                public View generateView(ViewGroup parent) {
                    View view = super.generateView(parent);
                    View plateView = view.findViewById(R.id.plateView);
                    new PlateViewManager(getActivity(), plateView, (ViewGroup) mContainer);
                    return view;
                }

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车牌号");
                    EditText value = itemView.findViewById(R.id.actualEdit);
                    value.setText(licence_plate);
                    FocusTextWatcherV2.setTo(mWatcher, value);
                    // A locked plate is shown as text instead of the plate input.
                    if (auth_is_passed == 1) {
                        TextView valueShow = itemView.findViewById(R.id.value);
                        valueShow.setVisibility(View.VISIBLE);
                        valueShow.setTextColor(getResources().getColor(R.color.color15));
                        valueShow.setText(licence_plate);
                        itemView.findViewById(R.id.plateView).setVisibility(View.GONE);

                    } else {
                        TextView value2 = itemView.findViewById(R.id.value);
                        value2.setVisibility(View.GONE);
                        itemView.findViewById(R.id.plateView).setVisibility(View.VISIBLE);
                    }
                    itemView.findViewById(R.id.clear).setOnClickListener(mClearClick);
                }
            };
        }

        /**
         * Applies a main-side recognition result. It copies the text fields and resolves
         * carVehicleType from the recognised vehicle_type. It then rebinds every row and ends the
         * progress begun at upload.
         */
        protected void setClickA_Value(XszBean bean) {
            vehicle_type = bean.vehicle_type;
            owner = bean.name;
            use_character = bean.use_character;
            vin = bean.vin;
            register_date = bean.register_date;
            issue_date = bean.issue_date;
            vehicle_license_issued_authority = bean.issuing_authority;
            // bean.number replaces the plate only when it is not locked.
            if (auth_is_passed != 1) {
                //开放车牌号
                licence_plate = bean.number;
            }
            // A non-empty vehicle_type first becomes the X99 Item. The loop then replaces it with
            // the last CarTypeModel whose name equals it exactly. An empty vehicle_type leaves
            // carVehicleType unchanged.
            if (!TextUtils.isEmpty(vehicle_type)) {
                carVehicleType = new Item("X99", "其他", false);
            }
            for (CarTypeModel model : CommonView.assetsCarType(mRecycler.getContext())) {
                if (Objects.equals(model.name, vehicle_type)) {
                    carVehicleType = new Item(model.id, model.name, false);
                }
            }
            CommonView.notifyChanged(mRecycler);
            CommonView.progressEnd(getActivity());
        }

        /**
         * Editable pair of image slots. Each empty slot starts its own pick, upload and
         * recognition chain; each filled slot previews on tap and can be cleared.
         */
        protected MultiTypeAdapter.TypeViewHolder buildXsz(RecyclerView recyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_03_01) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String pic = (String) view.getTag();
                            Intent intent = new Intent(getActivity(), BigPicActivity.class);
                            intent.putExtra("pic", pic);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                private final View.OnClickListener mClearA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearXszA();
                    }
                };
                private final View.OnClickListener mClearB = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearXszB();
                    }
                };
                // Main side: progress starts once a file is chosen. The upload's URL is stored,
                // then TmsApiFactory.discernXszA reads it, and the result goes to setClickA_Value.
                private final View.OnClickListener mClickA = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoosePicActivity.start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        CommonView.progressStart(getActivity());
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                }).flatMap(new Func1<String, Observable<XszBean>>() {
                            @Override
                            public Observable<XszBean> call(String s) {
                                // Stored before recognition. If recognition fails, onError's
                                // clearXszA empties it again.
                                vehicle_license_main_side = s;
                                return TmsApiFactory.discernXszA(v.getContext(), vehicle_license_main_side);
                            }
                        }).subscribe(new Observer<XszBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure in the upload or the recognition resets every
                                // main-side field, including values that were there before this
                                // attempt.
                                clearXszA();

                                CommonView.progressEnd(getActivity());
                            }

                            @Override
                            public void onNext(XszBean bean) {
                                setClickA_Value(bean);
                            }
                        });
                    }
                };
                // Copy side: the URL is stored, then TmsApiFactory.discernXszB reads it. This
                // chain does not start the progress indicator; it ends it in onCompleted or
                // onError.
                private final View.OnClickListener mClickB = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoosePicActivity.start(v.getContext())
                                .flatMap(new Func1<File, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(File file) {
                                        return TmsApiFactory.uploadImage(v.getContext(), file);
                                    }
                                }).flatMap(new Func1<String, Observable<XszBean>>() {
                            @Override
                            public Observable<XszBean> call(String s) {
                                vehicle_license_copy_side = s;
                                return TmsApiFactory.discernXszB(v.getContext(), vehicle_license_copy_side);
                            }
                        }).subscribe(new Observer<XszBean>() {
                            @Override
                            public void onCompleted() {
                                CommonView.progressEnd(getActivity());
                            }

                            @Override
                            public void onError(Throwable e) {
                                clearXszB();
                                try {
                                    removeRoad();
                                } catch (NumberFormatException exception) {

                                }
                                CommonView.progressEnd(getActivity());
                            }

                            @Override
                            public void onNext(XszBean bean) {
                                // Strips the "kg" suffix, so "4995kg" becomes "4995".
                                // bean.approved_load and bean.gross_mass must be non-null. The
                                // stripped gross mass then decides the road rows: "4995" adds them
                                // and "4490" removes them.
                                approved_load = bean.approved_load.replace("kg", "");
                                gross_mass = bean.gross_mass.replace("kg", "");
                                tryAddRemoveRoad(gross_mass);
                                CommonView.notifyChanged(recyclerView);
                            }
                        });
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    {
                        ImageView imageA = itemView.findViewById(R.id.imageA);
                        View clearA = itemView.findViewById(R.id.clearA);
                        // When slot A is empty, a tap starts capture and the clear button is
                        // hidden. When it is set, a tap previews through the tag and the clear
                        // button runs clearXszA.
                        if (TextUtils.isEmpty(vehicle_license_main_side)) {
                            imageA.setOnClickListener(mClickA);
                            clearA.setVisibility(View.GONE);
                            imageA.setImageResource(R.drawable.ic_logo_xsz_a);
                        } else {
                            Glide.with(imageA).load(vehicle_license_main_side).apply(CommonView.requestOptions00).into(imageA);
                            imageA.setTag(vehicle_license_main_side);
                            imageA.setOnClickListener(mClick);
                            clearA.setOnClickListener(mClearA);
                            clearA.setVisibility(View.VISIBLE);
                        }
                    }
                    {
                        ImageView imageB = itemView.findViewById(R.id.imageB);
                        View clearB = itemView.findViewById(R.id.clearB);
                        // Slot B follows the same pattern, with clearXszB behind its clear button.
                        if (TextUtils.isEmpty(vehicle_license_copy_side)) {
                            imageB.setOnClickListener(mClickB);
                            clearB.setVisibility(View.GONE);
                            imageB.setImageResource(R.drawable.ic_logo_xsz_b);
                        } else {
                            Glide.with(imageB).load(vehicle_license_copy_side).apply(CommonView.requestOptions00).into(imageB);
                            imageB.setTag(vehicle_license_copy_side);
                            imageB.setOnClickListener(mClick);
                            clearB.setOnClickListener(mClearB);
                            clearB.setVisibility(View.VISIBLE);
                        }
                    }
                    ((TextView) itemView.findViewById(R.id.tagA)).setText("行驶证主页");
                    ((TextView) itemView.findViewById(R.id.tagB)).setText("行驶证副页");
                    // Both image stars follow the category, like the other rows.
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.star2).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                        itemView.findViewById(R.id.star2).setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        /**
         * Category picker row. A selection changes both the required stars and the validation
         * path.
         */
        protected MultiTypeAdapter.TypeViewHolder buildPersonType(RecyclerView recyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_6) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        List<Item> items = new ArrayList<>();
                        items.add(new Item("0", "社会车辆", false));
                        items.add(new Item("1", "内部车辆", false));
                        for (Item item : items) {
                            if (Objects.equals(vehicle_category_type, item.getId())) {
                                item.setChecked(true);
                                break;
                            }
                        }
                        // BottomChoice returns an Observable that emits the chosen Item. Errors
                        // are ignored.
                        BottomChoice.show(getFragmentManager(), items).subscribe(new Observer<Item>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Item item) {
                                // Sets vehicle_category_type and carType together, which keeps the
                                // star display and generateParams in agreement.
                                vehicle_category_type = item.getId();
                                carType = item;
                                CommonView.notifyChanged(mRecycler);
                            }
                        });
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView.findViewById(R.id.key)).setText("车辆性质");
                    ((TextView) itemView.findViewById(R.id.value)).setText(carType.getValue());
                    // The whole row opens the picker. The read-only version sets no click.
                    itemView.setOnClickListener(mClick);
                }
            };
        }

        /**
         * Top section header. The root of common_recycler_item_0 must be a TextView.
         */
        protected MultiTypeAdapter.TypeViewHolder buildTitle() {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_0) {

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int type) {
                    super.onBind(holder, itemView, position, type);
                    ((TextView) itemView).setText("车辆基本信息");
                }

            };
        }
    }


}
