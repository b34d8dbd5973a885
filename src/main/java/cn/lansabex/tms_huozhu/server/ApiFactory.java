package cn.lansabex.tms_huozhu.server;

import android.content.Context;

import cn.lansabex.core.callback.AesCallBack;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Sends a Data through OkGo with the AES envelope of AesCallBack and parses the reply's "data".
 * The request is sent when the Observable is subscribed to, once per subscription. A reply is
 * emitted once and completes; a failure arrives as onError with the exception AesCallBack threw
 * (for example "606..." or ExceptionWithNoAuthPermission).
 */
public class ApiFactory {

    public static <T> Observable<T> post(Context ctx, Data data, Class<T> clazz) {
        return request(ctx, data, clazz);
    }

    public static <T> Observable<List<T>> postList(Context ctx, Data data, Class<T> clazz) {
        return request(ctx, data, TypeToken.getParameterized(List.class, clazz).getType());
    }

    private static <T> Observable<T> request(final Context ctx, final Data data, final Type type) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                final ObservableContainer<T> container = new ObservableContainer<>();
                LogUtils.d("ApiFactory " + data.label + " " + data.url);
                OkGo.<T>post(data.url)
                        .params(data.params)
                        .execute(new AesCallBack<T>(ctx, type, true) {
                            @Override
                            public void onSuccess(Response<T> response) {
                                super.onSuccess(response);
                                container.getSubscriber().onNext(response.body());
                                container.getSubscriber().onCompleted();
                            }

                            @Override
                            public void onError(Response<T> response) {
                                super.onError(response);
                                Throwable e = response.getException();
                                container.getSubscriber().onError(e != null ? e : new IllegalStateException(response.message()));
                            }
                        });
                return container.getObservable();
            }
        });
    }
}
