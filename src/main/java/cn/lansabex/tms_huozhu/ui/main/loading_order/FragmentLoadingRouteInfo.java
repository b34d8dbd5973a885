/*
 * Draws a loading order's vehicle journey on an AMap MapView. initMapView posts the order's
 * cargo_loading_id for its track, then adds start and end markers and the recorded track with a
 * car marker at its last point. It then requests a driving route between the two markers, which
 * RouteSearch delivers asynchronously. The fragment forwards the host lifecycle to the MapView and
 * keeps detailsModel in saved state. reload clears every overlay and runs the whole sequence again
 * for a new model.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.utils.Utils;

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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentLoadingRouteInfo extends BaseFragment implements ReloadData<MyLoadingOrderDetailsModel> {
    MyLoadingOrderDetailsModel detailsModel;
    /**
     * Created lazily on the first route request and reused after that; each request replaces its
     * listener.
     */
    RouteSearch mSearch;
    private MapView mMapView;

    /**
     * The model goes under "data", the key initView and the saved-state methods also use.
     */
    public static FragmentLoadingRouteInfo newInstance(MyLoadingOrderDetailsModel detailsModel) {
        Bundle args = new Bundle();
        args.putSerializable("data", detailsModel);
        FragmentLoadingRouteInfo fragment = new FragmentLoadingRouteInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        mMapView = view.findViewById(R.id.mapView);
        detailsModel = (MyLoadingOrderDetailsModel) getArguments().getSerializable("data");
        initMapView();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_loading_detail_route;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mMapView must already be set by initView here, otherwise this call fails; MapView needs
        // onCreate before it can draw.
        mMapView.onCreate(savedInstanceState);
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
        // Keeps the model under "data" so saveInstanceState can read it back after the fragment is
        // recreated.
        outState.putSerializable("data", detailsModel);
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        // Reads back the model that onSaveInstanceState stored under "data".
        detailsModel = (MyLoadingOrderDetailsModel) outState.getSerializable("data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns off the compass, zoom and scale controls and applies the custom map style before
     * requesting the track.
     */
    private void initMapView() {
        UiSettings uis = mMapView.getMap().getUiSettings();
        uis.setCompassEnabled(false);
        uis.setZoomControlsEnabled(false);
        uis.setScaleControlsEnabled(false);
        Utils.setGaodeMapCustomFile(mMapView, getContext());
        OkGo.<VehicleTrack>post("https://tms.example/api/V1_0_6_3/getVehicleTrack")
                .params("cargo_loading_id", detailsModel.getCargo_loading_id())
                .execute(new AesCallBack<VehicleTrack>(getActivity(), false) {

                    @Override
                    public void onStart(Request<VehicleTrack, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<VehicleTrack> response) {
                        super.onSuccess(response);
                        try {
                            // The order of the steps matters. An exception such as a missing place
                            // or an unparsable coordinate is caught below and skips every later
                            // step, so a bad start point means no track and no planned route.
                            Marker startMarker = addMarker(0, response.body().departure_place);
                            Marker endMarker = addMarker(1, response.body().destination);
                            addDriverLines(response.body().location);
                            // Uses the marker positions, so the planned route starts and ends
                            // exactly on the drawn markers.
                            direactionShipperAddress(startMarker.getPosition(), endMarker.getPosition(), Color.parseColor("#008aff"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    /**
     * With a null or empty list nothing is drawn and the camera does not move.
     */
    private void addDriverLines(List<VehicleTrack.LocationBean> location) {
        if (location == null || location.isEmpty()) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < location.size(); i++) {
            // A point that fails to parse is skipped while the others are still drawn. If it is
            // the last point, no car marker is added.
            try {
                double lat = Double.parseDouble(location.get(i).lat);
                double lng = Double.parseDouble(location.get(i).lng);
                boundsBuilder.include(new LatLng(lat, lng));
                polylineOptions.add(new LatLng(lat, lng));
                if (i == location.size() - 1) {
                    addCarMarker(new LatLng(lat, lng));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int padding = ScreenUtils.dip2px(getActivity(), 200);
        // Fits the camera to the track with 200 px margins on the left, right and top, and 200 dp
        // converted to pixels at the bottom. The route callback later re-frames the camera to the
        // planned route.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 200, 200, 200, padding);
        mMapView.getMap().animateCamera(mCameraUpdate);
        polylineOptions.color(Color.parseColor("#49C1A8")).width(ScreenUtils.dip2px(getContext(), 6));
        mMapView.getMap().addPolyline(polylineOptions);
    }

    /**
     * type 0 picks the start icon and any other value the end icon. Coordinates come as strings,
     * and Double.parseDouble throws on bad input; the exception reaches the caller's catch.
     */
    private Marker addMarker(int type, VehicleTrack.DeparturePlaceBean place) throws Exception {
        MarkerOptions markerOptions = new MarkerOptions();
        double end_lat = Double.parseDouble(place.lat);
        double end_lng = Double.parseDouble(place.lng);
        ImageView marker = (ImageView) View.inflate(getActivity(), R.layout.view_marker, null);
        marker.setImageResource(type == 0 ? R.drawable.ic_map_marker_start : R.drawable.ic_map_marker_end);
        markerOptions.icon(BitmapDescriptorFactory.fromView(marker));
        markerOptions.position(new LatLng(end_lat, end_lng));
        // Titles longer than 7 characters are cut to their first 7 plus "...", so a 10-character
        // address shows 7 characters and the dots.
        markerOptions.title(place.address.length() > 7 ? place.address.substring(0, 7) + "..." : place.address);
        // Centres the icon on the coordinate.
        markerOptions.anchor(.5f, .5f);
        return mMapView.getMap().addMarker(markerOptions);
    }

    private void addCarMarker(LatLng latLng) throws Exception {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_amap_current_end));
        markerOptions.position(latLng);
        // Anchors the icon at its left-middle edge; each call gives it a random rotation between 0
        // and 360 degrees.
        markerOptions.anchor(0f, 0.5f);
        markerOptions.rotateAngle((float) (Math.random() * 360));
        mMapView.getMap().addMarker(markerOptions);
    }

    /**
     * Plans a driving route between the two points and draws it in the given color.
     */
    private void direactionShipperAddress(final LatLng start, final LatLng end, final int color) {
        if (mSearch == null) {
            mSearch = new RouteSearch(getActivity());
        }
        if (start == null) {
            return;
        }
        if (end == null) {
            return;
        }
        LatLonPoint startPoint = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint endPoint = new LatLonPoint(end.latitude, end.longitude);
        //region 路径规划
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The query is started before the listener is set; the callback reads the listener set
        // just below.
        mSearch.calculateDriveRouteAsyn(query);
        //endregion
        mSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override //路径规划
            public void onDriveRouteSearched(DriveRouteResult result, int i) {
                // The result can arrive after the fragment is detached, so it is ignored without
                // an activity or map.
                if (getActivity() == null || mMapView == null) {
                    return;
                }
                // 1000 is the AMap search success code; every other outcome, and an empty path
                // list, only shows a toast.
                if (i == 1000) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            DrivePath drivePath = result.getPaths().get(0);
                            if (drivePath == null) {
                                return;
                            }
                            // Only the first path is used. The line runs from start through every
                            // step's polyline points in order to end, so it joins both markers.
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.add(start);
                            for (int j = 0; j < drivePath.getSteps().size(); j++) {
                                for (int k = 0; k < drivePath.getSteps().get(j).getPolyline().size(); k++) {
                                    double longitude = drivePath.getSteps().get(j).getPolyline().get(k).getLongitude();
                                    double latitude = drivePath.getSteps().get(j).getPolyline().get(k).getLatitude();
                                    polylineOptions.add(new LatLng(latitude, longitude));
                                }
                            }
                            polylineOptions.add(end);
                            polylineOptions.color(color).width(ScreenUtils.dip2px(getContext(), 6));
                            mMapView.getMap().addPolyline(polylineOptions);
                            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                            for (int j = 0; j < polylineOptions.getPoints().size(); j++) {
                                boundsBuilder.include(polylineOptions.getPoints().get(j));
                            }
                            // Frames the camera to every point of the planned line with a 200 px
                            // margin on each side.
                            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 200, 200, 200, 200);
                            mMapView.getMap().animateCamera(mCameraUpdate);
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
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });
    }

    @Override
    public void reload(MyLoadingOrderDetailsModel data) {
        detailsModel = data;
        mMapView.getMap().clear();
        initMapView();
    }

    /**
     * Track response: two places with string coordinates and an address, and an ordered list of
     * recorded points; the last point gets the car marker.
     */
    private static class VehicleTrack implements Serializable {
        private DriverBean driver;
        private DeparturePlaceBean departure_place;
        private DeparturePlaceBean destination;
        private List<LocationBean> location;

        public static class DriverBean implements Serializable {
            private String mobile;
            private String name;
            private String licence_plate;

            /**
             * Each objectFromData parses a JSON string into its bean type with a new Gson
             * instance.
             */
            public static DriverBean objectFromData(String str) {

                return new Gson().fromJson(str, DriverBean.class);
            }
        }

        public static class DeparturePlaceBean implements Serializable {
            private String lat;
            private String lng;
            private String address;

            public static DeparturePlaceBean objectFromData(String str) {

                return new Gson().fromJson(str, DeparturePlaceBean.class);
            }
        }

        public static class LocationBean implements Serializable {
            private String lat;
            private String created_at;
            private String lng;

            public static LocationBean objectFromData(String str) {

                return new Gson().fromJson(str, LocationBean.class);
            }
        }
    }
}
