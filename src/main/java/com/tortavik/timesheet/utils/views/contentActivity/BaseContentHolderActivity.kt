/*
 * Base activity that shows ContentFragment screens in one container view, either clearing the back
 * stack before replacing the fragment or pushing the replacement onto it. Most swaps and every
 * back step go through updateUI, which sets the title from the fragment and hides the keyboard. A
 * back press goes first to the current fragment's onBack(false); only if that returns false does
 * the activity pop its own stack or use the platform behaviour. Between onResume and onPause a
 * receiver watches connectivity and shows a snackbar in the coordinator layout supplied through
 * setCoordinatorLayout; coming back online also starts SyncService.
 */
package com.tortavik.timesheet.utils.views.contentActivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.services.SyncService
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.animation.TransitionAnimation
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragmentHolder

abstract class BaseContentHolderActivity : AppCompatActivity(), ContentFragmentHolder {
    private var coordinatorLayout: CoordinatorLayout? = null
    private var snackbar: Snackbar? = null
    /**
     * Starts as true, so an online broadcast at startup shows nothing, while the first offline
     * broadcast shows the snackbar and sets it to false.
     */
    private var internetConnected = true

    /**
     * Registered in onResume and unregistered in onPause, so network changes are handled only
     * while the activity is in the foreground.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isConnected = getConnectivityStatus(context)
            setSnackbarMessage(isConnected)
        }
    }

    /**
     * Container used by startFragment and the two-argument startFragmentWithStacking; subclasses
     * may override it to point at another view.
     */
    protected open val fragmentHolderViewId: Int
        get() = R.id.lyt_content

    /**
     * Returns the fragment now in the container, or null when the container is empty or holds a
     * fragment that is not a ContentFragment.
     */
    protected fun getCurrentFragment(): ContentFragment? {
        val incomingFragment = supportFragmentManager.findFragmentById(fragmentHolderViewId)
        return if (incomingFragment != null && incomingFragment is ContentFragment) {
            incomingFragment
        } else {
            null
        }
    }


    /**
     * Set as the content view in onCreate, so it must contain the fragment container and any views
     * that subclasses look up after super.onCreate.
     */
    abstract val layoutId: Int

    /**
     * A null animation sets all four resources to 0, which means the transaction plays no custom
     * transition.
     */
    private fun applyAnimation(transaction: FragmentTransaction, animation: TransitionAnimation?) {
        if (animation != null) {
            transaction.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
        } else {
            transaction.setCustomAnimations(0, 0, 0, 0)
        }
    }


    /**
     * Calls AppCompatActivity's onBackPressed directly, bypassing this class's override so the
     * call does not recurse.
     */
    private fun defaultBackLogic() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }




    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        // A fragment that returns true from onBack has handled the press itself, and the activity
        // does nothing more.
        if (currentFragment != null && currentFragment.onBack(false)) {
            return
        }
        hideProgress()
        // popBackStackImmediate applies the pop synchronously, so the next lookup already finds
        // the fragment being returned to. With an empty stack it returns false and the platform
        // back behaviour runs instead.
        if (supportFragmentManager.popBackStackImmediate()) {
            val incomingFragment = getCurrentFragment()
            if (incomingFragment != null) {
                updateUI(incomingFragment)
                incomingFragment.notifyUiUpdatedOnBack()
            }
        } else {
            defaultBackLogic()
        }
    }

    /**
     * Same pop-and-refresh path as onBackPressed, but the fragment's onBack is not consulted and
     * hideProgress is not called.
     */
    override fun back() {
        if (supportFragmentManager.popBackStackImmediate()) {
            val currentFragment = getCurrentFragment()
            if (currentFragment != null) {
                updateUI(currentFragment)
                currentFragment.notifyUiUpdatedOnBack()
            }
        } else {
            defaultBackLogic()
        }
    }

    override fun onResume() {
        super.onResume()
        registerInternetCheckReceiver()
    }




    /**
     * Either action only triggers a fresh check of the active network; the intent's extras are not
     * read.
     */
    private fun registerInternetCheckReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Does nothing until setCoordinatorLayout has been called. Every broadcast builds a new
     * snackbar (long when online, indefinite when offline), but it is shown only when the status
     * differs from internetConnected.
     */
    private fun setSnackbarMessage(status: Boolean) {
        if (coordinatorLayout == null) {
            return
        }
        val message: String
        if (status) {
            message = getString(R.string.internet_online)
            snackbar = Snackbar.make(coordinatorLayout!!, message, Snackbar.LENGTH_LONG).setAction("X", object : View.OnClickListener {
                override fun onClick(v: View) {
                    snackbar!!.dismiss()
                }
            })
        } else {
            message = getString(R.string.internet_offline)
            snackbar = Snackbar.make(coordinatorLayout!!, message, Snackbar.LENGTH_INDEFINITE).setAction("X", object : View.OnClickListener {
                override fun onClick(v: View) {
                    snackbar!!.dismiss()
                }
            })
        }
        snackbar!!.setActionTextColor(Color.WHITE)
        val snackbarView = snackbar!!.view
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        // Example: with internetConnected true, an offline broadcast shows the snackbar and sets
        // the flag to false. A second offline broadcast shows nothing. The next online broadcast
        // sets the flag to true, shows the online snackbar and starts the sync.
        if (message.equals(getString(R.string.internet_offline), ignoreCase = true)) {
            if (internetConnected) {
                snackbar!!.show()
                internetConnected = false
            }
        } else {
            if (!internetConnected) {
                internetConnected = true
                snackbar!!.show()
                // Runs only on the offline-to-online transition, not on every online broadcast.
                startService(Intent(this, SyncService::class.java))
            }
        }
    }

    /**
     * Must be called by a subclass for connectivity snackbars to appear; until then broadcasts are
     * ignored.
     */
    fun setCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Updates the title first, then pops every back stack entry and replaces the container without
     * stacking, so back from the new fragment falls to the platform behaviour.
     * commitAllowingStateLoss lets this run after state is saved, at the risk of the change being
     * lost on restore.
     */
    override fun startFragment(contentFragment: ContentFragment, animation: TransitionAnimation?) {
        updateUI(contentFragment)
        val fragmentManager = supportFragmentManager
        // The count is read once before popping, and each immediate pop removes one entry, so the
        // loop empties the stack.
        val backCount = fragmentManager.backStackEntryCount
        for (i in 0 until backCount) {
            fragmentManager.popBackStackImmediate()
        }
        val transaction = fragmentManager.beginTransaction()
        applyAnimation(transaction, animation)
        transaction.replace(fragmentHolderViewId, contentFragment).commitAllowingStateLoss()
    }

    /**
     * Title precedence: a non-null titleString, then titleStringId unless it equals
     * ContentFragment.NO_ID, otherwise an empty title. A null fragment also clears the title, and
     * the keyboard is hidden on every call.
     */
    protected open fun updateUI(incomingFragment: ContentFragment?) {
        if (incomingFragment != null) {
            val title = incomingFragment.titleString
            if (title != null) {
                setTitle(title)
            } else if (incomingFragment.titleStringId != ContentFragment.NO_ID) {
                setTitle(incomingFragment.titleStringId)
            } else {
                setTitle("")
            }
        } else {
            setTitle("")
        }
        KeyboardHelper.hideKeyboard(this)
    }

    /**
     * Adds the replacement to the back stack so back restores the previous fragment; plain commit
     * throws if called after state has been saved.
     */
    override fun startFragmentWithStacking(contentFragment: ContentFragment, animation: TransitionAnimation) {
        updateUI(contentFragment)
        val transaction = supportFragmentManager.beginTransaction()
        applyAnimation(transaction, animation)
        transaction.replace(fragmentHolderViewId, contentFragment).addToBackStack(null)
        transaction.commit()
    }

    /**
     * Targets a container chosen by the caller and, unlike the other overload, does not call
     * updateUI, so the title and keyboard stay as they are.
     */
    override fun startFragmentWithStacking(contentFragment: ContentFragment, animation: TransitionAnimation, @IdRes fragmentHolder: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        applyAnimation(transaction, animation)
        transaction.replace(fragmentHolder, contentFragment).addToBackStack(null)
        transaction.commit()
    }

    companion object {
        /**
         * Counts as online only when there is an active network and it reports being connected; no
         * active network means offline.
         */
        private fun getConnectivityStatus(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
    }
}
