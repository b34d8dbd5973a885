/*
 * Static helpers for the app's screens. They copy two map-style assets into internal storage and
 * apply them to an AMap MapView, show or hide the soft keyboard, and format coordinates, distances
 * and countdowns. They also read assets, share a web page to WeChat through UMeng, and map numeric
 * order states to labels. The only shared state is the SharedPreferences key "handlerUsers":
 * saveHandlerUsers loads the current list through getHandlerUser, changes it and writes it back
 * whole.
 */
package cn.lansabex.tms_huozhu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.Company;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    public static final long serviceId = (long) 205029;
    /**
     * Positional label table with 13 entries, looked up by index 0 to 12. Several labels repeat,
     * and its order does not follow the numeric codes used by getTitleName.
     */
    public static String[] orderStatus = {
            "待接单",
            "待装货",
            "待收货",
            "待评价",
            "待评价",
            "已评价",
            "已评价",
            "待联系",
            "已取消",
            "运送中",
            "待结清",
            "待收费",
            "待联系"
    };

    /**
     * Each asset is read in one piece into a buffer sized by available(), then written over any
     * earlier copy in getFilesDir(). The style is applied only after that, because
     * CustomMapStyleOptions takes file paths, not asset streams.
     */
    public static void setGaodeMapCustomFile(MapView mapView, Context context) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        InputStream es = null;
        FileOutputStream eos = null;

        String filePath = null;
        String eFilePath = null;

        try {
            inputStream = context.getAssets().open("style.data");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            filePath = context.getFilesDir().getAbsolutePath();
            //将文件写入到手机内存
            File file = new File(filePath + "/style.data");
            // Deleting first means each call replaces any copy left by an earlier run, so a
            // changed asset takes effect.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(buffer);

            es = context.getAssets().open("style_extra.data");
            int extraLength = es.available();
            byte[] ebuffer = new byte[extraLength];
            es.read(ebuffer);
            eFilePath = context.getFilesDir().getAbsolutePath();
            //将文件写入到手机内存
            File efile = new File(eFilePath + "/style_extra.data");
            if (efile.exists()) {
                efile.delete();
            }
            efile.createNewFile();
            eos = new FileOutputStream(efile);
            eos.write(ebuffer);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All four streams are closed here whether copying succeeded or threw, and before the
            // map reads the files below.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (es != null) {
                    es.close();
                }

                if (eos != null) {
                    eos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Both paths point at the copies written above, and both sit in the same files directory.
        mapView.getMap().setCustomMapStyle(
                new CustomMapStyleOptions()
                        .setEnable(true)
                        .setStyleDataPath(filePath + "/style.data")
                        .setStyleExtraPath(eFilePath + "/style_extra.data"));
    }

    /**
     * Reads the "cargo_type" asset as UTF-8 and joins its lines with no separator. For example,
     * the lines "a" and "b" give "ab".
     */
    private static String getFromAssets2(Context context) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("cargo_type"), StandardCharsets.UTF_8);
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder Result = new StringBuilder();
        while ((line = bufReader.readLine()) != null)
            Result.append(line);
        return Result.toString();
    }

    /**
     * 关闭键盘
     *
     * @param context Context
     * @param button  View
     */
    public static void closeInputMethod(Context context, View button) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so the view must be attached to a window. The call
        // is skipped when isActive() reports false.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
        }
    }

    /**
     * 打开键盘
     *
     * @param context Context
     * @param button  View
     */
    public static void openInputMethod(Context context, View button) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it would not otherwise be shown for this
        // view.
        imm.showSoftInput(button, InputMethodManager.SHOW_FORCED);
    }


    //将小数点位数后面的位数截断不四舍五入
    public static String keepLatLngDecimals(double lat) {
        // Locale.US fixes the decimal separator to '.', and RoundingMode.DOWN truncates toward
        // zero. For example, 39.9087659 gives "39.908765" and -116.1234569 gives "-116.123456".
        DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(lat);
    }

    public static void ShareToWxForOrderDetails(Context context, String url, String title, String desc) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(desc);//描述
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        // The context is cast to Activity, so callers must pass an Activity. The thumbnail is
        // always the launcher icon.
        new ShareAction((Activity) context)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                .share();//执行分享
    }

    public static String trans(double dis) {

        double results = dis;
        boolean isKiloMeter = false;

        // Values of 1000 or more switch to kilometres. The test runs on the raw value, so 999.999
        // stays in metres and prints as "1000.00米 ".
        if (results >= 1000) {
            results = results / 1000;
            isKiloMeter = true;
        } else {
            isKiloMeter = false;
        }

        // The pattern ".00" keeps two decimals with HALF_EVEN rounding and no leading zero. So
        // 1500 gives "1.50公里" and 0.5 gives ".50米 ", and the metre suffix ends with a space.
        DecimalFormat df = new java.text.DecimalFormat(".00");
        String result = df.format(results);
        return result + ((isKiloMeter) ? "公里" : "米 ");
    }

    //倒计时返回
    public static String[] computeLeftTime(long timeInSeconds, String dateTime) {
        long after = timeInSeconds;
        StringBuilder sb = new StringBuilder();
        String time = "";
        int rh;
        int rm;
        int rs;
        // A negative count means free waiting time is left, and zero or above means overtime. In
        // the negative branch each part is negated after division. For example, -3725 gives rh=1,
        // rm=2 and rs=5, which formats as "01:02:05".
        if (timeInSeconds < 0) {
            sb.append("免费等候时长剩余");
            rh = -(int) (after / (60 * 60));
            rm = -(int) ((after / (60)) % 60);
            rs = -(int) (after % 60);
        } else {
            sb.append("超时等候时长");
            rh = (int) (after / (60 * 60));
            rm = (int) ((after / (60)) % 60);
            rs = (int) (after % 60);
        }
        time = sb.append(rh > 9 ? rh : ("0" + rh)).append(":").append(rm > 9 ? rm : ("0" + rm)).append(":").append(rs > 9 ? rs : ("0" + rs)).toString();
        // The second element depends on the sign: it is ",超出后"+dateTime when negative and
        // "("+dateTime+")" otherwise. Zero takes the overtime branch.
        return new String[]{time,
                timeInSeconds < 0 ? (",超出后" + dateTime) : ("(" + dateTime + ")")};
    }

    public static String getLeftTimeString(long time) {
        long before = time;
        // The argument is epoch seconds, and the window is 72 hours, or 259200 s. Once that much
        // time has passed, a fixed string with full-width colons is returned. Otherwise, a start
        // one hour ago leaves 255600 s, which formats as "71:00:00".
        if (72 * 60 * 60 <= System.currentTimeMillis() / 1000 - before) return "00：00：00";
        long after = 72 * 60 * 60 - (System.currentTimeMillis() / 1000 - before);
        LogUtils.e("DES:after:" + after);
        // The early return guarantees after is positive here.
        return transfom(after);
    }

    /**
     * Each part is zero-padded to two digits and hours are not capped at 24. For example, 90061
     * gives "25:01:01".
     */
    public static String transfom(long after) {
        long h = after / (60 * 60);
        long m = (after / (60)) % 60;
        long s = after % 60;
        return (h < 10 ? ("0" + h) : h) + ":" + (m < 10 ? ("0" + m) : m) + ":" + (s < 10 ? ("0" + s) : s);
    }

    public static String getTime(long time) {
        // Formats seconds as a UTC time of day, so values wrap at 24 hours. For example, 3725
        // gives "01:02:05", but 90061 gives "01:01:01".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format((long) time * 1000);
    }

    /**
     * 读取assets下的文件
     *
     * @param fileName String
     * @return byte[]
     */
    public static byte[] readFileFromAssets(Context context, String folder, String fileName) {

        AssetManager assetManager = context.getAssets();
        byte[] bytes = null;
        InputStream is = null;
        try {
            // With a null folder the file is opened from the asset root; otherwise the path is
            // folder + "/" + fileName.
            if (folder != null) {
                is = assetManager.open(folder + "/" + fileName);
            } else {
                is = assetManager.open(fileName);
            }
            int length = is.available();
            bytes = new byte[length];
            is.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Any exception leaves bytes null, so callers must handle a null return.
        return bytes;
    }

    /**
     * 缓存经办人
     *
     * @param handlerName   经办人姓名
     * @param handlerMobile 经办人手机号
     */
    public static void saveHandlerUsers(Context context, String handlerName, String handlerMobile) {
        // Both values must be non-empty, because a pair is stored only in full.
        if (StringUtils.isEmpty(handlerName)) {
            return;
        }

        if (StringUtils.isEmpty(handlerMobile)) {
            return;
        }

        // An entry counts as a duplicate only when both name and mobile match. A new pair is
        // appended at the end and the whole list is rewritten as JSON under "handlerUsers". Nothing
        // is stored when either value is empty.
        List<Company> handlers = getHandlerUser(context);
        boolean alreadySaved = false;

        for (int i = 0; i < handlers.size(); i++) {
            Company handler = handlers.get(i);
            // Company stands in for a handler: company_name holds the name and company_id holds
            // the mobile.
            if (handler.getCompany_name().equals(handlerName) && handler.getCompany_id().equals(handlerMobile)) {
                alreadySaved = true;
                break;
            }
        }

        if (!alreadySaved) {
            Company handler = new Company();
            handler.setCompany_name(handlerName);
            handler.setCompany_id(handlerMobile);
            handlers.add(handler);
        }

        SharedPreferencesUtil.saveData(context,
                "handlerUsers", new Gson().toJson(handlers));
    }

    public static List<Company> getHandlerUser(Context context) {
        // When nothing has been saved yet, the "[]" default yields an empty list that
        // saveHandlerUsers can append to.
        String json = (String) SharedPreferencesUtil.getData(context,
                "handlerUsers", "[]");
        return new Gson().fromJson(json, new TypeToken<List<Company>>() {
        }.getType());
    }

    public static String getTitleName(int state) {
        // Codes run in steps of 10 from 10 to 120, and 110 has no case. Codes 60 and 70 share a
        // label, as do 80 and 90. Any unlisted value, such as 0 or 110, gets the generic "订单详情".
        switch (state) {
            case 90:
                //车主评价已完成
                return "已评价";
            case 80:
                return "已评价";
            case 10:
                //发布 待接单
                return "待接单";
            case 70:
                //车主已接单待评价，已装货
                return "待评价";
            case 20:
                //已指定 待分配
                return "待分配";
            case 30:
                //待装货
                return "待装货";
            case 40:
                //货主已度量
                return "待卸货";
            case 50:
                //已卸货 待收货
                return "待收货";
            case 60:
                //货主已签署待评价
                return "待评价";
            case 100:
                //已取消
                return "已取消";
            case 120:
                //已派单
                return "待司机接单";
            default:
                return "订单详情";
        }
    }


}
