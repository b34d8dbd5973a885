package cn.lansabex.tms_huozhu.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission helpers.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Opens the system settings page of this app, where the user can grant the permissions that
     * were refused; falls back to the main settings screen where that page is missing.
     */
    public static void openSettingsScreen(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(settings);
            } catch (ActivityNotFoundException ignored) {
                // no settings app at all
            }
        }
    }
}
