/*
 * Screen that fetches the organization list, shows the organizations with status "0", filters them
 * by the search text and acts on the tapped one. getData posts the list request; on success it
 * rebuilds totalList, which the adapter shows, and total, which the search filter reads. When the
 * EXTRAS_FROM extra is "modify", a tap sends the order ids from the "id" extra and the chosen
 * organization to the change-organization endpoint, and the screen closes once that succeeds.
 * Otherwise a tap returns the organization as the activity result. Pull-to-refresh and load-more
 * are turned off.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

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
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.OrganModel;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseOrganizationsActivity extends BaseActivity {

    @BindView(R.id.tvCancelSearch)
    TextView tvCancelSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.etSearch)
    EditText etSearch;

    /**
     * Raw BaseQuickAdapter, created in initView over totalList.
     */
    BaseQuickAdapter adapter;

    /**
     * totalList backs the adapter. total gathers every fetched status "0" organization and is the
     * source for search. total is cleared together with totalList when the first page loads.
     */
    List<OrganModel> totalList = new ArrayList<>();
    List<OrganModel> total = new ArrayList<>();
    /**
     * Page counter for the list request; nothing in this class increases it, so it stays 1 and
     * every success takes the first-page path.
     */
    int curPage = 1;
    /**
     * Intent extra keys; EXTRAS_FROM selects what a tap does.
     */
    public static final String EXTRAS_NAME = "name";
    public static final String EXTRAS_ID = "id";
    public static final String EXTRAS_MODIFY_TYPE = "type";
    public static final String EXTRAS_FROM = "from";
    /**
     * initView overwrites this with the EXTRAS_FROM extra, which is null when the caller sent
     * none; null and any value other than "modify" act like "choose".
     */
    String from = "choose";


    @Override
    public void initView() {
        hideTitleBar();
        from = getIntent().getStringExtra(EXTRAS_FROM);
        tvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows show company_name; the click listener is set again in each convert, so a reused
        // row's listener captures the item it now shows.
        adapter = new BaseQuickAdapter<OrganModel, BaseViewHolder>(R.layout.item_organ, totalList) {
            @Override
            protected void convert(BaseViewHolder helper, OrganModel item) {
                helper.setText(R.id.carNum, item.getCompany_name());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Objects.equals accepts a null from, which falls through to the result
                        // branch below.
                        if (Objects.equals(from, "modify")) {
                            setNewOrgan(item);
                            return;
                        }
                        Intent intent = new Intent();
                        // The literal keys equal EXTRAS_ID and EXTRAS_NAME; the "item" extra needs
                        // OrganModel to be Serializable or Parcelable.
                        intent.putExtra("id", item.getId());
                        intent.putExtra("name", item.getCompany_name());
                        intent.putExtra("item", item);
                        // The caller receives the id, the name and the whole model.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        // Both gestures are off, so the list loads only from initView and from the empty view's
        // retry.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(false);

        mRecyclerView.setAdapter(adapter);
        getData();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-sensitive substring match on company_name over total; e.g. typing "Log"
                // keeps "Blue Logistics" but not "blue logistics".
                if (s.length() > 0) {
                    List<OrganModel> temp = new ArrayList<>();
                    for (int j = 0; j < total.size(); j++) {
                        OrganModel model = total.get(j);
                        if (model.getCompany_name().contains(s.toString())) {
                            temp.add(model);
                        }
                    }

                    // The adapter shows only the matches, and total is left untouched, so later
                    // edits filter the full set again.
                    adapter.setList(temp);
                } else {
                    // Empty text restores the full list by refilling totalList from total.
                    totalList.clear();
                    totalList.addAll(total);
                    adapter.setList(totalList);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Closes the keyboard; returning false lets the field's default handling of the
                // action still run.
                Utils.closeInputMethod(context, etSearch);
                return false;
            }
        });
        // Links the clearOrgan image to the search field through EditUtils.
        EditUtils.injectClearAction(etSearch, (ImageView) findViewById(R.id.clearOrgan));
    }

    private void setNewOrgan(OrganModel item) {
        // Here the "id" extra holds the order ids sent as order_ids, not an organization id.
        String orders = getIntent().getStringExtra("id");
        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/order/manageChangeOrg")
                .params("order_ids", orders)
                .params("org_id", item.getId()).execute(new AesCallBack<List<String>>(context) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                // A progress indicator covers the request; onFinish ends it on success and on
                // failure.
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                super.onSuccess(response);
                // After the change succeeds, resetPositionDetailsRefresh is called with 0, 0 and
                // the screen closes without setting a result.
                MyBaseOrderButtons.resetPositionDetailsRefresh(context, 0, 0);
                finish();
            }
        });
    }

    private void getData() {
        OkGo.<List<OrganModel>>post("https://api.example/api/V1_0_6_3/LoginPublicApi/orgList")
                .execute(new AesCallBack<List<OrganModel>>(getActivity(), false) {
                    @Override
                    public void onStart(Request<List<OrganModel>, ? extends Request> request) {
                        super.onStart(request);
                        mSmartRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSmartRefresh.finishRefresh(0);
                        onProgressEnd();
                        // The empty view is installed after every request, whether it succeeded or
                        // failed. Its retry loads the list again.
                        EmptyUtils.showEmptyDefault(getActivity(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<List<OrganModel>> response) {
                        super.onError(response);
                        // mSmartRefresh is null once the view bindings have been cleared, and then
                        // the pager is left alone.
                        if (mSmartRefresh != null) {
                            if (curPage > 1) {
                                curPage--;
                            }
                            mSmartRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<OrganModel>> response) {
                        super.onSuccess(response);
                        if (adapter != null) {
                            // With curPage 1, both lists are emptied first, so each reload
                            // replaces the rows rather than appending to them.
                            if (curPage == 1 ) {
                                totalList.clear();
                                total.clear();
                                mSmartRefresh.setNoMoreData(false);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                OrganModel item = response.body().get(i);
                                // Only status "0" organizations are kept; e.g. statuses "0", "1",
                                // "0" add two rows to each list.
                                if (item.getStatus().equals("0")) {
                                    totalList.add(item);
                                    total.add(item);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // An empty page after the first marks that there is no more data and
                            // steps curPage back to the last page that had rows.
                            if (response.body().size() == 0 && curPage != 1) {
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                curPage--;
                            }
                            mSmartRefresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.activity_choose_organizations;
    }
}
