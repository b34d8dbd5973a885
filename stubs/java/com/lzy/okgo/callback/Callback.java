// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: the callback of
// Request.execute. onStart runs on the main thread before the okhttp call is built from the
// params; convertResponse on a worker thread; onSuccess or onError, then onFinish, on the main
// thread; downloadProgress on the main thread (FileCallback only).
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);
}
