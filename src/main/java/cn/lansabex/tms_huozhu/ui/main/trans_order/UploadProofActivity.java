/*
 * Lets the user review and send proof photos for a waybill. initView reads the waybill code and
 * any preset picture paths from the intent and loads those paths into the upload recycler.
 * Pictures the user picks later arrive through chooseSucceses as files. Pressing confirm asks the
 * recycler to upload. A success reported with isLocal set hands the paths to commit, which posts
 * them as a JSON array, and on a successful reply requests a details refresh and closes the
 * screen.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.Button;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.view.MutiUploadPicRecycler;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;

public class UploadProofActivity extends BaseActivity{
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_PICS = "pics";
    MutiUploadPicRecycler mUploadRecycler;
    /**
     * Holds the code sent to the server. In the carrier flow it may be a comma-separated list of
     * several codes.
     */
    String waybill_code = "";
    List<String> pics;

    @Override
    public int getResId() {
        return R.layout.activity_trans_upload_proof;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        showTitleDivider();
        getCenter_txt().setText("凭证上传");
        waybill_code = getIntent().getStringExtra(EXTRA_CODE);
        pics = getIntent().getStringArrayListExtra(EXTRA_PICS);
        mUploadRecycler = findViewById(R.id.uploadRecycler);
        Button confirmButton = findViewById(R.id.confirmButton);
        mUploadRecycler.initRecycler(getActivity(), new MutiUploadPicRecycler.UploadResult() {
            @Override
            public void success(List<String> picPaths,boolean isLocal) {
                // Only results reported with isLocal true are submitted. Any other success, and
                // every failure, gets no action here.
                if (isLocal){
                    commit(picPaths);
                }
            }

            @Override
            public void fail(int fileLength) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadRecycler.startUpload(true);
            }
        });
        for (int i = 0; i < pics.size(); i++) {
            mUploadRecycler.addPic(pics.get(i));
        }
    }

    private void commit(List<String> picPaths) {
        HttpParams params=new HttpParams();
        String url;
        // hasExtra is checked first so equals is never called on a missing extra. Any other or
        // absent source takes the waybill branch.
        if (getIntent().hasExtra(EXTRA_FROM) && getIntent().getStringExtra(EXTRA_FROM).equals("carrier_trans_order")){//承运端
            // A comma in the code marks a batch: "A1,A2" sends is_batch 1, while a single "A1"
            // sends 0.
            params.put("is_batch",waybill_code.contains(",")?"1":"0");
            params.put("transfer_code",waybill_code);
            params.put("images",new Gson().toJson(picPaths));
            url = "https://api.example/api/V1_0_6_3/carrierWaybill/uploadProof";
        }else{
            params.put("waybill_code",waybill_code);
            params.put("images",new Gson().toJson(picPaths));
            url = "https://api.example/api/V1_0_6_3/waybill/uploadProof";
        }
        OkGo.<List<String>>post(url)
                .params(params)
                .execute(new AesCallBack<List<String>>(getContext()) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        // onStart shows progress and onFinish hides it, so the indicator is
                        // cleared whether the request succeeds or fails.
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context,-1,-1);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    @Override
    protected void chooseSucceses(List images) {
        super.chooseSucceses(images);
        // Each chosen item is cast to File, unlike the String paths added in initView.
        for (int i = 0; i < images.size(); i++) {
            mUploadRecycler.addPic((File) images.get(i));
        }
    }
}
