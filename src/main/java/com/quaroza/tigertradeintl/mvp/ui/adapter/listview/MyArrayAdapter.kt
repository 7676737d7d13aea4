package com.quaroza.tigertradeintl.mvp.ui.adapter.listview

import android.content.Context
import android.widget.ArrayAdapter

/**
 * ArrayAdapter whose backing list is open to its users: list reads the rows, and setDirectly
 * replaces them without a change notification.
 */
open class MyArrayAdapter<T> private constructor(context: Context, resource: Int, val list: MutableList<T>) :
    ArrayAdapter<T>(context, resource, list) {

    constructor(context: Context, resource: Int) : this(context, resource, ArrayList())

    fun setDirectly(data: Collection<T>) {
        list.clear()
        list.addAll(data)
    }
}
