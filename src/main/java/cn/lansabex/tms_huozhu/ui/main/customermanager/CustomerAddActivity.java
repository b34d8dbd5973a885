/*
 * Presents a form for adding a customer contact, with name, phone, a settlement-method row for
 * type 0, and an address, and submits it to the server. A caller invokes start, which fills a
 * shared Model with the customer type and its labels, launches the activity and returns the
 * Model's observable. onCreate reads that Model back through LifecycleModel. Each form row is a
 * MultiTypeAdapter holder that writes edits into mUiData and reads them back on bind. The confirm
 * button validates mUiData and calls addAddress for type 0 or addConsignee otherwise; on success,
 * finishSave signals the caller's observable and closes the screen.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class CustomerAddActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * State filled by start: the customer type, the three labels reused in rows and messages, and
     * the container behind the observable that start returns.
     */
    private Model mModel;
    private RecyclerView mRecycler;
    private TextView mConfirm;

    /**
     * Type 0 selects the sender labels, a settlement row and the addAddress call; any other value
     * selects the receiver labels and addConsignee. The returned observable is signalled only from
     * finishSave after a successful save, so leaving without saving emits nothing from this class.
     */
    public static Observable<?> start(Context context, int type) {
        Model model = LifecycleModel.getInstance(Model.class);
        model.customerType = type;

        if (type == 0) {
            model.title = "新增发货人";
            model.person = "发货人";
            model.address = "发货地址";
        } else {
            model.title = "新增收货人";
            model.person = "收货人";
            model.address = "收货地址";
        }

        // The Model is filled before the activity starts because onCreate and initViewAction read
        // title, person, address and customerType from it straight away.
        context.startActivity(new Intent(context, CustomerAddActivity.class));
        return model.mContainer.getObservable();
    }

    /**
     * Form values collected from the rows: name and phone from text watchers, address from the
     * picker callback, receiveMoneySet from the settlement dialog. The confirm handler reads only
     * this object, never the views.
     */
    private final UiData mUiData = new UiData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetches the Model that start populated; the title, labels and type used below all come
        // from it.
        mModel = LifecycleModel.getInstance(Model.class, this);

        initView();
        initViewAction();
    }

    @Override
    public int getResId() {
        return R.layout.activity_customer_add;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.recycler);
        mConfirm = findViewById(R.id.confirm);
    }

    private void initViewAction() {
        getCenter_txt().setText(mModel.title);
        showTitleDivider();
        getCenter_txt().requestFocus();

        // Type 0 preselects settlement value "1", so the settlement row starts with a choice and
        // addAddress gets a value even if the dialog is never opened.
        if (mModel.customerType == 0) {
            mUiData.receiveMoneySet = "1";
        }

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are built once, and build decides from the type whether the settlement row is
        // included.
        mRecycler.setAdapter(new MultiTypeAdapter(build()));

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: empty name, empty
                // phone, missing address, then name format, then phone format. For example, a
                // filled but invalid name with an empty phone shows only the phone prompt.
                String name = mUiData.name;
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(v.getContext(), "请输入" + mModel.person);
                    return;
                }
                String phone = mUiData.phone;
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(v.getContext(), "请输入手机号");
                    return;
                }

                // address stays null until the picker callback in buildAddress creates it, so this
                // guard also protects the address field reads in both API calls below.
                if (mUiData.address == null) {
                    ToastUtils.showShort(v.getContext(), "请添加" + mModel.address);
                    return;
                }

                if (!CommonView.testChinaName(name)) {
                    ToastUtils.showShort(v.getContext(), mModel.person + "姓名格式有误");
                    return;
                }

                if (!StringUtils.isMobileNumber(phone)) {
                    ToastUtils.showShort(v.getContext(), "手机号格式不正确");
                    return;
                }

                // Only type 0 sends receiveMoneySet; the consignee call takes the same fields
                // without it.
                if (mModel.customerType == 0) {
                    onProgressStart();
                    TmsApiFactory.addAddress(v.getContext(),
                            mUiData.name,
                            mUiData.phone,
                            mUiData.address.address,
                            mUiData.address.lat,
                            mUiData.address.lng,
                            mUiData.address.area,
                            mUiData.address.adcode,
                            mUiData.receiveMoneySet).subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only the progress indicator ends; the form stays open
                            // with its values, and confirm can be pressed again.
                            onProgressEnd();
                        }

                        @Override
                        public void onNext(Object o) {
                            onProgressEnd();
                            // The clicked view is passed on so finishSave can post the delayed
                            // finish on it.
                            finishSave(v);
                        }
                    });
                } else {
                    onProgressStart();
                    TmsApiFactory.addConsignee(v.getContext(),
                            mUiData.name,
                            mUiData.phone,
                            mUiData.address.address,
                            mUiData.address.lat,
                            mUiData.address.lng,
                            mUiData.address.area,
                            mUiData.address.adcode).subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            onProgressEnd();
                        }

                        @Override
                        public void onNext(Object o) {
                            onProgressEnd();
                            finishSave(v);
                        }
                    });
                }
            }
        });
    }

    /**
     * Emits an empty string to the observable handed out by start and then completes it, so a
     * subscriber learns of the save once. The activity closes 500 ms later through a runnable
     * posted on the given view, after the success toast has been shown.
     */
    private void finishSave(View view) {
        ToastUtils.showShort(context, "保存成功");
        mModel.mContainer.getSubscriber().onNext("");
        mModel.mContainer.getSubscriber().onCompleted();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Row order is name, phone, settlement (type 0 only), then address, which gives four holders
     * for type 0 and three otherwise.
     */
    private List<MultiTypeAdapter.TypeViewHolder> build() {
        List<MultiTypeAdapter.TypeViewHolder> holders = new ArrayList<>();
        holders.add(buildName());
        holders.add(buildPhone());
        if (mModel.customerType == 0) {
            holders.add(buildReceiveMoney());
        }
        holders.add(buildAddress());
        return holders;
    }

    private MultiTypeAdapter.TypeViewHolder buildAddress() {
        int customerType = mModel.customerType;

        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_key_value_star_lines) {
            @Override
            public View generateView(@NonNull ViewGroup parent) {
                View view = super.generateView(parent);
                ((TextView) view.findViewById(R.id.value)).setHint("去添加");
                return view;
            }

            // Created once per holder and reattached on every bind.
            private final View.OnClickListener mClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker receives mUiData and the customer type. Each result replaces
                    // mUiData.address with a new ValueAddress filled from the result's address,
                    // coordinates, area and adcode. Errors are ignored, so an earlier address
                    // stays in place.
                    ChooseAddressActivity
                            .start(v.getContext(), mUiData, mModel.customerType)
                            .subscribe(new Observer<SelectAddressActivity.Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(SelectAddressActivity.Result result) {
                                    mUiData.address = new CustomerEditActivity.ValueAddress();
                                    mUiData.address.address = result.getAddress();
                                    mUiData.address.lat = result.getLatLng().latitude;
                                    mUiData.address.lng = result.getLatLng().longitude;
                                    mUiData.address.area = result.getArea();
                                    mUiData.address.adcode = result.getAdCode();

                                    // Rebinding this row makes onBind show the new address text.
                                    notifyItemChanged(mRecycler, v);
                                }
                            });
                }
            };

            @Override
            protected void onBind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, int position, int total) {
                super.onBind(viewHolder, view, position, total);

                ((TextView) view.findViewById(R.id.key)).setText(mModel.address);
                TextView value = view.findViewById(R.id.value);
                // With no address yet, the value view keeps the hint set in generateView.
                if (mUiData.address != null) {
                    value.setText(mUiData.address.address);
                }

                view.setOnClickListener(mClick);
            }
        };
    }

    /**
     * Tapping the row builds the choice list from PaySettlementTypeModel(0), marks the current
     * receiveMoneySet as checked and shows a bottom dialog. The chosen id is stored and the row is
     * rebound so that onBind displays it through getReceiveMoneySetStr.
     */
    private MultiTypeAdapter.TypeViewHolder buildReceiveMoney() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_key_value_no_star) {
            private final View.OnClickListener mClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomDialogUtil.CheckModel model = BottomDialogUtil.PaySettlementTypeModel(0);
                    BottomDialogUtil.check(model, mUiData.receiveMoneySet);

                    BottomDialogUtil.showBottomDialog(CustomerAddActivity.this.context, model, new BottomDialogUtil.CallBack() {
                        @Override
                        public void checkedId(String id, String oName, BottomSheetDialog dialog) {
                            mUiData.receiveMoneySet = id;

                            notifyItemChanged(mRecycler, v);
                        }
                    });
                }
            };

            @Override
            protected void onBind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, int position, int total) {
                super.onBind(viewHolder, view, position, total);

                ((TextView) view.findViewById(R.id.key)).setText("结算方式");
                ((TextView) view.findViewById(R.id.value)).setText(mUiData.getReceiveMoneySetStr());

                view.setOnClickListener(mClick);
            }
        };
    }

    /**
     * The watcher copies each text change into mUiData.phone, and onBind restores the stored value
     * so the row shows it again after a rebind.
     */
    private MultiTypeAdapter.TypeViewHolder buildPhone() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_edit_phone_star_v2) {
            @Override
            public View generateView(@NonNull ViewGroup parent) {
                View view = super.generateView(parent);
                ((android.widget.EditText) view.findViewById(R.id.value)).setHint("请输入" + mModel.person + "手机号");
                return view;
            }

            private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    mUiData.phone = s.toString();
                }
            };

            @Override
            protected void onBind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, int position, int total) {
                super.onBind(viewHolder, view, position, total);

                ((TextView) view.findViewById(R.id.key)).setText("手机号");
                android.widget.EditText value = view.findViewById(R.id.value);
                value.setText(mUiData.phone);
                FocusTextWatcher.setTo(mWatcher, value);
            }
        };
    }

    /**
     * generateView attaches CommonView's Chinese input filter, and the confirm handler later
     * checks the stored name with testChinaName as well.
     */
    private MultiTypeAdapter.TypeViewHolder buildName() {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_edit_name_star_v2) {
            @Override
            public View generateView(@NonNull ViewGroup parent) {
                View view = super.generateView(parent);
                android.widget.EditText value = view.findViewById(R.id.value);
                CommonView.chineseInputFilter(value);
                value.setHint("请输入" + mModel.person + "姓名");
                return view;
            }

            private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    mUiData.name = s.toString();
                }
            };

            @Override
            protected void onBind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, int position, int total) {
                super.onBind(viewHolder, view, position, total);

                ((TextView) view.findViewById(R.id.key)).setText(mModel.person);
                android.widget.EditText value = view.findViewById(R.id.value);
                value.setText(mUiData.name);
                FocusTextWatcher.setTo(mWatcher, value);
            }
        };
    }

    /**
     * Carries launch arguments from start to the created activity: the customer type, the screen
     * title, and the person and address labels reused in hints and toasts. mContainer supplies the
     * observable returned by start.
     */
    public static class Model extends LifecycleModel.ModelWithLife<CustomerAddActivity> {

        private int customerType;
        private String title;
        private String person;
        private String address;

        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();
    }

    /**
     * Declares no members; name, phone, address and receiveMoneySet come from
     * CustomerEditActivity.UiData.
     */
    public static class UiData extends CustomerEditActivity.UiData {

    }
}
