// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: a request being set up
// (params, tag) and then run by execute(callback).
//
// execute(callback): on the main thread (posted there when execute is called from another thread)
// callback.onStart(this) runs first; only then is the okhttp Call built from the URL, the params
// as they are after onStart, OkGo's common headers and the tag, and enqueued on OkGo's client.
// On okhttp's worker thread callback.convertResponse turns the response into the result; then
// onSuccess (or onError, with the exception thrown by convertResponse or okhttp's IOException)
// and after it onFinish are posted to the main thread. The system property okgo.baseUrl (see
// OkGo) redirects the request to another scheme, host and port.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> implements Serializable {
    private final String url;
    protected final HttpParams params = new HttpParams();
    protected transient Object tag;
    /** Kept only because callers set it: the stand-in has no cache. */
    protected CacheMode cacheMode;
    private transient volatile Call rawCall;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    /** Becomes the okhttp request tag, which OkGo.cancelTag matches. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public HttpParams getParams() {
        return params;
    }

    /**
     * Once execute has built the call, that call. Before that (for example inside onStart) a new,
     * unsent call built from the current state; nothing is stored or sent.
     */
    public Call getRawCall() {
        Call call = rawCall;
        return call != null ? call : newCall();
    }

    /** The request for this URL (already redirected by okgo.baseUrl) with method and body. */
    protected abstract okhttp3.Request.Builder newRequestBuilder(HttpUrl url);

    /** Applies the okgo.baseUrl system property (see OkGo): its scheme, host and port replace the URL's. */
    private static HttpUrl redirect(HttpUrl url) {
        String baseUrl = System.getProperty("okgo.baseUrl");
        if (baseUrl == null || baseUrl.isEmpty()) {
            return url;
        }
        HttpUrl base = HttpUrl.get(baseUrl);
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private Call newCall() {
        okhttp3.Request.Builder builder = newRequestBuilder(redirect(HttpUrl.get(url)));
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        builder.tag(tag);
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    /**
     * Takes a Callback of any type argument: the callback, not the request, fixes the result type,
     * so {@code OkGo.post(url).execute(new AesCallBack<X>(..) {..})} without a type witness (T is
     * then Object; IndexFragment, TransLinkImageView) compiles too.
     */
    public void execute(Callback<?> callback) {
        executeAs(callback);
    }

    private <C> void executeAs(final Callback<C> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start(callback);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <C> void start(final Callback<C> callback) {
        callback.onStart((Request<C, R>) (Request) this);
        final Call call = newCall();
        rawCall = call;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(callback, Response.<C>error(e, call, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                Response<C> result;
                try {
                    result = Response.success(callback.convertResponse(response), call, response);
                } catch (Throwable t) {
                    result = Response.error(t, call, response);
                } finally {
                    response.close();
                }
                finish(callback, result);
            }
        });
    }

    private <C> void finish(final Callback<C> callback, final Response<C> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
