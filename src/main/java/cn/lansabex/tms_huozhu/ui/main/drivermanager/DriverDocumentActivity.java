/*
 * Shows a driver's qualification certificate record and lets the user fill it in, verify it and
 * submit it. getData loads the driver's details into the shared Model. setUi then picks a title,
 * the confirm button's visibility and a list of RecyclerView rows by road_transport_status, and
 * the rows from buildNum and buildPic write edits and uploaded picture URLs back into that Model.
 * The confirm button validates the Model and checks the name and number with
 * TmsApiFactory.sinoivo. It then submits directly, submits once text recognition on the picture
 * finds the number, or asks the user before sending the record to manual review. Each successful
 * submission reloads the details and pushes the server result into the Model's container, whose
 * observable start hands back to the caller.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.BigPicActivity;
import cn.lansabex.tms_huozhu.model.DiscernWordModel;
import cn.lansabex.tms_huozhu.model.DriverDetailsBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.ChoosePicActivity;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.EditInputFactory;
import cn.lansabex.tms_huozhu.view.FocusTextWatcher;

import com.bumptech.glide.Glide;

import easier.recycler.MultiTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Activity with no presenter; all state lives in mModel, so row holders and network callbacks
 * share one copy of the number, picture URL, name and status.
 */
public class DriverDocumentActivity extends BaseActivity<BasePresenter<?>> {
    private RecyclerView mRecycler;
    /**
     * Holds the form state; bound to this activity in onCreate, then read and written by every row
     * holder and callback.
     */
    private Model mModel;
    /**
     * Driver id from the "id" extra, passed to driverDetails and addCertificate.
     */
    private String mId;
    private TextView mConfirm;
    /**
     * Set from the sinoivo result before submitting; the success path sends it as the verify
     * argument of addCertificate.
     */
    private String mVerify;
    /**
     * 1 when the automatic sinoivo check run in setUi for status 0 succeeded, 0 otherwise; confirm
     * lets a status-0 record through without a picture only when this is 1.
     */
    private int status0_checked =0;

    /**
     * @param mid 司机id
     */
    public static Observable<?> start(Context context, String mid) {
        // The Model is fetched before the activity exists so the caller gets the container's
        // observable at once; the activity later emits addCertificate results through
        // mModel.mContainer.
        Model model = LifecycleModel.getInstance(Model.class);
        Intent starter = new Intent(context, DriverDocumentActivity.class);
        starter.putExtra("id", mid);
        context.startActivity(starter);
        // The caller subscribes to this to learn when a certificate was submitted.
        return model.mContainer.getObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding the Model to this activity must happen before initViewAction, since every click
        // and bind handler dereferences mModel.
        mModel = LifecycleModel.getInstance(Model.class, this);
        // start always supplies this extra.
        mId = getIntent().getStringExtra("id");
        initView();
        initViewAction();
    }

    @Override
    public int getResId() {
        return R.layout.activity_driver_document;
    }

    @Override
    public void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mConfirm = (TextView) findViewById(R.id.confirm);
    }

    @Override
    public BasePresenter<?> initPresenter() {
        // No presenter is used; network calls go straight through TmsApiFactory.
        return null;
    }

    private void initViewAction() {
        getCenter_txt().setText("从业资格证");
        showTitleDivider();
        getCenter_txt().requestFocus();
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Posting defers the first load to the recycler's message queue, so it runs after onCreate
        // has returned and the layout manager is set.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        // Validation runs in order (length, format, then picture requirement by status); the first
        // failure shows a toast and returns before any request.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be 2 to 20 characters: "A" (1 char) or a 21-character string is
                // rejected. This also guarantees the number is non-empty before it is matched
                // against recognised text below.
                if (mModel.road_transport_no.length() < 2 || mModel.road_transport_no.length() > 20) {
                    ToastUtils.showShort(v.getContext(), "从业资格证格式不正确");
                    return;
                }
                // A number of valid length must still pass CommonView.isValidIdCard, or the same
                // format message is shown.
                if (!CommonView.isValidIdCard(mModel.road_transport_no)) {
                    ToastUtils.showShort(v.getContext(), "从业资格证格式不正确");
                    return;
                }
                // A rejected record (status 3) can only be resubmitted with a picture.
                if (mModel.road_transport_status == 3 && TextUtils.isEmpty(mModel.road_transport_pic)) {
                    ToastUtils.showShort(v.getContext(), "请上传从业资格证");
                    return;
                }
                // For status 0 a picture is required unless the check in setUi passed; e.g. status
                // 0, status0_checked 1 and an empty picture go on to verification.
                if (mModel.road_transport_status == 0 && status0_checked == 0&& TextUtils.isEmpty(mModel.road_transport_pic)) {
                    ToastUtils.showShort(v.getContext(), "请上传从业资格证");
                    return;
                }
                // Each request brackets itself with onProgressStart and an onProgressEnd in both
                // onCompleted and onError; the nested requests below start their own progress
                // before the outer one completes.
                onProgressStart();
                //检测司机与从业资格证一致性
                TmsApiFactory.sinoivo(getContext(), mModel.name, mModel.road_transport_no).subscribe(new Observer<Object>() {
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
                        // Only a Boolean result is acted on; any other value leaves the screen
                        // unchanged and just ends progress on completion.
                        if (o instanceof Boolean) {
                            mVerify = "";
                            if ((Boolean) o) {
                                //认证成功
                                mVerify = "1";
                                onProgressStart();//调用接口
                                // Verify "1" marks a passed sinoivo check; the picture may be
                                // empty here.
                                TmsApiFactory.addCertificate(getContext(), mId, mVerify, mModel.road_transport_no, mModel.road_transport_pic)
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onCompleted() {
                                                onProgressEnd();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                onProgressEnd();
                                            }

                                            @Override
                                            public void onNext(Object _o) {
                                                // After a verified submission the screen shows a
                                                // toast, reloads the details and notifies the caller
                                                // via the container, then closes after 1000 ms so
                                                // the toast and refreshed view are briefly visible.
                                                ToastUtils.showShort(v.getContext(), "从业信息认证成功");
                                                getData();
                                                mModel.mContainer.getSubscriber().onNext(_o);
                                                v.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                }, 1000);
                                            }
                                        });
                            } else {
                                //认证失败
                                mVerify = "0";
                                // Without a verified match the picture becomes the fallback proof,
                                // so an empty picture stops here with a prompt.
                                if (TextUtils.isEmpty(mModel.road_transport_pic)) {
                                    ToastUtils.showShort(getContext(), "请上传从业资格证");
                                } else {
                                    onProgressStart();//调用接口
                                    // The picture URL is sent for text recognition, and the result
                                    // is reduced to whether any recognised block contains the
                                    // typed number.
                                    TmsApiFactory.discernNetPic(getContext(), mModel.road_transport_pic)
                                            .map(new Func1<DiscernWordModel, Boolean>() {
                                                @Override
                                                public Boolean call(DiscernWordModel discernWordModel) {
                                                    // Example: number ABC123 with blocks "" and "No.
                                                    // ABC123" gives true on the second block; empty
                                                    // blocks are skipped, and if no block contains the
                                                    // number the result is false.
                                                    for (DiscernWordModel.Block e : discernWordModel.words_block_list) {
                                                        if (!TextUtils.isEmpty(e.words) && e.words.contains(mModel.road_transport_no)) {
                                                            return true;
                                                        }
                                                    }
                                                    return false;
                                                }
                                            })
                                            .subscribe(new Observer<Boolean>() {
                                                @Override
                                                public void onCompleted() {
                                                    onProgressEnd();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    onProgressEnd();
                                                }

                                                @Override
                                                public void onNext(Boolean b) {
                                                    // A match submits without asking, with verify "0";
                                                    // unlike the sinoivo success path there is no toast
                                                    // and the activity stays open.
                                                    if (b) {
                                                        //自动通过
                                                        onProgressStart();
                                                        TmsApiFactory.addCertificate(getContext(), mId, "0", mModel.road_transport_no, mModel.road_transport_pic)
                                                                .subscribe(new Observer<Object>() {
                                                                    @Override
                                                                    public void onCompleted() {
                                                                        onProgressEnd();
                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {
                                                                        onProgressEnd();
                                                                    }

                                                                    @Override
                                                                    public void onNext(Object _o) {
                                                                        getData();
                                                                        mModel.mContainer.getSubscriber().onNext(_o);
                                                                    }
                                                                });
                                                    } else {
                                                        //提醒弹窗
                                                        DiaUtils.showDia(getContext(), "温馨提示", "输入的从业资格证号与识别的证号不一致，请仔细核对，若无问题可提交人工审核",
                                                                "重新上传", "提交人工审核", new DiaUtils.CallBack() {
                                                                    // The ok callback sends the same request as an
                                                                    // automatic match, so the record is submitted with
                                                                    // the mismatching number and picture; cancel leaves
                                                                    // everything as it is so the user can edit or
                                                                    // re-upload.
                                                                    @Override
                                                                    public void ok() {
                                                                        onProgressStart();
                                                                        TmsApiFactory.addCertificate(getContext(), mId, "0", mModel.road_transport_no, mModel.road_transport_pic)
                                                                                .subscribe(new Observer<Object>() {
                                                                                    @Override
                                                                                    public void onCompleted() {
                                                                                        onProgressEnd();
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(Throwable e) {
                                                                                        onProgressEnd();
                                                                                    }

                                                                                    @Override
                                                                                    public void onNext(Object _o) {
                                                                                        getData();
                                                                                        mModel.mContainer.getSubscriber().onNext(_o);
                                                                                    }
                                                                                });
                                                                    }

                                                                    @Override
                                                                    public void cancel() {
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads the driver's details into mModel and redraws via setUi; called on first display and
     * after every successful submission.
     */
    private void getData() {
        onProgressStart();
        // Progress ends in both onCompleted and onError, so a failed load leaves the previous rows
        // in place.
        TmsApiFactory.driverDetails(getContext(), mId).subscribe(new Observer<DriverDetailsBean>() {
            @Override
            public void onCompleted() {
                onProgressEnd();
            }

            @Override
            public void onError(Throwable e) {
                onProgressEnd();
            }

            @Override
            public void onNext(DriverDetailsBean bean) {
                mModel.road_transport_status = bean.road_transport_status;
                // card_no refills the number field, so any unsaved typing is overwritten on
                // reload.
                mModel.road_transport_no = bean.card_no;
                mModel.road_transport_pic = bean.road_transport_qualification_certificate_pic;
                mModel.name = bean.name;
                // The reject reason is copied only for status 3, the only state whose rows show
                // it; for other statuses reason keeps whatever it held before.
                if (bean.road_transport_status == 3) {
                    mModel.reason = bean.road_transport_auth_reject_reason;
                }
                setUi();
            }
        });
    }

    /**
     * Chooses the title, confirm visibility and rows by status; statuses other than 0 to 3 change
     * nothing, leaving the previous title and rows.
     */
    private void setUi() {
        if (mModel.road_transport_status == 0) {
            //未完善从业资格证
            getCenter_txt().setText("完善从业资格证（待完善）");
            mConfirm.setVisibility(View.VISIBLE);
            // The number-only row shows first while the sinoivo check runs, then is replaced by a
            // list that adds an editable picture row.
            mRecycler.setAdapter(new MultiTypeAdapter(convert0_0()));
            //检测司机与从业资格证一致性
            onProgressStart();
            // Runs the same name and number check as the confirm button; its result decides
            // whether the picture row carries the required star and whether confirm needs a
            // picture.
            TmsApiFactory.sinoivo(getContext(), mModel.name, mModel.road_transport_no).subscribe(new Observer<Object>() {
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
                    if (o instanceof Boolean) {
                        if ((Boolean) o) {
                            //认证成功
                            mRecycler.setAdapter(new MultiTypeAdapter(convert0_2()));
                            // Success: the picture row has no star (convert0_2), and confirm no
                            // longer requires a picture.
                            status0_checked = 1;
                        } else {
                            //认证失败
                            status0_checked=0;
                            // Failure: the picture row is marked required (convert0_1).
                            mRecycler.setAdapter(new MultiTypeAdapter(convert0_1()));
                        }
                    }
                }
            });

        } else if (mModel.road_transport_status == 1) {
            //审核中
            getCenter_txt().setText("完善从业资格证（审核中）");
            // Records under review or approved are read-only, so the confirm button is hidden.
            mConfirm.setVisibility(View.GONE);
            mRecycler.setAdapter(new MultiTypeAdapter(convert1()));
        } else if (mModel.road_transport_status == 2) {
            //审核通过
            getCenter_txt().setText("查看从业资格证");
            mConfirm.setVisibility(View.GONE);
            mRecycler.setAdapter(new MultiTypeAdapter(convert2()));
        } else if (mModel.road_transport_status == 3) {
            //审核拒绝
            getCenter_txt().setText("完善从业资格证（审核拒绝）");
            // Rejected records keep the confirm button so they can be corrected and resubmitted.
            mConfirm.setVisibility(View.VISIBLE);
            mRecycler.setAdapter(new MultiTypeAdapter(convert3()));
        }
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert0_0() {//完善从业资格证（待完善）
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        // The two flags are enable and star: editable, and marked required.
        list.add(buildNum(true, true));
        return list;
    }
    private List<MultiTypeAdapter.TypeViewHolder> convert0_1() {//完善从业资格证（待完善）status: 0
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        list.add(buildNum(true, true));
        list.add(buildPic(true, true));
        return list;
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert0_2() {//完善从业资格证（待完善）status:1
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        list.add(buildNum(true, true));
        list.add(buildPic(true, false));
        return list;
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert2() {//查看从业资格证
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        // The approved view omits the picture row when no picture URL is stored.
        list.add(buildNum(false, false));
        if (!TextUtils.isEmpty(mModel.road_transport_pic)) {
            list.add(buildPic2(false, false));
        }
        return list;
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert1() {//完善从业资格证（审核中）
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        list.add(buildTitle());
        list.add(buildNum(false, false));
        // Unlike convert2, the picture row is added even when road_transport_pic is empty.
        list.add(buildPic2(false, false));
        return list;
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert3() {//完善从业资格证（审核拒绝）
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        // The reject reason row comes first, above editable number and picture rows.
        list.add(buildReason());
        list.add(buildNum(true, true));
        list.add(buildPic(true, true));
        return list;
    }

    private List<MultiTypeAdapter.TypeViewHolder> convert() {
        List<MultiTypeAdapter.TypeViewHolder> list = new ArrayList<>();
        // Same rows as convert0_1 and the lower part of convert3.
        list.add(buildNum(true, true));
        list.add(buildPic(true, true));
        return list;
    }

    private MultiTypeAdapter.TypeViewHolder buildTitle() {
        // Static title row for the under-review state, with no binding.
        return new MultiTypeAdapter.BaseViewHolder(R.layout.auth_status_1_title);
    }

    private MultiTypeAdapter.TypeViewHolder buildReason() {//完善从业资格证（审核拒绝）
        return new MultiTypeAdapter.BaseViewHolder(R.layout.auth_status_2_title) {
            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int where) {
                // mModel.reason is read at bind time, so a reload that changes the reason shows
                // once the list is rebound.
                super.onBind(holder, itemView, position, where);
                ((TextView) itemView.findViewById(R.id.text)).setText(mModel.reason);//拒绝原因
            }
        };
    }


    /**
     * Read-only picture row: it shows the stored picture on every bind, opens it full size on tap
     * and keeps the clear button hidden.
     */
    private MultiTypeAdapter.TypeViewHolder buildPic2(final boolean enable, final boolean star) {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_02_01) {
            private final View.OnClickListener mClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL comes from the view's tag set in onBind; the catch keeps a bad
                        // tag or a failed launch from crashing the row.
                        String url = (String) v.getTag();
                        Intent start = new Intent(getActivity(), BigPicActivity.class);
                        start.putExtra("pic", url);
                        startActivity(start);
                    } catch (Exception expevt) {
                        expevt.printStackTrace();
                    }
                }
            };

            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int where) {
                super.onBind(holder, itemView, position, where);
                ((TextView) itemView.findViewById(R.id.tagA)).setText("从业资格证");
                ImageView imageA = (ImageView) itemView.findViewById(R.id.imageA);
                // The drawable is set first so something shows until Glide replaces it with the
                // loaded picture.
                imageA.setImageResource(R.drawable.ic_logo_cyzgz_a);
                View clearA = itemView.findViewById(R.id.clearA);
                Glide.with(imageA).load(mModel.road_transport_pic).apply(CommonView.requestOptions00).into(imageA);
                imageA.setTag(mModel.road_transport_pic);
                imageA.setOnClickListener(mClick);
                if (star) {
                    itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
                clearA.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Editable picture row: an empty picture shows the placeholder and a tap uploads a new one; a
     * set picture is shown, a tap enlarges it and the clear button removes it.
     */
    private MultiTypeAdapter.TypeViewHolder buildPic(final boolean enable, final boolean star) {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_02_01) {
            private final View.OnClickListener mClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String url = (String) v.getTag();
                        Intent start = new Intent(getActivity(), BigPicActivity.class);
                        start.putExtra("pic", url);
                        startActivity(start);
                    } catch (Exception expevt) {
                        expevt.printStackTrace();
                    }
                }
            };
            private final View.OnClickListener mClearA = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing only empties the URL in mModel; rebinding through notifyChanged
                    // then switches the row back to upload mode.
                    mModel.road_transport_pic = "";//从业资格证图片
                    CommonView.notifyChanged(mRecycler);
                }
            };

            private final View.OnClickListener mClickA = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Progress starts inside flatMap, only once a file is emitted, before the
                    // upload request begins.
                    ChoosePicActivity.start(v.getContext())
                            .flatMap(new Func1<File, Observable<String>>() {
                                @Override
                                public Observable<String> call(File file) {
                                    onProgressStart();
                                    return TmsApiFactory.uploadImage(v.getContext(), file);
                                }
                            })
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the row containing v is looked up and its clear
                                    // button clicked, so any listener bound there runs; if a
                                    // picture was bound, that is mClearA, which empties the URL.
                                    View _v = getRootView(mRecycler, v);
                                    if (_v != null) {
                                        _v.findViewById(R.id.clearA).performClick();
                                    }
                                    onProgressEnd();
                                }

                                @Override
                                public void onNext(String s) {
                                    // The returned string becomes the picture URL and the list is
                                    // redrawn, so onBind switches the row to preview mode;
                                    // progress ends here because onCompleted does nothing.
                                    mModel.road_transport_pic = s;
                                    CommonView.notifyChanged(mRecycler);
                                    onProgressEnd();
                                }
                            });
                }
            };

            @Override
            public View generateView(ViewGroup parent) {
                // Enabling is applied once, when the row view is created, to the whole view group.
                View view = super.generateView(parent);
                CommonView.setEnabled((ViewGroup) view, enable);
                return view;
            }

            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int where) {
                super.onBind(holder, itemView, position, where);
                ((TextView) itemView.findViewById(R.id.tagA)).setText("从业资格证");
                ImageView imageA = (ImageView) itemView.findViewById(R.id.imageA);
                View clearA = itemView.findViewById(R.id.clearA);
                // The click target changes on each bind: upload when empty, enlarge when set.
                if (TextUtils.isEmpty(mModel.road_transport_pic)) {
                    imageA.setOnClickListener(mClickA);
                    clearA.setVisibility(View.GONE);
                    imageA.setImageResource(R.drawable.ic_logo_cyzgz_a);
                } else {
                    Glide.with(imageA).load(mModel.road_transport_pic).apply(CommonView.requestOptions00).into(imageA);
                    imageA.setTag(mModel.road_transport_pic);
                    imageA.setOnClickListener(mClick);
                    clearA.setOnClickListener(mClearA);
                    clearA.setVisibility(View.VISIBLE);
                }
                if (star) {
                    itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
                // A disabled row never shows the clear button, even with a picture.
                if (!enable) {
                    clearA.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Number input row; enable decides whether it can be edited and which text colour is used,
     * star whether the required marker shows.
     */
    private MultiTypeAdapter.TypeViewHolder buildNum(final boolean enable, final boolean star) {
        return new MultiTypeAdapter.BaseViewHolder(R.layout.common_recycler_item_01_01) {
            private final FocusTextWatcher mWatcher = new FocusTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Every edit is written straight into mModel, which the confirm handler reads;
                    // there is no separate save step.
                    mModel.road_transport_no = s.toString();
                }
            };

            @Override
            public View generateView(ViewGroup parent) {
                View view = super.generateView(parent);
                CommonView.setEnabled((ViewGroup) view, enable);
                return view;
            }

            @Override
            protected void onBind(RecyclerView.ViewHolder holder, View itemView, int position, int where) {
                super.onBind(holder, itemView, position, where);
                ((TextView) itemView.findViewById(R.id.key)).setText("从业资格证号");
                EditText value = (EditText) itemView.findViewById(R.id.value);
                value.setHint("请输入从业资格证号");
                // setText runs before the watcher is attached through FocusTextWatcher.setTo; each
                // holder object keeps its own watcher.
                value.setText(mModel.road_transport_no);
                if (enable) {
                    value.setTextColor(getResources().getColor(R.color.color00));
                } else {
                    value.setTextColor(getResources().getColor(R.color.color15));
                }
                if (star) {
                    itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
                }
                FocusTextWatcher.setTo(mWatcher, value);
                // The 20-character cap matches the upper bound checked on confirm; input is also
                // limited to digits and letters.
                EditInputFactory.setMaxLength(value, 20);
                EditInputFactory.setInputNumberAndLetter(value);
            }
        };
    }

    /**
     * Form state kept through LifecycleModel; as a nested class, its private fields are read
     * directly by the activity.
     */
    public static class Model extends LifecycleModel.ModelWithLife<DriverDocumentActivity> {
        /**
         * Link to the caller of start: its subscriber receives each submission result, and its
         * observable is what start returns.
         */
        private final ObservableContainer<Object> mContainer = new ObservableContainer<>();
        /**
         * Set only when the loaded status is 3.
         */
        public String reason;
        /**
         * Starts empty, so a confirm before any load fails the length check.
         */
        private String road_transport_no = "";//从业资格证号
        private String road_transport_pic = "";//从业资格证图片
        private String name = "";
        /**
         * 0 to complete, 1 under review, 2 approved, 3 rejected, as the labels in setUi show; it
         * is 0 before the first load.
         */
        private int road_transport_status;
    }
}
