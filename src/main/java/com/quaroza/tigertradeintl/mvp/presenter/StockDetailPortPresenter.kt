/*
 * Loads stock detail data for a detail screen through the model and passes each result or failure
 * to the view. Nearly every fetch method uses its own busy flag to drop a call made while an
 * earlier one is still running. The flag is set when the request is subscribed and cleared on
 * success, on error, and, for most methods, when the subscription is disposed. Each subscription
 * is bound to the lifecycle. startTimer re-requests the stock detail every six seconds during the
 * US extended market, using the key saved by the last getStockDetail call.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.GetOpenIpoResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPortContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StockDetailPortPresenter @Inject constructor(
    rootView: StockDetailPortContract.View,
    model: StockDetailPortContract.Model
) : BasePresenter<StockDetailPortContract.View, StockDetailPortContract.Model>(
    rootView,
    model
) {
    
    companion object {
        /**
         * Serves as both the first delay and the period of the poll: 1000 * 6 = 6000 ms, so ticks
         * come at 6 s, 12 s, 18 s and so on after startTimer.
         */
        private const val REFRESH_MARKET_INTERVAL: Long = 1000 * 6 //ms
    }

    /**
     * Last key passed to getStockDetail and the one the poll refreshes. It stays null until
     * getStockDetail first runs, so earlier ticks do nothing.
     */
    private var key: String? = null

    /**
     * Each busy flag below guards its own request, except where noted, so repeated taps or polls
     * do not stack duplicate calls.
     */
    private var isLoadingStockDetail = false
    private var isLoadingNews = false
    private var isLoadingDesc = false
    /**
     * Shared by getImportantFilings and getFilings, so while either request is running, a call to
     * the other is dropped too.
     */
    private var isLoadingFillings = false
    private var isLoadingFinancials = false
    private var isLoadingProfile = false
    private var isLoadingETFProfile = false
    /**
     * Shared by addWatchlist and removeWatchlist, so only one watchlist edit can run at a time.
     */
    private var isEditWatchlist = false
    private var isLoadingAnalysis = false
    private var isLoadingIndexConstituent = false
    private var isLoadingIndexRelatedETF = false
    private var isCheckTradePwd = false
    private var isLoadingFundValSummary = false
    private var isLoadingETFHolding = false
    private var isLoadingETFChange = false
    private var isLoadingOpenIpo = false
    private var isLoadingLv2ActivityInfo = false

    //开启轮询
    fun startTimer() {
        // The subscription is disposed at ON_PAUSE, so polling stops when the screen pauses and
        // only resumes if startTimer is called again.
        Observable.interval(
            REFRESH_MARKET_INTERVAL,
            REFRESH_MARKET_INTERVAL,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                bindLifecycle(Lifecycle.Event.ON_PAUSE)
            )
            .subscribe(){
                // Outside the extended market window a tick does nothing, so the request is not
                // resent.
                if(QuoteTime.duringUsExtendedMarket){
                    // Passes manualRefresh = false so the view can tell a timed refresh from a
                    // user one. The view's loading indicator is still shown for these polls.
                    key?.let { getStockDetail(it,false) }
                }
            }
    }

    fun getStockDetail(key: String, manualRefresh: Boolean = true) {
        // The key is stored before the busy check, so a call dropped as busy still changes what
        // the next poll requests.
        this.key = key
        // While a request is running, a new call only updates key and returns. A poll tick that
        // lands during a slow request is skipped.
        if (isLoadingStockDetail) {
            return
        }
        model.getStockDetail(key)
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingStockDetail = true
            }.doOnDispose {
                isLoadingStockDetail = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                {
                    rootView.getStockDetailSuccess(it, manualRefresh)
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                },
                {
                    // Only CustomException messages reach the view. Any other error just hides the
                    // loading indicator and clears the flag.
                    if (it is CustomException) {
                        rootView.getStockDetailFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                }
            )
    }

    /**
     * Same guarded pattern as getStockDetail, but bound with bindLifecycle() and not the ON_PAUSE
     * event.
     */
    fun getStockDesc(key: String) {
        if (isLoadingDesc) {
            return
        }
        model.getStockDesc(key)
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingDesc = true
            }.doOnDispose {
                isLoadingDesc = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getStockDescSuccess(it)
                    rootView.hideLoading()
                    isLoadingDesc = false
                },
                {
                    if (it is CustomException) {
                        rootView.getStockDescFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoadingDesc = false
                }
            )
    }

    /**
     * Has no busy flag, so overlapping calls each run and each report to the view.
     */
    fun getContractStarState(key: String) {
        model.getGroupSymbols()
            .`as`(bindLifecycle())
            .subscribe(
                {
                    // The starred state depends on the group whose id is "0". If no such group
                    // exists, or the request fails, the view gets false.
                    val symbols = it.items.find { item -> item.group == "0" }
                    if (symbols == null) {
                        rootView.getContractStarState(false)
                        return@subscribe
                    }
                    // True only if that group's symbol list contains key exactly as given.
                    rootView.getContractStarState(symbols.items.contains(key))
                },
                {
                    rootView.getContractStarState(false)
                }
            )
    }

    fun getPriceAlertState(market: String, symbol: String) {
        // Reads the notification switch, default true. When it is off the view gets false and no
        // request is sent.
        if (!DBUtil.getBoolean("SETTING_NOTIFICATION_STATUS", true)) {
            rootView.getPriceAlertState(false)
            return
        }
        model.getAlertDetail(market, symbol)
            .`as`(bindLifecycle())
            .subscribe(
                {
                    // Reports true only if ret is 0, data is present, globalSwith is on and at
                    // least one item is enabled. For example, globalSwith on with every item
                    // disabled still gives false.
                    if (it.ret == 0) {
                        if (it.data!=null && it.data.globalSwith) {
                            if (it.data.item.any { item -> item.enable }) {
                                rootView.getPriceAlertState(true)
                                return@subscribe
                            }
                        }
                    }
                    rootView.getPriceAlertState(false)
                },
                {
                    rootView.getPriceAlertState(false)
                }
            )
    }

    /**
     * Sends a single symbol and group pair. While any add or remove is running, the call is
     * dropped.
     */
    fun addWatchlist(symbol: String, groupId: String) {
        if (isEditWatchlist) {
            return
        }
        model.addWatchlist(listOf(SymbolGroup(symbol, groupId)))
            .doOnSubscribe {
                rootView.showLoading()
                isEditWatchlist = true
            }.doOnDispose {
                isEditWatchlist = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    if (it.ret == 0) {
                        rootView.addWatchlistSuccess(symbol)
                    } else {
                        // A non-zero ret shows msgCn, or msg when msgCn is null.
                        rootView.addWatchlistFail(it.msgCn ?: it.msg)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                },
                {
                    if (it is CustomException) {
                        rootView.addWatchlistFail(it.message)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                }
            )
    }

    fun removeWatchlist(symbol: String, groupId: String) {
        if (isEditWatchlist) {
            return
        }
        model.removeWatchlist(listOf(SymbolGroup(symbol, groupId)))
            .doOnSubscribe {
                rootView.showLoading()
                isEditWatchlist = true
            }.doOnDispose {
                isEditWatchlist = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    if (it.ret == 0) {
                        rootView.removeWatchlistSuccess(symbol)
                    } else {
                        rootView.removeWatchlistFail(it.msgCn ?: it.msg)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                },
                {
                    if (it is CustomException) {
                        rootView.removeWatchlistFail(it.message)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                }
            )
    }

    /**
     * No loading indicator is shown. The check runs only behind its flag.
     */
    fun checkTradePwd() {
        if (isCheckTradePwd) {
            return
        }
        model.getAccountBindState()
            .doOnSubscribe {
                isCheckTradePwd = true
            }.doOnDispose {
                isCheckTradePwd = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    try {
                        // The JSON is read by field name. A missing field or a wrong type throws
                        // and is handled by the catch below.
                        if (it["is_succ"].asBoolean) {
                            val result = it["data"].asJsonObject["trade_password"].asBoolean
                            // Caches the trade_password result in DBUtil under
                            // USER_SETTING_TRADE_PASSWORD before telling the view.
                            DBUtil.put(USER_SETTING_TRADE_PASSWORD, result)
                            rootView.checkTradePassword(result)
                        } else {
                            // When is_succ is false, on a parse error, and on a request error, the
                            // view gets true. Only a successful response can report false.
                            rootView.checkTradePassword(true)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                        rootView.checkTradePassword(true)
                    }

                    // Cleared after the try/catch, so the flag is reset whether or not parsing
                    // succeeded.
                    isCheckTradePwd = false
                },
                {
                    Timber.e(it)
                    rootView.checkTradePassword(true)
                    isCheckTradePwd = false
                }
            )
    }

    /**
     * Unlike getStockDetail, this and the following list loaders change no loading indicator. They
     * only pass the symbol along with the result.
     */
    fun getNews(symbol: String) {
        if (isLoadingNews) {
            return
        }
        model.getNewsList(symbol)
            .doOnSubscribe {
                isLoadingNews = true
            }.doOnDispose {
                isLoadingNews = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getNewsListSuccess(symbol, it.items)
                    isLoadingNews = false
                },
                {
                    if (it is CustomException) {
                        rootView.getNewsListFail(it.message)
                    }
                    isLoadingNews = false
                }
            )
    }

    /**
     * Passes the whole response to the view. getFilings below passes only its items.
     */
    fun getImportantFilings(symbol: String) {
        if (isLoadingFillings) {
            return
        }
        model.getImportantNoticeList(symbol)
            .doOnSubscribe {
                isLoadingFillings = true
            }.doOnDispose {
                isLoadingFillings = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getImportantNoticeListSuccess(symbol, it)
                    isLoadingFillings = false
                },
                {
                    if (it is CustomException) {
                        rootView.getImportantNoticeListFail(it.message)
                    }
                    isLoadingFillings = false
                }
            )
    }

    /**
     * Blocked while getImportantFilings is running, because both use isLoadingFillings.
     */
    fun getFilings(symbol: String) {
        if (isLoadingFillings) {
            return
        }
        model.getNoticeList(symbol)
            .doOnSubscribe {
                isLoadingFillings = true
            }.doOnDispose {
                isLoadingFillings = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getNoticeListSuccess(symbol, it.items)
                    isLoadingFillings = false
                },
                {
                    if (it is CustomException) {
                        rootView.getNoticeListFail(it.message)
                    }
                    isLoadingFillings = false
                }
            )
    }

    fun getFinancials(symbol: String) {
        if (isLoadingFinancials) {
            return
        }
        model.getPublicityEarnings(symbol)
            .doOnSubscribe {
                isLoadingFinancials = true
            }.doOnDispose {
                isLoadingFinancials = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getPublicityEarningsSuccess(symbol, it)
                    isLoadingFinancials = false
                },
                {
                    if (it is CustomException) {
                        rootView.getPublicityEarningsFail(it.message)
                    }
                    isLoadingFinancials = false
                }
            )
    }

    fun getProfile(symbol: String) {
        if (isLoadingProfile) {
            return
        }
        model.getProfile(symbol)
            .doOnSubscribe {
                isLoadingProfile = true
            }.doOnDispose {
                isLoadingProfile = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getProfileSuccess(symbol, it)
                    isLoadingProfile = false
                },
                {
                    if (it is CustomException) {
                        rootView.getProfileFail(it.message)
                    }
                    isLoadingProfile = false
                }
            )
    }

    fun getETFProfile(symbol: String) {
        if (isLoadingETFProfile) {
            return
        }
        model.getETFProfile(symbol)
            .doOnSubscribe {
                isLoadingETFProfile = true
            }.doOnDispose {
                isLoadingETFProfile = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getETFProfileSuccess(symbol, it)
                    isLoadingETFProfile = false
                },
                {
                    if (it is CustomException) {
                        rootView.getETFProfileFail(it.message)
                    }
                    isLoadingETFProfile = false
                }
            )
    }

    /**
     * Calls model.getCYQ and does not pass the symbol back to the view in the success callback.
     */
    fun getAnalysis(symbol: String) {
        if (isLoadingAnalysis) {
            return
        }
        model.getCYQ(symbol)
            .doOnSubscribe {
                isLoadingAnalysis = true
            }.doOnDispose {
                isLoadingAnalysis = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getCyqSuccess(it)
                    isLoadingAnalysis = false
                },
                {
                    if (it is CustomException) {
                        rootView.getCyqFail(it.message)
                    }
                    isLoadingAnalysis = false
                }
            )
    }

    /**
     * Requests the "package_indices_" listing with paging. The defaults ask for page 0 with 5
     * entries in descending order.
     */
    fun getIndexConstituent(symbol: String, page: Int = 0, size: Int = 5, order: String = "desc") {
        if (isLoadingIndexConstituent) {
            return
        }
        model.getMarketIndex("package_indices_", symbol, page, size, order)
            .doOnSubscribe {
                isLoadingIndexConstituent = true
            }.doOnDispose {
                isLoadingIndexConstituent = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getIndexConstituentSuccess(symbol, it)
                    isLoadingIndexConstituent = false
                },
                {
                    if (it is CustomException) {
                        rootView.getIndexConstituentFail(it.message)
                    }
                    isLoadingIndexConstituent = false
                }
            )
    }

    fun getIndexRelatedETF(symbol: String, order: String = "desc") {
        if (isLoadingIndexRelatedETF) {
            return
        }
        // Uses the "package_" prefix with null page and size, so no paging values are sent, only
        // the order.
        model.getMarketIndex("package_", symbol, null, null, order)
            .doOnSubscribe {
                isLoadingIndexRelatedETF = true
            }.doOnDispose {
                isLoadingIndexRelatedETF = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getIndexRelatedETFSuccess(symbol, it)
                    isLoadingIndexRelatedETF = false
                },
                {
                    if (it is CustomException) {
                        rootView.getIndexRelatedETFFail(it.message)
                    }
                    isLoadingIndexRelatedETF = false
                }
            )
    }

    fun getFundValSummary(symbol: String) {
        if (isLoadingFundValSummary) {
            return
        }
        model.getFundValSummary(symbol)
            .doOnSubscribe {
                isLoadingFundValSummary = true
            }.doOnDispose {
                isLoadingFundValSummary = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getFundValSummarySuccess(symbol, it)
                    isLoadingFundValSummary = false
                },
                {
                    if (it is CustomException) {
                        rootView.getFundValSummaryFail(it.message)
                    }
                    isLoadingFundValSummary = false
                }
            )
    }

    fun getETFConstituentHolding(symbol: String) {
        if (isLoadingETFHolding) {
            return
        }
        model.getETFConstituentHolding(symbol)
            .doOnSubscribe {
                isLoadingETFHolding = true
            }.doOnDispose {
                isLoadingETFHolding = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getETFConstituentHoldingSuccess(symbol, it)
                    isLoadingETFHolding = false
                },
                {
                    if (it is CustomException) {
                        rootView.getETFConstituentHoldingFail(it.message)
                    }
                    isLoadingETFHolding = false
                }
            )
    }

    fun getETFConstituentChange(symbol: String) {
        if (isLoadingETFChange) {
            return
        }
        model.getETFConstituentChange(symbol)
            .doOnSubscribe {
                isLoadingETFChange = true
            }.doOnDispose {
                isLoadingETFChange = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    rootView.getETFConstituentChangeSuccess(symbol, it)
                    isLoadingETFChange = false
                },
                {
                    if (it is CustomException) {
                        rootView.getETFConstituentChangeFail(it.message)
                    }
                    isLoadingETFChange = false
                }
            )
    }

    fun getOpenIpoAndSubscription(symbol: String) {
        if (isLoadingOpenIpo) {
            return
        }
        // Holds the first response so the subscriber can hand both the IPO info and the
        // subscription result to the view together.
        var openIpoResp : GetOpenIpoResponse? = null
        (if(AuthModel.isOpenAccount()) model.getOpenIpo(symbol)else model.getOpenIpoForNotOpenAccount(symbol))
            .flatMap {
                openIpoResp = it
                // Looks up the subscription by subscriptionId only when data exists and subscribed
                // is true.
                if (it.data != null && it.data.subscribed) {
                    model.getIpoSubscriptionById(it.data.subscriptionId)
                } else {
                    null
                }
            }
            .doOnSubscribe {
                isLoadingOpenIpo = true
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    // Passes the captured first response together with the subscription result.
                    rootView.getOpenIpoAndSubscriptionSuccess(openIpoResp, it)
                    isLoadingOpenIpo = false
                },
                {
                    // On error the view still gets any IPO response captured before the failure,
                    // with a null subscription.
                    rootView.getOpenIpoAndSubscriptionSuccess(openIpoResp, null)
                    isLoadingOpenIpo = false
                }
            )
    }

    /**
     * Calls the activity service directly, not through the model. So the scheduling and the
     * handleGlobalError wrapping are set up here.
     */
    fun getLv2ActivityInfo() {
        if (isLoadingLv2ActivityInfo) {
            return
        }
        // The request runs on the IO scheduler and its results are observed on the main thread, so
        // the callbacks can update the view.
        MyApplication.appComponent.serviceManager().activityService.getLv2ActivityInfo()
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.body()!! }
            .doOnSubscribe {
                isLoadingLv2ActivityInfo = true
            }.doOnDispose {
                isLoadingLv2ActivityInfo = false
            }
            .`as`(bindLifecycle())
            .subscribe(
                {
                    // Here the flag is cleared before the view is called, unlike the other
                    // loaders. A callback that triggers getLv2ActivityInfo again is therefore not
                    // dropped.
                    isLoadingLv2ActivityInfo = false
                    rootView.getLv2ActivitySuccess(it.data)
                }, {
                    isLoadingLv2ActivityInfo = false
                    // The failure callback gets no error details, whatever kind of error occurred.
                    rootView.getLv2ActivityFailure()
                }
            )
    }

}
