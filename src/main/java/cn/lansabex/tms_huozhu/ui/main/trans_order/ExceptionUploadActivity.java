/*
 * Lets the user report an exception on a waybill by picking one stage and one exception type from
 * two single-choice grids, editing a description in a separate screen and attaching pictures. The
 * confirm button only starts the picture upload. When the upload reports success with the image
 * URLs, commit checks the selections and posts everything. The stages and types lists are shared:
 * the adapters toggle their checked flags and commit reads the checked item back. The launching
 * Intent supplies the code and an optional source marker, and these choose the endpoint and the
 * parameter name.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.index.RemarkActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.FilterBase;
import cn.lansabex.tms_huozhu.view.MutiUploadPicRecycler;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExceptionUploadActivity extends BaseActivity {

    /**
     * Intent extra key; when its value is "carrier_trans_order", commit sends the code as
     * transfer_code to the carrier endpoint instead of as waybill_code.
     */
    public static final String EXTRA_FROM = "from";
    private RecyclerView mRecyclerStep, mRecyclerType;
    private TextView mTvContent;

    private MutiUploadPicRecycler mUploadRecycler;

    /**
     * Intent extra key for the code that commit submits; it is read only at submit time, not when
     * the screen opens.
     */
    public static final String EXTRA_CODE = "waybill_code";

    /**
     * Built when the activity is constructed; the adapters change the checked flags on these same
     * model objects, so commit sees the user's latest choice without copying anything back.
     */
    List<BottomDialogUtil.CheckItemModel> types = getAbnormal_type();
    List<BottomDialogUtil.CheckItemModel> stages = getStage();

    /**
     * Builds four stages with ids "1" to "4"; only the first starts checked, so a stage is already
     * selected before the user taps anything.
     */
    private List<BottomDialogUtil.CheckItemModel> getStage() {
        List<BottomDialogUtil.CheckItemModel> list = new ArrayList<>();
        list.add(new BottomDialogUtil.CheckItemModel("1", "装货异常", true));
        list.add(new BottomDialogUtil.CheckItemModel("2", "卸货异常"));
        list.add(new BottomDialogUtil.CheckItemModel("3", "运输异常"));
        list.add(new BottomDialogUtil.CheckItemModel("4", "签收异常"));
        return list;
    }

    /**
     * Builds three exception types with ids "1" to "3", the first checked by default, in the same
     * way as the stages.
     */
    private List<BottomDialogUtil.CheckItemModel> getAbnormal_type() {
        List<BottomDialogUtil.CheckItemModel> list = new ArrayList<>();
        list.add(new BottomDialogUtil.CheckItemModel("1", "丢失", true));
        list.add(new BottomDialogUtil.CheckItemModel("2", "破损"));
        list.add(new BottomDialogUtil.CheckItemModel("3", "其他"));
        return list;
    }


    @Override
    public void initView() {
        getCenter_txt().setText("异常上报");

        showTitleDivider();
        mRecyclerStep = findViewById(R.id.recyclerStep);
        mRecyclerType = findViewById(R.id.recyclerType);
        mTvContent = findViewById(R.id.tvContent);
        mUploadRecycler = findViewById(R.id.uploadRecycler);
        // Adds 3dp spacing between grid cells; both grids use the same MyAdapter, each over its
        // own list.
        mRecyclerStep.addItemDecoration(new FilterBase.SpaceItemDecoration(DensityUtil.dp2px(3)));
        mRecyclerStep.setAdapter(new MyAdapter(stages));
        mRecyclerType.addItemDecoration(new FilterBase.SpaceItemDecoration(DensityUtil.dp2px(3)));
        mRecyclerType.setAdapter(new MyAdapter(types));
        // Opens RemarkActivity to edit the description, passing the current text, a 200-character
        // limit, a hint and a title; the result returns to onActivityResult under request code 13.
        findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from AntiShake.check means a repeated tap, which is ignored so the
                // editor cannot open twice.
                if (AntiShake.check(getActivity())) {
                    return;
                }
                Intent i = new Intent(context, RemarkActivity.class);
                i.putExtra("extra_length", 200);
                i.putExtra("extra_remark", mTvContent.getText().toString());
                i.putExtra("hint", "请输入异常描述");
                i.putExtra("title", "异常描述");
                startActivityForResult(i, 13);
            }
        });

        // Upload callback: commit runs only when the upload succeeded; fail does nothing, so the
        // screen stays open and the user can press confirm again.
        mUploadRecycler.initRecycler(getActivity(), new MutiUploadPicRecycler.UploadResult() {
            @Override
            public void success(List<String> urls, boolean isSuccess) {
                if (isSuccess) {
                    commit(urls);
                }
            }

            @Override
            public void fail(int size) {

            }
        });

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(getActivity())) {
                    return;
                }
                // Submission starts with the picture upload; the request itself is sent later from
                // the success callback above.
                mUploadRecycler.startUpload(true);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 13, the description editor, is handled; a cancelled editor leaves the
        // current text unchanged.
        switch (requestCode) {
            case 13:
                if (resultCode == RESULT_OK) {
                    String remarks = data.getStringExtra("extra_remark");
                    // An empty result, or one equal to the hint text, clears the field, so the
                    // hint is never submitted as the description.
                    if (!TextUtils.isEmpty(remarks) && !remarks.equals("请输入异常描述")) {
                        mTvContent.setText(remarks);
                    } else {
                        mTvContent.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void commit(List<String> urls) {
        // If no stage or no type is checked, a toast asks for one and nothing is posted, even
        // though the pictures were already uploaded.
        BottomDialogUtil.CheckItemModel stage = BottomDialogUtil.getCheckedModel(stages);
        if (stage == null) {
            ToastUtils.showShort(context, "请选择异常阶段");
            return;
        }
        BottomDialogUtil.CheckItemModel type = BottomDialogUtil.getCheckedModel(types);
        if (type == null) {
            ToastUtils.showShort(context, "请选择异常类型");
            return;
        }
        // The image URLs are sent as a single JSON array string, e.g. two URLs become ["u1","u2"].
        String pic = new Gson().toJson(urls);
        String waybillCode = getIntent().getStringExtra(EXTRA_CODE);

        HttpParams params = new HttpParams();
        String url;
        // hasExtra is checked first so that equals is not called on a missing extra; without the
        // marker the plain waybill endpoint is used.
        if (getIntent().hasExtra(EXTRA_FROM)
                && getIntent().getStringExtra(EXTRA_FROM).equals("carrier_trans_order")) {
            params.put("transfer_code", waybillCode);
            url = "https://app.example/api/V1_0_6_3/carrierWaybill/abnormalAbort";
        } else {
            params.put("waybill_code", waybillCode);
            url = "https://app.example/api/V1_0_6_3/waybill/abnormalAbort";
        }

        // Sends the code parameter chosen above together with the stage id, type id, description
        // text and the JSON image list.
        OkGo.<List<String>>post(url)
                .params(params)
                .params("stage", stage.getId())
                .params("abnormal_type", type.getId())
                .params("desc", mTvContent.getText().toString())
                .params("images", pic)
                .execute(new AesCallBack<List<String>>(context) {

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }


                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // On success it calls resetPositionDetailsRefresh with -1 and 1 and then
                        // closes this screen.
                        super.onSuccess(response);
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, -1, 1);
                        ExceptionUploadActivity.this.finish();
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    /**
     * Photos picked through the base activity are each cast to File and added to the upload grid;
     * an element that is not a File makes the cast throw.
     */
    @Override
    protected void chooseSucceses(List photos) {
        super.chooseSucceses(photos);
        for (int i = 0; i < photos.size(); i++) {
            mUploadRecycler.addPic((File) photos.get(i));
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_trans_exception_upload;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Single-choice grid adapter that draws checked items with the filled background and white
     * text, and unchecked items with the outline background and blue text.
     */
    private class MyAdapter extends BaseQuickAdapter<BottomDialogUtil.CheckItemModel, BaseViewHolder> {

        public MyAdapter(List<BottomDialogUtil.CheckItemModel> data) {
            super(R.layout.dialog_bottom_choose_item, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BottomDialogUtil.CheckItemModel model) {
            TextView textView = viewHolder.getView(R.id.cityName);
            // Each cell is (screen width − 72dp) / 4 wide, giving four per row; e.g. a 1080px
            // screen at density 3 gives (1080 − 216) / 4 = 216px.
            viewHolder.itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(ExceptionUploadActivity.this.context) - ScreenUtils.dip2px(ExceptionUploadActivity.this.context, 72)) / 4;
            textView.setPadding(0, 0, 0, 0);
            textView.setText(model.getName());
            if (model.isChecked()) {
                textView.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_checked);
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                textView.setTextColor(Color.parseColor("#4588FF"));
                textView.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_unchecked);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is cleared before the tapped one is set, so exactly one item
                    // stays checked; notifyDataSetChanged redraws all cells so the old selection
                    // loses its highlight.
                    for (int i = 0; i < getData().size(); i++) {
                        getData().get(i).setChecked(false);
                    }
                    model.setChecked(true);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
