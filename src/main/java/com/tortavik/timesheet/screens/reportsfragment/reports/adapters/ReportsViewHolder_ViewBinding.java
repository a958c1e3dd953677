/*
 * Connects a ReportsViewHolder to its item layout. The constructor finds six child views in
 * source, assigns them to the holder's fields, and attaches click listeners that forward to
 * onMenuClick and onItemClicked. unbind may run only once; it nulls the holder's fields and
 * detaches both listeners.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class ReportsViewHolder_ViewBinding implements Unbinder {
  private ReportsViewHolder target;

  /**
   * Keeps the clickable item view so unbind can still reach it after the holder's mItem field has
   * been nulled.
   */
  private View view2131296586;

  private View view2131296703;

  @UiThread
  public ReportsViewHolder_ViewBinding(final ReportsViewHolder target, View source) {
    this.target = target;

    View view;
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type_icon, "field 'mType'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
    // findRequiredView throws if source lacks this view, so a wrong layout fails at bind time; the
    // description string only appears in that error.
    view = Utils.findRequiredView(source, R.id.menu_three_dots, "field 'mMenuThreeDots' and method 'onMenuClick'");
    target.mMenuThreeDots = view;
    view2131296703 = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread has
    // handled the first, so a double tap calls onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item, "field 'mItem' and method 'onItemClicked'");
    target.mItem = view;
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportsViewHolder target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mTitle = null;
    target.mType = null;
    target.mDescription = null;
    target.mMenuThreeDots = null;
    target.mItem = null;

    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
  }
}
