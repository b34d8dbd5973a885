/*
 * Forwards analytics events to Umeng's MobclickAgent, attaching each to the last entry in
 * AppUtils.activities. The overloads send one key-value pair, a whole map, or no attributes.
 */
package cn.lansabex.tms_huozhu.utils;

import android.app.Activity;

import cn.lansabex.core.utils.AppUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengUtils {
    public static void onEvent(String id,String key,String value){
        // Assumes the list holds at least one activity; on an empty list the index is -1.
        Activity activity =AppUtils.activities.get(AppUtils.activities.size()-1);
        Map<String,String> map = new HashMap<>();
        map.put(key,value);
        MobclickAgent.onEvent(activity,id,map);
    }
    public static void onEvent(String id,Map<String,String> key_value){
        Activity activity =AppUtils.activities.get(AppUtils.activities.size()-1);
        MobclickAgent.onEvent(activity,id,key_value);
    }
    public static void onEvent(String id){
        Activity activity =AppUtils.activities.get(AppUtils.activities.size()-1);
        MobclickAgent.onEvent(activity,id);
    }
}
