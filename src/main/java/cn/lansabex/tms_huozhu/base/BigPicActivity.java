/*
 * Shows images full screen from an intent. The intent gives either a list under PICS, with PIC
 * marking the start image, or only PIC as a single page. initView builds the list and the start
 * index, then sets up the banner with dot indicators, manual paging and no looping. Each page is a
 * LocalImageHolderView, and tapping a page or its photo closes the screen.
 */
package cn.lansabex.tms_huozhu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.view.PhotoView;
import cn.lansabex.tms_huozhu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BigPicActivity extends BaseActivity {

    /**
     * Intent extra keys: FROM says where the screen was opened from, PICS holds a string list of
     * images and PIC holds the selected image.
     */
    public static final String FROM = "FROM";
    public static final String PICS = "pics";
    public static final String PIC = "pic";
    @BindView(R.id.mConvenientBanner)
    ConvenientBanner<String> convenientBanner;
    List<String> imgs = new ArrayList<>();
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getResId() {
        return R.layout.activity_big_pic;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {

        setStatusBarWhite();
        String selectedImg = getIntent().getStringExtra(BigPicActivity.PIC);

        if (getIntent().hasExtra(PICS)) {
            imgs = getIntent().getStringArrayListExtra(PICS);

            // The first entry equal to PIC sets the start index; if none matches, index stays 0.
            for (int i = 0; i < imgs.size(); i++) {
                if (imgs.get(i).equals(selectedImg)) {
                    index = i;
                    break;
                }
            }
        } else {
            // Without a list, the single PIC value becomes the only page, and it is null if the
            // extra was absent.
            imgs.add(selectedImg);
        }
        // Dots are shown only when there is more than one image.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LocalImageHolderView();
            }
        }, imgs)
                .setPointViewVisible(imgs.size() != 1)
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_gray})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        finish();

                    }
                }).setManualPageable(true);
        // Jumps to the selected image's index after the pages are set.
        convenientBanner.setcurrentitem(index);
        convenientBanner.setCanLoop(false);

    }

    /**
     * Builds the page view and loads the image for each banner position.
     */
    public class LocalImageHolderView implements Holder<String> {
        private PhotoView imageView;

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.view_show_big, null);
            imageView = view.findViewById(R.id.photo);
            imageView.enable();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, String img) {
            // When the screen was opened with FROM equal to avatar and the image is empty, the
            // default header drawable is shown instead of loading the empty value.
            if ("avatar".equals(getIntent().getStringExtra(FROM)) && StringUtils.isEmpty(img))
                GlideHelper.displayImage(context, R.drawable.ic_me_defaule_header, imageView);
            else
                GlideHelper.displayImage(context, img, imageView);
        }
    }

}
