/*
 * Shows a customer's order-lookup link and password for one id, and lets the user copy both to the
 * clipboard. The static start method writes the id into a Model obtained from LifecycleModel
 * before launching the activity. onCreate fetches the Model again, passing the activity, and
 * getData sends its id to the server. The returned bean is kept in mData and shown as two list
 * rows, link first and code second. The confirm button copies from mData.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.CustomerSignLinkBean;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;

import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CustomerQueryOrderActivity extends BaseActivity<BasePresenter<?>> {
    private RecyclerView mRecycler;
    private TextView mConfirm;
    private Model mModel;
    /**
     * Null until the request delivers a bean. The confirm button checks it before copying.
     */
    private CustomerSignLinkBean mData;

    /**
     * No Intent extras are used, so onCreate gets the id only through the Model written here.
     */
    public static void start(Context context, String id) {
        Model instance = LifecycleModel.getInstance(Model.class);
        instance.id = id;
        context.startActivity(new Intent(context, CustomerQueryOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the Model that start filled. getData sends mModel.id with the request.
        mModel = LifecycleModel.getInstance(Model.class, this);
        initView();
        initViewAction();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.recycler);
        mConfirm = findViewById(R.id.confirm);
    }

    private void initViewAction() {
        getCenter_txt().setText("客户查单");
        showTitleDivider();
        getCenter_txt().requestFocus();
        CommonView.setStatusBarHeight(findViewById(R.id.statusBar));
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is posted to the RecyclerView's message queue, so it runs after setup has
        // finished and the list is attached.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the request has delivered does nothing.
                if (mData == null) {
                    return;
                }
                // Both values go into one clipboard text as two labelled lines, link then code.
                // String.format prints a null field as the text null.
                String format = String.format("地址：%s\n密码：%s", mData.link, mData.code);
                CommonView.copyToClipBoard(view.getContext(), "queryCustomeroOrder", format);
                ToastUtils.showShort(view.getContext(), "复制成功");
            }
        });
    }

    private void getData() {
        TmsApiFactory
                .customerSignLink(this, mModel.id)
                .subscribe(new Observer<CustomerSignLinkBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CustomerSignLinkBean customerSignLinkBean) {
                        // Each onNext replaces mData, so a later copy uses the newest bean.
                        // Completion and errors leave the screen as it is.
                        mData = customerSignLinkBean;
                        setUpUi();
                    }
                });
    }

    private void setUpUi() {
        // Each delivery sets a fresh adapter holding the two rows built by convert.
        mRecycler.setAdapter(new MultiTypeAdapter(convert(mData)));
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert(CustomerSignLinkBean data) {
        // The order of the adds is the display order: the link row is at position 0 and the
        // password row at position 1.
        List<MultiTypeAdapter.TypeViewHolder> holders = new ArrayList<>();
        holders.add(buildLink(data));
        holders.add(buildCode(data));
        return holders;
    }

    /**
     * Binds the password row. The bean is captured when the row is built, so showing newer data
     * needs a new adapter.
     */
    private MultiTypeAdapter.TypeViewHolder buildCode(CustomerSignLinkBean data) {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_customer_query_order_item) {
            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int viewType) {
                super.onBind(holder, itemView, position, viewType);
                ((TextView) itemView.findViewById(R.id.title)).setText("查单密码");
                ((TextView) itemView.findViewById(R.id.value)).setText(data.code);
            }
        };
    }

    /**
     * Binds the link row from the captured bean, using the same item layout as the password row.
     */
    private MultiTypeAdapter.TypeViewHolder buildLink(CustomerSignLinkBean data) {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.activity_customer_query_order_item) {
            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int viewType) {
                super.onBind(holder, itemView, position, viewType);
                ((TextView) itemView.findViewById(R.id.title)).setText("查单地址");
                ((TextView) itemView.findViewById(R.id.value)).setText(data.link);
            }
        };
    }

    @Override
    public int getResId() {
        return R.layout.activity_customer_query_order;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    /**
     * Carries the id from start to onCreate. The private id is reachable because Model is nested
     * in the activity.
     */
    public static class Model extends LifecycleModel.ModelWithLife<CustomerQueryOrderActivity> {
        private String id;
    }


}
