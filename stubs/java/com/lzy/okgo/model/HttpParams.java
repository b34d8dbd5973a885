// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: the form fields and files of
// a request. A POST sends them as a form body (multipart when there are files), a GET as the query
// string. A put with a null key or value is ignored. The optional trailing boolean is "replace":
// true or absent replaces the key's values, false appends another value under the same key.
package com.lzy.okgo.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpParams implements Serializable {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<FileWrapper>> e : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            put(e.getKey(), e.getValue(), isReplace);
        }
    }

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, char value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Sets the key's file list to this one file. */
    public void put(String key, FileWrapper fileWrapper) {
        if (key == null || fileWrapper == null) {
            return;
        }
        List<FileWrapper> files = new ArrayList<>();
        files.add(fileWrapper);
        fileParamsMap.put(key, files);
    }

    /** A file to upload as one part of a multipart POST. */
    public static class FileWrapper implements Serializable {
        /**
         * Not serialized either: the app logs its params with Gson (FilterBase, AesCallBack), and
         * Gson cannot reach java.io.File's fields on the JVM here (module access).
         */
        public transient File file;
        public String fileName;
        /** Not serialized; null means application/octet-stream. */
        public transient MediaType contentType;
        public long fileSize;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.fileSize = file.length();
        }

        @Override
        public String toString() {
            return "FileWrapper{file=" + file + ", fileName=" + fileName + ", contentType="
                    + contentType + ", fileSize=" + fileSize + "}";
        }
    }
}
