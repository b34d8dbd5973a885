/*
 * Shows the order's sender and receiver contacts on one card, lets the user pick each through
 * ChooseAddressActivity, and checks both before an order goes ahead. Picks go out through
 * startActivityForResult on the host fragment or activity, and come back when the host forwards
 * its result to onActivityResult, which replaces the matching model and redraws both rows. The two
 * UserAddressModel fields hold the state that the rows, the picker extras, the saved instance
 * state and checkIsOk all share. One of the setActivity overloads must be called before any tap or
 * check, because it supplies the host and the listener. checkIsOk runs local checks first, then a
 * server distance check, and calls back only when both pass.
 */
package cn.lansabex.tms_huozhu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.model.DistanceModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.amap.api.maps.model.LatLng;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Card holding a sender (start) and a receiver (end) contact. Taps open ChooseAddressActivity
 * under RESULT_START or RESULT_END, and the host must pass its results back through
 * onActivityResult.
 */
public class IndexAddressView extends ConstraintLayout {

    /**
     * Request codes that the host compares against in its own onActivityResult before forwarding.
     * They must differ from any other request codes the host uses.
     */
    public static final int RESULT_START = 110;
    public static final int RESULT_END = 111;
    private LinearLayout llEmptyStartAddress;
    private LinearLayout llEmptyEndAddress;
    private ConstraintLayout llStartUserInfo;
    private ConstraintLayout llEndUserInfo;
    private TextView mTvStartName;
    private TextView mTvStartMobile;
    private ImageView mIvStartEdit;
    private ImageView mEndEdit;
    private TextView mTvStartAddress;
    private TextView mTvEndName;
    private TextView mTvEndMobile;
    private TextView mTvEndAddress;
    Fragment fragment;
    Activity activity;
    IndexAddressListener listener;
    public final String TAG = IndexAddressView.class.getName();
    /**
     * Starts as an empty model, so both rows show their placeholders until setUserInfoModel or a
     * picker result fills them.
     */
    UserAddressModel endInfoModel = new UserAddressModel();
    UserAddressModel startInfoModel = new UserAddressModel();
    /**
     * When false, dispatchTouchEvent consumes every touch, so the card becomes read-only.
     */
    boolean isClickable = true;
    /**
     * Set by the host through setIsSupportedAddress and read by checkIsOk. onActivityResult resets
     * it to true after every pick.
     */
    boolean isSupport = true;
    /**
     * The same list instance is cleared and refilled by each getAddress call.
     */
    private List<UserAddressModel> address=new ArrayList<>();


    public IndexAddressView(Context context) {
        super(context);
        init();
    }

    public IndexAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Every character must be in the CJK range U+4E00 to U+9FA5 or be the middle dot. For example,
     * "张三" passes, while "张3" fails at '3'. An empty string has no characters to test, so it
     * returns true.
     */
    public static boolean checkNameChinese(String name) {
        char[] ch = name.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            String letter = (String.valueOf(c));
            String pattern = "^[\\u4e00-\\u9fa5·]+";
            boolean isMatch = Pattern.compile(pattern).matcher(letter).find();
            if (!isMatch) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Wraps the superclass state with both models so that rotation or process death keeps the
        // picked contacts.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putSerializable("start", startInfoModel);
        bundle.putSerializable("end", endInfoModel);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("superState");
            // Only the models are restored here. The text views show them once setUserInfoModel
            // runs again.
            startInfoModel = (UserAddressModel) bundle.getSerializable("start");
            endInfoModel = (UserAddressModel) bundle.getSerializable("end");
            state = superState;
        }
        super.onRestoreInstanceState(state);
    }

    private void init() {
        // Inflating with a null root drops the root's XML layout params. addView then gives
        // default params, so the width is forced to MATCH_PARENT below.
        View view = inflate(getContext(), R.layout.view_index_address, null);
        addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        llStartUserInfo = findViewById(R.id.llStartUserInfo);
        llEndUserInfo = findViewById(R.id.llEndUserInfo);
        llEmptyStartAddress = findViewById(R.id.llEmptyStartAddress);
        llEmptyEndAddress = findViewById(R.id.llEmptyEndAddress);
        mTvStartName = findViewById(R.id.tvStartName);
        mTvStartMobile = findViewById(R.id.tvStartMobile);
        mIvStartEdit = findViewById(R.id.ivStartEdit);
        mEndEdit = findViewById(R.id.mEndEdit);
        mTvStartAddress = findViewById(R.id.tvStartAddress);
        mTvEndName = findViewById(R.id.tvEndName);
        mTvEndMobile = findViewById(R.id.tvEndMobile);
        mTvEndAddress = findViewById(R.id.tvEndAddress);

        setUpClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Logs every touch event at error level.
        Log.e(TAG, "EV=" + ev.getAction());
        // Swallow all touches while the view is read-only
        if (!isClickable) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public UserAddressModel getEndInfoModel() {
        return endInfoModel;
    }

    public UserAddressModel getStartInfoModel() {
        return startInfoModel;
    }

    private void setUpClick() {
        // Sends the current pick as "data" and the other side's pick as "data_other", so the
        // picker can see both. The fragment is preferred when set, so its onActivityResult gets
        // the result; otherwise the activity started it.
        llStartUserInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!isClickable) {
                    return;
                }
                Intent intent = new Intent(getContext(), ChooseAddressActivity.class);
                intent.putExtra("data", startInfoModel);
                intent.putExtra("data_other", endInfoModel);
                intent.putExtra("type", "startAddOrder");
                UmengUtils.onEvent("consignor_click");
                if (fragment != null) {
                    fragment.startActivityForResult(intent, RESULT_START);
                } else {
                    activity.startActivityForResult(intent, RESULT_START);
                }
            }
        });

        // The empty placeholder runs the same flow as the filled row through callOnClick.
        llEmptyStartAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                llStartUserInfo.callOnClick();
            }
        });

        // Mirrors the start row with the two models swapped, a different type tag, and RESULT_END.
        llEndUserInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (!isClickable) {
                    return;
                }

                Intent intent = new Intent(getContext(), ChooseAddressActivity.class);
                intent.putExtra("data", endInfoModel);
                intent.putExtra("data_other", startInfoModel);
                intent.putExtra("type", "EndAddOrder");
                UmengUtils.onEvent("consignee_click");
                if (fragment != null) {
                    fragment.startActivityForResult(intent, RESULT_END);
                } else {
                    activity.startActivityForResult(intent, RESULT_END);
                }
            }
        });
        llEmptyEndAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                llEndUserInfo.callOnClick();
            }
        });
    }

    /**
     * Editable mode: the card keeps isClickable true and gets the sheet-style background.
     */
    public void setActivity(Fragment fragment, IndexAddressListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        findViewById(R.id.clIndexAddress).setBackgroundResource(R.drawable.bottom_sheet_dialog_bg);
    }

    /**
     * isClick is not read, so this overload always makes the card read-only. It also hides both
     * edit icons and shows the title.
     */
    public void setActivity(Fragment fragment, boolean isClick, IndexAddressListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        View viewById = findViewById(R.id.clIndexAddress);
        viewById.setBackgroundColor(Color.WHITE);
        viewById.findViewById(R.id.title).setVisibility(VISIBLE);
        setClickable(false);
        isClickable = false;
        mIvStartEdit.setVisibility(GONE);
        mEndEdit.setVisibility(GONE);
    }


    /**
     * Used when the host is an activity. The card turns read-only only when isClick is false.
     */
    public void setActivity(Activity activity, boolean isClick, IndexAddressListener listener) {
        this.activity = activity;
        this.listener = listener;
        ConstraintLayout viewById = findViewById(R.id.clIndexAddress);
        viewById.setBackgroundColor(Color.WHITE);
        viewById.findViewById(R.id.title).setVisibility(VISIBLE);
        if (!isClick) {
            isClickable = false;
            mIvStartEdit.setVisibility(GONE);
            mEndEdit.setVisibility(GONE);
        }
    }

    /**
     * Fills only the location fields of the start model and its address label. The name, the
     * mobile and the visibility of the rows stay as they are.
     */
    public void setAddressLatLng(String lat, String lon, String adcode, String address) {
        startInfoModel.setLat(lat);
        startInfoModel.setLng(lon);
        startInfoModel.setAdcode(adcode);
        startInfoModel.setAddress(address);
        mTvStartAddress.setText(address);
    }


    /**
     * resultCode is not checked, so data must be non-null and carry a UserAddressModel under
     * "data" for the matching request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isSupport = true;
        if (requestCode == RESULT_START) {
            startInfoModel = (UserAddressModel) data.getSerializableExtra("data");
            setUserInfoModel(startInfoModel, endInfoModel);
            // Latitude and longitude are stored as strings, so they are parsed here. Only a sender
            // change notifies the listener, which lets the host move its map.
            LatLng latLng = new LatLng(Double.parseDouble(startInfoModel.getLat()), Double.parseDouble(startInfoModel.getLng()));
            listener.mapChange(latLng, startInfoModel);
        }

        if (requestCode == RESULT_END) {
            endInfoModel = (UserAddressModel) data.getSerializableExtra("data");
            setUserInfoModel(startInfoModel, endInfoModel);
        }
    }

    /**
     * Each side shows its placeholder while its name is empty and the filled row otherwise. The
     * labels are written in either case.
     */
    public void setUserInfoModel(UserAddressModel startInfoModel, UserAddressModel endInfoModel) {
        this.startInfoModel = startInfoModel;
        this.endInfoModel = endInfoModel;
        if (StringUtils.isEmpty(startInfoModel.getName())) {
            llEmptyStartAddress.setVisibility(VISIBLE);
            llStartUserInfo.setVisibility(GONE);
        } else {
            llEmptyStartAddress.setVisibility(GONE);
            llStartUserInfo.setVisibility(VISIBLE);

        }
        if (StringUtils.isEmpty(endInfoModel.getName())) {
            llEmptyEndAddress.setVisibility(VISIBLE);
            llEndUserInfo.setVisibility(GONE);
        } else {
            llEmptyEndAddress.setVisibility(GONE);
            llEndUserInfo.setVisibility(VISIBLE);
        }

        mTvStartAddress.setText(startInfoModel.getAddress());
        mTvStartMobile.setText(startInfoModel.getMobile());
        mTvStartName.setText(startInfoModel.getName());
        // Caps each name label at the screen width minus 220dp. For example, a 1080px screen at
        // density 3 gives 1080 − 660 = 420px.
        int screen = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 220);
        mTvStartName.setMaxWidth(screen);

        mTvEndAddress.setText(endInfoModel.getAddress());
        mTvEndMobile.setText(endInfoModel.getMobile());
        mTvEndName.setText(endInfoModel.getName());
        mTvEndName.setMaxWidth(screen);

    }

    /**
     * Returns start then end in a list that is reused between calls, so an earlier result changes
     * when this is called again.
     */
    public List<UserAddressModel> getAddress(){

        address.clear();
        address.add(getStartInfoModel());
        address.add(getEndInfoModel());

        return address;
    }


    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without calling
     * ok. Sender name (2 to 20 characters, CJK only), sender mobile, sender location and the
     * isSupport flag come first. The receiver's name, mobile, location and address follow, then
     * the two mobiles must differ. Only then is the server asked.
     */
    public void checkIsOk(isOk ok) {
        if (StringUtils.isEmpty(getStartInfoModel().getName())) {
            ToastUtils.showShort(getContext(), "请输入发货人姓名");
            return;
        }else if(getStartInfoModel().getName().length()<2||getStartInfoModel().getName().length()>20){
            ToastUtils.showShort(getContext(), "发货人姓名格式有误");
            return;
        }else if(!checkNameChinese(getStartInfoModel().getName())){
            ToastUtils.showShort(getContext(), "发货人姓名格式有误");
            return;
        }else if (StringUtils.isEmpty(getStartInfoModel().getMobile())) {
            ToastUtils.showShort(getContext(), "请输入发货人手机号");
            return;
        } else if (!StringUtils.isMobileNumber(getStartInfoModel().getMobile())) {
            ToastUtils.showShort(getContext(), "发货人手机号格式有误");
            return;
        } else if (StringUtils.isEmpty(getStartInfoModel().getLat())) {
            ToastUtils.showShort(getContext(), "请选择发货地");
            return;
        }else if (!isSupport) {
            ToastUtils.showShort(getContext(), "发货区域不支持，请重新输入");
            return;
        } else if (StringUtils.isEmpty(getEndInfoModel().getName())) {
            ToastUtils.showShort(getContext(), "请输入收货人姓名");
            return;
        } else if(getEndInfoModel().getName().length()<2||getEndInfoModel().getName().length()>20){
            ToastUtils.showShort(getContext(), "收货人姓名格式有误");
            return;
        }else  if(!checkNameChinese(getEndInfoModel().getName())){
            ToastUtils.showShort(getContext(), "收货人姓名格式有误");
            return;
        } else if (StringUtils.isEmpty(getEndInfoModel().getMobile())) {
            ToastUtils.showShort(getContext(), "请输入收货人手机号");
            return;
        } else if (!StringUtils.isMobileNumber(getEndInfoModel().getMobile())) {
            ToastUtils.showShort(getContext(), "收货人手机号格式有误");
            return;
        } else if (StringUtils.isEmpty(getEndInfoModel().getLat())) {
            ToastUtils.showShort(getContext(), "请选择收货地");
            return;
        } else if (StringUtils.isEmpty(getEndInfoModel().getAddress())) {
            ToastUtils.showShort(getContext(), "不支持的收货地址");
            return;
        }else if (getStartInfoModel().getMobile().equals(getEndInfoModel().getMobile())) {
            ToastUtils.showShort(getContext(), "发货人手机号与收货人手机号不能一致");
            return;
        }


        // The points are sent longitude first. For example, lng 121.47 and lat 31.23 become
        // "121.47,31.23".
        String start = getStartInfoModel().getLng() + "," + getStartInfoModel().getLat();
        String end = getEndInfoModel().getLng() + "," + getEndInfoModel().getLat();

        // Ask the server whether the two points are far enough apart
        OkGo.<DistanceModel>post("https://api.freight.example/api/V1_0_6_3/LoginPublicApi/allowSendReceive")
                .params("send", start)
                .params("receive", end)
                .execute(new AesCallBack<DistanceModel>(getContext(), false) {
                    @Override
                    public void onStart(Request<DistanceModel, ? extends Request> request) {
                        super.onStart(request);
                        // Casts the host to BaseFragment or BaseActivity to show the progress
                        // indicator, so the host must be one of those types.
                        if (fragment != null) {
                            ((BaseFragment) fragment).onProgressStart();
                        } else {
                            ((BaseActivity) activity).onProgressStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistanceModel> response) {
                        super.onSuccess(response);

                        // The server's is_allow flag decides the outcome. On "1" the caller's
                        // callback runs; otherwise the toast reports the server's minimum distance
                        // (min_conf) in km.
                        if (response.body().getIs_allow().equals("1")) {
                            ok.isAllow();
                        } else {
                            ToastUtils.showShort(getContext(), "发货地与收货地距离太近，最小距离为" + response.body().getMin_conf() + "km，请重新选择~");
                        }

                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Runs after success or failure, so the progress indicator shown in
                        // onStart is always hidden.
                        if (fragment != null) {
                            ((BaseFragment) fragment).onProgressEnd();
                        } else {
                            ((BaseActivity) activity).onProgressEnd();
                        }


                    }
                });

    }

    /**
     * Lets the host mark the sender area as unsupported after its own check. The next picker
     * result resets the flag to true.
     */
    public void setIsSupportedAddress(boolean isSupport) {
        this.isSupport = isSupport;
    }

    /**
     * Called only after both local and server checks pass.
     */
    public interface isOk {
        void isAllow();
    }

    /**
     * Receives the sender's new position and model after each sender pick.
     */
    public interface IndexAddressListener {
        void mapChange(LatLng latLng, UserAddressModel inputtips);
    }
}
