/*
 * Presenter contract: a mutable view of type T and a start method.
 */
package com.tortavik.timesheet.architecture.base

interface BasePresenter<T> {

  var view: T

  fun start()
}
