/*
 * Lists the vehicles linked to the driver whose id arrives in the "id" extra. Two permission
 * checks run independently. "vehicleRelation" shows a floating button that opens
 * DriverCarBindActivity and reloads when that screen emits. "getVehicleRelation" enables
 * pull-to-refresh and an initial auto refresh, or else inflates a no-permission stub. Each refresh
 * calls getData, which shows an empty view, the vehicle rows, or a network-error view whose retry
 * refreshes again.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.GetVehicleRelationBean;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EmptyAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class DriverCarActivity extends BaseActivity<BasePresenter<?>> {

    public static void start(Context context, String driverId) {
        Intent intent = new Intent(context, DriverCarActivity.class);
        intent.putExtra("id", driverId);
        context.startActivity(intent);
    }

    /**
     * Null when the activity is started without the "id" extra; it is passed unchanged to the bind
     * screen and to the request.
     */
    private String driver_id;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driver_id = getIntent().getStringExtra("id");
        // initView runs first because initViewAction and getData use mRecycler and mRefresh.
        initView();
        initViewAction();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.recycler);
        mRefresh = findViewById(R.id.refresh);
    }

    private void initViewAction() {
        getCenter_txt().setText("管理车辆");
        showTitleDivider();
        getCenter_txt().requestFocus();
        AuthDataManager.checkHasPermission("vehicleRelation").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The button stays hidden or visible according to the permission; on error or no
                // emission its visibility is left as in the layout.
                View view = findViewById(R.id.floating);
                if (aBoolean) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any emission from the bind screen means a vehicle was linked, so the
                            // list is reloaded.
                            DriverCarBindActivity.start(v.getContext(), driver_id).subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    getData();
                                }
                            });
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        showTitleDivider();
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        AuthDataManager.checkHasPermission("getVehicleRelation").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // autoRefresh is posted so it runs after this setup pass; it triggers the
                    // refresh listener set below, which calls getData.
                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRefresh.autoRefresh();
                        }
                    });
                    // Only pull-to-refresh is used; the whole list is loaded in one request, so
                    // load-more is turned off.
                    mRefresh.setEnableAutoLoadMore(false);
                    mRefresh.setEnableLoadMore(false);
                    mRefresh.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(RefreshLayout refreshLayout) {
                            getData();
                        }
                    });
                } else {
                    // Exceptions from finding or inflating the stub are printed instead of
                    // crashing the screen.
                    try {
                        ViewStub noPermission = findViewById(R.id.noPermission);
                        noPermission.inflate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces the adapter on each success rather than updating it. finishRefresh runs on both
     * completion and error so the spinner always stops.
     */
    private void getData() {
        TmsApiFactory.getVehicleRelation(getContext(), driver_id).subscribe(new Observer<List<GetVehicleRelationBean>>() {
            @Override
            public void onCompleted() {
                mRefresh.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRefresh.finishRefresh();
                CommonView.setNetError(mRecycler, e, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying goes through autoRefresh, so the spinner is shown and the
                        // refresh listener calls getData again.
                        mRefresh.autoRefresh();
                    }
                });
            }

            @Override
            public void onNext(List<GetVehicleRelationBean> list) {
                // A null or empty list shows the shared empty view instead of an empty
                // MultiTypeAdapter.
                if (null == list || list.size() == 0) {
                    mRecycler.setAdapter(new EmptyAdapter(CommonView.buildEmpty(mRecycler)));
                } else {
                    mRecycler.setAdapter(new MultiTypeAdapter(convert(list)));
                }
            }
        });
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert(List<GetVehicleRelationBean> list) {
        List<MultiTypeAdapter.TypeViewHolder> result = new ArrayList<>();
        for (GetVehicleRelationBean bean : list) {
            // Writes a placeholder into the bean itself when owner is empty, so the owner row
            // never binds blank text.
            if (TextUtils.isEmpty(bean.owner)) {
                bean.owner = "暂无";
            }
            result.add(build(bean));
        }
        return result;
    }

    private MultiTypeAdapter.TypeViewHolder build(GetVehicleRelationBean bean) {
        return new MultiTypeAdapter.DataViewHolder<GetVehicleRelationBean>(R.layout.activity_driver_car_item, bean) {
            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int viewType, int position) {
                GetVehicleRelationBean getVehicleRelationBean = getElement();
                TextView carNum = itemView.findViewById(R.id.carNum);
                carNum.setText(getVehicleRelationBean.licence_plate);
                TextView type = itemView.findViewById(R.id.type);
                type.setText(getVehicleRelationBean.vehicle_type_str);
                TextView person = itemView.findViewById(R.id.person);
                person.setText(getVehicleRelationBean.owner);
                TextView weight = itemView.findViewById(R.id.weight);
                weight.setText(getVehicleRelationBean.gross_mass);
                TextView nameTag = itemView.findViewById(R.id.nameTag);
                TextView checkStatus = itemView.findViewById(R.id.checkStatus);
                // INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not
                // a plate color is present.
                if (TextUtils.isEmpty(getVehicleRelationBean.licence_plate_color_str)) {
                    nameTag.setVisibility(View.INVISIBLE);
                } else {
                    nameTag.setVisibility(View.VISIBLE);
                    nameTag.setText(getVehicleRelationBean.licence_plate_color_str);
                }
                CommonView.applyAuthStatus(checkStatus, getVehicleRelationBean.auth_status_str);
            }
        };
    }

    @Override
    public int getResId() {
        return R.layout.activity_driver_car;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }
}
