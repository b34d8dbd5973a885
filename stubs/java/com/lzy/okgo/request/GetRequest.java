// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: a GET whose params are added
// to the URL's query string (after any query the URL already has). File params are not sent.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder newRequestBuilder(HttpUrl url) {
        HttpUrl.Builder withQuery = url.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                withQuery.addQueryParameter(e.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(withQuery.build()).get();
    }
}
