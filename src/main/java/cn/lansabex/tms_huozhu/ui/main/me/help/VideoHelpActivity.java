package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.Api;
import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.VideoTypeModel;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频教程, opened from the Me menu and the help center after help/videoTypeList, which they pass
 * as the "list" extra (List of VideoTypeModel). Shows the types in a row (the first chosen) and
 * lists help/videoList of the chosen type; a tap counts the view (help/videoView, as VideoDialog
 * does) and plays the video in the system player.
 */
public class VideoHelpActivity extends BaseActivity {

    private final List<VideoItem> videos = new ArrayList<>();
    private BaseQuickAdapter<VideoItem, BaseViewHolder> adapter;
    private VideoTypeModel type;

    @Override
    public int getResId() {
        return R.layout.activity_video_help;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("视频教程");
        showTitleDivider();
        List<VideoTypeModel> types = (List<VideoTypeModel>) getIntent().getSerializableExtra("list");
        type = types == null || types.isEmpty() ? null : types.get(0);
        RecyclerView typeRecycler = findViewById(R.id.typeRecycler);
        typeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<VideoTypeModel, BaseViewHolder> typeAdapter = new BaseQuickAdapter<VideoTypeModel, BaseViewHolder>(
                R.layout.item_video_type, types == null ? new ArrayList<>() : types) {
            @Override
            protected void convert(BaseViewHolder helper, VideoTypeModel item) {
                helper.setText(R.id.tvVideoType, item.getName());
                helper.setTextColor(R.id.tvVideoType, item == type ? Color.parseColor("#2984FF") : Color.parseColor("#999999"));
            }
        };
        typeAdapter.setOnItemClickListener((a, v, position) -> {
            type = (VideoTypeModel) a.getItem(position);
            a.notifyDataSetChanged();
            getData();
        });
        typeRecycler.setAdapter(typeAdapter);
        RecyclerView recycler = findViewById(R.id.videoRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_video_help, videos) {
            @Override
            protected void convert(BaseViewHolder helper, VideoItem item) {
                helper.setText(R.id.tvVideoTitle, StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                if (!StringUtils.isEmpty(item.getVideo_pic())) {
                    GlideHelper.displayImage(context, item.getVideo_pic(), (ImageView) helper.getView(R.id.ivVideoPic));
                }
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> play(videos.get(position)));
        recycler.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // One page holds them all, as help/qaList is asked.
        OkGo.<WrapNumModel<VideoItem>>post(Api.videoList)
                .params("page", "1")
                .params("page_size", 999)
                .params("type_id", type == null ? "" : type.getId())
                .execute(new AesCallBack<WrapNumModel<VideoItem>>(context, false) {
                    @Override
                    public void onStart(Request<WrapNumModel<VideoItem>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<WrapNumModel<VideoItem>> response) {
                        super.onSuccess(response);
                        List<VideoItem> rows = response.body().getList() != null
                                ? response.body().getList() : response.body().getResult();
                        videos.clear();
                        if (rows != null) {
                            videos.addAll(rows);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                        EmptyUtils.showEmptyDefault(context, adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                });
    }

    private void play(VideoItem item) {
        if (StringUtils.isEmpty(item.getVideo_url())) {
            ToastUtils.showShort(context, "视频地址无效");
            return;
        }
        if (!StringUtils.isEmpty(item.getVideoId())) {
            OkGo.<Object>post(Api.statistics_videoView)
                    .params("video_id", item.getVideoId())
                    .execute(new AesCallBack<Object>(context, false) {
                    });
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(item.getVideo_url()), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "未找到可播放视频的应用");
        }
    }

    /**
     * One row of help/videoList: {video_id (or id), title, video_pic, video_url}.
     */
    public static class VideoItem implements Serializable {
        private String id;
        private String video_id;
        private String title;
        private String video_pic;
        private String video_url;

        public String getVideoId() {
            return StringUtils.isEmpty(video_id) ? id : video_id;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
