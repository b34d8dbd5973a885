/*
 * Shows a transport order's loading and unloading photos in one list built from two intent extras.
 * Loading photos come first, with the section title on the first one. Blank cells then fill out
 * the last row of three, and the unloading photos follow with their own title and numbering. The
 * list is shown through ImageListFragment's image adapter, with EmptyUtils attached to it.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.order.ImageListFragment;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsUploadPicListActivity extends BaseActivity {


    @BindView(R.id.proofRecycler)
    RecyclerView proofRecycler;
    BaseQuickAdapter adapter;

    /**
     * Both extras must be present: a missing extra makes getStringArrayListExtra return null, and
     * the size() call below would throw.
     */
    public static final String EXTRA_PICS_LOAD = "pics_load";
    public static final String EXTRA_PICS_UNLOAD = "pics_unload";

    @Override
    public int getResId() {
        return R.layout.activity_trans_proof_list;
    }

    @Override
    public void initView() {
        showTitleDivider();
        getCenter_txt().setText("装卸货照片");
        List<String> pics0 = getIntent().getStringArrayListExtra(EXTRA_PICS_LOAD);
        List<String> pics1 = getIntent().getStringArrayListExtra(EXTRA_PICS_UNLOAD);
        List<ImageListFragment.MyImageModel> list = new ArrayList<>();
        for (int i = 0; i < pics0.size(); i++) {
            // Only the first item of a section carries the title. Names run "图片1", "图片2" and so
            // on, and the last argument is the position within the section.
            list.add(new ImageListFragment.MyImageModel(i == 0 ? "装货图片" : "", pics0.get(i), "图片" + (i + 1), i));
        }
        // Pad the load pictures with blank cells so the unload pictures start on a new row of three
        if (list.size() > 0) {
            // With four loading photos, (3 - 4 % 3) % 3 gives 2 blank cells; with three it gives
            // 0, because the outer % 3 turns 3 into 0.
            int temp = (3 - list.size() % 3) % 3;
            for (int i = 0; i < temp; i++) {
                list.add(new ImageListFragment.MyImageModel(null, "", "", temp+i));
            }
        }

        for (int i = 0; i < pics1.size(); i++) {
            // Unloading numbering restarts at "图片1" and position 0, independent of the loading
            // section.
            list.add(new ImageListFragment.MyImageModel(i == 0 ? "卸货图片" : "", pics1.get(i), "图片" + (i + 1), i));
        }

        proofRecycler.setAdapter(adapter = new ImageListFragment.MyImageAdapter(0, list));

        // Hands the adapter to EmptyUtils.showEmptyDefault with a click listener that does
        // nothing.
        EmptyUtils.showEmptyDefault(context, adapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


}
