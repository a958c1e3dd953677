/*
 * Binds a Kotlin mutable property reference to one TimeCardFragment, reading and replacing its
 * mMap field and naming getMMap as the signature.
 */
package com.tortavik.timesheet.screens.timecardfragment

import com.google.android.gms.maps.GoogleMap

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class `AddPolygonMMapReference`(receiver: TimeCardFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as TimeCardFragment).`mMap`
    /**
     * Anything other than a GoogleMap or null fails this cast.
     */
    override fun set(value: Any?) { (receiver as TimeCardFragment).`mMap` = value as GoogleMap?
}

    override val name: String
        get() = "mMap"

    override fun getOwner(): KDeclarationContainer =
            TimeCardFragment::class

    override fun getSignature(): String =
            "getMMap()Lcom/google/android/gms/maps/GoogleMap;"

}
