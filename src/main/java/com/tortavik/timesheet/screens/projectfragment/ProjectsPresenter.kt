/*
 * Shows a list of projects in a view. loadProjects asks the repository for projects of one type
 * and keeps both the full result and a shown copy. onSearch narrows the shown copy by name. The
 * view reads items by position and count, and is told to refresh after each change.
 */
package com.tortavik.timesheet.screens.projectfragment

import android.util.Log
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse

class ProjectsPresenter(private val projectRepository: ProjectRepository):ProjectsContract.Presenter{

    companion object {
        private const val TAG = "ProjectsPresenter"
    }

    override lateinit var view: ProjectsContract.View

    /**
     * Full list from the last successful load. onSearch always filters from this list, so a
     * broader query brings projects back.
     */
    private var mOriginalListProjects: MutableList<Project> = ArrayList()
    /**
     * List the view reads through position and count, replaced as a whole on each load or search.
     */
    private var mListProjects = listOf<Project>()

    override fun getProjectByPosition(position: Int): Project? {
        return mListProjects.get(position)
    }

    override fun getProjectsCount(): Int {
        return mListProjects.size
    }

    override fun getViewTypeByPosition(position: Int): Int {
        return 0
    }

    override fun loadProjects(projectType: ProjectsFragment.ProjectType) {
        projectRepository.getProjectsByTypeNetworkOrLocal(projectType,
                object : RepositoryInteractionListener<ProjectsListResponse>{
                    override fun onRequestFailure(error: String?) {
                        // The callback can arrive before view is set, and isInitialized avoids the
                        // lateinit exception.
                        if (this@ProjectsPresenter::view.isInitialized && view.isViewReady()){
                            view.hideProgressLoading()

                        }
                    }

                    override fun onRequestSuccess(result: ProjectsListResponse) {
                        Log.d(TAG, result.toString())
                        // Both lists are reset here, so any earlier filter is dropped until
                        // onSearch runs again.
                        mOriginalListProjects= result.projects!!.toMutableList()
                        mListProjects=result.projects!!.toList()
                        if (this@ProjectsPresenter::view.isInitialized && view.isViewReady()){
                            view.refreshAdaptor()
                        }
                    }
                } )
    }

    override fun onProjectClick(position: Int) {
        view.openDetailProject(mListProjects.get(position))
    }

    override fun onSearch(searchQuery: CharSequence) {
        val listProjectFiltered= ArrayList<Project>()
        mOriginalListProjects.forEach {
            // Case-insensitive substring match: the query "tim" keeps a project named "Timesheet".
            if (it.name!!.toLowerCase().contains(searchQuery.toString().toLowerCase())){
                listProjectFiltered.add(it)
            }
        }
        mListProjects = listProjectFiltered

        // Reading an unset lateinit view throws, and this catch logs that instead.
        try {
            if (view.isViewReady()){
                view.refreshAdaptor()
            }
        }catch (exception:Exception){
            Log.d(TAG, exception.localizedMessage)
        }
    }

    override fun start() {
        view.showProgressLoading()
        view.loadProjects()
    }

}
