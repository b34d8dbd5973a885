/*
 * Shows a waybill's goods as a checkable list and posts the checked goods' ids so the server can
 * split the waybill by them. initView reads the waybill code and goods list from the intent and
 * binds them to an adapter whose rows toggle their bean's checked flag. Each toggle also refreshes
 * the selected-count label through computeCnt. The done button runs SplitOrder, which rebuilds the
 * id list and rejects an empty or complete selection. It then posts the comma-joined ids with the
 * waybill code and closes the screen on success. The selection lives only in each bean's checked
 * flag; goods_id is recomputed from it every time.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单拆分多货物
 */
public class SplitTransOrderMutiGoodsActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tvCount)
    TextView tvCount;
    //运单号
    private String waybill_code;
    /**
     * Intent extra keys: EXTRA_CODE carries the waybill code string, and EXTRA_GOODS a
     * serializable List of GoodsBean read in initView.
     */
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_GOODS = "goods";
    /**
     * Backing list of the adapter; beans are added once in initView and their checked flag is
     * changed in place, so selection is stored on the items themselves.
     */
    ArrayList<TransOrderDetailsModel.GoodsBean> goodsBeans = new ArrayList<>();
    BaseQuickAdapter adapter;
    /**
     * Comma-joined ids of the checked goods, rewritten by both computeCnt and SplitOrder; checked
     * ids a and c give "a,c".
     */
    String goods_id;

    @Override
    public void initView() {
        getCenter_txt().setText("运单拆分多货物");
        waybill_code = getIntent().getStringExtra(EXTRA_CODE);
        List<TransOrderDetailsModel.GoodsBean> beans = (List<TransOrderDetailsModel.GoodsBean>) getIntent().getSerializableExtra(EXTRA_GOODS);
        // ArrayList.addAll throws NullPointerException on a null list, so callers must supply
        // EXTRA_GOODS.
        goodsBeans.addAll(beans);
        //货物列表
        recycler.setAdapter(adapter = new BaseQuickAdapter<TransOrderDetailsModel.GoodsBean, BaseViewHolder>(R.layout.item_split_muti_good, goodsBeans) {
            @Override
            protected void convert(final BaseViewHolder helper, final TransOrderDetailsModel.GoodsBean item) {
                // The listener is set again on every bind, so it always acts on the bean currently
                // shown in this holder.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the bean's flag, rebinds only this row so its icons swap, then
                        // recounts for the label.
                        item.setChecked(!item.isChecked());
                        notifyItemChanged(helper.getAdapterPosition());
                        computeCnt();
                    }
                });
                ImageView bg = helper.getView(R.id.bg);
                final ImageView checkbox = helper.getView(R.id.checkbox);
                TextView goodsName = helper.getView(R.id.goodsName);
                TextView goodsType = helper.getView(R.id.goodsType);
                TextView goodsWeight = helper.getView(R.id.goodsWeight);
                TextView goodsUnitPrice = helper.getView(R.id.goodsUnitPrice);
                TextView unitWeight = helper.getView(R.id.unit_weight);
                TextView totalWeight = helper.getView(R.id.total_weight);
                if (item.isChecked()) {
                    checkbox.setImageResource(R.drawable.ic_box_checked);
                    bg.setImageResource(R.drawable.bg_split_muti_goods_checked);
                } else {
                    bg.setImageResource(R.drawable.bg_split_muti_goods_unchecked);
                    checkbox.setImageResource(R.drawable.ic_box_unchecked);
                }
                goodsName.setText(item.getName());
                goodsType.setText(BottomDialogUtil.getModelName(BottomDialogUtil.GoodsTypeModel(getContext()), item.getCategory()));
                // modelName is the display label for the unit code; when it is 吨 the per-unit
                // weight is shown bare, otherwise as tons per unit, e.g. unit_weight 2 with label
                // L renders "2 吨/L".
                String modelName = BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), item.getUnit());
                if (modelName.equals("吨")) {
                    unitWeight.setText(item.getUnit_weight() + "吨");
                } else {
                    unitWeight.setText(item.getUnit_weight() + " 吨/" + modelName);
                }
                goodsWeight.setText(item.getUnit_num() + modelName);
                // A blank price is replaced on the bean itself, so the "--" placeholder stays in
                // goodsBeans and shows as "--元/" plus the unit label.
                if (StringUtils.isBlank(item.getUnit_price()))
                    item.setUnit_price("--");
                goodsUnitPrice.setText(item.getUnit_price() + "元/" + modelName);
                totalWeight.setText(item.getWeight() + "吨");
            }
        });
        //拆分
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from AntiShake.check is treated as a repeated tap and ignored.
                if (AntiShake.check(context)) {
                    return;
                }
                SplitOrder();
            }
        });
        // Initial count, so the label reflects any beans that arrive already checked.
        computeCnt();
    }

    /**
     * 拆分运单
     */
    private void SplitOrder() {
        // Collects the checked ids again instead of reading goods_id, and updates the label as a
        // side effect.
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < goodsBeans.size(); i++) {
            if (goodsBeans.get(i).isChecked()) {
                ids.add(goodsBeans.get(i).getId());
            }
        }
        tvCount.setText(getSpannableString("已选中" + ids.size() + "条", ids.size()));
        // A split needs a proper subset: nothing checked, or every good checked, is rejected with
        // a toast before any request is sent.
        if (ids.size() == 0) {
            ToastUtils.showShort(context, "请勾选需要拆分的货物");
            return;
        }
        if(ids.size() == goodsBeans.size()){
            ToastUtils.showShort(context, "不能全选拆分");
            return;
        }
        goods_id = StringUtils.join(ids.toArray(new String[ids.size()]), ",");
        // Sends the waybill code and the id list; the onStart and onFinish hooks show and hide
        // progress around the request.
        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/waybill/splitWaybill")
                .params("waybill_code", waybill_code)
                .params("goods_id", goods_id)
                .execute(new AesCallBack<List<String>>(context) {

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // After a successful split, calls
                        // MyBaseOrderButtons.resetPositionDetailsRefresh with 0 and 1, then closes
                        // this screen.
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 0, 1);
                        finish();
                    }

                });
    }

    /**
     * 计算选中的个数
     */
    private void computeCnt() {
        // Same scan as SplitOrder but without validation or a request; it only refreshes the label
        // and goods_id.
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < goodsBeans.size(); i++) {
            if (goodsBeans.get(i).isChecked()) {
                ids.add(goodsBeans.get(i).getId());
            }
        }
        tvCount.setText(getSpannableString("已选中" + ids.size() + "条", ids.size()));
        goods_id = StringUtils.join(ids.toArray(new String[ids.size()]), ",");
    }

    /**
     * Colors the first occurrence of tag's decimal digits in red; for "已选中3条" with tag 3 the span
     * covers index 3 to 4. Callers build text that contains the number.
     */
    public static SpannableString getSpannableString(String text, int tag) {
        String tagString = "" + tag;
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0909")), text.indexOf(tagString), text.indexOf(tagString) + tagString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the request is made directly with OkGo.
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.activity_trans_split_order_muti_goods;
    }


}
