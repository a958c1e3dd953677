/*
 * Shows a bottom sheet listing team members from the presenter, each row with a checkbox for
 * picking members. Ticking or unticking a row reports the row's index to the presenter, then calls
 * updateTeamMembers. A "select all" label hands the choice to the presenter and closes the sheet.
 * The presenter must be assigned before the dialog is set up, since both the list and every action
 * go through it.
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

class TeamMemberSelectActionsFragment : BottomSheetDialogFragment() {

    /**
     * Left null by createFragment; setupDialog dereferences it with !!, so a caller must set it
     * before the sheet is shown.
     */
    var mPresenter: TeamMemberSelectActionsContract? = null

    var teamMembers: MutableList<UserProfile>? = null

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)

        val contentView = View.inflate(context, R.layout.fragment_team_member_select_actions, null)
        dialog?.setContentView(contentView)
        // toMutableList gives the adapter its own list, but rows report plain positions, so its
        // order must match the presenter's.
        val mutableList = mPresenter!!.loadTeamMemberAction().toMutableList()
        teamMembers = mutableList

        val list = contentView.findViewById<View>(R.id.list) as ListView
        list.adapter = ListAdapter(context!!, R.layout.list_item_team_member_select_action, teamMembers!!, mPresenter!!)

        val txtSelectAll = contentView.findViewById<View>(R.id.txt_select_all) as TextView
        txtSelectAll.setOnClickListener {
            mPresenter!!.selectAllTeamMembers()
            // Allowing state loss lets the sheet close even if the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Binds one row per UserProfile and forwards each checkbox change to the presenter by row
     * position.
     */
    class ListAdapter(context: Context, resource: Int, items: MutableList<UserProfile>, var presenter: TeamMemberSelectActionsContract) : ArrayAdapter<UserProfile>(context, resource, items) {

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                val inflater = LayoutInflater.from(context)
                // Recycled rows reuse convertView, so the listeners below must be reset on every
                // bind.
                view = inflater.inflate(R.layout.list_item_team_member_select_action, null)
            }

            val item = getItem(position)
            if (item != null) {

                val txt_full_title = view!!.findViewById<View>(R.id.txt_full_title) as TextView
                val txt_team_title = view.findViewById<View>(R.id.txt_team_title) as TextView
                val checkBox = view.findViewById<View>(R.id.check_box) as CheckBox
                val imgTeamPhoto = view.findViewById<View>(R.id.img_team_photo) as ImageView
                val rlItemTeam = view.findViewById<View>(R.id.rl_item_team) as RelativeLayout

                // title, isSelected and isBlocked must be non-null, or binding throws. A member
                // without an avatar gets the error picture.
                PicassoHelper.loadFromCache(context, imgTeamPhoto, item.avatar ?: "")

                txt_full_title.text = String.format("%s %s", item.firstName, item.lastName)
                txt_team_title.text = item.title!!

                // A recycled checkbox still holds the previous row's listener, and setting
                // isChecked would fire it with that row's position.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = item.isSelected!!
                val checkedListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
                    if (isChecked) {
                        presenter.selectTeamMemberAtIndex(position)
                    } else {
                        presenter.unSelectTeamMemberAtIndex(position)
                    }
                    presenter.updateTeamMembers()
                }
                checkBox.setOnCheckedChangeListener(checkedListener)

                // Toggles the box with its listener detached so the presenter is told once, by the
                // explicit calls below, not twice.
                rlItemTeam.setOnClickListener {
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.isChecked = !checkBox.isChecked
                    checkBox.setOnCheckedChangeListener(checkedListener)
                    if (checkBox.isChecked) {
                        presenter.selectTeamMemberAtIndex(position)
                    } else {
                        presenter.unSelectTeamMemberAtIndex(position)
                    }
                    presenter.updateTeamMembers()
                }

                // Runs after setOnClickListener, which makes the row clickable, so a blocked
                // member's row really becomes inert.
                rlItemTeam.isClickable = !item.isBlocked!!
                checkBox.isEnabled = !item.isBlocked!!
            }
            // When getItem returns null the view is returned without being bound.
            return view!!
        }
    }

    companion object {
        /**
         * The arguments bundle is empty; the presenter is attached through mPresenter instead.
         */
        fun createFragment(): TeamMemberSelectActionsFragment {
            val args = Bundle()

            val fragment = TeamMemberSelectActionsFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
