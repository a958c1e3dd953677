/*
 * Finds the projects list, three separate empty-state layouts and the swipe-to-refresh layout in
 * the root view and assigns them to the fragment's fields. No listeners are bound here. unbind
 * nulls the same five fields in a single pass.
 */
package com.tortavik.timesheet.screens.projectfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView;

public final class ProjectsFragment_ViewBinding implements Unbinder {
  private ProjectsFragment target;

  @UiThread
  public ProjectsFragment_ViewBinding(ProjectsFragment target, View source) {
    this.target = target;

    // The list is cast to EmptyViewRecycleView, so a layout holding a plain RecyclerView under
    // this id would throw here.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", EmptyViewRecycleView.class);
    // The empty-state layouts are bound as untyped Views, so any view type under these ids is
    // accepted.
    target.mEmptyListActive = Utils.findRequiredView(source, R.id.lyt_empty_active, "field 'mEmptyListActive'");
    target.mEmptyListUpcoming = Utils.findRequiredView(source, R.id.lyt_empty_upcoming, "field 'mEmptyListUpcoming'");
    target.mEmptyListOther = Utils.findRequiredView(source, R.id.lyt_empty_other, "field 'mEmptyListOther'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_to_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProjectsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mEmptyListActive = null;
    target.mEmptyListUpcoming = null;
    target.mEmptyListOther = null;
    target.mRefreshLayout = null;
  }
}
