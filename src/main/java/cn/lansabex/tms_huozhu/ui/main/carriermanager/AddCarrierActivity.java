/*
 * Lets the user search consignors by name or phone, pick one from a drop-down and add it, then
 * reports the result to whoever opened the screen. The static start method asks LifecycleModel for
 * a Model and opens the activity, returning that model container's observable. onCreate asks for a
 * Model bound to this activity, and a successful add pushes the server reply and a completion into
 * that model's container subscriber. Typing while the field is focused, the editor action or a
 * logo tap calls search, which fills either the result popup or the empty popup. Choosing a result
 * stores it in mCheck, and the confirm button sends mCheck to the server.
 */
package cn.lansabex.tms_huozhu.ui.main.carriermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.ConsignorListBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.FocusTextWatcherV2;

import easier.popup.view.PopupCheckFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * @description: 添加委托人
 */
public class AddCarrierActivity extends BaseActivity<BasePresenter<?>>  {
    /**
     * Model whose container receives the add reply or the add error; set in onCreate before any
     * click handler can use it.
     */
    private Model mModel;
    /**
     * Last non-empty search result, kept so that regaining focus reopens the list without a new
     * request. It is replaced only when a search returns entries, so an empty result leaves the
     * previous list here.
     */
    private final List<PopupCheckFactory.Item> mItems = new ArrayList<>();
    private EditText mSearch;
    private TextView mConfirm;
    /**
     * The running search request; search unsubscribes it before starting another, so a reply for
     * older text is not delivered after a newer search has started.
     */
    private Subscription mSubscribe;
    /**
     * Consignor chosen from the popup, or null. Confirm only sends a request when it is set, and
     * focus changes show its value as field text or hint.
     */
    private CarrierItem mCheck;
    /**
     * Counter for the editor-action listener: on calls 1, 3 and 5 nothing happens, and on calls 2,
     * 4 and 6 a search runs.
     */
    private int index;
    /**
     * Watches the search field, holds the text typed while it was focused, and owns both popups.
     */
    private SearchInputManager mWatcher;

    /**
     * Returns the model container's observable, which emits the add reply once and then completes,
     * or errors if the add request fails. The caller subscribes after startActivity returns,
     * before the user can press confirm.
     */
    public static Observable<?> start(Context context) {
        Model model = LifecycleModel.getInstance(Model.class);
        context.startActivity(new Intent(context, AddCarrierActivity.class));
        return model.mContainer.getObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the Model to this activity; this must happen before initViewAction, whose confirm
        // handler reads mModel.
        this.mModel = LifecycleModel.getInstance(Model.class, this);
        initViewAction();
    }

    @Override
    public void initView() {
        mSearch = findViewById(R.id.search);
        mConfirm = findViewById(R.id.confirm);
    }

    private void initViewAction() {
        getCenter_txt().setText("添加委托人");
        showTitleDivider();
        // Focus is placed on the title at start, so the search field's focus handling runs only
        // once the user moves into it.
        getCenter_txt().requestFocus();
        ((TextView)findViewById(R.id.key)).setText("委托人名称或手机号");
        mSearch.setMaxLines(1);
        mSearch.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // the editor action fires twice per key press, so only every second call searches
        TextView.OnEditorActionListener listener = (v, actionId, event) -> {
            index++;
            if (index % 2 == 0){
                // Searches the text last captured while the field was focused, not necessarily
                // what the field shows now.
                search(mWatcher.mSearchText);
            }
            return true;
        };
        mSearch.setHint("请输入委托人名称或者手机号");
        mSearch.setOnEditorActionListener(listener);
        mWatcher = new SearchInputManager();
        FocusTextWatcherV2.setTo(mWatcher, mSearch);
        mConfirm.setOnClickListener(v -> {
            if (mCheck!=null){
                // Sends the chosen consignor's id, raw mobile and name. The phone form shown in
                // the popup is not sent.
                TmsApiFactory.consignorAdd(v.getContext(), mCheck.getId(),mCheck.mobile,mCheck.name).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed add goes to the caller's stream as an error, and the screen
                        // stays open.
                        mModel.mContainer.getSubscriber().onError(e);
                    }

                    @Override
                    public void onNext(Object t) {
                        ToastUtils.showShort(v.getContext(), "添加成功");
                        // The toast is shown, the caller is notified at once, and the activity
                        // closes one second later.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AddCarrierActivity.this.finish();
                            }
                        },1000);
                        // Emits the reply and then completes, so the caller sees a single value
                        // per successful add.
                        mModel.mContainer.getSubscriber().onNext(t);
                        mModel.mContainer.getSubscriber().onCompleted();
                    }
                });
            }else {
                ToastUtils.showShort(v.getContext(), "请输入委托人姓名或手机号");
            }
        });
    }

    /**
     * Returns for null or empty text. Example: typing "Li" cancels a request still running for "L"
     * and starts one for "Li".
     */
    private void search(CharSequence content) {
        if (TextUtils.isEmpty(content))return;
        if (mSubscribe!=null&&!mSubscribe.isUnsubscribed()){
            mSubscribe.unsubscribe();
        }
        mSubscribe = TmsApiFactory.checkConsignor(mSearch.getContext(), content.toString())
                .map(new Func1<List<ConsignorListBean.Consignor>, List<PopupCheckFactory.Item>>() {
                    @Override
                    public List<PopupCheckFactory.Item> call(List<ConsignorListBean.Consignor> consignors) {
                        List<PopupCheckFactory.Item> list = new ArrayList<>();
                        for (ConsignorListBean.Consignor c: consignors) {
                            // Each item keeps the consignor id. CarrierSearchPop treats a chosen
                            // item with an empty id as no selection.
                            CarrierItem i = new CarrierItem(c.id,"",false);
                            i.name = c.name;
                            // phone holds CommonView.getSafeMobile's form of the number and is
                            // used only for display. mobile keeps the raw value that is sent on
                            // confirm.
                            i.phone = CommonView.getSafeMobile(c.mobile);
                            i.mobile = c.mobile;
                            // Display value is the name followed by the phone in parentheses, for
                            // example name A and phone B give "A(B)". This text fills the field or
                            // hint once the item is selected.
                            i.setValue(i.name+"("+i.phone+")");
                            list.add(i);
                        }
                        return list;
                    }
                })
                .subscribe(new Observer<List<PopupCheckFactory.Item>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PopupCheckFactory.Item> items) {
                        // An empty or null result shows the empty popup and leaves mItems as it
                        // was.
                        if (items == null || items.size() == 0){
                            mWatcher.showEmpty();
                        }else {
                            mItems.clear();
                            mItems.addAll(items);
                            mWatcher.showList(items);
                        }
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_add_carrier;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    /**
     * Manages the search field. It records text typed while focused, searches on each change while
     * focused, toggles the clear button, and keeps only one of the result popup and the empty
     * popup visible.
     */
    private class SearchInputManager extends FocusTextWatcherV2 {
        /**
         * Updated by afterTextChanged only while the field has focus, so text set from
         * onFocusChange on focus loss does not replace it.
         */
        private CharSequence mSearchText;
        private final PopupCheckFactory mPopup = new CarrierSearchPop(AddCarrierActivity.this);
        private final View mClear;
        private final View mLogo;
        /**
         * Choosing this popup's entry drops the selection and moves focus to the logo. The
         * resulting focus loss then empties the field through onFocusChange.
         */
        private final PopupCheckFactory.PopupCheckEmpty mPopupEmpty = new PopupCheckFactory.PopupCheckEmpty(mSearch.getContext()){
            @Override
            protected void onItemChecked(PopupCheckFactory.Item v) {
                super.onItemChecked(v);
                mCheck = null;
                mSearch.clearFocus();
                mLogo.requestFocus();
            }

            @Override
            public void showAsDropDown(View anchor, int xOff, int yOff) {
                // The requested vertical offset is ignored and 15 is passed instead.
                super.showAsDropDown(anchor, xOff, 15);
            }
        };

        public SearchInputManager() {
            mClear = findViewById(R.id.clear);
            mLogo = findViewById(R.id.logo);
            // Clear works through focus: it drops the selection first, so the following focus loss
            // empties the field and restores the default hint.
            mClear.setOnClickListener(v -> this.clear());
            // Tapping the logo re-runs the search for the last focused input.
            mLogo.setOnClickListener(v -> search(mSearchText));
        }

        private void clear(){
            mCheck = null;
            mSearch.clearFocus();
            mLogo.requestFocus();
        }

        private void changeFocus(){
            mSearch.clearFocus();
            mLogo.requestFocus();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            if (!hasFocus){
                ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (mCheck == null){
                    mSearch.setText("");
                    mSearch.setHint("请输入委托人名称或者手机号");
                }else {
                    mSearch.setText(mCheck.getValue());
                    mSearch.setHint("请输入委托人名称或者手机号");
                }
            }else {
                if (mCheck == null){
                    mSearch.setText("");
                    mSearch.setHint("请输入委托人名称或者手机号");
                }else {
                    mSearch.setText("");
                    mSearch.setHint(mCheck.getValue());
                }
                if (mItems.size()>0){
                    showList(mItems);
                }
            }
        }

        @Override
        protected void onNextTextChanged(CharSequence s) {
            // Only changes made while the field is focused trigger a search, so text set after
            // focus has gone does not start a request.
            if (mHasFocus){
                search(mSearchText);
            }
        }

        private void showEmpty(){
            mPopupEmpty.showAsDropDown(mSearch);
            mPopup.dismiss();
        }

        private void showList(List<PopupCheckFactory.Item> items){
            mPopupEmpty.dismiss();
            mPopup.showAsDropDown(mSearch,items);
        }

        @Override
        protected void onFocusOrTextChanged(EditText mSearch, CharSequence s, boolean hasTxt) {
            super.onFocusOrTextChanged(mSearch, s, hasTxt);
            // The clear button is shown when hasTxt is set and either s is non-empty or a
            // consignor is selected. Otherwise it is hidden.
            if (hasTxt&&s.length()>0){
                mClear.setVisibility(View.VISIBLE);
            }else if (hasTxt&&mCheck!=null) {
                mClear.setVisibility(View.VISIBLE);
            }else {
                mClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (mHasFocus){
                mSearchText = s;
            }
        }
    }

    /**
     * Popup item that also carries the consignor's name, display phone and raw mobile, for row
     * binding and the add request.
     */
    private static class CarrierItem extends PopupCheckFactory.Item{
        private String name;
        private String phone;
        private String mobile;

        public CarrierItem(String id, String value, boolean check) {
            super(id, value, check);
        }
    }

    private class CarrierSearchPop extends PopupCheckFactory{

        public CarrierSearchPop(Context context) {
            super(context);
        }

        @Override
        protected void onItemChecked(Item v) {
            super.onItemChecked(v);
            if (TextUtils.isEmpty(v.getId())){
                mCheck = null;
            }else {
                mCheck = (CarrierItem) v;
            }
            if (!mSearch.hasFocus()){
                mSearch.setText(mCheck == null ? "" : mCheck.getValue());
            }
            mSearch.clearFocus();
            mConfirm.requestFocus();
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            // Each row inflates its own layout with a name and a phone text view, filled in by
            // onItemViewBind.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler_item_2, parent, false);
        }

        @Override
        protected void onItemViewBind(View view, Item data) {
            TextView name = view.findViewById(R.id.name);
            TextView phone = view.findViewById(R.id.phone);
            CarrierItem item = (CarrierItem) data;
            name.setText(item.name);
            phone.setText(item.phone);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // With no offsets given, the popup drops 15 below the anchor with no horizontal shift.
            this.showAsDropDown(anchor,0,15);
        }
    }

    /**
     * Holds the container that carries this screen's add result to the caller that opened it
     * through start.
     */
    public static class Model extends LifecycleModel.ModelWithLife<AddCarrierActivity> {
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();
    }
}
