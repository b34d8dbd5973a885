// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: bytes done and expected in a
// download (FileCallback).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
