/*
 * Models a financial table as a list of header entries plus a list of pages, where each page holds
 * its own list of cells. PageItem and CellItem implement Parcelable by hand; the outer response
 * and HeaderItem do not. A page is written as its filing date, then a cell count, then each cell's
 * fields, then its remaining strings. Its reader rebuilds the cells through CellItem.CREATOR, so
 * the write and read orders of both classes must stay matched field for field.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.os.Parcel
import android.os.Parcelable

data class FinancialsTableResponse(
        val header: List<HeaderItem>,
        val page: List<PageItem>
) {
    data class HeaderItem(
            val bold: Boolean,
            val column: Boolean,
            val name: String
    )

    data class PageItem(
            val filingDate: String,
            val cell: List<CellItem>,
            val currency: String,
            val date: String,
            val startDate: String,
            val type: String
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PageItem> = object: Parcelable.Creator<PageItem> {
                override fun newArray(size: Int): Array<PageItem?> {
                    return Array(size) { null }
                }

                override fun createFromParcel(parcel: Parcel): PageItem {
                    return with(parcel) {
                        // Arguments are evaluated left to right, so the reads follow the write
                        // order. readInt() supplies the cell count as the range end before that
                        // many cells are read. Each readString()!! throws if a null string was
                        // read.
                        PageItem(
                                readString()!!,
                                (0 until readInt()).map { CellItem.CREATOR.createFromParcel(this) },
                                readString()!!,
                                readString()!!,
                                readString()!!,
                                readString()!!
                        )
                    }
                }
            }
        }

        /**
         * Returning 0 reports that no file descriptors are among the written contents.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(filingDate)
                writeInt(cell.size)
                // Each cell appends its four values right after the count, so two cells write the
                // count 2 followed by eight values.
                cell.forEach { it.writeToParcel(this, 0) }
                writeString(currency)
                writeString(date)
                writeString(startDate)
                writeString(type)
            }
        }

    }

    data class CellItem(
            val bold: Boolean,
            val column: Boolean,
            val value: String,
            val yoy: String
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CellItem> = object: Parcelable.Creator<CellItem> {
                override fun newArray(size: Int): Array<CellItem?> {
                    return Array(size) { null }
                }
                override fun createFromParcel(parcel: Parcel): CellItem {
                    return with(parcel) {
                        CellItem(
                                readInt() != 0,
                                readInt() != 0,
                                readString()!!,
                                readString()!!
                        )
                    }
                }
            }
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // Booleans are stored as 1 or 0 and read back as readInt() != 0, so any non-zero
                // int decodes to true.
                writeInt(if (bold) 1 else 0)
                writeInt(if (column) 1 else 0)
                writeString(value)
                writeString(yoy)
            }
        }
    }

}
