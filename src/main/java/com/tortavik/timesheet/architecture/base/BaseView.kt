/*
 * View contract that exposes its presenter, typed as a nullable BasePresenter.
 */
package com.tortavik.timesheet.architecture.base

interface BaseView<T : com.tortavik.timesheet.architecture.base.BasePresenter<*>?> {

  val presenter: T
}
