/*
 * Shows a two-tab pager, time sheets then schedules, with a toolbar, a filter menu for admins and
 * foremen, and a button that opens manual time sheet entry. The filter menu starts FilterActivity
 * with the current FilterOptions. The result comes back through onActivityResult, which stores the
 * options and passes them to the time sheets page through the pager adapter. The presenter only
 * answers role questions, and this view is assigned to it in onStart before start() runs.
 */
package com.tortavik.timesheet.screens.calendartabsfragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.screens.filterfragment.FilterActivity
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsFragment
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetActivity
import com.tortavik.timesheet.screens.schedulefragment.SchedulesFragment
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.koin.android.ext.android.inject

/**
 * View that holds re-used sub lists (fragments) for cases when view needs to display some list with sub loading groups
 *
 */
class CalendarPagesFragment : ButterContentFragment(), CalendarPagesContract.View {

    /**
     * Injected by Koin. Its role checks in onViewCreated decide whether the filter menu exists.
     */
    override val presenter: CalendarPagesContract.Presenter by inject()

    private lateinit var pagerAdapter: DocumentsPagesAdapter
    @BindView(R.id.add_timesheet)
    lateinit var mAddTimeSheetButton: View
    /**
     * Last filter received from FilterActivity. It is null until the first result and is sent back
     * to FilterActivity each time the menu is opened again.
     */
    private var mFilterOptions: FilterOptions?=null


    /**
     * The host activity must be a BaseContentHolderActivity, or the cast throws. The layout's
     * toolbar becomes the support action bar, and its title is then cleared.
     */
    private fun setUpToolBar() {
        (activity!! as BaseContentHolderActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar_custom))
        requireView().findViewById<Toolbar>(R.id.toolbar_custom).title=null
    }

    override fun getLayoutId(): Int = R.layout.fragment_calendar_tabs

    /**
     * This function updates filter results
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // The filter request started from the options menu.
            MainActivity.FILTER_REQUEST_CODE -> {
                // The options are read only when the result code equals RESULT_CANCELED and data
                // is non-null. Because && short-circuits, the work happens inside run and the if
                // body stays empty.
                if(resultCode==Activity.RESULT_CANCELED && data?.run{
                    mFilterOptions=data.getSerializableExtra("filter") as FilterOptions
                    pagerAdapter.setFilterOptions(mFilterOptions!!)
                  } != null){
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing removes every item already in the menu, including any added by the host
        // activity, so only the filter item remains.
        menu!!.clear()

        inflater!!.inflate(R.menu.menu_filter, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.menu_filter -> {

                // The saved options are sent under the key filterKey, while onActivityResult reads
                // them back under filter.
                startActivityForResult(if (mFilterOptions != null){
                    val intent= Intent(context!!, FilterActivity::class.java)
                    intent.putExtra("filterKey",mFilterOptions)
                    intent
                } else {
                    Intent(context!!, FilterActivity::class.java)
                },
                    MainActivity.FILTER_REQUEST_CODE)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The presenter's view is lateinit, so it must be set before start() or any other use of
        // the view.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpToolBar()

        // Only admins and foremen get the filter menu
        if (presenter.isAdminOrForeman()) {
            setHasOptionsMenu(true)
        }

        // childFragmentManager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = DocumentsPagesAdapter(childFragmentManager, context!!)
        requireView().findViewById<ViewPager>(R.id.sublist_fragments_pager).adapter = pagerAdapter

        requireView().findViewById<TabLayout>(R.id.pages_tab)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.sublist_fragments_pager))


        requireView().findViewById<ViewPager>(R.id.sublist_fragments_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only the first page, time sheets, shows the add button. onPageSelected fires only on
            // page changes, so the button's state on first display comes from the layout.
            override fun onPageSelected(position: Int) {
                mAddTimeSheetButton.visibility = when(position){
                    0-> View.VISIBLE
                    else-> View.INVISIBLE
                }
            }
        })

    }


    private class DocumentsPagesAdapter(fragmentManager: FragmentManager, val mContext: Context) :
        FragmentPagerAdapter(fragmentManager){

        /**
         * Both pages are built once with the adapter, and getItem returns these same instances.
         * setFilterOptions relies on index 0 being the TimeSheetsFragment.
         */
        val mFragment: Array<ButterContentFragment> = arrayOf(TimeSheetsFragment(), SchedulesFragment())

        override fun getCount(): Int = mFragment.size

        override fun getItem(position: Int): Fragment = mFragment[position]

        override fun getPageTitle(position: Int): CharSequence {
            return when(position){
                0-> mContext.getString(R.string.bottom_navigation_title_time_sheets)
                1-> mContext.getString(R.string.schedule)
                else-> mContext.getString(R.string.bottom_navigation_title_time_sheets)
            }
        }

        fun setFilterOptions(filterOptions: FilterOptions){
            (mFragment[0] as TimeSheetsFragment).mCurrentFilter = filterOptions
        }

    }

    /**
     * ButterKnife binds this to the add_timesheet view, the same view that onPageSelected hides on
     * every page except the first.
     */
    @OnClick(R.id.add_timesheet)
    fun openAddTimeSheet(){
        // NEW_TIMESHEET_REQUEST_CODE is not handled in onActivityResult here.
        startActivityForResult(Intent(context!!, ManualTimeSheetActivity::class.java), MainActivity.NEW_TIMESHEET_REQUEST_CODE)
    }

}
