/*
 * Shows the home screen: a map whose centre picks the shipment start address, a title bar with
 * company info and an unread-message dot, and an order button. initView runs the steps in order:
 * it restores saved addresses, then loads the title data from preferences and two POST requests,
 * then sets up the map, then wires the address panel and the order button. When the camera stops
 * moving, the centre point goes through mHandler, which debounces it, and then through
 * geocoderSearch, a reverse-geocode lookup whose listener writes the result into indexAddress. The
 * start and end fields carry addresses from saveInstanceState into initView and initMapView when
 * isSaveState is set.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.model.CompanyDetailModel;
import cn.lansabex.tms_huozhu.model.HasUnread;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.utils.CheckRoleAuthUtils;
import cn.lansabex.tms_huozhu.utils.GaoDeLocationUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.IndexAddressView;
import cn.lansabex.tms_huozhu.view.ScrollerHelperView;
import cn.lansabex.translink.TransLinkMenuPopWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  首页
 */
public class IndexFragment extends BaseFragment {
    @BindView(R.id.btnAddOrder)
    View btnAddOrder;
    @BindView(R.id.AMapView)
    MapView mMapView;
    /**
     * Bottom panel that is hidden while the camera moves and reset when the camera stops.
     */
    @BindView(R.id.clBottomUserInfo)
    ScrollerHelperView clBottomUserInfo;
    /**
     * Title panel that is hidden and reset together with clBottomUserInfo, and fixed in place by
     * initTitle.
     */
    @BindView(R.id.clTitleLayout)
    ScrollerHelperView clTitleLayout;
    /**
     * Holds the start and end address models; the reverse-geocode listener fills the start model,
     * and saving state and ordering read both models.
     */
    @BindView(R.id.indexAddress)
    IndexAddressView indexAddress;
    @BindView(R.id.tvMapAddressName)
    TextView tvMapAddressName;
    @BindView(R.id.tvTitle1)
    TextView companyName;
    @BindView(R.id.tvTitle2)
    TextView organName;
    @BindView(R.id.ivLogo)
    RoundedImageView imageView;
    /**
     * Created at the end of initMapView; mHandler calls it, so reverse-geocode requests rely on
     * initMapView having run first.
     */
    private GeocodeSearch geocoderSearch;
    TransLinkMenuPopWindow transLinkMenuPopWindow;   //  转运链

    /**
     * Attaches an empty arguments Bundle; the fragment takes no parameters.
     */
    public static IndexFragment newInstance() {
        Bundle args = new Bundle();
        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view receives the same bundle that onSaveInstanceState filled, so it can restore
        // its own state.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both address models are stored under "start" and "end" before the superclass call, and
        // saveInstanceState reads them back under those keys.
        outState.putSerializable("start", indexAddress.getStartInfoModel());
        outState.putSerializable("end", indexAddress.getEndInfoModel());
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Set only from a saved bundle; they are read only when isSaveState is true.
     */
    private UserAddressModel start, end;

    @Override
    protected void saveInstanceState(Bundle savedInstanceState) {
        super.saveInstanceState(savedInstanceState);
        // getSerializable returns null when a key is absent, so start or end can be null here.
        start = (UserAddressModel) savedInstanceState.getSerializable("start");
        end = (UserAddressModel) savedInstanceState.getSerializable("end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initView() {
        try {
            // A failure while restoring, such as a null model, is caught and printed so that the
            // rest of setup still runs.
            if (isSaveState) {
                indexAddress.setUserInfoModel(start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initMapView registers the geocode listener, and initUserInfo then registers the
        // address-confirmed callback on indexAddress.
        initTitle();
        initMapView();
        initUserInfo();
        // Asks whether the user may use the order-creation endpoint; the answer is passed to
        // hasRolePermission.
        CheckRoleAuthUtils.checkAuth((BaseActivity) getActivity(), "https://api.freight-app.example/api/V1_0_6_3/order/creationSave", this::hasRolePermission);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Shows the no-permission notice when permission is false and hides it when permission is
     * true.
     */
    public void hasRolePermission(boolean permission) {
        if (!permission) {
            // 无下单权限时显示提示
            view.findViewById(R.id.noAddOrderPermission).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.noAddOrderPermission).setVisibility(View.GONE);
        }
    }

    private void initUserInfo() {

        //起始位置确定回调
        indexAddress.setActivity(this, (latLng, model) -> {
            tvMapAddressName.setText(model.getAddress());
            mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17), 200, null);
        });
        // 立即下单
        btnAddOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Billnow_click");
                // Validates the addresses first and then checks signing; OrderAddActivity opens
                // only when both pass. The list holds the start model at index 0 and the end model
                // at index 1.
                indexAddress.checkIsOk(() -> {
                    CheckRoleAuthUtils.isSign(getActivity(), success -> {
                        if (success) {
                            //审核通过可以下单
                            Intent intent = new Intent(getActivity(), OrderAddActivity.class);
                            List<UserAddressModel> models = new ArrayList<>();
                            models.add(indexAddress.getStartInfoModel());
                            models.add(indexAddress.getEndInfoModel());
                            MyOrderModel infos = new MyOrderModel();
                            infos.setAddress(models);
                            intent.putExtra("infos", infos);
                            intent.putExtra("from", "add");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are passed on to indexAddress; all other results are dropped.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        indexAddress.onActivityResult(requestCode, resultCode, data);
    }


    private void initTitle() {
        // view is the fragment's root; without it no title widget can be reached.
        if (view != null) {
            // Sizes the status-bar spacer to the real status bar height so the title sits below
            // it.
            view.findViewById(R.id.statusBar).getLayoutParams().height = ScreenUtils.getStatusHeight(getContext());
            clTitleLayout.setDirectionBottom(false);//设置边界滑动区域为上边界
            clTitleLayout.setEnable(false);//默认是不可移动的
            // Cached names are shown at once; the companyDetails response later replaces the
            // company name.
            String Organ_name = (String) SharedPreferencesUtil.getData(getContext(), "organ_name", "");
            String Company_name = (String) SharedPreferencesUtil.getData(getContext(), "company_name", "");
            organName.setText(Organ_name);
            companyName.setText(Company_name);
            view.findViewById(R.id.ivMsgInfo).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    UmengUtils.onEvent("Messagecenter_click");
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                }
            });
            // Toggles the unread dot; the view check covers a response that arrives after the view
            // is gone.
            OkGo.post("https://api.freight-app.example/api/V1_0_6_3/app/hasUnread").execute(new AesCallBack<HasUnread>(getContext(), false) {
                @Override
                public void onSuccess(Response<HasUnread> response) {
                    super.onSuccess(response);
                    if (view != null) {
                        if (response.body().isHasUnread()) {
                            view.findViewById(R.id.ivMsgInfoDot).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.ivMsgInfoDot).setVisibility(View.GONE);
                        }
                    }
                }
            });
            // On success it caches the logo and name and updates the title, the logo and the
            // unsigned notice. On error it falls back to the logo cached by an earlier success.
            OkGo.post("https://api.freight-app.example/api/V1_0_6_3/companyDetails").execute(new AesCallBack<CompanyDetailModel>(getActivity(), false) {
                @Override
                public void onStart(Request<CompanyDetailModel, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<CompanyDetailModel> response) {
                    super.onSuccess(response);
                    // The response can arrive after the fragment has left its activity.
                    if (getContext() == null) {
                        return;
                    }
                    CompanyDetailModel model = response.body();
                    // These keys are the ones read back at the start of initTitle and in onError.
                    SharedPreferencesUtil.saveData(getContext(), "company_logo", model.getCompany_logo());
                    SharedPreferencesUtil.saveData(getContext(), "company_name", model.getCompany_name());
                    companyName.setText(model.getCompany_name());
                    // An empty logo URL shows the default enterprise drawable instead of loading
                    // an image.
                    if (StringUtils.isEmpty(model.getCompany_logo())) {
                        imageView.setImageResource(R.drawable.ic_default_ent_header);//设置默认头像
                    } else {
                        GlideHelper.displayCricleImage(getContext(), model.getCompany_logo(), imageView);
                    }
                    // A sign_state of "0" shows the unsigned notice; any other value hides it.
                    if (model.getSign_state().equals("0")) {
                        view.findViewById(R.id.noSign).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.noSign).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Response<CompanyDetailModel> response) {
                    super.onError(response);
                    if (getContext() == null) {
                        return;
                    }
                    // Reads the logo that an earlier successful call saved; if there is none, the
                    // default image is used.
                    String logo = (String) SharedPreferencesUtil.getData(getContext(), "company_logo", "");
                    if (StringUtils.isEmpty(logo)) {
                        imageView.setImageResource(R.drawable.ic_default_ent_header);//设置默认头像
                    } else {
                        GlideHelper.displayCricleImage(getContext(), logo, imageView);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void initMapView() {
        // 初始化地图
        AMap aMap = mMapView.getMap();
        // Turns off the compass, zoom and scale controls, leaving only the custom location button.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        Utils.setGaodeMapCustomFile(mMapView, getContext());
        // 定位按钮
        View myLocation = view.findViewById(R.id.my_location);

        // Moves the map's centre point 55 dp above the screen centre, and the camera target is
        // taken at that point. For example, on a 1080×1920 screen where 55 dp is 165 px, the point
        // is (540, 795).
        mMapView.getMap().setPointToCenter(  //截屏中心到地图中心
                ScreenUtils.getScreenWidth(getContext()) / 2,
                ScreenUtils.getScreenHeight(getContext()) / 2 - ScreenUtils.dip2px(getContext(), 55));
        myLocation.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("location_click");
                // Requests one location fix, stores it app-wide through MyApplication.setLocation,
                // and animates the camera to it at zoom 17.
                GaoDeLocationUtils.requestLocationJustOne(getContext(), new GaoDeLocationUtils.MyAMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        MyApplication.setLocation(location);
                        LogUtils.e("location" + location.getAddress() + "," + location.getAdCode() + "," + location.getLatitude() + "," + location.getLongitude());
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17), 200, null);
                    }
                });
            }
        });
        // After a restore the camera goes to the saved start coordinates, which are parsed from
        // strings. A null start or an unparsable value is caught and leaves the camera where it
        // is. On a fresh start the location button is clicked from code instead.
        if (isSaveState) {
            try {
                double latitude = Double.parseDouble(start.getLat());
                double longitude = Double.parseDouble(start.getLng());
                LatLng latLng = new LatLng(latitude, longitude);
                mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17), 200, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myLocation.callOnClick();
        }

        // 地图移动的监听
        AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // If the bottom panel is already hidden the method returns before the title check,
                // so the title is hidden only on the call that hides the bottom panel.
                if (clBottomUserInfo.isHide()) {
                    return;
                }
                clBottomUserInfo.hide();
                if (clTitleLayout.isHide()) {
                    return;
                }
                clTitleLayout.hide();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Restores both panels once movement ends.
                clBottomUserInfo.reset();
                clTitleLayout.reset();
                LogUtils.e("onCameraChangeFinish--%s", "onCameraChangeFinish");
                // The camera target matches the point set by setPointToCenter, not necessarily the
                // screen centre.
                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                //以控件中心为点,获取经纬度和查询地址
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                Message message = new Message();
                message.what = 1;
                message.obj = latLonPoint;
                mHandler.sendMessageDelayed(message, 20);
            }
        };
        aMap.setOnCameraChangeListener(onCameraChangeListener);//给地图设置监听事件
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(listener);
    }

    /**
     * Handles messages with what == 1, whose payload is a LatLonPoint. It builds a reverse-geocode
     * query with a 200 radius and the AMAP coordinate type, and the result arrives asynchronously
     * in listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                LatLonPoint latLonPoint = (LatLonPoint) message.obj;
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        }
    };
    /**
     * Results are used only when rCode is 1000; other codes leave the address unchanged.
     */
    private final GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == 1000) {
                // The query point's coordinates are formatted by keepLatLngDecimals before they
                // are stored.
                String lat = Utils.keepLatLngDecimals(result.getRegeocodeQuery().getPoint().getLatitude());
                String lng = Utils.keepLatLngDecimals(result.getRegeocodeQuery().getPoint().getLongitude());
                String address = result.getRegeocodeAddress().getFormatAddress();
                indexAddress.setAddressLatLng(lat, lng, result.getRegeocodeAddress().getAdCode(), address);
                // The area is stored as "province,city,district"; for example, province P, city C
                // and district D become "P,C,D".
                indexAddress.getStartInfoModel().setArea(result.getRegeocodeAddress().getProvince() + "," + result.getRegeocodeAddress().getCity() + "," + result.getRegeocodeAddress().getDistrict());
                tvMapAddressName.setText(address);
                // The address is assumed supported, and the check below sets it back to false if
                // needed.
                indexAddress.setIsSupportedAddress(true); // 默认地址正常
                // The address is unsupported when the adcode is empty, the country is not the
                // literal shown, the adcode is "100000", or the formatted address is empty. The
                // address is still written into indexAddress, and only the flag, the label and the
                // toast mark it as unsupported.
                if (StringUtils.isEmpty(result.getRegeocodeAddress().getAdCode())
                        || !result.getRegeocodeAddress().getCountry().equals("中国")
                        || result.getRegeocodeAddress().getAdCode().equals("100000")
                        || StringUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
                    // 当前区域不支持
                    tvMapAddressName.setText("当前区域不支持");
                    ToastUtils.showShort(getActivity(), "暂不支持该区域");
                    indexAddress.setIsSupportedAddress(false);
                }

            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    };
    // 刷新当前数据
    public void refreshData() {
        // Re-runs initTitle, which reloads the cached names, sends both requests again and sets
        // the message button listener again.
        initTitle();
    }

}
