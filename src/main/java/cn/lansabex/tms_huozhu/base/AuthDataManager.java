/*
 * Keeps the user's permitted API URLs as a JSON string list, plus a manager flag, in shared
 * preferences, and answers permission checks as RxJava observables. Checks use the first activity
 * in AppUtils.activities as the preferences context. With no activity they report false, and a
 * manager passes every check. Otherwise each requested API is compared with the stored list after
 * both drop a fixed base-URL prefix, so full URLs and relative paths match each other.
 */
package cn.lansabex.tms_huozhu.base;

import android.content.Context;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 权限管理
 */
public class AuthDataManager {
    public static List<String> getUserPermissions(Context context) {
        // Reads the JSON written by saveUserPermissions; the "[]" default gives an empty list when
        // nothing was saved, so a non-manager then fails every non-empty check.
        String json = (String) SharedPreferencesUtil.getData(context, "permissions", "[]");
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void saveUserPermissions(Context context, List<String> urls) {

        // Replaces the whole stored list rather than merging with earlier entries.
        SharedPreferencesUtil.saveData(context, "permissions", new Gson().toJson(urls));
    }

    /**
     * 是否为管理者
     * 0.否
     * 1.是
     */
    public static boolean isManager(Context context) {
        // Stored as a string: only exactly "1" counts as manager, and a missing key falls back to
        // "0".
        String is_manager = (String) SharedPreferencesUtil.getData(context, "is_manager", "0");
        if (Objects.equals(is_manager, "1"))
            return true;
        return false;
    }

    public static Observable<Boolean> checkHasPermission(String api) {
        if (AppUtils.activities.size() == 0)
            return Observable.just(false);
        // The manager test comes before the empty-api test, and both skip reading the permission
        // list entirely.
        if (isManager(AppUtils.activities.get(0)) || api.length() == 0)
            return Observable.just(true);
        // Example: with a stored entry of prefix plus "order/list" and api "order/list", both
        // reduce to "order/list" and exists emits true. If nothing matches, false is emitted once
        // the list is exhausted.
        return Observable.from(AuthDataManager.getUserPermissions(AppUtils.activities.get(0)))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s.replace("https://api.freight.example/api/V1_0_6_3/", "");
                    }
                })
                .exists(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s.equals(api.replace("https://api.freight.example/api/V1_0_6_3/", ""));
                    }
                });
    }

    /**
     * Emits a single list holding one Boolean per entry of api, in input order. flatMap keeps that
     * order here because each inner observable runs to completion synchronously before the next
     * element arrives.
     */
    public static Observable<List<Boolean>> checkHasPermission(String[] api) {
        if (AppUtils.activities.size() == 0)
            return Observable.from(api)
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return false;
                        }
                    })
                    .toList();
        if (isManager(AppUtils.activities.get(0))) {
            return Observable.from(api)
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return true;
                        }
                    })
                    .toList();
        } else {
            return Observable.from(api)
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return s.replace("https://api.freight.example/api/V1_0_6_3/", "");
                        }
                    })
                    .flatMap(new Func1<String, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(String s) {
                            // The permission list is re-read and re-parsed from preferences once
                            // per requested api.
                            return Observable.from(AuthDataManager.getUserPermissions(AppUtils.activities.get(0)))
                                    .map(new Func1<String, String>() {
                                        @Override
                                        public String call(String s) {
                                            return s.replace("https://api.freight.example/api/V1_0_6_3/", "");
                                        }
                                    })
                                    .exists(new Func1<String, Boolean>() {
                                        @Override
                                        public Boolean call(String url) {
                                            // An empty entry counts as granted only when at least
                                            // one permission is stored, since exists on an empty
                                            // list emits false without calling this predicate.
                                            return url.equals(s)
                                                    || s.length() == 0;
                                        }
                                    });

                        }
                    }).toList();
        }
    }

    /**
     * Console demo that subscribes to both overloads and prints what they emit; the result depends
     * on whether AppUtils.activities holds any activity.
     */
    public static void main(String[] args) {
        AuthDataManager.checkHasPermission("1")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        System.out.println("有权限吗？==  " + aBoolean);
                    }
                });
        AuthDataManager.checkHasPermission(new String[]{"1", "6"})
                .subscribe(new Action1<List<Boolean>>() {
                    @Override
                    public void call(List<Boolean> aBoolean) {
                        System.out.println("有权限吗---" + new Gson().toJson(aBoolean));
                    }
                });
    }
}
