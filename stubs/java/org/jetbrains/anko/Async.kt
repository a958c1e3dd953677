// Stand-in for Anko Commons' async helpers (org.jetbrains.anko: doAsync, uiThread,
// AnkoAsyncContext): tasks run on a background pool, ui blocks on the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a doAsync task sees: a weak reference to the receiver of doAsync. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Runs [f] with the receiver on the main thread: at once when called there, else posted to the
 * main looper. Returns false, running nothing, when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    val mainLooper = Looper.getMainLooper()
    if (mainLooper.thread === Thread.currentThread()) f(receiver) else Handler(mainLooper).post { f(receiver) }
    return true
}

/**
 * Runs [task] on [BackgroundExecutor]. A throwable from the task goes to [exceptionHandler], or,
 * without one, is printed; the returned Future then completes normally.
 */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) exceptionHandler(t) else t.printStackTrace()
        }
    }
}

/** The pool that doAsync tasks run on. Tests may put another executor here (a same-thread one, say). */
object BackgroundExecutor {

    @Volatile
    @JvmStatic
    var executor: ExecutorService = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
        Thread(runnable, "anko-async").apply { isDaemon = true }
    }

    fun <T> submit(task: () -> T): Future<T> = executor.submit(Callable(task))
}
