/*
 * Lets the user build or view a list of cargo rows, each a fixed seven-item AddOrderModel (name,
 * category, unit, count, unit weight, computed total weight, unit price), and hands them back as
 * JSON. initView turns any incoming JSON list of key-to-value maps into rows and binds them
 * through MyOrderInfoAdapter. Unless the screen is in the read-only "details" mode, initView also
 * adds a footer that appends rows, up to 20, once the last row passes validation. Each row's
 * TextWatchers write edits straight into that row's item models and recompute the total as count
 * times unit weight, clamping against limits kept in each item's others map. SaveData validates
 * every row, turns them back into maps and finishes with RESULT_OK.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 添加 编辑 货物表格
 */
public class OrderAddGoodSheetActivity extends BaseActivity {


    /**
     * Bound by ButterKnife; initView gives it MyOrderInfoAdapter, and the picker callbacks in
     * generateOneEmptyData reach that adapter again through getAdapter().
     */
    @BindView(R.id.sheetRecycler)
    RecyclerView sheetRecycler;
    /**
     * Intent extra keys shared with the calling screen: EXTRAS_DATA carries the rows as a JSON
     * list of string maps both in and out, EXTRAS_SIZE returns the row count, and EXTRAS_FROM
     * equal to "details" turns on read-only mode.
     */
    public static final String EXTRAS_DATA = "data";
    public static final String EXTRAS_SIZE = "data_size";
    public static final String EXTRAS_FROM = "from";

    /**
     * Rows shown by the adapter, in display order; inside each row the items sit at fixed indices
     * 0 to 6, which the whole class reads by position.
     */
    List<AddOrderModel> addOrderModels = new ArrayList<>();
    /**
     * Holds the decoded input maps during initView, and is cleared and refilled by SaveData before
     * being serialised into the result.
     */
    List<Map<String, String>> sheetDataModels = new ArrayList<>();
    /**
     * isEnable is passed to each new item as its editable flag and turns false in details mode;
     * isFromDetails hides the done button, footer and delete buttons and skips the save prompt.
     */
    boolean isEnable = true;
    boolean isFromDetails = false;

    /**
     * Created in initView; the keyboard listener and setListener call its notify methods to rebind
     * rows after models change.
     */
    MyOrderInfoAdapter adapter;

    @Override
    public int getResId() {
        return R.layout.activity_order_add_good_sheet;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {

        // Closes the soft keyboard and clears focus before any dialog or finish, so no field is
        // left mid-edit.
        View view = getWindow().getCurrentFocus();
        if (view != null) {
            boolean hide = StringUtils.isSoftShowing(getActivity());
            if (hide) {
                Utils.closeInputMethod(getBaseContext(), view);
                view.clearFocus();
            }
        }
        // In edit mode ok() runs SaveData, which stays on this screen if any row fails validation,
        // while cancel() finishes without setting a result; details mode just finishes.
        if (!isFromDetails) {
            DiaUtils.showDia(context, "温馨提示", "是否保存当前数据？", "不保存", "保存", new DiaUtils.CallBack() {
                @Override
                public void ok() {
                    SaveData();
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else {
            finish();
        }

    }

    @Override
    public void initView() {
        // Wires the title bar, restores incoming rows or creates a default one, attaches the
        // adapter, and in edit mode adds the add-row footer; the keyboard listener at the end
        // keeps the list in step with the models.
        setSwipeBackEnable(false);
        getCenter_txt().setText("货物信息");
        getRight_txt().setText("完成");
        // The done button closes the keyboard and clears focus, then runs the same validated save
        // as the back dialog.
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View focusView = getWindow().getCurrentFocus();
                if (focusView != null) {
                    boolean hide = StringUtils.isSoftShowing(getActivity());
                    if (hide) {
                        Utils.closeInputMethod(getBaseContext(), focusView);
                        focusView.clearFocus();
                    }
                }

                SaveData();
            }
        });

        // Ten milliseconds after setup, closes any keyboard opened by an EditText that took focus
        // on start.
        contentVew.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getWindow().getCurrentFocus();
                if (view != null) {
                    Utils.closeInputMethod(getBaseContext(), view);
                    view.clearFocus();
                }

            }
        }, 10);

        String s = getIntent().getStringExtra(EXTRAS_DATA);
        // Only the exact value "details" enables read-only mode; any other value of EXTRAS_FROM
        // leaves editing on.
        if (getIntent().hasExtra(EXTRAS_FROM)) {
            if (getIntent().getStringExtra(EXTRAS_FROM).equals("details")) {
                isFromDetails = true;
                isEnable = false;
                getRight_txt().setVisibility(View.GONE);
                getCenter_txt().setText("货物明细");
            }
        }

        // With no incoming data the screen starts with one default row; otherwise each incoming
        // map is laid over a freshly generated row, so restored rows get the same limits and
        // listeners as new ones.
        if (StringUtils.isEmpty(s)) {
            addOrderModels.add(generateOneEmptyData());
        } else {
            //二次进来 添加
            sheetDataModels = new Gson().fromJson(s, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            for (int i = 0; i < sheetDataModels.size(); i++) {
                AddOrderModel addOrderModel = generateOneEmptyData();
                String unit = "1";
                for (int j = 0; j < addOrderModel.getAddOrderItemModels().size(); j++) {
                    AddOrderItemModel addOrderItemModel = addOrderModel.getAddOrderItemModels().get(j);
                    // Both the stored key and the displayed text take the map value for the item's
                    // key; a key missing from the map gives null.
                    addOrderItemModel.setKey_value(sheetDataModels.get(i).get(addOrderItemModel.getKey()));
                    addOrderItemModel.setContent(sheetDataModels.get(i).get(addOrderItemModel.getKey()));

                    // Category and unit are stored as ids, so their display text is looked up by
                    // id through BottomDialogUtil.getModelName, using the same option lists the
                    // pickers build.
                    if (addOrderItemModel.getKey().equals("category")) {
                        addOrderItemModel.setContent(BottomDialogUtil.getModelName(BottomDialogUtil.GoodsTypeModel(context), addOrderItemModel.getKey_value()));
                    }
                    // The unit item sits at index 2, before unit_weight at index 4, so unit
                    // already holds this row's unit id when the unit_weight branch reads it; it
                    // starts at "1", the id new rows give the default "吨" unit.
                    if (addOrderItemModel.getKey().equals("unit")) {
                        addOrderItemModel.setContent(BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), addOrderItemModel.getKey_value()));
                        unit = addOrderItemModel.getKey_value();
                    }
                    if (addOrderItemModel.getKey().equals("unit_weight")) {
                        // Mirrors the unit picker in generateOneEmptyData: id "1" keeps the unit
                        // weight locked with " 吨/吨", "2" gives the " 吨/方" limits, and any other id
                        // gives the " 吨/件" limits; get(3) is the count item and get(4) the unit
                        // weight item.
                        if (Objects.equals(unit, "1")) {
                            addOrderItemModel.put("unit", " 吨/吨");
                            addOrderItemModel.setEnable(false);
                            addOrderModel.getAddOrderItemModels().get(3).appendEditInputTypeMoney(99999, 6);
                        } else if (Objects.equals(unit, "2")) {
                            addOrderItemModel.put("unit", " 吨/方");
                            addOrderItemModel.setEnable(isEnable);
                            addOrderModel.getAddOrderItemModels().get(3).appendEditInputTypeMoney(9999, 1);
                            addOrderModel.getAddOrderItemModels().get(3).appendEditInputTypeMoney(9999.0, 1);
                            addOrderModel.getAddOrderItemModels().get(4).appendEditInputTypeMoney(9999.0, 6);

                        } else {
                            addOrderItemModel.setEnable(isEnable);
                            addOrderItemModel.put("unit", " 吨/件");
                            addOrderModel.getAddOrderItemModels().get(3).appendEditInputTypeMoney(99999, 1);
                            addOrderModel.getAddOrderItemModels().get(3).appendEditInputTypeMoney(99999.0, 1);
                            addOrderModel.getAddOrderItemModels().get(4).appendEditInputTypeMoney(99999.0, 6);

                        }
                    }


                }
                addOrderModels.add(addOrderModel);
            }
        }

        sheetRecycler.setAdapter(adapter = new MyOrderInfoAdapter(addOrderModels));
        // Read-only mode gets no footer, so no rows can be added there.
        if (!isFromDetails) {
            // 添加尾部
            foot = View.inflate(context, R.layout.footer_add_more, null);
            adapter.addFooterView(foot);
            // 底部添加按钮
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) foot.getLayoutParams();
            // Margins are given in dp and converted to pixels by ScreenUtils.dip2px, so the footer
            // lines up with the rows on any screen density.
            layoutParams.leftMargin = ScreenUtils.dip2px(context, 8);
            layoutParams.rightMargin = ScreenUtils.dip2px(context, 8);
            layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
            // A restored list that already has 20 or more rows starts without the add footer.
            if (addOrderModels.size() >= 20) {
                foot.setVisibility(View.GONE);
            }
            foot.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A new row is added only after the current last row passes the same zero and
                    // required checks SaveData applies; on failure isCheckComplete has already
                    // shown a toast naming that row.
                    if (!isCheckComplete(addOrderModels.get(addOrderModels.size() - 1), addOrderModels.size() - 1)) {
                        return;
                    }
                    //检测通过
                    if (addOrderModels.size() >= 20) {
                        foot.setVisibility(View.GONE);
                        ToastUtils.showShort(context, "最多可增加至20条货物");
                        return;
                    }

                    addOrderModels.add(generateOneEmptyData());
                    if (addOrderModels.size() > 19) {
                        foot.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // The scroll waits 100 ms after notifyDataSetChanged so the new row is laid
                    // out before scrolling to the last adapter position.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sheetRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }, 100);
                }
            });

        }

        // When the keyboard hides, focus is cleared and all rows rebind so displayed values match
        // the models; notifying while the RecyclerView computes a layout throws, so in that case
        // the call is posted to run afterwards.
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                View view = getWindow().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
                if (sheetRecycler.isComputingLayout()) {
                    sheetRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Text that StringUtils.isEmpty reports as empty counts as not zero, leaving it to the
     * required-field checks; other text is parsed as a double, so "0", "0.0" and "0.000" return
     * true while "0.01" returns false.
     */
    private boolean is0(String s) {
        if (StringUtils.isEmpty(s)) {
            return false;
        }
        double v = Double.parseDouble(s);
        if (v == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks every row and each of its items in order and stops at the first problem with a toast
     * naming the 1-based row, leaving the screen open; only when all rows pass are their maps
     * written out with the row count and the screen finished with RESULT_OK.
     */
    private void SaveData() {
        // Cleared first so a repeated save, for example after a failed attempt, does not append
        // rows twice.
        sheetDataModels.clear();

        Intent intent = new Intent();


        for (int i = 0; i < addOrderModels.size(); i++) {
            Map<String, String> requestMap = new HashMap<>();

            for (int j = 0; j < addOrderModels.get(i).getAddOrderItemModels().size(); j++) {
                AddOrderItemModel model = addOrderModels.get(i).getAddOrderItemModels().get(j);
                // Count, unit weight and unit price must not be zero; both key value and content
                // are checked, so a count of "0.00" in the second row stops the save with
                // "货物信息2:货物数量不能为0".
                if (model.getTitle().equals("货物数量") || model.getTitle().equals("单位重量")|| model.getKey().equals("unit_price")) {
                    if (is0(model.getKey_value()) || is0(model.getContent())) {
                        if (model.getKey().equals("unit_price")) {
                            ToastUtils.showShort(context, "货物信息" + (i + 1) + ":单价不能为0");
                        } else {
                            ToastUtils.showShort(context, "货物信息" + (i + 1) + ":" + model.getTitle() + "不能为0");
                        }
                        return;
                    }
                }

//                货物信息不能为空
                if (model.isHasXing()) {
                    // A required item with an empty key value reports its hint if it has one, else
                    // its content, else a generic message with its title; the content fallback
                    // covers picker items such as category, whose hint is empty.
                    if (StringUtils.isEmpty(model.getKey_value())) {
                        if (!StringUtils.isEmpty((model.getHint()))) {
                            ToastUtils.showShort(context, "货物信息" + (i + 1) + ":" + model.getHint());
                            return;
                        } else if (!StringUtils.isEmpty((model.getContent()))) {
                            ToastUtils.showShort(context, "货物信息" + (i + 1) + ":" + model.getContent());
                            return;
                        } else {
                            ToastUtils.showShort(context, "请完善货物信息" + (i + 1) + "的" + model.getTitle());
                            return;
                        }

                    } else {
                        // Only items that pass reach the row's map, keyed by item key; the total
                        // weight goes in as its current key value, which is "--" when the product
                        // is zero.
                        requestMap.put(model.getKey(), model.getKey_value());
                    }
                } else {
                    requestMap.put(model.getKey(), model.getKey_value());
                }
            }
            sheetDataModels.add(requestMap);
        }
        // The result uses the same JSON shape initView parses, so passing it back into this screen
        // restores the rows.
        intent.putExtra(EXTRAS_DATA, new Gson().toJson(sheetDataModels));
        intent.putExtra(EXTRAS_SIZE, addOrderModels.size());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Footer view, created only in edit mode; in details mode it stays null and its only other
     * user, the delete button, is hidden.
     */
    View foot;

    /**
     * Applies SaveData's zero and required checks to one row without building a map; i is that
     * row's index, used only in the toast, and the first failure returns false.
     */
    private boolean isCheckComplete(AddOrderModel item, int i) {
        for (int j = 0; j < item.getAddOrderItemModels().size(); j++) {

            AddOrderItemModel model = item.getAddOrderItemModels().get(j);
            if (model.getTitle().equals("货物数量") || model.getTitle().equals("单位重量")|| model.getKey().equals("unit_price")) {
                if (is0(model.getKey_value()) || is0(model.getContent())) {
                    if (model.getKey().equals("unit_price")) {
                        ToastUtils.showShort(context, "货物信息" + (i + 1) + ":单价不能为0");
                    } else {
                        ToastUtils.showShort(context, "货物信息" + (i + 1) + ":" + model.getTitle() + "不能为0");
                    }
                    return false;
                }
            }
            if (model.isHasXing()) {
                if (StringUtils.isEmpty(model.getKey_value())) {

                    if (!StringUtils.isEmpty((model.getHint()))) {
                        ToastUtils.showShort(context, "货物信息" + (i + 1) + ":" + model.getHint());
                        return false;
                    } else if (!StringUtils.isEmpty((model.getContent()))) {
                        ToastUtils.showShort(context, "货物信息" + (i + 1) + ":" + model.getContent());
                        return false;

                    } else {
                        ToastUtils.showShort(context, "请完善货物信息" + (i + 1) + "的" + model.getTitle());
                        return false;
                    }
                }
            }

        }
        return true;
    }


    /**
     * Binds each AddOrderModel to item_order_sheet_detail, reading the seven items by fixed index
     * and wiring listeners that write back into those same item objects, so the models remain what
     * SaveData reads.
     */
    private class MyOrderInfoAdapter extends BaseQuickAdapter<AddOrderModel, BaseViewHolder> {


        public MyOrderInfoAdapter(List<AddOrderModel> addOrderModels) {
            super(R.layout.item_order_sheet_detail, addOrderModels);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddOrderModel item) {
            // Keeps this holder out of the recycle pool, since the listeners attached below
            // capture this row's item models.
            helper.setIsRecyclable(false);

            helper.setText(R.id.tvTitle, "货物信息" + (helper.getAdapterPosition() + 1));
            // Delete shows only when there are at least two rows, so this button never removes the
            // last row.
            if (getData().size() > 1) {
                helper.getView(R.id.tvDel).setVisibility(View.VISIBLE);
                helper.getView(R.id.tvDel).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The position is read at click time rather than bind time, so it stays
                        // right after earlier rows were removed; the footer comes back once
                        // addOrderModels holds fewer than 20 rows.
                        getData().remove(helper.getAdapterPosition());
                        notifyDataSetChanged();
                        if (addOrderModels.size() < 20) {
                            foot.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                helper.getView(R.id.tvDel).setVisibility(View.INVISIBLE);
            }

            if (isFromDetails) {
                helper.getView(R.id.tvDel).setVisibility(View.INVISIBLE);
            }

            EditText etGoodsName = helper.getView(R.id.etGoodsName);
            TextView tvGoodsType = helper.getView(R.id.tvGoodsType);
            TextView tvGoodsUnit = helper.getView(R.id.tvGoodsUnit);
            EditText etGoodsNum = helper.getView(R.id.etGoodsNum);
            EditText etGoodsUnitWeight = helper.getView(R.id.etGoodsUnitWeight);
            TextView tvUnitTypeName = helper.getView(R.id.tvUnitTypeName);
            TextView tvTotalSum = helper.getView(R.id.tvTotalSum);
            EditText etGoodsUnitPrice = helper.getView(R.id.etGoodsUnitPrice);


            // Lists the seven fields in item order, so views[i] pairs with
            // getAddOrderItemModels().get(i) in the loops below.
            TextView[] views = {etGoodsName, tvGoodsType, tvGoodsUnit, etGoodsNum, etGoodsUnitWeight, tvTotalSum, etGoodsUnitPrice};
            AddOrderItemModel nameItem = item.getAddOrderItemModels().get(0);
            AddOrderItemModel categoryItem = item.getAddOrderItemModels().get(1);
            AddOrderItemModel unitItem = item.getAddOrderItemModels().get(2);
            AddOrderItemModel numItem = item.getAddOrderItemModels().get(3);
            AddOrderItemModel unitWeightItem = item.getAddOrderItemModels().get(4);
            AddOrderItemModel weightItem = item.getAddOrderItemModels().get(5);
            AddOrderItemModel unitPriceItem = item.getAddOrderItemModels().get(6);

            // Unit weight suffix such as " 吨/方" comes from the unit weight item's others map under
            // "unit", set by generateOneEmptyData, the unit picker or initView.
            tvUnitTypeName.setText((String) unitWeightItem.getOthers().get("unit"));
            etGoodsName.setText(nameItem.getContent());

            tvGoodsType.setText(categoryItem.getContent());
            // Picker clicks go to the listeners built in generateOneEmptyData, which update this
            // row's models and refresh the whole list.
            tvGoodsType.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    categoryItem.getClickListener().onClick(v);
                }
            });

            tvGoodsUnit.setText(unitItem.getContent());
            tvGoodsUnit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    unitItem.getClickListener().onClick(v);
                }
            });

            etGoodsNum.setText(numItem.getContent());
            etGoodsUnitWeight.setText(unitWeightItem.getContent());
            tvTotalSum.setText(weightItem.getContent());
            etGoodsUnitPrice.setText(unitPriceItem.getContent());

            EditUtils.injectClearAction(etGoodsName, helper.getView(R.id.ivClear1));
            EditUtils.injectClearAction(etGoodsNum, helper.getView(R.id.ivClear5));
            EditUtils.injectClearAction(etGoodsUnitWeight, helper.getView(R.id.ivClear6));
            EditUtils.injectClearAction(etGoodsUnitPrice, helper.getView(R.id.ivClear7));

            // In details mode every field is disabled, required markers and picker arrows are
            // hidden, and empty fields show "暂无" in the normal text colour.
            if (isFromDetails) {
                etGoodsName.setEnabled(false);
                helper.getView(R.id.tvXingName).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tvXingNum).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tvXingType).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tvXingUnit).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tvXingUnitWeight).setVisibility(View.INVISIBLE);

                helper.getView(R.id.ivArrowType).setVisibility(View.INVISIBLE);
                helper.getView(R.id.ivArrowUnitWeight).setVisibility(View.INVISIBLE);

                // The fixed count 7 matches the length of views.
                for (int i = 0; i < 7; i++) {
                    views[i].setEnabled(false);
                    if (StringUtils.isEmpty(views[i].getText().toString())) {
                        views[i].setText("暂无");
                        views[i].setTextColor(Color.parseColor("#101010"));

                    }
                }
                tvTotalSum.setTextColor(Color.parseColor("#101010"));
            } else {

                // In edit mode each field follows its item's enable flag and turns grey (#999999)
                // when locked, as the unit weight is under the "吨" unit.
                for (int i = 0; i < item.getAddOrderItemModels().size(); i++) {
                    AddOrderItemModel model = item.getAddOrderItemModels().get(i);
                    views[i].setEnabled(model.isEnable());
                    if (model.isEnable()) {
                        views[i].setTextColor(Color.parseColor("#101010"));
                    } else {
                        views[i].setTextColor(Color.parseColor("#999999"));
                    }
                }

                // 未填货物数量时，非"吨"单位不允许编辑单位重量
                etGoodsUnitWeight.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (StringUtils.isEmpty(numItem.getContent()) && !unitItem.getContent().equals("吨")) {
                            ToastUtils.showShort(getContext(), "请输入货物数量");
                            return true;
                        }
                        return false;
                    }
                });


                etGoodsName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Name edits go straight into both content and key value, so SaveData sees
                        // them without any further step.
                        nameItem.setContent(etGoodsName.getText().toString());
                        nameItem.setKey_value(etGoodsName.getText().toString());

                    }
                });
                // Count watcher: trims extra decimals, stores the text, then derives the total;
                // when the count is cleared under a non-"吨" unit it also blanks the unit weight,
                // detaching goodsWeightWatcher so that write does not rerun the unit weight logic.
                goodWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // digit is the count's allowed number of decimal places, read from its
                        // others map; the cast needs an Integer stored there.
                        int digit = (int) item.getAddOrderItemModels().get(3).getOthers().get("digit");

                        EditUtils.limitEditTextDecimals(s, etGoodsNum, digit);
                        numItem.setContent(etGoodsNum.getText().toString());
                        numItem.setKey_value(etGoodsNum.getText().toString());

                        double goodsNum;
                        if (StringUtils.isEmpty(numItem.getContent())) {
                            if (!unitItem.getContent().equals("吨")) {
                                etGoodsUnitWeight.removeTextChangedListener(goodsWeightWatcher);
                                etGoodsUnitWeight.setText("");
                                unitWeightItem.setKey_value("");
                                unitWeightItem.setContent("");
                                etGoodsUnitWeight.addTextChangedListener(goodsWeightWatcher);
                                etGoodsNum.requestFocus();
                            }
                            goodsNum = 0;
                        } else {
                            // Empty count is treated as 0, which makes the total "--" further
                            // down.
                            goodsNum = Double.parseDouble(numItem.getContent());
                        }

                        double unitWeight;
                        if (StringUtils.isEmpty(unitWeightItem.getContent())) {
                            unitWeight = 0;
                        } else {
                            unitWeight = Double.parseDouble(unitWeightItem.getContent());
                        }


                        // A count above maxValue is replaced by maxValue in both model and field;
                        // the watcher detaches itself around setText so the rewrite does not
                        // re-enter this method.
                        double maxValue = (int) numItem.getOthers().get("maxValue");
                        if (goodsNum > maxValue) {
                            ToastUtils.showShort(context, "货物最大不能超过" + (int) maxValue);
                            numItem.setKey_value((int) maxValue + "");
                            numItem.setContent((int) maxValue + "");
                            goodsNum = maxValue;

                            etGoodsNum.removeTextChangedListener(this);
                            etGoodsNum.setText((int) maxValue + "");
                            etGoodsNum.setSelection(etGoodsNum.length());
                            etGoodsNum.addTextChangedListener(this);
                            if (!unitItem.getContent().equals("吨")) {
                                // After clamping under a non-"吨" unit, the unit weight is reset to
                                // the cap maxDoubleValue divided by the clamped count;
                                // divide(divisor, 1) keeps the dividend's scale and setScale
                                // truncates, e.g. 99999.0 over a count of 99999 with digit 1 gives
                                // 1.0.
                                BigDecimal bigDecimal = new BigDecimal("" + numItem.getOthers().get("maxDoubleValue")).setScale(digit);
                                BigDecimal bigDecimal2 = new BigDecimal(maxValue + "").setScale(digit);
                                double aDouble = 0;
                                // Dividing by zero would throw ArithmeticException, so a zero
                                // divisor makes the cap the whole maxDoubleValue.
                                if (bigDecimal2.doubleValue() == 0) {
                                    aDouble = bigDecimal.doubleValue();
                                } else {
                                    aDouble = bigDecimal.divide(bigDecimal2, 1).setScale(digit, BigDecimal.ROUND_DOWN).doubleValue();
                                }
                                unitWeightItem.setKey_value(aDouble + "");
                                unitWeightItem.setContent(aDouble + "");
                                unitWeight = aDouble;
                                etGoodsUnitWeight.removeTextChangedListener(goodsWeightWatcher);
                                etGoodsUnitWeight.setText(aDouble + "");
                                etGoodsUnitWeight.setSelection(etGoodsUnitWeight.length());
                                etGoodsUnitWeight.addTextChangedListener(goodsWeightWatcher);
                                etGoodsNum.requestFocus();

                            }
                        }

                        // Total weight is count times unit weight formatted to 6 places, and a
                        // zero product, including an empty count, shows "--"; e.g. 10 times 2.5
                        // gives formatMoneyValue("25.0", 6).
                        double num = unitWeight * goodsNum;
                        weightItem.setContent(num == 0 ? "--" : EditUtils.formatMoneyValue(num + "", 6));
                        weightItem.setKey_value(num == 0 ? "--" : EditUtils.formatMoneyValue(num + "", 6));
                        tvTotalSum.setText(weightItem.getContent());
                    }
                };
                // Unit weight watcher for non-"吨" units: stores the text, caps it so that count
                // times unit weight stays within the count item's maxDoubleValue, and recomputes
                // the total.
                goodsWeightWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Decimal places come from the unit weight item itself, while the cap
                        // below uses the count item's maxDoubleValue.
                        int digit = (int) unitWeightItem.getOthers().get("digit");

                        EditUtils.limitEditTextDecimals(s, etGoodsUnitWeight, digit);
                        unitWeightItem.setContent(etGoodsUnitWeight.getText().toString());
                        unitWeightItem.setKey_value(etGoodsUnitWeight.getText().toString());

                        double weight;
                        if (StringUtils.isEmpty(etGoodsUnitWeight.getText().toString())) {
                            weight = 0;
                        } else {
                            weight = Double.parseDouble(etGoodsUnitWeight.getText().toString());
                        }

                        double goodsNum;
                        if (StringUtils.isEmpty(numItem.getContent())) {
                            goodsNum = 0;
                        } else {
                            goodsNum = Double.parseDouble(numItem.getContent());
                        }

                        // 单位重量上限 = 数量的最大总值 / 货物数量
                        BigDecimal bigDecimal = new BigDecimal("" + numItem.getOthers().get("maxDoubleValue")).setScale(digit);
                        // E.g. with maxDoubleValue 99999.0, count 4 and digit 6 the cap is
                        // 24999.75, so typing 30000 is rewritten to 24999.75 with a toast; an
                        // empty or zero count leaves the full maxDoubleValue as the cap.
                        BigDecimal bigDecimal2 = new BigDecimal(goodsNum + "").setScale(digit);
                        double aDouble = 0;
                        if (bigDecimal2.doubleValue() == 0) {
                            aDouble = bigDecimal.doubleValue();
                        } else {
                            aDouble = bigDecimal.divide(bigDecimal2, 1).setScale(digit, BigDecimal.ROUND_DOWN).doubleValue();
                        }
                        if (weight > aDouble) {
                            ToastUtils.showShort(context, "最大不能超过" + aDouble);
                            unitWeightItem.setKey_value(aDouble + "");
                            unitWeightItem.setContent(aDouble + "");
                            // Detaching itself around setText keeps the rewritten value from
                            // re-entering this watcher.
                            etGoodsUnitWeight.removeTextChangedListener(this);
                            etGoodsUnitWeight.setText(aDouble + "");
                            etGoodsUnitWeight.setSelection(etGoodsUnitWeight.length());
                            etGoodsUnitWeight.addTextChangedListener(this);
                            weight = aDouble;
                        }

                        double num = weight * goodsNum;
                        weightItem.setContent(num == 0 ? "--" : EditUtils.formatMoneyValue(num + "", 6));
                        weightItem.setKey_value(num == 0 ? "--" : EditUtils.formatMoneyValue(num + "", 6));
                        tvTotalSum.setText(weightItem.getContent());
                    }
                };

                // The count watcher is always attached, the unit weight watcher only when the unit
                // is not "吨", where the unit weight is locked at "1".
                etGoodsNum.addTextChangedListener(goodWatcher);

                //            单位输入框监听
                if (!unitItem.getContent().equals("吨")) {
                    etGoodsUnitWeight.addTextChangedListener(goodsWeightWatcher);
                }
                EditText goodsUnitPrice;
                (goodsUnitPrice = etGoodsUnitPrice).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int digit = (int) item.getAddOrderItemModels().get(6).getOthers().get("digit");

                        EditUtils.limitEditTextDecimals(s, goodsUnitPrice, digit);
                        unitPriceItem.setContent(goodsUnitPrice.getText().toString());
                        unitPriceItem.setKey_value(goodsUnitPrice.getText().toString());
                        if (StringUtils.isEmpty(goodsUnitPrice.getText().toString())) {
                            return;
                        }
                        int maxValue = (int) unitPriceItem.getOthers().get("maxValue");
                        if (Double.parseDouble(goodsUnitPrice.getText().toString()) > maxValue) {
                            ToastUtils.showShort(context, "单价最大不能超过" + maxValue);
                            goodsUnitPrice.removeTextChangedListener(this);
                            goodsUnitPrice.setText(maxValue + "");
                            goodsUnitPrice.setSelection(goodsUnitPrice.length());
                            goodsUnitPrice.addTextChangedListener(this);
                        }

                        unitPriceItem.setContent(goodsUnitPrice.getText().toString());
                        unitPriceItem.setKey_value(goodsUnitPrice.getText().toString());

                    }
                });

            }
        }


        /**
         * Kept on the adapter so the count watcher can detach the unit weight watcher and each can
         * detach itself during programmatic writes; every edit-mode convert call replaces both.
         */
        TextWatcher goodWatcher, goodsWeightWatcher;

    }

    /**
     * 初始化一条货物信息
     */
    public AddOrderModel generateOneEmptyData() {
        //初始化一条货物信息
        List<AddOrderItemModel> models = new ArrayList<>();
        // Builds the seven items in the fixed order that the adapter, initView and SaveData index
        // by; the picker callbacks capture this models list, so they update this row's items. A
        // new row has category id "0100" shown as "煤炭及制品", unit id "1" shown as "吨", a locked unit
        // weight of "1" labelled " 吨/吨", and a total of "--".
        AddOrderItemModel nameItem = new AddOrderItemModel(true, "name", "货物名称", "", "请输入货物名称", null, isEnable);
        nameItem.appendEditInputTypeAll(20);
        models.add(0, nameItem);

        AddOrderItemModel categoryItem = new AddOrderItemModel(true, "category", "货物类型", "煤炭及制品", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the option whose name matches the current category as checked and clears
                // the check on entry 0 when another entry matched; a choice writes its name and id
                // into item 1 and refreshes the whole list.
                BottomDialogUtil.CheckModel weightTypeModel = BottomDialogUtil.GoodsTypeModel(context);
                for (int i = 0; i < weightTypeModel.getModels().size(); i++) {
                    if (weightTypeModel.getModels().get(i).getName().equals(models.get(1).getContent())) {
                        weightTypeModel.getModels().get(i).setChecked(true);
                        if (i != 0) {
                            weightTypeModel.getModels().get(0).setChecked(false);
                        }
                        break;
                    }
                }

                BottomDialogUtil.showBottomDialog(context, weightTypeModel, new BottomDialogUtil.CallBack() {
                    @Override
                    public void checkedId(String id, String name, BottomSheetDialog dialog) {
                        models.get(1).setContent(name);
                        models.get(1).setKey_value(id);
                        sheetRecycler.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }, isEnable);

        categoryItem.setKey_value("0100");
        models.add(1, categoryItem);

        AddOrderItemModel unitItem = new AddOrderItemModel(true, "unit", "载重单位", "吨", "", view -> {
            // Unit picker: marks the current unit the same way as the category picker, and a new
            // choice rewrites count, unit weight and total for this row.
            BottomDialogUtil.CheckModel weightTypeModel = BottomDialogUtil.WeightTypeModel();
            for (int i = 0; i < weightTypeModel.getModels().size(); i++) {
                if (weightTypeModel.getModels().get(i).getName().equals(models.get(2).getContent())) {
                    weightTypeModel.getModels().get(i).setChecked(true);
                    if (i != 0) {
                        weightTypeModel.getModels().get(0).setChecked(false);
                    }
                    break;
                }
            }
            BottomDialogUtil.showBottomDialog(context, weightTypeModel, new BottomDialogUtil.CallBack() {
                @Override
                public void checkedId(String id, String name, BottomSheetDialog dialog) {
                    // Choosing the unit already shown returns early, so the entered count and unit
                    // weight are kept.
                    if (name.equals(models.get(2).getContent()))
                        return;

                    // Any real change stores the new name and id, clears the count and resets the
                    // total to "--".
                    models.get(2).setContent(name);
                    models.get(2).setKey_value(id);
                    models.get(3).setContent("");
                    models.get(3).setKey_value("");
                    models.get(5).setContent("--");
                    models.get(5).setKey_value("");

                    // "方" and "件" unlock the unit weight, clear it, and set their own count and
                    // cap limits and label; any other name, such as "吨", locks the unit weight at
                    // "1" with " 吨/吨". The refresh then rebinds rows, which attaches the unit
                    // weight watcher only for the unlocked units.
                    if (models.get(2).getContent().equals("方")) {
                        models.get(3).appendEditInputTypeMoney(9999, 1);
                        models.get(3).appendEditInputTypeMoney(9999.0, 1);
                        models.get(4).appendEditInputTypeMoney(9999.0, 6);
                        models.get(4).setEnable(true);
                        models.get(4).setContent("");
                        models.get(4).setKey_value("");
                        models.get(4).put("unit", " 吨/方");

                    } else if (models.get(2).getContent().equals("件")) {
                        models.get(3).appendEditInputTypeMoney(99999, 1);
                        models.get(3).appendEditInputTypeMoney(99999.0, 1);
                        models.get(4).appendEditInputTypeMoney(99999.0, 6);
                        models.get(4).setEnable(true);
                        models.get(4).setContent("");
                        models.get(4).setKey_value("");
                        models.get(4).put("unit", " 吨/件");

                    } else {
                        models.get(3).appendEditInputTypeMoney(99999, 6);
                        models.get(4).setEnable(false);
                        models.get(4).setContent("1");
                        models.get(4).setKey_value("1");
                        models.get(4).put("unit", " 吨/吨");

                    }
                    sheetRecycler.getAdapter().notifyDataSetChanged();
                }
            });
        }, isEnable);
        unitItem.setKey_value("1");
        models.add(2, unitItem);


        // The count item gets both the int and the double overload; the watchers read maxValue,
        // maxDoubleValue and digit from its others map.
        AddOrderItemModel numItem = new AddOrderItemModel(true, "unit_num", "货物数量", "", "请输入货物数量", null, isEnable);
        numItem.appendEditInputTypeMoney(99999, 6);
        numItem.appendEditInputTypeMoney(99999.0, 6);

        models.add(3, numItem);

        // The unit weight starts disabled at "1", matching the default "吨" unit, and is unlocked
        // only by the unit picker or by restoring a non-"吨" unit.
        AddOrderItemModel unitWeightItem = new AddOrderItemModel(true, "unit_weight", "单位重量", "1", "请输入单位重量", null, false);
        unitWeightItem.appendEditInputTypeMoney(99999.0, 6).put("unit", " 吨/吨").setContentToDefaultKeyValue();
        models.add(4, unitWeightItem);

        // The total weight is never edited directly; it shows "--" until count times unit weight
        // is non-zero.
        AddOrderItemModel weightItem = new AddOrderItemModel(false, "weight", "核算总重量（吨）", "--", "", null, false);

        models.add(5, weightItem);
        // SaveData rejects a zero price by its key unit_price, even though the price may be left
        // empty.
        AddOrderItemModel unitPriceItem = new AddOrderItemModel(false, "unit_price", "单价（元）", "", "请输入单价", null, isEnable);
        unitPriceItem.appendEditInputTypeMoney();
        models.add(6, unitPriceItem);

        return new AddOrderModel("货物信息", models);
    }

    /**
     * Sets up an EditText from an item's others map (input type, length filter and decimal limit),
     * then attaches a watcher that keeps the item and the row's count, unit weight and total in
     * step; the watcher is stored under tag R.id.TAG_, where getTag can fetch it.
     */
    private void setListener(EditText subEdit, AddOrderItemModel addOrderItemModel, List<AddOrderItemModel> models, int adapterPosition) {
        Map<String, Object> others = addOrderItemModel.getOthers();
        // Without a stored inputType the field falls back to plain text, and without maxLength all
        // filters are removed.
        if (others.get("inputType") != null) {
            subEdit.setInputType((int) others.get("inputType"));
        } else {
            subEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (others.get("maxLength") != null) {
            final int maxLength = (int) others.get("maxLength");
            subEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            subEdit.setFilters(new InputFilter[]{});
        }
        // The decimal limit applies only when inputType equals 8194, using the stored digit, or 2
        // when none is set.
        if (others.get("inputType") != null && (int) others.get("inputType") == 8194) {
            if (others.get("digit") != null) {
                int digit = (int) others.get("digit");
                EditUtils.limitEditTextDecimals(addOrderItemModel.getContent(), subEdit, digit);

            } else {
                int digit = 2;
                EditUtils.limitEditTextDecimals(addOrderItemModel.getContent(), subEdit, digit);
            }
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Count and unit weight edits recompute the row total from the models at indices
                // 3, 4 and 5.
                if (addOrderItemModel.getTitle().equals("单位重量") || addOrderItemModel.getTitle().equals("货物数量")) {
                    addOrderItemModel.setContent(subEdit.getText().toString());
                    addOrderItemModel.setKey_value(subEdit.getText().toString());

                    AddOrderItemModel numItem = models.get(3);
                    AddOrderItemModel unitWeightItem = models.get(4);
                    AddOrderItemModel weightItem = models.get(5);

                    double weight = 0;
                    if (!StringUtils.isEmpty(unitWeightItem.getContent())) {
                        weight = Double.parseDouble(unitWeightItem.getContent());
                    }
                    double goodsNum;

                    // This branch runs when the count has text; an empty count instead restores
                    // the unit weight to "1" for "吨" or blank otherwise, asks for a count, shows
                    // "--" and refreshes the row.
                    if (!StringUtils.isEmpty(numItem.getContent()) || numItem.getContent().equals("0")) {
                        goodsNum = Double.parseDouble(numItem.getContent());

                        // Clamps the count at maxValue; overMax stops a second toast when the unit
                        // weight cap is also hit in the same pass.
                        double maxValue = (int) numItem.getOthers().get("maxValue");
                        boolean overMax = false;
                        if (goodsNum > maxValue) {
                            if (numItem.getKey().equals("unit_price")) {
                                ToastUtils.showShort(context, "单价最大不能超过" + (int) maxValue);
                            } else {

                                ToastUtils.showShort(context, numItem.getTitle() + "最大不能超过" + (int) maxValue);
                            }
                            numItem.setKey_value((int) maxValue + "");
                            numItem.setContent((int) maxValue + "");
                            goodsNum = maxValue;
                            overMax = true;
                        }
                        // Under non-"吨" units the cap is the edited item's maxDoubleValue over the
                        // count, computed as in the adapter's watchers; when the unit weight
                        // itself was edited, its fresh field text is compared with the cap.
                        if (!models.get(2).getContent().equals("吨")) {
                            int digit = (int) others.get("digit");
                            BigDecimal bigDecimal = new BigDecimal("" + others.get("maxDoubleValue")).setScale(digit);
                            BigDecimal bigDecimal2 = new BigDecimal(goodsNum + "").setScale(digit);
                            double aDouble = 0;
                            if (bigDecimal2.doubleValue() == 0) {
                                aDouble = bigDecimal.doubleValue();
                            } else {
                                aDouble = bigDecimal.divide(bigDecimal2, 1).setScale(digit, BigDecimal.ROUND_DOWN).doubleValue();
                            }
                            if (addOrderItemModel.getTitle().equals("单位重量")) {
                                if (!StringUtils.isEmpty(subEdit.getText().toString())) {
                                    weight = Double.parseDouble(subEdit.getText().toString());
                                } else {
                                    weight = 0;
                                }
                            }
                            if (weight > aDouble) {
                                if (!overMax) {
                                    ToastUtils.showShort(context, "最大不能超过" + aDouble);
                                }

                                unitWeightItem.setKey_value(aDouble + "");
                                unitWeightItem.setContent(aDouble + "");
                                weight = aDouble;
                            }
                        }


                    } else {
                        if (models.get(2).getContent().equals("吨")) {
                            unitWeightItem.setKey_value("1");
                            unitWeightItem.setContent("1");

                        } else {
                            unitWeightItem.setKey_value("");
                            unitWeightItem.setContent("");
                        }
                        ToastUtils.showShort(context, "请输入货物数量");
                        weightItem.setContent("--");
                        weightItem.setKey_value("--");
                        adapter.notifyItemChanged(adapterPosition);
                        return;
                    }

                    // Same total rule as the adapter: the product is formatted to 6 places, and a
                    // zero product shows "--".
                    double num = weight * goodsNum;
                    weightItem.setContent(num == 0 ? "--" : EditUtils.formatMoneyValue(num + "", 6));
                    weightItem.setKey_value(num == 0 ? "--" : EditUtils.formatMoneyValue(num + "", 6));
                } else {
                    addOrderItemModel.setContent(subEdit.getText().toString());
                    addOrderItemModel.setKey_value(subEdit.getText().toString());
                    // Other fields are clamped above maxValue by rewriting the Editable; clear()
                    // and append() each re-enter this watcher, but the empty text skips the clamp
                    // and maxValue itself does not exceed it, so the recursion ends.
                    if (others.get("maxValue") != null && subEdit.getText().toString().trim().length() != 0) {
                        int maxValue = (int) others.get("maxValue");
                        if (Double.parseDouble(subEdit.getText().toString()) > maxValue) {
                            if (addOrderItemModel.getKey().equals("unit_price")) {
                                ToastUtils.showShort(context, "单价最大不能超过" + maxValue);
                            } else {
                                ToastUtils.showShort(context, addOrderItemModel.getTitle() + "最大不能超过" + maxValue);
                            }
                            subEdit.getText().clear();
                            subEdit.getText().append(maxValue + "");
                        }

                        addOrderItemModel.setContent(subEdit.getText().toString());
                        addOrderItemModel.setKey_value(subEdit.getText().toString());
                    }

                }
                // Every edit rebinds this row, so the shown total and enabled states match the
                // models.
                adapter.notifyItemChanged(adapterPosition);
            }
        };

        subEdit.addTextChangedListener(watcher);
        subEdit.setTag(R.id.TAG_, watcher);
    }
}
