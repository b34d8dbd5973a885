// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: headers that OkGo adds to
// every request (OkGo.addCommonHeaders). A null name or value is ignored.
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpHeaders implements Serializable {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
