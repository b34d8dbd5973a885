// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: turns the raw okhttp
// response into the callback's result type. Called on an okhttp worker thread.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
