/*
 * Uploads an image file to cloud storage and reports progress, the final URL or a failure through
 * CallBack, choosing the backend from UploadParam. upload starts the host BaseActivity's progress
 * indicator first. A non-empty Qiniu token hands the whole job to QiNiuUploadUtils; otherwise the
 * file goes to Aliyun OSS with temporary STS credentials. Both backends name the object from a
 * directory, the stored user id, the time and a random number. On failure they show a toast, end
 * the progress indicator and, when apiName is set, post the error to the endpoint it names. The
 * context must be an Activity that is also a BaseActivity, since upload and its callbacks cast it
 * to both.
 */
package cn.lansabex.tms_huozhu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.BaseActivity;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class UploadFileUtil {
    /**
     * Used for the BaseActivity and Activity casts, for toasts and for reading shared preferences.
     */
    private final Context context;

    public UploadFileUtil(Context context) {
        this.context = context;
    }


    private static String getFormatName(File file) {
        return getFormatName(file.getName());
    }

    private static String getFormatName(String file) {
        String fileStrs[] = file.trim().split("\\.");
        if (fileStrs.length > 2) {
            return fileStrs[fileStrs.length - 1];
        } else {
            return "";
        }
    }

    /**
     * 图片上传
     */
    public void upload(final File file, final UploadParam uploadParam, final CallBack callBack) {
        // A null context returns before anything else, so the caller gets neither success nor
        // fail.
        if (context == null) return;
        ((BaseActivity) context).onProgressStart();
        // 设置ossLog日志
        OSSLog.enableLog();

        // The Qiniu token alone selects the backend, and the Aliyun fields are not read on that
        // path. Neither backend calls onProgressEnd on success.
        if(!StringUtils.isEmpty(uploadParam.QNToken)){
            new QiNiuUploadUtils(context).upload(file,uploadParam,callBack);
        }else {
            LogUtils.e("upload-" + uploadParam.getBucket() + " " + uploadParam.getDirectory());
            LogUtils.e("upload-file" + file.getName());
            // The OSS client is built off the main thread. Progress, success and failure are posted
            // back with runOnUiThread, so those callbacks run on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Temporary STS credentials built from the key id, secret and security token
                    // carried in UploadParam.
                    OSSStsTokenCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(uploadParam.getAccessKeyId(), uploadParam.getAccessKeySecret(), uploadParam.getSecurityToken());
                    ClientConfiguration conf = new ClientConfiguration();
                    // 30 s connection and socket timeouts, up to 10 concurrent requests and 2
                    // retries on error.
                    conf.setConnectionTimeout(30 * 1000);
                    conf.setSocketTimeout(30 * 1000);
                    conf.setMaxConcurrentRequest(10);
                    conf.setMaxErrorRetry(2);
                    OSS oss = new OSSClient(context.getApplicationContext(), uploadParam.getEndPoint(), stsTokenCredentialProvider, conf);

                    // 构造上传请求
                    String name = (String) SharedPreferencesUtil.getData(context, "id", "");
                    // Same key scheme as the Qiniu path but with the OSS directory; the success
                    // address later joins bucketUrl and this key with a slash.
                    final String objectKey = uploadParam.getDirectory() + name + "_" + System.currentTimeMillis() + "_" + Math.random() * 1000 + ".jpg";
                    // Unlike the Qiniu path, no existence or size check is made before the request
                    // is built from the file path.
                    PutObjectRequest put = new PutObjectRequest(uploadParam.getBucket(), objectKey, file.getPath());

                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                            Log.d("aaa PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Multiplies before dividing so integer math keeps the
                                    // percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
                                    callBack.progress((int) (currentSize * 100 / totalSize));
                                }
                            });
                        }
                    });
                    // asyncPutObject returns at once. The callbacks below fire later and each
                    // switches to the UI thread before touching the callback or any view.
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                            // bucketUrl, a slash and the object key form the address; success does
                            // not call onProgressEnd.
                            final String address = uploadParam.getBucketUrl() + "/" + request.getObjectKey();
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.success(address);

                                }
                            });

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            ((BaseActivity) context).onProgressEnd();
                            // Either or both exceptions may be present. A client exception gets a
                            // toast with its message, and a service exception gets a toast chosen
                            // by its error code.
                            if (clientException != null) {
                                ToastUtils.showShort(context, "网络异常\n" + clientException.getMessage());
                                clientException.printStackTrace();
                            }
                            // RequestTimeout, NoSuchKey, EntityTooLarge and EntityTooSmall get
                            // their own toasts, while a null or other code gets the generic one.
                            // The code, request id, host id and raw message are logged afterwards.
                            if (serviceException != null) {
                                // 服务异常
                                if (serviceException.getErrorCode() != null &&
                                        serviceException.getErrorCode().equals("RequestTimeout")) {
                                    ToastUtils.showShort(context, "请求超时");
                                } else if (serviceException.getErrorCode() != null &&
                                        serviceException.getErrorCode().equals("NoSuchKey")) {
                                    ToastUtils.showShort(context, "文件不存在");
                                } else if (serviceException.getErrorCode() != null &&
                                        serviceException.getErrorCode().equals("EntityTooLarge")) {
                                    ToastUtils.showShort(context, "文件过大");
                                } else if (serviceException.getErrorCode() != null &&
                                        serviceException.getErrorCode().equals("EntityTooSmall")) {
                                    ToastUtils.showShort(context, "文件过小");
                                } else {
                                    ToastUtils.showShort(context, "服务异常");
                                }
                                Log.e("aaa ErrorCode", "" + serviceException.getErrorCode());
                                Log.e("aaa RequestId", "" + serviceException.getRequestId());
                                Log.e("aaa HostId", "" + serviceException.getHostId());
                                Log.e("aaa RawMessage", "" + serviceException.getRawMessage());
                            }
                            // fail receives the same fixed message whichever exception occurred;
                            // the details go only to toasts, logs and the report below.
                            callBack.fail("网络异常");
                            if (!StringUtils.isEmpty(uploadParam.getApiName())) {
                                // Only the exceptions that are present go into the report, each as
                                // its message string, alongside type aliyun.
                                HttpParams httpParams = new HttpParams();
                                if (clientException != null) {
                                    httpParams.put("clientExcepion", "" + clientException.getMessage());
                                }
                                if (serviceException != null) {
                                    httpParams.put("serviceException", "" + serviceException.getMessage());
                                }
                                OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/" + uploadParam.getApiName())
                                        .params("type", "aliyun")
                                        .params(httpParams)
                                        .execute(new AesCallBack<List<String>>(context, false, false) {
                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                super.onSuccess(response);

                                            }
                                        });
                            }
                                }
                            });
                        }
                    });

                }

            }).start();


        }


    }

    /**
     * progress takes a 0 to 100 percentage, success the uploaded file's URL and fail a message.
     * Only the OSS path reports progress, and it invokes all three on the UI thread.
     */
    public interface CallBack {
        void progress(int i);

        void success(String s);

        void fail(String s);

    }


    /**
     * Upload settings for both backends: the plain-named fields configure Aliyun OSS, the
     * QN-prefixed ones configure Qiniu, and apiName names the endpoint for failure reports.
     */
    public static class UploadParam implements Serializable {
        /**
         * Public URL prefix that OSS success joins to the object key with a slash.
         */
        private String bucketUrl;
        private String bucket;
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String host;
        private String directory;
        private String EndPoint;
        private String region;
        private String apiName;

        /**
         * Qiniu settings; a non-empty QNToken routes upload to Qiniu, and QNBucketUrl is prefixed
         * to the key with no separator.
         */
        private String QNBucketUrl;
        private String QNToken;
        private String QNDirectory;

        public String getApiName() {
            return apiName;
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public String getQNBucketUrl() {
            return QNBucketUrl;
        }

        public void setQNBucketUrl(String QNBucketUrl) {
            this.QNBucketUrl = QNBucketUrl;
        }

        public String getQNDirectory() {
            return QNDirectory;
        }

        public void setQNDirectory(String QNDirectory) {
            this.QNDirectory = QNDirectory;
        }

        public String getQNToken() {
            return QNToken;
        }

        public void setQNToken(String QNToken) {
            this.QNToken = QNToken;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getEndPoint() {
            return EndPoint;
        }

        public void setEndPoint(String endPoint) {
            EndPoint = endPoint;
        }

        public String getBucketUrl() {
            return bucketUrl;
        }

        public void setBucketUrl(String bucketUrl) {
            this.bucketUrl = bucketUrl;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}
