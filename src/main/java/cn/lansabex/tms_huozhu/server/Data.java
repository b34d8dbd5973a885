package cn.lansabex.tms_huozhu.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request for ApiFactory: a label for the log, the full url, and the form fields in the order
 * they were put.
 */
public class Data {

    public final String label;
    public final String url;
    public final Map<String, String> params = new LinkedHashMap<>();

    public Data(String label, String url) {
        this.label = label;
        this.url = url;
    }
}
