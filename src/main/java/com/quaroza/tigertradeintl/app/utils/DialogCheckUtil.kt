package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import timber.log.Timber

/**
 * Shows the dialog at most once. With an Activity context it shows only while that activity is
 * neither finishing nor destroyed; otherwise any exception from show() is caught and printed.
 */
fun Dialog.safeShow(context: Context) {
    // if showing, do nothing
    if (isShowing) {
        return
    }

    // if that is an activity context, check if that activity is still alive
    if (context is Activity) {
        Timber.w("Dialog show with safeShow")
        if (context.isActive()) {
            show()
        }
    } else {
        Timber.w("Dialog show with showWithTryCatch")
        try {
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Same rules as safeShow, but the activity check uses the dialog's own base context rather than
 * one passed in.
 */
fun Dialog.safeDismiss() {
    // if not showing, do nothing
    if (!isShowing) {
        return
    }

    // get base context of this dialog
    val baseContext = (context as ContextWrapper).baseContext

    // if base context is an activity, check if that activity is still alive
    if (baseContext is Activity) {
        Timber.w("Dialog dismiss with safeDismiss")
        if (baseContext.isActive()) {
            dismiss()
        }
    } else {
        Timber.w("Dialog dismiss with dismissWithTryCatch")
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * isDestroyed exists only from API 17, so older releases check isFinishing alone.
 */
fun Activity.isActive(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        !(isFinishing || isDestroyed)
    } else {
        !isFinishing
    }
}
