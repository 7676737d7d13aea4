/*
 * Subcomponent that member-injects a fragment typed as BaseInjectFragment<IPresenter>, with
 * AndroidInjectionModule installed and its parent's bindings visible.
 */
package com.quaroza.tigertradeintl.di.component

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter

import dagger.Subcomponent
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

@Subcomponent(modules = [AndroidInjectionModule::class])
interface BaseFragmentComponent: AndroidInjector<BaseInjectFragment<IPresenter>> {

    /**
     * seedInstance must run before build(). Members declared only on subclasses of
     * BaseInjectFragment are not injected.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<BaseInjectFragment<IPresenter>>()

}
