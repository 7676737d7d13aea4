/*
 * Builds an AutoDispose converter for RxJava chains that disposes the subscription when the given
 * lifecycle owner reaches the chosen event, which is ON_DESTROY unless another is passed.
 */
package com.quaroza.tigertradeintl.app.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * description:
 * 对Rxjava的订阅添加生命周期绑定，页面销毁自动取消订阅
 */

fun <T> bindLifecycle(
    lifecycleOwner: LifecycleOwner,
    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
): AutoDisposeConverter<T> {
    return AutoDispose.autoDisposable<T>(
        AndroidLifecycleScopeProvider.from(
            lifecycleOwner,
            event
        )
    )
}
