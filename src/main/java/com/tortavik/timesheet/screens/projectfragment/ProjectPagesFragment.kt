/*
 * Hosts three ProjectsFragment pages in a ViewPager with tabs, plus a search box in the toolbar
 * whose text goes to the visible page. The adapter keeps an array of the page fragments. Whenever
 * the pager instantiates a page, the array entry is swapped for the instance the FragmentManager
 * actually holds, so search and reload calls reach live fragments. Adding a project opens
 * NewProjectActivity for a result, and on return every added page reloads after a delay.
 * onViewCreated must run before onSearch or onActivityResult, because both use pagerAdapter.
 */
package com.tortavik.timesheet.screens.projectfragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectActivity
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.koin.android.ext.android.inject

/**
 * The Projects tab: active, upcoming and other projects on three pages, and the button that opens
 * the new project screen.
 */
class ProjectPagesFragment : ButterContentFragment(), ProjectPagesContract.View, SearchableFragment {

    /**
     * Resolved by Koin on first access.
     */
    override val presenter: ProjectPagesContract.Presenter by inject()

    /**
     * Set in onViewCreated, so onSearch and onActivityResult need the view to have been created.
     */
    private lateinit var pagerAdapter: ProjectsPagesAdapter
    @BindView(R.id.add_project)
    lateinit var mAddProjectButton: View

    private fun setUpToolBar() {
        (activity!! as BaseContentHolderActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar_custom))
        // With no title, only the search field shows in the toolbar.
        requireView().findViewById<Toolbar>(R.id.toolbar_custom).title = null
        // The search field filters the page on screen by project name as the user types.
        val search = SearchView(context!!)
        search.queryHint = getString(R.string.search_projects)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the default handling; filtering already happens on
            // each change.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // A query of "" also goes through, so clearing the field passes an empty query to
                // the page.
                onSearch(newText as CharSequence)
                return true
            }
        })
        requireView().findViewById<Toolbar>(R.id.toolbar_custom).addView(search)
    }

    override fun getLayoutId(): Int = R.layout.fragment_project_pages

    override fun onStart() {
        super.onStart()
        // The view is attached again and the presenter restarts on every start, not only the
        // first.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()

        // childFragmentManager nests the pages under this fragment, so they are saved and restored
        // with it.
        pagerAdapter = ProjectsPagesAdapter(childFragmentManager, context!!)
        requireView().findViewById<ViewPager>(R.id.sublist_fragments_pager).adapter = pagerAdapter

        // The tab labels come from getPageTitle for positions 0 to 2.
        requireView().findViewById<TabLayout>(R.id.pages_tab)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.sublist_fragments_pager))
    }

    /**
     * The search goes to the page on screen only.
     */
    override fun onSearch(searchQuery: CharSequence) {
        // The cast that follows requires every page to implement SearchableFragment.
        val position = requireView().findViewById<ViewPager>(R.id.sublist_fragments_pager).currentItem
        (pagerAdapter.getItem(position) as SearchableFragment).onSearch(searchQuery)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // NewProjectActivity always ends with RESULT_CANCELED. The pages that are on screen reload
        // after the delay the server refresh needs, as they do after the project details.
        if (requestCode == MainActivity.NEW_PROJECT_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            // Pages not yet added are skipped. Every entry must be a ProjectsFragment for the
            // cast.
            pagerAdapter.mFragment.filter { it.isAdded }.forEach { (it as ProjectsFragment).loadProjectsDelay() }
        }
    }

    private class ProjectsPagesAdapter(fragmentManager: FragmentManager, val mContext: Context) :
        FragmentPagerAdapter(fragmentManager) {

        /**
         * Positions match getPageTitle.
         */
        val mFragment: Array<Fragment> = arrayOf(
            ProjectsFragment.newInstance(ProjectsFragment.ProjectType.ACTIVE),
            ProjectsFragment.newInstance(ProjectsFragment.ProjectType.UPCOMING),
            ProjectsFragment.newInstance(ProjectsFragment.ProjectType.OTHER)
        )

        /**
         * Always 3, the size of the fixed array.
         */
        override fun getCount(): Int = mFragment.size

        /**
         * After instantiateItem has run, this returns the restored instance rather than the one
         * built in the array.
         */
        override fun getItem(position: Int): Fragment = mFragment[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The base class may return a fragment the FragmentManager already holds, for example
            // after recreation, instead of calling getItem. Storing it keeps mFragment pointing at
            // the pages on screen.
            val fragment = super.instantiateItem(container, position) as Fragment
            mFragment[position] = fragment
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Any position other than 0 or 1 gets the "other" title; with three pages only 2
            // reaches it.
            return when (position) {
                0 -> mContext.getString(R.string.projects_active)
                1 -> mContext.getString(R.string.projects_upcoming)
                else -> mContext.getString(R.string.projects_other)
            }
        }
    }

    @OnClick(R.id.add_project)
    fun openAddNewProject() {
        // Started from this fragment, so the result comes back to this fragment's onActivityResult
        // under NEW_PROJECT_REQUEST_CODE.
        startActivityForResult(Intent(context!!, NewProjectActivity::class.java), MainActivity.NEW_PROJECT_REQUEST_CODE)
    }
}
