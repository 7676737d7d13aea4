/*
 * Builds TradeAccountModel objects for Dagger. get() creates the model with its no-argument
 * constructor and then fills in a ServiceManager and a SchedulerProvider through the BaseModel
 * setters, in that order. The providers are stored once and read on every call, so sharing between
 * models depends on their scope.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradeAccountModel_Factory implements Factory<TradeAccountModel> {

    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public TradeAccountModel_Factory(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {

        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public TradeAccountModel get() {
        // The model has no dependencies yet. The two setter calls below give it the ones BaseModel
        // needs.
        TradeAccountModel instance = newInstance();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    public static TradeAccountModel_Factory create(Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new TradeAccountModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Does no injection; callers that bypass get() must set both dependencies themselves.
     */
    public static TradeAccountModel newInstance() {
        return new TradeAccountModel();
    }
}
