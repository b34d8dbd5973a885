/*
 * Lets the user choose either a carrier or one of a carrier's sites from a searchable list, and
 * returns the choice as an activity result. With no organ id extra it lists carriers, narrowed to
 * one carrier_type when a type extra is given. With an id it lists the sites of the carrier that
 * has that id. getData loads the carriers into the full lists and copies them into the result
 * lists that the two adapters display. Typing in the search box refilters a full list into its
 * result list by name, and tapping a row returns the pick and finishes.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.SegmentAddressModel;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CarrierOrganizationsActivity extends BaseActivity {
    public static final String EXTRAS_ORGAN_ID = "o_id";
    public static final String EXTRAS_NAME = "name";
    public static final String EXTRAS_TYPE = "type";
    @BindView(R.id.tvCancelSearch)
    TextView tvCancelSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * orgid sets the mode for the whole screen: empty means choose a carrier, otherwise choose a
     * site of that carrier. type, when non-empty, narrows carriers to one carrier_type.
     */
    String orgid,type="";
    /**
     * Each mode keeps a full list filled by getData and a result list shown by its adapter, and
     * filtering rebuilds the result list from the full one.
     */
    List<SegmentAddressModel.CarrierBean> carrierBeanList=new ArrayList<>();
    List<SegmentAddressModel.CarrierBean> carrierBeanListResult=new ArrayList<>();
    List<SegmentAddressModel.CarrierBean.SitesBean> sitesBeanList=new ArrayList<>();
    List<SegmentAddressModel.CarrierBean.SitesBean> sitesBeanListResult=new ArrayList<>();
    /**
     * Field initialisers run in order, so the result lists above already exist here. The adapters
     * hold those same list objects, which is why every update clears and refills them in place
     * instead of assigning new lists.
     */
    BaseQuickAdapter adapterOrg = new BaseQuickAdapter<SegmentAddressModel.CarrierBean, BaseViewHolder>(R.layout.item_organ, carrierBeanListResult) {
        @Override
        protected void convert(BaseViewHolder helper, final SegmentAddressModel.CarrierBean item) {
            helper.setText(R.id.carNum, item.getName());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chosen carrier is returned together with its first site, so a carrier
                    // without sites cannot be chosen.
                    if (item.getSites().isEmpty()) {
                        ToastUtils.showShort(v.getContext(), "该承运商暂无网点");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("org", item);
                    // The result carries the carrier under "org" and its first site under "site".
                    // The site is cast to Serializable so the Intent stores it as a Serializable
                    // extra.
                    intent.putExtra("site", (Serializable) item.getSites().get(0));
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
        }
    };
    BaseQuickAdapter adapterSite = new BaseQuickAdapter<SegmentAddressModel.CarrierBean.SitesBean, BaseViewHolder>(R.layout.item_organ, sitesBeanListResult) {
        @Override
        protected void convert(BaseViewHolder helper, final SegmentAddressModel.CarrierBean.SitesBean item) {
            helper.setText(R.id.carNum, item.getName());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A site choice returns only the "site" extra, with no "org".
                    intent.putExtra("site", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    };

    @Override
    public void initView() {
        hideTitleBar();
        etSearch.setHint("请输入承运商名称进行搜索");
        orgid = getIntent().getStringExtra(EXTRAS_ORGAN_ID);
        // When the type extra is absent, getStringExtra yields null, which replaces the ""
        // default.
        try {
            type=getIntent().getStringExtra(EXTRAS_TYPE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // getData only fills lists and sets the adapter once the response arrives, so attaching
        // the search listener afterwards is fine.
        getData();
        setSearch();
        // Pull-to-refresh and load-more are both off, because the whole list comes in one request.
        // Reloading is offered only through the empty view's click handler in getData.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(false);
        tvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the keyboard's search key, closes the keyboard.
                // Returning false leaves the default handling of that action in place.
                Utils.closeInputMethod(context, etSearch);
                return false;
            }
        });
        EditUtils.injectClearAction(etSearch, (ImageView) findViewById(R.id.clearOrgan));

    }

    private void setSearch(){
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same orgid test as getData, so the search acts on the list the recycler
                // view is showing.
                if (StringUtils.isEmpty(orgid)){
                    filterOrg(s.toString());
                }else{
                    filterSite(s.toString());
                }
            }
        });
    }

    /**
     * Keeps carriers whose name contains the keyword and, when type is set, whose carrier_type
     * equals it. An empty keyword matches every name, so clearing the box restores the full list.
     * Matching is case-sensitive: "Fast" keeps "Fast Cargo" but not "fast cargo".
     */
    private void filterOrg(final String keyword){
        Observable.from(carrierBeanList)
                .filter(new Func1<SegmentAddressModel.CarrierBean, Boolean>() {
                    @Override
                    public Boolean call(SegmentAddressModel.CarrierBean item) {
                        if (StringUtils.isEmpty(type)) {
                            return item.getName().contains(keyword);
                        }else{
                            return item.getName().contains(keyword) && item.getCarrier_type().equals(type);
                        }
                    }
                })
                .toList().subscribe(new Action1<List<SegmentAddressModel.CarrierBean>>() {
            @Override
            public void call(List<SegmentAddressModel.CarrierBean> carrierBeans) {
                carrierBeanListResult.clear();
                carrierBeanListResult.addAll(carrierBeans);
                adapterOrg.notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies the same name match as filterOrg to the chosen carrier's sites. No type test applies
     * to sites.
     */
    private void filterSite(final String keyword){
        Observable.from(sitesBeanList)
                .filter(new Func1<SegmentAddressModel.CarrierBean.SitesBean, Boolean>() {
                    @Override
                    public Boolean call(SegmentAddressModel.CarrierBean.SitesBean item) {
                        return item.getName().contains(keyword);
                    }
                })
                .toList().subscribe(new Action1<List<SegmentAddressModel.CarrierBean.SitesBean>>() {
            @Override
            public void call(List<SegmentAddressModel.CarrierBean.SitesBean> result) {
                sitesBeanListResult.clear();
                sitesBeanListResult.addAll(result);
                adapterSite.notifyDataSetChanged();
            }
        });
    }


    /**
     * Loads every carrier with its sites. Each successful call replaces what is already held.
     */
    private void getData() {
        // The request sends no parameters, so the whole carrier list comes back and narrowing by
        // type or orgid happens here on the device.
        OkGo.<SegmentAddressModel>post("https://tapp.shipper-api.example/api/V1_0_6_3/LoginPublicApi/getAddress")
                .execute(new AesCallBack<SegmentAddressModel>(context,false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure. The empty view goes on the adapter
                        // for the current mode, and clicking it retries by calling getData again.
                        EmptyUtils.showEmptyDefault(getActivity(), StringUtils.isEmpty(orgid) ? adapterOrg : adapterSite, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<SegmentAddressModel> response) {
                        super.onSuccess(response);
                        // The result lists are refilled with the full data as well, so search text
                        // typed before the response arrives is not applied until the text changes
                        // again.
                        carrierBeanList.clear();
                        carrierBeanListResult.clear();
                        sitesBeanList.clear();
                        sitesBeanListResult.clear();
                        if (StringUtils.isEmpty(orgid)) {
                            if (!StringUtils.isEmpty(type)){
                                // Keeps only carriers whose carrier_type equals type, adding each
                                // one to both the full list and the shown list.
                                for (int i = 0; i < response.body().getCarrier().size(); i++) {
                                    if (response.body().getCarrier().get(i).getCarrier_type().equals(type)) {
                                        carrierBeanList.add(response.body().getCarrier().get(i));
                                        carrierBeanListResult.add(response.body().getCarrier().get(i));
                                    }
                                }
                            }else{
                                carrierBeanList.addAll(response.body().getCarrier());
                                carrierBeanListResult.addAll(response.body().getCarrier());
                            }
                            // The adapter is attached only here, so the recycler view shows
                            // nothing until the first successful response.
                            mRecyclerView.setAdapter(adapterOrg);
                        } else {
                            // Every carrier whose id equals orgid adds its sites. If none matches,
                            // both site lists stay empty.
                            for (int i = 0; i < response.body().getCarrier().size(); i++) {
                                if (orgid.equals(response.body().getCarrier().get(i).getId())) {
                                    sitesBeanList.addAll(response.body().getCarrier().get(i).getSites()) ;
                                    sitesBeanListResult.addAll(response.body().getCarrier().get(i).getSites());
                                }
                            }
                            mRecyclerView.setAdapter(adapterSite);
                        }

                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_choose_organizations;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
