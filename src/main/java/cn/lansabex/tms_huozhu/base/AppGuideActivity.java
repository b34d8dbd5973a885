/*
 * Shows a full-screen, non-looping, three-page onboarding carousel with manual swiping and a
 * centered dot indicator. LocalImageHolderView builds each page from a GuideModel's caption and
 * drawable. The back key is ignored, so the only exit is the button on the last page. That button
 * stores the guide_showed flag in shared preferences, sets RESULT_OK and finishes the activity.
 */
package cn.lansabex.tms_huozhu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own banner item-click listener, but the click callback does nothing, so tapping a
 * page only matters through the button inside it.
 */
public class AppGuideActivity extends AppCompatActivity implements OnItemClickListener {
    //轮播图
    private ConvenientBanner convenientBanner;
    /**
     * Page data in display order; the holder's position argument indexes this list, so index 2 is
     * the last page.
     */
    private List<GuideModel> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_app_guide_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    /**
     * Left empty so the back key does nothing and the activity cannot be dismissed before the last
     * page's button is pressed.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Configures the banner before handing it the pages. The indicator margin is then adjusted on
     * the banner's own indicator container, which exists only after setPages has built it.
     */
    private void initView() {
        convenientBanner = findViewById(R.id.convenientBanner);
        convenientBanner.setCanLoop(false);
        convenientBanner.setcurrentitem(0);
        convenientBanner.setPointViewVisible(false);
        imgs = new ArrayList<>();
        // Exactly three entries. UpdateUI hard-codes position 2 for the finish button, so adding
        // or removing an entry moves the real last page away from the button.
        imgs.add(new GuideModel("轻松录单  简单便捷", R.drawable.ic_guide_1));
        imgs.add(new GuideModel("客户信息  安全高效", R.drawable.ic_guide_2));
        imgs.add(new GuideModel("订单信息  一目了然", R.drawable.ic_guide_3));
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, imgs)
                //设置指示器是否可见
                .setPointViewVisible(true)
                //设置指示器图片和位置（左中右）
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener((OnItemClickListener) this)
                .setManualPageable(true);
        // 自定义轮播图指示器显示位置
        View lo = convenientBanner.findViewById(R.id.loPageTurningPoint);
        // The cast assumes the indicator container sits in a RelativeLayout inside the banner
        // layout; any other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lo.getLayoutParams();
        // Lifts the dot indicator 30dp above the banner's bottom edge, with dip2px converting that
        // to pixels for the current screen density.
        lp.setMargins(0, 0, 0, ScreenUtils.dip2px(this, 30));

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int selected) {

            }
        });

    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * For each page, createView runs first to inflate and cache the child views, then UpdateUI
     * binds a GuideModel. The fields are therefore set only after createView.
     */
    public static class LocalImageHolderView implements Holder<GuideModel> {
        private ImageView imageView;
        private TextView t1;
        private Button btn;

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.view_guide, null);
            imageView = view.findViewById(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            btn = view.findViewById(R.id.btn);
            t1 = view.findViewById(R.id.title_1);
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, GuideModel data) {
            imageView.setImageResource(data.res);
            t1.setText(data.title1);
            // With three pages, position 2 is the final one, so only that page shows the button
            // and the others hide it without keeping its space.
            if (position == 2) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
            // The listener is reattached on every bind and uses the context passed to UpdateUI.
            // That context must be the hosting Activity for the two casts below to succeed.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.saveData(context, "guide_showed", true);
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * Inner (non-static) class, so each instance is tied to the activity instance. title1 is the
     * page caption and res the drawable resource id stretched to fill the page.
     */
    public class GuideModel implements Serializable {
        String title1;
        int res;

        public GuideModel(String title, int res) {
            this.title1 = title;
            this.res = res;
        }
    }
}
