/*
 * Shows a read-only detail list for one customer record. start stores the record and the
 * type-specific labels in a Model from LifecycleModel and launches the activity. onCreate reads
 * that Model, and initViewAction turns the record into label/value pairs and then into one adapter
 * row per pair. Empty fields are left out, so the number of rows varies with the record.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;

import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomerDetailActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * customerType 0 selects the sender title and labels, and any other value selects the receiver
     * ones. The record is stored as given and read only when the activity builds its rows.
     */
    public static void start(Context context, UserAddressModel model, int customerType) {
        Model m = LifecycleModel.getInstance(Model.class);

        m.data = model;

        if (customerType == 0) {
            m.title = "发货人详情";
            m.person = "发货人";
            m.address = "发货地址";
        } else {
            m.title = "收货人详情";
            m.person = "收货人";
            m.address = "收货地址";
        }

        context.startActivity(new Intent(context, CustomerDetailActivity.class));
    }

    private Model mModel;
    private RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = LifecycleModel.getInstance(Model.class, this);

        initView();
        initViewAction();
    }

    @Override
    public int getResId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.recycler);
    }

    private void initViewAction() {
        getCenter_txt().setText(mModel.title);
        showTitleDivider();
        getCenter_txt().requestFocus();

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // The inner convert flattens the record into pairs, and the outer one wraps each pair in a
        // row holder. A null record gives an empty list, and the screen shows no rows.
        mRecycler.setAdapter(new MultiTypeAdapter(convert(convert(mModel.data))));
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert(List<Pair<String, String>> data) {
        List<MultiTypeAdapter.TypeViewHolder> holders = new ArrayList<>();
        for (Pair<String, String> pair : data) {
            holders.add(build(pair));
        }
        return holders;
    }

    /**
     * Each holder carries its own pair, so onBind needs no position lookup; the key and value go
     * straight to the two text views.
     */
    private MultiTypeAdapter.TypeViewHolder build(Pair<String, String> pair) {
        return new MultiTypeAdapter.DataViewHolder<Pair<String, String>>(R.layout.activity_customer_detail_item, pair) {
            @Override
            protected void onBind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, int position, int total) {
                Pair<String, String> element = getElement();

                ((TextView) view.findViewById(R.id.key)).setText(element.first);
                ((TextView) view.findViewById(R.id.value)).setText(element.second);
            }
        };
    }


    /**
     * Adds a pair only for non-empty fields, in the fixed order name, mobile, settlement, address,
     * company, coordinate status, creation time. For example, a record with only name and mobile
     * set yields two rows, the first labelled with mModel.person.
     */
    private List<Pair<String, String>> convert(UserAddressModel data) {
        if (data == null) {
            return new ArrayList<>();
        }

        List<Pair<String, String>> pairs = new ArrayList<>();

        String name = data.getName();
        if (!TextUtils.isEmpty(name)) {
            pairs.add(new Pair<>(mModel.person, name));
        }
        String mobile = data.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            pairs.add(new Pair<>("手机号", mobile));
        }
        // check_mode values "1" to "4" each map to a settlement label; any other non-empty value
        // adds no settlement row.
        String check_mode = data.getCheck_mode();
        if (!TextUtils.isEmpty(check_mode)) {
            if (Objects.equals("1", check_mode)) {
                pairs.add(new Pair<>("结算方式", "现付"));
            } else if (Objects.equals("2", check_mode)) {
                pairs.add(new Pair<>("结算方式", "到付"));
            } else if (Objects.equals("3", check_mode)) {
                pairs.add(new Pair<>("结算方式", "回付"));
            } else if (Objects.equals("4", check_mode)) {
                pairs.add(new Pair<>("结算方式", "月结"));
            }
        }
        String address = data.getAddress();
        if (!TextUtils.isEmpty(address)) {
            pairs.add(new Pair<>(mModel.address, address));
        }
        String company_name = data.getCompany_name();
        if (!TextUtils.isEmpty(company_name)) {
            pairs.add(new Pair<>("组织机构", company_name));
        }
        String status = data.getStatusStr();
        if (!TextUtils.isEmpty(status)) {
            pairs.add(new Pair<>("坐标完善状态", status));
        }
        String created = data.getCreated();
        if (!TextUtils.isEmpty(created)) {
            pairs.add(new Pair<>("创建时间", created));
        }
        return pairs;
    }

    /**
     * Passes the record and labels from start to the activity instance, which reads them in
     * onCreate.
     */
    public static class Model extends LifecycleModel.ModelWithLife<CustomerDetailActivity> {

        private UserAddressModel data;

        private String title;
        private String person;
        private String address;
    }
}
