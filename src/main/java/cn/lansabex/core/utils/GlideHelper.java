/*
 * Loads an image, from a url or a drawable resource id, into an ImageView with Glide in one of
 * three styles: plain, circle-cropped, or with 2 dp rounded corners and a logged failure. Each
 * public method first asks canLoad and returns without loading when it says no. Otherwise it
 * builds one Glide request from Glide.with(context) and ends it with into(imageView). No state is
 * kept between calls.
 */
package cn.lansabex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading through Glide. Loads for an activity that is already finishing or destroyed are
 * skipped, since Glide refuses them.
 */
public class GlideHelper {

    /**
     * A null context cannot start a request, so nothing loads.
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Only activities are checked; an application or other non-activity context always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Glide.with ties the request to the context's lifecycle, and a later load into the same
        // imageView replaces this one.
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImage(Context context, int resId, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    public static void displayCricleImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // circleCropTransform crops the decoded picture to a circle before it is set on the view.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void displayCricleImage(Context context, int resId, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Corners rounded by 2 dp; a failed load is logged with its url.
     */
    public static void displayImage2CircleDpWithErrorCallBack(Context context, final String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // The radius is 2 dp in pixels: on a density-3 screen 2 * 3 + 0.5 = 6.5, truncated to 6
        // px.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dip2px(context, 2))))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.e("image load failed: " + url);
                        // False means not handled here, so Glide goes on with its own failure
                        // handling for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // False lets Glide set the drawable on imageView itself.
                        return false;
                    }
                })
                .into(imageView);
    }
}
