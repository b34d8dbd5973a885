package cn.lansabex.tms_huozhu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterMaskUtil {
    public WaterMaskUtil() {
    }


    /**
     * create water mask left top
     *
     * @param context
     * @param bitmap
     * @param watermark
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap bitmap, Bitmap watermark, int paddingLeft, int paddingTop) {
        return createWaterMaskBitmap(bitmap, watermark, dp2px(context, paddingLeft), dp2px(context, paddingTop));
    }

    /**
     * create water mask bitmap
     *
     * @param scr
     * @param watermark
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    private static Bitmap createWaterMaskBitmap(Bitmap scr, Bitmap watermark, int paddingLeft, int paddingTop) {
        if (scr == null) {
            return null;
        } else {
            int srcWidth = scr.getWidth();
            int srcHeight = scr.getHeight();

            android.graphics.Bitmap.Config config = android.graphics.Bitmap.Config.ARGB_8888;
            Bitmap newb = Bitmap.createBitmap(srcWidth, srcHeight, config);   // 创建一个新的和SRC长度宽度一样的空白位图

            Canvas cv = new Canvas(newb);
            cv.drawBitmap(scr, 0, 0, null);

            cv.drawBitmap(watermark, paddingLeft, paddingTop, null);

            cv.save();

            cv.restore();
            return newb;
        }
    }

    /**
     * create water mask right bottom
     *
     * @param context
     * @param bitmap
     * @param watermark
     * @param paddingRight
     * @param paddingBottom
     * @return
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap bitmap, Bitmap watermark, int paddingRight, int paddingBottom) {
        // The offset is the bitmap size minus the watermark size minus padding in px. Example:
        // 1080 wide, watermark 200, 10dp at density 3 gives 1080 - 200 - 30 = 850. Bitmap and
        // watermark must be non-null here because their sizes are read first.
        return createWaterMaskBitmap(bitmap, watermark,
                bitmap.getWidth() - watermark.getWidth() - dp2px(context, paddingRight),
                bitmap.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom));
    }

    /**
     * create water mask right top
     *
     * @param context
     * @param bitmap
     * @param watermark
     * @param paddingRight
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap bitmap, Bitmap watermark, int paddingRight, int paddingTop) {
        return createWaterMaskBitmap(bitmap, watermark,
                bitmap.getWidth() - watermark.getWidth() - dp2px(context, paddingRight)
                , dp2px(context, paddingTop));
    }

    /**
     * create water mask left bottom
     *
     * @param context
     * @param bitmap
     * @param watermark
     * @param paddingLeft
     * @param paddingBottom
     * @return
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap bitmap, Bitmap watermark, int paddingLeft, int paddingBottom) {
        return createWaterMaskBitmap(bitmap, watermark,
                dp2px(context, paddingLeft),
                bitmap.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom));
    }

    /**
     * create water mask center
     *
     * @param src
     * @param watermark
     * @return
     */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        // Uses integer division, and a watermark larger than src gives a negative offset and is
        // clipped on both sides.
        return createWaterMaskBitmap(src, watermark, (src.getWidth() - watermark.getWidth()) / 2,
                (src.getHeight() - watermark.getHeight()) / 2);
    }

    /**
     * draw text to left top
     *
     * @param context
     * @param bitmap
     * @param text
     * @param textSize
     * @param color
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String text, int textSize, int color, int paddingLeft, int paddingTop) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The padding and text height computed here are passed on and set the drawing position
        // inside drawTextToBitmap.
        return drawTextToBitmap(context, bitmap, text, paint, bounds, dp2px(context, paddingLeft), dp2px(context, paddingTop) + bounds.height());
    }

    /**
     * draw text to the bitmap
     */
    private static Bitmap drawTextToBitmap(Context gContext,
                                           Bitmap bitmap,
                                           String text,
                                           TextPaint paint,
                                           Rect bounds,
                                           int paddingLeft,
                                           int paddingTop) {

        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();

        paint.setDither(true);
        paint.setFilterBitmap(true);
        // getConfig can return null for some bitmaps, so ARGB_8888 is used as the fallback.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // A mutable copy is needed to draw on. The caller's bitmap is recycled afterwards and must
        // not be used again; only the returned copy is valid.
        Bitmap copy = bitmap.copy(bitmapConfig, true);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        Canvas canvas = new Canvas(copy);

        // StaticLayout wraps text at 3000 px and honours newlines. It uses spacing multiplier 1.0
        // with no extra spacing.
        int textWidth = 3000;
        StaticLayout myStaticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        canvas.save();
        canvas.translate(paddingLeft, paddingTop - bounds.height());// 从padding位置开始画
        myStaticLayout.draw(canvas);
        canvas.restore();// 别忘了restore
        return copy;
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param image
     * @param desWidth  压缩到的目标宽度
     * @param desHeight 压缩到的目标高度
     * @return
     */
    public static Bitmap scaleWithWH(Bitmap image, double desWidth, double desHeight) {
        // A zero target on either axis returns the input unchanged. Each axis is scaled
        // separately, so the aspect ratio is not kept. Example: 400x300 to 200x200 scales by 0.5
        // and about 0.667.
        if (desWidth == 0 || desHeight == 0 || image == null) {
            return image;
        } else {    // 缩放图片的尺寸
            float scaleWidth = (float) (desWidth / image.getWidth());
            float scaleHeight = (float) (desHeight / image.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
        return image;
    }

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 10dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    //保存图片到指定路径
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        String basePath = cacheDir.getAbsolutePath();
        File appDir = new File(basePath, "watermask");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        Long l = System.currentTimeMillis();
        // The name starts with the save time to the second, and a unique suffix keeps separate
        // saves in separate files.
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(l));
        FileOutputStream fos = null;
        try {
            File file = File.createTempFile(date + "_", ".jpg", appDir);
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            String absolutePath = file.getAbsolutePath();
            return absolutePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // "-1" is returned in place of a path when writing fails.
        return "-1";
    }
}
