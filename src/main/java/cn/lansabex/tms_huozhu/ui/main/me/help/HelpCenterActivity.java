/*
 * Builds the help screen: a horizontal row of three shortcut tiles (feedback form, video guide
 * dialog, video tutorial list), a question list fetched from the server and filtered by the search
 * box, and a floating call button that can be dragged. initView wires the tiles, the question
 * adapter, the search listeners and the drag handler, then makes the first fetch. getData, the
 * search listeners and the retry action share the menus list and the adapter bound to it. Each
 * fetch clears menus, and a sequence counter lets only the newest response refill it. The touch
 * listener moves the floating button with view.layout during a drag and stores the final top as a
 * layout margin on release.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.QuestionModel;
import cn.lansabex.tms_huozhu.model.VideoTypeModel;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.index.NoticeDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.me.MeFragment;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.view.VideoDialog;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description 帮助中心
 */

public class HelpCenterActivity extends BaseActivity {
    /**
     * Moved by the touch listener in setDrag; a plain tap opens the dialer with the service
     * number.
     */
    @BindView(R.id.floating_ll)
    View floating_ll;//悬浮按钮
    @BindView(R.id.bannerRecycler)
    RecyclerView bannerRecycler;
    @BindView(R.id.questionRecycler)
    RecyclerView questionRecycler;
    @BindView(R.id.etSearchQa)
    EditText etSearchQa;
    @BindView(R.id.ivDel)
    ImageView ivDel;
    /**
     * Adapter of questionRecycler over menus, kept so getData can redraw it and pass it to
     * EmptyUtils.
     */
    BaseQuickAdapter adapter;
    /**
     * Held so a repeated tap on the video guide tile dismisses the previous dialog before a new
     * one is shown.
     */
    VideoDialog videoDialog;

    /**
     * True once the current gesture has moved vertically; onTouch returns it, so a drag consumes
     * the events instead of ending as a click, and ACTION_UP saves the position only when it is
     * set.
     */
    boolean isDrag = false;
    /**
     * Latches the first nonzero vertical move of a gesture, so later moves with dy 0 still count
     * as a drag; both flags are reset on ACTION_DOWN.
     */
    boolean isDraged = false;

    /**
     * Screen size is read once in initView and used as the bounds for clamping the floating
     * button.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Bounds of the floating button computed on each ACTION_MOVE; top is reused on ACTION_UP as
     * the top margin.
     */
    private int top, bottom, right, left;

    @Override
    public int getResId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void initView() {
        MainActivity.setAndroidNativeLightStatusBar(this, false);
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        getCenter_txt().setText("常见问题");

        setDrag();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.setLayoutManager(manager);
        // Tiles reuse MeFragment's menu model of title, drawable and click listener; convert
        // attaches each listener to its tile view.
        List<MeFragment.MenuModel> list = new ArrayList<>();
        list.add(new MeFragment.MenuModel("意见反馈", R.drawable.ic_help_banner_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FeedBackActivity.class));
            }
        }));
        list.add(new MeFragment.MenuModel("视频引导", R.drawable.ic_help_banner_guide, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that AntiShake.check flags is dropped.
                if (AntiShake.check(v)) {
                    return;
                }
                // Any dialog still held is dismissed and released first, so only one video dialog
                // is open at a time.
                if (videoDialog != null) {
                    videoDialog.dismiss();
                    videoDialog = null;
                }
                videoDialog = new VideoDialog(getActivity());
                videoDialog.show();
            }
        }));
        list.add(new MeFragment.MenuModel("视频教程", R.drawable.ic_help_banner_video, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AntiShake.check(v)) {
                    return;
                }
                // The tile stays disabled until onFinish, so the video list cannot be requested
                // twice while a request is in flight.
                v.setEnabled(false);
                OkGo.<WrapNumModel<VideoTypeModel>>post("https://api.cargo-service.example/api/V1_0_6_3/help/videoTypeList")
                        .execute(new AesCallBack<WrapNumModel<VideoTypeModel>>(context, false) {
                            @Override
                            public void onStart(Request<WrapNumModel<VideoTypeModel>, ? extends Request> request) {
                                super.onStart(request);
                                // Paired with onProgressEnd in onFinish.
                                onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<WrapNumModel<VideoTypeModel>> response) {
                                super.onSuccess(response);
                                Intent intent = new Intent(context, VideoHelpActivity.class);
                                // The video type list goes to VideoHelpActivity as a Serializable
                                // extra under the key "list"; the cast throws if the returned list
                                // does not implement Serializable.
                                intent.putExtra("list", (Serializable) response.body().getList());
                                startActivity(intent);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // onFinish runs after success and after failure, so the tile is
                                // re-enabled either way.
                                v.setEnabled(true);
                                onProgressEnd();
                            }
                        });
            }
        }));
        bannerRecycler.setAdapter(new BaseQuickAdapter<MeFragment.MenuModel, BaseViewHolder>(R.layout.item_help_banner, list) {
            @Override
            protected void convert(BaseViewHolder holder, MeFragment.MenuModel item) {
                RecyclerView.LayoutParams linearLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Each tile is a third of the screen width minus 30dp; on a 1080px screen at
                // density 3 that is (1080 - 90) / 3 = 330px.
                linearLayoutParams.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / 3;
                holder.setImageResource(R.id.iv_help_icon, item.getRes());
                holder.setText(R.id.tv_help_title, item.getTitle());
                holder.itemView.setOnClickListener(item.getClickListener());
            }
        });

        //常见问题
        menus.add(new QuestionModel(""));
        menus.add(new QuestionModel(""));
        menus.add(new QuestionModel(""));
        menus.add(new QuestionModel(""));
        menus.add(new QuestionModel(""));
        // The adapter is also stored in the field so getData can notify it and EmptyUtils can use
        // it.
        questionRecycler.setAdapter(adapter = new BaseQuickAdapter<QuestionModel, BaseViewHolder>(R.layout.item_help_question, menus) {
            @Override
            protected void convert(BaseViewHolder holder, final QuestionModel item) {
                holder.setText(R.id.tv_me_title, item.getTitle());
                holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Opens NoticeDetailsActivity with a fixed heading, the question title as
                        // description and the question content as body under the mess_ keys.
                        Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                        intent.putExtra("mess_title", "常见问题");
                        intent.putExtra("mess_desc", item.getTitle());
                        intent.putExtra("mess_content", item.getContent());
                        startActivity(intent);
                    }
                });
            }
        });

        initSearch();

        // The first fetch sends the empty search text, so the title filter is blank.
        getData();
    }

    private void initSearch() {
        //点击搜索
        etSearchQa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a fetch and is consumed with true; any
                // other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(etSearchQa);
                    etSearchQa.clearFocus();
                    getData();
                    return true;
                }
                return false;
            }
        });
        etSearchQa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while the search box holds text.
                if (s.length() == 0) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box also hides the delete icon through the watcher above, then
                // reloads with a blank title filter.
                etSearchQa.setText("");
                getData();
            }
        });
    }

    /**
     * Backing list of the question adapter; getData clears and refills it, and convert reads from
     * it.
     */
    List<QuestionModel> menus = new ArrayList<>();

    /**
     * Raised by each getData call; a response whose captured seq no longer equals it is stale and
     * discarded.
     */
    private int dataSeq;

    private void getData() {
        // Example: if a second search starts while the first is pending, the first request holds
        // seq 1 while dataSeq is 2, so its onSuccess returns without adding rows.
        final int seq = ++dataSeq;
        // Cleared up front so the response replaces the previous results instead of appending to
        // them.
        menus.clear();
        // Page 1 with page_size 999 fetches the list in one request; title carries the search
        // text, empty when there is no filter.
        OkGo.<WrapNumModel<QuestionModel>>post("https://api.cargo-service.example/api/V1_0_6_3/help/qaList")
                .params("page", "1")
                .params("page_size", 999)
                .params("title", etSearchQa.getText().toString())
                .execute(new AesCallBack<WrapNumModel<QuestionModel>>(context, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Called after each request, stale or failed ones included, with a click
                        // listener that retries getData.
                        EmptyUtils.showEmptyDefault(getActivity(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<WrapNumModel<QuestionModel>> response) {
                        super.onSuccess(response);
                        if (seq != dataSeq) {
                            return;
                        }
                        // Appends to the list cleared in getData, then redraws.
                        menus.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void setDrag() {

        floating_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the AntiShake check, so filtered repeat taps are
                // still counted.
                UmengUtils.onEvent("Helpcentercontactcustomerservice_click");
                if (AntiShake.check(this)) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        });

        floating_ll.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates from the previous event; lastY is the base for each vertical
            // delta.
            int lastX, lastY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LogUtils.e("onTouch  " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDrag = false;
                        isDraged = false;
                        lastX = screenWidth;
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        // dy is the finger's vertical travel since the previous event, in raw
                        // screen pixels.
                        int dy = (int) event.getRawY() - lastY;
                        if (isDraged) {
                            isDrag = true;
                        } else {
                            if (dy == 0) {
                                isDraged = false;
                            } else {
                                isDraged = true;
                                isDrag = true;
                            }
                        }
                        // Adding screenWidth pushes right past the screen edge, so the right-edge
                        // clamp below pins the button there: a 200px-wide button on a 1080px
                        // screen lands at left 880, right 1080.
                        int dx = screenWidth;
                        dy = (int) event.getRawY() - lastY;
                        left = view.getLeft() + dx;
                        top = view.getTop() + dy;
                        right = view.getRight() + dx;
                        bottom = view.getBottom() + dy;

                        // Clamps keep the button on screen; when one edge is clamped, the opposite
                        // edge is recomputed from the view size so the size is unchanged.
                        if (left < 0) {
                            left = 0;
                            right = left + view.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - view.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + view.getHeight();
                        }
                        // The bottom limit keeps 100dp free at the screen bottom; on a 2340px-high
                        // screen at density 3 the bottom stops at 2340 - 300 = 2040.
                        if (bottom > screenHeight - ScreenUtils.dip2px(getActivity(), 100)) {
                            bottom = screenHeight - ScreenUtils.dip2px(getActivity(), 100);
                            top = bottom - view.getHeight();
                        }
                        // layout only moves the view until the next layout pass, which is why
                        // ACTION_UP writes the position into the layout params.
                        view.layout(left, top, right, bottom);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isDrag) {
                            // Storing top as the top margin keeps the dragged height across
                            // relayouts; left and right margins are zero, so horizontal placement
                            // comes from the layout's constraints.
                            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) floating_ll.getLayoutParams();
                            layoutParams2.setMargins(0, top, 0, 0);
                            floating_ll.setLayoutParams(layoutParams2);
                        }
                        break;
                }
                //如果是拖拽则消耗事件，否则正常传递即可。
                return isDrag;
            }
        });
    }

    /**
     * No presenter is used; the screen issues its requests directly.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
