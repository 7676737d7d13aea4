/*
 * Supplies OptionDetailPositionOrderModel instances: create wraps two providers, and each get
 * constructs a model. It then runs the BaseModel_MembersInjector setters for the service manager
 * and schedulers with values drawn from those providers at that moment.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionDetailPositionOrderModel_Factory implements Factory<OptionDetailPositionOrderModel> {
    /**
     * Not resolved at construction; get asks it for a value every time.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public OptionDetailPositionOrderModel_Factory(Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public OptionDetailPositionOrderModel get() {
        // A new model per call, so state set on one returned model is not seen through another.
        OptionDetailPositionOrderModel instance = new OptionDetailPositionOrderModel();
        BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
        BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
        return instance;
    }

    /**
     * Same as the constructor; the providers are stored, not called.
     */
    public static OptionDetailPositionOrderModel_Factory create(
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new OptionDetailPositionOrderModel_Factory(serviceManagerProvider, schedulerProvider);
    }

    /**
     * Bare construction with no injection, for callers that run the setters themselves.
     */
    public static OptionDetailPositionOrderModel newInstance() {
        return new OptionDetailPositionOrderModel();
    }
}
