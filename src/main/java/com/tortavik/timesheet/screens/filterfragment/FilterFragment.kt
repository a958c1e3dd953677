/*
 * Shows a filter screen where the user picks one project and then one of that project's team
 * members, and returns the choice to the hosting activity. The fragment is a passive view: it
 * forwards taps to an injected presenter and only updates labels or opens dialogs when the
 * presenter calls back through FilterContract.View. Initial options arrive as a serialized
 * argument in onCreate and are pushed into the presenter in onStart, after the presenter's view is
 * set. Both action-sheet dialogs receive this same presenter instance, so selections made there
 * change the state that Save later reads.
 */
package com.tortavik.timesheet.screens.filterfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

import org.koin.android.ext.android.inject

class FilterFragment : ButterContentFragment(), FilterContract.View {

  /* Views */

  @BindView(R.id.toolbar)
  lateinit var mToolbar: Toolbar

  @BindView(R.id.scroll)
  lateinit var mScroll: NestedScrollView

  /* Variables */

  private var mCurrentFilterOptions: FilterOptions? = null

  private var mProjectsActionsFragment: ProjectsActionsFragment? = null
  private var mTeamMemberActionsFragment: TeamMemberActionsFragment? = null

  override val presenter: FilterContract.Presenter by inject()

  override fun getLayoutId(): Int = R.layout.fragment_filter

  /* Lifecycle */

  override fun onStart() {
    super.onStart()
    // The view must be attached before setFilterOptions, because that call goes straight back into
    // setCurrentProject and setCurrentTeamMember on this fragment.
    presenter.view = this
    presenter.start()
    // Runs on every start, so the argument options are re-applied each time; null fields in them
    // leave the presenter's current selection as it is.
    presenter.setFilterOptions(mCurrentFilterOptions)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpToolBar()
    setHasOptionsMenu(true)
  }

  private fun setUpToolBar() {
    (activity!! as BaseContentHolderActivity).setSupportActionBar(mToolbar)
    mToolbar.setNavigationIcon(R.drawable.ic_clear_white)
    mToolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
    mToolbar.title = null
    val collapsingToolbarLayout = view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
    collapsingToolbarLayout.title = getString(R.string.filters)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // The cast throws if arguments exist but hold no FilterOptions under this key; newInstance
      // always stores one.
      mCurrentFilterOptions = it.getSerializable(FILTER_ARGUMENT_KEY) as FilterOptions
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
    menu!!.clear()
    inflater!!.inflate(R.menu.menu_save_check, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item!!.itemId) {
      R.id.menu_save -> {
        val resultIntent = Intent()
        // Builds a fresh FilterOptions from the presenter's current project and member, either of
        // which may be null after an All selection.
        val filterOptions = presenter.getFilterOptions()
        resultIntent.putExtra(FILTERS_RESULT_INTENT_KEY, filterOptions)
        activity!!.setResult(Activity.RESULT_CANCELED, resultIntent)
        activity!!.onBackPressed()
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /* Listeners */

  @OnClick(R.id.btn_project)
  fun selectProject() {
    mProjectsActionsFragment = ProjectsActionsFragment.createFragment()
    // The sheet shares this presenter, so a pick made there updates the same state that Save
    // reads.
    mProjectsActionsFragment?.mPresenter = presenter
    mProjectsActionsFragment?.show(childFragmentManager, ProjectsActionsFragment::class.java.name)
  }

  @OnClick(R.id.btn_team_name)
  fun selectTeamMember() {
    // The presenter decides: with no project chosen it calls showEmptyProjectAlert, otherwise
    // showTeamMemberActionSheet.
    presenter.checkProject()
  }

  /* View's methods */

  override fun selectAllProjects() {
    // Looks the label up on each call; view!! means these callbacks only work while the fragment's
    // view exists.
    val projectName = view!!.findViewById<TextView>(R.id.txt_project)
    projectName.text = getString(R.string.option_all)
  }

  override fun selectAllTeamMembers() {
    val teamName = view!!.findViewById<TextView>(R.id.txt_team_name)
    teamName.text = getString(R.string.option_all)
  }

  override fun setCurrentProject(project: Project) {
    val projectName = view!!.findViewById<TextView>(R.id.txt_project)
    projectName.text = project.name
  }

  override fun setCurrentTeamMember(teamMember: UserProfile) {
    val teamName = view!!.findViewById<TextView>(R.id.txt_team_name)
    teamName.text = teamMember.name
  }

  override fun showEmptyProjectAlert() {
    DialogsHelper.showAlert(context!!,
      getString(R.string.time_card_missing_project),
      getString(R.string.time_card_missing_project_body),
      null)
  }

  override fun showTeamMemberActionSheet() {
    mTeamMemberActionsFragment = TeamMemberActionsFragment.createFragment()
    mTeamMemberActionsFragment?.mPresenter = presenter
    mTeamMemberActionsFragment?.show(childFragmentManager, TeamMemberActionsFragment::class.java.name)
  }

  companion object {
    const val FILTER_ARGUMENT_KEY = "filterKey"
    const val FILTERS_RESULT_INTENT_KEY = "filter"

    @JvmStatic
    fun newInstance(filterOptions: FilterOptions): ContentFragment {
      return FilterFragment().apply {
        arguments = Bundle().apply {
          putSerializable(FILTER_ARGUMENT_KEY, filterOptions)
        }
      }
    }
  }
}
