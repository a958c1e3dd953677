/*
 * Wires the sign-in button in a login fragment's view to the fragment's onGoogleSignIn handler and
 * removes that wiring on unbind. Subclasses call this constructor first and this unbind last.
 */
package com.tortavik.timesheet.screens.startactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.tortavik.timesheet.R;

public class BaseLoginFragment_ViewBinding implements Unbinder {
  private BaseLoginFragment target;

  private View view2131296719;

  @UiThread
  public BaseLoginFragment_ViewBinding(final BaseLoginFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.sign_in_button);
    // The button is optional here. When the layout lacks it, nothing is wired and the field stays
    // null, which unbind checks for before clearing the listener.
    if (view != null) {
      view2131296719 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGoogleSignIn();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view2131296719 != null) {
      view2131296719.setOnClickListener(null);
      view2131296719 = null;
    }
  }
}
