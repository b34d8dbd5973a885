/*
 * Shows one tab of an order's photos: the fragment reads a tab index and an
 * OrderGoodsImageActivity.OrderPic from its arguments, turns the matching picture URLs into
 * MyImageModel rows, and lets MyImageAdapter bind each row's title, name and image. Tab 0 lists
 * loading pictures, then blank padding rows, then unloading pictures. Tab 1 lists proof pictures,
 * and any other index lists receipt pictures. The fragment and the adapter share one imageModels
 * list, which getData fills before calling notifyDataSetChanged.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageListFragment extends BaseFragment {
    @BindView(R.id.imgRecycler)
    RecyclerView imgRecycler;
    BaseQuickAdapter adapter;
    List<MyImageModel> imageModels=new ArrayList<>();
    OrderGoodsImageActivity.OrderPic orderPic;
    int position;

    /**
     * initView reads the values back under the same "index" and "orderPic" keys, and
     * putSerializable needs OrderPic to be Serializable.
     */
    public static ImageListFragment newInstance(int position, OrderGoodsImageActivity.OrderPic orderPic) {
        Bundle bundle = new Bundle();
        ImageListFragment fragment = new ImageListFragment();
        bundle.putInt("index", position);
        bundle.putSerializable("orderPic",orderPic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        position = bundle.getInt("index");
        orderPic= (OrderGoodsImageActivity.OrderPic) getArguments().getSerializable("orderPic");
        adapter = new MyImageAdapter(position,imageModels);
        imgRecycler.setAdapter(adapter);
        getData();
    }

    private void getData() {
        if (position==0){
            for (int i = 0; i < orderPic.getLoading_pic().size(); i++) {
                String title="";
                // Only a group's first picture carries the section title. The others get an empty
                // string rather than null, so the adapter still shows an empty title view for the
                // group's first three items.
                if (i==0){
                    title="装货图片";
                }
                imageModels.add(new MyImageModel(title,orderPic.getLoading_pic().get(i),"图片"+(i+1),i));
            }
            // 补齐到三的倍数，让卸货图片另起一行
            if (imageModels.size()>0){
                // Example: 4 loading pictures give 4 % 3 = 1, then (3 - 1) % 3 = 2 blank rows, so
                // unloading pictures start at index 6. With 3 pictures, (3 - 0) % 3 = 0, so the
                // outer % 3 keeps a full row from getting three more blanks.
                int paddingCount=(3-imageModels.size()%3)%3;
                for (int i = 0; i < paddingCount; i++) {
                    // Padding rows have a null title and an empty URL, which makes the adapter
                    // hide both the title view and the image.
                    imageModels.add(new MyImageModel(null,"","",paddingCount+i));
                }
            }
            for (int i = 0; i < orderPic.getUnloading_pic().size(); i++) {
                String title="";
                if (i==0){
                    title="卸货图片";
                }
                imageModels.add(new MyImageModel(title,orderPic.getUnloading_pic().get(i),"图片"+(i+1),i));
            }
        }else if (position==1){
            for (int i = 0; i < orderPic.getProof_pic().size(); i++) {
                // The three-argument constructor leaves title null and position 0, so proof and
                // receipt rows never show a title.
                imageModels.add(new MyImageModel(null,orderPic.getProof_pic().get(i),"图片"+(i+1)));
            }

        }else {
            for (int i = 0; i < orderPic.getReceipt_pic().size(); i++) {
                imageModels.add(new MyImageModel(null,orderPic.getReceipt_pic().get(i),"图片"+(i+1)));

            }
        }
        adapter.notifyDataSetChanged();
        EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.fragment_image;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    public static class MyImageAdapter extends BaseQuickAdapter<MyImageModel, BaseViewHolder> {
        int position;

        public MyImageAdapter(int position, List<MyImageModel> data) {
            super(R.layout.item_img, data);
            this.position=position;
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageListFragment.MyImageModel item) {
            // Hides the title view when the title is null or when, on tab 0, the item's index
            // within its group is 3 or more.
            if (item.title==null||(position==0&&item.position>=3)){
                helper.getView(R.id.tvImageTitle).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.tvImageTitle).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvImageTitle,item.title);
            }
            ImageView imgImg=helper.getView(R.id.imgImg);
            helper.setText(R.id.tvImageName,item.imgName);
            // An empty URL, as on padding rows, hides the image instead of loading it through
            // GlideHelper; the name text is set either way.
            if (StringUtils.isEmpty(item.imgUrl)){
                imgImg.setVisibility(View.GONE);
            }else {
                imgImg.setVisibility(View.VISIBLE);
                GlideHelper.displayImage2CircleDpWithErrorCallBack(getContext(),item.imgUrl,imgImg);
            }
        }
    }

    public static class MyImageModel implements Serializable {
        String title;
        String imgUrl;
        String imgName;
        /**
         * Index within the loading or unloading group; the three-argument constructor leaves it at
         * 0.
         */
        int position;

        public MyImageModel(String title, String imgUrl, String imgName) {
            this.title = title;
            this.imgUrl = imgUrl;
            this.imgName = imgName;
        }

        public MyImageModel(String title, String imgUrl, String imgName, int position) {
            this.title = title;
            this.imgUrl = imgUrl;
            this.imgName = imgName;
            this.position=position;
        }
    }

}
