/*
 * Shows a transport order's start and end addresses in an address view and on a map, then draws
 * the driving route between them. initView reads the order model from the "data" argument, fills
 * the address view from the first two addresses and calls initMapView. initMapView places two
 * markers, frames the camera on them and starts an asynchronous drive-route search, whose listener
 * draws the route and frames the camera again. The fragment's lifecycle callbacks are passed on to
 * the MapView, and reload clears the map and repeats the whole drawing step with new data.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.IndexAddressView;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class FragmentRouteInfo extends BaseFragment implements ReloadData<TransOrderDetailsModel> {
    /**
     * Order data; its address list is read by position, with index 0 as the start and index 1 as
     * the end, so it needs at least two entries.
     */
    TransOrderDetailsModel detailsModel;
    /**
     * Created on the first route search and reused for every later search, including those started
     * by reload.
     */
    RouteSearch mSearch;

    /**
     * Stores the model under "data", the key initView reads back from the arguments.
     */
    public static FragmentRouteInfo newInstance(TransOrderDetailsModel model) {

        Bundle args = new Bundle();
        args.putSerializable("data", model);
        FragmentRouteInfo fragment = new FragmentRouteInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_trans_detail_route_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Set in initView; every lifecycle callback except onViewCreated checks it for null before
     * use.
     */
    private MapView mMapView;

    @Override
    public void initView() {
        mMapView = (MapView) view.findViewById(R.id.mapView);

        IndexAddressView addressView = view.findViewById(R.id.addressView);
        detailsModel = (TransOrderDetailsModel) getArguments().getSerializable("data");
        // get(0) and get(1) throw if the order has fewer than two addresses, and this runs outside
        // initMapView's try block.
        addressView.setUserInfoModel(FragmentBaseInfo.changeData(detailsModel.getAddress().get(0)), FragmentBaseInfo.changeData(detailsModel.getAddress().get(1)));
        addressView.setActivity(this, true, (lng, model) -> {

        });
        addressView.findViewById(R.id.title).setVisibility(View.GONE);

        initMapView();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses mMapView with no null check, so initView must already have assigned it by this
        // point.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "data" key as the arguments, before super, so the base class's
        // saveInstanceState can read it back.
        outState.putSerializable("data", detailsModel);
        super.onSaveInstanceState(outState);
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);

    }

    @Override
    protected void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        // Reads the model back from the bundle under "data", the key written in
        // onSaveInstanceState.
        detailsModel = (TransOrderDetailsModel) outState.getSerializable("data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception from building the markers, such as an unparsable coordinate, is caught and
     * printed; the camera move and route search after it are then skipped.
     */
    private void initMapView() {
        UiSettings mUiSettings;

        mUiSettings = mMapView.getMap().getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        //自定义主题
        Utils.setGaodeMapCustomFile(mMapView, getContext());
        try {
            Marker marker0 = addMarker(0);
            Marker marker1 = addMarker(1);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(marker0.getPosition());//起点
            builder.include(marker1.getPosition());//终点
            // Frames both markers with 200 of padding on every side until the route result
            // reframes the view.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    200, 200, 200, 200);
            mMapView.getMap().animateCamera(cu);

            direactionShipperAddress(marker0.getPosition(), marker1.getPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call installs a new listener that captures this call's two points, so the drawn
     * polyline always starts and ends at the points of the latest search.
     */
    private void direactionShipperAddress(LatLng first, LatLng second) {
        if (mSearch == null) {
            mSearch = new RouteSearch(getActivity());
        }
        LatLonPoint mStartPoint = new LatLonPoint(first.latitude, first.longitude);
        LatLonPoint mEndPoint = new LatLonPoint(second.latitude, second.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        mSearch.calculateDriveRouteAsyn(query);
        mSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

                // The result arrives asynchronously, so the fragment may be detached or the map
                // released by then; in either case the result is dropped.
                if (getActivity() == null)
                    return;
                if (mMapView == null)
                    return;
                // Only result code 1000 leads to drawing; any other code, or a null or empty path
                // list, shows the same "no result" toast.
                if (i == 1000) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                        if (driveRouteResult.getPaths().size() > 0) {

                            final DrivePath drivePath = driveRouteResult.getPaths()
                                    .get(0);
                            if (drivePath == null) {
                                return;
                            }
                            // The polyline starts with the start marker's position, then adds
                            // every point of every step in order, then ends with the end marker's
                            // position, so the line joins both markers.
                            PolylineOptions polugonOption = new PolylineOptions();
                            polugonOption.add(first);
                            for (int j = 0; j < drivePath.getSteps().size(); j++) {
                                for (int k = 0; k < drivePath.getSteps().get(j).getPolyline().size(); k++){
                                    final double x = drivePath.getSteps().get(j).getPolyline().get(k).getLongitude();
                                    final double y = drivePath.getSteps().get(j).getPolyline().get(k).getLatitude();
                                    // The route points give longitude and latitude separately, and
                                    // LatLng takes latitude first, hence (y, x).
                                    LatLng latLng = new LatLng(y, x);
                                    polugonOption.add(latLng);
                                }
                            }
                            polugonOption.add(second);

                            // Width is 6 dp converted to pixels, so the line looks the same
                            // thickness on every screen density.
                            polugonOption.color(Color.parseColor("#008aff")).width(ScreenUtils.dip2px(getContext(), 6));//线设置颜色和宽度
                            mMapView.getMap().addPolyline(polugonOption);


                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (int j = 0; j < polugonOption.getPoints().size(); j++) {
                                builder.include(polugonOption.getPoints().get(j));
                            }
                            // Only the bottom padding is converted from dp; the other three stay
                            // at a raw 200. On a density-3 screen the bottom is 600 against 200
                            // elsewhere, which leaves extra room below the route.
                            int distance = ScreenUtils.dip2px(getActivity(), 200);
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                                    200, 200, 200, distance);
                            mMapView.getMap().animateCamera(cu);
                        } else {
                            ToastUtils.showShort(getActivity(), "抱歉，未找到结果");
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), "抱歉，未找到结果");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "抱歉，未找到结果");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });

    }

    /**
     * Index 0 gets the start icon and any other index gets the end icon. parseDouble throws on a
     * null or non-numeric coordinate, and the exception reaches initMapView's catch.
     */
    private Marker addMarker(int i) throws Exception {
        MarkerOptions markerOptions = new MarkerOptions();

        Double lat = Double.parseDouble(detailsModel.getAddress().get(i).getLat());
        Double lng = Double.parseDouble(detailsModel.getAddress().get(i).getLng());


        LogUtils.e("addMarker" + new Gson().toJson(detailsModel.getAddress().get(i)));


        // The marker icon is an inflated ImageView turned into a bitmap, centred on the coordinate
        // by the 0.5/0.5 anchor.
        ImageView iv = (ImageView) View.inflate(getActivity(), R.layout.view_marker, null);
        iv.setImageResource(i == 0 ? R.drawable.ic_map_marker_start : R.drawable.ic_map_marker_end);
        markerOptions.icon(BitmapDescriptorFactory
                .fromView(iv));

        markerOptions.position(new LatLng(lat, lng));
        markerOptions.anchor(0.5f, 0.5f);

        //将marker添加到地图上
        return mMapView.getMap().addMarker(markerOptions);
    }

    /**
     * clear removes the earlier markers and polyline, so initMapView redraws from an empty map and
     * issues a fresh route search.
     */
    @Override
    public void reload(TransOrderDetailsModel data) {
        detailsModel = data;
        mMapView.getMap().clear();
        initMapView();
    }

}
