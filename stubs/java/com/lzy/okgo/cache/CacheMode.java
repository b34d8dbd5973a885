// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls. The stand-in keeps no cache:
// a request with any CacheMode goes to the network only.
package com.lzy.okgo.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}
