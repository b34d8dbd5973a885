/*
 * Base OkGo callback that rewrites each outgoing request and decodes the server's reply. onStart
 * adds an encrypted sign, the stored id and token and a device flag, then folds all URL parameters
 * into one JSON object, AES-encrypts it and sends it as the single "data" parameter while
 * re-adding file parts. convertResponse rejects non-200 HTTP status, reads the JSON envelope, and
 * on business code 200 decrypts and parses "data" with Gson into T; other codes become toasts,
 * AppUtils navigation and thrown exceptions. onError shows transport failures as toasts, and
 * subclasses fix T through their generic superclass.
 */
package cn.lansabex.core.callback;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.lansabex.core.model.WithMsgModel;
import cn.lansabex.core.utils.AESUtil;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.model.ExceptionWithNoAuthPermission;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.security.SecureRandom;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AesCallBack<T> extends AbsCallback<T> {
    protected final Context context;
    /**
     * When true, the server's msg is toasted on a code-200 reply; the one-argument constructor
     * keeps it on and the Type constructor turns it off.
     */
    protected boolean showToast = true;
    /**
     * Explicit parse target that convertResponse prefers over the generic argument; only the
     * three-argument constructor sets it.
     */
    @Nullable
    Type type;
    /**
     * Affects only the toast for a code-602 reply whose decrypted data is two characters or
     * shorter.
     */
    protected boolean show602Toast = true;

    public AesCallBack(Context context) {
        this.context = context;
        showToast = true;
    }

    public AesCallBack(Context context, Type type, boolean show602Toast) {
        this.context = context;
        this.show602Toast = show602Toast;
        showToast = false;
        this.type = type;
    }


    public AesCallBack(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;

    }

    public AesCallBack(Context context, boolean showToast, boolean show602Toast) {
        this.context = context;
        this.show602Toast = show602Toast;
        this.showToast = showToast;
    }


    /**
     * Builds the request signature: six symbols picked with SecureRandom from the 62-character
     * alphabet, joined by '@' with the key constant, the current epoch milliseconds, the device id
     * and the version, then AES-encrypted. Returns an empty string if encryption throws.
     */
    public static synchronized String getAppKey(Context context) {

        char[] signChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
                , 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M'
                , 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
                'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm'
                , 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // nextInt(62) already yields 0 to 61, so Math.abs leaves the index as it is.
            sb.append(signChars[Math.abs(random.nextInt(signChars.length))]);
        }
        Calendar calendar = Calendar.getInstance();
        // Only the zone changes; getTime().getTime() is epoch milliseconds, which is the same in
        // any zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+:08:00"));
        String signPlain = "YOUR_APP_KEY" + "@" + calendar.getTime().getTime() + "@" + sb + "@" + AppUtils.getDeviceId(context) + "@4.3.0";
        try {
            return AESUtil.encrypt(signPlain);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // With no tracked activity the method returns at once, so the request is neither signed
        // nor encrypted and super.onStart is not called.
        if (AppUtils.activities.size() == 0) {
            return;
        }

        Context context = this.context;
        if (context == null) {
            // Falls back to the most recently added activity when the callback was built without a
            // context.
            context = AppUtils.activities.get(AppUtils.activities.size() - 1);
        }
        LogUtils.e("url-->" + request.getRawCall().request().url().toString());
        // Tagging with the context lets OkGo cancel all requests of that screen by tag.
        request.tag(context);
        String sign = getAppKey(context);// 应用app的简单唯一标记
        request.getParams().put("sign", sign);
        String id = (String) SharedPreferencesUtil.getData(context, "id", "");
        String token = (String) SharedPreferencesUtil.getData(context, "token", "");
        // id and token travel together and only when a non-empty id is stored.
        if (!StringUtils.isEmpty(id)) {
            request.getParams().put("id", id);
            request.getParams().put("token", token);
        }
        request.getParams().put("device", 1);

        JSONObject jsonData = new JSONObject();
        LinkedHashMap<String, List<String>> values = request.getParams().urlParamsMap; // 取出所有url参数

        Set<String> keyset = values.keySet();
        Iterator<String> iterator = keyset.iterator();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                // Only the first value of each key is used; a repeated key loses its later values.
                Object value = values.get(key).get(0);
                // These keys hold JSON text, so they are nested as an object or array inside data
                // rather than as quoted strings; if parsing throws, put is skipped and the key is
                // left out.
                if (key.equals("custom_freight")) {
                    value = new JSONObject((String) value);
                }
                if (key.equals("goods") || key.equals("transfer")) {
                    value = new JSONArray((String) value);
                }
                jsonData.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String loggedData = String.valueOf(jsonData);
        if (!StringUtils.isEmpty(token)) {
            // 日志中不输出token
            loggedData = loggedData.replace(token, "***");
        }
        LogUtils.e("data:" + loggedData);
        // Must come after the loop, which reads this same map; afterwards "data" is the only URL
        // parameter.
        request.getParams().urlParamsMap.clear(); // 所有url参数加密后放入data中发送
        request.getParams().put("data", AESUtil.encrypt(String.valueOf(jsonData)));
        LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParams = request.getParams().fileParamsMap;
        Set<String> fileKeys = fileParams.keySet();
        Iterator<String> keyIterator = fileKeys.iterator();
        LogUtils.e("file:KEY-VALUE" + new Gson().toJson(fileParams));
        while (keyIterator.hasNext()) {
            String fileKey = keyIterator.next();
            List<HttpParams.FileWrapper> files = fileParams.get(fileKey);
            // Each key's list is emptied and its first wrapper put back, so a key holding several
            // files keeps only the first.
            HttpParams.FileWrapper fileWrapper = files.get(0);
            files.clear();
            LogUtils.e("file KEY:" + fileKey + ",file VALUE:" + fileWrapper.toString());
            request.getParams().put(fileKey, fileWrapper);
        }
        super.onStart(request);

    }


    @Override
    public void onSuccess(Response<T> response) {
        if (context == null) {

        }

    }

    /**
     * Any exception thrown here makes OkGo deliver the call to onError instead of onSuccess.
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Exception {
//        1.拿到url
        String httpUrl = response.request().url().toString();
        // Last path segment, e.g. ".../api/order/list" gives "list".
        String u = httpUrl.split("/")[httpUrl.split("/").length - 1];


//        2.拿到成功数据，根据不同数据类型

        if (response.code() != 200) {
            // On a non-200 HTTP status the raw body text becomes the exception message.
            String errormsg = response.body().string();
            LogUtils.e("error:" + response.code() + errormsg);
            throw new IllegalStateException(errormsg);
        }

        JSONObject jsonData = new JSONObject(response.body().string());

        // Reads T from the direct generic superclass, so callers use an anonymous or concrete
        // subclass such as new AesCallBack<Foo>(ctx){}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];


        int code = jsonData.optInt("code", 0);
        String message = jsonData.optString("msg", "");
        LogUtils.e("resultData:" + jsonData.optString("data"));
        LogUtils.e("result:" + httpUrl);
        LogUtils.d("message:" + message);
        LogUtils.d("type:" + type);
        if (code == 200) {
            // On success "data" is an AES-encrypted JSON string that is decrypted before each
            // parse.
            LogUtils.d("result:" + AESUtil.desEncrypt(jsonData.optString("data")));
            if (showToast) {
                ToastUtils.showShort(context, message);
            }
            try {
                // Instantiates T's superclass only to test whether T extends WithMsgModel; if it
                // does, msg and code are copied onto the parsed object. Any failure here, such as
                // T not being a plain Class, falls through to the ordinary parse below.
                Object baseModel = ((Class) type).getSuperclass().newInstance();
                if (baseModel instanceof WithMsgModel) {
                    WithMsgModel app = (WithMsgModel) new Gson().fromJson(AESUtil.desEncrypt(jsonData.optString("data")), type);
                    app.setMessage(message);
                    app.setCode(code);
                    return (T) app;
                }
            } catch (Exception e) {

            }
            // The constructor-given type wins, which allows parameterized types that a Class cast
            // cannot express.
            if (this.type != null) {
                return new Gson().fromJson(AESUtil.desEncrypt(jsonData.optString("data")), this.type);
            } else {
                return new Gson().fromJson(AESUtil.desEncrypt(jsonData.optString("data")), type);
            }


        } else if (code == 601) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("601:验证失败");
        } else if (code == 602) {
            // Decrypted data over two characters opens the 602 register flow; a bare "{}" or "[]"
            // has length 2 and takes the optional-toast branch.
            if (AESUtil.desEncrypt(jsonData.optString("data")).length() > 2) {
                AppUtils.intentRegister602(context, message, AESUtil.desEncrypt(jsonData.optString("data")));
                throw new IllegalStateException("602:" + message);
            } else {
                if (show602Toast) {
                    ToastUtils.showShort(context, message);
                }
                throw new IllegalStateException("602" + message);
            }
        } else if (code == 603) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("系统错误");
        } else if (code == 604) {
            ToastUtils.showShort(context, message);
            // 604 toasts and then sends the user to the login screen.
            AppUtils.intentLogin(context);
            throw new IllegalStateException(message);
        } else if (code == 605) {
            AppUtils.intentRegister(context, message, AESUtil.desEncrypt(jsonData.optString("data")));
            throw new IllegalStateException(message);
        } else if (code == 606) {
            throw new IllegalStateException(message);
        } else if (code == 607) {
            // 607 uses its own exception type so callers can catch it apart from the other codes.
            throw new ExceptionWithNoAuthPermission(message);
        } else if (code == 608) {
            AppUtils.intentRegister(context, "", "");
            throw new IllegalStateException(message);
        } else if (code == 609) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("609:请购买次数");
        } else if (code == 610) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("610:不在服务范围");
        } else if (code == 620) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("620:返回移除列表数据");
        } else if (code == 621) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("621" + message);
        } else if (code == 701) {
            // Message packs code, msg and decrypted data separated by '#', e.g. "701#msg#{...}".
            throw new IllegalStateException("701#" + message + "#" + AESUtil.desEncrypt(jsonData.optString("data")));
        } else if (code == 705) {
            throw new IllegalStateException("705" + AESUtil.desEncrypt(jsonData.optString("data")));
        } else if (code == 702) {
            ToastUtils.showShort(context, message);
            throw new IllegalStateException("702" + message);
        } else if (code == 9999) {
            // The 9999 dialog opens only when a forced update is not already flagged and the URL
            // is not the timed positioning call; otherwise only the exception is thrown.
            if (!AppUtils.isForceUpdate && !httpUrl.contains("timedPositioning")) {
                AppUtils.intent9999(context, message, AESUtil.desEncrypt(jsonData.optString("data")));
                throw new IllegalStateException("9999:" + message);
            } else {
                throw new IllegalStateException("9999:正在弹窗");
            }
        } else {
            // Any unlisted code toasts msg whatever showToast says.
            ToastUtils.showShort(context, message);
            throw new IllegalStateException(message);
        }

    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        LogUtils.e("onError:" + response.message());
        LogUtils.e("onError:" + response.code());
        String url = response.getRawCall().request().url().toString();
        String u = url.split("/")[url.split("/").length - 1];
        LogUtils.e("onError:" + u);
        // Business-code exceptions come with HTTP 200 and skip this block, since convertResponse
        // already toasted them; -1 means no HTTP response arrived.
        if (response.code() != 200) {
            if (response.code() == -1) {
                ToastUtils.showShort(context, "网络链接不可用");
            } else {
                // Shows the HTTP code, reason and last path segment, e.g. "500:Internal Server
                // Error list".
                ToastUtils.showShort(context, response.code() + ":" + response.message() + " " + u);
            }
        }

    }


}
