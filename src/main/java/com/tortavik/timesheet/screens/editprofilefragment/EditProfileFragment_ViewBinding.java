/*
 * Connects an EditProfileFragment to its layout. The avatar image is stored in a field and wired
 * so that a click calls onAvatar, and the first name, last name and email boxes are stored as
 * EditText fields. unbind clears the fields and detaches the click listener, and a second call
 * throws IllegalStateException.
 */
package com.tortavik.timesheet.screens.editprofilefragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  private View avatarView;

  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAvatar'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    avatarView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself, so a
    // quick double tap calls onAvatar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatar();
      }
    });
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;

    // Removing the listener releases the captured fragment, which the avatar view would otherwise
    // keep reachable.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
