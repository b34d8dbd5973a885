/*
 * Shows a row of action buttons for one item of type T and moves any extra buttons into a popup
 * menu. setData (list mode) or setDataFromDetails (details mode) first asks the subclass for
 * buttons through generateButtons. removeNoPermissionButton then wraps buttons that carry an api
 * in a click-time permission check and drops those the batch permission check rejects. setUpView
 * marks the first remaining button, and showPop splits the list between the inline RecyclerView
 * and a PopupWindow opened from an arrow icon. isFromDetails carries the mode from setData through
 * to the arrow choice, the inline count and the popup placement.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.model.ButtonDataModel;
import cn.lansabex.tms_huozhu.utils.CheckRoleAuthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class MyBaseOrderButtons<T> extends LinearLayout {
    /**
     * Receivers of this broadcast read the three extras below.
     */
    public static final String BROADCAST_UPDATE_POSITION = "cn.lansabex.tms.huozhu.update.position";
    public static final String EXTRA_BROADCAST_NEW_POSITION = "newPosition";
    public static final String EXTRA_BROADCAST_REFRESH_OR_FINISH = "needRefresh";
    public static final String EXTRA_BROADCAST_TYPE = "type";
    //刷新 或者 finish 当前Activity  needRefresh true 刷新 false finish, newPosition 具体刷新或者跳转的是哪一个位置
    FlowLayoutManager flowLayoutManager;
    RecyclerView recyclerButton;
    ImageView ivShowMore, ivShowMoreLeft;
    /**
     * Set by setData to false and by setDataFromDetails to true before any layout work, so showPop
     * and getIvShowMore always see the current mode.
     */
    public boolean isFromDetails = false;
    /**
     * Replaced with a new adapter on every showPop, so each setData call rebuilds the inline
     * buttons from scratch.
     */
    MyButtonAdapter adapter;
    /**
     * The number of inline buttons in list mode; details mode shows one more. Change it with
     * setDefaultSize before calling setData.
     */
    private int defaultSize = 2;

    /**
     * Every constructor ends in init, so the child views exist before setData can be called.
     */
    public MyBaseOrderButtons(Context context) {
        super(context);
        init();
    }

    public MyBaseOrderButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyBaseOrderButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyBaseOrderButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 刷新 or finish
     */
    private static void resetPosition(Context context, int newPosition, boolean needRefresh, int type) {
        // Goes out through Context.sendBroadcast with only the action set, so it reaches every
        // receiver registered for BROADCAST_UPDATE_POSITION.
        Intent intent = new Intent(BROADCAST_UPDATE_POSITION);
        intent.putExtra(EXTRA_BROADCAST_NEW_POSITION, newPosition);
        intent.putExtra(EXTRA_BROADCAST_TYPE, type);
        intent.putExtra(EXTRA_BROADCAST_REFRESH_OR_FINISH, needRefresh);
        context.sendBroadcast(intent);
    }

    /**
     * finish 详情
     */
    public static void resetPositionDetailsFinish(Context context, int newPosition, int type) {
        // needRefresh is false here, which the comment on the fields maps to finishing the screen.
        resetPosition(context, newPosition, false, type);
    }


    /**
     * 刷新 详情
     */
    public static void resetPositionDetailsRefresh(Context context, int newPosition, int type) {
        resetPosition(context, newPosition, true, type);
    }


    /**
     * pos[0]-->x;
     * pos[1]-->y;
     */
    public static void calculatePopWindowPos(final View anchorView, final View contentView, isUp isPopUp) {
        // x is always the screen width minus the popup width, which right-aligns it to the screen;
        // y puts the popup above the anchor when the space below it is too small. Example: with
        // screen height 2000, anchor top 1800, anchor height 100 and content 300, the space below
        // is 100 < 300, so y = 1800 - 300 = 1500. The result goes to isPopUp synchronously.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在窗口中的左上角坐标位置
        anchorView.getLocationInWindow(anchorLoc);
        // 获取锚点View的宽高
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        Context context = anchorView.getContext();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(context);
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        // 测量contentView
        contentView.measure(0, 0);
        // measure后, 才能获取宽高
        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();
        // 计算contentView的坐标
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentHeight);
        if (isNeedShowUp) {
            // The x value is the same in both branches; the caller in showPop ignores windowPos[0]
            // and computes x from anchorLoc instead.
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] - contentHeight;
        } else {
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        isPopUp.isNeedShowUp(windowPos, anchorLoc, anchorWidth, contentWidth, isNeedShowUp);
    }

    //传递这个接口将弹窗是否展示在上方自动判断计算好
    public interface isUp {
        /**
         * Called exactly once, inside calculatePopWindowPos, after all positions are known.
         */
        void isNeedShowUp(int windowPos[], int anchorLoc[], int anchorWidth, int contentWidth, boolean isNeedShowUp);
    }


    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public void onProgressStart(Context context) {
        ((BaseActivity) context).onProgressStart();
    }

    public void onProgressEnd(Context context) {
        ((BaseActivity) context).onProgressEnd();
    }

    /**
     * 默认展示的按钮个数 超过弹窗展示
     *
     * @param defaultSize
     */
    public void setDefaultSize(int defaultSize) {
        // Takes effect only on the next showPop, so call it before setData or setDataFromDetails.
        this.defaultSize = defaultSize;
    }

    /**
     * Inflates R.layout.view_buttons directly into this LinearLayout; the three IDs looked up here
     * must exist in that layout.
     */
    private void init() {
        inflate(getContext(), R.layout.view_buttons, this);
        recyclerButton = findViewById(R.id.recyclerButton);
        recyclerButton.setLayoutManager(flowLayoutManager = new FlowLayoutManager());
        ivShowMore = findViewById(R.id.ivShowMore);
        ivShowMoreLeft = findViewById(R.id.ivShowMoreLeft);
    }

    /**
     * List mode: the left arrow is hidden here, and showPop later decides whether the right arrow
     * is shown.
     */
    public void setData(T model) {
        isFromDetails = false;
        //获取子类的代码需要的布局
        ivShowMoreLeft.setVisibility(GONE);
        // The datas argument is always a new empty list when called from this class.
        List<ButtonDataModel> list = generateButtons(getContext(), model, new ArrayList<>());
        removeNoPermissionButton(list);
    }

    /**
     * Details mode uses the left arrow only; the right arrow is hidden for good until setData runs
     * again.
     */
    public void setDataFromDetails(T model) {
        //详情 获取子类的代码需要的布局
        isFromDetails = true;
        ivShowMoreLeft.setVisibility(VISIBLE);
        ivShowMore.setVisibility(GONE);
        List<ButtonDataModel> list = generateButtons(getContext(), model, new ArrayList<>());
        removeNoPermissionButton(list);
    }

    /**
     * Runs after permission filtering, so it is the first visible button whose type 0 is changed
     * to 2. An empty list skips this step and still reaches showPop, which then hides the whole
     * view.
     */
    protected void setUpView(Context context, List<ButtonDataModel> list) {
        if (list.size() >= 1) {
            ButtonDataModel buttonDataModel = list.get(0);
            if (buttonDataModel.getButtonType() == 0) {
                buttonDataModel.setButtonType(2);
            }
        }
        showPop(context, list);

    }

    /**
     * @param list 所有button
     */
    private void removeNoPermissionButton(List<ButtonDataModel> list) {
        // Each button with a non-empty api gets its original listener wrapped, so a click
        // re-checks the permission through CheckRoleAuthUtils before running it. The original is
        // read before setClickListener replaces it; buttons with an empty api keep their listener
        // as is.
        for (int i = 0; i < list.size(); i++) {
            String api = list.get(i).getApi();
            if (!StringUtils.isEmpty(api)) {
                View.OnClickListener listener = list.get(i).getClickListener();
                list.get(i).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //校验权限
                        CheckRoleAuthUtils.checkAuth(getContext(), api, new CheckRoleAuthUtils.hasAuth() {
                            @Override
                            public void success(boolean hasAuth) {
                                if (hasAuth) {
                                    listener.onClick(v);
                                } else {
                                    ToastUtils.showShort(getContext(), "缺少权限, 无法访问");
                                }
                            }
                        });
                    }
                });
            }
        }
        //一个按钮对应一个权限的时候
        Observable.from(list).map(new Func1<ButtonDataModel, String>() {
            @Override
            public String call(ButtonDataModel buttonDataModel) {
                return buttonDataModel.getApi();
            }
        }).toList().subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                //校验权限
                AuthDataManager.checkHasPermission(strings.toArray(new String[strings.size()]))
                        .subscribe(new Action1<List<Boolean>>() {
                            @Override
                            public void call(List<Boolean> booleans) {
                                //满足权限的展示
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (!booleans.get(i)) {
                                        list.remove(i);
                                    }
                                }
                                // Layout happens only when the permission observable emits, not
                                // when setData returns.
                                setUpView(getContext(), list);
                            }
                        });
            }
        });
    }

    /**
     * Package-private and abstract, so every subclass must live in this package. It returns the
     * full button list in display order, before any permission filtering.
     */
    abstract List<ButtonDataModel> generateButtons(Context context, T buttonFrom, List<T> datas);


    /**
     * Picks the left arrow in details mode and the right one in list mode; every visibility and
     * click change in showPop goes through this.
     */
    private ImageView getIvShowMore() {
        return isFromDetails ? ivShowMoreLeft : ivShowMore;
    }

    /**
     * Fills the inline list up to i buttons and sends the rest to popList. A button whose name
     * starts with "添加至已有配载单" goes inline only if fewer than i-1 are already inline; once it is
     * inline, later buttons go inline only while fewer than i-1 are inline. Example with i=3 and
     * [X, add, Y, Z]: X and add go inline, and Y and Z go to the popup.
     */
    protected void showPop(final Context context, List<ButtonDataModel> list) {
        List<ButtonDataModel> recyclerList = new ArrayList<>();
        final List<ButtonDataModel> popList = new ArrayList<>();

        int i;
        if (isFromDetails) {
            //针对详情页面 如果设置的默认填充量是2 那么默认展示3个
            i = defaultSize + 1;
        } else {
            //针对列表
            i = defaultSize;
        }
        boolean addOrderFlag = false;
        for (int index = 0; index < list.size(); index++) {
            if (recyclerList.size() >= i) {
                popList.add(list.get(index));
            } else {
                //存在添加到配载单按钮
                if (list.get(index).getName().startsWith("添加至已有配载单")) {
                    if (recyclerList.size() < i - 1) {
                        recyclerList.add(list.get(index));
                        addOrderFlag = true;
                    } else {
                        popList.add(list.get(index));
                    }
                } else {
                    if (addOrderFlag && recyclerList.size() >= i - 1) {
                        popList.add(list.get(index));
                    } else {
                        recyclerList.add(list.get(index));
                    }
                }
            }
        }
        adapter = new MyButtonAdapter(recyclerList);
        recyclerButton.setAdapter(adapter);
        //是否展示 箭头
        if (popList.size() == 0) {
            getIvShowMore().setVisibility(GONE);
        } else {
            getIvShowMore().setVisibility(VISIBLE);
        }
        // INVISIBLE, unlike GONE, keeps the row's space in the parent layout when no button is
        // allowed.
        if (recyclerList.size() == 0) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Replaces the listener set by any earlier showPop; it captures this call's popList and
        // context.
        getIvShowMore().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // size1 and size3 are the 4dp and 10dp paddings used below, converted to pixels.
                int size1 = ScreenUtils.dip2px(context, 4f);
                int size2 = ScreenUtils.dip2px(context, 38f);
                int size3 = ScreenUtils.dip2px(context, 10f);
                float maxTextLength = 0;
                for (int i = 0; i < popList.size(); i++) {
                    if (popList.get(i).getName().length() > maxTextLength) {
                        maxTextLength = popList.get(i).getName().length();
                    }
                }

                // Focusable, so the popup takes touch and key input and closes on an outside touch
                // or back press; the transparent background lets the arrow image in the layout
                // draw the visible shape.
                final PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setFocusable(true);
                //设置透明背景
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


                // Inflated with no parent, so the popup content is measured on its own in
                // calculatePopWindowPos.
                View view = View.inflate(context, R.layout.pop_show_menu, null);
                ImageView ivBg = view.findViewById(R.id.popBg);
                RecyclerView rv = view.findViewById(R.id.popRecycler);
                rv.setLayoutManager(new LinearLayoutManager(context));
                // Gets the window, so each item can dismiss it before running its action.
                MyPopButtonAdapter adapter = new MyPopButtonAdapter(popupWindow, popList);
                rv.setAdapter(adapter);
                popupWindow.setContentView(view);

                // Posting defers the placement until after the click callback returns, on the UI
                // thread.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        // In details mode, the popup's left edge sits margin px left of the arrow.
                        // Otherwise its right edge sits margin px right of the arrow's right edge:
                        // x = anchorX - contentWidth + anchorWidth + margin. Example: anchorX 900,
                        // width 60, content 300 and margin 18 give x = 678, so the right edge is
                        // at 978.
                        calculatePopWindowPos(v, view, (windowPos, anchorLoc, anchorWidth, contentWidth, isNeedShowUp) -> {
                            int margin = ScreenUtils.dip2px(context, 6f);
                            if (isNeedShowUp) {
                                //弹出在上方
                                if (isFromDetails) {
                                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, anchorLoc[0] - margin, windowPos[1]);
                                    ivBg.setImageResource(R.drawable.ic_menu_arrow_top_left);
                                    // When the popup is shown above, the extra size3 padding goes
                                    // at the bottom of the list.
                                    rv.setPadding(0, size1, 0, size1 + size3);
                                } else {
                                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, anchorLoc[0] - contentWidth + anchorWidth + margin, windowPos[1]);
                                    ivBg.setImageResource(R.drawable.ic_menu_arrow_top);
                                    rv.setPadding(0, size1, 0, size1 + size3);
                                }
                            } else {
                                //显示在下方
                                if (isFromDetails) {
                                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, anchorLoc[0] - margin, windowPos[1]);
                                    ivBg.setImageResource(R.drawable.ic_menu_arrow);
                                    // Mirrors the arrow image horizontally for the left-aligned
                                    // details popup. ivBg is inflated fresh on each click, so the
                                    // flip does not carry over.
                                    ivBg.setScaleX(-1f);
                                } else {
                                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, anchorLoc[0] - contentWidth + anchorWidth + margin, windowPos[1]);
                                    ivBg.setImageResource(R.drawable.ic_menu_arrow);
                                }
                                // When the popup is shown below, the extra size3 padding goes at
                                // the top of the list.
                                rv.setPadding(0, size1 + size3, 0, size3);
                            }
                        });
                    }
                });

            }
        });
    }


    /**
     * Static so that it holds no reference to the outer view; it reaches the window only through
     * the PopupWindow passed in.
     */
    public static class MyPopButtonAdapter extends BaseQuickAdapter<ButtonDataModel, BaseViewHolder> {

        PopupWindow popupWindow;

        public MyPopButtonAdapter(PopupWindow popupWindow, List<ButtonDataModel> data) {
            super(R.layout.pop_show_menu_item, data);
            this.popupWindow = popupWindow;
        }

        @Override
        protected void convert(BaseViewHolder holder, ButtonDataModel item) {
            TextView tv = holder.getView(R.id.tv);
            tv.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // Ignores the tap whenever AntiShake.check returns true.
                    if (AntiShake.check(getContext().getApplicationContext())) {
                        return;
                    }
                    // The menu is dismissed first, then the button's listener runs, which may be
                    // the permission-checking wrapper from removeNoPermissionButton.
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    item.getClickListener().onClick(v1);
                }
            });
        }
    }

    /**
     * Binds the inline buttons; each button's model supplies its text color and background
     * resource.
     */
    public static class MyButtonAdapter extends BaseQuickAdapter<ButtonDataModel, BaseViewHolder> {

        public MyButtonAdapter(List<ButtonDataModel> data) {
            super(R.layout.item_button, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ButtonDataModel item) {
            TextView tv = holder.getView(R.id.tv_button_name);
            tv.setText(item.getName());
            tv.setTextColor(item.getTextColor());
            tv.setBackgroundResource(item.getBgRes());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    if (AntiShake.check(getContext().getApplicationContext())) {
                        return;
                    }
                    // Runs the model's listener, which is the permission-checking wrapper for
                    // buttons that have an api.
                    item.getClickListener().onClick(v1);
                }
            });
        }
    }
}
