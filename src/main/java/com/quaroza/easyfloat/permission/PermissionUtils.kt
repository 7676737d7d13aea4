package com.quaroza.easyfloat.permission

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.quaroza.easyfloat.interfaces.OnPermissionResult

/**
 * The overlay ("draw over other apps") permission that float windows need.
 */
@Suppress("DEPRECATION")
object PermissionUtils {
    private const val FRAGMENT_TAG = "easyfloat_permission"

    fun checkPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /**
     * Opens the system page that grants the permission, and reports the answer when the user
     * comes back.
     */
    fun requestPermission(activity: Activity, onPermissionResult: OnPermissionResult) {
        val fragment = PermissionFragment()
        fragment.onPermissionResult = onPermissionResult
        activity.fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss()
    }

    /**
     * A fragment with no view that receives the system page's result for its activity.
     */
    class PermissionFragment : Fragment() {
        internal var onPermissionResult: OnPermissionResult? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
                startActivityForResult(intent, 0)
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            onPermissionResult?.permissionResult(checkPermission(activity))
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
