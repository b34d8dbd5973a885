/*
 * Lets the user split one waybill's goods into several items and submit the split. The incoming
 * goods list seeds an editable list. The first item's starting quantity becomes the fixed total
 * (maxSum), and that first row is read-only: it holds whatever the other rows do not claim.
 * Quantity edits, row deletions and focus loss in the other rows rewrite the first item's quantity
 * from maxSum and getOtherTotal, so the first item keeps the remainder. The footer appends copies
 * of the first item, up to 20 rows. The title-bar action checks every row, then posts the
 * quantities and driver amounts for the waybill code and closes the screen on success.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitTransOrderActivity extends BaseActivity {
    /**
     * Intent extra keys read in initView: a waybill code string and a serializable list of goods
     * beans whose first entry supplies the total.
     */
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_GOODS = "goods";
    @BindView(R.id.recyclerSplit)
    RecyclerView recyclerSplit;
    /**
     * Backing list shared with the adapter. Index 0 is the read-only remainder row, and every
     * later index is a split item edited by the user.
     */
    ArrayList<TransOrderDetailsModel.GoodsBean> goodsBeans = new ArrayList<>();
    private String waybill_code;
    /**
     * Footer that adds a row. It is hidden once the list reaches 20 rows and shown again when a
     * deletion drops the count below 20.
     */
    View foot;
    BaseQuickAdapter adapter;
    /**
     * Set once from the first item's starting quantity; every remainder calculation subtracts from
     * it.
     */
    BigDecimal maxSum = BigDecimal.ZERO;//货物最大值
    /**
     * True when the first item's unit code equals "1". It selects a 6-decimal scale for every
     * quantity; otherwise the scale is 1 decimal.
     */
    boolean isTon = true;
    /**
     * Smallest quantity step for the current scale: 0.000001 with 6 decimals, 0.1 with 1 decimal.
     * It is reassigned in initView.
     */
    BigDecimal min = new BigDecimal("0.000001");

    @Override
    public int getResId() {
        return R.layout.activity_trans_split_order;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // When the keyboard hides, all rows are rebound so the first row shows the recomputed
            // remainder. Clearing focus then fires the quantity field's focus-loss handler.
            @Override
            public void keyBoardHide(int height) {
                adapter.notifyDataSetChanged();
                if (getWindow().getCurrentFocus() != null)
                    getWindow().getCurrentFocus().clearFocus();
            }
        });
        getCenter_txt().setText("运单拆分单货物");
        getRight_txt().setText("完成");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from AntiShake.check makes this tap do nothing.
                if (AntiShake.check(context)) {
                    return;
                }
                splitOrder();
            }
        });
        waybill_code = getIntent().getStringExtra(EXTRA_CODE);
        // The list is read at index 0 right away, so the extra must hold at least one item.
        List<TransOrderDetailsModel.GoodsBean> goods = (List<TransOrderDetailsModel.GoodsBean>) getIntent().getSerializableExtra(EXTRA_GOODS);
        goodsBeans.addAll(goods);
        maxSum = new BigDecimal(goods.get(0).getUnit_num());
        isTon = goodsBeans.get(0).getUnit().equals("1");
        if (isTon) {
            min = new BigDecimal("0.000001");
        } else {
            min = new BigDecimal("0.1");
        }
        recyclerSplit.setAdapter(adapter = new BaseQuickAdapter<TransOrderDetailsModel.GoodsBean, BaseViewHolder>(R.layout.item_split_single_good, goodsBeans) {

            @Override
            protected void convert(BaseViewHolder helper, TransOrderDetailsModel.GoodsBean bean) {
                // Holders are marked not recyclable, so a holder carrying this item's listeners is
                // not reused to show another item.
                helper.setIsRecyclable(false);
                EditText tvGoodSum = helper.getView(R.id.tvGoodSum);
                helper.setText(R.id.tvTitle, "货物信息" + (helper.getAdapterPosition() + 1));
                // Position 0 is the remainder row: it has no delete button and a disabled, greyed
                // quantity field.
                if (helper.getAdapterPosition() == 0) {
                    helper.getView(R.id.tvDel).setVisibility(View.GONE);
                    tvGoodSum.setEnabled(false);
                    helper.setTextColor(R.id.tvGoodSum, Color.parseColor("#999999"));
                } else {
                    helper.setTextColor(R.id.tvGoodSum, Color.parseColor("#101010"));
                    helper.getView(R.id.tvDel).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tvDel).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Deleting a row gives its quantity back to the first item, with an
                            // empty quantity counting as 0. Example in 6-decimal mode: first 2.5
                            // and this row 1.5 make the first item 4.
                            String unit_num1 = bean.getUnit_num();
                            if (StringUtils.isEmpty(unit_num1)) {
                                unit_num1 = "0";
                            }
                            BigDecimal b1 = new BigDecimal(unit_num1).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                            BigDecimal b2 = new BigDecimal(goodsBeans.get(0).getUnit_num()).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                            String ff = b2.add(b1).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                            goodsBeans.get(0).setUnit_num(ff);
                            LogUtils.e("vvvv=" + b1.toPlainString() + "+" + b2.toPlainString() + "=" + ff);
                            // The row is removed at the holder's current position. The full rebind
                            // then renumbers every title.
                            getData().remove(helper.getAdapterPosition());
                            notifyDataSetChanged();
                            if (goodsBeans.size() < 20) {
                                foot.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    tvGoodSum.setEnabled(true);
                }
                helper.setText(R.id.tvGoodName, bean.getName());
                // Category and unit codes are turned into display names through the
                // BottomDialogUtil lists.
                String typeName = BottomDialogUtil.getModelName(BottomDialogUtil.GoodsTypeModel(getContext()), bean.getCategory());
                helper.setText(R.id.tvGoodType, typeName);
                String unitName = BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), bean.getUnit());
                helper.setText(R.id.tvGoodUnit, unitName);
                BigDecimal unitNum = BigDecimal.ZERO;
                if (StringUtils.isEmpty(bean.getUnit_num())) {
                    tvGoodSum.setText("");
                } else {
                    // The quantity is rounded half up to the unit's scale and shown without
                    // trailing zeros; in 1-decimal mode "2.50" shows as "2.5".
                    unitNum = new BigDecimal(bean.getUnit_num()).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                    tvGoodSum.setText(unitNum.stripTrailingZeros().toPlainString());
                }
                // unit_weight is parsed with no empty check, so it must hold a numeric string
                // here.
                BigDecimal weight = new BigDecimal(bean.getUnit_weight()).setScale(6, BigDecimal.ROUND_HALF_UP);
                helper.setText(R.id.tvGoodWeightUni, weight.stripTrailingZeros().toPlainString() + " 吨/" + unitName);

                // Total weight is the per-unit weight times the quantity at 6 decimals, so an
                // empty quantity gives 0. Example: 0.5 × 3 = 1.5.
                BigDecimal weightSum = BigDecimal.ZERO;
                try {
                    weightSum = weight.multiply(unitNum).setScale(6, BigDecimal.ROUND_HALF_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.tvGoodWeightSum, weightSum.stripTrailingZeros().toPlainString());

                EditText money = helper.getView(R.id.tvGoodMoney);
                money.setText(bean.getDriverMoney());

                EditUtils.injectClearAction(tvGoodSum, helper.getView(R.id.ivClearSum), new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When the field loses focus with an empty or zero quantity, this row is
                        // cleared. The first item gets the total minus every other non-first row:
                        // total 10 and other rows summing to 3 give 7.
                        if (!hasFocus) {
                            BigDecimal subtract = maxSum.subtract(getOtherTotal(helper.getAdapterPosition())).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                            if (tvGoodSum.getText().toString().length() == 0 || new BigDecimal(tvGoodSum.getText().toString()).compareTo(BigDecimal.ZERO) == 0) {
                                bean.setUnit_num("");
                                goodsBeans.get(0).setUnit_num(subtract.stripTrailingZeros().toPlainString());
                            }
                        } else {
                            // Setting the selection is posted so it runs after focus handling and
                            // leaves the cursor at the end of the text.
                            tvGoodSum.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvGoodSum.setSelection(tvGoodSum.getText().length());
                                }
                            });
                        }
                    }
                });

                EditUtils.injectClearAction(money, helper.getView(R.id.ivClearMoney), new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });

                // The driver amount is limited to 10 characters and 2 decimals. The watcher below
                // clamps anything above 999999 to 999999 and shows a toast.
                money.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                EditUtils.limitEditTextDecimals(bean.getDriverMoney(), money, 2);
                money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Blank input stores an empty amount; otherwise the amount is stored as
                        // typed.
                        if (StringUtils.isEmpty(s.toString().trim())) {
                            bean.setDriverMoney("");
                        } else {
                            EditUtils.limitEditTextDecimals(s, money, 2);
                            if (new BigDecimal(money.getText().toString()).compareTo(new BigDecimal("999999")) > 0) {
                                ToastUtils.showShort(context, "最大不能超过999999");
                                money.setText("999999");
                                bean.setDriverMoney("999999");
                            } else
                                bean.setDriverMoney(s.toString());
                        }
                    }
                });

                tvGoodSum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A blank quantity only clears this row and leaves the first item
                        // unchanged. Other input is first cut to the unit's decimal scale.
                        if (StringUtils.isEmpty(s.toString().trim())) {
                            bean.setUnit_num("");
                        } else {
                            if (isTon) {
                                EditUtils.limitEditTextDecimals(s, tvGoodSum, 6);
                            } else {
                                EditUtils.limitEditTextDecimals(s, tvGoodSum, 1);
                            }
                            // Changes made while the field lacks focus, such as the setText during
                            // binding, stop here, so binding never rewrites quantities.
                            if (!tvGoodSum.hasFocus()) return;
                            // Keep at least the minimum amount on the first item; the rest goes to this one
                            BigDecimal subtract = maxSum.subtract(getOtherTotal(helper.getAdapterPosition())).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                            // subtract is the total minus every other non-first row, which is what
                            // this row and the first item share.
                            BigDecimal current = new BigDecimal(tvGoodSum.getText().toString()).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                            String todo = min.toPlainString();
                            String max=subtract.subtract(min).stripTrailingZeros().toPlainString();
                            // Example in 6-decimal mode with total 10 and other rows 3, so
                            // subtract is 7. Typing 8 caps this row at 6.999999 and leaves
                            // 0.000001 on the first item. Typing 4 leaves 3 on the first item.
                            if (current.compareTo(subtract) >= 0) {
                                // This setText runs the watcher again while the field still has
                                // focus. The second pass sees a value below subtract and takes the
                                // else branch, which gives the same split.
                                tvGoodSum.setText(max);
                                tvGoodSum.setSelection(tvGoodSum.getText().length());
                                bean.setUnit_num(max);
                                goodsBeans.get(0).setUnit_num(todo);
                            } else {
                                BigDecimal b2 = new BigDecimal(tvGoodSum.getText().toString()).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                                String ccc1 = b2.stripTrailingZeros().toPlainString();
                                bean.setUnit_num(ccc1);
                                BigDecimal b1 = new BigDecimal(subtract.subtract(b2).toPlainString()).setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
                                String ccc3 = b1.stripTrailingZeros().toPlainString();
                                goodsBeans.get(0).setUnit_num(ccc3);
                            }
                        }
                    }
                });
            }
        });
        // The footer is created after the adapter is set. The cast relies on addFooterView having
        // given it LinearLayout params; the margins are 8dp on both sides and 5dp on top.
        foot = View.inflate(context, R.layout.footer_add_more, null);
        adapter.addFooterView(foot);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) foot.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dip2px(context, 8);
        layoutParams.rightMargin = ScreenUtils.dip2px(context, 8);
        layoutParams.topMargin = ScreenUtils.dip2px(context, 5);

        foot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A row can be added only when the last row has a non-empty, non-zero quantity and
                // a driver amount.
                if (StringUtils.isEmpty(goodsBeans.get(goodsBeans.size() - 1).getUnit_num())) {
                    ToastUtils.showShort(context, "货物信息" + (goodsBeans.size()) + "：请填写货物数量");
                    return;
                }
                if (Double.parseDouble(goodsBeans.get(goodsBeans.size() - 1).getUnit_num()) == 0) {
                    ToastUtils.showShort(context, "货物信息" + (goodsBeans.size()) + "：货物数量不能为0");
                    return;
                }
                if (StringUtils.isEmpty(goodsBeans.get(goodsBeans.size() - 1).getDriverMoney())) {
                    ToastUtils.showShort(context, "货物信息" + (goodsBeans.size()) + "：请填写司机运费");
                    return;
                }

                // If the first item is down to the minimum step, nothing is left to split, so no
                // row is added.
                if (isTon) {
                    if (EditUtils.formatMoneyValue(goodsBeans.get(0).getUnit_num(), 6).equals("0.000001")) {
                        ToastUtils.showShort(context, "没有可拆分的货物");
                        return;
                    }
                } else {
                    if (EditUtils.formatMoneyValue(goodsBeans.get(0).getUnit_num(), 2).equals("0.1")) {
                        ToastUtils.showShort(context, "没有可拆分的货物");
                        return;
                    }
                }
                // The new row copies the first item's descriptive fields and starts with an empty
                // quantity and driver amount.
                TransOrderDetailsModel.GoodsBean good = new TransOrderDetailsModel.GoodsBean();
                good.setCategory(goodsBeans.get(0).getCategory());
                good.setDriverMoney("");
                good.setName(goodsBeans.get(0).getName());
                good.setUnit(goodsBeans.get(0).getUnit());
                good.setUnit_price(goodsBeans.get(0).getUnit_price());
                good.setUnit_num("");
                good.setWeight(goodsBeans.get(0).getWeight());
                good.setUnit_weight(goodsBeans.get(0).getUnit_weight());
                goodsBeans.add(good);
                if (goodsBeans.size() >= 20)
                    foot.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Scrolling to the last position, which includes the footer, waits 100 ms after
                // the rebind is requested.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerSplit.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                }, 100);
            }
        });

    }


    /**
     * Checks the rows in order and stops at the first one with an empty quantity or driver amount.
     * It then requires at least two rows and posts waybill_code plus goods, a JSON array of
     * objects with unit_num and amount. A progress indicator shows from onStart to onFinish, and
     * only onSuccess closes the screen.
     */
    private void splitOrder() {

        List<Map<String, String>> goods = new ArrayList<>();
        for (int i = 0; i < goodsBeans.size(); i++) {
            Map<String, String> map = new HashMap<>();
            if (StringUtils.isEmpty(goodsBeans.get(i).getUnit_num())) {
                ToastUtils.showShort(context, "货物信息" + (i + 1) + "：请填写货物数量");
                return;
            }
            if (StringUtils.isEmpty(goodsBeans.get(i).getDriverMoney())) {
                ToastUtils.showShort(context, "货物信息" + (i + 1) + "：请填写应付司机运费");
                return;
            }
            map.put("unit_num", goodsBeans.get(i).getUnit_num());
            map.put("amount", goodsBeans.get(i).getDriverMoney());
            goods.add(map);
        }
        if (goodsBeans.size() < 2) {
            ToastUtils.showShort(context, "至少拆分两条货物");
            return;
        }
        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/waybill/splitWaybill").params("waybill_code", waybill_code).
                params("goods", new Gson().toJson(goods)).execute(new AesCallBack<List<String>>(context) {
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
                // On success, a refresh request goes through MyBaseOrderButtons before the screen
                // finishes.
                MyBaseOrderButtons.resetPositionDetailsRefresh(context, 0, 1);
                finish();
            }
        });
    }

    // Sum of the quantities of all items except the first one and the given position
    private BigDecimal getOtherTotal(int adapterPosition) {
        // Index 0 is always excluded and empty quantities are skipped; the sum is rounded to the
        // unit's scale. Example: rows [first, 2, empty, 1.5] with position 1 give 1.5.
        BigDecimal b = new BigDecimal(0);
        for (int i = 1; i < goodsBeans.size(); i++) {
            if (StringUtils.isEmpty(goodsBeans.get(i).getUnit_num())) continue;
            if (i != adapterPosition)
                b = b.add(new BigDecimal(goodsBeans.get(i).getUnit_num()));
        }
        return b.setScale(isTon ? 6 : 1, BigDecimal.ROUND_HALF_UP);
    }
}
