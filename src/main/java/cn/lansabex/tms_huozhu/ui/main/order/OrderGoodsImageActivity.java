/*
 * Shows an order's pictures in three tabs. initView sets the title and calls getData, which reads
 * the "order_id" extra, posts it as "order_code" through an AesCallBack, and waits for the reply.
 * On success, the same OrderPic body goes to three ImageListFragment pages with indexes 0, 1 and
 * 2, and these are attached to the ViewPager and tab layout. Until that reply arrives the pager
 * has no adapter and shows nothing. OrderPic holds the four string lists that the response is
 * parsed into.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;

import com.liang.widget.JTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderGoodsImageActivity extends BaseActivity {


    @BindView(R.id.imgTabLayout)
    JTabLayout imgTabLayout;
    @BindView(R.id.imgViewPager)
    ViewPager imgViewPager;



    @Override
    public int getResId() {
        return R.layout.activity_order_goods_imgae;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
       getCenter_txt().setText("关联图片");
       getData();
    }
    /**
     * Pages are built only inside the success callback, so each opening of the screen makes one
     * request and then one set of pages.
     */
    private void getData() {
        showTitleDivider();
        String orderId = getIntent().getStringExtra("order_id");
        // The order id travels under the key "order_code" even though the extra is named
        // "order_id", so a caller must put the order code in that extra.
        OkGo.<OrderPic>post("https://tapp.freight.example/api/V1_0_6_3/order/orderImages")//
                .params("order_code",orderId)//
                .execute(new AesCallBack<OrderPic>(context,false) {
                    @Override
                    public void onSuccess(Response<OrderPic> response) {
                        super.onSuccess(response);
                        // The titles line up with the fragments by position: title 0 goes with the
                        // fragment built with index 0, and so on for all three.
                        List<Fragment> fragmentList = new ArrayList<>();
                        String[] titles = {"装卸货照片", "相关凭证", "回单照片"};

                        // The whole response body is passed to every page, so each fragment gets
                        // all four lists and receives only its index to tell it apart.
                        fragmentList.add(ImageListFragment.newInstance(0,response.body()));
                        fragmentList.add(ImageListFragment.newInstance(1,response.body()));
                        fragmentList.add(ImageListFragment.newInstance(2,response.body()));

                        // With three pages, a limit of 4 is more than the two neighbours a page
                        // can have, so once the pages are created none of them is torn down when
                        // swiped away.
                        imgViewPager.setOffscreenPageLimit(4);
                        imgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i2) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {
                            }
                        });
                        // The adapter must be set before setupWithViewPager on the next line, so
                        // the tabs are built from these three pages and titles.
                        imgViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList(titles)));
                        imgTabLayout.setupWithViewPager(imgViewPager);

                    }

                    @Override
                    public void onError(Response<OrderPic> response) {
                        super.onError(response);
                        // If the response has no exception or the exception has no message, the
                        // chained call throws NullPointerException; the catch logs it and the
                        // screen stays open.
                        try {
                            // Only an error whose message starts with "602" closes the screen. Any
                            // other error leaves it open with no pages.
                            if(response.getException().getMessage().startsWith("602")){
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });


    }

    /**
     * OrderPic is an inner, non-static class, so each instance holds a reference to an enclosing
     * activity; its fields are package-private and are reached through the paired getters and
     * setters.
     */
    public class OrderPic implements Serializable {

        List<String> loading_pic;
        List<String> unloading_pic;
        List<String> proof_pic;
        List<String> receipt_pic;

        public List<String> getLoading_pic() {
            return loading_pic;
        }

        public void setLoading_pic(List<String> loading_pic) {
            this.loading_pic = loading_pic;
        }

        public List<String> getUnloading_pic() {
            return unloading_pic;
        }

        public void setUnloading_pic(List<String> unloading_pic) {
            this.unloading_pic = unloading_pic;
        }

        public List<String> getProof_pic() {
            return proof_pic;
        }

        public void setProof_pic(List<String> proof_pic) {
            this.proof_pic = proof_pic;
        }

        public List<String> getReceipt_pic() {
            return receipt_pic;
        }

        public void setReceipt_pic(List<String> receipt_pic) {
            this.receipt_pic = receipt_pic;
        }
    }
}
