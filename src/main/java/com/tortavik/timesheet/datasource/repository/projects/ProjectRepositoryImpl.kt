/*
 * Serves project data to the screens by pairing server calls with a local Room cache. Create,
 * update and avatar calls go straight to the server and hand the returned Project to the caller's
 * listener. List refreshes fetch the projects changed since the stored lastSyncProject time and
 * flag the ones the signed-in user administers. They then insert them through the DAO on a
 * background thread and answer on the UI thread. The NetworkOrLocal methods start such a refresh
 * when the device is connected, but answer at once from the database, split into active, upcoming
 * or other by status and start date; only a successful refresh moves lastSyncProject forward.
 */
package com.tortavik.timesheet.datasource.repository.projects

import android.content.Context
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.network.request.projects.CreateProjectRetrofitRequest
import com.tortavik.timesheet.network.request.projects.ProjectListRetrofitRequest
import com.tortavik.timesheet.network.request.projects.ProjectListUpdatedRetrofitRequest
import com.tortavik.timesheet.network.request.projects.UpdateProjectRetrofitRequest
import com.tortavik.timesheet.network.request.projects.UploadProjectAvatarRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.screens.projectfragment.ProjectsFragment
import com.tortavik.timesheet.utils.helpers.ConnectivityHelper
import com.tortavik.timesheet.utils.helpers.DateHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Response

/**
 * Context is used only for the connectivity check, the account store only for the request header
 * and the user name, and the timer store for the lastSyncProject time that the delta requests send
 * and the NetworkOrLocal callbacks update.
 */
class ProjectRepositoryImpl(
  private val context: Context,
  private val userAccountDataPersistence: UserAccountDataPersistence,
  private val projectDao: ProjectDao,
  private val timerDataPersistence: TimerDataPersistence
) : ProjectRepository {

  /**
   * Converts every project in a list response to a ProjectRoom and writes them all in one insert.
   * The projects!! throws when the list is null; when called from saveThenAnswer, that exception
   * reaches its catch and becomes onRequestFailure.
   */
  private fun saveProjectsOnLocal(projectList: ProjectsListResponse) {
    val projects = ArrayList<ProjectRoom>()
    projectList.projects!!.let { projectsListResponse ->
      projectsListResponse.forEach {
        val currentUser = userAccountDataPersistence.userName
        // A project is flagged when any of its adminUsers has the signed-in user's name. The flag
        // is only ever set to true here, never cleared, and it is written on the response's own
        // Project objects, so the body later passed to the listener carries it too.
        if (!it.adminUsers.isNullOrEmpty()) {
          for (element in it.adminUsers!!) {
            if (element.userName == currentUser) {
              it.isProjectAdmin = true
            }
          }
        }
        // The row is built after the admin check, so the stored copy includes the flag.
        projects.add(ProjectRoom(it))
      }
    }
    // Spreads the list into the vararg, so one DAO insert receives every row.
    this.saveProjectsDataBase(*projects.toTypedArray())
  }

  override fun createProject(
    project: Project,
    interactionListener: RepositoryInteractionListener<in Project>
  ) {
    // The listener gets the server's Project on a 2xx with a body, and a message such as "Http
    // status code: 409" otherwise. A 2xx with a null body calls neither callback.
    CreateProjectRetrofitRequest(userAccountDataPersistence.headerForUser, project).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Project>(){
      override fun onFailure(call: Call<Project>, t: Throwable) {
        super.onFailure(call, t)
        // A transport error without a message is reported as an empty string.
        interactionListener.onRequestFailure(t.message ?: "")
      }

      override fun onResponse(call: Call<Project>, response: Response<Project>) {
        super.onResponse(call, response)
        if(response.isSuccessful){
          response.body()?.run {
            interactionListener.onRequestSuccess(this)
          }
        }else{
          interactionListener.onRequestFailure("Http status code: ${response.code()}")
        }
      }
    })
  }

  override fun updateProject(
    projectId: String,
    project: Project,
    interactionListener: RepositoryInteractionListener<in Project>
  ) {
    // Same answer rules as createProject, applied to the project with projectId; the returned
    // project is not written to the local database.
    UpdateProjectRetrofitRequest(userAccountDataPersistence.headerForUser, projectId, project).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Project>(){
      override fun onFailure(call: Call<Project>, t: Throwable) {
        super.onFailure(call, t)
        interactionListener.onRequestFailure(t.message ?: "")
      }

      override fun onResponse(call: Call<Project>, response: Response<Project>) {
        super.onResponse(call, response)
        if(response.isSuccessful){
          response.body()?.run {
            interactionListener.onRequestSuccess(this)
          }
        }else{
          interactionListener.onRequestFailure("Http status code: ${response.code()}")
        }
      }
    })
  }

  override fun updateAvatarProject(
    avatar: String,
    projectId: String,
    interactionListener: RepositoryInteractionListener<in Project>
  ) {
    // Sends the avatar string for projectId with the same answer rules; the local database is not
    // touched here either.
    UploadProjectAvatarRetrofitRequest(userAccountDataPersistence.headerForUser, projectId, avatar)
        .loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Project>(){
          override fun onFailure(call: Call<Project>, t: Throwable) {
            super.onFailure(call, t)
            interactionListener.onRequestFailure(t.message ?: "")
          }

          override fun onResponse(call: Call<Project>, response: Response<Project>) {
            super.onResponse(call, response)
            if(response.isSuccessful){
              response.body()?.run {
                interactionListener.onRequestSuccess(this)
              }
            }else{
              interactionListener.onRequestFailure("Http status code: ${response.code()}")
            }
          }
        })
  }

  /**
   * Saves a successful answer's projects in the background, then tells the listener on the UI
   * thread, so the rows are in the database by then. A non-2xx status, a missing body or a failed
   * save is reported through onRequestFailure.
   */
  private fun saveThenAnswer(
    response: Response<ProjectsListResponse>,
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    // Retrofit keeps the parsed body in the Response, so the later body()!! calls inside the
    // background block see the same non-null object checked here.
    if (response.isSuccessful && response.body() != null) {
      doAsync {
        try {
          // Saving comes before the UI-thread success, so the listener runs only after the insert
          // returned; an exception while saving skips the success and goes to the catch.
          saveProjectsOnLocal(response.body()!!)
          uiThread { interactionListener.onRequestSuccess(response.body()!!) }
        } catch (e: Exception) {
          uiThread { interactionListener.onRequestFailure(e.message ?: "") }
        }
      }
    } else {
      interactionListener.onRequestFailure("Http status code: ${response.code()}")
    }
  }

  override fun getProjectWithId(
    projectId: Long,
    interactionListener: RepositoryInteractionListener<in Project>
  ) {
    // Reads on a background thread and answers on the UI thread. If the DAO returns several rows
    // for the id, the last one is used; an empty list gives "Project not found".
    doAsync {
      val projectRooms = projectDao.getProjectWithId(projectId)
      uiThread {
        val project = when {
          projectRooms.isNotEmpty() -> Project(projectRooms.last())
          else -> null
        }
        if(project != null){
          interactionListener.onRequestSuccess(project)
        }else{
          interactionListener.onRequestFailure("Project not found")
        }
      }
    }
  }

  /**
   * Runs on the caller's thread and keeps "in_progress" projects whose start date, parsed in
   * SERVER_SHORT_FORMAT, is strictly before now, each with its time sheets attached. A start
   * yesterday is listed here, a start tomorrow goes to upcoming. An "in_progress" project with a
   * null start date lands in none of the three lists.
   */
  override fun getProjectsActiveDataBase(): Array<Project> {
    val projectRoomsWithTimeSheets = projectDao.getAllProjectsWithTimeSheets()
    val projectsActive = ArrayList<Project>()
    projectRoomsWithTimeSheets.forEach {
      val projectRoom = it.projectRoom
      if (projectRoom != null) {
        val startTimeStamp = projectRoom.startDate?.let { DateHelper.getTimeStampFromFormatDate(
            it,
            DateHelper.SERVER_SHORT_FORMAT) }
        if (projectRoom.status?.equals("in_progress") == true && startTimeStamp != null && startTimeStamp < System.currentTimeMillis()) {
          val project = Project(projectRoom)
          project.timeSheetsRoom = it.timeSheets
          projectsActive.add(project)
        }
      }

    }
    return projectsActive.toTypedArray()
  }

  override fun getProjectsActiveNetworkOrLocal(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    // The refresh starts only when connected, and nothing here waits for it. The caller is
    // answered below from rows saved by earlier syncs, and the refreshed rows show up on a later
    // read.
    if (ConnectivityHelper.isConnected(context)) {
      requestProjectsActiveData(object : RepositoryInteractionListener<ProjectsListResponse> {
        override fun onRequestSuccess(result: ProjectsListResponse) {
          // The sync time is recorded once the background save has written the rows.
          timerDataPersistence.lastSyncProject = System.currentTimeMillis()
        }

        // Refresh failures are dropped, so lastSyncProject keeps its old value and the next
        // refresh asks again from that same time.
        override fun onRequestFailure(error: String?) {
        }
      })
    }

    // The catch turns any exception in the database read into onRequestFailure.
    try {
      val response = ProjectsListResponse()
      response.projects = this.getProjectsActiveDataBase()
      interactionListener.onRequestSuccess(response)
    } catch (e: Exception) {
      interactionListener.onRequestFailure(e.message ?: "")
    }
  }

  /**
   * Each tab type routes to its NetworkOrLocal method with the same listener.
   */
  override fun getProjectsByTypeNetworkOrLocal(
    type: ProjectsFragment.ProjectType,
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    when (type) {
      ProjectsFragment.ProjectType.ACTIVE -> this.getProjectsActiveNetworkOrLocal(interactionListener)
      ProjectsFragment.ProjectType.UPCOMING -> this.getProjectsUpcomingNetworkOrLocal(interactionListener)
      ProjectsFragment.ProjectType.OTHER -> getProjectsOtherNetworkOrLocal(interactionListener)
    }
  }

  /**
   * Returns every row, with no status filter and no time sheets attached, read on the caller's
   * thread.
   */
  override fun getProjectsDataBase(): Array<Project> {
    val projectRooms = projectDao.getAllProjects()
    val projects = ArrayList<Project>()
    projectRooms.forEach {
      projects.add(Project(it))
    }
    return projects.toTypedArray()
  }

  override fun getProjectsOtherDataBase(): Array<Project> {
    val projectRoomsWithTimeSheets = projectDao.getAllProjectsWithTimeSheets()
    val projectsOther = ArrayList<Project>()
    projectRoomsWithTimeSheets.forEach {
      val projectRoom = it.projectRoom
      if (projectRoom != null) {
        // Kotlin's String?.equals gives false for a null status, so a project without a status
        // passes all three tests and is listed here. Any status other than "in_progress",
        // "deleted" and "draft" is kept, so "deleted" projects appear in no list.
        if (!projectRoom.status.equals("in_progress")
            && !projectRoom.status.equals("deleted")
            && !projectRoom.status.equals("draft")) {
          val project = Project(projectRoom)
          project.timeSheetsRoom = it.timeSheets
          projectsOther.add(project)
        }
      }
    }
    return projectsOther.toTypedArray()
  }

  override fun getProjectsOtherNetworkOrLocal(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    if (ConnectivityHelper.isConnected(context)) {
      // The same refresh pattern as the active tab; requestProjectsOtherData sends the same delta
      // request, so the tab that triggers it does not change what is fetched or saved.
      requestProjectsOtherData(object : RepositoryInteractionListener<ProjectsListResponse> {
        override fun onRequestSuccess(result: ProjectsListResponse) {
          timerDataPersistence.lastSyncProject = System.currentTimeMillis()
        }

        override fun onRequestFailure(error: String?) {
        }
      })
    }

    try {
      val response = ProjectsListResponse()
      response.projects = this.getProjectsOtherDataBase()
      interactionListener.onRequestSuccess(response)
    } catch (e: Exception) {
      interactionListener.onRequestFailure(e.message ?: "")
    }
  }

  override fun getProjectsUpcomingDataBase(): Array<Project> {
    val projectRoomsWithTimeSheets = projectDao.getAllProjectsWithTimeSheets()
    val projectsUpcoming = ArrayList<Project>()
    projectRoomsWithTimeSheets.forEach {
      val projectRoom = it.projectRoom
      if (projectRoom != null) {
        // The parsed start matters only for "in_progress"; a "draft" is listed whatever its date.
        val startTimeStamp = projectRoom.startDate?.let { DateHelper.getTimeStampFromFormatDate(
            it,
            DateHelper.SERVER_SHORT_FORMAT) }
        // Upcoming means "in_progress" with a start after now, or "draft" at any date. A draft
        // with a null start date is still listed.
        if ((projectRoom.status?.equals("in_progress") == true && (startTimeStamp != null && startTimeStamp > System.currentTimeMillis()))
            || projectRoom.status?.equals("draft") == true) {
          val project = Project(projectRoom)
          project.timeSheetsRoom = it.timeSheets
          projectsUpcoming.add(project)
        }
      }
    }
    return projectsUpcoming.toTypedArray()
  }

  override fun getProjectsUpcomingNetworkOrLocal(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    if (ConnectivityHelper.isConnected(context)) {
      // Same refresh-then-local pattern, ending with the upcoming filter.
      requestProjectsUpcomingData(object : RepositoryInteractionListener<ProjectsListResponse> {
        override fun onRequestSuccess(result: ProjectsListResponse) {
          timerDataPersistence.lastSyncProject = System.currentTimeMillis()
        }

        override fun onRequestFailure(error: String?) {
        }
      })
    }

    try {
      val response = ProjectsListResponse()
      response.projects = this.getProjectsUpcomingDataBase()
      interactionListener.onRequestSuccess(response)
    } catch (e: Exception) {
      interactionListener.onRequestFailure(e.message ?: "")
    }
  }

  override fun requestProjectsActiveData(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    // Asks only for projects changed since lastSyncProject, formatted in SERVER_FORMAT. The
    // request carries no status, so the active, upcoming and other split happens only in the
    // database readers.
    ProjectListUpdatedRetrofitRequest(userAccountDataPersistence.headerForUser,
        DateHelper.getFormattedDate(timerDataPersistence.lastSyncProject,
            DateHelper.SERVER_FORMAT)).loadDataFromNetwork(
        object : BaseNetworkRetrofitRequestListener<ProjectsListResponse>() {
          override fun onFailure(call: Call<ProjectsListResponse>, t: Throwable) {
            super.onFailure(call, t)
            interactionListener.onRequestFailure(t.message ?: "")
          }

          override fun onResponse(
            call: Call<ProjectsListResponse>,
            response: Response<ProjectsListResponse>
          ) {
            super.onResponse(call, response)
            // Saving and answering are shared with the other delta requests through
            // saveThenAnswer.
            saveThenAnswer(response, interactionListener)
          }
        })
  }

  override fun requestProjectsData(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    // Fetches the full list with no since-time. Unlike the delta requests, it answers without
    // writing to the database and without setting admin flags.
    ProjectListRetrofitRequest(userAccountDataPersistence.headerForUser).loadDataFromNetwork(
        object : BaseNetworkRetrofitRequestListener<ProjectsListResponse>() {
          override fun onFailure(call: Call<ProjectsListResponse>, t: Throwable) {
            super.onFailure(call, t)
            interactionListener.onRequestFailure(t.message ?: "")
          }

          override fun onResponse(
            call: Call<ProjectsListResponse>,
            response: Response<ProjectsListResponse>
          ) {
            super.onResponse(call, response)
            // The body is handed over as received, on whatever thread the network listener calls
            // back on.
            if (response.isSuccessful && response.body() != null) {
              interactionListener.onRequestSuccess(response.body()!!)
            } else {
              interactionListener.onRequestFailure("Http status code: ${response.code()}")
            }
          }
        })
  }

  override fun requestProjectsOtherData(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    // The same endpoint and since-time as requestProjectsActiveData, so both requests return the
    // same data.
    ProjectListUpdatedRetrofitRequest(userAccountDataPersistence.headerForUser,
        DateHelper.getFormattedDate(timerDataPersistence.lastSyncProject,
            DateHelper.SERVER_FORMAT)).loadDataFromNetwork(
        object : BaseNetworkRetrofitRequestListener<ProjectsListResponse>() {
          override fun onFailure(call: Call<ProjectsListResponse>, t: Throwable) {
            super.onFailure(call, t)
            interactionListener.onRequestFailure(t.message ?: "")
          }

          override fun onResponse(
            call: Call<ProjectsListResponse>,
            response: Response<ProjectsListResponse>
          ) {
            super.onResponse(call, response)
            saveThenAnswer(response, interactionListener)
          }
        })
  }

  override fun requestProjectsUpcomingData(
    interactionListener: RepositoryInteractionListener<in ProjectsListResponse>
  ) {
    // This is identical to the other delta requests, so every tab's refresh fetches and stores the
    // same data.
    ProjectListUpdatedRetrofitRequest(userAccountDataPersistence.headerForUser,
        DateHelper.getFormattedDate(timerDataPersistence.lastSyncProject,
            DateHelper.SERVER_FORMAT)).loadDataFromNetwork(
        object : BaseNetworkRetrofitRequestListener<ProjectsListResponse>() {
          override fun onFailure(call: Call<ProjectsListResponse>, t: Throwable) {
            super.onFailure(call, t)
            interactionListener.onRequestFailure(t.message ?: "")
          }

          override fun onResponse(
            call: Call<ProjectsListResponse>,
            response: Response<ProjectsListResponse>
          ) {
            super.onResponse(call, response)
            saveThenAnswer(response, interactionListener)
          }
        })
  }

  override fun saveProjectsDataBase(vararg projectRooms: ProjectRoom) {
    // Runs on the calling thread; saveProjectsOnLocal reaches it from inside the doAsync block,
    // off the UI thread.
    projectDao.insertProjects(*projectRooms)
  }
}
