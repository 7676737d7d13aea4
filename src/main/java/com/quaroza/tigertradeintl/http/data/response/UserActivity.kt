/*
 * Holds one activity record tied to an account and makes it Parcelable, writing and reading its
 * six fields in a fixed order.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.os.Parcel
import android.os.Parcelable

data class UserActivity(
        val activityId: String,
        val account: String,
        val start: Long,
        val end: Long,
        val id: String,
        val name: String
) : Parcelable {

    /**
     * Field order here must match the reads in createFromParcel, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(account)
        parcel.writeLong(start)
        parcel.writeLong(end)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserActivity> {
        override fun createFromParcel(`in`: Parcel) = UserActivity(
                `in`.readString(),
                `in`.readString(),
                `in`.readLong(),
                `in`.readLong(),
                `in`.readString(),
                `in`.readString()
        )

        override fun newArray(size: Int): Array<UserActivity?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, the name Android looks up to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserActivity> = Creator()
    }

}
