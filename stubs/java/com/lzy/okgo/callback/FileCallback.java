// Stand-in for OkGo 3.x (com.lzy.okgo), written from the app's calls: saves the response body as
// destFileDir/destFileName (replacing that file) and returns the File. While writing it posts
// downloadProgress to the main thread each time the whole percentage grows, when the server gave
// the length. A non-2xx HTTP status fails the request (IllegalStateException "HTTP <code>")
// without touching the file.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IllegalStateException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long done = 0;
        long reportedPercent = 0;
        Handler mainThread = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0 && done * 100 / total > reportedPercent) {
                    reportedPercent = done * 100 / total;
                    final Progress progress = new Progress(done, total);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(progress);
                        }
                    });
                }
            }
        }
        return file;
    }
}
