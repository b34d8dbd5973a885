/*
 * Sets up app-wide services at startup: push messaging, analytics with WeChat sharing, and the
 * OkGo HTTP client with common headers, no proxy and one-minute timeouts. Each init method takes
 * the Application and works on its own, while the constructor's Context supplies the user agent. A
 * static connectivity check drives the cache interceptor, which rewrites Cache-Control depending
 * on whether the device is online. The nested trust manager and hostname verifier defer to the
 * platform defaults.
 */
package cn.lansabex.tms_huozhu.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.lansabex.core.utils.DeviceUtils;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InitSomething{
    private final Context context;

    public InitSomething(Context context){
        this.context=context;
    }
    /**
     * Returns false for a null context or a missing connectivity service; a network that is still
     * connecting already counts as online.
     */
    public static boolean isInternetConnection(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    public void initJpush(Application application){
        JPushInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(application);
    }

    public void initUmeng(Application application){
        // Registers analytics for a phone device with the given app key, then configures WeChat as
        // a share platform; logging is turned off both in the SDK and in LogUtils, and page views
        // are collected automatically.
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY",null, UMConfigure.DEVICE_TYPE_PHONE,"");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        UMConfigure.setLogEnabled(false);
        LogUtils.configAllowLog=false;
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化网络请求
     */
    public void initOkGo(Application application){
        HttpHeaders headers = new HttpHeaders();
        // The user agent comes from the Context given to the constructor, not the Application
        // argument; these headers are added to every OkGo request.
        headers.put("User-Agent", DeviceUtils.getUserAgent(context));
        headers.put("Connection", "Keep-Alive");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        // log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                               // log颜色级别，决定了log在控制台显示的颜色
        // Requests bypass any system proxy.
        builder.proxy(Proxy.NO_PROXY);
        // 1000 * 60 ms gives 60 seconds each for read, write and connect.
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60,TimeUnit.MILLISECONDS);
        builder.connectTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        // A retry count of 0 means a failed or timed-out request is not repeated.
        OkGo.getInstance().init(application)                              //必须调用初始化
                .setOkHttpClient(builder.build())                           //以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一遍,那么对于该请求来讲,请求中的参数会覆盖全局参数
                //好处是全局参数统一,特定请求可以特别定制参数
                .setRetryCount(0)                               //全局超时重试次数
                .addCommonHeaders(headers);                      //全局公共头

    }

    public void initBugly(Application application){
    }

    public void initFaceLib(Application application) {
    }
    /**
     * 设置拓展缓存处理类
     */
    public class HttpCacheInterceptor implements Interceptor {

        /**
         * Connectivity is checked before sending and again after the reply, so if the network
         * changes in between, the response headers follow the second check.
         */
        Context context;

        public HttpCacheInterceptor(Context context){
            this.context=context;
        }
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();

            // Offline requests are forced to the cache and never reach the network.
            Response originalResponse = chain.proceed(!isInternetConnection(context)
                    ? originalRequest.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build() : originalRequest);

            if (isInternetConnection(context)) {

                // 有网络时 设置缓存超时时间1个小时 60*60
                int maxAge = 60 * 60;
                originalResponse = originalResponse.newBuilder()
                        .removeHeader("Pragma")//清除头信息，因为服务器如果不支持，会返回一些干扰信息，不清除下面无法生效
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();

            } else {

                // Offline replies allow stale cache use for up to 60 * 60 * 24 * 28 = 2,419,200
                // seconds, 28 days.
                originalResponse = originalResponse.newBuilder()
                        .removeHeader("Pragma")//清除头信息，因为服务器如果不支持，会返回一些干扰信息，不清除下面无法生效
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .build();

            }
            return originalResponse;

        }
    }

    /**
     * 使用系统默认信任库校验证书的TrustManager
     */
    private class SafeTrustManager implements X509TrustManager {
        /**
         * 检查客户端证书
         */
        @Override
        public void checkClientTrusted(X509Certificate[] ax509certificate,
                                       String s) throws CertificateException {

        }

        /**
         * 检查服务器端证书
         */
        @Override
        public void checkServerTrusted(X509Certificate[] ax509certificate,
                                       String s) throws CertificateException {
            // The chain must pass each X509 trust manager from the default factory, which init
            // with a null KeyStore backs with the system store, and then each certificate's
            // validity period; any failure is rethrown as CertificateException.
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        ((X509TrustManager) trustManager).checkServerTrusted(ax509certificate, s);
                    }
                }
                for (X509Certificate certificate : ax509certificate) {
                    certificate.checkValidity();//check the validity
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        /**
         * 返回受信任的X509证书数组
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    private class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslsession) {
            // Hostname matching is delegated to the platform's default verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
        }
    }
}
