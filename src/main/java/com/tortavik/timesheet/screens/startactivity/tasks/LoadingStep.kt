/*
 * Base for start-up stages that each load one data set and then start the stage after them. A
 * subclass supplies storage reads and writes, network calls and processing, while start chooses
 * between a cached path and a first-fetch path. Network listeners report back through
 * onSetRequestSuccess, onSetFailure or onUpdateRequestSuccess. setNotFatal replaces the default
 * fatal event with a caller's callback.
 */
package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.utils.events.FatalExceptionEvent

import org.greenrobot.eventbus.EventBus

abstract class LoadingStep<ResponseType> constructor(protected val application: Application, private val mNextStep: Startable) : Startable {
    private var mFatal: Boolean = true
    private var mOnError: Runnable? = null

    private fun goToNextStep() {
        mNextStep.start()
    }

    protected abstract fun getFatalExceptionText(): String
    protected abstract fun getFromDb(): ResponseType
    protected abstract fun hasDbData(): Boolean
    protected abstract fun loadSetDataFromNetwork()
    protected abstract fun loadUpdateDataFromNetwork()
    fun onSetFailure() {
        if (mFatal)
            EventBus.getDefault().post(FatalExceptionEvent(getFatalExceptionText()))
        else
            mOnError?.run()
    }

    fun onSetRequestSuccess(response: ResponseType) {
        updateCachedInDb(response)
        processValue(response)
        goToNextStep()
    }

    fun onUpdateRequestSuccess(response: ResponseType) {
        updateCachedInDb(response)
        processValue(response)
    }

    protected abstract fun processValue(newValues: ResponseType)
    fun setNotFatal(onErrorCallback: Runnable): LoadingStep<ResponseType> {
        mFatal = false
        mOnError = onErrorCallback
        return this
    }

    /**
     * With stored data, the next stage starts before the refresh request is sent, so the chain
     * does not wait on this refresh.
     */
    override fun start() {
        if (hasDbData()) {
            processValue(getFromDb())
            goToNextStep()
            loadUpdateDataFromNetwork()
        } else
            loadSetDataFromNetwork()
    }

    protected abstract fun updateCachedInDb(response: ResponseType)
}
