package cn.lansabex.tms_huozhu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.BaseView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;

/**
 * One-shot positioning with the AMap (高德) location SDK.
 */
public class GaoDeLocationUtils {

    private static final int REQUEST_LOCATION_PERMISSION = 0x4c6f;

    private GaoDeLocationUtils() {
    }

    /**
     * Asks AMap for the current position once (high accuracy, with address, the freshest fix) and
     * hands it to listener on the main thread.
     * <p>
     * Only a successful fix (error code 0) reaches the listener. On a failure, or without the
     * location permission (which is then asked for, when context is an activity), the user sees a
     * toast instead, and a loading dialog the screen showed for the request is closed (context
     * being a BaseView), as the listener will not be called to do it.
     */
    public static void requestLocationJustOne(Context context, final MyAMapLocationListener listener) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final BaseView progressHost = context instanceof BaseView ? (BaseView) context : null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            }
            ToastUtils.showShort(appContext, "定位失败，请开启定位权限");
            if (progressHost != null) {
                progressHost.onProgressEnd();
            }
            return;
        }

        final AMapLocationClient client = new AMapLocationClient(Looper.getMainLooper(), appContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        option.setHttpTimeOut(20000);
        option.setLocationCacheEnable(false);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                client.onDestroy();
                if (location != null && location.getErrorCode() == 0) {
                    if (listener != null) {
                        listener.onLocationChanged(location);
                    }
                } else {
                    LogUtils.e("location failed: " + (location == null ? "null"
                            : location.getErrorCode() + ", " + location.getErrorInfo()));
                    ToastUtils.showShort(appContext, "定位失败，请检查定位服务是否开启");
                    if (progressHost != null) {
                        progressHost.onProgressEnd();
                    }
                }
            }
        });
        client.startLocation();
    }

    /**
     * Receives the fix of requestLocationJustOne.
     */
    public interface MyAMapLocationListener {
        void onLocationChanged(AMapLocation location);
    }
}
