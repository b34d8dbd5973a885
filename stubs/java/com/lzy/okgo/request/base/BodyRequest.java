// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: a request whose params go in
// the body: a form body (application/x-www-form-urlencoded), or a multipart/form-data body when
// the params hold files. The URL's own query string is sent unchanged.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    protected BodyRequest(String url) {
        super(url);
    }

    private RequestBody newBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    form.add(e.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                multipart.addFormDataPart(e.getKey(), value);
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper file : e.getValue()) {
                MediaType type = file.contentType != null ? file.contentType : OCTET_STREAM;
                multipart.addFormDataPart(e.getKey(), file.fileName, RequestBody.create(type, file.file));
            }
        }
        return multipart.build();
    }

    /** The stand-in has only one body request, PostRequest, so the method is POST. */
    @Override
    protected okhttp3.Request.Builder newRequestBuilder(HttpUrl url) {
        return new okhttp3.Request.Builder().url(url).post(newBody());
    }
}
