/*
 * Subcomponent that member-injects an activity typed as BaseInjectActivity<IPresenter>, using
 * bindings from AndroidInjectionModule and its parent graph.
 */
package com.quaroza.tigertradeintl.di.component

import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

import dagger.Subcomponent
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

@Subcomponent(modules = [AndroidInjectionModule::class])
interface BaseActivityComponent: AndroidInjector<BaseInjectActivity<IPresenter>> {

    /**
     * seedInstance binds the activity before build(). Injection covers only members declared on
     * BaseInjectActivity and its supertypes.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<BaseInjectActivity<IPresenter>>()

}
