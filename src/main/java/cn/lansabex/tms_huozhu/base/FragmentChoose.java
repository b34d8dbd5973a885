/*
 * Shows a paged, pull-to-refresh list of selectable items and, in check mode, lets the user pick
 * rows for batch actions in a bottom bar. A refresh or load-more gesture calls getListData, which
 * builds the response type from the subclass's type argument and posts to getApi with page, size,
 * cursor and filter parameters. The callback fills myOrderModels, moves the cursor and redraws the
 * adapter. Selection lives on each model's isChecked flag, and countSize turns it into the bottom
 * bar's count, ids and check-all state. Broadcasts refresh the visible page and empty the others,
 * which loadData refills when they are shown.
 */
package cn.lansabex.tms_huozhu.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.ExceptionWithNoAuthPermission;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.view.BatchOrderButtons;
import cn.lansabex.tms_huozhu.view.CheckBottomCountView;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.annotations.Expose;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Subclasses must extend this class directly with a concrete type argument, because getListData
 * reads that argument from the generic superclass at runtime.
 */
public abstract class FragmentChoose<T extends FragmentChoose.BaseCheckModel> extends BaseFragment implements BaseTabViewPagerWithChooseActivity.CheckModel {
	@BindView(R.id.bottomView)
	public CheckBottomCountView bottomView;
	@BindView(R.id.order_list_recycler)
	RecyclerView mOrderListRecycler;
	@BindView(R.id.mSwipeRefresh)
	SmartRefreshLayout mSwipeRefresh;

	/**
	 * Page position in the host pager, read from the "index" argument in initView; handleReceiver
	 * compares it with the activity's current position, and setBottomData passes it into the batch
	 * model.
	 */
	public int index=0;
	public static final int start_details=12;
	public abstract String getApi();
	public boolean isCheckModel;
	/**
	 * Picks the response shape: true, the default, parses a WrapNumModel and takes its items;
	 * false parses a bare list.
	 */
	protected boolean isWrapNum() {
		return true;
	}

	public void setFilterParams(HttpParams filterParams) {
		this.filterParams = filterParams;
	}

	/**
	 * Added to every list request after the fixed parameters; setFilterParams replaces the whole
	 * set, and the next fetch uses it.
	 */
	public HttpParams filterParams=new HttpParams();

	@Override
	protected BasePresenter initPresenter() {
		return null;
	}

	public List<T> myOrderModels=new ArrayList<T>();
	/**
	 * Built in a field initializer, so getItemId runs during construction, before a subclass's own
	 * fields are assigned; it must return a layout id that does not depend on them. myOrderModels
	 * is declared first so the adapter wraps the same list that the callbacks change.
	 */
	public BaseQuickAdapter<T, BaseViewHolder> adapter =new BaseQuickAdapter<T, BaseViewHolder>(getItemId(),myOrderModels) {
		@Override
		protected void convert(BaseViewHolder helper, T item) {
			ImageView ivCheck = helper.getView(R.id.checkbox);
			MyBaseOrderButtons orderButtons=helper.getView(R.id.orderButtons);
			// Normal binding runs first so that, in check mode, convertWithChecked can override
			// its visibility and replace its row click listener; reversing the order would leave
			// rows opening details while selectable.
			convertWithNormal(helper, item,ivCheck,orderButtons);
			if (isCheckModel) {
				convertWithChecked(helper,  item,ivCheck,orderButtons);
			}

		}
	};

	/**
	 * Hook called with the whole accumulated list after each successful page, before the adapter
	 * is notified, so changes made here show at once.
	 */
	protected void setUpData(List<T> myOrderModels) {

	}


	public abstract int getItemId();


	protected void convertWithNormal(BaseViewHolder helper, T item, ImageView ivCheck, MyBaseOrderButtons orderButtons) {
		orderButtons.setVisibility(View.VISIBLE);
		ivCheck.setVisibility(View.GONE);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDetails(item);
			}
		});
	}

	public abstract void startDetails(T item);

	/**
	 * A row tap is forwarded to the checkbox, whose listener flips the model's flag, redraws that
	 * row and recounts; the icon comes only from isChecked, so it stays correct when views are
	 * recycled.
	 */
	protected void convertWithChecked(BaseViewHolder helper, T t, ImageView ivCheck, MyBaseOrderButtons orderButtons) {
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ivCheck.callOnClick();
			}
		});
		orderButtons.setVisibility(View.INVISIBLE);
		ivCheck.setVisibility(View.VISIBLE);
		ivCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				t.setChecked(!t.isChecked());
				// The position is read at click time, because the holder may have moved since it
				// was bound.
				adapter.notifyItemChanged(helper.getAdapterPosition());
				countSize();
			}
		});
		if (t.isChecked()) {
			ivCheck.setImageResource(R.drawable.ic_box_checked);
		} else {
			ivCheck.setImageResource(R.drawable.ic_box_unchecked);
		}
	}

	protected abstract int batchButtonType();

	public int page = 1;
	/**
	 * 获取订单列表
	 */
	public void getListData() {
		// Reads T from the runtime class's generic superclass: for class A extends
		// FragmentChoose<OrderModel>, type is OrderModel and the reply is parsed as
		// WrapNumModel<OrderModel> or List<OrderModel>. If that superclass is not parameterized,
		// the cast throws ClassCastException.
		Type type=null;
		Type[] types=((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments();
		type=types[0];
		if(isWrapNum()){
			getDataWrapNum(new ParameterizedTypeImpl(WrapNumModel.class, new Type[]{type}));
		}else {
			getData(new ParameterizedTypeImpl(List.class, new Type[]{type}));
		}
	}

	/**
	 * Cursor sent as pre_page_last_id: "0" for the first page, afterwards the last loaded item's
	 * pre_page_last_id.
	 */
	String lastId="0";
	private void getData(Type type) {
		OkGo.<List<T>>post(getApi()).params("type", getTypeByIndex())
				.params("pageSize", "20").params("page", page).params("pre_page_last_id", lastId)
				.params(filterParams)
				.execute(new AesCallBack<List<T>>(getActivity(), type,true) {

					@Override
					public void onStart(Request<List<T>, ? extends Request> request) {
						super.onStart(request);
					}

					@Override
					public void onError(Response<List<T>> response) {
						super.onError(response);
						// A failure steps page back by one and ends both refresh and load-more as
						// unsuccessful, so a failed load-more asks for the same page number next
						// time.
						if(adapter!=null){
							page--;
							mSwipeRefresh.finishLoadMore(false);
							mSwipeRefresh.finishRefresh(false);
						}
						// A missing-permission failure empties the list and shows the
						// no-permission view; any other failure shows the default empty view,
						// whose tap starts a new refresh.
						if(response.getException() instanceof ExceptionWithNoAuthPermission){
							myOrderModels.clear();
							adapter.notifyDataSetChanged();
							EmptyUtils.showNoPermission(context,adapter);
						}else {
							EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mSwipeRefresh.autoRefresh();
								}
							});
						}

					}

					@Override
					public void onSuccess(Response<List<T>> response) {
						List<T> ordernewModels = response.body();
						if (adapter != null) {
							// Page 1 replaces the list, and load-more stays enabled only if that
							// first page returned items.
							if (page == 1) {
								mSwipeRefresh.setEnableLoadMore(ordernewModels.size() > 0);
								myOrderModels.clear();
							}
							myOrderModels.addAll(ordernewModels);
							if(myOrderModels.size()>0){
								lastId=myOrderModels.get(myOrderModels.size()-1).getPre_page_last_id();
							}

							setUpData(myOrderModels);
							adapter.notifyDataSetChanged();
							// An empty page marks no more data and, past page 1, steps page back:
							// if page 3 is empty, page becomes 2 and a later load-more asks for 3
							// again.
							if (ordernewModels.size() == 0) {
								mSwipeRefresh.finishLoadMoreWithNoMoreData();
								if(page!=1){
									page--;
								}
							} else {
								mSwipeRefresh.finishLoadMore();
							}
						}
						mSwipeRefresh.finishRefresh(0);
						EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mSwipeRefresh.autoRefresh();
							}
						});
						// Recounting after each load keeps the bottom bar from counting items that
						// page 1 replaced.
						countSize();
					}
				});
	}

	/**
	 * 获取带总数的数据
	 */
	private void getDataWrapNum(Type type) {
		OkGo.<WrapNumModel<T>>post(getApi()).params("type", getTypeByIndex())
				.params("pageSize", "20").params("page", page).params("pre_page_last_id", lastId)
				.params(filterParams)
				.execute(new AesCallBack<WrapNumModel<T>>(getActivity(),type, true) {
					@Override
					public void onStart(Request<WrapNumModel<T>, ? extends Request> request) {
						super.onStart(request);
					}

					@Override
					public void onError(Response<WrapNumModel<T>> response) {
						super.onError(response);
						if(adapter!=null){
							page--;
							mSwipeRefresh.finishLoadMore(false);
							mSwipeRefresh.finishRefresh(false);
						}
						if(response.getException() instanceof ExceptionWithNoAuthPermission){
							myOrderModels.clear();
							adapter.notifyDataSetChanged();
							EmptyUtils.showNoPermission(context,adapter);
						}else {
							EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mSwipeRefresh.autoRefresh();
								}
							});
						}

					}

					@Override
					public void onSuccess(Response<WrapNumModel<T>> response) {
						List<T> listData = response.body().getList();
						WrapNumModel<T> wrapNumModel = response.body();
						// Takes the items from getList, falling back to getResult when the list is
						// null.
						List<T> ordernewModels = (listData==null)?wrapNumModel.getResult():wrapNumModel.getList();
						if (adapter != null) {
							if (page == 1) {
								mSwipeRefresh.setEnableLoadMore(ordernewModels.size() > 0);
								myOrderModels.clear();
							}
							myOrderModels.addAll(ordernewModels);

							if(myOrderModels.size()>0){
								lastId=myOrderModels.get(myOrderModels.size()-1).getPre_page_last_id();
							}
							setUpData(myOrderModels);
							adapter.notifyDataSetChanged();
							if (ordernewModels.size() == 0) {
								mSwipeRefresh.finishLoadMoreWithNoMoreData();
								if(page!=1){
									page--;
								}
							} else {
								mSwipeRefresh.finishLoadMore();
							}
						}
						mSwipeRefresh.finishRefresh(0);
						EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mSwipeRefresh.autoRefresh();
							}
						});
						countSize();
					}
				});
	}


	@Override
	public int getResId() {
		return R.layout.fragment_base_choose_list;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Only the page the activity is showing reloads on either action; other pages drop their
		// items, so loadData fetches afresh when the user switches to them.
		if (((BaseTabViewPagerWithChooseActivity) getActivity()).getCurrentPosition() == index) {//当前页收到广播时刷新，其余页清空数据
			if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position")) {
				if (mSwipeRefresh != null) {
					mSwipeRefresh.autoRefresh();
				}
			}
			if (Objects.equals(intent.getAction(), "zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION")) {
				if (mSwipeRefresh != null) {
					mSwipeRefresh.autoRefresh();
				}
			}
		} else {
			myOrderModels.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() {
		// These action names must match the ones tested in handleReceiver for the current page to
		// reload.
		registerReceiver(new String[]{"zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION","cn.lansabex.tms.huozhu.update.position"});
		mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));


		mOrderListRecycler.setAdapter(adapter);

		// Needs an arguments bundle; this replaces any value given to setIndex earlier, and a
		// missing key yields 0.
		index = getArguments().getInt("index");
		mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
		mSwipeRefresh.setDisableContentWhenLoading(false);
		mSwipeRefresh.setDisableContentWhenRefresh(false);
		mSwipeRefresh.setEnableLoadMore(true);
		mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
		mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Load-more moves to the next page, while refresh resets page and cursor through
				// setPage(1) and clears the no-more-data footer before fetching.
				page += 1;
				getListData();
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				setPage(1);
				refreshLayout.setNoMoreData(false);
				getListData();
			}
		});


	}



	@Override
	public void setCheckModel(boolean isCheckModel) {
		// Rebinding every row lets convert add or remove the checkboxes; if the views are not
		// bound yet, the NullPointerException from bottomView is caught and printed.
		try {
			this.isCheckModel=isCheckModel;
			adapter.notifyDataSetChanged();
			bottomView.setVisibility(isCheckModel?View.VISIBLE:View.GONE);
			countSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAll=false;
	private void countSize() {
		List<String> ids = new ArrayList<>();
		int count = 0;
		ArrayList<T> selectList=new ArrayList<>();
		for (int i = 0; i < myOrderModels.size(); i++) {
			if (myOrderModels.get(i).isChecked()) {
				count += 1;
				ids.add(myOrderModels.get(i).getCheck_id());
				selectList.add(myOrderModels.get(i));
			}
		}

		// Check-all shows ticked only when every item is selected and the list is not empty: 3 of
		// 3 gives true, 0 of 0 gives false.
		if (count == myOrderModels.size() && myOrderModels.size() != 0) {
			bottomView.getmIvCheckAll().setImageResource(R.drawable.ic_box_checked);
			isAll = true;
		} else {
			bottomView.getmIvCheckAll().setImageResource(R.drawable.ic_box_unchecked);
			isAll = false;
		}

		// The listener is set again on each count and reads isAll at click time, so it ticks every
		// item when any is unchecked and clears all otherwise, then recounts.
		bottomView.getmIvCheckAll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isAll) {
					for (int i = 0; i < myOrderModels.size(); i++) {
						myOrderModels.get(i).setChecked(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					for (int i = 0; i < myOrderModels.size(); i++) {
						myOrderModels.get(i).setChecked(true);
					}
					adapter.notifyDataSetChanged();
				}
				countSize();
			}
		});
		setBottomData(count, ids,selectList);
	}

	protected void setBottomData(int count, List<String> ids, ArrayList<T> selectList) {
		// For two selected items the label reads 已选2个; the batch model carries the button type,
		// selected ids, this page's index and the selected items.
		bottomView.setCount("已选" + count + "个",count);
		BatchOrderButtons.BatchOrderModel<T> model = new BatchOrderButtons.BatchOrderModel<>(
				batchButtonType(),ids, index,selectList);
		bottomView.getmBatchButtons().setData(model);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void loadData() {
		// Fetches only when the list is empty, so a revisited page keeps its items but reloads
		// from page 1 after a broadcast has cleared it.
		if (myOrderModels.size() == 0) {
			page=1;
			mSwipeRefresh.autoRefresh();
		}
	}
	public abstract int getTypeByIndex();

	/**
	 * Returning to page 1 also resets the cursor to "0"; other pages keep the current cursor.
	 */
	public void setPage(int page) {
		this.page = page;
		if (page == 1) {
			lastId = "0";
		}
	}

	/**
	 * Minimal runtime ParameterizedType that lets AesCallBack receive List<T> or WrapNumModel<T>
	 * with the real item type; a null argument array becomes empty, and the owner type is null as
	 * for a top-level class.
	 */
	public static class ParameterizedTypeImpl implements ParameterizedType {
		private final Class raw;

		private final Type[] args;

		public ParameterizedTypeImpl(Class raw, Type[] args) {
			this.raw = raw;
			this.args = args != null ? args : new Type[0];
		}

		@Override
		public Type[] getActualTypeArguments() {
			return args;
		}

		@Override
		public Type getRawType() {
			return raw;
		}

		@Override
		public Type getOwnerType() {
			return null;
		}
	}
	public static abstract class BaseCheckModel implements Serializable {
		@Expose
		public boolean enable=true;

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		/**
		 * Per-item cursor; the last loaded item's value is sent as pre_page_last_id for the next
		 * page.
		 */
		@Expose
		public String pre_page_last_id;

		public String getPre_page_last_id() {
			return pre_page_last_id;
		}

		public void setPre_page_last_id(String pre_page_last_id) {
			this.pre_page_last_id = pre_page_last_id;
		}

		/**
		 * countSize collects ids through the abstract getCheck_id, so each subclass decides
		 * whether this field is used.
		 */
		@Expose
		public String check_id;
		/**
		 * 用于标识是否被选中
		 */
		@Expose
		public boolean isChecked;

		public void setCheck_id(String check_id) {
			this.check_id = check_id;
		}

		/**
		 * Selection is stored on the model, so it survives row recycling and mode switches but is
		 * lost when page 1 replaces the list.
		 */
		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}

		public abstract String getCheck_id();
	}
}
