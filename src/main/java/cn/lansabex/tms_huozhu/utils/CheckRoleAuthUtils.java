/*
 * Asks the server whether the current user may perform an action, and whether the current company
 * has signed, and passes each answer as a boolean to a hasAuth callback. Both methods resolve a
 * BaseActivity from the given context, post through OkGo with an AesCallBack, and end that
 * activity's progress indicator when the request finishes. Managers are granted access without a
 * request.
 */
package cn.lansabex.tms_huozhu.utils;

import android.content.Context;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.model.CompanyDetailModel;
import cn.lansabex.tms_huozhu.model.RolePermission;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class CheckRoleAuthUtils {

    public static void checkAuth(Context mContext, String authUrl, hasAuth onCallBack) {
        // If mContext is not a BaseActivity, the last activity in AppUtils.activities is used
        // instead, so that list must be non-empty and its last entry must be a BaseActivity.
        BaseActivity context = mContext instanceof BaseActivity ? (BaseActivity) mContext : (BaseActivity) AppUtils.activities.get(AppUtils.activities.size() - 1);
        final BaseActivity activity = context;
        // Managers get true at once, and onProgressEnd still runs so any progress indicator the
        // caller started is stopped.
        if (AuthDataManager.isManager(context)) {
            if (onCallBack != null) {
                onCallBack.success(true);
            }
            context.onProgressEnd();
            return;
        }
        // The action parameter is authUrl with the API base prefix removed, so a full endpoint URL
        // is sent as its endpoint name, and a URL without that prefix is sent unchanged.
        PostRequest<RolePermission> rolePermissionPostRequest = OkGo.<RolePermission>post("https://tapp.freight.example/api/V1_0_6_3/checkRoleAuth").params("action", authUrl.replace("https://tapp.freight.example/api/V1_0_6_3/", ""));
        rolePermissionPostRequest.execute(new AesCallBack<RolePermission>(context, false) {
            @Override
            public void onStart(Request<RolePermission, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the progress indicator always ends once
                // the request completes.
                super.onFinish();
                activity.onProgressEnd();
            }

            @Override
            public void onSuccess(Response<RolePermission> response) {
                super.onSuccess(response);
                if (context == null) return;
                boolean isAuth = response.body().isAuth();
                if(onCallBack!=null) {
                    onCallBack.success(isAuth);
                }

            }

            @Override
            public void onError(Response<RolePermission> response) {
                // onCallBack is not called on error, so the caller receives no answer when the
                // request fails.
                super.onError(response);
                if (context == null) return;
            }
        });

    }


    public interface hasAuth {
        void success(boolean hasAuth);
    }



    /**
     * Shows progress on start. A sign_state of "0" reports false with a toast, and any other
     * value, including null, reports true. onCallBack must be non-null.
     */
    public static void isSign(Context mContext,hasAuth onCallBack) {
        BaseActivity context = mContext instanceof BaseActivity ? (BaseActivity) mContext : (BaseActivity) AppUtils.activities.get(AppUtils.activities.size() - 1);
        final BaseActivity activity = context;
        OkGo.<CompanyDetailModel>post("https://tapp.freight.example/api/V1_0_6_3/companyDetails")
                .execute(new AesCallBack<CompanyDetailModel>(context, false) {
                    @Override
                    public void onStart(Request<CompanyDetailModel, ? extends Request> request) {
                        super.onStart(request);
                        activity.onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<CompanyDetailModel> response) {
                        super.onSuccess(response);
                        if ("0".equals(response.body().getSign_state())) {
                            onCallBack.success(false);
                            ToastUtils.showShort(context, "当前企业未签约，请前往PC端进行签约");
                        }else {
                        onCallBack.success(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        activity.onProgressEnd();
                    }
                });
    }
}
