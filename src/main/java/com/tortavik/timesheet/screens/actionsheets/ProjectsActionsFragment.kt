/*
 * Shows a bottom sheet that lists the presenter's projects, each with a name, an avatar, the
 * customer name and a check mark when isSelected is true. setupDialog closes the sheet at once if
 * there is no presenter or if the project list is null or empty. Whether mTitle is null chooses
 * between two modes. When mTitle is set, the header shows the switch_project string, and tapping a
 * row closes the sheet and then calls switchProject(position). Otherwise a tap calls
 * getProjectActionAtIndex(position), closes the sheet and then calls setCurrentProjectAction. The
 * caller assigns mPresenter, and mTitle if wanted, before the dialog is built.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class ProjectsActionsFragment : BottomSheetDialogFragment() {

    /**
     * If this is null, the sheet dismisses itself during setup.
     */
    var mPresenter: ProjectActionsContract? = null
    var projects: List<Project>? = null
    /**
     * Only whether this is null matters. Its text is never shown.
     */
    var mTitle: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        val view = View.inflate(context, R.layout.fragment_project_actions, null)
        dialog?.setContentView(view)

        mPresenter?.let {
            projects = it.loadProjectsAction().toMutableList()
            if (!projects.isNullOrEmpty()) {
                // The header gets the fixed switch_project string, not the value of mTitle.
                if (mTitle != null) {
                    view.findViewById<TextView>(R.id.txt_title).text = getString(R.string.switch_project)
                }
                //Init list
                val listView = view.findViewById<ListView>(R.id.list)
                listView.adapter = ListAdapter(context!!, R.layout.list_item_project_action, projects!!)
                listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    if (mTitle != null) {
                        dismissAllowingStateLoss()
                        mPresenter!!.switchProject(position)
                    } else {
                        // setCurrentProjectAction takes no position, so the chosen row reaches the
                        // presenter only through this earlier getProjectActionAtIndex call.
                        mPresenter!!.getProjectActionAtIndex(position)
                        dismissAllowingStateLoss()
                        mPresenter!!.setCurrentProjectAction()
                    }
                }
            } else {
                // With no projects, no list is built and the sheet closes.
                dismissAllowingStateLoss()
                return
            }
        } ?: kotlin.run {
            dismissAllowingStateLoss()
            return
        }
    }

    companion object {
        fun createFragment(): ProjectsActionsFragment {
            val bundle = Bundle()
            val fragment = ProjectsActionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    class ListAdapter(context: Context, resource: Int, items: List<Project>) : ArrayAdapter<Project>(context, resource, items) {

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var row = convertView
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.list_item_project_action, null)
            }
            val data = getItem(position)

            data?.let {

                val txtProjectName = row!!.findViewById<TextView>(R.id.txt_project_name)
                val txtProjectCustomer = row.findViewById<TextView>(R.id.txt_project_customer)
                val imgPhoto = row.findViewById<ImageView>(R.id.img_team_photo)

                txtProjectName.text = data.name

                // avatar, customer and isSelected must all be non-null for every project, or
                // binding the row throws.
                PicassoHelper.loadFromCache(context, imgPhoto, data.avatar!!)
                txtProjectCustomer.text = data.customer!!.name
                val imgCheck = row.findViewById<ImageView>(R.id.img_check)
                // The visibility is set on every bind because rows are recycled. GONE also removes
                // the check mark's space from the layout.
                imgCheck.visibility = if (data.isSelected!!) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            return row!!
        }
    }
}
