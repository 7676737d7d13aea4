/*
 * A Parcelable value describing one instrument entry: a US or HK quote or an option, with optional
 * expiry, strike, direction and name. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order and encodings. The boolean current is written as an int, and the nullable
 * expiry is preceded by an int presence flag.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Parcel
import android.os.Parcelable

data class DataItem(
    val type: Int,//0 美股标的，1 港股标的，2 期权
    val current: Boolean,
    val symbol: String,
    val expiry: Long? = null,//到期日
    val strike: String? = null,//期权行权价
    val right: String? = null,//期权方向
    val quoteName: String? = null
) : Parcelable {

    companion object {
        /**
         * These are the values expected in the type field.
         */
        const val TYPE_US_QUOTE = 0
        const val TYPE_HK_QUOTE = 1
        const val TYPE_OPTION = 2

        @JvmField
        val CREATOR: Parcelable.Creator<DataItem> = object : Parcelable.Creator<DataItem> {
            override fun createFromParcel(parcel: Parcel) =
                DataItem(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<DataItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // Written as 1 or 0. The reader treats any nonzero value as true.
        parcel.writeInt(if (current) 1 else 0)
        parcel.writeString(symbol)
        if (expiry != null) {
            // This presence flag is needed because a Long cannot carry null in a parcel.
            parcel.writeInt(1)
            parcel.writeLong(expiry)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(strike)
        parcel.writeString(right)
        parcel.writeString(quoteName)
    }
}
