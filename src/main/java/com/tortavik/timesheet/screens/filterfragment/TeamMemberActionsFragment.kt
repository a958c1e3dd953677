/*
 * Shows a bottom sheet of team members supplied by a TeamMemberActionsContract presenter and sends
 * the user's choice back to it. setupDialog loads the users as soon as the dialog is set up, and
 * the click handlers call the presenter later, so mPresenter must already be set; a null presenter
 * throws at the !!. A row tap hands its position to the presenter, dismisses the sheet, then calls
 * setCurrentUserAction. The select-all text calls selectAllTeamMembers and dismisses without that
 * last call. Each row shows the member's name, cached avatar, title and a check mark when
 * selected.
 */
package com.tortavik.timesheet.screens.filterfragment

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
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class TeamMemberActionsFragment : BottomSheetDialogFragment() {
    var mPresenter: TeamMemberActionsContract? = null
    var users: MutableList<UserProfile>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.fragment_team_member_actions_filter, null)
        dialog?.setContentView(contentView)
        // Copied into a mutable list that the adapter is built over; list order decides which
        // position maps to which user.
        users = mPresenter!!.loadUsersAction().toMutableList()
        contentView.findViewById<ListView>(R.id.list).adapter = TeamMemberActionsFragment.ListAdapter(context!!, R.layout.list_item_team_member_action, users!!)
        contentView.findViewById<ListView>(R.id.list).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The UserProfile returned here is discarded; with two users, tapping the second
                // row passes index 1.
                this@TeamMemberActionsFragment.mPresenter!!.getUserActionAtIndex(position)
                // Dismissing allows state loss, so a tap that arrives after the host saved its
                // state does not throw.
                this@TeamMemberActionsFragment.dismissAllowingStateLoss()
                this@TeamMemberActionsFragment.mPresenter!!.setCurrentUserAction()
            }
        })
        contentView.findViewById<TextView>(R.id.txt_select_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@TeamMemberActionsFragment.mPresenter!!.selectAllTeamMembers()
                this@TeamMemberActionsFragment.dismissAllowingStateLoss()
            }
        })
    }

    class ListAdapter(context: Context, resource: Int, items: MutableList<UserProfile>) : ArrayAdapter<UserProfile>(context, resource, items) {
        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                var inflater = LayoutInflater.from(context)
                // Inflated with a null parent, which InflateParams would otherwise flag; recycled
                // rows reuse convertView instead.
                view = inflater.inflate(R.layout.list_item_team_member_action, null)
            }
            val item = getItem(position)
            if (item != null) {
                view!!.findViewById<TextView>(R.id.txt_member_name).text = item!!.name
                // isSelected must be non-null, otherwise !! throws while the row is bound. A user
                // without an avatar gets the error picture.
                PicassoHelper.loadFromCache(context, view!!.findViewById(R.id.img_member_photo), item!!.avatar ?: "")
                // title is assigned as-is; unlike the avatar, it gets no fallback value.
                view!!.findViewById<TextView>(R.id.txt_member_profile).text = item!!.title
                // Selected members show the check; the rest use GONE, so the icon takes no room in
                // the row.
                view!!.findViewById<ImageView>(R.id.img_check).visibility = if (item!!.isSelected!!) View.VISIBLE else View.GONE
            }
            return view!!
        }
    }

    companion object {
        fun createFragment(): TeamMemberActionsFragment {
            // Empty arguments: this factory passes no data, so the presenter is assigned on the
            // instance afterward.
            var bundle = Bundle()
            var fragment = TeamMemberActionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
