/*
 * Shows the schedule list and wires it to an injected presenter that owns all list data. Once the
 * view exists, it builds the adapter chain, empty-state view and pull-to-refresh; on start it
 * attaches itself to the presenter and starts it. The presenter then calls refreshAdaptor or the
 * progress methods, which redraw the rows and hide both the centre progress view and the swipe
 * spinner. Tapping a row can open the detail screen through the host activity.
 */
package com.tortavik.timesheet.screens.schedulefragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import butterknife.BindView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.screens.detailschedulefragment.DetailScheduleFragment
import com.tortavik.timesheet.screens.mainactivity.MainContract
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.AnimationAdapter
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter

import org.koin.android.ext.android.inject

class SchedulesFragment : ButterContentFragment(), SchedulesContract.View {

    private lateinit var mSchedulesListAdapter: SchedulesListAdapter

    @BindView(R.id.list)
    lateinit var mList: EmptyViewRecycleView

    @BindView(R.id.lyt_empty)
    lateinit var mEmptyList: View

    @BindView(R.id.lyt_swipe_to_refresh)
    lateinit var mRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.lyt_progress)
    lateinit var mProgress: View

    /**
     * Injected lazily through Koin, so the first access resolves the presenter instance.
     */
    override val presenter: SchedulesContract.Presenter by inject()

    override fun getLayoutId(): Int = R.layout.fragment_schedule

    override val todayString: String
        get() = getString(R.string.today_section)

    private fun setupUI() {
        mSchedulesListAdapter = SchedulesListAdapter(presenter)
        // The list adapter is wrapped twice, so rows fade in and also slide up from the bottom.
        val animationAdapter: AnimationAdapter = SlideInBottomAnimationAdapter(AlphaInAnimationAdapter(mSchedulesListAdapter))
        // With false, rows animate each time they are bound, not only the first time they appear.
        animationAdapter.setFirstOnly(false)
        mList.adapter = animationAdapter
        mList.setHasFixedSize(true)
        mList.setEmptyView(mEmptyList)
        mList.layoutManager = LinearLayoutManager(context)

        // A pull gesture reloads from the presenter; the spinner stops once refreshAdaptor or
        // hideProgressLoading runs.
        mRefreshLayout.setOnRefreshListener { presenter.loadSchedules() }
    }

    override fun openCurrentSchedule(schedule: Schedule) {

    }

    override fun openMenuActionsSchedule(schedule: Schedule, logo: String) {

    }

    override fun openEditSchedule(schedule: Schedule) {

    }

    override fun refreshAdaptor() {
        // Notifies the outer animation adapter set in setupUI, which forwards the change to the
        // inner list adapter.
        mList.adapter!!.notifyDataSetChanged()
        hideProgressLoading()
    }

    override fun openDetailSchedule(schedule: Schedule) {
        (activity as MainContract.View)
                .openFullFragment(DetailScheduleFragment.newInstance(schedule))
    }

    override fun showProgressLoading() {
        mProgress.visibility = View.VISIBLE
    }

    override fun hideProgressLoading() {
        // INVISIBLE keeps the progress view's layout space, so the list does not shift.
        mProgress.visibility = View.INVISIBLE
        // Also stops the swipe spinner, so a single call ends either kind of loading.
        hideProgressList()
    }

    override fun hideProgressList() {
        mRefreshLayout.isRefreshing = false
    }

    override val isViewReady: Boolean
        get() = isFragmentReady

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Cleared first, so items that are already present are not listed twice when this menu is
        // added.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_save_add, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item!!.itemId == R.id.menu_add) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The view is attached before start, so anything the presenter does on start can already
        // call back into this fragment.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onStart, so the adapter and refresh listener exist before the
        // presenter can call refreshAdaptor.
        setupUI()
    }
}
