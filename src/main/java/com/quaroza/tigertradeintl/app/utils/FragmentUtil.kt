package com.quaroza.tigertradeintl.app.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment transactions the screens share. They commit allowing state loss, as the screens call
 * them from result and push callbacks.
 */
fun FragmentManager.add(fragment: Fragment, containerId: Int, tag: String? = null, isHide: Boolean = false, isAddStack: Boolean = false) {
    val transaction = beginTransaction().add(containerId, fragment, tag)
    if (isHide) transaction.hide(fragment)
    if (isAddStack) transaction.addToBackStack(tag)
    transaction.commitAllowingStateLoss()
}

@JvmName("addTo") fun add(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int, tag: String? = null, isHide: Boolean = false,
        isAddStack: Boolean = false) = fragmentManager.add(fragment, containerId, tag, isHide, isAddStack)

fun FragmentManager.replace(fragment: Fragment, containerId: Int, tag: String? = null, isAddStack: Boolean = false) {
    val transaction = beginTransaction().replace(containerId, fragment, tag)
    if (isAddStack) transaction.addToBackStack(tag)
    transaction.commitAllowingStateLoss()
}

@JvmName("replaceIn") fun replace(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int, tag: String? = null, isAddStack: Boolean = false) =
    fragmentManager.replace(fragment, containerId, tag, isAddStack)

fun FragmentManager.findFragment(tag: String): Fragment? = findFragmentByTag(tag)

@JvmName("findFragmentIn") fun findFragment(fragmentManager: FragmentManager, tag: String): Fragment? = fragmentManager.findFragment(tag)

fun Fragment.hide() {
    if (isAdded) parentFragmentManager.beginTransaction().hide(this).commitAllowingStateLoss()
}

@JvmName("hideFragment") fun hide(fragment: Fragment) = fragment.hide()

/**
 * Shows show and hides hide in one transaction (both in the same manager).
 */
fun showHide(show: Fragment, hide: Fragment) {
    show.parentFragmentManager.beginTransaction().show(show).hide(hide).commitAllowingStateLoss()
}

fun FragmentManager.removeAll() {
    val transaction = beginTransaction()
    fragments.forEach { transaction.remove(it) }
    transaction.commitAllowingStateLoss()
}

/**
 * The added fragment whose menu is visible: the selected page of a pager, or the one shown.
 */
fun FragmentManager.getMenuVisibleFragment(): Fragment? = fragments.firstOrNull { it.isAdded && it.isMenuVisible }
