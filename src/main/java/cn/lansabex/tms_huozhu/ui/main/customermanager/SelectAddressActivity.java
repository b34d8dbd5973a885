/*
 * Lets the user pick an address in two ways: by panning an AMap map, whose centre is
 * reverse-geocoded when the camera stops, or by typing a query that lists matching addresses from
 * the server. Both ways write into one shared Result. The save button emits it only if isValid
 * passes, while tapping a listed address emits it and closes the screen at once. Callers receive
 * the Result through the Observable that start returns, which comes from the ObservableContainer
 * in the Model that start fills before launching. onCreate reads that Model for the title and the
 * optional starting target.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddressListBean;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.Searcher;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Observer;

public class SelectAddressActivity extends BaseActivity<BasePresenter<?>> {
    private MapView mAMapView;
    private TextView mAddress;
    private ImageView mLocationReset;
    private EditText mSearch;
    private ImageView mClear;
    private GeocodeSearch geocoderSearch;
    private ViewStub mViewStub;

    private Model mModel;
    /**
     * A single instance, changed by both the geocode callback and the list clicks. The subscriber
     * receives this same object.
     */
    private final Result mResult = new Result();
    /**
     * Owns the suggestion list shown under the search field.
     */
    private final ControllerAddress mControllerAddress = new ControllerAddress();

    @Deprecated
    public static Observable<Result> start(Context context, String title) {
        Model instance = LifecycleModel.getInstance(Model.class);
        instance.title = title;
        context.startActivity(new Intent(context, SelectAddressActivity.class));
        return instance.mContainer.getObservable();
    }

    @Deprecated
    public static Observable<Result> start(Context context, LatLng target, String title) {
        Model instance = LifecycleModel.getInstance(Model.class);
        instance.title = title;
        context.startActivity(new Intent(context, SelectAddressActivity.class));
        // With a null target, the Model's target field is not written.
        if (target != null) {
            instance.target = target;
        }
        return instance.mContainer.getObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = LifecycleModel.getInstance(Model.class, this);
        initView();
        // The map view's onCreate runs after initView has found it and before initAMap reads its
        // map.
        mAMapView.onCreate(savedInstanceState);
        initViewAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback is passed on to the MapView, guarded against a null view.
        if (mAMapView != null)
            mAMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAMapView != null)
            mAMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapView != null)
            mAMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAMapView != null)
            mAMapView.onDestroy();
    }

    @Override
    public void initView() {
        mAMapView = findViewById(R.id.AMapView);
        mAddress = findViewById(R.id.address);
        mLocationReset = findViewById(R.id.locationReset);
        mSearch = findViewById(R.id.search);
        mClear = findViewById(R.id.clear);
        mViewStub = findViewById(R.id.viewStub);
    }

    private void initViewAction() {
        String title = mModel.title;
        // A null or empty title falls back to the default header and hint. Otherwise the title
        // becomes the header and is built into the search hint.
        if (TextUtils.isEmpty(title)) {
            getCenter_txt().setText("选择地址");
            mSearch.setHint("请输入地址进行搜索");
        } else {
            getCenter_txt().setText(title);
            mSearch.setHint("请输入" + mModel.title + "进行搜索");
        }
        showTitleDivider();
        getCenter_txt().requestFocus();

        getRight_txt().setText("保存");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Valid data is emitted and the stream completed. finish runs about 1000 ms later
                // through a post on the address view, after the toast has been shown.
                if (mResult.isValid()) {
                    mModel.mContainer.getSubscriber().onNext(mResult);
                    mModel.mContainer.getSubscriber().onCompleted();
                    ToastUtils.showShort(view.getContext(), "保存成功");
                    mAddress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    ToastUtils.showShort(view.getContext(), "请重新选择地址或进行地图选点");
                }
            }
        });
        initAMap();
        mLocationReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With target cleared, initAMap skips the camera move to a fixed point and uses
                // the other location type.
                mModel.target = null;
                initAMap();
            }
        });

        // ClearSearcher links the EditText and the clear button. The overrides hide the list when
        // focus is lost and search only while the field has focus.
        new Searcher.ClearSearcher(mSearch, mClear) {
            @Override
            protected void afterFocusTextChanged(EditText editText, CharSequence text, boolean hasFocus) {
                super.afterFocusTextChanged(editText, text, hasFocus);
                if (!hasFocus) {
                    mControllerAddress.setInvisible();
                }
            }

            @Override
            protected void afterDebounceTextChanged(CharSequence text) {
                super.afterDebounceTextChanged(text);
                // The geocode callback also sets this text. onCameraChange has already cleared
                // focus, so text set from code does not start a search.
                if (mHasFocus) {
                    request(text);
                }
            }

            private void request(CharSequence text) {
                // Each debounced text sends its own request, and each response replaces the list
                // in the order it arrives.
                TmsApiFactory.addressRepository(mSearch.getContext(), text.toString()).subscribe(new Observer<AddressListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the same placeholder row as an empty result.
                        mControllerAddress.setData(null);
                    }

                    @Override
                    public void onNext(AddressListBean addressListBean) {
                        mControllerAddress.setData(addressListBean.result);
                    }
                });
            }
        };
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Any code other than 1000 returns without changing the view or the Result.
                if (code != 1000)
                    return;
                // Fills the address label, every Result field and the search text from one answer.
                // The LatLng comes from the query point, which is the camera centre, not from the
                // resolved address.
                String address = result.getRegeocodeAddress().getFormatAddress();
                mAddress.setText(address);
                mResult.setAddress(address);
                mResult.setLatLng(new LatLng(result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeQuery().getPoint().getLongitude()));
                mResult.setArea(result.getRegeocodeAddress());
                mResult.setAdCode(result.getRegeocodeAddress().getAdCode());
                mSearch.setText(address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    private void initAMap() {
        Utils.setGaodeMapCustomFile(mAMapView, getContext());
        AMap aMap = mAMapView.getMap();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(mModel.target != null ? MyLocationStyle.LOCATION_TYPE_SHOW : 1);
        // Alpha 0 in both the stroke and fill colours leaves the location accuracy circle
        // invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);
        // Zoom is set first and the optional move to the target afterwards, so a given target
        // opens at zoom 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        if (mModel.target != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(mModel.target));
        }
        UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);// 可出发定位并显示定位层
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setLogoPosition(0);

        // onCameraChange fires while the map moves and drops search focus, which hides the list.
        // Only when the movement finishes is the new centre reverse-geocoded, so a single pan
        // gives one geocode request.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mSearch.clearFocus();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                getGeocodeSearch(cameraPosition.target);
            }
        });
    }

    private void getGeocodeSearch(LatLng latLng) {
        // The query uses a radius of 1000.0f and AMap coordinates. The answer arrives
        // asynchronously in onRegeocodeSearched, set up in initViewAction.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 1000.0f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public int getResId() {
        return R.layout.activity_select_address;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    /**
     * The list lives inside the ViewStub, which is inflated at most once, on the first
     * getRecyclerView call. Until then mView stays null and setInvisible does nothing.
     */
    private class ControllerAddress {
        private RecyclerView mRecyclerView;
        private View mView;

        public RecyclerView getRecyclerView() {
            // The layout manager is set only on inflation, since later calls return the same
            // RecyclerView.
            if (mView == null) {
                mView = mViewStub.inflate();
                mRecyclerView = mView.findViewById(R.id.recycler);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
            }
            return mRecyclerView;
        }

        private void setData(List<AddressListBean.AddressBean> data) {
            RecyclerView recycler = getRecyclerView();
            // Null or empty data shows one placeholder row without changing visibility. Only a
            // non-empty result makes the list visible again after it was hidden.
            if (data == null || data.size() <= 0) {
                recycler.setAdapter(new MultiTypeAdapter(convertEmpty()));
            } else {
                mView.setVisibility(View.VISIBLE);
                recycler.setAdapter(new MultiTypeAdapter(convert(data)));
            }
        }

        private void setInvisible() {
            if (mView != null)
                mView.setVisibility(View.GONE);
        }

        private List<MultiTypeAdapter.TypeViewHolder> convertEmpty() {
            List<MultiTypeAdapter.TypeViewHolder> holders = new ArrayList<>();
            holders.add(buildEmpty());
            return holders;
        }

        /**
         * A placeholder row with no element. Tapping its text hides the whole list, and its
         * divider is always hidden.
         */
        private MultiTypeAdapter.TypeViewHolder buildEmpty() {
            return new MultiTypeAdapter.DataViewHolder<UserAddressModel>(R.layout.activity_select_address_stub_item, null) {

                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ControllerAddress.this.mView.setVisibility(View.GONE);
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int viewType) {
                    View mText = itemView.findViewById(R.id.text);
                    ((TextView) mText).setText("无数据");
                    mText.setOnClickListener(mClick);
                    View mDivider = itemView.findViewById(R.id.divider);
                    mDivider.setVisibility(View.GONE);
                }
            };

        }

        private List<MultiTypeAdapter.TypeViewHolder> convert(List<AddressListBean.AddressBean> list) {
            List<MultiTypeAdapter.TypeViewHolder> holders = new ArrayList<>();
            for (AddressListBean.AddressBean data : list) {
                // Every row receives the list length so it can tell whether it is the last one.
                holders.add(build(list.size(), data));
            }
            return holders;
        }

        private MultiTypeAdapter.TypeViewHolder build(int size, AddressListBean.AddressBean entity) {
            return new MultiTypeAdapter.DataViewHolder<AddressListBean.AddressBean>(R.layout.activity_select_address_stub_item, entity) {
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the chosen entry into the shared Result, emits it without the
                        // isValid check that the save button applies, and finishes at once.
                        mResult.setLatLng(entity.getLatLng());
                        mResult.setAddress(entity.getAddress());
                        mResult.setAdCode(entity.getAdcode());
                        mResult.setArea(entity.getArea());
                        mModel.mContainer.getSubscriber().onNext(mResult);
                        mModel.mContainer.getSubscriber().onCompleted();
                        finish();
                    }
                };

                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int viewType) {
                    View mText = itemView.findViewById(R.id.text);
                    ((TextView) mText).setText(getElement().getAddress());
                    mText.setOnClickListener(mClick);
                    // Both branches set visibility because row views are reused. With 3 entries,
                    // for example, rows 0 and 1 show the divider and row 2 hides it.
                    if (position == size - 1) {
                        View mDivider = itemView.findViewById(R.id.divider);
                        mDivider.setVisibility(View.GONE);
                    } else {
                        View mDivider = itemView.findViewById(R.id.divider);
                        mDivider.setVisibility(View.VISIBLE);
                    }
                }
            };

        }

    }

    /**
     * Holds the picked place. The activity fills it through the private setters, and callers read
     * it through the getters.
     */
    public static class Result {
        private String mAddress;
        private LatLng mLatLng;
        private String mAdCode;
        private String mArea;

        public void setmAddress(String mAddress) {
            this.mAddress = mAddress;
        }

        public void setmLatLng(LatLng mLatLng) {
            this.mLatLng = mLatLng;
        }

        public void setmAdCode(String mAdCode) {
            this.mAdCode = mAdCode;
        }

        public void setmArea(String mArea) {
            this.mArea = mArea;
        }

        public String getAddress() {
            return mAddress;
        }

        private void setAddress(String address) {
            mAddress = address;
        }

        public LatLng getLatLng() {
            return mLatLng;
        }

        private void setLatLng(LatLng latLng) {
            mLatLng = latLng;
        }

        private void setAdCode(String adCode) {
            mAdCode = adCode;
        }

        public String getAdCode() {
            return mAdCode;
        }

        /**
         * Joins province, city and district with commas, for example P,C,D. A null part appears in
         * the text as null.
         */
        private void setArea(RegeocodeAddress address) {
            mArea = address.getProvince() + "," + address.getCity() + "," + address.getDistrict();
        }

        private void setArea(String area) {
            mArea = area;
        }

        public String getArea() {
            return mArea;
        }

        /**
         * Valid needs a coordinate, a non-empty address and a non-empty adCode other than
         * "100000". For example, adCode "100000" fails even when the address and coordinate are
         * set.
         */
        private boolean isValid() {
            if (mLatLng == null)
                return false;
            if (TextUtils.isEmpty(mAddress))
                return false;
            if (TextUtils.isEmpty(mAdCode))
                return false;
            if (Objects.equals("100000", mAdCode))
                return false;
            return true;
        }
    }

    /**
     * Passed from start to the activity. target positions the camera, title sets the header and
     * hint, and mContainer carries the Result back to the caller of start.
     */
    public static class Model extends LifecycleModel.ModelWithLife<SelectAddressActivity> {
        private LatLng target;
        private final ObservableContainer<Result> mContainer = new ObservableContainer<>();
        private String title;
    }
}
