/*
 * Shows a full-screen popup with the details of one slide-menu item (logo, name, description) and
 * one action button. The constructor stores the item and context, and `init` shows the window
 * straight away. `changeData` then fills the views. `setItem` lets a window that is already
 * showing be refilled for another item without being recreated. Close entries leave the current
 * views untouched. An item whose package name equals the host app's own package dismisses the
 * window instead of showing it.
 */
package cn.lansabex.translink;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;

import com.bumptech.glide.Glide;

public class TransLinkMenuContentWindow extends PopupWindow {

    View transLinkContent;

    Context context;

    /**
     * The item currently displayed. It is replaced by `setItem`, and every change goes through
     * `changeData`.
     */
    TransLinkUtils.SlideMenuItem item;
    /**
     * Reassigned at the start of each `changeData` call, before the close and same-package checks,
     * so it tracks close items too.
     */
    String currentPkgName;

    /**
     * Creating the window is enough to show it, because `init` calls `showAtLocation` itself.
     */
    public TransLinkMenuContentWindow(Context context, final TransLinkUtils.SlideMenuItem item) {
        super(context);
        this.item = item;
        this.context = context;
        init();
    }

    public void setItem(TransLinkUtils.SlideMenuItem item) {
        this.item = item;
        changeData();
    }

    public TransLinkUtils.SlideMenuItem getCurrentItem() {
        return item;
    }

    private void init() {
        transLinkContent = View.inflate(context, R.layout.pop_trans_link_content, null);
        setContentView(transLinkContent);
        transLinkContent.findViewById(R.id.projectClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When `AntiShake.check` returns true for key "aaa" with a 1500 ms interval, the
                // tap is ignored and the window stays open.
                if(AntiShake.check("aaa", 1500)) return;
                dismiss();
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A fully transparent background (alpha 0), so only the inflated layout is visible over
        // the screen.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Clipping is off so the window may cover the status bar area. The statusBar spacer sized
        // below keeps the real content under it.
        setClippingEnabled(false);

        // The window is shown before the status bar spacer is sized and the data is bound, with
        // its top edge at offset 0,0.
        showAtLocation(transLinkContent, Gravity.TOP, 0, 0);
        View statusBar = transLinkContent.findViewById(R.id.statusBar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // This mutates the spacer's existing LayoutParams object. The new height is used when the
        // view is next laid out.
        layoutParams.height =  ScreenUtils.getStatusHeight(context);
        TransLinkImageView transLinkImageView = transLinkContent.findViewById(R.id.leftImg);
        // Passes this window to the leftImg view through `setContentWindow`.
        transLinkImageView.setContentWindow(this);
        changeData();
    }

    /**
     * Binds the current item to the views and installs the button's click handler according to
     * `item.type`.
     */
    private void changeData() {
        currentPkgName = item.getAndroid_package_name();
        // A close entry changes nothing on screen; only `currentPkgName` has been updated.
        if (item.isClose) {
            return;
        }
        // An item pointing at the host app itself dismisses the window rather than showing it.
        if (item.getAndroid_package_name().equals(context.getPackageName())) {
            dismiss();
            return;
        }
        ImageView projectLogo = transLinkContent.findViewById(R.id.projectLogo);
        Glide.with(context)
                .load(item.getProject_logo())
                .into(projectLogo);
        TextView projectName = transLinkContent.findViewById(R.id.projectName);
        projectName.setText(item.getProject_name());
        TextView projectNameTitle = transLinkContent.findViewById(R.id.projectNameTitle);
        projectNameTitle.setText(item.getProject_name());
        TextView projectDesc = transLinkContent.findViewById(R.id.projectDesc);
        projectDesc.setText(item.getDesc());
        Button projectOpen = transLinkContent.findViewById(R.id.projectOpen);
        // Types 1 and 2 install identical handlers and type 3 dials the contact number. For any
        // other type, the button keeps the text and listener of the previously shown item, because
        // the same Button view is reused across `setItem` calls.
        if (item.type == 1) {
            projectOpen.setText("打开软件");
            projectOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty package name searches the market by menu name. Otherwise the app is
                    // launched when a launch intent exists. Without one, a "没有安装应用" toast appears
                    // and the market details page for that package opens.
                    if(StringUtils.isEmpty(item.getAndroid_package_name())) {
                        TransLinkUtils.goToMarketName(context, item.getMenu_name());
                    } else {
                        Intent launchIntentForPackage = context.getPackageManager()
                                .getLaunchIntentForPackage(item.getAndroid_package_name());
                        if (launchIntentForPackage != null) {
                            context.startActivity(launchIntentForPackage);
                        } else {
                            ToastUtils.showShort(context,"没有安装应用");
                            TransLinkUtils.goToMarket(context, item.getAndroid_package_name());
                        }
                    }

                }
            });
        } else if (item.type == 2) {
            projectOpen.setText("打开软件");
            projectOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringUtils.isEmpty(item.getAndroid_package_name())) {
                        TransLinkUtils.goToMarketName(context, item.getMenu_name());
                    } else {
                        Intent launchIntentForPackage = context.getPackageManager()
                                .getLaunchIntentForPackage(item.getAndroid_package_name());
                        if (launchIntentForPackage != null) {
                            context.startActivity(launchIntentForPackage);
                        } else {
                            ToastUtils.showShort(context,"没有安装应用");
                            TransLinkUtils.goToMarket(context, item.getAndroid_package_name());
                        }
                    }

                }
            });
        } else if (item.type == 3){
            // Opens the dialer with `contact_mobile` through `TransLinkUtils.call`.
            projectOpen.setText("联系客服");
            projectOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransLinkUtils.call(context, item.getContact_mobile());
                }
            });
        }
    }
}
