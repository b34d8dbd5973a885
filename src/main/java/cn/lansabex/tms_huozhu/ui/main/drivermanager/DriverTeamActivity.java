/*
 * Loads the drivers' bound motorcade (车队) for the driver id passed in the launching intent and
 * shows one of two fragments in R.id.container. If the "getBindedMotorcade" permission is missing,
 * a no-permission stub is shown and nothing is fetched. An empty or null result shows
 * AddTeamFragment, where a motorcade is picked from a searchable popup and bound. A non-empty
 * result shows DetailTeamFragment, which lists the bound motorcades with an unbind button on each
 * row. After a successful bind the fragment calls the activity's getData again, so the screen
 * switches to the detail view; after an unbind the activity finishes.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.GetBindedMotorcadeBean;
import cn.lansabex.tms_huozhu.model.GetMotorcadeInfosBean;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.FocusTextWatcherV2;

import easier.popup.view.PopupCheckFactory;
import easier.recycler.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 司机管理 => 绑定/管理车队
 */
public class DriverTeamActivity extends BaseActivity<BasePresenter<?>> {
    /**
     * The id is stored under the extra key "id", which getData reads back for every request on
     * this screen.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, DriverTeamActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public int getResId() {
        return R.layout.activity_driver_team;
    }

    @Override
    public void initView() {
    }

    /**
     * No presenter is used; every request here goes straight through TmsApiFactory and
     * AuthDataManager.
     */
    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAction();
    }

    private void initViewAction() {
        showTitleDivider();
        getCenter_txt().requestFocus();

        // Posting defers the first load to the main thread's queue, so it starts only after
        // onCreate has returned.
        getCenter_txt().post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    /**
     * Shows progress, then checks the permission. When it is denied, takeWhile ends the stream, so
     * the flatMap request never runs and onCompleted still ends the progress. AddTeamFragment
     * calls this again after a bind to reload and swap fragments.
     */
    private void getData() {
        onProgressStart();
        final String id = getIntent().getStringExtra("id");
        AuthDataManager.checkHasPermission("getBindedMotorcade")
                .takeWhile(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        if (!aBoolean) {
                            // A ViewStub inflates only once, so on a repeated getData the lookup
                            // or cast of R.id.noPermission can throw; the exception is caught and
                            // printed.
                            try {
                                ((ViewStub) findViewById(R.id.noPermission)).inflate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning false here completes the stream instead of passing false on to
                        // flatMap.
                        return aBoolean;
                    }
                }).flatMap(new Func1<Boolean, Observable<List<GetBindedMotorcadeBean>>>() {
            @Override
            public Observable<List<GetBindedMotorcadeBean>> call(Boolean aBoolean) {
                return TmsApiFactory.getBindedMotorcade(getContext(), id);
            }
        }).subscribe(new Observer<List<GetBindedMotorcadeBean>>() {
            @Override
            public void onCompleted() {
                onProgressEnd();
            }

            @Override
            public void onError(Throwable throwable) {
                // On a failed request only the progress ends; no fragment is placed in the
                // container.
                onProgressEnd();
            }

            @Override
            public void onNext(List<GetBindedMotorcadeBean> list) {
                // Example: an empty list gives the title "绑定车队" and the add form; a list of two
                // beans gives "管理车队" and a detail list with two rows.
                if (list == null || list.size() == 0) {
                    getCenter_txt().setText("绑定车队");
                    AddTeamFragment fragment = new AddTeamFragment();
                    // The id and list go into plain fields, not fragment arguments, so they exist
                    // only on this instance and must be set before the transaction commits.
                    fragment.id = id;
                    changeFragment(fragment);
                } else {
                    getCenter_txt().setText("管理车队");
                    DetailTeamFragment fragment = new DetailTeamFragment();
                    fragment.mList = list;
                    fragment.id = id;
                    changeFragment(fragment);
                }
            }
        });
    }

    /**
     * replace discards whichever fragment is in the container, which lets a reload after binding
     * swap the add form for the detail list.
     */
    private void changeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Shows the bound motorcades as a RecyclerView list, one row per bean, with an unbind button
     * whose visibility depends on the "motorcadeUnBind" permission.
     */
    public static class DetailTeamFragment extends Fragment {
        private List<GetBindedMotorcadeBean> mList;
        private String id;
        /**
         * Read inside each row's onBind, so a row shows the unbind button only if this is already
         * true when the row binds.
         */
        private boolean couldUnbind;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_detail_team, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Errors are ignored, which leaves couldUnbind false and hides every unbind button.
            AuthDataManager.checkHasPermission("motorcadeUnBind").subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    couldUnbind = aBoolean;
                }
            });
            ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(view.getContext()));
            ((RecyclerView) view).setAdapter(new MultiTypeAdapter(convert(mList)));
        }

        private List<MultiTypeAdapter.TypeViewHolder> convert(List<GetBindedMotorcadeBean> mList) {
            List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
            if (mList == null) {
                // A recreated fragment has no list; the activity reloads and replaces it.
                return list;
            }
            for (GetBindedMotorcadeBean bean : mList) {
                list.add(build(bean));
            }
            return list;
        }

        /**
         * Each row closes over its own bean, so the texts and the unbind request use that bean's
         * fields rather than looking them up by position.
         */
        private MultiTypeAdapter.TypeViewHolder build(final GetBindedMotorcadeBean bean) {
            return new MultiTypeAdapter.BaseViewHolder(R.layout.fragment_driver_team) {
                @Override
                protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int viewType) {
                    super.onBind(holder, itemView, position, viewType);
                    ((TextView) itemView.findViewById(R.id.name)).setText(bean.name);
                    ((TextView) itemView.findViewById(R.id.person)).setText(bean.captain_name);
                    ((TextView) itemView.findViewById(R.id.phone)).setText(bean.captain_mobile);
                    ((TextView) itemView.findViewById(R.id.time)).setText(bean.created);
                    View unbind = itemView.findViewById(R.id.unbind);
                    // INVISIBLE keeps the button's space in the row layout, and the listener is
                    // removed so a hidden button cannot start an unbind.
                    if (couldUnbind) {
                        unbind.setVisibility(View.VISIBLE);
                        unbind.setOnClickListener(mClick);
                    } else {
                        unbind.setVisibility(View.INVISIBLE);
                        unbind.setOnClickListener(null);
                    }
                }

                // Created once per holder object; onBind attaches it only when unbinding is
                // allowed.
                private final View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Asks for confirmation; only "确定" (ok) sends the request with the driver
                        // id and this row's motorcade id.
                        DiaUtils.showDia(v.getContext(), "温馨提示", "是否解绑此车队", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                // Failures are ignored: no message is shown and the screen stays
                                // as it is.
                                TmsApiFactory.motorcadeUnBind(v.getContext(), id, bean.id).subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        ToastUtils.showShort(getContext(), "解绑成功");
                                        // Waits 1000 ms so the toast can be seen, then finishes
                                        // the activity; getActivity is checked because the
                                        // fragment may have been detached during the delay.
                                        v.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FragmentActivity activity = getActivity();
                                                if (activity != null) {
                                                    activity.finish();
                                                }
                                            }
                                        }, 1000);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                };
            };
        }
    }

    /**
     * Lets the user search the motorcades, pick one and bind it to the driver. The form is built
     * only when both required permissions are granted.
     */
    public static class AddTeamFragment extends Fragment {
        private View mClick;
        private EditText mSearch;
        private TextView mKey;
        private TextView mStar;
        private TextView mConfirm;
        private String id;
        /**
         * The chosen motorcade; null means nothing is chosen, and the confirm button refuses to
         * bind while it is null.
         */
        private PopupCheckFactory.Item mCheck;
        /**
         * Filled in place by getData and read by SearchInputManager for filtering, so the popup
         * always sees the latest list through this one reference.
         */
        private List<PopupCheckFactory.Item> mItems = new ArrayList<>();
        private boolean couldBind = false;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_add_team, container, false);
        }

        @Override
        public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initView(view);
            // Both flags must be true. For example, [true, false] leaves couldBind false and shows
            // the no-permission stub. An empty list leaves it true, because the loop never runs.
            AuthDataManager.checkHasPermission(new String[]{"getMotorcadeInfos", "motorcadeBind"})
                    .subscribe(new Observer<List<Boolean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<Boolean> list) {
                            couldBind = true;
                            for (Boolean l : list) {
                                if (!l) {
                                    couldBind = false;
                                    break;
                                }
                            }
                            if (couldBind) {
                                createBindUi(view);
                            } else {
                                // The stub inflates only once, so a second inflate attempt throws;
                                // the exception is caught and printed.
                                try {
                                    ((ViewStub) view.findViewById(R.id.noPermission)).inflate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });
        }

        /**
         * Needs initView to have run first, since it uses mKey, mSearch and mConfirm. It wires the
         * search field, then the confirm button, then starts loading the motorcade list.
         */
        private void createBindUi(final View view) {
            mKey.setText("车队名称");
            mSearch.setHint("请选择/输入车队名称");

            FocusTextWatcherV2.setTo(new SearchInputManager(view), mSearch);

            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mCheck == null) {
                        ToastUtils.showShort(v.getContext(), "请选择或输入车队");
                    } else {
                        // Sends the driver id together with the chosen item's id, which getData
                        // filled from each bean's id.
                        TmsApiFactory.motorcadeBind(v.getContext(), id, mCheck.getId()).subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort(v.getContext(), "绑定成功");
                                // After 1000 ms it asks the hosting DriverTeamActivity to reload;
                                // a bound motorcade then replaces this form with the detail list.
                                // The instanceof check also handles a detached fragment, where
                                // getActivity is null.
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentActivity activity = getActivity();
                                        if (activity instanceof DriverTeamActivity) {
                                            ((DriverTeamActivity) activity).getData();
                                        }
                                    }
                                }, 1000);
                            }
                        });
                    }
                }
            });

            // Posted, so the list request starts after the current layout pass.
            mSearch.post(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            });
        }

        private void initView(View view) {
            mStar = view.findViewById(R.id.star);
            mKey = view.findViewById(R.id.key);
            mSearch = view.findViewById(R.id.search);
            mClick = view.findViewById(R.id.click);
            mConfirm = view.findViewById(R.id.confirm);
        }

        /**
         * Maps each bean to an unchecked Item (id, name) and replaces mItems with the result. A
         * null result keeps the old items. Progress ends on both completion and error.
         */
        private void getData() {
            CommonView.progressStart(getActivity());
            TmsApiFactory.getMotorcadeInfos(getContext()).flatMap(new Func1<List<GetMotorcadeInfosBean>, Observable<List<PopupCheckFactory.Item>>>() {
                @Override
                public Observable<List<PopupCheckFactory.Item>> call(List<GetMotorcadeInfosBean> getMotorcadeInfosBeans) {
                    List<PopupCheckFactory.Item> list = new ArrayList<>();
                    for (GetMotorcadeInfosBean bean : getMotorcadeInfosBeans) {
                        list.add(new PopupCheckFactory.Item(bean.id, bean.name, false));
                    }
                    return Observable.just(list);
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
                public void onNext(List<PopupCheckFactory.Item> team) {
                    if (team != null) {
                        mItems.clear();
                        mItems.addAll(team);
                    }
                }
            });
        }

        /**
         * Drives the search field with two popups, a list and an empty-state popup. Focus changes
         * decide what is shown: gaining focus opens a popup and blanks the text, and losing focus
         * hides the keyboard and writes the chosen name back.
         */
        private class SearchInputManager extends FocusTextWatcherV2 {
            private final PopupCheckFactory mPopup;
            private PopupCheckFactory.PopupCheckEmpty mEmpty;
            private final View mClear;
            private final View mLogo;

            /**
             * Built in createBindUi after initView, so mSearch is already set when the popups are
             * created.
             */
            public SearchInputManager(View view) {
                mPopup = new PopupCheckFactory(view.getContext()) {
                    @Override
                    protected void onItemChecked(PopupCheckFactory.Item item) {
                        super.onItemChecked(item);
                        // An item with an empty id clears the choice instead of being selected.
                        if (TextUtils.isEmpty(item.getId())) {
                            mCheck = null;
                        } else {
                            mCheck = item;
                        }
                        // When the field has no focus, no focus change will follow to update it,
                        // so the chosen name is written here directly.
                        if (!mSearch.hasFocus()) {
                            mSearch.setText(mCheck.getValue());
                        }
                        // Moving focus to the logo fires onFocusChange(false), which hides the
                        // keyboard and restores the text from mCheck.
                        mSearch.clearFocus();
                        mLogo.requestFocus();
                    }

                    @Override
                    public void showAsDropDown(View anchor) {
                        // Routes the single-argument call to the three-argument overload, placing
                        // the popup 15 px below the anchor.
                        this.showAsDropDown(anchor, 0, 15);
                    }
                };
                // Shown when there is nothing to choose from; picking its entry clears the choice
                // and drops focus the same way as a normal pick.
                mEmpty = new PopupCheckFactory.PopupCheckEmpty(mSearch.getContext()) {
                    @Override
                    protected void onItemChecked(PopupCheckFactory.Item item) {
                        super.onItemChecked(item);
                        mCheck = null;
                        mSearch.clearFocus();
                        mLogo.requestFocus();
                    }
                };
                mClear = view.findViewById(R.id.clear);
                mLogo = view.findViewById(R.id.logo);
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
             * Clearing the choice and then dropping focus makes onFocusChange empty the text and
             * reset the hint.
             */
            private void clear() {
                mCheck = null;
                mSearch.clearFocus();
                mLogo.requestFocus();
            }

            /**
             * Example: with "A队" chosen, gaining focus sets the text to "" and the hint to "A队" so
             * the user can type a new filter; losing focus sets the text back to "A队". With
             * nothing chosen, both cases leave the text empty with the default hint.
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                if (!hasFocus) {
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (mCheck == null) {
                        mSearch.setText("");
                        mSearch.setHint("请选择/输入车队名称");
                    } else {
                        mSearch.setText(mCheck.getValue());
                        mSearch.setHint("请选择/输入车队名称");
                    }
                } else {
                    // An empty list opens the empty-state popup instead of an empty list popup.
                    if (mItems.size() == 0) {
                        showEmpty();
                    } else {
                        showList(mItems);
                    }
                    if (mCheck == null) {
                        mSearch.setText("");
                        mSearch.setHint("请选择/输入车队名称");
                    } else {
                        mSearch.setText("");
                        mSearch.setHint(mCheck.getValue());
                    }
                }
            }

            /**
             * Filters only when the inherited mHasFocus flag is set. The typed key is upper-cased
             * and matched case-sensitively as a substring: typing "ab" searches "AB", which
             * matches "XAB" but not "xab". No match opens the empty-state popup.
             */
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (mHasFocus) {
                    String key = s.toString().toUpperCase();
                    List<PopupCheckFactory.Item> filterItems = new ArrayList<>();
                    for (PopupCheckFactory.Item item : mItems) {
                        if (item.getValue().contains(key))
                            filterItems.add(item);
                    }
                    if (filterItems.size() == 0) {
                        showEmpty();
                    } else {
                        showList(filterItems);
                    }
                }
            }

            /**
             * Each show method dismisses the other popup first, so at most one of the two is
             * visible at a time.
             */
            private void showEmpty() {
                mPopup.dismiss();
                mEmpty.showAsDropDown(mSearch);
            }

            private void showList(List<PopupCheckFactory.Item> filterItems) {
                mEmpty.dismiss();
                mPopup.showAsDropDown(mSearch, filterItems);
            }

            /**
             * The clear button appears only while the field has focus and there is either typed
             * text or a chosen item; otherwise it is GONE.
             */
            @Override
            protected void onFocusOrTextChanged(EditText editText, CharSequence s, boolean hasFocus) {
                super.onFocusOrTextChanged(editText, s, hasFocus);
                if (hasFocus && s.length() > 0) {
                    mClear.setVisibility(View.VISIBLE);
                } else if (hasFocus && mCheck != null) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.GONE);
                }
            }
        }
    }
}
