/*
 * Fills a list's empty state with a placeholder view chosen by connectivity. When
 * InitSomething.isInternetConnection reports a connection, the placeholder is a layout with an
 * image and an optional action button; otherwise it is a network-error layout whose whole surface
 * calls the retry listener. The BaseQuickAdapter paths clear any earlier empty view and install
 * the new one through setEmptyView, while the RecyclerView path swaps the list's adapter for an
 * EmptyAdapter holding the placeholder. showNoPermission installs a fixed no-permission layout the
 * same way, without a connectivity check.
 */
package cn.lansabex.tms_huozhu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.InitSomething;
import cn.lansabex.tms_huozhu.view.EmptyAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class EmptyUtils {
    /**
     * Passes null as the button listener, so the action button is hidden and only the default
     * image and, when offline, the retry tap remain.
     */
    public static void showEmptyDefault(Context context, BaseQuickAdapter adapter, View.OnClickListener retryListener) {
        showEmpty(context, adapter, R.drawable.ic_empty_default, null, retryListener);
    }
    public static void showEmpty(Context context, BaseQuickAdapter adapter, int imgId, View.OnClickListener btnListener, View.OnClickListener retryListener) {
        // A null adapter does nothing, and any exception below is swallowed without being logged.
        if (adapter != null)
            try {
                // Emptying the container before setEmptyView means repeated calls start from an
                // empty empty-layout.
                if (adapter.getEmptyLayout() != null && adapter.getEmptyLayout().getChildCount() != 0) {
                    adapter.getEmptyLayout().removeAllViews();
                }
                if (InitSomething.isInternetConnection(context)) {
                    View emptyView = View.inflate(context, R.layout.empty_view_with_btn, null);
                    ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty);
                    // An imgId of 0 keeps the image the layout already defines.
                    if (imgId != 0){
                        iv.setImageResource(imgId);
                    }
                    if (btnListener != null) {
                        emptyView.findViewById(R.id.bt_empty_add).setOnClickListener(btnListener);
                    } else {
                        emptyView.findViewById(R.id.bt_empty_add).setVisibility(View.GONE);
                    }
                    adapter.setEmptyView(emptyView);
                } else {
                    View emptyView = View.inflate(context, R.layout.empty_view_with_net_error, null);
                    adapter.setEmptyView(emptyView);
                    emptyView.setOnClickListener(retryListener);
                }
            } catch (Exception e) {
            }
    }

    public static void showEmpty(Context context, RecyclerView adapter,int imgId, View.OnClickListener btnListener, View.OnClickListener retryListener) {
        if (InitSomething.isInternetConnection(context)) {
            // Inflating against the RecyclerView with attachToRoot false gives the view layout
            // params from that parent without adding it. The placeholder replaces the list's
            // adapter, so the caller has to set its real adapter again to show data. Unlike the
            // adapter overload, exceptions here are not caught.
            View emptyView = LayoutInflater.from(adapter.getContext())
                    .inflate(R.layout.empty_view_with_btn, adapter, false);
            ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty);
            if (imgId != 0){
                iv.setImageResource(imgId);
            }
            if (btnListener != null) {
                emptyView.findViewById(R.id.bt_empty_add).setOnClickListener(btnListener);
            } else {
                emptyView.findViewById(R.id.bt_empty_add).setVisibility(View.GONE);
            }
            adapter.setAdapter(new EmptyAdapter(emptyView));
        } else {
            View emptyView = LayoutInflater.from(adapter.getContext())
                    .inflate(R.layout.empty_view_with_net_error, adapter, false);
            emptyView.setOnClickListener(retryListener);
            adapter.setAdapter(new EmptyAdapter(emptyView));
        }
    }

    public static void showNoPermission(Context context, BaseQuickAdapter adapter) {
        if (adapter != null)
            try {
                if (adapter.getEmptyLayout() != null && adapter.getEmptyLayout().getChildCount() != 0) {
                    adapter.getEmptyLayout().removeAllViews();
                }
                View emptyView = View.inflate(context, R.layout.layout_no_permission, null);
                adapter.setEmptyView(emptyView);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
