package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings the app needs the user to change. Only the notification settings
 * are used (MessageListActivity's "open notifications" banner), and no screen of its own is
 * needed, so despite the name this is not an Activity and has no manifest entry.
 */
public class PermissionMangerActivity {

    /**
     * The request code MessageListActivity.onActivityResult recognises for this call.
     */
    public static final int REQUEST_SETTING_NOTIFY = 17;

    private PermissionMangerActivity() {
    }

    /**
     * The app's notification settings page; where that page is missing, the app details page
     * (the same fallback as NormalSettingActivity). From an Activity it is started for result,
     * so the caller can check again when the user comes back.
     */
    public static void startSettingNotify(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        try {
            start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            details.setData(Uri.fromParts("package", context.getPackageName(), null));
            start(context, details);
        }
    }

    private static void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_SETTING_NOTIFY);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
