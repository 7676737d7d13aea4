/*
 * Supplies TradePaperFilledOrderModel objects to Dagger. The constructor stores two providers, and
 * each get() builds a new model and gives it one ServiceManager and one SchedulerProvider taken
 * from them. This class caches nothing, so any sharing of those dependencies comes from the
 * providers.
 */
package com.quaroza.tigertradeintl.mvp.model;

import com.quaroza.tigertradeintl.di.module.scheduler.SchedulerProvider;
import com.quaroza.tigertradeintl.http.service.ServiceManager;
import com.quaroza.tigertradeintl.mvp.base.BaseModel_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TradePaperFilledOrderModel_Factory implements Factory<TradePaperFilledOrderModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TradePaperFilledOrderModel_Factory(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * The model is constructed first, then the service manager is set and then the schedulers, both
   * through BaseModel_MembersInjector. Each call reads each provider once, so two calls return two
   * separate models.
   */
  @Override
  public TradePaperFilledOrderModel get() {
    TradePaperFilledOrderModel instance = new TradePaperFilledOrderModel();
    BaseModel_MembersInjector.injectSetServiceManager(instance, serviceManagerProvider.get());
    BaseModel_MembersInjector.injectSetSchedulers(instance, schedulerProvider.get());
    return instance;
  }

  public static TradePaperFilledOrderModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TradePaperFilledOrderModel_Factory(serviceManagerProvider, schedulerProvider);
  }

  /** Proxies {@link TradePaperFilledOrderModel#TradePaperFilledOrderModel()}. */
  public static TradePaperFilledOrderModel newInstance() {
    // Unlike get(), this calls neither injection method, so the object comes back without the two
    // dependencies from this class.
    return new TradePaperFilledOrderModel();
  }
}
