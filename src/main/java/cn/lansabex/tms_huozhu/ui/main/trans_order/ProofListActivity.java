/*
 * Shows the voucher images passed in the EXTRA_PICS intent extra as a list. An inline adapter
 * hides each row's title and names the row by its position. It hides the image when the URL is
 * empty and otherwise loads it through GlideHelper.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class ProofListActivity extends BaseActivity {


    @BindView(R.id.proofRecycler)
    RecyclerView proofRecycler;

    public static final String EXTRA_PICS = "pics";

    @Override
    public int getResId() {
        return R.layout.activity_trans_proof_list;
    }

    @Override
    public void initView() {
        showTitleDivider();
        getCenter_txt().setText("相关凭证");
        ArrayList<String> pics = getIntent().getStringArrayListExtra(EXTRA_PICS);

        // The list from the intent is used directly as the adapter's data.
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img, pics) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ImageView imgImg = helper.getView(R.id.imgImg);

                        // The title is hidden for every row; only the numbered name is shown.
                        helper.setGone(R.id.tvImageTitle, true);
                        // Numbering follows adapter position plus one, so the third row reads
                        // "图片3".
                        helper.setText(R.id.tvImageName, String.format("图片%d", helper.getAdapterPosition() + 1));
                        // An empty URL still leaves a row showing just its name, with the image
                        // view gone.
                        if (StringUtils.isEmpty(item)) {
                            imgImg.setVisibility(View.GONE);
                        } else {
                            imgImg.setVisibility(View.VISIBLE);
                            GlideHelper.displayImage2CircleDpWithErrorCallBack(getContext(), item, imgImg);
                        }
                    }
                };
        proofRecycler.setAdapter(adapter);

        // Same EmptyUtils hookup as the other photo list, with a click listener that does nothing.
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
