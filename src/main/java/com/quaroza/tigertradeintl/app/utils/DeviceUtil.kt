/*
 * These helpers give a persisted device id, network state read from the active network's
 * capabilities, the operator name, a mail-client check, and runtime permission requests run
 * through a headless fragment. getDeviceId reads DBUtil first and writes back any id it makes, so
 * later calls return the same value. requestPermission attaches PermissionFragment before asking,
 * and that fragment reports one result to the listener and then removes itself.
 */
package com.quaroza.tigertradeintl.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.app.config.DEVICE_ID_KEY
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import java.util.UUID

/**
 * The device's id for the servers: its Android id, or a random one when it has none; kept once
 * made.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(): String {
    // A stored id is returned at once, so a random id, once made, stays fixed.
    DBUtil.getString(DEVICE_ID_KEY).let { if (it.isNotEmpty()) return it }
    val androidId = Settings.Secure.getString(Utils.app.contentResolver, Settings.Secure.ANDROID_ID)
    // ANDROID_ID may be null or empty; a random UUID is used instead.
    val deviceId = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString() else androidId
    DBUtil.put(DEVICE_ID_KEY, deviceId)
    return deviceId
}

/**
 * This is a getter, so the service is looked up again on each access.
 */
private val connectivityManager: ConnectivityManager
    get() = Utils.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * Comparing with true turns a missing network or missing capabilities into false.
 */
fun networkAvailable(): Boolean = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

fun isWifiConnected(): Boolean = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

@SuppressLint("MissingPermission")
fun getNetworkType(): NetworkType {
    // With no active network, or no capabilities for it, the result is NETWORK_NO.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return NetworkType.NETWORK_NO
    // Order matters: a network that reports both ethernet and wifi transports is classed as
    // ethernet.
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_ETHERNET
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
        // Reading dataNetworkType can throw SecurityException without phone-state permission; that
        // case becomes NETWORK_UNKNOWN.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> try {
            when ((Utils.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).dataNetworkType) {
                // NR is grouped with LTE under NETWORK_4G.
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_4G
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A -> NetworkType.NETWORK_3G
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkType.NETWORK_2G
                else -> NetworkType.NETWORK_UNKNOWN
            }
        } catch (e: SecurityException) {
            NetworkType.NETWORK_UNKNOWN
        }
        else -> NetworkType.NETWORK_UNKNOWN
    }
}

fun getNetworkOperatorName(): String =
    (Utils.app.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

/**
 * Whether an app can send mail ("mailto:").
 */
fun Activity.isMailClientPresent(): Boolean =
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).resolveActivity(packageManager) != null

/**
 * An empty permission list gives true, since all holds over no items.
 */
fun isGranted(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(Utils.app, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Asks for the permissions the app lacks. The listener hears success when all are granted, reject
 * when one is refused for good (only the settings can grant it), fail otherwise.
 */
@JvmName("requestActivityPermission")
fun FragmentActivity.requestPermission(listener: OnPermissionListener, vararg permissions: String) {
    // When everything is already granted, success is reported at once and no fragment is added.
    if (isGranted(*permissions)) {
        listener.requestPermissionSuccess()
        return
    }
    val fragment = PermissionFragment()
    fragment.listener = listener
    // commitNow attaches the fragment synchronously, so requestPermissions on the next line has a
    // host.
    supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitNow()
    fragment.requestPermissions(permissions, PermissionFragment.REQUEST_CODE)
}

fun requestPermission(activity: FragmentActivity, listener: OnPermissionListener, vararg permissions: String) =
    activity.requestPermission(listener, *permissions)

class PermissionFragment : Fragment() {

    internal var listener: OnPermissionListener? = null

    // Results for any other request code are ignored.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // A permission with no matching grant result counts as denied.
        val denied = permissions.filterIndexed { index, _ -> grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED }
        listener?.let {
            when {
                // An empty permissions array is never success; with nothing denied it falls
                // through to fail.
                permissions.isNotEmpty() && denied.isEmpty() -> it.requestPermissionSuccess()
                // A denied permission whose rationale is no longer offered is taken as refused for
                // good.
                denied.any { permission -> !shouldShowRequestPermissionRationale(permission) } -> it.requestPermissionReject()
                else -> it.requestPermissionFail()
            }
        }
        // Clearing the listener means it hears at most once and is not held after removal.
        listener = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    internal companion object {
        const val TAG = "PermissionFragment"
        const val REQUEST_CODE = 0x7E1
    }
}
