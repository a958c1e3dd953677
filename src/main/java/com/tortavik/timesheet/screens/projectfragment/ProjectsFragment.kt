/*
 * Shows one category of projects (active, upcoming or other) in a swipe-to-refresh list and acts
 * as the view side of a presenter contract. The category comes from the arguments bundle that
 * newInstance builds. onCreateView reads it before onViewCreated runs setupUI, so the chosen empty
 * view and every reload request use it. The list adapter asks the injected presenter for counts,
 * rows and view types. The presenter calls back into refreshAdaptor, the progress methods and
 * openDetailProject. onStart attaches this fragment to the presenter before starting it, so the
 * presenter's callbacks reach the current view.
 */
package com.tortavik.timesheet.screens.projectfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectActivity
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView

import org.koin.android.ext.android.inject

class ProjectsFragment : ButterContentFragment(), SearchableFragment, ProjectsContract.View {

    @BindView(R.id.list)
    lateinit var mList: EmptyViewRecycleView

    @BindView(R.id.lyt_empty_active)
    lateinit var mEmptyListActive: View

    @BindView(R.id.lyt_empty_upcoming)
    lateinit var mEmptyListUpcoming: View

    @BindView(R.id.lyt_empty_other)
    lateinit var mEmptyListOther: View

    @BindView(R.id.lyt_swipe_to_refresh)
    lateinit var mRefreshLayout: SwipeRefreshLayout


    private var mProjectsListAdapter: ProjectsListAdapter? = null
    /**
     * Stays ACTIVE only until onCreateView replaces it with the value from the arguments.
     */
    private var mProjectType: ProjectType = ProjectType.ACTIVE

    override val presenter: ProjectsContract.Presenter by inject()

    override fun hideProgressList() {
        mRefreshLayout.isRefreshing = false;
    }

    override fun isViewReady(): Boolean {
       return isFragmentReady
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Needs the arguments bundle that newInstance sets. Without arguments the `!!` throws a
        // null-pointer error, and a value that is not a ProjectType fails the cast.
        mProjectType = arguments!!.getSerializable(KEY_TYPE) as ProjectType
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSearch(searchQuery: CharSequence) {
        presenter.onSearch(searchQuery)
    }

    override fun onStart() {
        super.onStart()
        // The view is reassigned on each start, before start() runs, so the presenter works with
        // the current fragment instance.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
    }

    override fun openDetailProject(project: Project) {
        val intent = Intent(context!!, DetailProjectActivity::class.java)
        intent.putExtra("project", project)
        // The request code is matched again in onActivityResult.
        startActivityForResult(intent, MainActivity.UPDATE_PROJECT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reload the list after returning from the project details
        if (requestCode == MainActivity.UPDATE_PROJECT_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            // This reload follows a plain back navigation from the details screen.
            loadProjectsDelay()
        }
    }

    /**
     * Redraws every row from the presenter's current data, then hides both the progress view and
     * the swipe spinner through hideProgressLoading.
     */
    override fun refreshAdaptor() {
        mList.adapter!!.notifyDataSetChanged()
        hideProgressLoading();
    }

    override fun loadProjects() {
        presenter.loadProjects(mProjectType)
    }

    /**
     * Handler() binds to the calling thread's Looper. The reload for the current category runs
     * 2000 ms after this call.
     */
    fun loadProjectsDelay() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                presenter.loadProjects(mProjectType)
            }
        }, 2000)
    }

    override fun hideProgressLoading() {
        // The layout may lack a progress view, so the lookup is null-checked. When the view is
        // absent, the swipe spinner is not stopped here either.
        if(view!!.findViewById<View>(R.id.progress) != null) {
            view!!.findViewById<View>(R.id.progress).visibility = View.INVISIBLE
            hideProgressList()
        }
    }


    override fun showProgressLoading() {
        if(view!!.findViewById<View>(R.id.progress) != null) {
            view!!.findViewById<View>(R.id.progress).visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_no_header
    }

    private fun setupUI() {
        mProjectsListAdapter = ProjectsListAdapter(presenter)
        mList.adapter = mProjectsListAdapter
        mList.setHasFixedSize(true)

        // Each category registers its own empty-state layout with the list. A category outside
        // these three would get no empty view.
        if (mProjectType == ProjectType.ACTIVE) {
            mList.setEmptyView(mEmptyListActive)
        } else if (mProjectType == ProjectType.UPCOMING) {
            mList.setEmptyView(mEmptyListUpcoming)
        } else if (mProjectType == ProjectType.OTHER) {
            mList.setEmptyView(mEmptyListOther)
        }

        mList.setHasFixedSize(true)
        mList.layoutManager = LinearLayoutManager(context)
        // Pull-to-refresh reloads the same category. The spinner is cleared later through
        // hideProgressList once the presenter reports back.
        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadProjects(mProjectType)
            }
        })

    }

    enum class ProjectType {
        ACTIVE, UPCOMING, OTHER
    }

    companion object {
        /**
         * Key shared by newInstance, which writes the category, and onCreateView, which reads it.
         */
        private val KEY_TYPE = "type"

        /**
         * Storing the category in the arguments bundle lets it survive when the system recreates
         * the fragment, because Android restores fragment arguments.
         */
        @JvmStatic
        fun newInstance(type: ProjectType): ContentFragment {
            val fragment = ProjectsFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

    }

}
