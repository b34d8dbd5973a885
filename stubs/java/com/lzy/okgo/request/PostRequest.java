// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: a POST whose params are sent
// as the body (see BodyRequest).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }
}
