/*
 * Uploads a local file to Qiniu cloud storage through the Qiniu SDK's UploadManager and reports
 * the outcome through UploadFileUtil.CallBack. upload first checks the file. It then builds an
 * object key from the Qiniu directory in UploadParam, the stored user id, the current time and a
 * random number, and calls put with the Qiniu token. On failure it shows a toast, ends the host
 * BaseActivity's progress indicator and, when apiName is set, posts the failure details to the
 * endpoint named by apiName. Failure paths cast the context to BaseActivity, so it must be one.
 */
package cn.lansabex.tms_huozhu.utils;

import android.content.Context;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.BaseActivity;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class QiNiuUploadUtils {
    /**
     * One UploadManager per instance; UploadFileUtil creates a fresh QiNiuUploadUtils for each
     * Qiniu upload.
     */
    UploadManager uploadManager;
    Context context;

    public QiNiuUploadUtils(Context context) {
        this.context = context;
        uploadManager = new UploadManager();
    }


    /**
     * 上传
     */
    public void upload(File file, final UploadFileUtil.UploadParam uploadParam, final UploadFileUtil.CallBack uploadComplete) {
        // Rejects a null, missing or zero-length file, or one with an empty absolute path, before
        // any network call. The toast and onProgressEnd run only when a callback was supplied.
        if (file == null || "".equals(file.getAbsolutePath())
                || !file.exists() || file.length() == 0) {
            if (uploadComplete != null) {
                uploadComplete.fail("file==null");
                ToastUtils.showShort(context, "文件出错了 请重新上传");
                ((BaseActivity) context).onProgressEnd();
            }
            return;
        }
        // The user id saved under "id" in shared preferences goes into the key. When none is
        // stored the default empty string is used, so the directory is followed directly by the
        // underscore.
        String name = (String) SharedPreferencesUtil.getData(context, "id", "");
        // Example: directory "img/", id "42" and Math.random() returning 0.25 give
        // img/42_<millis>_250.0.jpg. The random part is a double and keeps its decimal point, and
        // the extension is .jpg whatever the file actually is.
        String key = uploadParam.getQNDirectory() + name + "_" + System.currentTimeMillis() + "_" + Math.random() * 1000 + ".jpg";
        String token = uploadParam.getQNToken();
        // Final so the anonymous completion handler can read it.
        final String url = uploadParam.getQNBucketUrl();
        try {
            uploadManager.put(file, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // The address passed to success is the bucket URL concatenated
                            // directly with the key, with no separator added, so any slash must
                            // already end the bucket URL. Unlike the failure branches, success
                            // does not call onProgressEnd.
                            if (info.isOK()) {
                                if (uploadComplete != null) {
                                    uploadComplete.success(url + key);
                                }
                                LogUtils.i("qiniu", "Upload Success");
                            } else {
                                LogUtils.i("qiniu", "Upload Fail");
                                if (uploadComplete != null) {
                                    uploadComplete.fail(info.error + "");
                                    ((BaseActivity) context).onProgressEnd();
                                }
                                // The listed SDK status codes, negative ones and 0, each map to a
                                // fixed toast; any other code shows the SDK's own error text.
                                switch (info.statusCode) {
                                    case -1:
                                        ToastUtils.showShort(context, "网络错误");
                                        break;
                                    case 0:
                                        ToastUtils.showShort(context, "网络异常");
                                        break;
                                    case -2:
                                        ToastUtils.showShort(context, "操作被取消");
                                        break;
                                    case -4:
                                        ToastUtils.showShort(context, "参数不正确");
                                        break;
                                    case -3:
                                        ToastUtils.showShort(context, "无效的文件");
                                        break;
                                    case -5:
                                        ToastUtils.showShort(context, "无效的Token");
                                        break;
                                    case -6:
                                        ToastUtils.showShort(context, "文件不存在");
                                        break;
                                    default:
                                        ToastUtils.showShort(context, info.error);
                                        break;
                                }
                                // Reported only when apiName is non-empty. info and res are
                                // serialized with Gson and sent with type qiniu, and the response
                                // adds nothing beyond the base AesCallBack handling.
                                if (!StringUtils.isEmpty(uploadParam.getApiName())) {
                                    OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/" + uploadParam.getApiName())
                                            .params("type", "qiniu")
                                            .params("info", new Gson().toJson(info))
                                            .params("res", new Gson().toJson(res))
                                            .execute(new AesCallBack<List<String>>(context, false, false) {
                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    super.onSuccess(response);
                                                }
                                            });
                                }
                            }
                            // Logs the key, response info and body for both outcomes.
                            LogUtils.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                    }, null
            );
        } catch (Exception e) {
            // Exceptions thrown synchronously by put land here rather than in the completion
            // handler; the message goes to fail in place of the SDK response.
            e.printStackTrace();
            if (uploadComplete != null) {
                uploadComplete.fail(e.getMessage() + "");
                ((BaseActivity) context).onProgressEnd();
                ToastUtils.showShort(context, "无效的Token");

                // Nested inside the callback check, so the report is sent only when a callback was
                // supplied and apiName is non-empty, carrying the exception message under "error".
                if (!StringUtils.isEmpty(uploadParam.getApiName())) {
                    OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/" + uploadParam.getApiName())
                            .params("error", e.getMessage())
                            .params("type", "qiniu")
                            .execute(new AesCallBack<List<String>>(context, false, false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                }
                            });
                }
            }
        }
    }
}
