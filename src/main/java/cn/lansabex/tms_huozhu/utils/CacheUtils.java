package cn.lansabex.tms_huozhu.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebStorage;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache, as shown and cleared on the settings screen: the internal cache directory
 * (Glide's image cache and the WebView cache live there) and the external one.
 */
public class CacheUtils {

    private CacheUtils() {
    }

    /**
     * The size of the cache as text: "0K" under one kilobyte, otherwise with two decimals and the
     * unit (K, M, G, T), e.g. "12.35M".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Clears the cache. Glide's memory cache is cleared at once; the files are deleted on a
     * background thread (Glide's disk cache first, through Glide), so the size drops shortly
     * after this returns.
     */
    public static void clearAllCache(Context context) {
        final Context app = context.getApplicationContext();
        try {
            Glide.get(app).clearMemory();
        } catch (Exception ignored) {
            // Glide not usable here: its files go with the directory below
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(app).clearDiskCache();
                } catch (Exception ignored) {
                    // the files are deleted below anyway
                }
                deleteContents(app.getCacheDir());
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    deleteContents(app.getExternalCacheDir());
                }
            }
        }, "clear-cache").start();
    }

    /**
     * Clears what WebViews keep outside the cache directory: their old cache databases and the
     * web storage (local storage, databases) of the pages.
     */
    public static void clearWebCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception ignored) {
            // no WebView provider on this device
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            //noinspection ResultOfMethodCallIgnored
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }
}
