// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: an okhttp interceptor that
// logs each request line and the response status and body to java.util.logging under the given
// tag, at the level set by setColorLevel (INFO when unset). The app builds one but never adds it
// to its client.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    /** How much to log; BODY (the only level the app uses) includes the response body. */
    public enum Level {
        BODY
    }

    private final Logger logger;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    /** BODY is the only level, so there is nothing to switch. */
    public void setPrintLevel(Level level) {
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + " " + response.message() + " " + request.url()
                + "\n" + response.peekBody(1024 * 1024).string());
        return response;
    }
}
