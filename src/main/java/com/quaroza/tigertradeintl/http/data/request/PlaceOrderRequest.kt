/*
 * Holds an order of goods priced in one currency, with payment, platform and optional app and
 * inner references. Each Good is a Parcelable triple of ints, so it can be written to and restored
 * from an Android Parcel.
 */
package com.quaroza.tigertradeintl.http.data.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 下单请求
 * @param goodsList 商品列表
 * @param currency 下单价格的单位
 * @param paymentType 支付方式，默认：STRIPE_CARD
 * @param platform 平台，默认：android
 */
data class PlaceOrderRequest(
    val orderType: String,
    val goodsList: List<Good>,
    val currency: String,
    val paymentType: String = "STRIPE_CARD",
    val extraInfo: String? = null,
    val platform: String = "android",
    val appUrl: String? = null,
    val innerId: String? = null
) {

    data class Good(
        val goodsId: Int,
        val priceId: Int,
        val count: Int
    ) : Parcelable {
        /**
         * Reads the ints in the same order that writeToParcel writes them; if the two orders
         * differ, the fields get mixed up.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        /**
         * Zero means that no special objects, such as file descriptors, are included.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(goodsId)
            parcel.writeInt(priceId)
            parcel.writeInt(count)
        }

        /**
         * Android looks up this CREATOR to rebuild a Good from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Good> {
            override fun createFromParcel(parcel: Parcel): Good {
                return Good(parcel)
            }

            /**
             * Returns an all-null array that the framework fills in.
             */
            override fun newArray(size: Int): Array<Good?> {
                return arrayOfNulls(size)
            }
        }
    }
}
