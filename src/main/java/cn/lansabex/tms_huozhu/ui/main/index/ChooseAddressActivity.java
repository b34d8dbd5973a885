/*
 * Lets a user pick a sending or receiving point on a map and, in order modes, enter that party's
 * name and mobile. Typing is debounced through mHandler into server lookups and AMap POI search,
 * and the matches fill drop-down popups. Each finished map move is reverse geocoded to fill the
 * address and to decide whether it may be saved. Saving validates the input and may ask the server
 * whether the two endpoints are far enough apart. It then emits a Result to the Observable
 * returned by start or returns the model through setResult, with routeInfoModel, currentLatLng,
 * isSuccessAddress and isFromPoi carrying state across these callbacks.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.model.DistanceModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.model.UserAddressModelWrap;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerEditActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.SelectAddressActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.GaoDeLocationUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.IndexAddressView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * Intent extras read in initView drive the screen's state. Map-related filling waits until the map
 * reports it has loaded, because initMapView creates geocoderSearch and the location button
 * listener that setUpUserAddressModel relies on.
 */
public class ChooseAddressActivity extends BaseActivity {

    /**
     * Intent extra keys. EXTRAS_DATA carries the UserAddressModel being edited and
     * EXTRAS_DATA_OTHER the opposite endpoint used by SaveData's cross checks.
     * EXTRAS_WAIT_COMPLETE_ADDRESS and EXTRAS_NOT_USE_USER_INFO act by their presence, and only
     * the value "2" of the latter also changes the search box layout.
     */
    public static final String EXTRAS_TYPE = "type";
    public static final String EXTRAS_DATA = "data";
    public static final String EXTRAS_DATA_OTHER = "data_other";
    public static final String EXTRAS_WAIT_COMPLETE_ADDRESS = "wait_complete";
    public static final String EXTRAS_NOT_USE_USER_INFO = "NOT_USE_USER_INFO";
    /**
     * Values of EXTRAS_TYPE. The two Customer types finish through the static subscriber and the
     * two Order types through setResult. Start types label the party as sender and set isStart;
     * End types label it as receiver.
     */
    public static final String StartAddOrder = "startAddOrder";
    public static final String StartAddCustomer = "StartAddCustomer";
    public static final String EndAddOrder = "EndAddOrder";
    public static final String EndAddCustomer = "EndAddCustomer";
    @BindView(R.id.ivLocation)
    View ivLocation;
    /**
     * Overwritten in initView from EXTRAS_TYPE, so this default only holds until then.
     */
    String type = EndAddOrder;
    @BindView(R.id.ivName)
    ImageView ivName;

    /**
     * Static so that the Observable returned by start, created before the activity exists, can
     * reach the instance that later saves. It is assigned only when the caller subscribes, so a
     * subscription must exist before a Customer-type save emits its Result.
     */
    private static Subscriber<? super SelectAddressActivity.Result> mSubscriber;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.tvSettleType)
    TextView tvSettleType;
    @BindView(R.id.my_location)
    View myLocation;
    @BindView(R.id.AMapView)
    MapView mMapView;
    @BindView(R.id.gpSettleType)
    Group gpSettleType;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMapAddressName)
    TextView tvMapAddressName;
    /**
     * Created in initMapView, and message 1 in mHandler uses it, so reverse geocoding only works
     * after the map has loaded.
     */
    GeocodeSearch geocoderSearch;
    /**
     * The point last centred on the map. It is set by location results, by setUpUserAddressModel
     * and by every reverse geocode result, and SaveData and next read its coordinates when saving.
     */
    LatLng currentLatLng;
    private PopupWindow mobilePop;
    /**
     * True for sender types and false for receiver types. It selects the prompt texts, the server
     * list used for name search and the key of the stored mobile history.
     */
    boolean isStart = true;



    /**
     * Opens the screen for a customer address; start_or_end 0 means sender and any other value
     * receiver. It always sets EXTRAS_NOT_USE_USER_INFO to "2", so contact fields are hidden and
     * only the address is chosen. Status "1" also marks the address as waiting to be completed.
     * The returned Observable does nothing until it is subscribed.
     */
    public static Observable<SelectAddressActivity.Result> start(Context context, UserAddressModel data, int start_or_end) {
        Intent intent = new Intent(context, ChooseAddressActivity.class);
        if (start_or_end == 0) {
            intent.putExtra(EXTRAS_TYPE, StartAddCustomer);
        } else {
            intent.putExtra(EXTRAS_TYPE, EndAddCustomer);
        }
        if ("1".equals(data.getStatus())) {
            intent.putExtra(EXTRAS_WAIT_COMPLETE_ADDRESS, "1");
        }
        intent.putExtra(EXTRAS_NOT_USE_USER_INFO, "2");
        intent.putExtra(EXTRAS_DATA, data);
        context.startActivity(intent);

        // Subscribing stores the subscriber. editUserInfo or addUserInfo later gives it one onNext
        // followed by onCompleted.
        return Observable.create(new Observable.OnSubscribe<SelectAddressActivity.Result>() {
            @Override
            public void call(Subscriber<? super SelectAddressActivity.Result> subscriber) {
                mSubscriber = subscriber;
            }
        });
    }

    /**
     * Works like the other start, but first converts CustomerEditActivity.UiData into a
     * UserAddressModel. For status "1" the coordinates are forced to "0", so setUpUserAddressModel
     * treats the point as unknown and searches by the stored address text instead.
     */
    public static Observable<SelectAddressActivity.Result> start(Context context, CustomerEditActivity.UiData data, int start_or_end) {
        Intent intent = new Intent(context, ChooseAddressActivity.class);
        if (start_or_end == 0) {
            intent.putExtra(EXTRAS_TYPE, StartAddCustomer);
        } else {
            intent.putExtra(EXTRAS_TYPE, EndAddCustomer);
        }
        intent.putExtra(EXTRAS_NOT_USE_USER_INFO, "2");
        if ("1".equals(data.status)) {
            UserAddressModel model = new UserAddressModel();
            model.setStatus("1");
            intent.putExtra(EXTRAS_WAIT_COMPLETE_ADDRESS, "1");
            model.setLat("0");
            model.setLng("0");
            model.setAddress(data.address.address);
            intent.putExtra(EXTRAS_DATA, model);
        } else {
            // With no status, a model is sent only if an address exists, and its status becomes
            // "1". With neither status nor address, no EXTRAS_DATA is sent, so initView builds an
            // empty model and next takes the addUserInfo path.
            if (data.status == null) {
                if (data.address != null) {
                    UserAddressModel model = new UserAddressModel();
                    model.setLat("" + data.address.lat);
                    model.setLng("" + data.address.lng);
                    model.setAddress(data.address.address);
                    model.setAdcode(data.address.adcode);
                    model.setStatus(data.status == null ? "1" : data.status);
                    intent.putExtra(EXTRAS_DATA, model);
                }

            } else {
                UserAddressModel model = new UserAddressModel();
                model.setLat("" + data.address.lat);
                model.setLng("" + data.address.lng);
                model.setAddress(data.address.address);
                model.setAdcode(data.address.adcode);
                model.setStatus(data.status == null ? "1" : data.status);
                intent.putExtra(EXTRAS_DATA, model);
            }

        }
        context.startActivity(intent);

        return Observable.create(new Observable.OnSubscribe<SelectAddressActivity.Result>() {
            @Override
            public void call(Subscriber<? super SelectAddressActivity.Result> subscriber) {
                mSubscriber = subscriber;
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.activity_choose_address;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Set true only by a reverse geocode in a supported area or by picking a suggestion. Any edit
     * of the address text resets it, so SaveData refuses typed text that was never resolved to a
     * point.
     */
    boolean isSuccessAddress = false;
    /**
     * Holds the settlement type choices. setUpUserAddressModel marks the model's current check
     * mode in it, and the bottom dialog reads it.
     */
    BottomDialogUtil.CheckModel checkModel = BottomDialogUtil.PaySettlementTypeModel(0);
    /**
     * Sets up title, save button and field visibility for the mode in EXTRAS_TYPE, then leaves
     * filling the fields to the map-loaded callback. The save button ("保存", Save) closes the
     * keyboard and clears focus before calling SaveData.
     */
    @Override
    public void initView() {
        showTitleDivider();
        getRight_txt().setText("保存");
        getRight_txt().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                View view1 = getWindow().getCurrentFocus();
                if (view1 != null && StringUtils.isSoftShowing(ChooseAddressActivity.this.getActivity())) {
                    Utils.closeInputMethod(getBaseContext(), view1);
                    view1.clearFocus();
                }
                SaveData();
            }
        });
        type = getIntent().getStringExtra(EXTRAS_TYPE);
        try {
            // EXTRAS_DATA_OTHER is optional. When it is absent or cannot be read,
            // routeInfoModelOther stays null and SaveData skips the cross checks.
            routeInfoModelOther = (UserAddressModel) getIntent().getSerializableExtra(EXTRAS_DATA_OTHER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 用于展示的路由信息  可能是新增  可能是update  所以有的字段可能是null
        if (getIntent().hasExtra(EXTRAS_DATA)) {
            // Without EXTRAS_DATA an empty model is created, which next later treats as a new
            // address.
            routeInfoModel = (UserAddressModel) getIntent().getSerializableExtra(EXTRAS_DATA);
        } else {
            routeInfoModel = new UserAddressModel();
        }
        // 判断类型
        if (type.equals(StartAddCustomer)) {
            tvName.setText("发货人");
            gpSettleType.setVisibility(View.VISIBLE);
            findViewById(R.id.settleType).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sender customers choose a settlement type, and the chosen id goes
                    // straight into routeInfoModel.
                    BottomDialogUtil.showBottomDialog(context, checkModel, new BottomDialogUtil.CallBack() {
                        @Override
                        public void checkedId(String id, String name, BottomSheetDialog dialog) {
                            routeInfoModel.setCheck_mode(id);
                            tvSettleType.setText(name);
                        }
                    });
                }
            });
            if (getIntent().hasExtra(EXTRAS_DATA)) {
                getCenter_txt().setText("发货地址");
                // Status "1" means the stored address still needs a map point, so a notice is
                // shown.
                if (routeInfoModel.getStatus().equals("1")) {
                    findViewById(R.id.tvWaitCompleteAddress).setVisibility(View.VISIBLE);
                }

            } else {
                getCenter_txt().setText("发货地址");
            }
            ivName.setImageResource(R.drawable.ic_dot_start);
            isStart = true;
        } else if (type.equals(EndAddCustomer)) {
            tvName.setText("收货人");
            ivName.setImageResource(R.drawable.ic_dot_end);
            if (getIntent().hasExtra(EXTRAS_DATA)) {
                getCenter_txt().setText("收货地址");
                if (("1").equals(routeInfoModel.getStatus())) {
                    findViewById(R.id.tvWaitCompleteAddress).setVisibility(View.VISIBLE);
                }
            } else {
                getCenter_txt().setText("收货地址");
            }
            isStart = false;
        } else if (type.equals(StartAddOrder)) {
            tvName.setText("发货人");
            getCenter_txt().setText("编辑发货人信息");
            ivName.setImageResource(R.drawable.ic_dot_start);
            isStart = true;
        } else if (type.equals(EndAddOrder)) {
            tvName.setText("收货人");
            ivName.setImageResource(R.drawable.ic_dot_end);
            getCenter_txt().setText("编辑收货人信息");
            isStart = false;
        }
        // The order inside matters. initMapView must run first so setUpUserAddressModel can
        // trigger the location button and the geocoder. initEdit runs last, so the initial setText
        // calls do not pass through its watchers. Status "0" passes isFromPoi true, which keeps
        // the stored address text when that point's reverse geocode returns.
        mMapView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                initMapView();
                if ("0".equals(routeInfoModel.getStatus())) {
                    setUpUserAddressModel(true);
                } else {
                    setUpUserAddressModel(false);
                }
                initEdit();
            }
        });

        // 只选择地址时隐藏所有联系人信息
        if (getIntent().hasExtra(EXTRAS_NOT_USE_USER_INFO)) {
            // Only the value "2" restyles etAddress as a search box and moves the location button
            // to the map's bottom edge; any other value only retitles the screen to choose an
            // address. In both cases the lines after this branch hide every contact field, the
            // settlement row and the wait-complete notice, which matches SaveData skipping contact
            // checks when the extra is present.
            if (getIntent().getStringExtra(EXTRAS_NOT_USE_USER_INFO).equals("2")) {
                findViewById(R.id.ivSearch).setVisibility(View.GONE);
                Drawable drawableLeft = this.getResources().getDrawable(R.drawable.ic_search);
                int size = ScreenUtils.dip2px(context, 15);
                drawableLeft.setBounds(0, 0, size, size);
                etAddress.setCompoundDrawables(drawableLeft, null, null, null);
                etAddress.setBackgroundResource(R.drawable.round_white);
                etAddress.setMinHeight(ScreenUtils.dip2px(context, 30));
                etAddress.setPadding(ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 6), ScreenUtils.dip2px(context, 24), ScreenUtils.dip2px(context, 6));
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) myLocation.getLayoutParams();
                // -1 is ConstraintLayout's unset value; it drops the top-to-bottom constraint so
                // the bottom constraint to the map positions the button.
                params.topToBottom=-1;
                params.goneTopMargin = 0;
                params.topMargin = ScreenUtils.dip2px(getContext(),5);
                params.bottomToBottom = R.id.AMapView;
                params.bottomMargin = ScreenUtils.dip2px(context, 20);
                findViewById(R.id.bg1).setBackground(new ColorDrawable(Color.TRANSPARENT));
                findViewById(R.id.bg1).setPadding(0, 0, 0, 0);
                etAddress.setHint("请输入"+getCenter_txt().getText()+"进行搜索");

            } else {
                getCenter_txt().setText("选择地址");
            }

            findViewById(R.id.gpSettleType).setVisibility(View.GONE);
            findViewById(R.id.ivClear1).setVisibility(View.GONE);
            findViewById(R.id.ivClear2).setVisibility(View.GONE);
            findViewById(R.id.tvMobile).setVisibility(View.GONE);
            findViewById(R.id.tvName).setVisibility(View.GONE);
            findViewById(R.id.etMobile).setVisibility(View.GONE);
            findViewById(R.id.etName).setVisibility(View.GONE);
            findViewById(R.id.dividerMobile).setVisibility(View.GONE);
            findViewById(R.id.dividerName).setVisibility(View.GONE);
            findViewById(R.id.dividerType).setVisibility(View.GONE);
            findViewById(R.id.ivName).setVisibility(View.GONE);
            findViewById(R.id.settleType).setVisibility(View.GONE);
            findViewById(R.id.tvSettleType).setVisibility(View.GONE);
            findViewById(R.id.next).setVisibility(View.GONE);
            findViewById(R.id.tvAddress).setVisibility(View.GONE);
            findViewById(R.id.tvWaitCompleteAddress).setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) ivLocation.getLayoutParams()).verticalBias = 0.55f;
        }
    }

    /**
     * Runs checks in a fixed order and stops at the first failure with a toast naming sender or
     * receiver. Name and mobile rules apply only without EXTRAS_NOT_USE_USER_INFO: the name needs
     * 2 to 20 characters and must pass checkNameChinese, and the mobile must pass isMobileNumber.
     * The address must then be resolved (isSuccessAddress) and non-empty.
     */
    private void SaveData() {
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        if (!getIntent().hasExtra(EXTRAS_NOT_USE_USER_INFO)) {
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort(context, isStart ? "请输入发货人姓名" : "请输入收货人姓名");
                return;
            }
            if (name.length() < 2 || name.length() > 20) {
                ToastUtils.showShort(getContext(), isStart ? "发货人姓名格式有误" : "收货人姓名格式有误");
                return;
            }
            if (!IndexAddressView.checkNameChinese(name)) {
                ToastUtils.showShort(getContext(), isStart ? "发货人姓名格式有误" : "收货人姓名格式有误");
                return;
            }

            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.showShort(getContext(), isStart ? "请输入发货人手机号" : "请输入收货人手机号");
                return;
            }
            if (!StringUtils.isMobileNumber(mobile)) {
                ToastUtils.showShort(getContext(), isStart ? "发货人手机号格式有误" : "收货人手机号格式有误");
                return;
            }
        }


        if (!isSuccessAddress) {
            // Compares with the label the geocode listener writes for unsupported areas. In that
            // case the toast asks for new input instead of asking the user to choose a point.
            if (tvMapAddressName.getText().toString().equals("当前区域不支持")) {
                ToastUtils.showShort(context, "当前区域不支持，请重新输入");
            } else {
                ToastUtils.showShort(getContext(), isStart ? "请选择发货地" : "请选择收货地");
            }

            return;
        }

        if (StringUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtils.showShort(getContext(), isStart ? "请选择发货地" : "请选择收货地");
            return;
        }

        // 两个距离太近无法预约
        if (routeInfoModelOther == null || StringUtils.isEmpty(routeInfoModelOther.getAdcode())) {
            // Without an opposite endpoint that carries an adcode there is nothing to compare, so
            // saving continues directly.
            next();
        } else {
            // 传入部分参数，判断是否允许下单
            // 收货人的电话号码不能一致
            if (routeInfoModelOther.getMobile() != null && routeInfoModel.getMobile() != null && routeInfoModelOther.getMobile().equals(routeInfoModel.getMobile())) {
                ToastUtils.showShort(context, "发货人与收货人手机号不能一致");
                return;
            }

            // Both points go to the server as "longitude,latitude". This point is rounded through
            // keepLatLngDecimals, while the other endpoint's stored strings are sent unchanged. An
            // is_allow of "1" continues to next; otherwise min_conf is shown as the minimum
            // distance in km.
            String send = Utils.keepLatLngDecimals(currentLatLng.longitude) + "," + Utils.keepLatLngDecimals(currentLatLng.latitude);
            String receive = routeInfoModelOther.getLng() + "," + routeInfoModelOther.getLat();
            OkGo.<DistanceModel>post("https://api.example/api/V1_0_6_3/LoginPublicApi/allowSendReceive")
                    .params("send", send)
                    .params("receive", receive)
                    .execute(new AesCallBack<DistanceModel>(getContext(), false) {
                        @Override
                        public void onStart(Request<DistanceModel, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onSuccess(Response<DistanceModel> response) {
                            super.onSuccess(response);
                            if (response.body().getIs_allow().equals("1")) {
                                next();
                            } else {
                                ToastUtils.showShort(getContext(), "发货地与收货地距离太近，最小距离为" + response.body().getMin_conf() + "km，请重新选择~");
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

        }
    }

    /**
     * Copies the edit fields and the current map point into routeInfoModel and then finishes in
     * one of three ways, chosen by type and by whether EXTRAS_DATA was passed. An existing
     * customer address goes to editUserInfo and a new one to addUserInfo. Order types record an
     * event through UmengUtils, store the mobile in history and return the model with RESULT_OK.
     */
    private void next() {
        // 保存数据
        routeInfoModel.setName(etName.getText().toString());
        routeInfoModel.setAddress(etAddress.getText().toString());
        routeInfoModel.setMobile(etMobile.getText().toString());
        routeInfoModel.setLng(Utils.keepLatLngDecimals(currentLatLng.longitude));
        routeInfoModel.setLat(Utils.keepLatLngDecimals(currentLatLng.latitude));
        // Stops the save if the rounded latitude comes back empty.
        if (StringUtils.isEmpty(routeInfoModel.getLat())) {
            ToastUtils.showShort(getContext(), isStart ? "请选择发货地" : "请选择收货地");
            return;
        }
        if ((type.equals(StartAddCustomer) && getIntent().hasExtra(EXTRAS_DATA)) || (type.equals(EndAddCustomer) && getIntent().hasExtra(EXTRAS_DATA))) {
            editUserInfo(routeInfoModel);
        } else if ((type.equals(StartAddCustomer) && !getIntent().hasExtra(EXTRAS_DATA)) || (type.equals(EndAddCustomer) && !getIntent().hasExtra(EXTRAS_DATA))) {
            addUserInfo(routeInfoModel);
        } else {
            if (isStart) { // 友盟
                UmengUtils.onEvent("Editshippersave_click");
            } else {
                UmengUtils.onEvent("Editconsigneesave_click");
            }
            saveMobile(isStart);
            Intent intent = new Intent();
            intent.putExtra(EXTRAS_DATA, routeInfoModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }



    /**
     * Keeps at most five recent mobiles per side, newest first. Example: stored [a,b,c,d,e] plus
     * new f gives [f,a,b,c,d,e], which is trimmed to [f,a,b,c,d]. A mobile already in the list
     * stays where it is and is not moved to the front.
     */
    private void saveMobile(boolean isStart) {
        String key = isStart ? "start_mobile_list" : "end_mobile_list";
        List<String> mobileList = getMobileList(isStart);

        if (!mobileList.contains(routeInfoModel.getMobile())) {
            mobileList.add(0, routeInfoModel.getMobile());
        }
        if (mobileList.size() > 5) {
            mobileList = mobileList.subList(0, 5);
        }
        SharedPreferencesUtil.saveData(context, key, new Gson().toJson(mobileList));
    }

    /**
     * Reads the side's JSON list; a missing key falls back to "[]", which yields an empty list.
     */
    private List<String> getMobileList(boolean isStart) {
        String key = isStart ? "start_mobile_list" : "end_mobile_list";
        String data = (String) SharedPreferencesUtil.getData(context, key, "[]");
        return new Gson().fromJson(data, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Emits the chosen adcode, coordinates, address and area to the subscriber of start and closes
     * the screen. Name and mobile are not part of the Result.
     */
    private void editUserInfo(UserAddressModel data) {
        SelectAddressActivity.Result result = new SelectAddressActivity.Result();
        result.setmAdCode(data.getAdcode());
        result.setmLatLng(data.getLatLng());
        result.setmAddress(data.getAddress());
        result.setmArea(data.getArea());
        result.setmAdCode(data.getAdcode());
        mSubscriber.onNext(result);
        mSubscriber.onCompleted();
        finish();
    }

    /**
     * The model being edited and finally saved. Picking a name suggestion replaces it whole;
     * otherwise the listeners update it field by field.
     */
    UserAddressModel routeInfoModel;
    /**
     * The opposite endpoint, read only by SaveData for the mobile and distance checks.
     */
    UserAddressModel routeInfoModelOther;
    /**
     * When true, the next reverse geocode keeps routeInfoModel's address text instead of the
     * geocoder's formatted address. A map touch or the location button clears it.
     */
    boolean isFromPoi = false;

    /**
     * Fills the edits from routeInfoModel with the search watchers detached, so filling starts no
     * searches. An empty or "0" check mode becomes "1". With no usable latitude it either
     * re-enters the stored address or presses the location button. With a usable latitude it
     * centres the map at zoom 17, which leads through onCameraChangeFinish to a reverse geocode.
     */
    private void setUpUserAddressModel(boolean isFromPoi_) {
        etName.removeTextChangedListener(searchNameTextWatcher);
        etName.setText(routeInfoModel.getName());
        etName.addTextChangedListener(searchNameTextWatcher);
        etMobile.removeTextChangedListener(searchMobileTextWatcher);
        etMobile.setText(routeInfoModel.getMobile());
        etMobile.addTextChangedListener(searchMobileTextWatcher);
        etAddress.removeTextChangedListener(searchAddressTextWatcher);
        etAddress.setText(routeInfoModel.getAddress());
        etAddress.addTextChangedListener(searchAddressTextWatcher);

        if (StringUtils.isEmpty(routeInfoModel.getCheck_mode()) || "0".equals(routeInfoModel.getCheck_mode())) {
            routeInfoModel.setCheck_mode("1");
        }
        tvSettleType.setText(BottomDialogUtil.getModelName(checkModel,routeInfoModel.getCheck_mode()));
        BottomDialogUtil.check(checkModel,routeInfoModel.getCheck_mode());

        if (StringUtils.isEmpty(routeInfoModel.getLat()) || "0".equals(routeInfoModel.getLat())) {
            // 待完善地址 直接填写地址进行查询
            if (getIntent().hasExtra(EXTRAS_WAIT_COMPLETE_ADDRESS)) {
                // Unlike the earlier setText, this one runs with the address watcher attached. It
                // therefore posts a search whose first match initAddressPopWindow picks
                // automatically in wait-complete mode.
                etAddress.setText(routeInfoModel.getAddress());
            } else {//定位
                myLocation.callOnClick();
            }
        } else {
            this.isFromPoi = isFromPoi_;
            currentLatLng = new LatLng(Double.parseDouble(routeInfoModel.getLat()), Double.parseDouble(routeInfoModel.getLng()));
            mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17), 200, null);
        }
    }

    /**
     * Builds the same Result fields as editUserInfo; used when no existing address was passed in.
     */
    private void addUserInfo(UserAddressModel data) {
        SelectAddressActivity.Result result = new SelectAddressActivity.Result();
        result.setmLatLng(data.getLatLng());
        result.setmAdCode(data.getAdcode());
        result.setmAddress(data.getAddress());
        result.setmArea(data.getArea());
        result.setmAdCode(data.getAdcode());
        mSubscriber.onNext(result);
        mSubscriber.onCompleted();
        finish();
    }

    // 局部dialog展示用户地址（名字）
    private PopupWindow namePop;

    /**
     * Shows matching saved contacts under ivName; an empty list only dismisses any open popup.
     * Picking an item replaces routeInfoModel with it, marks the address resolved and refills the
     * form with isFromPoi false.
     */
    private void initNamePopWindow(List<UserAddressModel> popNameModel) {
        if (popNameModel.size() == 0) {
            if (namePop != null && namePop.isShowing()) {
                namePop.dismiss();
            }
            return;
        }

        if (namePop != null && namePop.isShowing()) {
            namePop.dismiss();
        }
        // namePop is shared by name and address suggestions, so showing either kind first
        // dismisses the other.
        namePop = new PopupWindow(context);
        namePop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        namePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        namePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        namePop.setOutsideTouchable(true);

        // The height is set after 100 ms, once positions and keyBoardHeight can be read; the
        // WRAP_CONTENT set below applies until then. With more than two items the popup fills from
        // ivName's top down to the keyboard. Otherwise each item gets 100 dp, so two items give
        // 200 dp.
        ivName.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                if (popNameModel.size() > 2) {
                    int[] location = new int[2];
                    ivName.getLocationInWindow(location);
                    height = ScreenUtils.getScreenHeight(context) - location[1] - keyBoardHeight;
                } else {
                    int itemHeight = ScreenUtils.dip2px(context, 100);
                    height = itemHeight * popNameModel.size();
                }
                namePop.setHeight(height);
            }
        }, 100);
        namePop.setWidth(ScreenUtils.getScreenWidth(context));
        namePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View viewFrom = View.inflate(context, R.layout.pop_address, null);
        RecyclerView recycler = viewFrom.findViewById(R.id.recycler);
        recycler.setAdapter(new BaseQuickAdapter<UserAddressModel, BaseViewHolder>(R.layout.item_pop_name, popNameModel) {
            @Override
            protected void convert(BaseViewHolder helper, UserAddressModel item) {
                helper.setText(R.id.pop_name, item.getName());
                helper.setText(R.id.pop_mobile, item.getMobile());
                helper.setText(R.id.pop_address, item.getAddress());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        routeInfoModel = item;
                        isSuccessAddress = true;
                        namePop.dismiss();
                        View view1 = getWindow().getCurrentFocus();
                        if (view1 != null && StringUtils.isSoftShowing(ChooseAddressActivity.this.getActivity())) {
                            Utils.closeInputMethod(ChooseAddressActivity.this.context, view1);
                            view1.clearFocus();
                        }
                        setUpUserAddressModel(false);
                    }
                });
            }
        });
        namePop.setContentView(viewFrom);
        namePop.showAsDropDown(ivName);
    }

    // 局部dialog展示用户地址（地址）
    private void initAddressPopWindow(List<UserAddressModel> popNameModel) {
        // In wait-complete mode the first search result decides once. No match shows "address not
        // found, drag to choose". Otherwise the first match is taken as the address with its text
        // kept after geocoding. Either way isDraged then blocks a repeat, and the matches are
        // still listed like any other search.
        if (getIntent().hasExtra(EXTRAS_WAIT_COMPLETE_ADDRESS) && !isDraged) {
            if (popNameModel.size() == 0) {
                tvMapAddressName.setText("未找到地址!请拖动选择");
                isDraged = true;
                return;
            } else {
                UserAddressModel data = popNameModel.get(0);
                routeInfoModel.setAddress(data.getAddress());
                routeInfoModel.setLat(data.getLat() + "");
                routeInfoModel.setLng(data.getLng() + "");
                setTextAddress(data.getAddress());
                isFromPoi = true;
                setUpUserAddressModel(true);
                isDraged = true;
            }
        }
        if (popNameModel.size() == 0) {
            if (namePop != null && namePop.isShowing()) {
                namePop.dismiss();
            }
            return;
        }

        if (namePop != null && namePop.isShowing()) {
            namePop.dismiss();
        }
        namePop = new PopupWindow(context);
        namePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        namePop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        namePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        namePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        namePop.setOutsideTouchable(true);

        // Uses the same height rule as the name popup, measured from etAddress.
        etAddress.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                if (popNameModel.size() > 2) {
                    int[] location = new int[2];
                    etAddress.getLocationInWindow(location);
                    height = ScreenUtils.getScreenHeight(context) - location[1] - keyBoardHeight;
                } else {
                    int itemHeight = ScreenUtils.dip2px(context, 100);
                    height = itemHeight * popNameModel.size();
                }
                namePop.setHeight(height);
            }
        }, 100);

        namePop.setWidth(ScreenUtils.getScreenWidth(context));
        View viewFrom = View.inflate(context, R.layout.pop_address, null);
        RecyclerView recycler = viewFrom.findViewById(R.id.recycler);
        recycler.setAdapter(new BaseQuickAdapter<UserAddressModel, BaseViewHolder>(R.layout.item_pop_address, popNameModel) {
            @Override
            protected void convert(BaseViewHolder helper, UserAddressModel item) {
                helper.setText(R.id.pop_name, item.getAddress());
                helper.setText(R.id.pop_address, item.getArea());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a suggestion copies its address and coordinates and writes the
                        // text without restarting the search. It then passes the item's POI flag,
                        // so a POI keeps its own text when the geocode result arrives.
                        isSuccessAddress = true;
                        routeInfoModel.setAddress(item.getAddress());
                        routeInfoModel.setLat(item.getLat() + "");
                        routeInfoModel.setLng(item.getLng() + "");
                        setTextAddress(item.getAddress());
                        namePop.dismiss();
                        View view1 = getWindow().getCurrentFocus();
                        if (view1 != null && StringUtils.isSoftShowing(ChooseAddressActivity.this.getActivity())) {
                            Utils.closeInputMethod(ChooseAddressActivity.this.context, view1);
                            view1.clearFocus();
                        }
                        setUpUserAddressModel(item.isPoi());
                    }
                });
            }
        });
        namePop.setContentView(viewFrom);
        namePop.showAsDropDown(etAddress, 0, -ScreenUtils.dip2px(context, 10));
    }

    /**
     * Writes the map label and the address edit together. The address watcher is detached during
     * the write, so it neither starts a search nor clears isSuccessAddress.
     */
    private void setTextAddress(String address) {
        tvMapAddressName.setText(address);
        etAddress.removeTextChangedListener(searchAddressTextWatcher);
        etAddress.setText(address);
        etAddress.addTextChangedListener(searchAddressTextWatcher);
    }

    /**
     * Routes debounced work by message code. Code 1 reverse geocodes a point within 200 m, 2
     * searches saved contacts by name, 3 searches addresses and 4 shows the mobile history. Each
     * sender removes any pending message with the same code before posting, so only the latest one
     * inside the delay runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LatLonPoint point = (LatLonPoint) msg.obj;
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);
            }

            if (msg.what == 2) {
                getAddresserList((String) msg.obj);
            }

            if (msg.what == 3) {
                getAddressList((String) msg.obj);
            }
            if (msg.what == 4) {
                showMobileList();
            }
        }
    };

    /**
     * Offers history only while the mobile field is empty, and any typed text dismisses it.
     * Picking an entry fills etMobile without the search watcher, but the watcher added in
     * initEdit still copies the value into routeInfoModel.
     */
    private void showMobileList() {
        if (etMobile.getText().length() != 0) {
            if (mobilePop != null && mobilePop.isShowing()) {
                mobilePop.dismiss();
            }
            return;

        }
        List<String> popNameModel = getMobileList(isStart);


        if (popNameModel.size() == 0) {
            if (mobilePop != null && mobilePop.isShowing()) {
                mobilePop.dismiss();
            }
            return;
        }

        if (mobilePop != null && mobilePop.isShowing()) {
            mobilePop.dismiss();
        }
        mobilePop = new PopupWindow(context);
        mobilePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mobilePop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mobilePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mobilePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mobilePop.setOutsideTouchable(true);
        etMobile.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                if (popNameModel.size() > 2) {
                    int[] location = new int[2];
                    etMobile.getLocationInWindow(location);
                    height = ScreenUtils.getScreenHeight(context) - location[1] - keyBoardHeight;
                } else {
                    int itemHeight = ScreenUtils.dip2px(context, 100);
                    height = itemHeight * popNameModel.size();
                }
                mobilePop.setHeight(height);
            }
        }, 100);

        mobilePop.setWidth(ScreenUtils.getScreenWidth(context));
        View viewFrom = View.inflate(context, R.layout.pop_address, null);
        RecyclerView recycler = viewFrom.findViewById(R.id.recycler);
        // Reuses the address item layout with an empty second line, since a history entry is only
        // a mobile string.
        recycler.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_address, popNameModel) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.pop_name, item);
                helper.setText(R.id.pop_address, "");

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobilePop.dismiss();
                        View view1 = getWindow().getCurrentFocus();
                        if (view1 != null && StringUtils.isSoftShowing(ChooseAddressActivity.this.getActivity())) {
                            Utils.closeInputMethod(ChooseAddressActivity.this.context, view1);
                            view1.clearFocus();
                        }
                        etMobile.removeTextChangedListener(searchMobileTextWatcher);
                        etMobile.setText(item);
                        etMobile.addTextChangedListener(searchMobileTextWatcher);
                    }
                });
            }
        });
        mobilePop.setContentView(viewFrom);
        mobilePop.showAsDropDown(etMobile, 0, -ScreenUtils.dip2px(context, 10));
    }

    /**
     * This watcher and the two below are detached whenever text is written by code, so only user
     * typing posts searches.
     */
    TextWatcher searchNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each keystroke restarts a 200 ms wait, so the search runs once typing pauses.
            if (mHandler.hasMessages(2)) {
                mHandler.removeMessages(2);
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = etName.getText().toString();
            mHandler.sendMessageDelayed(msg, 200);
        }
    };
    TextWatcher searchMobileTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mHandler.hasMessages(4)) {
                mHandler.removeMessages(4);
            }
            Message msg = new Message();
            msg.what = 4;
            msg.obj = etMobile.getText().toString();
            mHandler.sendMessageDelayed(msg, 200);
        }
    };
    TextWatcher searchAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing this before the debounce makes any typed change unsavable until a
            // suggestion or a geocode resolves it again.
            isSuccessAddress = false;
            if (mHandler.hasMessages(3)) {
                mHandler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            msg.obj = etAddress.getText().toString();
            mHandler.sendMessageDelayed(msg, 200);
        }
    };

    /**
     * Fetches saved senders or receivers with status "0" whose name matches, and passes the result
     * to initNamePopWindow. An empty name requests page size 5 and a non-empty name 999.
     */
    private void getAddresserList(String name) {
        if (StringUtils.isEmpty(name)) {
            OkGo.<UserAddressModelWrap<UserAddressModel>>post(isStart ? "https://api.example/api/V1_0_6_3/addresserList" : "https://api.example/api/V1_0_6_3/consigneeList")
                    .params("status", "0")
                    .params("page", "1")
                    .params("page_size", "5")
                    .params("name", name)
                    .execute(new AesCallBack<UserAddressModelWrap<UserAddressModel>>(context, false) {

                        @Override
                        public void onSuccess(Response<UserAddressModelWrap<UserAddressModel>> response) {
                            super.onSuccess(response);
                            initNamePopWindow(response.body().getResult());
                        }


                    });
        } else {
            OkGo.<UserAddressModelWrap<UserAddressModel>>post(isStart ? "https://api.example/api/V1_0_6_3/addresserList" : "https://api.example/api/V1_0_6_3/consigneeList")
                    .params("status", "0")
                    .params("page", "1")
                    .params("page_size", "999")
                    .params("name", name)
                    .execute(new AesCallBack<UserAddressModelWrap<UserAddressModel>>(context, false) {

                        @Override
                        public void onSuccess(Response<UserAddressModelWrap<UserAddressModel>> response) {
                            super.onSuccess(response);
                            initNamePopWindow(response.body().getResult());
                        }


                    });
        }

    }


    /**
     * An empty query passes an empty list, which closes the popup. Otherwise up to addressSize
     * repository matches are fetched. A full page is shown as it is, and a shorter one is topped
     * up by POI search; for example, 7 matches leave 13 slots for POI results.
     */
    private void getAddressList(String address) {
        if (StringUtils.isEmpty(address)) {
            initAddressPopWindow(new ArrayList<UserAddressModel>());
        } else {
            OkGo.<UserAddressModelWrap<UserAddressModel>>post("https://api.example/api/V1_0_6_3/LoginPublicApi/addressRepository")
                    .params("page", "1")
                    .params("page_size", addressSize)
                    .params("address", address)
                    .execute(new AesCallBack<UserAddressModelWrap<UserAddressModel>>(context, false) {

                        @Override
                        public void onSuccess(Response<UserAddressModelWrap<UserAddressModel>> response) {
                            super.onSuccess(response);
                            if (response.body().getResult().size() == addressSize) {
                                initAddressPopWindow(response.body().getResult());
                            } else {
                                initAmapAddress(address, response.body().getResult());
                            }

                        }
                    });
        }
    }

    /**
     * Page size shared by the repository query and the POI top-up.
     */
    int addressSize = 20;

    /**
     * Runs a POI keyword search limited to a fixed city, with page size addressSize minus the
     * repository count. The hits are appended after the repository matches.
     */
    private void initAmapAddress(String addressAddress, List<UserAddressModel> dizhikuList) {
        PoiSearch.Query query = new PoiSearch.Query(addressAddress, "", "廊坊");
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，
        //第三个参数表示POI搜索区域
        query.setPageSize(addressSize - dizhikuList.size());// 设置每页最多返回多少条poiitem
        // Only the first page is requested, so at most the remaining slot count of POIs is added.
        query.setPageNum(1);//设置查询页码

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {


            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                List<UserAddressModel> dizhikuList_ = new ArrayList<>();
                dizhikuList_.addAll(dizhikuList);
                // For any other result code only the repository matches are shown. Each POI
                // becomes a model with area "province,city,district" and an address built from
                // province, city, district, snippet, a space and title. Its coordinates are stored
                // as strings and its POI flag is set.
                if (i == 1000) {
                    for (int index = 0; index < poiResult.getPois().size(); index++) { // 解析高德地图搜索结果
                        PoiItem poi = poiResult.getPois().get(index);
                        UserAddressModel newData = new UserAddressModel();
                        newData.setArea(poi.getProvinceName() + "," + poi.getCityName() + "," + poi.getAdName());
                        newData.setAddress(poi.getProvinceName() + poi.getCityName() + poi.getAdName() + poi.getSnippet() + " " + poi.getTitle());
                        newData.setLng(poi.getLatLonPoint().getLongitude() + "");
                        newData.setLat(poi.getLatLonPoint().getLatitude() + "");
                        newData.setPoi(true);
                        dizhikuList_.add(newData);
                    }

                }
                initAddressPopWindow(dizhikuList_);
            }
        });

        poiSearch.searchPOIAsyn();
    }


    /**
     * For name, mobile and address, wires a clear button that is visible only while that field has
     * focus and text. It also keeps routeInfoModel's name and mobile in step with every edit,
     * including edits made by code.
     */
    private void initEdit() {
        final EditText[] editTextView = {etName, etMobile, etAddress};
        final ImageView editClearViews[] = {(ImageView) findViewById(R.id.ivClear1), (ImageView) findViewById(R.id.ivClear2), (ImageView) findViewById(R.id.ivClear3)};

        for (int index = 0; index < editTextView.length; index++) {
            final EditText editText = editTextView[index];
            editClearViews[index].setVisibility(View.INVISIBLE);
            editClearViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });

            final int finalIndex = index;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        editClearViews[finalIndex].setVisibility(View.INVISIBLE);
                    } else {
                        View view1 = getWindow().getCurrentFocus();
                        if (view1 instanceof EditText && view1 == editText) {
                            editClearViews[finalIndex].setVisibility(View.VISIBLE);
                        } else {
                            editClearViews[finalIndex].setVisibility(View.INVISIBLE);
                        }
                    }

                    // The address is not copied here; it only reaches routeInfoModel through a
                    // suggestion, a geocode result or next.
                    if (editText == etMobile) {
                        routeInfoModel.setMobile(etMobile.getText().toString());
                    } else if (editText == etName) {
                        routeInfoModel.setName(etName.getText().toString());
                    }
                }
            });

            // A click on a field that already has focus causes no focus change, so the focus
            // listener is called directly to show the suggestions again.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.hasFocus()) {
                        editText.getOnFocusChangeListener().onFocusChange(editText, true);
                    }
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 此处为得到焦点时的处理内容
                        if (editText.getText().length() != 0) {
                            editClearViews[finalIndex].setVisibility(View.VISIBLE);
                        } else {
                            editClearViews[finalIndex].setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // 此处为失去焦点时的处理内容
                        editClearViews[finalIndex].setVisibility(View.INVISIBLE);
                    }

                    // Gaining focus shows name suggestions or mobile history after only 20 ms. It
                    // uses the same message codes as typing, so any pending typed search is
                    // replaced.
                    if (editText == etName) {
                        if (hasFocus) {
                            if (mHandler.hasMessages(2)) {
                                mHandler.removeMessages(2);
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = editText.getText().toString();
                            mHandler.sendMessageDelayed(msg, 20);
                        }
                    }

                    if (editText == etMobile) {
                        if (hasFocus) {
                            if (mHandler.hasMessages(4)) {
                                mHandler.removeMessages(4);
                            }
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = editText.getText().toString();
                            mHandler.sendMessageDelayed(msg, 20);
                        }
                    }
                }
            });
        }


    }

    /**
     * Hides the compass, zoom and scale controls, applies the custom style and wires the touch,
     * camera and location listeners. Every finished camera move posts message 1, so the address
     * follows the point under the pin.
     */
    private void initMapView() {
        UiSettings mUiSettings;//定义一个UiSettings对象
        mUiSettings = mMapView.getMap().getUiSettings();//实例化UiSettings类对象
        mUiSettings.setCompassEnabled(false);//罗盘
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        Utils.setGaodeMapCustomFile(mMapView, context);
        mMapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A touch means the user is moving the map, so the address should come from the
                // geocoder and not from the stored text.
                isFromPoi = false;
            }
        });
        // 移动地图的监听
        mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Any camera movement closes the keyboard, so it does not stay open while the map
                // is dragged.
                View view1 = getWindow().getCurrentFocus();
                if (view1 != null && StringUtils.isSoftShowing(ChooseAddressActivity.this.getActivity())) {
                    Utils.closeInputMethod(ChooseAddressActivity.this.context, view1);
                    view1.clearFocus();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the final position is geocoded; the 20 ms debounce collapses quick
                // successive moves into one query.
                LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = point;
                mHandler.sendMessageDelayed(msg, 20);
            }
        });


        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(listener);
        // Requests a single location, at most once per 3000 ms. The result becomes currentLatLng,
        // is stored in MyApplication and centres the map at zoom 17, which then triggers reverse
        // geocoding.
        myLocation.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                isFromPoi = false;
                onProgressStart();
                GaoDeLocationUtils.requestLocationJustOne(context, new GaoDeLocationUtils.MyAMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {

                        onProgressEnd();
                        LogUtils.e("location" + location.getAddress() + "," + location.getAdCode() + "," + location.getLatitude() + "," + location.getLongitude());

                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                        currentLatLng = latLng;
                        com.amap.api.maps.model.LatLng lng = new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude());
                        MyApplication.setLocation(location);
                        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 17), 200, null);
                    }
                });
            }
        });


        // After 10 ms, once the flag view has its screen position, the map's centre point is moved
        // there. Camera targets and geocoded points then match where the flag sits.
        View flag = findViewById(R.id.flag);
        flag.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                flag.getLocationOnScreen(loc);
                mMapView.getMap().setPointToCenter(loc[0], loc[1]);
            }
        }, 10);

    }

    /**
     * Set after the first wait-complete search result, so the automatic pick happens only once.
     */
    private boolean isDraged = false;
    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // 地理编码查询回调
        }

        // Acts only on code 1000. The queried point becomes currentLatLng. The address text is the
        // stored one when isFromPoi is set, otherwise the formatted address. Adcode and area are
        // copied into routeInfoModel before the area check.
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == 1000) {
                LogUtils.e("onRegeocodeSearched" + (new Gson().toJson(result.getRegeocodeAddress().getPois())));
                currentLatLng = new LatLng(result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeQuery().getPoint().getLongitude());
                if (isFromPoi) {
                    setTextAddress(routeInfoModel.getAddress());
                } else {
                    String name = result.getRegeocodeAddress().getFormatAddress();
                    setTextAddress(name);
                }
                routeInfoModel.setAdcode(result.getRegeocodeAddress().getAdCode());
                routeInfoModel.setArea(result.getRegeocodeAddress().getProvince() + "," + result.getRegeocodeAddress().getCity() + "," + result.getRegeocodeAddress().getDistrict());

                // Rejects the point when the adcode or formatted address is empty, the country is
                // not "中国" (China), or the adcode is "100000". A rejection clears the address,
                // labels the area as unsupported and blocks saving.
                if (StringUtils.isEmpty(result.getRegeocodeAddress().getAdCode())
                        || !result.getRegeocodeAddress().getCountry().equals("中国")
                        || result.getRegeocodeAddress().getAdCode().equals("100000")
                        || StringUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
                    setTextAddress("");
                    tvMapAddressName.setText("当前区域不支持");
                    ToastUtils.showShort(context, "暂不支持该区域");
                    isSuccessAddress = false;
                } else {
                    isSuccessAddress = true;
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs its own lifecycle calls. This call reads mMapView after
        // super.onCreate, so the view must be bound by then.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mMapView) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Passes destruction on to the map, unregisters from EventBus and unsubscribes the static
     * subscriber, so a closed screen no longer delivers results.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mMapView) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);

        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }

    }
}
