/*
 * Shows the user's reports as a searchable list and lets each report be opened, sent, downloaded
 * or deleted. Reports come from a network request into the mCacheReports cache, and
 * filterAndSetReports narrows them by the search text before handing them to ReportsAdapter.
 * Actions on a report whose file is missing enqueue a DownloadManager download and record what to
 * do next, and mDownloadManagerActionsReceiver finishes the open or send when that download
 * completes. Actions that need storage permissions store the item position and action in
 * checkPermissions, so onPermissionsGranted can replay them once the permissions are granted.
 */
package com.tortavik.timesheet.screens.reportsfragment

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.annotation.IntDef
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.util.Pair
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.reports.Report
import com.tortavik.timesheet.network.model.reports.ReportsResponse
import com.tortavik.timesheet.network.request.reports.DeleteReportRetrofitRequest
import com.tortavik.timesheet.network.request.reports.GetReportsRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseProgressAwareNetworkRetrofitListener
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.reportsfragment.reports.adapters.ReportsAdapter
import com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportActivity
import com.tortavik.timesheet.screens.reportsfragment.reports.dialogs.ReportActionsFragment
import com.tortavik.timesheet.utils.helpers.EmailHelper
import com.tortavik.timesheet.utils.helpers.FileUtilsHelper
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import java.util.concurrent.ConcurrentHashMap

import org.apache.commons.lang3.ArrayUtils
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportsFragment : ButterContentFragment(), ReportsAdapter.OnReportAction, ReportActionsFragment.ReportActionsListener, ReportsContract.View {

    override val presenter: ReportsContract.Presenter by inject()

    /**
     * Source-only IntDef that lets lint check the values stored in mRequestPermissionAction
     * against the action constants in the companion object.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @IntDef(ITEM_CLICK_ACTION, OPEN_WITH_ACTION, DOWNLOAD_ACTION, SEND_ACTION, UNKNOWN_ACTION)
    annotation class RequestPermissionAction

    @BindView(R.id.lyt_swipe_to_refresh)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.list)
    lateinit var mList: RecyclerView
    @BindView(R.id.lyt_empty)
    lateinit var mEmpty: View
    @BindView(R.id.progress)
    lateinit var mProgress: View
    /**
     * Set in onAttach and used to enqueue and query every report download.
     */
    private var mDownloadManager: DownloadManager? = null
    private var mAdapter: ReportsAdapter? = null
    /**
     * The query for searching
     */
    private var mSearchQuery: CharSequence? = null
    /**
     * Cached data received from server previously.
     */
    private var mCacheReports: Array<Report>? = null

    /// ---------------------------------------------------------
    /// --- Lifecycle
    /// ---------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The receiver is registered here and unregistered in onDetach, so download-complete
        // broadcasts only arrive while the fragment is attached to a context.
        mDownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        context.registerReceiver(mDownloadManagerActionsReceiver, filter)
    }

    override fun onDetach() {
        context!!.unregisterReceiver(mDownloadManagerActionsReceiver)
        super.onDetach()
    }

    override fun getLayoutId(): Int = R.layout.fragment_reports_archive

    override val titleStringId: Int
        get() = R.string.title_reports

    override fun isViewReady(): Boolean = isFragmentReady

    override fun hasLeftMenu(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // The presenter gets its view before start() is called, so anything start() does can
        // already reach this fragment.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(context)
        mList.layoutManager = linearLayoutManager
        mAdapter = ReportsAdapter(this)
        mList.adapter = mAdapter

        // Filter the cache if it exists
        if (mCacheReports != null && mCacheReports!!.isNotEmpty()) {
            filterAndSetReports(mCacheReports)
        } else {
            showProgress()
        }

        mSwipeRefreshLayout.setOnRefreshListener(mOnRefresh)
        // The search field filters the list by report name as the user types.
        view.findViewById<SearchView>(R.id.search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                mSearchQuery = newText
                filterAndSetReports(mCacheReports)
                return true
            }
        })
        /* Request application data */
        val header = HeaderHelper.getHeaderForUserOrDevice(application!!)
        GetReportsRetrofitRequest(header)
                .loadDataFromNetwork(mOnReports)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the create-report screen triggers a reload, so a cancelled
        // creation leaves the list as it is.
        if (requestCode == CREATE_NEW_REPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Refresh list
            showProgress()
            val header = HeaderHelper.getHeaderForUserOrDevice(application!!)
            GetReportsRetrofitRequest(header)
                    .loadDataFromNetwork(mOnReports)
        }
    }

    /// ---------------------------------------------------------
    /// --- Clicks
    /// ---------------------------------------------------------

    @OnClick(R.id.btn_action)
    fun onAddReportClick() {
        val intent = Intent(context, CreateNewReportActivity::class.java)
        startActivityForResult(intent, CREATE_NEW_REPORT_REQUEST_CODE)
    }

    /// ---------------------------------------------------------
    /// --- Report Actions Callbacks
    /// ---------------------------------------------------------

    override fun onSendClick(position: Int): Boolean {
        // Requesting permissions if needed
        if (!checkPermissions(position, SEND_ACTION)) {
            return true
        }

        val pair: Pair<Long, Int>
        val report = mAdapter!!.getReportByPosition(position)
        val file = FileUtilsHelper.getFileForReport(report)
        // An already downloaded file is sent at once; otherwise the send runs later in the
        // download receiver, which matches on the stored download id.
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            requestSendFile(report.name, uri.toString())
        } else {
            /* File isn't downloaded. Starting downloading. */
            val id = requestReportDownloading(report)
            pair = Pair.create(id, REQUESTED_ACTION_SEND)
            // Only one pending open or send is tracked, so a new one replaces an older pair and
            // the older download no longer triggers an action.
            mRequestedActionPair = pair
            showProgress()
        }
        return true
    }

    override fun onDownloadClick(position: Int): Boolean {
        if (!checkPermissions(position, DOWNLOAD_ACTION)) {
            return true
        }

        var message: String
        val report = mAdapter!!.getReportByPosition(position)
        // ConcurrentHashMap's own contains method checks values rather than keys, so this asks
        // whether any ongoing download already belongs to this report id, which avoids enqueueing
        // the same report twice.
        if (mOngoingRequestsIdMap.contains(report.id)) {
            message = context!!.getString(R.string.reports_list_report_downloading)
        } else {
            /* Report isn't being downloaded yet. Starting downloading. */
            val id = requestReportDownloading(report)
            mOngoingRequestsIdMap[id] = report.id!!
            message = context!!.getString(R.string.reports_list_report_will_be_downloaded)
        }
        showToast(message)
        // Marks the report as viewed locally and redraws only its row.
        if (!report.isViewed) {
            report.isViewed = true
            mAdapter!!.notifyItemChanged(position)
        }
        return true
    }

    override fun onOpenWithClick(position: Int): Boolean {

        if (!checkPermissions(position, OPEN_WITH_ACTION)) {
            return true
        }

        // Open-with shares the item-click path; onItemClick runs its own permission check again,
        // which passes because permissions were just confirmed.
        onItemClick(position)
        return true
    }

    override fun onRemoveClick(position: Int): Boolean {
        val report = mAdapter!!.getReportByPosition(position)
        // Deletion asks for confirmation first; the server request is sent only when the positive
        // button is pressed.
        MaterialDialog.Builder(activity!!)
                .title(report.name!!)
                .content(R.string.dialog_report_delete)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorRed)
                .positiveText(R.string.dialog_delete)
                .negativeText(R.string.dialog_negative)
                .onPositive { _, _ ->
                    /* Requesting report deleting */
                    val header = HeaderHelper.getHeaderForUserOrDevice(application!!)
                    DeleteReportRetrofitRequest(header, report.id).loadDataFromNetwork(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            if (response.isSuccessful) {
                                // The report is removed from both the cache and the adapter, so
                                // clearing the search later does not bring the deleted report
                                // back.
                                if (mCacheReports != null) {
                                    mCacheReports = ArrayUtils.removeElement(mCacheReports, report)
                                }
                                mAdapter!!.deleteReport(report)
                                updateEmptyListViability()
                            }
                        }

                        // A failed delete changes nothing, and the report stays in the list.
                        override fun onFailure(call: Call<Void>, t: Throwable) {}
                    })
                }
                .show()
        return true
    }

    /**
     * Rows the adapter treats as inactive only show a processing message.
     */
    override fun onInactiveItemClick(position: Int) {
        val message = getString(R.string.reports_list_report_processing)
        showToast(message)
    }

    override fun onItemClick(position: Int) {

        if (!checkPermissions(position, ITEM_CLICK_ACTION)) {
            return
        }

        val report = mAdapter!!.getReportByPosition(position)
        var pair: Pair<Long, Int>

        /* Checking whether file has been downloaded */
        val file = FileUtilsHelper.getFileForReport(report)
        // If the report file already exists locally it is opened straight away; otherwise the open
        // waits for the download receiver.
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            requestOpenFile(FileUtilsHelper.getMimeTypeByUri(uri), uri.toString())
        } else {
            /* File isn't downloaded. Starting downloading. */
            val id = requestReportDownloading(report)
            pair = Pair.create(id, REQUESTED_ACTION_OPEN)
            mRequestedActionPair = pair
            showProgress()
        }

        if (!report.isViewed) {
            report.isViewed = true
            mAdapter!!.notifyItemChanged(position)
        }
    }

    override fun onMenuClicked(position: Int) {
        val report = mAdapter!!.getReportByPosition(position)
        // All of these report fields are asserted non-null, so a report missing any of them throws
        // here.
        val fragment = ReportActionsFragment.createFragment(position,
                report.format!!,
                report.name!!,
                report.requestedDate!!,
                report.startDate!!,
                report.endDate!!,
                report.subtype!!,
                this)

        val manager = fragmentManager

        // The actions fragment is added with a tag and no container; commitAllowingStateLoss lets
        // the commit go through even after the activity state was saved, at the cost of that
        // addition not being kept in the saved state.
        val ft = manager!!.beginTransaction()
        ft.add(fragment, REPORT_ACTIONS_FRAGMENT_TAG)
        ft.commitAllowingStateLoss()
    }


    /// ---------------------------------------------------------
    /// --- Functions
    /// ---------------------------------------------------------

    override fun showProgress() {
        mProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Does nothing before the view is ready or when the spinner is already hidden; otherwise
        // it fades out over ANIMATION_DURATION_SHORT (150 ms).
        if (isFragmentReady) {
            if (mProgress.visibility == View.VISIBLE) {
                AnimationUtils.startFadeOutAnimation(mProgress, ANIMATION_DURATION_SHORT.toLong(), true)
            }
        }
    }

    /**
     * Check whether permissions are granted. If it is not, requests them.
     *
     * @return True if permissions are granted.
     */
    private fun checkPermissions(position: Int, action: Int): Boolean {
        var allGranted = true
        // Position and action are stored before the check so that onPermissionsGranted can replay
        // the same action after the system permission dialog.
        mRequestPermissionItemPosition = position
        mRequestPermissionAction = action
        // Runtime permissions exist only from Android M onward, so older versions always return
        // true here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in MainActivity.REPORT_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity!!, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                }
            }
            // Some permission is not granted. Request permissions
            if (!allGranted) {
                ActivityCompat.requestPermissions(activity!!, MainActivity.REPORT_PERMISSIONS, MainActivity.REPORTS_PERMISSIONS_REQUEST)
            }
        }
        return allGranted
    }

    fun onPermissionsGranted() {
        // Both values start at -1, so nothing is replayed until checkPermissions has stored an
        // action. For example, a denied download of row 4 stores (4, DOWNLOAD_ACTION) and is
        // replayed here as onDownloadClick(4).
        if (mRequestPermissionItemPosition != -1 && mRequestPermissionAction != -1) {
            when (mRequestPermissionAction) {
                ITEM_CLICK_ACTION -> onItemClick(mRequestPermissionItemPosition)
                OPEN_WITH_ACTION -> onOpenWithClick(mRequestPermissionItemPosition)
                SEND_ACTION -> onSendClick(mRequestPermissionItemPosition)
                DOWNLOAD_ACTION -> onDownloadClick(mRequestPermissionItemPosition)
                else -> Log.e(TAG, "Unknown request permission action :" + mRequestPermissionAction)
            }
        }
    }

    /**
     * Filter report by query and sets it to the adapter
     *
     * @param reports Array of [Report] to be set to adapter.
     */
    private fun filterAndSetReports(reports: Array<Report>?) {
        if (mAdapter == null) return
        // With no query, or nothing to filter, the array is passed on unchanged, and that includes
        // null.
        if (TextUtils.isEmpty(mSearchQuery) || reports == null || reports.isEmpty()) {
            mAdapter!!.setReports(reports)
        } else {
            val filteredDocumentFileList = ArrayList<Report>()
            for (report in reports) {
                val name = report.name
                if (!TextUtils.isEmpty(name)) {
                    // The match is a case-sensitive substring test: query "Jan" keeps "Jan hours"
                    // but drops "jan hours". Reports with an empty name never match a non-empty
                    // query.
                    if (name!!.contains(mSearchQuery!!)) {
                        filteredDocumentFileList.add(report)
                    }
                }
            }
            mAdapter!!.setReports(filteredDocumentFileList.toTypedArray<Report>())
        }
        // The empty view is updated after every filter, so a search with no matches shows the
        // empty state.
        updateEmptyListViability()
    }

    /**
     * Request the download of the specified [Report].
     *
     * @param report Report list item describing requesting report.
     * @return Id of the request
     */
    private fun requestReportDownloading(report: Report): Long {

        val loginHolder = LoginHolder(application!!)
        // The username and key from LoginHolder are appended as a query string that begins with
        // "?", so reportFile is treated as a URL without a query of its own.
        val uri = Uri.parse(report.reportFile
                + "?username=" + loginHolder.userName
                + "&api_key=" + loginHolder.authKey)

        val request = DownloadManager.Request(uri)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(FileUtilsHelper.getFileNameForReport(report))
        // The file goes to the public Downloads folder under the same name FileUtilsHelper gives
        // the report, which is why later calls can find it through getFileForReport.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                FileUtilsHelper.getFileNameForReport(report))
        // The returned id identifies this download in the ACTION_DOWNLOAD_COMPLETE broadcast
        // handled by mDownloadManagerActionsReceiver.
        return mDownloadManager!!.enqueue(request)
    }

    /**
     * Shows the empty view when the adapter has no items, hides it otherwise.
     */
    fun updateEmptyListViability() {
        if (mAdapter == null) {
            return
        }
        if (mAdapter!!.itemCount == 0) {
            mEmpty.visibility = View.VISIBLE
        } else {
            mEmpty.visibility = View.GONE
        }
    }

    /**
     * Requesting file open with specified application.
     *
     * @param mimeType mime type of the file.
     * @param uriString Uri of the file.
     */
    private fun requestOpenFile(mimeType: String?, uriString: String) {
        val uri = FileUtilsHelper.getFileUriByPath(uriString, context!!)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, mimeType)
        // startActivity throws when no activity handles the intent, so the handlers are looked up
        // first and a toast is shown when there are none.
        if (context!!.packageManager.queryIntentActivities(intent, 0).size > 0) {
            context!!.startActivity(intent)
        } else {
            val message = context!!.getString(R.string.reports_list_no_application_error)
            showToast(message)
        }
    }

    /**
     * Request reports file sending with specified application.
     *
     * @param fileName Name of the file.
     * @param uriString Uri of the file.
     */
    private fun requestSendFile(fileName: String?, uriString: String) {
        val uri = FileUtilsHelper.getFileUriByPath(uriString, context!!)
        if (EmailHelper.canSendEmail(activity!!)) {
            val userName: String
            var title = ""
            // The email subject depends on login state; a logged-in user's cached profile email is
            // passed as userName, otherwise an empty string is passed.
            val isLoginDone = LoginHolder(application!!).isLoginDone
            if (isLoginDone) {
                userName = Cache.INSTANCE.profile.email!!
                title = getString(R.string.email_subject_report)
            } else {
                userName = ""
                title = getString(R.string.email_subject)
            }
            EmailHelper.sendFile(activity!!, userName, title, fileName!!, uri)
        } else {
            val message = context!!.getString(R.string.reports_list_no_application_error)
            showToast(message)
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun startRefresh() {
        // The refresh spinner is cleared in both callbacks of mOnReports.
        mSwipeRefreshLayout.isRefreshing = true
        val header = HeaderHelper.getHeaderForUserOrDevice(application!!)
        GetReportsRetrofitRequest(header).loadDataFromNetwork(mOnReports)
    }

    /// ---------------------------------------------------------
    /// --- Utils
    /// ---------------------------------------------------------

    // Pair <Download id, Requested action>
    private var mRequestedActionPair: Pair<Long, Int>? = null
    // Position of the report item for permission requesting
    private var mRequestPermissionItemPosition = -1
    // Requested action for permissions requesting
    @RequestPermissionAction
    private var mRequestPermissionAction = -1
    // Download request id -> report id of the ongoing downloads
    private val mOngoingRequestsIdMap = ConcurrentHashMap<Long, Int?>()

    private val mOnRefresh = SwipeRefreshLayout.OnRefreshListener { startRefresh() }

    private val mDownloadManagerActionsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            /* Checking fragment state */
            if (!isAdded) {
                return
            }
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // The default 0 is used when the broadcast carries no id, and it is compared with
                // the stored pending id.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                if (mRequestedActionPair != null && downloadId == mRequestedActionPair!!.first) {
                    hideProgress()
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val cursor = mDownloadManager!!.query(query)
                    // The row is read only when DownloadManager still knows the id; any status
                    // other than successful ends the wait with no action.
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        val status = cursor.getInt(columnIndex)
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            when (mRequestedActionPair!!.second) {
                                REQUESTED_ACTION_OPEN -> {
                                    val mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
                                    requestOpenFile(mimeType, uriString)
                                }
                                REQUESTED_ACTION_SEND -> {
                                    val fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
                                    requestSendFile(fileName, uriString)
                                }
                                else -> Log.e(TAG, " Unknown action : " + mRequestedActionPair!!.second!!)
                            }
                        }
                    }
                    cursor.close()
                    // The pending action is cleared whether the download succeeded or not, so it
                    // is handled at most once.
                    mRequestedActionPair = null
                } else {
                    // Any other completed download is treated as a plain download and dropped from
                    // the ongoing map, which allows that report to be downloaded again.
                    mOngoingRequestsIdMap.remove(downloadId)
                }
            } else {
                hideProgress()
            }
        }
    }

    private val mOnReports: BaseProgressAwareNetworkRetrofitListener<ReportsResponse> = object : BaseProgressAwareNetworkRetrofitListener<ReportsResponse>(this) {
        override fun onResponse(call: Call<ReportsResponse>, response: Response<ReportsResponse>) {
            // The progress-aware base class is called first; the fragment's own state is touched
            // only while its view is ready.
            super.onResponse(call, response)
            if (!isFragmentReady) {
                return
            }
            mSwipeRefreshLayout.isRefreshing = false
            if (response.isSuccessful) {
                // The new server list replaces the cache and is filtered again with the current
                // search text, so an active search survives a refresh.
                mCacheReports = response.body()!!.reports
                filterAndSetReports(mCacheReports)
            }
        }

        override fun onFailure(call: Call<ReportsResponse>, t: Throwable) {
            super.onFailure(call, t)
            if (!isFragmentReady) {
                return
            }
            mSwipeRefreshLayout.isRefreshing = false
            // On failure the list keeps what it showed before, and only the empty view is updated.
            updateEmptyListViability()
        }
    }


    companion object {
        private const val TAG = "ReportsFragment"
        private const val ANIMATION_DURATION_SHORT = 150
        /**
         * Codes for the action pending in mRequestedActionPair; they are a separate set from the
         * permission action codes below, even though the numbers overlap.
         */
        private const val REQUESTED_ACTION_OPEN = 0
        private const val REQUESTED_ACTION_SEND = 1
        private const val CREATE_NEW_REPORT_REQUEST_CODE = 3
        private const val ITEM_CLICK_ACTION = 0
        private const val OPEN_WITH_ACTION = 1
        private const val DOWNLOAD_ACTION = 2
        private const val SEND_ACTION = 3
        private const val UNKNOWN_ACTION = -1
        private const val REPORT_ACTIONS_FRAGMENT_TAG = "report_actions_fragment"
    }
}
