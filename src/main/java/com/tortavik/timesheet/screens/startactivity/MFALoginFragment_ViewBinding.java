/*
 * Binds a code entry screen. It binds six code text views, a description, and an edit text whose
 * every text change is forwarded to the fragment's onTextChanged. It also binds a progress view
 * and three click targets that open the keyboard, go back and resend the code. The edit text's
 * view and its watcher are kept in two fields, so unbind can remove exactly the watcher it added.
 * The click views are kept so their listeners can be cleared.
 */
package com.tortavik.timesheet.screens.startactivity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class MFALoginFragment_ViewBinding implements Unbinder {
  private MFALoginFragment target;

  /**
   * Together with the watcher field below, this holds the code edit text.
   * removeTextChangedListener needs the same watcher instance that was added.
   */
  private View view2131296427;

  private TextWatcher view2131296426;

  private View view2131296398;

  private View view2131296425;

  private View view2131296323;

  @UiThread
  public MFALoginFragment_ViewBinding(final MFALoginFragment target, View source) {
    this.target = target;

    View view;
    target.textViewCode1 = Utils.findRequiredViewAsType(source, R.id.text_code_1, "field 'textViewCode1'", TextView.class);
    target.textViewCode2 = Utils.findRequiredViewAsType(source, R.id.text_code_2, "field 'textViewCode2'", TextView.class);
    target.textViewCode3 = Utils.findRequiredViewAsType(source, R.id.text_code_3, "field 'textViewCode3'", TextView.class);
    target.textViewCode4 = Utils.findRequiredViewAsType(source, R.id.text_code_4, "field 'textViewCode4'", TextView.class);
    target.textViewCode5 = Utils.findRequiredViewAsType(source, R.id.text_code_5, "field 'textViewCode5'", TextView.class);
    target.textViewCode6 = Utils.findRequiredViewAsType(source, R.id.text_code_6, "field 'textViewCode6'", TextView.class);
    target.textMfaDescription = Utils.findRequiredViewAsType(source, R.id.text_mfa_description, "field 'textMfaDescription'", TextView.class);
    // The same view serves as both a field and a listener source. It is looked up once, then cast
    // to EditText for the field, and castView throws if it is another type.
    view = Utils.findRequiredView(source, R.id.edit_text_code, "field 'mEditTextCode' and method 'onTextChanged'");
    target.mEditTextCode = Utils.castView(view, R.id.edit_text_code, "field 'mEditTextCode'", EditText.class);
    view2131296427 = view;
    // Only onTextChanged forwards anything; the before and after callbacks are empty. The fragment
    // receives each change as the text, start, count replaced and count added.
    view2131296426 = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        target.onTextChanged(charSequence, i, i1, i2);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296426);
    // mProgress receives the view with id layoutRoot, typed only as View.
    view = Utils.findRequiredView(source, R.id.layoutRoot, "field 'mProgress'");
    target.mProgress = view;
    // Clicks on code_layout, not on the edit text, forward to openKeyboard.
    view = Utils.findRequiredView(source, R.id.code_layout, "method 'openKeyboard'");
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'goBackButton'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_resend_code, "method 'onResendClick'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before any field is touched.
    MFALoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCode1 = null;
    target.textViewCode2 = null;
    target.textViewCode3 = null;
    target.textViewCode4 = null;
    target.textViewCode5 = null;
    target.textViewCode6 = null;
    target.textMfaDescription = null;
    target.mEditTextCode = null;
    target.mProgress = null;

    ((TextView) view2131296427).removeTextChangedListener(view2131296426);
    // The watcher is removed from the stored view before these two references are dropped. Nulling
    // them first would lose the instance needed for removal.
    view2131296426 = null;
    view2131296427 = null;

    // Click listeners are cleared so the views no longer call into the fragment after unbinding.
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
  }
}
