package com.quaroza.tigertradeintl.app.utils.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

private const val RESULT_FRAGMENT_TAG = "ActivityResultFragment"
private const val REQUEST_CODE = 0x5EC

/**
 * Starts intent for a result and hands the result's data to callback when the started screen
 * finishes with RESULT_OK. A headless fragment in fragmentManager receives the result.
 */
fun Activity.startActivityForResult(intent: Intent, fragmentManager: FragmentManager, options: Bundle?, callback: (Intent) -> Unit) {
    val fragment = fragmentManager.findFragmentByTag(RESULT_FRAGMENT_TAG) as? ActivityResultFragment
        ?: ActivityResultFragment().also {
            fragmentManager.beginTransaction().add(it, RESULT_FRAGMENT_TAG).commitNow()
        }
    fragment.callback = callback
    fragment.startActivityForResult(intent, REQUEST_CODE, options)
}

class ActivityResultFragment : Fragment() {

    internal var callback: ((Intent) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            callback?.invoke(data)
        }
        callback = null
    }
}
