package cn.lansabex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app settings live in one SharedPreferences file. Values keep their type: String, Integer,
 * Boolean, Float and Long are stored as such, anything else as its toString().
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value as the type of defValue, or defValue when the key is missing. A
     * value stored with another type is given as its text when defValue is a String, and as
     * defValue otherwise.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = getSp(context);
        try {
            if (defValue instanceof Integer) {
                return sp.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                return sp.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                return sp.getLong(key, (Long) defValue);
            } else {
                return sp.getString(key, defValue == null ? null : defValue.toString());
            }
        } catch (ClassCastException e) {
            Object stored = sp.getAll().get(key);
            return defValue instanceof String && stored != null ? stored.toString() : defValue;
        }
    }
}
