/*
 * Shows the time sheet history as a passive view: the presenter owns the list, and the fragment
 * draws it and opens screens when asked. onViewCreated builds the list around an adapter that
 * reads straight from the presenter, and onStart attaches this view to the presenter and starts
 * it. The presenter then calls back refreshAdaptor or the open* methods. Setting mCurrentFilter
 * forwards the filter and reloads only once the view exists. refreshAdaptor ends both the progress
 * indicator and the swipe spinner.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import butterknife.BindView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetActivity
import com.tortavik.timesheet.screens.mainactivity.MainContract
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.AnimationAdapter
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter
import org.koin.android.ext.android.inject

/**
 * Time sheet history, page 0 of the Time sheets tab: the sheets grouped by week, pull to refresh,
 * a tap opens a sheet and the row menu offers edit and delete.
 */
class TimeSheetsFragment : ButterContentFragment(), TimeSheetsContract.View {

    /**
     * Created in setupUI, so nothing may touch it before onViewCreated has run.
     */
    private lateinit var mTimeSheetsListAdapter: TimeSheetsListAdapter

    @BindView(R.id.list)
    lateinit var mList: EmptyViewRecycleView

    @BindView(R.id.lyt_empty)
    lateinit var mEmptyList: View

    @BindView(R.id.lyt_swipe_to_refresh)
    lateinit var mRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.progress)
    lateinit var mProgress: View

    /**
     * Resolved by Koin on first access, which is the first use of presenter.
     */
    override val presenter: TimeSheetsContract.Presenter by inject()

    override fun getLayoutId(): Int = R.layout.fragment_time_sheets

    /**
     * Reads a string resource, so the presenter must ask for it only while the fragment is
     * attached.
     */
    override val todayString: String
        get() = getString(R.string.today_section)

    override val isViewReady: Boolean
        get() = isFragmentReady

    /**
     * The filter chosen on FilterActivity; the list is loaded again with it.
     */
    var mCurrentFilter: FilterOptions? = null
        set(value) {
            // The field is stored and the filter is handed to the presenter even before the view
            // exists. Only the reload waits until the fragment is ready and has a view.
            field = value
            presenter.setFilterOptions(value)
            if (isFragmentReady && view != null) {
                presenter.loadTimeSheets()
            }
        }

    private fun setupUI() {
        mTimeSheetsListAdapter = TimeSheetsListAdapter(presenter)
        // The list holds this wrapper, so notifications go through mList.adapter.
        val animationAdapter: AnimationAdapter = SlideInBottomAnimationAdapter(AlphaInAnimationAdapter(mTimeSheetsListAdapter))
        // False animates rows every time they are bound, not only on their first appearance.
        animationAdapter.setFirstOnly(false)
        mList.adapter = animationAdapter
        mList.setHasFixedSize(true)
        mList.setEmptyView(mEmptyList)
        mList.layoutManager = LinearLayoutManager(context)

        // A swipe reloads the whole list. The spinner stops when refreshAdaptor or
        // hideProgressLoading reaches hideProgressList.
        mRefreshLayout.setOnRefreshListener { presenter.loadTimeSheets() }
    }

    override fun openEditTimeSheet(timeSheet: TimeSheet) {
        // context!! throws once the fragment is detached. putExtra takes the TimeSheet object
        // itself, so TimeSheet is Parcelable or Serializable.
        val intent = Intent(context!!, EditTimeSheetActivity::class.java)
        intent.putExtra(EditTimeSheetActivity.TIMESHEET, timeSheet)
        startActivity(intent)
    }

    override fun openDetailTimeSheet(timeSheet: TimeSheet) {
        openEditTimeSheet(timeSheet)
    }

    override fun openMenuActionsTimeSheet(timeSheet: TimeSheet, logo: String) {
        val actionsFragment = TimeSheetsActionsFragment.createFragment(timeSheet, logo)
        // The sheet's actions go to this same presenter instance.
        actionsFragment.mPresenter = presenter
        actionsFragment.show(childFragmentManager, TimeSheetsActionsFragment::class.java.simpleName)
    }

    /**
     * The running sheet lives on the Time card tab.
     */
    override fun openCurrentTimeSheet(timeSheet: TimeSheet) {
        (activity as MainContract.View).selectTab(R.id.navigation_timecard)
    }

    override fun refreshAdaptor() {
        // Notifying and then hiding progress lets one call end both loading indicators.
        mList.adapter!!.notifyDataSetChanged()
        hideProgressLoading()
    }

    override fun showProgressLoading() {
        mProgress.visibility = View.VISIBLE
    }

    override fun hideProgressLoading() {
        // INVISIBLE keeps the indicator's space in the layout.
        mProgress.visibility = View.INVISIBLE
        hideProgressList()
    }

    override fun hideProgressList() {
        mRefreshLayout.isRefreshing = false
    }

    override fun onStart() {
        super.onStart()
        // The view is attached before start, and onStart follows onViewCreated, so mList exists
        // when the presenter first calls back.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }
}
