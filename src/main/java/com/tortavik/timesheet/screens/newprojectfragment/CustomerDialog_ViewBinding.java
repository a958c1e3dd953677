/*
 * Looks up the four text inputs of a customer form in a view tree, stores them in the dialog's
 * fields, and clears those fields again on unbind. Each lookup is optional, so an id missing from
 * the tree leaves that field null instead of failing.
 */
package com.tortavik.timesheet.screens.newprojectfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class CustomerDialog_ViewBinding implements Unbinder {
  private CustomerDialog target;

  @UiThread
  public CustomerDialog_ViewBinding(CustomerDialog target) {
    // Searches the whole window decor view, so the content holding these ids must already be in
    // place when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDialog_ViewBinding(CustomerDialog target, View source) {
    this.target = target;

    target.mName = Utils.findOptionalViewAsType(source, R.id.edit_name, "field 'mName'", EditText.class);
    target.mEmail = Utils.findOptionalViewAsType(source, R.id.edit_email, "field 'mEmail'", EditText.class);
    target.mAddress = Utils.findOptionalViewAsType(source, R.id.edit_address, "field 'mAddress'", EditText.class);
    target.mPhone = Utils.findOptionalViewAsType(source, R.id.edit_phone, "field 'mPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    CustomerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mEmail = null;
    target.mAddress = null;
    target.mPhone = null;
  }
}
