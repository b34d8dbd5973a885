/*
 * Screen for adding a vehicle: it shows a form fragment, checks the entered fields, calls the
 * save-validate API and then the add API, and passes the result back to whoever opened it. start()
 * launches the activity and returns the observable of a Model that is looked up by class. The
 * fragment later looks up the same Model class and pushes the added result into it, followed by
 * completion. A plain add finishes the activity. An error whose message contains "802" opens a
 * dialog that can submit for manual review and swap the form for an AuthFragment.
 */
package cn.lansabex.tms_huozhu.ui.main.carmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.BigPicActivity;
import cn.lansabex.tms_huozhu.model.DaoluYunShuZheng;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.ChoosePicActivity;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;

import com.bumptech.glide.Glide;

import easier.recycler.MultiTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 添加车辆
 */

public class AddCarActivity extends BaseActivity<BasePresenter<?>> {
    /**
     * Obtained with this activity passed in. changeToAuthing swaps fragments through the model's
     * mViewHost, and only while that host is non-null.
     */
    private Model mModel;

    /**
     * Callers subscribe to the returned observable to learn the outcome. Only the success paths
     * push into it: one onNext, then onCompleted. A failed add emits nothing, so a subscriber may
     * never hear back.
     */
    public static Observable<?> start(Context context) {
        Model model = LifecycleModel.getInstance(Model.class);
        context.startActivity(new Intent(context, AddCarActivity.class));
        return model.mContainer.getObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = LifecycleModel.getInstance(Model.class, this);

        initView();
        initViewAction();
    }

    private void initViewAction() {
        getCenter_txt().setText("新增车辆");
        showTitleDivider();
        getCenter_txt().requestFocus();

        // The form fragment fills R.id.container; changeFragment is also how the model later
        // replaces it with the review-pending fragment.
        changeFragment(new AddFragment());
    }

    private void changeFragment(Fragment fragment) {
        // replace() removes whichever fragment is currently in the container. commit() runs the
        // change asynchronously, not immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    @Override
    public int getResId() {
        return R.layout.activity_add_car;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        // This screen has no presenter; all work happens in the fragments and Model.
        return null;
    }

    @Override
    public void initView() {

    }

    /**
     * Holds the result channel between the launcher and the fragments. It is looked up by class,
     * so start(), onCreate and the fragment callbacks can all reach the container.
     */
    public static class Model extends LifecycleModel.ModelWithLife<AddCarActivity> {

        /**
         * Its observable side goes to the caller of start(); its subscriber side is fed by the
         * fragment once a vehicle is added.
         */
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();

        /**
         * The AuthFragment receives the filled form through copy() before it is swapped in.
         * Nothing happens if no activity host is attached.
         */
        private void changeToAuthing(AddFragment fragment) {
            if (mViewHost != null) {
                AuthFragment authFragment = new AuthFragment();
                authFragment.copy(fragment);
                mViewHost.changeFragment(authFragment);
            }
        }
    }


    /**
     * Shown after a manual-review submission succeeds; it adds nothing to Status1Fragment.
     */
    public static class AuthFragment extends CarDetailActivity.Status1Fragment {

    }

    /**
     * The editable add form. It reuses the Status0Fragment rows and fields but replaces the
     * confirm action with a submit that runs generateParams().
     */
    public static class AddFragment extends CarDetailActivity.Status0Fragment {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mConfirm.setText("提交");
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    generateParams();
                }
            });
        }


        @Override
        protected List<MultiTypeAdapter.TypeViewHolder> convert() {
            mResult = new ArrayList<>();

            mResult.add(buildTitle());


            mResult.add(buildPersonType(mRecycler));
            mResult.add(buildXsz(mRecycler));

            mResult.add(buildCarNum(mRecycler));

            mResult.add(buildCarNumColor(mRecycler));
            mResult.add(buildCarType(mRecycler));

            mResult.add(buildOwen(mRecycler));
            mResult.add(buildUse(mRecycler));
            mResult.add(buildVin(mRecycler));
            mResult.add(build_register_date(mRecycler));
            mResult.add(build_issue_date(mRecycler));
            mResult.add(build_vehicle_license_issued_authority(mRecycler));
            mResult.add(build_assets_type(mRecycler));
            mResult.add(build_approved_load(mRecycler));
            mResult.add(build_gross_mass(mRecycler));

            return mResult;
        }

        /**
         * 生成参数和检测 车辆是否有效
         */
        private void generateParams() {
            // Category "0" requires the full set of licence, plate, owner, date, energy and mass
            // fields. Any other category requires only the plate number. Checking stops at the
            // first missing value and shows a toast naming it.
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
                // Road-transport numbers are required only when the gross mass parses as an
                // integer above 4500. "5000" requires them, "4500" does not. A non-integer such as
                // "4.5" throws NumberFormatException, which is swallowed, so the extra check is
                // skipped and submission goes on.
                try {
                    int grossInt = Integer.parseInt(gross_mass);
                    if (grossInt > 4500) {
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
                if (TextUtils.isEmpty(licence_plate)) {
                    ToastUtils.showShort(getContext(), "请填写车牌号");
                    return;
                }
            }

            // Clearing drops keys left from an earlier attempt. Every key below is put whatever
            // the category, so for categories other than "0" many values may be empty.
            mParams.clear();
            mParams.put("vehicle_category_type", carType.getId());
            mParams.put("vehicle_license_main_side", vehicle_license_main_side);//车辆行驶证主页
            mParams.put("vehicle_license_copy_side", vehicle_license_copy_side);//车辆行驶证副页
            mParams.put("licence_plate", licence_plate);
            mParams.put("licence_plate_color", carNumColor.getId());
            mParams.put("vehicle_type", carVehicleType.getId());//车辆类型
            mParams.put("owner", owner);
            mParams.put("use_character", use_character);//使用性质
            mParams.put("vin", vin);//车辆识别号码
            mParams.put("register_date", register_date);
            mParams.put("issue_date", issue_date);
            mParams.put("vehicle_license_issued_authority", vehicle_license_issued_authority);
            mParams.put("assets_type", car_assets_type.getId()); //能源类型
            mParams.put("approved_load", approved_load);
            mParams.put("gross_mass", gross_mass);
            // Same threshold as the check above: the picture and the two road-transport numbers
            // are sent only when gross_mass parses to more than 4500.
            try {
                int grossInt = Integer.parseInt(gross_mass);
                if (grossInt > 4500) {
                    mParams.put("road_transport_pic", road_transport_pic);//道路运输证
                    mParams.put("road_transport_no", road_transport_no);//道路运输证
                    mParams.put("road_transport_operation_permit_no", road_transport_operation_permit_no);//道路运输证
                }
            } catch (NumberFormatException e) {

            }

            // Every terminal callback below must call progressEnd, or the progress indicator stays
            // on screen.
            CommonView.progressStart(getActivity());
            // vehicleAdd runs only after the validate call emits, and it receives the same mParams
            // map. A validate error goes straight to onError below without adding anything.
            TmsApiFactory.vehicleSaveValidate(getContext(), mParams)
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            return TmsApiFactory.vehicleAdd(getContext(), mParams);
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
                            // Only errors whose message contains "802" get the dialog, showing the
                            // text after the first colon: "802:abc" shows "abc". A null message or
                            // one with no colon throws inside the try and only prints a stack
                            // trace.
                            String message = e.getMessage();
                            try {
                                if (message.contains("802")) {
                                    final String againStr = message.split(":")[1];
                                    // The ok callback submits for manual review by calling
                                    // vehicleAdd directly, skipping validation. cancel leaves the
                                    // form as it is so the user can edit and resubmit.
                                    DiaUtils.showDia(getContext(), "温馨提示", againStr,
                                            "重新上传", "提交人工审核",
                                            new DiaUtils.CallBack() {
                                                @Override
                                                public void ok() {
                                                    CommonView.progressStart(getActivity());
                                                    TmsApiFactory.vehicleAdd(getContext(), mParams)
                                                            .subscribe(new Observer<Object>() {
                                                                @Override
                                                                public void onCompleted() {
                                                                    CommonView.progressEnd(getActivity());
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    // A failed manual submission only hides the progress
                                                                    // indicator; no message is shown and the container
                                                                    // gets nothing.
                                                                    CommonView.progressEnd(getActivity());
                                                                }

                                                                @Override
                                                                public void onNext(Object o) {
                                                                    ToastUtils.showShort(getContext(), "提交人工审核成功,请耐心等待");
                                                                    // On review submission the activity stays open: the
                                                                    // form is replaced by AuthFragment, then the result
                                                                    // and completion are sent to the caller of start().
                                                                    Model model = LifecycleModel.getInstance(Model.class);
                                                                    model.changeToAuthing(AddFragment.this);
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
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showShort(getContext(), "添加成功");
                            // Finishing is deferred 700 ms through the recycler's handler. By then
                            // the fragment may be detached, so a null activity is skipped.
                            mRecycler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }, 700);
                            // The result reaches the caller of start() right away, before the
                            // delayed finish runs.
                            Model model = LifecycleModel.getInstance(Model.class);
                            model.mContainer.getSubscriber().onNext(o);
                            model.mContainer.getSubscriber().onCompleted();
                        }
                    });


        }

        @Override
        protected MultiTypeAdapter.TypeViewHolder build_road_transport_pic(RecyclerView recyclerView) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_02_01) {
                // The picture URL is read from the image's tag, which onBind sets whenever a
                // picture exists; a failed cast or start is only logged.
                private final View.OnClickListener mClick = v -> {
                    try {
                        String pic = (String) v.getTag();
                        Intent intent = new Intent(getActivity(), BigPicActivity.class);
                        intent.putExtra("pic", pic);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                // Clears the picture and both numbers together, because the numbers are filled
                // from recognising that picture, then refreshes the list.
                private final View.OnClickListener mClearA = v -> {
                    road_transport_pic = "";
                    road_transport_no = "";
                    road_transport_operation_permit_no = "";
                    CommonView.notifyChanged(mRecycler);
                };
                // Chain: choose a file, upload it, store the returned URL, send that URL for
                // recognition, and fill both numbers from the result. The progress indicator
                // starts only once a file has been chosen.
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
                                })
                                .flatMap(new Func1<String, Observable<DaoluYunShuZheng>>() {
                                    @Override
                                    public Observable<DaoluYunShuZheng> call(String pic) {
                                        // The URL is stored before recognition runs, so a
                                        // recognition failure leaves it set until onError clears
                                        // it.
                                        road_transport_pic = pic;
                                        return TmsApiFactory.discernYsz(v.getContext(), pic);
                                    }
                                })
                                .subscribe(new Observer<DaoluYunShuZheng>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // An upload or recognition failure clears the picture and
                                        // numbers through mClearA. If the row's root view cannot
                                        // be found, nothing is cleared, but the progress indicator
                                        // is still hidden.
                                        View parent = getRootView(recyclerView, v);
                                        if (parent != null) {
                                            View clearA = parent.findViewById(R.id.clearA);
                                            mClearA.onClick(clearA);
                                        }
                                        CommonView.progressEnd(getActivity());
                                    }

                                    @Override
                                    public void onNext(DaoluYunShuZheng result) {
                                        road_transport_no = result.license_number;
                                        road_transport_operation_permit_no = result.business_certificate;
                                        CommonView.notifyChanged(mRecycler);
                                        CommonView.progressEnd(getActivity());
                                    }
                                });

                    }
                };


                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int viewType) {
                    super.onBind(holder, itemView, position, viewType);
                    ImageView imageA = itemView.findViewById(R.id.imageA);
                    View clearA = itemView.findViewById(R.id.clearA);
                    // The bound state follows road_transport_pic: empty shows the placeholder with
                    // the pick action, and otherwise the loaded picture with view and clear
                    // actions.
                    if (TextUtils.isEmpty(road_transport_pic)) {
                        imageA.setOnClickListener(mClickA);
                        clearA.setVisibility(View.GONE);
                        imageA.setImageResource(R.drawable.ic_logo_xsz_a);
                    } else {
                        Glide.with(imageA).load(road_transport_pic).apply(CommonView.requestOptions00).into(imageA);
                        imageA.setTag(road_transport_pic);
                        imageA.setOnClickListener(mClick);
                        clearA.setOnClickListener(mClearA);
                        clearA.setVisibility(View.VISIBLE);
                    }
                    TextView tagA = itemView.findViewById(R.id.tagA);
                    tagA.setText("道路运输证");
                    if (Objects.equals(vehicle_category_type, "0")) {
                        itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                    }
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
            };
        }

    }


}
