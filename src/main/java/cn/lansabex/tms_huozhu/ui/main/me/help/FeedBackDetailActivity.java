/*
 * Shows one submitted feedback record, passed in the intent under EXTRA_Ques, as a list of label
 * and value rows. Phone, submit time and description are always present. Handling time and reply
 * are added when is_handle is not "0". Each row is a private Model whose flag selects which of two
 * value views is visible.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.QuestionListItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailActivity extends BaseActivity {
    @BindView(R.id.detailsRecycler)
    RecyclerView detailsRecycler;
    /**
     * Intent key for the serialized QuestionListItemModel; getSerializableExtra returns null if
     * the caller did not put it.
     */
    public static String EXTRA_Ques = "extra_ques";

    @Override
    public int getResId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("反馈详情");
        showTitleDivider();
        List<Model> mList = new ArrayList<>();
        QuestionListItemModel questionItemModel = (QuestionListItemModel) getIntent().getSerializableExtra(EXTRA_Ques);
        mList.add(new Model("反馈手机号", questionItemModel.getMobile(), false));
        // The timestamp is formatted by StringUtils.getDateToString with the pattern yyyy-MM-dd
        // HH:mm:ss.
        mList.add(new Model("提交时间", StringUtils.getDateToString(questionItemModel.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), false));
        mList.add(new Model("描述", questionItemModel.getContent(), true));
        // With is_handle equal to "0" the list has three rows; any other value gives five.
        if (!questionItemModel.getIs_handle().equals("0")) {
            mList.add(new Model("处理时间", StringUtils.getDateToString(questionItemModel.getHandle_time(), "yyyy-MM-dd HH:mm:ss"), false));
            mList.add(new Model("回复内容", questionItemModel.getReply(), true));
        }
        detailsRecycler.setAdapter(new BaseQuickAdapter<Model, BaseViewHolder>(R.layout.item_help_feedback_details, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Model item) {
                // Both value views receive the text, and the visibility below decides which one
                // shows.
                helper.setText(R.id.details_title, item.title);
                helper.setText(R.id.details_value_h, item.content);
                helper.setText(R.id.details_value_v, item.content);
                // Rows with isH true, which are the description and reply, show details_value_v;
                // the others show details_value_h.
                if (item.isH) {
                    helper.getView(R.id.details_value_h).setVisibility(View.GONE);
                    helper.getView(R.id.details_value_v).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.details_value_v).setVisibility(View.GONE);
                    helper.getView(R.id.details_value_h).setVisibility(View.VISIBLE);
                }
                // The last row hides its divider; with five rows that is position 4.
                if (helper.getAdapterPosition() == mList.size() - 1) {
                    helper.getView(R.id.divider).setVisibility(View.GONE);
                } else helper.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One row: a label, its value, and the flag that picks the value view.
     */
    private class Model implements Serializable {
        String title;
        String content;
        boolean isH;

        public Model(String title, String content, boolean horizontal) {
            this.title = title;
            this.content = content;
            isH = horizontal;
        }
    }
}
