package com.quaroza.tigertradeintl.mvp.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter

/**
 * A fragment-state pager whose pages are known by key rather than by position, so pages can be
 * added, removed or swapped: a page keeps its fragment and saved state under its key, and a page
 * whose key is gone is dropped.
 *
 * @param behavior FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the
 * current page; any other value uses the visible hint.
 */
abstract class FixedFragmentStatePagerAdapter(private val fragmentManager: FragmentManager, private val behavior: Int) : PagerAdapter() {

    private var transaction: FragmentTransaction? = null
    private val fragments = LinkedHashMap<String, Fragment>()
    private val savedStates = HashMap<String, Fragment.SavedState?>()
    private var primaryItem: Fragment? = null

    abstract fun getItem(position: Int): Fragment

    abstract fun getItemKey(position: Int): String

    /**
     * -1 when no page has the key.
     */
    abstract fun getPositionByKey(key: String): Int

    private fun keyOf(fragment: Any): String? = fragments.entries.firstOrNull { it.value === fragment }?.key

    private fun currentTransaction(): FragmentTransaction = transaction ?: fragmentManager.beginTransaction().also { transaction = it }

    override fun startUpdate(container: ViewGroup) {
        check(container.id != View.NO_ID) { "ViewPager with adapter $this requires a view id" }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val key = getItemKey(position)
        fragments[key]?.let { return it }
        val fragment = getItem(position)
        savedStates.remove(key)?.let { fragment.setInitialSavedState(it) }
        fragment.setMenuVisibility(false)
        currentTransaction().add(container.id, fragment)
        if (behavior == FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            currentTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        } else {
            @Suppress("DEPRECATION")
            fragment.userVisibleHint = false
        }
        fragments[key] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        keyOf(fragment)?.let { key ->
            fragments.remove(key)
            // A page whose key still exists keeps its state for when it comes back.
            if (fragment.isAdded && getPositionByKey(key) >= 0) {
                savedStates[key] = fragmentManager.saveFragmentInstanceState(fragment)
            }
        }
        currentTransaction().remove(fragment)
        if (fragment === primaryItem) {
            primaryItem = null
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (fragment === primaryItem) return
        primaryItem?.let {
            it.setMenuVisibility(false)
            if (behavior == FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                currentTransaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
            } else {
                @Suppress("DEPRECATION")
                it.userVisibleHint = false
            }
        }
        fragment.setMenuVisibility(true)
        if (behavior == FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            currentTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        } else {
            @Suppress("DEPRECATION")
            fragment.userVisibleHint = true
        }
        primaryItem = fragment
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = (obj as Fragment).view === view

    /**
     * A page moves with its key, and is dropped when its key is gone.
     */
    override fun getItemPosition(obj: Any): Int {
        val key = keyOf(obj) ?: return POSITION_NONE
        val position = getPositionByKey(key)
        return if (position < 0) POSITION_NONE else position
    }
}
