/*
 * Moves a message with its action and navigation targets between Android components as a
 * Parcelable. The constructor reads four strings from a Parcel, writeToParcel writes the same four
 * back, and CREATOR lets the framework rebuild instances and arrays. Reads and writes must use the
 * same order: message, navigateTo, url, action. That order differs from the order the fields are
 * declared in, so any new field must be added at the same position in both places.
 */
package com.tortavik.timesheet.network.model.server

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FirebaseMessage protected constructor(`in`: Parcel) : Parcelable {
    @SerializedName("message")
    val message: String

    @SerializedName("action")
    val action: String

    /**
     * Bound to the hyphenated JSON key navigate-to.
     */
    @SerializedName("navigate-to")
    val navigateTo: String

    @SerializedName("navigate-to-url")
    val url: String

    init {
        // Parcel reads are positional, so the first string written always becomes message.
        message = `in`.readString()
        navigateTo = `in`.readString()
        url = `in`.readString()
        action = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Same order as read in the constructor
        dest.writeString(message)
        dest.writeString(navigateTo)
        dest.writeString(url)
        dest.writeString(action)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirebaseMessage> = object : Parcelable.Creator<FirebaseMessage> {
            override fun createFromParcel(`in`: Parcel): FirebaseMessage {
                return FirebaseMessage(`in`)
            }

            override fun newArray(size: Int): Array<FirebaseMessage?> {
                // Slots start null and are filled by the framework.
                return arrayOfNulls(size)
            }
        }
    }
}
