/*
 * Carries a push notification's title, content and extras string as a Parcelable. writeToParcel
 * and createFromParcel must use the same order: title, content, extras. extras is non-null, so if
 * null is read in that place, !! throws.
 */
package com.quaroza.tigertradeintl.app.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * 推送跳转携带的附加参数
 */
data class PushJumpExtra(
        val title: String?,
        val content: String?,
        val extras: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(extras)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushJumpExtra> = Creator()
    }

    class Creator : Parcelable.Creator<PushJumpExtra> {
        override fun createFromParcel(parcel: Parcel): PushJumpExtra {
            return PushJumpExtra(parcel.readString(), parcel.readString(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PushJumpExtra?> {
            return arrayOfNulls(size)
        }
    }

}
