/*
 * Placeholder fragment that inflates index_empty, loads no data, and only sizes its status-bar
 * view to the device's status bar height.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;

public class EmptyFragment extends BaseFragment {
    /**
     * The arguments Bundle is empty; nothing here reads from it.
     */
    public static EmptyFragment newInstance() {

        Bundle args = new Bundle();

        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.index_empty;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {
        initTitle();
    }
    private void initTitle() {
        View statusBar=view.findViewById(R.id.statusBar);
        ViewGroup.LayoutParams layoutParams=statusBar.getLayoutParams();
        // Changes the existing LayoutParams object in place. The layout must contain a view with
        // id statusBar, or getLayoutParams is called on null.
        layoutParams.height= ScreenUtils.getStatusHeight(getContext());

    }
}
