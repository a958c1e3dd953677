package com.tortavik.timesheet.layers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import org.koin.standalone.StandAloneContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** What a repository told its listener. */
class Heard<T> : RepositoryInteractionListener<T> {
    @Volatile var result: T? = null
    @Volatile var error: String? = null
    @Volatile var done = false

    override fun onRequestSuccess(result: T) {
        this.result = result
        done = true
    }

    override fun onRequestFailure(error: String?) {
        this.error = error ?: "(null)"
        done = true
    }
}

/** A definition of the app's Koin modules, looked up by type as `by inject()` does. */
inline fun <reified T : Any> koin(): T = StandAloneContext.koinContext.get()

/** Takes the device's network away (false) or gives it back (true). */
fun network(context: Context, on: Boolean) {
    shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
}
