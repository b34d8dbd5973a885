/*
 * A picture grid that holds up to ten photos and uploads them to Alibaba Cloud OSS. Every entry
 * lives in one list, pis, which is also the adapter's data and ends with an "add" tile while there
 * is room. Tapping that tile opens a picker, and callers hand chosen pictures back through addPic.
 * startUpload first fetches a temporary STS token, then uploadPic walks the list index by index.
 * It reports every remote address, or the first failed index, to the UploadResult given to
 * initRecycler, which must run before any other method.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BigPicActivity;
import cn.lansabex.tms_huozhu.base.ChoosePicDialog;
import cn.lansabex.tms_huozhu.utils.UploadFileUtil;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MutiUploadPicRecycler extends RecyclerView {
    /**
     * Cap on real pictures; once ten are present the add tile is taken out of the list.
     */
    private final static int max = 10;
    /**
     * Single sentinel instance for the add tile, so remove(add) and contains(add) find it by
     * identity.
     */
    private final UploadModel add = new UploadModel(true);
    BaseActivity activity;
    UploadResult uploadResult;
    /**
     * Shared with the adapter, so any change here is shown only after notifyDataSetChanged.
     */
    List<UploadModel> pis = new ArrayList<>();
    BaseQuickAdapter adapter;

    public MutiUploadPicRecycler(Context context) {
        super(context);
    }

    public MutiUploadPicRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutiUploadPicRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Seeds the list with the add tile and builds the adapter over the same list, so later list
     * edits drive the grid directly.
     */
    public void initRecycler(BaseActivity activity, UploadResult uploadResult) {
        this.activity = activity;
        this.uploadResult = uploadResult;
        pis.add(add);
        adapter = new BaseQuickAdapter<UploadModel, BaseViewHolder>(R.layout.item_goods_upload_pic, pis) {

            @Override
            protected void convert(BaseViewHolder helper, UploadModel item) {
                RoundedImageView picView = helper.getView(R.id.img);
                TextView progressView = helper.getView(R.id.progress);
                View delView = helper.getView(R.id.del);
                if (item.isAdd) {
                    progressView.setVisibility(GONE);
                    picView.setImageResource(R.drawable.ic_upload);
                    delView.setVisibility(GONE);
                    helper.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add tile sits last, so its position equals the number of
                            // pictures; with 3 pictures it is at position 3 and the picker allows
                            // 10 - 3 = 7 more.
                            ChoosePicDialog.showChoose(activity,
                                    max - helper.getAdapterPosition());
                        }
                    });
                } else {
                    GlideHelper.displayImage(activity, item.localPath, picView);

                    // Progress encodes the state: 0 means not started, 100 means finished (success
                    // or failure, told apart by isSuccess), and any other value means the upload
                    // is running.
                    if (item.progress == 0) {
                        progressView.setText("");
                        progressView.setVisibility(GONE);
                    } else if (item.progress == 100) {
                        if (item.isSuccess) {
                            progressView.setVisibility(GONE);
                            // Swaps the local preview for the uploaded copy once the remote
                            // address is known.
                            GlideHelper.displayImage(activity, item.remoteAddress, picView);
                        } else {
                            progressView.setText("上传失败\n点击重新上传");
                            progressView.setVisibility(VISIBLE);
                        }
                    } else {
                        progressView.setVisibility(VISIBLE);
                        progressView.setText("上传中...");
                    }
                    delView.setVisibility(VISIBLE);
                    helper.getView(R.id.del).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing a picture frees a slot, so the add tile is restored if a
                            // full list of ten had dropped it; e.g. 10 pictures, delete one, then
                            // 9 pictures plus the tile.
                            pis.remove(helper.getAdapterPosition());
                            if (!pis.contains(add))
                                pis.add(add);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    helper.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A finished but unsuccessful item is retried alone: progress is reset
                            // and the upload starts at this index with commit false, so it stops
                            // after this one picture.
                            if (!item.isSuccess && item.progress == 100) {
                                item.progress = 0;
                                startUpload(helper.getAdapterPosition(), false);
                            } else {
                                // Builds the gallery list from every entry, preferring the local
                                // file and falling back to the remote address; the add tile has
                                // neither and is skipped.
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < pis.size(); i++) {
                                    String localPath = StringUtils.isEmpty(pis.get(i).localPath) ?
                                            pis.get(i).remoteAddress : pis.get(i).localPath;
                                    if (!StringUtils.isEmpty(localPath))
                                        list.add(localPath);
                                }
                                Intent intent = new Intent(activity, BigPicActivity.class);
                                intent.putExtra("pic", StringUtils.isEmpty(item.localPath) ? item.remoteAddress : item.localPath);
                                intent.putExtra("pics", (Serializable) list);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            }
        };
        setAdapter(adapter);
    }

    /**
     * Public entry point; it always begins at index 0, and uploadPic skips pictures that already
     * succeeded.
     */
    public void startUpload(boolean commit) {
        startUpload(0, commit);
    }

    /**
     * Requests fresh STS credentials before each upload run; on error the progress indicator is
     * closed and nothing is uploaded.
     */
    private void startUpload(int start, boolean commit) {
        OkGo.<UploadFileUtil.UploadParam>post("https://api.example/api/V1_0_6_3/getStsToken")
                .execute(new AesCallBack<UploadFileUtil.UploadParam>(activity, false) {
                    @Override
                    public void onStart(Request<UploadFileUtil.UploadParam, ? extends Request> request) {
                        super.onStart(request);
                        activity.onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                        super.onSuccess(response);
                        activity.onProgressEnd();
                        uploadPic(start, response.body(), commit);
                    }

                    @Override
                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                        super.onError(response);
                        activity.onProgressEnd();
                    }
                });

    }


    /**
     * Recursive walk over the list: reaching index max or the add tile ends the run; successful
     * items are skipped; otherwise one picture is uploaded, and only when commit is true does its
     * completion continue with i + 1.
     */
    private void uploadPic(int i, UploadFileUtil.UploadParam uploadParam, boolean commit) {
        LogUtils.e("uploadPic index=" + i);
        // Stop condition; the add tile is always last when present, so hitting it means every
        // picture has been visited.
        if (i == max || pis.get(i).isAdd) {
            activity.onProgressEnd();
            int which = -1;
            List<String> list = new ArrayList<>();
            // Collects remote addresses in order but breaks at the first unsuccessful picture, so
            // the caller gets either the complete list or one failing index.
            for (int j = 0; j < pis.size(); j++) {
                if (!pis.get(j).isAdd) {
                    if (pis.get(j).isSuccess)
                        list.add(pis.get(j).remoteAddress);
                    else {
                        // stop at the first failed picture
                        which = j;
                        break;
                    }
                }
            }
            LogUtils.e("uploadPic which=" + which);
            if (which == -1)
                uploadResult.success(list, commit);
            else {
                // which is zero-based, so it is shown as which + 1 to the user.
                ToastUtils.showShort(activity, "第" + (which + 1) + "张上传失败请重试");
                uploadResult.fail(which);
            }
        } else if (pis.get(i).isSuccess)
            uploadPic(i + 1, uploadParam, commit);
        else {
            activity.onProgressStart();
            String bucketName = uploadParam.getBucket();
            String directory = uploadParam.getDirectory();
            String endpoint = uploadParam.getEndPoint();
            String url = uploadParam.getBucketUrl();
            // Client setup and the upload request run on a new thread; all list and adapter
            // changes are posted back with runOnUiThread.
            new Thread(new Runnable() {
                private OSS oss;

                @Override
                public void run() {
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                            uploadParam.getAccessKeyId(),
                            uploadParam.getAccessKeySecret(),
                            uploadParam.getSecurityToken());
                    //客户端配置
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(30 * 1000); // 连接超时
                    conf.setSocketTimeout(30 * 1000); // socket超时
                    conf.setMaxConcurrentRequest(10); // 最大并发请求数
                    conf.setMaxErrorRetry(2);
                    // A new OSS client is built for every picture with the credentials from this
                    // token.
                    oss = new OSSClient(activity.getApplicationContext(),
                            endpoint, credentialProvider, conf);
                    String id = (String) SharedPreferencesUtil.getData(activity, "id", "");
                    // The object key joins the directory, the stored user id, the current millis
                    // and a random double, so keys differ between pictures and between runs.
                    String obj = directory + id + "_" + System.currentTimeMillis() + "_" + Math.random() * 1000 + ".jpg";
                    PutObjectRequest put = new PutObjectRequest(
                            bucketName,
                            obj,
                            pis.get(i).localPath);
                    // Progress percentage uses long math to avoid int overflow on large files;
                    // e.g. 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                    put.setProgressCallback((PutObjectRequest request, long currentSize, long totalSize) -> {
                        LogUtils.e("progress " + "第" + i + "张--->" + (int) (currentSize * 100L / totalSize));
                        activity.runOnUiThread(() -> {
                            pis.get(i).progress = (int) (currentSize * 100L / totalSize);
                            // Reaching 100 here already marks the item successful before the
                            // completion callback sets the remote address.
                            if (pis.get(i).progress == 100)
                                pis.get(i).isSuccess = true;
                            LogUtils.e("progress " + "第" + i + "张--->" + pis.get(i).progress);
                            adapter.notifyDataSetChanged();
                        });
                    });
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The public address is the bucket URL plus the object key used for
                            // the put.
                            String remoteUrl = url + "/" + request.getObjectKey();
                            activity.runOnUiThread(() -> {
                                pis.get(i).isSuccess = true;
                                pis.get(i).remoteAddress = remoteUrl;
                                pis.get(i).progress = 100;
                                adapter.notifyDataSetChanged();
                                // Without commit the run ends after this single picture; with
                                // commit it continues to the next index, still on the UI thread.
                                if (!commit) {
                                    activity.onProgressEnd();
                                } else
                                    uploadPic(i + 1, uploadParam, commit);
                            });

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            activity.runOnUiThread(() -> {
                                LogUtils.e("onFailure" + (clientExcepion != null ? clientExcepion.getMessage() : null) + ","
                                        + (serviceException != null ? serviceException.getRawMessage() : null));
                                // Marks a failure as progress 100 with isSuccess false, which
                                // convert shows as the retry prompt and the final scan reports
                                // through fail.
                                pis.get(i).isSuccess = false;
                                pis.get(i).progress = 100;
                                pis.get(i).remoteAddress = "";
                                adapter.notifyDataSetChanged();
                                if (!commit) {
                                    activity.onProgressEnd();
                                    ToastUtils.showShort(activity, "上传失败，请重试");
                                } else
                                    uploadPic(i + 1, uploadParam, commit);
                            });
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Inserting at size - 1 places the new picture just before the add tile; at 10 pictures the
     * size becomes 11 and the tile is dropped.
     */
    public void addPic(File file) {
        pis.add(pis.size() - 1, new UploadModel(file.getAbsolutePath()));
        if (pis.size() == max + 1)
            pis.remove(add);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds an already-uploaded picture: it counts as successful with progress 100, so uploadPic
     * skips it and its address goes straight into the result list.
     */
    public void addPic(String remotePath) {
        UploadModel model = new UploadModel();
        model.isSuccess = true;
        model.remoteAddress = remotePath;
        model.progress = 100;
        pis.add(pis.size() - 1, model);
        if (pis.size() == max + 1)
            pis.remove(add);
        adapter.notifyDataSetChanged();
    }


    /**
     * One grid cell's state; isAdd is true only for the sentinel tile, which never carries a path
     * or address.
     */
    private class UploadModel implements Serializable {
        String localPath = "";
        String remoteAddress = "";
        int progress = 0;
        boolean isSuccess = false;
        boolean isAdd = false;

        public UploadModel() {

        }

        public UploadModel(String localPath) {
            this.localPath = localPath;
        }

        public UploadModel(String localPath, String remoteAddress, boolean isAdd) {
            this.localPath = localPath;
            this.remoteAddress = remoteAddress;
            this.isAdd = isAdd;
        }

        public UploadModel(boolean isAdd) {
            this.isAdd = isAdd;
        }
    }

    /**
     * Callback for the end of an upload run; fail receives the zero-based index of the first
     * picture that did not upload.
     */
    public interface UploadResult {
        /**
         * Receives remote addresses in grid order, along with the commit flag the run was started
         * with.
         */
        void success(List<String> remotePath, boolean commit);

        void fail(int i);
    }
}
