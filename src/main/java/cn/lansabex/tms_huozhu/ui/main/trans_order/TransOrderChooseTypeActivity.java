/*
 * Lets the user choose how a waybill is assigned, then opens the matching chooser screen for a
 * result. The choices are outer or inner order, then driver, captain, or, for outer orders,
 * carrier with a driver or carrier sub-choice. The radio listeners keep the carrier option and its
 * sub-choice panel visible only when they apply, and initRg sets the defaults after registering
 * them. startNext maps the current choice to a target activity, a type extra (1 outer, 0 inner)
 * and a request code. onActivityResult turns that request code into assign_type and
 * cargo_loading_type extras and returns the chooser's data to this screen's caller.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseCaptainListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseCarrierDriverListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseCarrierListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseDriverListActivity;

import java.util.Arrays;

public class TransOrderChooseTypeActivity extends BaseActivity {
    private RadioButton mRgOutter;
    private RadioButton mRgInner;
    private RadioButton mRgDriver;
    private RadioButton mRgCaptain;
    private RadioButton mRgCarrier;
    private RadioButton mRgCarrierDriver;
    private RadioButton mRgCarrierCarrier;
    /**
     * Both keys are read from this screen's intent and forwarded under the same names to every
     * chooser screen.
     */
    public static final String EXTRAS_ID = "waybill_code";
    public static final String EXTRAS_CARGO_LOADING_FROM = "cargoLoadingFrom";
    String waybill_code;
    String from;

    @Override
    public void initView() {
        getCenter_txt().setText("选择承运类型");
        waybill_code = getIntent().getStringExtra(EXTRAS_ID);
        from = getIntent().getStringExtra(EXTRAS_CARGO_LOADING_FROM);
        initRg();
    }


    private void initRg() {
        mRgOutter = findViewById(R.id.rgOutter);
        mRgInner = findViewById(R.id.rgInner);
        mRgDriver = findViewById(R.id.rgDriver);
        mRgCaptain = findViewById(R.id.rgCaption);
        mRgCarrier = findViewById(R.id.rgCarrier);
        mRgCarrierDriver = findViewById(R.id.rgCarrier_Driver);
        mRgCarrierCarrier = findViewById(R.id.rgCarrier_Carrier);
        TextView next = findViewById(R.id.next);
        TextView tips = findViewById(R.id.tips);
        // Carrier is offered only for outer orders: when outer is unchecked, a checked carrier is
        // switched back to driver before being hidden, so no hidden option stays selected.
        mRgOutter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRgCarrier.setVisibility(View.VISIBLE);
                } else {
                    if (mRgCarrier.isChecked()){
                        mRgCarrier.setChecked(false);
                        mRgDriver.setChecked(true);
                    }
                    mRgCarrier.setVisibility(View.GONE);
                }
            }
        });


        // The sub-choice panel llOrderType is shown exactly while carrier is checked.
        mRgCarrier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    findViewById(R.id.llOrderType).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.llOrderType).setVisibility(View.GONE);
                }
            }
        });

        // Defaults are set after the listeners so they fire: checking outer makes carrier visible.
        // Driver and carrier-driver are preselected.
        mRgOutter.setChecked(true);
        mRgDriver.setChecked(true);
        mRgCarrierDriver.setChecked(true);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores repeated taps reported by AntiShake.
                if (AntiShake.check(view))return;
                startNext();
            }
        });
        // Underlines the tips text so it reads as a link.
        tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(view))return;
                String[] ts = new String[]{
                        "内部单平台不支持开票；",
                        "内部单可指派企业内部及企业社会司机，外部单仅可指派给企业社会司机；",
                        "内部单指派给车队时，企业内部与企业社会司机均可见，外部单指派给车队时，仅企业社会司机可见；",
                        "内部单不可指派给委托人，外部单指派给委托人时，仅企业社会司机可见；",
                        "外部单指派给委托人司机接单时，不可指派企业内部司机。",
                };
                // The close callback does nothing; the dialog only lists the notes.
                DiaUtils.showTips(context, "注意事项", Arrays.asList(ts), "关闭", new DiaUtils.CallBackTips() {
                    @Override
                    public void ok() {
                    }
                });
            }
        });


    }

    /**
     * Request codes: outer choices use 16 to 19 and inner choices use 0 to 1, all distinct, so
     * onActivityResult can tell which choice produced a result.
     */
    public static final int CODE_OUTER_DRIVER = 16;
    public static final int CODE_OUTER_CAPTAIN = 17;
    public static final int CODE_OUTER_CARRIER_DRIVER = 18;
    public static final int CODE_OUTER_CARRIER_CARRIER = 19;
    public static final int CODE_INNER_DRIVER = 0;
    public static final int CODE_INNER_CAPTAIN = 1;

    /**
     * Every branch forwards from and waybill_code and sets type to 1 for outer or 0 for inner; if
     * no branch matches the checked buttons, nothing is started.
     */
    private void startNext() {
        if (mRgOutter.isChecked()) {
            if (mRgDriver.isChecked()) {
                startActivityForResult(new Intent(context, ChooseDriverListActivity.class)
                                .putExtra(EXTRAS_CARGO_LOADING_FROM, from)
                                .putExtra(EXTRAS_ID, waybill_code)
                                .putExtra("type", 1)
                        , CODE_OUTER_DRIVER);
            } else if (mRgCaptain.isChecked()) {
                startActivityForResult(new Intent(context, ChooseCaptainListActivity.class)
                                .putExtra(EXTRAS_CARGO_LOADING_FROM, from)
                                .putExtra(EXTRAS_ID, waybill_code)
                                .putExtra("type", 1)
                        , CODE_OUTER_CAPTAIN);
            } else if (mRgCarrier.isChecked()) {
                if (mRgCarrierDriver.isChecked()) {
                    startActivityForResult(new Intent(context, ChooseCarrierDriverListActivity.class)
                            .putExtra(EXTRAS_CARGO_LOADING_FROM, from)
                            .putExtra(EXTRAS_ID, waybill_code)
                            .putExtra("type", 1)
                            , CODE_OUTER_CARRIER_DRIVER);
                } else if (mRgCarrierCarrier.isChecked()) {
                    startActivityForResult(new Intent(context, ChooseCarrierListActivity.class)
                            .putExtra(EXTRAS_CARGO_LOADING_FROM, from)
                            .putExtra(EXTRAS_ID, waybill_code)
                            .putExtra("type", 1)
                            , CODE_OUTER_CARRIER_CARRIER);
                }
            }
        } else if (mRgInner.isChecked()) {
            if (mRgDriver.isChecked()) {
                startActivityForResult(new Intent(context, ChooseDriverListActivity.class)
                                .putExtra(EXTRAS_CARGO_LOADING_FROM, from)
                                .putExtra(EXTRAS_ID, waybill_code)
                                .putExtra("type", 0)
                        , CODE_INNER_DRIVER);
            } else if (mRgCaptain.isChecked()) {
                startActivityForResult(new Intent(context, ChooseCaptainListActivity.class)
                                .putExtra(EXTRAS_CARGO_LOADING_FROM, from)
                                .putExtra(EXTRAS_ID, waybill_code)
                                .putExtra("type", 0)
                        , CODE_INNER_CAPTAIN);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; if the chooser returns any other result, this screen stays
        // open.
        if (resultCode == RESULT_OK) {
            if(data!=null){
                // The request code decides the pair. Driver gives assign_type 0, captain 1,
                // carrier-carrier 2 and carrier-driver 3, and cargo_loading_type is 1 for outer
                // and 0 for inner. For example, outer carrier-driver returns 3 and 1.
                if (requestCode == CODE_OUTER_DRIVER) {
                    data.putExtra("assign_type", "0");
                    data.putExtra("cargo_loading_type", "1");
                }
                if (requestCode == CODE_OUTER_CAPTAIN) {
                    data.putExtra("assign_type", "1");
                    data.putExtra("cargo_loading_type", "1");
                }
                if (requestCode == CODE_OUTER_CARRIER_DRIVER) {
                    data.putExtra("assign_type", "3");
                    data.putExtra("cargo_loading_type", "1");
                }
                if (requestCode == CODE_OUTER_CARRIER_CARRIER) {
                    data.putExtra("assign_type", "2");
                    data.putExtra("cargo_loading_type", "1");
                }
                if (requestCode == CODE_INNER_DRIVER) {
                    data.putExtra("assign_type", "0");
                    data.putExtra("cargo_loading_type", "0");
                }
                if (requestCode == CODE_INNER_CAPTAIN) {
                    data.putExtra("assign_type", "1");
                    data.putExtra("cargo_loading_type", "0");
                }
                // The chooser's own extras go back to the caller together with the added pair.
                setResult(RESULT_OK, data);
            }else {
                // Without data the caller gets OK with no extras.
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen only routes between activities.
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.activity_trans_order_choose_type;
    }
}
