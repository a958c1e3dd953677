/*
 * Finds the WebView under R.id.web in the root view and assigns it to the fragment's mWebView.
 * unbind nulls that field once and throws on a second call.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class DetailBrowserFragment_ViewBinding implements Unbinder {
  private DetailBrowserFragment target;

  @UiThread
  public DetailBrowserFragment_ViewBinding(DetailBrowserFragment target, View source) {
    this.target = target;

    // Throws during construction if the id is missing or the view found is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    DetailBrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
