/*
 * Lets the user edit one saved shipper or consignee record. start stores the record and its labels
 * in a LifecycleModel and launches the activity. onCreate reads that model back, copies the record
 * into a mutable UiData, and builds RecyclerView rows whose binders both show and update that
 * UiData. Text watchers, the address picker and the settlement dialog write into UiData. The
 * confirm button checks it and calls one of two TmsApiFactory methods; on success finishSave
 * signals the caller through the model's ObservableContainer and closes the screen a second later.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;

import com.amap.api.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Observer;

public class CustomerEditActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * Intent extra that carries customerType; onCreate reads it with a default of 0, so a launch
     * without the extra behaves as the shipper form.
     */
    private static final String key_index = "key_index";//0发货人，1收货人

    /**
     * Fills the shared Model before the activity starts, because onCreate reads title, labels and
     * data back through LifecycleModel instead of from the Intent. A customerType of 0 means
     * shipper, and any other value means consignee. The returned Observable emits one "" and then
     * completes after a successful save. It emits nothing if the user leaves without saving.
     */
    public static Observable<?> start(Context context, UserAddressModel data, int customerType) {
        Model model = LifecycleModel.getInstance(CustomerEditActivity.Model.class);
        model.data = data;
        model.customerType = customerType;
        if (customerType == 0) {
            model.title = "编辑发货人";
            model.person = "发货人";
            model.address = "发货地址";
        } else {
            model.title = "编辑收货人";
            model.person = "收货人";
            model.address = "收货地址";
        }
        Intent intent = new Intent(context, CustomerEditActivity.class);
        intent.putExtra(key_index, customerType);
        context.startActivity(intent);
        // The observable is returned before the activity has been created, so the only emission a
        // subscriber sees is the one finishSave pushes into the same container.
        return model.mContainer.getObservable();
    }

    /**
     * Holds the title, labels, original record and result container that start filled in;
     * mModel.data itself is read again only for its id when saving.
     */
    private CustomerEditActivity.Model mModel;
    private RecyclerView mRecycler;
    private TextView mConfirm;
    /**
     * Working copy of the record that every row reads on bind and writes on edit; the confirm
     * handler validates and sends these values, not the views' contents.
     */
    private CustomerEditActivity.UiData mUiData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike start, this lookup passes the activity, and all labels and data below are read
        // from the returned object rather than from the Intent.
        mModel = LifecycleModel.getInstance(CustomerEditActivity.Model.class, this);
        int customerType = getIntent().getIntExtra(key_index, 0);
        initView();
        initViewAction(customerType);
    }

    private void initViewAction(int customerType) {
        getCenter_txt().setText(mModel.title);
        showTitleDivider();
        getCenter_txt().requestFocus();
        // mUiData must exist before the row list is built, since convert(customerType) checks its
        // status and every row binds from it.
        mUiData = convert(mModel.data);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(new MultiTypeAdapter(convert(customerType)));
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in a fixed order: empty name, empty phone, missing coordinates, name
                // format, phone format. The first failure shows a toast and returns before any
                // progress indicator or network call starts.
                String name = mUiData.name;
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(v.getContext(), "请输入" + mModel.person);
                    return;
                }
                String mobile = mUiData.phone;
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(v.getContext(), "请输入手机号");
                    return;
                }
                // isImport is true when either coordinate is 0, e.g. a record with lat 31.2 and
                // lng 0 is stopped here with the add-address prompt.
                if (mUiData.address.isImport()) {
                    ToastUtils.showShort(v.getContext(), "请添加" + mModel.address);
                    return;
                }
                if (!CommonView.testChinaName(name)) {
                    ToastUtils.showShort(v.getContext(), mModel.person + "姓名格式有误");
                    return;
                }
                if (!StringUtils.isMobileNumber(mobile)) {
                    ToastUtils.showShort(v.getContext(), "手机号格式不正确");
                    return;
                }
                // Progress starts only after every check passes and is ended either in onError or
                // in finishSave.
                onProgressStart();
                // Only the shipper call sends the settlement mode, which matches that row
                // appearing only when customerType is 0.
                if (customerType == 0) {
                    TmsApiFactory.editAddress(v.getContext(), mModel.data.getId(), mUiData.name, mUiData.phone, mUiData.address.address, mUiData.address.lat
                            , mUiData.address.lng, mUiData.address.area, mUiData.address.adcode, mUiData.receiveMoneySet).subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only the progress indicator is cleared; the container is
                            // not signalled, so the caller's observable stays open and the user
                            // can press confirm again.
                            onProgressEnd();
                        }

                        @Override
                        public void onNext(Object o) {
                            finishSave(v);
                        }
                    });
                } else {
                    TmsApiFactory.editConsignee(v.getContext(), mModel.data.getId(), mUiData.name, mUiData.phone, mUiData.address.address, mUiData.address.lat
                            , mUiData.address.lng, mUiData.address.area, mUiData.address.adcode).subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            onProgressEnd();
                        }

                        @Override
                        public void onNext(Object o) {
                            finishSave(v);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the first onNext from either save call: it emits "" and then completes the
     * container, so the caller is told before the screen closes, and finish is posted on the
     * clicked view 1000 ms later.
     */
    private void finishSave(View v) {
        onProgressEnd();
        ToastUtils.showShort(context, "保存成功");
        mModel.mContainer.getSubscriber().onNext("");
        mModel.mContainer.getSubscriber().onCompleted();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerEditActivity.this.finish();
            }
        }, 1000);
    }


    /**
     * Copies the server record field by field into a new UiData. lat and lng arrive as strings and
     * go through Double.parseDouble, so they must hold numeric text, since null or non-numeric
     * values throw here before any row is built.
     */
    private CustomerEditActivity.UiData convert(UserAddressModel data) {
        CustomerEditActivity.UiData uiData = new CustomerEditActivity.UiData();
        uiData.name = data.getName();
        uiData.phone = data.getMobile();
        uiData.receiveMoneySet = data.getCheck_mode();
        uiData.address = new CustomerEditActivity.ValueAddress();
        uiData.address.address = data.getAddress();
        uiData.address.lat = Double.parseDouble(data.getLat());
        uiData.address.lng = Double.parseDouble(data.getLng());
        uiData.address.area = data.getArea();
        uiData.address.adcode = data.getAdcode();
        uiData.status = data.getStatus();
        return uiData;
    }

    /**
     * Row order is name, phone, settlement (shipper only), address, then a notice (status "1"
     * only). For example, a consignee record with status "1" gives four rows: name, phone,
     * address, notice.
     */
    private List<MultiTypeAdapter.TypeViewHolder> convert(int customerType) {
        List<MultiTypeAdapter.TypeViewHolder> vhs = new ArrayList<>();
        vhs.add(buildName());
        vhs.add(buildPhone());
        if (customerType == 0) {
            vhs.add(buildReceiveMoney());
        }
        vhs.add(buildAddress());
        if (mUiData.isStatus1()) {
            vhs.add(buildNotify());
        }
        return vhs;
    }


    /**
     * Fixed text row with no input; it appears only when isStatus1 is true and asks the user to
     * pick the location on the map.
     */
    private MultiTypeAdapter.TypeViewHolder buildNotify() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_notify) {
            @Override
            protected void onBind(RecyclerView.ViewHolder viewHolder, View itemView, int position, int lastPosition) {
                super.onBind(viewHolder, itemView, position, lastPosition);
                TextView text = itemView.findViewById(R.id.text);
                text.setText("坐标地址待完善，请进行地图选点完善该地址");
            }
        };

    }


    private MultiTypeAdapter.TypeViewHolder buildAddress() {
        // Copied into a final local so the click listener below can pass it to
        // ChooseAddressActivity.
        final int customerType = mModel.customerType;
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_key_value_star_lines) {

            private final View.OnClickListener mClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker with the current UiData and customerType; errors are
                    // ignored, so a failed pick leaves the stored address unchanged.
                    ChooseAddressActivity.start(v.getContext(), mUiData, customerType).subscribe(new Observer<SelectAddressActivity.Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SelectAddressActivity.Result result) {
                            // The picked result overwrites all five address fields together, so a
                            // non-zero picked location also clears the isImport condition the
                            // confirm handler checks.
                            mUiData.address.address = result.getAddress();
                            mUiData.address.lat = result.getLatLng().latitude;
                            mUiData.address.lng = result.getLatLng().longitude;
                            mUiData.address.area = result.getArea();
                            mUiData.address.adcode = result.getAdCode();
                            // Rebinds the row that holds the clicked view, so onBind redraws it
                            // with the new address text.
                            notifyItemChanged(mRecycler, v);
                        }
                    });
                }
            };

            @Override
            protected void onBind(RecyclerView.ViewHolder viewHolder, View itemView, int position, int lastPosition) {
                super.onBind(viewHolder, itemView, position, lastPosition);
                TextView key = itemView.findViewById(R.id.key);
                key.setText(mModel.address);
                TextView value = itemView.findViewById(R.id.value);
                value.setText(mUiData.address.address);
                // The listener is created once per holder object and reattached on every bind, so
                // a recycled row view always points at the current handler.
                itemView.setOnClickListener(mClick);
            }
        };
    }

    private MultiTypeAdapter.TypeViewHolder buildReceiveMoney() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_key_value_no_star) {
            private final View.OnClickListener mClick = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Builds the settlement option list, marks the current receiveMoneySet code as
                    // checked, then shows it as a bottom sheet; the callback stores the chosen id
                    // and rebinds this row.
                    BottomDialogUtil.CheckModel model = BottomDialogUtil.PaySettlementTypeModel(0);
                    BottomDialogUtil.check(model, mUiData.receiveMoneySet);
                    BottomDialogUtil.showBottomDialog(CustomerEditActivity.this.context, model, new BottomDialogUtil.CallBack() {
                        @Override
                        public void checkedId(String id, String nameStr, BottomSheetDialog dialog) {
                            mUiData.receiveMoneySet = id;
                            notifyItemChanged(mRecycler, v);
                        }
                    });
                }
            };


            @Override
            protected void onBind(RecyclerView.ViewHolder viewHolder, View itemView, int position, int lastPosition) {
                super.onBind(viewHolder, itemView, position, lastPosition);
                TextView key = itemView.findViewById(R.id.key);
                key.setText("结算方式");
                TextView value = itemView.findViewById(R.id.value);
                // Shows a label rather than the raw code; a code outside "1" to "4" shows as empty
                // text.
                value.setText(mUiData.getReceiveMoneySetStr());
                itemView.setOnClickListener(mClick);
            }
        };
    }


    private MultiTypeAdapter.TypeViewHolder buildPhone() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_edit_phone_star) {

            // Each edit is written straight into mUiData.phone, so the confirm handler sees the
            // latest text without reading the EditText.
            private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    mUiData.phone = s.toString();
                }
            };

            @Override
            protected void onBind(RecyclerView.ViewHolder viewHolder, View itemView, int position, int lastPosition) {
                super.onBind(viewHolder, itemView, position, lastPosition);
                TextView key = itemView.findViewById(R.id.key);
                key.setText("手机号");
                EditText value = itemView.findViewById(R.id.value);
                value.setText(mUiData.phone);
                // Attaches this holder's watcher to the EditText just filled with the stored
                // phone, via FocusTextWatcher.setTo.
                FocusTextWatcher.setTo(mWatcher, value);
            }
        };
    }

    private MultiTypeAdapter.TypeViewHolder buildName() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_edit_name_star) {
            @Override
            public View generateView(ViewGroup parent) {
                // generateView runs when the row view is created, so the input filter is added
                // once per view rather than again on every bind.
                View view = super.generateView(parent);
                EditText editText = view.findViewById(R.id.value);
                CommonView.chineseInputFilter(editText);
                return view;
            }

            private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Keeps mUiData.name in step with the field; the confirm handler checks it for
                    // emptiness and then with CommonView.testChinaName.
                    mUiData.name = s.toString();
                }
            };

            @Override
            protected void onBind(RecyclerView.ViewHolder viewHolder, View itemView, int position, int lastPosition) {
                super.onBind(viewHolder, itemView, position, lastPosition);
                TextView key = itemView.findViewById(R.id.key);
                // The label comes from the model, so it reads as shipper or consignee depending on
                // the customerType given to start.
                key.setText(mModel.person);
                EditText value = itemView.findViewById(R.id.value);
                value.setText(mUiData.name);
                FocusTextWatcher.setTo(mWatcher, value);
            }
        };
    }

    @Override
    public void initView() {
        mRecycler = ((RecyclerView) findViewById(R.id.recycler));
        mConfirm = ((TextView) findViewById(R.id.confirm));
    }

    @Override
    public int getResId() {
        return R.layout.activity_customer_edit;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        // No presenter is used; all work goes through TmsApiFactory and LifecycleModel directly.
        return null;
    }


    /**
     * State passed from start to the activity. Its fields are private but readable by the
     * enclosing activity, which is the only code here that touches them.
     */
    public static class Model extends LifecycleModel.ModelWithLife<CustomerEditActivity> {

        /**
         * Created once per Model and final, so the observable returned by start and the subscriber
         * used in finishSave come from the same container.
         */
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();
        private UserAddressModel data;
        private int customerType;
        private String title;
        private String person;
        private String address;

    }


    /**
     * Address plus coordinates for one record; lat and lng default to 0, which isImport treats as
     * no location chosen.
     */
    public static class ValueAddress {

        public String address;//地址
        public double lat = 0;//纬度
        public double lng = 0;//经度
        public String area;//区域
        public String adcode;//行政编码

        /**
         * Either coordinate being exactly 0 counts as missing, e.g. lat 0 with lng 121.5 returns
         * true, while negative values count as present.
         */
        public boolean isImport() {
            return lat == 0 || lng == 0;
        }
    }

    public static class UiData {
        public String name;
        public String phone;
        public String receiveMoneySet;
        public CustomerEditActivity.ValueAddress address;
        public String status;

        /**
         * Maps settlement codes "1" to "4" to display labels; Objects.equals lets a null code fall
         * through to "" without throwing.
         */
        public String getReceiveMoneySetStr() {
            if (Objects.equals("1", receiveMoneySet)) return "现付";
            else if (Objects.equals("2", receiveMoneySet)) return "到付";
            else if (Objects.equals("3", receiveMoneySet)) return "回付";
            else if (Objects.equals("4", receiveMoneySet)) return "月结";
            return "";
        }

        /**
         * Stricter than isImport: both coordinates must be positive and address non-null, e.g. lat
         * 40.7 with lng -74.0 returns null here but passes isImport.
         */
        public LatLng getLatLng() {
            if (address != null && address.lng > 0 && address.lat > 0) {
                return new LatLng(address.lat, address.lng);
            }
            return null;
        }

        /**
         * Status "1" is the only value that makes convert(int) add the notice row.
         */
        public boolean isStatus1(){
            return Objects.equals("1",status);
        }
    }
}
