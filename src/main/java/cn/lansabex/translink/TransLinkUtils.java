/*
 * Helpers for the trans-link menus: the `SlideMenuItem` data holder, dp-to-px conversion, a
 * pressed-colour selector, dialer and app-market intents, and a `FlipAnimation`. `FlipAnimation`
 * rotates a view about the Y axis through a `Camera`. `SlideMenuItem` exposes its fields through
 * getters, and `isCheck` is its only field with a setter.
 */
package cn.lansabex.translink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.lansabex.core.utils.ToastUtils;

public class TransLinkUtils {

    /**
     * One menu entry. `isClose` marks the synthetic close row that the menu places first. `type`
     * selects the content window's button action: 1 and 2 open the app, 3 calls the contact.
     */
    public static class SlideMenuItem {

        int id;

        String project_name; //项目名称
        String menu_name; //菜单名称
        int type;
        /**
         * Defaults to "" rather than null, so the content window's `equals` and `isEmpty` checks
         * see an empty name unless the field is reassigned.
         */
        String android_package_name = ""; //安卓包名
        String ios_package_name; //ios包名
        String pc_url; //pc链接地址
        String contact_mobile; //联系电话
        String menu_logo; //菜单logo
        String project_logo; //项目logo
        String desc;
        /**
         * Set only through the constructor.
         */
        boolean isClose;
        boolean isCheck = false;

        /**
         * The only constructor. Fields other than `isClose` keep their defaults (type 0, null
         * strings, "" package name) unless assigned within the package.
         */
        public SlideMenuItem(boolean close) {
            this.isClose = close;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getId() {
            return id;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getType() {
            return type;
        }

        public String getAndroid_package_name() {
            return android_package_name;
        }

        public String getIos_package_name() {
            return ios_package_name;
        }

        public String getPc_url() {
            return pc_url;
        }

        public String getContact_mobile() {
            return contact_mobile;
        }

        public String getMenu_logo() {
            return menu_logo;
        }

        public String getProject_logo() {
            return project_logo;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static int rotation;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        if (context == null)
            return 0;
        // Rounds half up for positive values. At density 2.0, 10 dp gives 10 * 2 + 0.5 = 20.5,
        // which truncates to 20. A null context returns 0.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 创建一个颜色选择器
     *
     * @param resPressedColor 按下颜色
     * @param resNormalColor  未按下颜色
     */
    public static Drawable CreatPressedSelector(int resPressedColor,
                                                int resNormalColor) {
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the pressed state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(resPressedColor));
        stateListDrawable.addState(new int[]{},
                new ColorDrawable(resNormalColor));
        // The fade-duration setters need API level 11 or above, hence the SDK check. Both fades
        // last 10 ms.
        if (Build.VERSION.SDK_INT > 10) {
            stateListDrawable.setEnterFadeDuration(10);
            stateListDrawable.setExitFadeDuration(10);
        }
        return stateListDrawable;
    }

    public static void call(Context context, String phone)
    {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // `ACTION_DIAL` opens the dialer with the number filled in without placing the call. A
        // null phone becomes "tel:null". Unlike the market helpers, this call does not catch
        // `ActivityNotFoundException`.
        dialIntent.setData(Uri.parse("tel:" + phone));//tel:xxx
        context.startActivity(dialIntent);
    }

    /**
     * 打开应用商城
     */
    public static void goToMarket(Context context, String appPackageName) {
        // Opens the market details page for the package through a chooser. When no activity can
        // handle it, the exception is caught and a "您没有安装应用商店" toast is shown.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(Intent.createChooser(intent, "请选择一个应用市场打开或下载"));
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            ToastUtils.showShort(context,"您没有安装应用商店");
        }
    }

    /**
     * 根据app名字搜索应用商店软件
     */
    public static void goToMarketName(Context context, String appName) {
        // Same chooser and failure handling as `goToMarket`, but searches the market by app name
        // instead of opening a package page.
        Uri uri = Uri.parse("market://search?q= " + appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(Intent.createChooser(intent, "请选择一个应用市场打开或下载"));
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            ToastUtils.showShort(context,"您没有安装应用商店");
        }
    }

    /**
     * Rotates a view about the Y axis between two angles. The pivot lies at (centerX, centerY) in
     * the view's own coordinates.
     */
    public static class FlipAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private Camera mCamera;

        /**
         * Creates a new 3D rotation on the Y axis. The rotation is defined by its
         * start angle and its end angle. Both angles are in degrees. The rotation
         * is performed around a center point on the 2D space, defined by a pair
         * of X and Y coordinates, called centerX and centerY.
         *
         * @param fromDegrees the start angle of the 3D rotation
         * @param toDegrees   the end angle of the 3D rotation
         * @param centerX     the X center of the 3D rotation
         * @param centerY     the Y center of the 3D rotation
         */
        public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // A fresh Camera per initialize. The Animation framework calls initialize before
            // `applyTransformation`, which relies on this field.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            // Linear interpolation on the interpolated time. For 90 to 0 at 0.5, the angle is 90 +
            // (0 - 90) * 0.5 = 45 degrees.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = t.getMatrix();

            // `save` and `restore` around the rotation keep angles from accumulating in the Camera
            // across frames.
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Shifting by minus the centre before and plus it after makes the rotation pivot on
            // (centerX, centerY) instead of the origin. With centerX 0, as the menu uses, the view
            // hinges on its left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

        }
    }

}
