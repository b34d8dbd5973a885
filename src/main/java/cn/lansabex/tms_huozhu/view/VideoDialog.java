/*
 * Guide-video dialog whose content depends on a server reply. onCreate posts a request; on
 * success, initView inflates the layout and wires a preview image, a play button and a close
 * button around a VideoView; on error, the dialog dismisses itself. Pressing play sends a
 * view-count request through playStatistics, then loads and starts the video, and the prepared and
 * completion listeners switch between the preview image and the video. show sizes the window from
 * the screen width.
 */
package cn.lansabex.tms_huozhu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.VideoModel;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 介绍：视频引导dialog
 */

public class VideoDialog extends Dialog {

    public VideoDialog(Context context) {
        super(context);
        this.context = context;
    }


    VideoView mVideoView;//要播放的视频view
    ImageView ivPreView;
    /**
     * Set by the constructor and overwritten with getContext() in initView; used for the requests
     * and for image loading.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String URL = "https://app.example/api/V1_0_6_3/videoGuide";
        // No content view is set until onSuccess runs, so the dialog has no layout while the
        // request is pending.
        OkGo.<VideoModel>post(URL).execute(new AesCallBack<VideoModel>(context, false, false) {
            @Override
            public void onSuccess(Response<VideoModel> response) {
                super.onSuccess(response);
                VideoModel body = response.body();
                initView(body);
            }

            @Override
            public void onError(Response<VideoModel> response) {
                super.onError(response);
                dismiss();
            }
        });
    }

    private void initView(VideoModel item) {
        setContentView(R.layout.dialog_video);
        ivPreView = findViewById(R.id.ivPreView);
        context = getContext();
        // The preview stays visible until the player reports it is prepared.
        GlideHelper.displayImage(context, item.getVideo_pic(), ivPreView);
        mVideoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(context);
        mVideoView.setMediaController(mediaController);
        ImageView video_co = findViewById(R.id.video_co);
        ImageView ivClose = findViewById(R.id.video_x);
        video_co.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Counted before playback starts; playStatistics skips an empty id.
                playStatistics(item.getVideo_id());
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(item.getVideo_url());
                video_co.setVisibility(View.GONE);
                mVideoView.start();//开始播放视频
                mVideoView.requestFocus();

            }
        });
        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                mVideoView = null;
            }
        });
        //视频准备完成 隐藏预览图
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ivPreView.setVisibility(View.GONE);
            }
        });
        //视频播放完成监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                video_co.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the video's layout space while the preview and
                // play button return.
                mVideoView.setVisibility(View.INVISIBLE);
                ivPreView.setVisibility(View.VISIBLE);
            }
        });
        //视频播放错误监听
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false leaves the error unhandled by this listener, so VideoView's own
                // error handling applies.
                return false;
            }
        });
        //视频信息监听
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });
    }

    private void playStatistics(String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        String URL = "https://app.example/api/V1_0_6_3/help/videoView";
        OkGo.<List<String>>post(URL)
                .params("video_id", id)
                .execute(new AesCallBack<List<String>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        // Fully transparent background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.verticalMargin = -0.02f;
        //宽为屏幕宽度的0.9，高按16:9比例计算
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9);
        // The height is 16/9 of the width. Example: a 1080 px wide screen gives width (int)972.0 =
        // 972 and height 972 * 16 / 9 = 1728.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9 * 16.0 / 9.0);
        getWindow().setAttributes(layoutParams);
    }
}
