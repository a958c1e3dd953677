/*
 * Shows a bottom sheet that lists the presenter's project leads, each row with an avatar, a name,
 * a title and a checkbox that reflects isLeadSelected. setupDialog fetches the leads once through
 * loadProjectLeadsAction and passes them, together with the presenter, to the adapter. Checking a
 * box or tapping a row calls selectProjectLeadAtIndex or unSelectProjectLeadAtIndex with the row
 * position, then updateTeamLeads. The "select all" text calls selectAllProjectLeads and closes the
 * sheet. mPresenter must be assigned before the dialog is built, because setupDialog dereferences
 * it with !!.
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
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class ProjectLeadsSelectActionsFragment : BottomSheetDialogFragment() {

    var mPresenter: ProjectLeadsSelectActionsContract? = null
    var projectLeads: List<UserProfile>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        val view = View.inflate(context, R.layout.fragment_team_member_select_actions, null)
        dialog?.setContentView(view)
        // A null mPresenter throws here. The adapter reads this new list, so leads added to or
        // removed from the presenter's list afterwards do not change the rows.
        projectLeads = mPresenter!!.loadProjectLeadsAction().toMutableList()

        //Init list
        var listView = view.findViewById<ListView>(R.id.list)
        listView.adapter = ListAdapter(context!!, R.layout.list_item_team_member_select_action, projectLeads!!, mPresenter!!)

        view.findViewById<TextView>(R.id.txt_select_all).setOnClickListener() {
            mPresenter!!.selectAllProjectLeads()
            // dismissAllowingStateLoss does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }


    companion object {

        /**
         * The arguments bundle is empty, and nothing is passed through it. The caller sets
         * mPresenter on the returned fragment.
         */
        fun createFragment(): ProjectLeadsSelectActionsFragment {
            val bundle = Bundle()
            val fragment = ProjectLeadsSelectActionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The presenter is held so that each row can report changes by position. A position is an
     * index into items, and that index is what the presenter's select and unselect methods
     * receive.
     */
    class ListAdapter(context: Context, resource: Int, items: List<UserProfile>, var presenter: ProjectLeadsSelectActionsContract) : ArrayAdapter<UserProfile>(context, resource, items) {

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused as it is. Only a null convertView inflates a new row.
            var row = convertView
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.list_item_team_member_select_action, null)
            }
            val teamData = getItem(position)

            teamData?.let {

                val txtTeamName = row!!.findViewById<TextView>(R.id.txt_team_name)
                val txtTeamTitle = row.findViewById<TextView>(R.id.txt_team_title)
                val chkTeamSelected = row.findViewById<CheckBox>(R.id.check_box)
                val imgPhoto = row.findViewById<ImageView>(R.id.img_team_photo)
                val rlContainer = row.findViewById<RelativeLayout>(R.id.rl_item_team)

                // Title and isLeadSelected must be non-null for every lead, or binding the row
                // throws. A lead without an avatar gets the error picture.
                PicassoHelper.loadFromCache(context, imgPhoto, teamData.avatar ?: "")
                txtTeamName.text = teamData.firstName + " " + teamData.lastName
                txtTeamTitle.text = teamData.title!!

                // A recycled row still carries the listener of the position it showed before, so
                // setting isChecked without detaching it first would select or unselect that other
                // lead.
                chkTeamSelected.setOnCheckedChangeListener(null)
                chkTeamSelected.isChecked = teamData.isLeadSelected!!

                val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            presenter.selectProjectLeadAtIndex(position)
                        } else {
                            presenter.unSelectProjectLeadAtIndex(position)
                        }
                        // updateTeamLeads runs after every single toggle, not only once when the
                        // sheet closes.
                        presenter.updateTeamLeads()
                }
                chkTeamSelected.setOnCheckedChangeListener(checkedListener)

                // The row flips the checkbox with its listener detached and then reports the
                // change itself, so each tap reaches the presenter once rather than twice.
                rlContainer.setOnClickListener() {
                    chkTeamSelected.setOnCheckedChangeListener(null)
                    chkTeamSelected.isChecked = !chkTeamSelected.isChecked
                    chkTeamSelected.setOnCheckedChangeListener(checkedListener)

                    if (chkTeamSelected.isChecked) {
                        presenter.selectProjectLeadAtIndex(position)
                    } else {
                        presenter.unSelectProjectLeadAtIndex(position)
                    }
                    presenter.updateTeamLeads()
                }
            }
            return row!!
        }
    }
}
