/*
 * Base presenter holding its view and model. The lifecycle owner is given through
 * setLifecycleOwner, and the model is destroyed when that owner is destroyed.
 */
package com.quaroza.tigertradeintl.mvp.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.quaroza.tigertradeintl.app.utils.bindLifecycle
import com.uber.autodispose.AutoDisposeConverter

/**
 * 1. 基本的view和model
 * 2. 生命周期处理
 */

open class BasePresenter<out V : IView, out M : IModel>(val rootView: V, val model: M) : IPresenter {
    @JvmName("rootViewOf") fun getRootView() = rootView
    @JvmName("modelOf") fun getModel() = model
    /**
     * This is only set by setLifecycleOwner, which BaseInjectFragment calls in onCreateView. Until
     * then, bindLifecycle and getLifecycleOwner throw UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    fun <T> bindLifecycle(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): AutoDisposeConverter<T> {
        return bindLifecycle(lifecycleOwner, event)
    }

    override fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    fun getLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This ties model cleanup to the owner's destruction; subclasses that override this should
        // keep the call.
        model.onDestroy()
    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
    }
}
