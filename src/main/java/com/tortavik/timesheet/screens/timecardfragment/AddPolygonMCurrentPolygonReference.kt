/*
 * Binds a Kotlin mutable property reference to one TimeCardFragment, so that fragment's
 * mCurrentPolygon field can be read and reassigned through the reference.
 */
package com.tortavik.timesheet.screens.timecardfragment

import com.google.android.gms.maps.model.Polygon

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class `AddPolygonMCurrentPolygonReference`(receiver: TimeCardFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as TimeCardFragment).`mCurrentPolygon`
    /**
     * A value that is neither a Polygon nor null throws ClassCastException at this cast.
     */
    override fun set(value: Any?) { (receiver as TimeCardFragment).`mCurrentPolygon` = value as Polygon?
}

    override val name: String
        get() = "mCurrentPolygon"

    override fun getOwner(): KDeclarationContainer =
            TimeCardFragment::class

    override fun getSignature(): String =
            "getMCurrentPolygon()Lcom/google/android/gms/maps/model/Polygon;"

}
