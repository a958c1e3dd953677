/*
 * Shows a bottom sheet that lists projects with checkboxes so the user can select or unselect each
 * one, or all of them at once. setupDialog inflates the sheet, copies the projects the presenter
 * returns and hands that list to ListAdapter. Each row binds its checkbox from the project's
 * isSelected and reports every toggle back to the presenter by list position. The adapter never
 * writes the new state into the Project items itself. mPresenter must be assigned before the
 * dialog is set up.
 */
package com.tortavik.timesheet.screens.actionsheets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class ProjectsSelectActionsFragment : BottomSheetDialogFragment() {

  /**
   * Set by the caller after createFragment; setupDialog, the select-all click and the adapter all
   * dereference it with !!.
   */
  var mPresenter: ProjectSelectActionsContract? = null

  /**
   * A new mutable copy of the presenter's list, made in setupDialog, that also backs the adapter,
   * so an adapter position is the same index the presenter receives.
   */
  var projects: MutableList<Project>? = null

  companion object {

    /**
     * The arguments bundle is empty, so the presenter travels outside it and has to be assigned
     * again on any new instance.
     */
    fun createFragment(): ProjectsSelectActionsFragment {
      val args = Bundle()
      val fragment = ProjectsSelectActionsFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * setupDialog is marked restricted in the support library, which is why that lint check is
   * suppressed.
   */
  @SuppressLint("RestrictedApi")
  override fun setupDialog(dialog: Dialog?, style: Int) {
    super.setupDialog(dialog, style)
    val view = View.inflate(context, R.layout.fragment_project_select_actions, null)
    dialog?.setContentView(view)
    // Reloaded on every dialog setup, so each time the sheet is built it shows the presenter's
    // current projects.
    projects = mPresenter!!.loadProjectsAction().toMutableList()
    val listView = view.findViewById<ListView>(R.id.list)
    listView.adapter = ListAdapter(context!!, R.layout.list_item_project_action, projects!!, mPresenter!!)
    val txtSelectAll = view.findViewById<TextView>(R.id.txt_select_all)
    // Selecting all is left entirely to the presenter. The sheet then closes, and
    // dismissAllowingStateLoss does not throw if the fragment's state was already saved.
    txtSelectAll.setOnClickListener {
      mPresenter!!.selectAllProjects()
      dismissAllowingStateLoss()
    }
  }

  class ListAdapter(context: Context, resource: Int, items: MutableList<Project>,
                    var presenter: ProjectSelectActionsContract)
    : ArrayAdapter<Project>(context, resource, items) {

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      // A recycled row is reused when the list offers one. A new row is inflated with no parent,
      // which is what the InflateParams suppression covers.
      var rowView = convertView
      if (rowView == null) {
        val inflater = LayoutInflater.from(context)
        rowView = inflater.inflate(R.layout.list_item_project_select_action, null)
      }
      val item = getItem(position)
      if (item != null) {
        val txtProjectName = rowView!!.findViewById<TextView>(R.id.txt_project_name)
        val txtProjectCustomer = rowView.findViewById<TextView>(R.id.txt_project_customer)
        val checkBox = rowView.findViewById<CheckBox>(R.id.check_box)
        val imgCover = rowView.findViewById<ImageView>(R.id.img_appcompat)
        val relativeLayout = rowView.findViewById<RelativeLayout>(R.id.rl_item_project)
        // avatar, customer and isSelected must be non-null on every project, or binding this row
        // throws.
        PicassoHelper.loadFromCache(context, imgCover, item.avatar!!)
        txtProjectName.text = item.name
        txtProjectCustomer.text = item.customer!!.name
        // The old listener is detached first because a recycled row still carries the listener for
        // its previous position. Setting isChecked would otherwise fire that listener and report a
        // change for the wrong project.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.isSelected!!
        val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
          if (isChecked) {
            presenter.selectProjectAtIndex(position)
          } else {
            presenter.unSelectProjectAtIndex(position)
          }
        }
        checkBox.setOnCheckedChangeListener(checkedListener)
        // A tap anywhere on the row flips the box while its listener is detached, so the presenter
        // gets exactly one call from the branch below. For example, an unchecked box becomes
        // checked, then selectProjectAtIndex(position) runs once.
        relativeLayout.setOnClickListener {
          checkBox.setOnCheckedChangeListener(null)
          checkBox.isChecked = !checkBox.isChecked
          checkBox.setOnCheckedChangeListener(checkedListener)
          if (checkBox.isChecked) {
            presenter.selectProjectAtIndex(position)
          } else {
            presenter.unSelectProjectAtIndex(position)
          }
        }
      }
      return rowView!!
    }
  }
}
