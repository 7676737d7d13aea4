/*
 * Base fragment for MVP screens. On attach it injects an optional presenter; when the view is
 * created it inflates the subclass layout and makes that presenter observe the fragment lifecycle;
 * then it calls initUI and, after that, initData. It also tracks whether the page is really shown
 * by combining its resumed state with the ViewPager visibility hint and the parent fragment's
 * hint. It reports changes through onVisible and onInVisible and passes the hint down to a child
 * fragment. loadDataOnCreate runs on the first resume only, and loadDataOnResume runs on every
 * resume.
 */
package com.quaroza.tigertradeintl.mvp.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.bindLifecycle
import com.quaroza.tigertradeintl.app.utils.getMenuVisibleFragment
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.uber.autodispose.AutoDisposeConverter
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import timber.log.Timber

abstract class BaseInjectFragment<P : IPresenter> : Fragment() {
    private var isVisibleInViewPager: Boolean = false       //fragment是否处于viewPager的显示状态
    private var isActive: Boolean = false                  //fragment是否处于活跃状态，即是否在前台
    private var visibleToUserHint: Boolean = false          //fragment是否可见

    @set:Inject
    var presenter: P? = null
    @JvmName("presenterOrNull") fun getPresenter() = presenter
    private var firstLoad = true

    override fun onAttach(context: Context) {
        try {
            // Injection failures are only logged or printed. Attach still goes on and presenter
            // stays null, so every later presenter use must allow null.
            AndroidSupportInjection.inject(this)
        } catch (e: IllegalArgumentException) {
            Timber.v("inject fail because: ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Injection runs before super.onAttach, so presenter is already set when the later
        // callbacks run.
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageUtil.updateUserLanguage(context)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        // This registers on the fragment lifecycle, not the view lifecycle, and does nothing when
        // presenter is null. If the view is created again, adding the same observer a second time
        // is ignored by LifecycleRegistry.
        initLifecycleObserver(lifecycle)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated comes after onViewCreated, so initData can rely on initUI having run.
        initData(savedInstanceState)
    }

    private fun initLifecycleObserver(lifecycle: Lifecycle) {
        presenter?.let {
            it.setLifecycleOwner(this)
            lifecycle.addObserver(it)
        }
    }

    /**
     * 当用户切到Activity前台或从ViewPager的其它页面切回的情况下会调用此方法
     */
    override fun onResume() {
        isActive = true
        super.onResume()
        // firstLoad makes loadDataOnCreate run once per instance, just before the first
        // loadDataOnResume.
        if (firstLoad) {
            firstLoad = false
            loadDataOnCreate()
        }
        loadDataOnResume()
        // Reapplies a hint that arrived while paused, or restores visibility when the selected
        // page returns to the foreground. A ViewPager2 page gets no hint: the page it resumes
        // (menu visible) inside a parent is shown when that parent is.
        if (visibleToUserHint || parentFragment != null && isMenuVisible) {
            tryToSetVisible()
        }
    }

    /**
     * 当用户切到其它Activity或者当前ViewPager切换到其它页面时会调用此方法
     */
    override fun onPause() {
        // onPause does not call onInVisible. isVisibleToUser() still turns false here, because
        // isActive is false.
        isActive = false
        super.onPause()
    }

    /**
     * 是否显示在ViewPager中
     * 可能走的地方:
     * 1. ViewPager滑动的时候
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The hint is stored even while paused, so onResume can apply it later.
        this.visibleToUserHint = isVisibleToUser
        if (isActive) {  // ViewPager滑动的时候，不会走到onResume
            if (isVisibleToUser) {
                tryToSetVisible()
            } else {
                tryToSetInvisible()
            }
        }
    }

    /**
     * 保证自己和父容器都是可见状态的
     */
    private fun tryToSetVisible() {
        // A fragment with no parent counts its parent as visible. If the parent hint is false,
        // nothing changes and isVisibleInViewPager keeps its old value.
        val parentVisible = parentFragment?.userVisibleHint ?: true
        if (parentVisible) {
            isVisibleInViewPager = true
            onVisible()
            setChildVisibleHint(true)
        }
    }

    /**
     * 设置子fragment的是否可见
     */
    private fun setChildVisibleHint(visible: Boolean) {
        val childFragmentManager = childFragmentManager
        // Only the fragment returned by getMenuVisibleFragment, if there is one, gets the hint. If
        // it is also a BaseInjectFragment, this runs its own visible or invisible logic in turn.
        val childVisibleFragment = childFragmentManager.getMenuVisibleFragment()
        childVisibleFragment?.setUserVisibleHint(visible)
    }

    private fun tryToSetInvisible() {
        // Hiding does not check the parent: any false hint received while resumed clears
        // visibility.
        isVisibleInViewPager = false
        onInVisible()
        setChildVisibleHint(false)
    }

    /**
     * fragment处于可见状态的回调方法
     */
    open fun onVisible() {}

    /**
     * fragment处于不可见状态的回调方法
     */
    open fun onInVisible() {}

    open fun loadDataOnCreate() {}

    open fun loadDataOnResume() {}

    /**
     * For example, if the fragment is resumed but its page was swiped away, this is true and
     * false, so false. If the page is shown but the activity is paused, it is false and true, so
     * also false.
     */
    fun isVisibleToUser(): Boolean = isActive && isVisibleInViewPager

    abstract fun initUI()

    open fun initData(savedInstanceState: Bundle?) {}

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun getContext(): Context {
        // This falls back to the application context when the fragment is detached, so callers
        // never get null.
        return super.getContext() ?: Utils.app
    }

    protected fun <T> bindLifecycle(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): AutoDisposeConverter<T> {
        // Subscriptions are bound to this fragment's lifecycle and by default are disposed at
        // ON_DESTROY.
        return bindLifecycle(this, event)
    }
}
