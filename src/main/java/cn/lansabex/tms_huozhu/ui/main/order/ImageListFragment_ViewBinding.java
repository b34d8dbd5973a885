/*
 * Connects ImageListFragment to its layout by finding the imgRecycler view in the given root and
 * assigning it to the fragment's field; unbind clears that field again.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class ImageListFragment_ViewBinding implements Unbinder {
  private ImageListFragment target;

  public ImageListFragment_ViewBinding(ImageListFragment target, View source) {
    this.target = target;

    target.imgRecycler = Utils.findRequiredViewAsType(source, R.id.imgRecycler, "field 'imgRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImageListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRecycler = null;
  }
}
