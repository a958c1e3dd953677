/*
 * Binds a Kotlin mutable property reference to one TimeCardFragment, reading and replacing its
 * mCurrentLocationMarker field; owner and signature point reflection at TimeCardFragment and its
 * getMCurrentLocationMarker getter.
 */
package com.tortavik.timesheet.screens.timecardfragment

import com.google.android.gms.maps.model.Marker

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class `PutMarkerMyLocationMCurrentLocationMarkerReference`(receiver: TimeCardFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as TimeCardFragment).`mCurrentLocationMarker`
    /**
     * Only a Marker or null may be set; other types throw ClassCastException.
     */
    override fun set(value: Any?) { (receiver as TimeCardFragment).`mCurrentLocationMarker` = value as Marker?
}

    override val name: String
        get() = "mCurrentLocationMarker"

    override fun getOwner(): KDeclarationContainer =
            TimeCardFragment::class

    override fun getSignature(): String =
            "getMCurrentLocationMarker()Lcom/google/android/gms/maps/model/Marker;"

}
