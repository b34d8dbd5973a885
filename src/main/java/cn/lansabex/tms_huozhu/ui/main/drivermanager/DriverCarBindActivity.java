/*
 * Lets the user pick one of the loaded vehicles by licence plate and bind it to the driver whose
 * id arrives in the launch intent. start() opens the screen and hands back the observable of the
 * shared Model's container. getData fills mItems once. SearchInputManager filters mItems into a
 * drop-down as the user types and stores the pick in mCheck. The confirm button sends mCheck to
 * the server, and on success pushes the response through the container and closes the screen.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.CarBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EditInputFactory;
import cn.lansabex.tms_huozhu.view.FocusTextWatcherV2;

import easier.popup.view.PopupCheckFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class DriverCarBindActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * The container is the only channel back to whoever called start(). It receives one value and
     * then completes after a successful bind.
     */
    public static class Model extends LifecycleModel.ModelWithLife<DriverCarBindActivity> {
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();
    }


    /**
     * Opens the bind screen; the returned observable emits once a vehicle has been bound.
     */
    public static Observable<?> start(Context context, String driverId) {
        // The Model is fetched without an owner here, while onCreate passes the activity to
        // getInstance for the same Model class.
        Model model = LifecycleModel.getInstance(Model.class);
        Intent intent = new Intent(context, DriverCarBindActivity.class);
        intent.putExtra("id", driverId);
        context.startActivity(intent);
        // The caller gets nothing until confirm succeeds; closing the screen without binding emits
        // nothing here.
        return model.mContainer.getObservable();
    }

    private TextView mKey;
    private EditText mSearch;
    private TextView mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Associates this activity with the Model class so the container outlives the start()
        // call.
        LifecycleModel.getInstance(Model.class, this);
        mDriverId = getIntent().getStringExtra("id");
        initViewAction();
        initView();
    }

    @Override
    public void initView() {
        mKey = findViewById(R.id.key);
        mSearch = findViewById(R.id.search);
        mConfirm = findViewById(R.id.confirm);
    }

    /**
     * Driver id from the "id" extra written by start(); sent unchanged to vehicleRelation.
     */
    private String mDriverId;
    /**
     * Current selection. It is set only by picking in the drop-down, never by typing, and is null
     * when nothing valid is chosen.
     */
    private PopupCheckFactory.Item mCheck;
    /**
     * Full vehicle list from getData. It stays empty until that request returns, and the filter
     * and the empty-state popup read from it.
     */
    private final List<PopupCheckFactory.Item> mItems = new ArrayList<>();

    private void initViewAction() {
        getCenter_txt().setText("绑定车辆");
        showTitleDivider();
        // Puts initial focus on the title rather than the search field, since focusing the search
        // field opens a drop-down.
        getCenter_txt().requestFocus();
        mKey.setText("车牌号码");
        mSearch.setHint("请选择/输入车牌号");
        EditInputFactory.setMaxLength(mSearch, 8);
        // Posts the load to the view's queue instead of running it inline during setup.
        mSearch.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        FocusTextWatcherV2.setTo(new SearchInputManager(), mSearch);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Typed text that was never picked from the list leaves mCheck null, so the toast
                // appears here.
                if (mCheck == null)
                    ToastUtils.showShort(v.getContext(), "请选择或输入车牌号");
                else {
                    onProgressStart();
                    // Sends the plate text from getValue(), not the item id, together with the
                    // driver id and the fixed flag "0". An error only hides the progress, with no
                    // message.
                    TmsApiFactory.vehicleRelation(v.getContext(), mDriverId, mCheck.getValue(), "0").subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                            onProgressEnd();
                        }

                        @Override
                        public void onError(Throwable e) {
                            onProgressEnd();
                        }

                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showShort(v.getContext(), "绑定成功");
                            // The screen closes one second later, leaving the success toast
                            // visible while it is still open.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            Model model = LifecycleModel.getInstance(Model.class);
                            // The response is passed on, then the container completes, so
                            // subscribers see exactly one value per successful bind.
                            model.mContainer.getSubscriber().onNext(o);
                            model.mContainer.getSubscriber().onCompleted();
                        }
                    });
                }
            }
        });
    }

    private void getData() {
        CommonView.progressStart(getActivity());
        // Each car becomes an unchecked item whose id is car.id and whose value is its
        // licence_plate.
        TmsApiFactory.getVehicles(getContext()).flatMap(new Func1<List<CarBean.Car>, Observable<List<PopupCheckFactory.Item>>>() {
            @Override
            public Observable<List<PopupCheckFactory.Item>> call(List<CarBean.Car> cars) {
                List<PopupCheckFactory.Item> results = new ArrayList<>();
                for (CarBean.Car car : cars)
                    results.add(new PopupCheckFactory.Item(car.id, car.licence_plate, false));
                return Observable.just(results);
            }
        }).subscribe(new Observer<List<PopupCheckFactory.Item>>() {
            @Override
            public void onCompleted() {
                CommonView.progressEnd(getActivity());
            }

            @Override
            public void onError(Throwable e) {
                CommonView.progressEnd(getActivity());
            }

            @Override
            public void onNext(List<PopupCheckFactory.Item> items) {
                // A null list keeps the previous items; a non-null list replaces them entirely. An
                // error also leaves mItems unchanged.
                if (items != null) {
                    mItems.clear();
                    mItems.addAll(items);
                }
            }
        });
    }

    /**
     * Turns focus changes and typing on mSearch into popup display and text or hint updates, and
     * manages the clear button.
     */
    private class SearchInputManager extends FocusTextWatcherV2 {

        private final PopupCheckFactory mPopup = new PopupCheckFactory(DriverCarBindActivity.this) {
            @Override
            protected void onItemChecked(PopupCheckFactory.Item item) {
                super.onItemChecked(item);
                // An item with an empty id counts as no selection.
                if (TextUtils.isEmpty(item.getId()))
                    mCheck = null;
                else
                    mCheck = item;
                // While focused, the text is not written here; moving focus to mLogo fires
                // onFocusChange(false), which writes the chosen value and hides the keyboard.
                if (!mSearch.hasFocus())
                    mSearch.setText(mCheck == null ? "" : mCheck.getValue());
                mSearch.clearFocus();
                mLogo.requestFocus();
            }

            @Override
            public void showAsDropDown(View anchor) {
                // Every plain anchor call gets the offsets 0 and 15.
                showAsDropDown(anchor, 0, 15);
            }
        };
        private PopupCheckFactory.PopupCheckEmpty mEmpty = new PopupCheckFactory.PopupCheckEmpty(mSearch.getContext()) {
            @Override
            protected void onItemChecked(PopupCheckFactory.Item item) {
                super.onItemChecked(item);
                // Choosing from the empty-state popup always drops any selection.
                mCheck = null;
                mSearch.clearFocus();
                mLogo.requestFocus();
            }
        };
        private final View mClear = findViewById(R.id.clear);
        private final View mLogo = findViewById(R.id.logo);

        public SearchInputManager() {
            mClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clear();
                }
            });
            mLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(mItems);
                }
            });
        }

        /**
         * Same focus hand-off as a popup pick, so onFocusChange empties the field and restores the
         * default hint.
         */
        private void clear() {
            mCheck = null;
            mSearch.clearFocus();
            mLogo.requestFocus();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            // On leaving the field, the box shows the selected plate or nothing; unmatched typed
            // text is discarded.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (mCheck == null) {
                    mSearch.setText("");
                    mSearch.setHint("请选择/输入车牌号");
                } else {
                    mSearch.setText(mCheck.getValue());
                    mSearch.setHint("请选择/输入车牌号");
                }
            } else {
                // Gaining focus opens the full list, or the empty-state popup while no vehicles
                // have loaded.
                if (mItems.size() == 0)
                    showEmpty();
                else
                    showList(mItems);
                // While editing, the current selection is shown as the hint
                if (mCheck == null) {
                    mSearch.setText("");
                    mSearch.setHint("请选择/输入车牌号");
                } else {
                    // Empties the field so typing starts a fresh filter, while the hint keeps the
                    // old pick visible.
                    mSearch.setText("");
                    mSearch.setHint(mCheck.getValue());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (mHasFocus) {
                // Matching is a case-sensitive substring test on the upper-cased input. For
                // example "a12" becomes "A12" and matches a plate containing "A12". Empty text
                // matches every item.
                String text = s.toString().toUpperCase();
                List<PopupCheckFactory.Item> results = new ArrayList<>();
                for (PopupCheckFactory.Item item : mItems) {
                    if (item.getValue().contains(text))
                        results.add(item);
                }
                // With no matches the empty-state popup replaces the list, so at most one of the
                // two is shown.
                if (results.size() == 0)
                    showEmpty();
                else
                    showList(results);
            }
        }

        private void showEmpty() {
            mPopup.dismiss();
            mEmpty.showAsDropDown(mSearch);
        }

        private void showList(List<PopupCheckFactory.Item> results) {
            mEmpty.dismiss();
            mPopup.showAsDropDown(mSearch, results);
        }

        @Override
        protected void onFocusOrTextChanged(EditText editText, CharSequence sequence, boolean hasFocus) {
            super.onFocusOrTextChanged(editText, sequence, hasFocus);
            // The clear button shows only while focused and either text is present or a selection
            // exists, so it can clear a selection that only appears in the hint.
            if (hasFocus && sequence.length() > 0) mClear.setVisibility(View.VISIBLE);
            else if (hasFocus && mCheck != null) mClear.setVisibility(View.VISIBLE);
            else mClear.setVisibility(View.GONE);
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_driver_car_bind;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        // This screen has no presenter; all work is done in the activity.
        return null;
    }
}
