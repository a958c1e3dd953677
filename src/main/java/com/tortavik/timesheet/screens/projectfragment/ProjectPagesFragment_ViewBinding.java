/*
 * Binds the add-project view to the fragment in two ways: as the mAddProjectButton field and as
 * the trigger for openAddNewProject. unbind undoes both.
 */
package com.tortavik.timesheet.screens.projectfragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class ProjectPagesFragment_ViewBinding implements Unbinder {
  private ProjectPagesFragment target;

  private View addProjectView;

  @UiThread
  public ProjectPagesFragment_ViewBinding(final ProjectPagesFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.add_project, "field 'mAddProjectButton' and method 'openAddNewProject'");
    target.mAddProjectButton = view;
    addProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAddNewProject();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectPagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddProjectButton = null;

    // Clearing the field alone is not enough, because the listener still captures the fragment
    // until it is detached here.
    addProjectView.setOnClickListener(null);
    addProjectView = null;
  }
}
