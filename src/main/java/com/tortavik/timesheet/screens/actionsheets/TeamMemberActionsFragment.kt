/*
 * Shows a bottom sheet that lists team members and lets the user pick one. setupDialog copies the
 * users the presenter returns and binds them through ListAdapter. Each row shows a name, title and
 * photo, plus a check icon when that user's isSelected is true. A row tap calls
 * getUserActionAtIndex with the position, dismisses the sheet, and then calls
 * setCurrentUserAction, in that order. mPresenter must be set before the dialog is built.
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
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class TeamMemberActionsFragment : BottomSheetDialogFragment() {

  /**
   * Dereferenced with !! in setupDialog and in the row click, so it must be assigned right after
   * createFragment.
   */
  var mPresenter: TeamMemberActionsContract? = null

  var users: MutableList<UserProfile>? = null

  companion object {

    fun createFragment(): TeamMemberActionsFragment {
      val args = Bundle()
      val fragment = TeamMemberActionsFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  @SuppressLint("RestrictedApi")
  override fun setupDialog(dialog: Dialog?, style: Int) {
    super.setupDialog(dialog, style)
    val view = View.inflate(context, R.layout.fragment_team_member_actions, null)
    dialog?.setContentView(view)
    users = mPresenter!!.loadUsersAction().toMutableList()
    val listView = view.findViewById<ListView>(R.id.list)
    // The copied users list backs the adapter, so a clicked position indexes the same order the
    // presenter returned.
    listView.adapter = ListAdapter(context!!, R.layout.list_item_team_member_action, users!!)
    listView.setOnItemClickListener { parent, view, position, id ->
      mPresenter!!.getUserActionAtIndex(position)
      dismissAllowingStateLoss()
      mPresenter!!.setCurrentUserAction()
    }
  }

  class ListAdapter(context: Context, resource: Int, items: MutableList<UserProfile>)
    : ArrayAdapter<UserProfile>(context, resource, items) {

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      // A recycled row is reused when given. Otherwise a row is inflated without a parent.
      var rowView = convertView

      if (rowView == null) {
        val inflater = LayoutInflater.from(context)
        rowView = inflater.inflate(R.layout.list_item_team_member_action, null)
      }
      val item = getItem(position)

      if (item != null) {
        val txtMemberName = rowView!!.findViewById<TextView>(R.id.txt_member_name)
        val txtMemberProfile = rowView.findViewById<TextView>(R.id.txt_member_profile)
        val imgMemberPhoto = rowView.findViewById<ImageView>(R.id.img_member_photo)
        txtMemberName.text = item.name
        // isSelected must be non-null for every user, or binding throws. A user without an avatar
        // gets the error picture.
        PicassoHelper.loadFromCache(context, imgMemberPhoto, item.avatar ?: "")
        txtMemberProfile.text = item.title
        val imgCheck = rowView.findViewById<ImageView>(R.id.img_check)
        // GONE rather than INVISIBLE, so unselected rows take no space for the check icon.
        imgCheck.visibility = if (item.isSelected!!) View.VISIBLE else View.GONE
      }
      return rowView!!
    }
  }
}
