/*
 * Connects a BarometerActivity to its layout. Three TextViews are assigned to activity fields, and
 * five buttons are wired to startService, calibrateService, stopService, exportLogs and
 * clearButton. Only this binding's own fields reference the buttons. unbind uses those fields to
 * remove the listeners after clearing the activity's fields. Binding can start from the activity
 * alone, through its window's decor view, or from a root view passed in.
 */
package com.tortavik.timesheet.screens.screenexamples;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class BarometerActivity_ViewBinding implements Unbinder {
  private BarometerActivity target;

  private View view2131296852;

  private View view2131296404;

  private View view2131296856;

  private View view2131296518;

  private View view2131296431;

  @UiThread
  public BarometerActivity_ViewBinding(BarometerActivity target) {
    // The decor view is searched, so the activity's content must already be set before this runs;
    // otherwise each required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarometerActivity_ViewBinding(final BarometerActivity target, View source) {
    this.target = target;

    View view;
    // The editText fields are bound as TextView, so the layout's views need only be a TextView or
    // a subclass of it.
    target.editTextSeconds = Utils.findRequiredViewAsType(source, R.id.editTextSeconds, "field 'editTextSeconds'", TextView.class);
    target.editTextFloor = Utils.findRequiredViewAsType(source, R.id.editTextFloor, "field 'editTextFloor'", TextView.class);
    target.logsTextView = Utils.findRequiredViewAsType(source, R.id.logsTextView, "field 'logsTextView'", TextView.class);
    // The description string is used only in the exception message if startServiceButton is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.startServiceButton, "method 'startService'");
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startService();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibrateButton, "method 'calibrateService'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.calibrateService();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopServiceButton, "method 'stopService'");
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.stopService();
      }
    });
    view = Utils.findRequiredView(source, R.id.exportButton, "method 'exportLogs'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exportLogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearButton, "method 'clearButton'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearButton();
      }
    });
  }

  @Override
  public void unbind() {
    BarometerActivity target = this.target;
    // Throws on a second call, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextSeconds = null;
    target.editTextFloor = null;
    target.logsTextView = null;

    // Each listener captures the activity, so clearing it before dropping the view reference stops
    // the buttons from keeping the activity reachable.
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
  }
}
