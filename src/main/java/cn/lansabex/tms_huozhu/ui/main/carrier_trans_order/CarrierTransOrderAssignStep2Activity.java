/*
 * Loads a list of orders for the code passed in the intent and lets the user edit each one's
 * waybill number, transfer fee and settlement type. It then posts the edited set back in one
 * request. initView builds the row adapter over the shared myTransAssignOrders list, and getData
 * fills that list. Each row's text watchers and settlement picker write edits straight into the
 * list items, so the list, not the views, holds the current values. The confirm button turns the
 * same list into a JSON array and sends it with the parameters carried over in the intent. On
 * success the screen returns RESULT_OK and closes.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.SplitTransOrderMutiGoodsActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarrierTransOrderAssignStep2Activity extends BaseActivity {
    /**
     * Read from the "extra_code" intent extra and sent as the only parameter when loading the
     * list. It is separate from the item field of the same name.
     */
    String transfer_code;
    @Override
    public void initView() {
        getCenter_txt().setText("转单指派-费用设置");
        transfer_code = getIntent().getStringExtra("extra_code");

        mConfirmButton.setText("保存修改");
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                //隐藏键盘时判断是否有获取焦点的EditText,有:清除焦点并且关闭键盘
                if (contentVew.findFocus() != null) {
                    Utils.closeInputMethod(context, contentVew.findFocus()); //关闭软键盘
                    contentVew.findFocus().clearFocus();
                }

            }
        });
        // The adapter wraps myTransAssignOrders itself, so getData can refill that list in place
        // and only call notifyDataSetChanged. convert runs on every bind, including for recycled
        // rows, so it must detach listeners left by an earlier item before attaching new ones.
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<MyTransAssignOrder, BaseViewHolder>(R.layout.item_assign_trans, myTransAssignOrders) {
            @Override
            protected void convert(BaseViewHolder helper, MyTransAssignOrder item) {
                TextView title1 = helper.getView(R.id.title1);
                TextView titleTime = helper.getView(R.id.titleTime);
                TextView transCode = helper.getView(R.id.transCode);
                EditText mCarrierNum = helper.getView(R.id.carrierNum);
                // Focus is cleared on bind so a recycled row does not keep the cursor from the
                // item it showed before.
                mCarrierNum.clearFocus();
                EditText mTransMoney = helper.getView(R.id.transMoney);
                mTransMoney.clearFocus();
                TextView mSettleType = helper.getView(R.id.settleType);
                TextView money1 = helper.getView(R.id.money1);
                TextView mMoney2 = helper.getView(R.id.money2);

                // The previous watcher is kept as a view tag keyed by the field's id. Removing it
                // stops a recycled row from still writing into its old item after it shows a new
                // one.
                Object oldNumWatcher = mCarrierNum.getTag(R.id.carrierNum);
                if (oldNumWatcher instanceof TextWatcher) {
                    mCarrierNum.removeTextChangedListener((TextWatcher) oldNumWatcher);
                }
                TextWatcher numWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit is copied into the bound item, so the save handler reads
                        // values from the list rather than from views that may have been recycled.
                        item.setCarrier_waybill_num(editable.toString());
                    }
                };
                mCarrierNum.addTextChangedListener(numWatcher);
                mCarrierNum.setTag(R.id.carrierNum, numWatcher);

                Object oldMoneyWatcher = mTransMoney.getTag(R.id.transMoney);
                if (oldMoneyWatcher instanceof TextWatcher) {
                    mTransMoney.removeTextChangedListener((TextWatcher) oldMoneyWatcher);
                }
                TextWatcher moneyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Applied before parsing; the value below is read back from the view after
                        // this call, not from s.
                        EditUtils.limitEditTextDecimals(s, mTransMoney, 2);
                        String str = mTransMoney.getText().toString();

                        try {
                            // new BigDecimal throws on empty or non-numeric text, and setScale(2)
                            // without a rounding mode throws ArithmeticException if the text has
                            // more than two decimals. Both cases land in the catch branch.
                            double mTransDouble = (new BigDecimal(mTransMoney.getText().toString())).setScale(2).doubleValue();
                            // Example: typing 1000000 replaces the text with 999999 and puts the
                            // cursor at its end, index 6. With a substitute amount of 20 the
                            // payable becomes 999979. The setText call re-enters this watcher,
                            // which takes the else branch with 999999, so both paths store the
                            // same values.
                            if (mTransDouble > 999999) {//限制最大999999
                                mTransMoney.setText("999999");
                                mTransMoney.setSelection(6);
                                item.setTransfer_money("999999");
                                ToastUtils.showShort(context, "最大不能超过999999");
                                //应付=转单费用-代收金额
                                BigDecimal money1 = new BigDecimal("999999");
                                // The substitute amount is subtracted only when the waybill type
                                // is not "6" and the amount is non-empty; otherwise zero is used.
                                // stripTrailingZeros with toPlainString avoids exponent form: 1000
                                // minus 0 strips to 1E+3, which prints as 1000.
                                BigDecimal money2 = item.getCarrier_waybill_type().equals("6") || item.getOrder_substitute_money().length() == 0 ? BigDecimal.ZERO : new BigDecimal(item.getOrder_substitute_money());
                                item.setPayable_money(money1.subtract(money2).stripTrailingZeros().toPlainString());
                                mMoney2.setText(item.getPayable_money());
                            } else {

                                // Example: text 120.5 with substitute 20 and type "5" stores a
                                // transfer fee of 120.5 and a payable of 100.5; with type "6" the
                                // payable is 120.5.
                                item.setTransfer_money(str);
                                //应付=转单费用-代收金额
                                BigDecimal money1 = new BigDecimal(str);
                                BigDecimal money2 = item.getCarrier_waybill_type().equals("6") || item.getOrder_substitute_money().length() == 0 ? BigDecimal.ZERO : new BigDecimal(item.getOrder_substitute_money());
                                item.setPayable_money(money1.subtract(money2).stripTrailingZeros().toPlainString());
                                mMoney2.setText(item.getPayable_money());
                            }

                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                            // The raw text is still saved as the transfer fee, but the fee counts
                            // as zero in the payable. An empty field with substitute 20 therefore
                            // shows a payable of -20.
                            item.setTransfer_money(str);
                            //应付=转单费用-代收金额
                            BigDecimal money1 = BigDecimal.ZERO;
                            BigDecimal money2 = item.getCarrier_waybill_type().equals("6") || item.getOrder_substitute_money().length() == 0 ? BigDecimal.ZERO : new BigDecimal(item.getOrder_substitute_money());
                            item.setPayable_money(money1.subtract(money2).stripTrailingZeros().toPlainString());
                            mMoney2.setText(item.getPayable_money());
                        }
                    }
                };
                mTransMoney.addTextChangedListener(moneyWatcher);
                mTransMoney.setTag(R.id.transMoney, moneyWatcher);
                // Each field is passed with its row's clear view and a focus listener that moves
                // the cursor to the end of the text whenever the field gains focus.
                EditUtils.injectClearAction(mCarrierNum, helper.getView(R.id.clear), new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            mCarrierNum.setSelection(mCarrierNum.getText().length());
                        }
                    }
                });
                EditUtils.injectClearAction(mTransMoney, helper.getView(R.id.clear2), new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            mTransMoney.setSelection(mTransMoney.getText().length());
                        }
                    }
                });
                // The row number is the 1-based adapter position, so the first row is numbered 1.
                title1.setText(String.format("承运商运单%d", helper.getAdapterPosition() + 1));
                titleTime.setText(StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
                transCode.setText(item.getTransfer_code());
                // These setText calls run after the new watchers are attached, so they fire them.
                // The item's own waybill number is written back to it, and its payable is
                // recomputed from its transfer fee before the payable label is set below.
                mCarrierNum.setText(item.getCarrier_waybill_num());
                mTransMoney.setText(item.getTransfer_money());


                // The stored settlement type must be an integer string. It selects the option
                // model, which is then marked with the current value before its name is shown.
                int typeId = Integer.parseInt(item.getTransfer_settlement_type());
                final BottomDialogUtil.CheckModel payType = BottomDialogUtil.PaySettlementTypeModel(typeId);
                BottomDialogUtil.check(payType, "" + typeId);

                mSettleType.setText(BottomDialogUtil.getModelName(payType, "" + typeId));
                // payType is captured per row, so choosing an option updates this row's label, its
                // item and the checked mark in its own model. Reopening the picker shows the
                // latest choice.
                mSettleType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BottomDialogUtil.showBottomDialog(context, payType, new BottomDialogUtil.CallBack() {
                            @Override
                            public void checkedId(String id, String name, BottomSheetDialog dialog) {

                                mSettleType.setText(name);
                                item.setTransfer_settlement_type(id);
                                BottomDialogUtil.check(payType, id);
                            }
                        });
                    }
                });

                // Only type "5" rows show the substitute amount. Any other type, or an empty
                // amount, shows the placeholder text.
                if (item.getCarrier_waybill_type().equals("5")) {//代收金额
                    money1.setText(StringUtils.isEmpty(item.getOrder_substitute_money()) ? "暂无" : item.getOrder_substitute_money());
                } else {
                    money1.setText("暂无");
                }

                // The payable is shown only when both it and the transfer fee are non-empty;
                // otherwise the placeholder replaces whatever the money watcher wrote during
                // binding.
                mMoney2.setText(!(StringUtils.isEmpty(item.getPayable_money()) || StringUtils.isEmpty(item.getTransfer_money())) ? item.getPayable_money() : "暂无");
            }
        });
        // Loading starts only after the adapter exists, because its success callback calls
        // adapter.notifyDataSetChanged.
        getData();

        // Parameters forwarded from the previous step. They are sent unchanged alongside the
        // transfer array when saving.
        HttpParams params1 = (HttpParams) getIntent().getSerializableExtra("params1");

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One JSON object per list item, in list order, holding only the four editable
                // fields. If a put throws, that item's object is never added to the array.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < myTransAssignOrders.size(); i++) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("transfer_code", myTransAssignOrders.get(i).getTransfer_code());
                        json.put("carrier_waybill_num", myTransAssignOrders.get(i).getCarrier_waybill_num());
                        json.put("transfer_money", myTransAssignOrders.get(i).getTransfer_money());
                        json.put("transfer_settlement_type", myTransAssignOrders.get(i).getTransfer_settlement_type());
                        jsonArray.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The array goes as its string form in the "transfer" field, in the same request
                // as params1.
                OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/carrierWaybill/assignTransfer")//
                        .params(params1)
                        .params("transfer", jsonArray + "")
                        .execute(new AesCallBack<List<String>>(context) {

                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                // The progress indicator is shown here and hidden in onFinish,
                                // which runs whether the request succeeds or fails.
                                onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);

                                // Before closing, the order buttons are asked to refresh, and
                                // RESULT_OK tells the caller that the save went through.
                                MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 2);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd();
                            }
                        });
            }
        });
    }

    /**
     * These views are filled by the generated binding class and set back to null by its unbind.
     */
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;

    @BindView(R.id.confirmButton)
    Button mConfirmButton;

    @BindView(R.id.tvCount)
    TextView tvCount;

    BaseQuickAdapter adapter;
    /**
     * Backing list shared by the adapter, getData and the save handler. It is only refilled in
     * place and never reassigned, which the adapter depends on.
     */
    List<MyTransAssignOrder> myTransAssignOrders = new ArrayList<>();

    private void getData() {

        OkGo.<WrapNumModel<MyTransAssignOrder>>post("https://api.example/api/V1_0_6_3/carrierWaybill/assignList")
                .params("transfer_code", transfer_code)
                .execute(new AesCallBack<WrapNumModel<MyTransAssignOrder>>(context, false) {

                    @Override
                    public void onStart(Request<WrapNumModel<MyTransAssignOrder>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<WrapNumModel<MyTransAssignOrder>> response) {
                        super.onSuccess(response);
                        // Clearing before addAll makes a reload replace the rows rather than
                        // append to them.
                        myTransAssignOrders.clear();
                        myTransAssignOrders.addAll(response.body().getList());
                        adapter.notifyDataSetChanged();
                        int count = myTransAssignOrders.size();
                        // The count is the number of loaded items. For example, 3 rows give a
                        // summary containing 3, and 3 is also passed to getSpannableString.
                        tvCount.setText(SplitTransOrderMutiGoodsActivity.getSpannableString("共有" + count + "个承运商运单", count));

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure. The empty view's click handler calls
                        // getData again, so a failed or empty load can be retried.
                        EmptyUtils.showEmptyDefault(context, adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_carrier_trans_assign_step2;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; loading and saving happen directly in this activity.
        return null;
    }

    /**
     * Row model for one item of the list response and of the save request. Every value, money and
     * type codes included, is kept as a string. The row watchers and picker update
     * carrier_waybill_num, transfer_money, payable_money and transfer_settlement_type in place.
     */
    private class MyTransAssignOrder implements Serializable {

        private String id;
        private String order_code;
        private String transfer_code;
        private String created_at;
        private String carrier_waybill_num;
        private String carrier_waybill_type;
        private String transfer_money;
        private String transfer_settlement_type;
        private String take_time;
        private String organization_id;
        private String organization_name;
        private String payable_money;
        private String order_customer_code;
        private String order_money;
        private String order_settlement_type;
        private String order_organization_id;
        private String order_take_time;
        private String order_substitute_money;
        private String order_back_money;
        private String send_address_name;
        private String send_address_mobile;
        private String receive_address_name;
        private String receive_address_mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getTransfer_code() {
            return transfer_code;
        }

        public void setTransfer_code(String transfer_code) {
            this.transfer_code = transfer_code;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getCarrier_waybill_num() {
            return carrier_waybill_num;
        }

        public void setCarrier_waybill_num(String carrier_waybill_num) {
            this.carrier_waybill_num = carrier_waybill_num;
        }

        public String getCarrier_waybill_type() {
            return carrier_waybill_type;
        }

        public void setCarrier_waybill_type(String carrier_waybill_type) {
            this.carrier_waybill_type = carrier_waybill_type;
        }

        public String getTransfer_money() {
            return transfer_money;
        }

        public void setTransfer_money(String transfer_money) {
            this.transfer_money = transfer_money;
        }

        public String getTransfer_settlement_type() {
            return transfer_settlement_type;
        }

        public void setTransfer_settlement_type(String transfer_settlement_type) {
            this.transfer_settlement_type = transfer_settlement_type;
        }

        public String getTake_time() {
            return take_time;
        }

        public void setTake_time(String take_time) {
            this.take_time = take_time;
        }

        public String getOrganization_id() {
            return organization_id;
        }

        public void setOrganization_id(String organization_id) {
            this.organization_id = organization_id;
        }

        public String getOrganization_name() {
            return organization_name;
        }

        public void setOrganization_name(String organization_name) {
            this.organization_name = organization_name;
        }

        public String getPayable_money() {
            return payable_money;
        }

        public void setPayable_money(String payable_money) {
            this.payable_money = payable_money;
        }

        public String getOrder_customer_code() {
            return order_customer_code;
        }

        public void setOrder_customer_code(String order_customer_code) {
            this.order_customer_code = order_customer_code;
        }

        public String getOrder_money() {
            return order_money;
        }

        public void setOrder_money(String order_money) {
            this.order_money = order_money;
        }

        public String getOrder_settlement_type() {
            return order_settlement_type;
        }

        public void setOrder_settlement_type(String order_settlement_type) {
            this.order_settlement_type = order_settlement_type;
        }

        public String getOrder_organization_id() {
            return order_organization_id;
        }

        public void setOrder_organization_id(String order_organization_id) {
            this.order_organization_id = order_organization_id;
        }

        public String getOrder_take_time() {
            return order_take_time;
        }

        public void setOrder_take_time(String order_take_time) {
            this.order_take_time = order_take_time;
        }

        public String getOrder_substitute_money() {
            return order_substitute_money;
        }

        public void setOrder_substitute_money(String order_substitute_money) {
            this.order_substitute_money = order_substitute_money;
        }

        public String getOrder_back_money() {
            return order_back_money;
        }

        public void setOrder_back_money(String order_back_money) {
            this.order_back_money = order_back_money;
        }

        public String getSend_address_name() {
            return send_address_name;
        }

        public void setSend_address_name(String send_address_name) {
            this.send_address_name = send_address_name;
        }

        public String getSend_address_mobile() {
            return send_address_mobile;
        }

        public void setSend_address_mobile(String send_address_mobile) {
            this.send_address_mobile = send_address_mobile;
        }

        public String getReceive_address_name() {
            return receive_address_name;
        }

        public void setReceive_address_name(String receive_address_name) {
            this.receive_address_name = receive_address_name;
        }

        public String getReceive_address_mobile() {
            return receive_address_mobile;
        }

        public void setReceive_address_mobile(String receive_address_mobile) {
            this.receive_address_mobile = receive_address_mobile;
        }
    }
}
