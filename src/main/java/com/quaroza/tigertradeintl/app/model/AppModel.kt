package com.quaroza.tigertradeintl.app.model

import base.stock.chart.tools.Contexts
import base.stock.chart.utils.ChartDataProvider
import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.model.xlog.NativeLogModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.CustomUncaughtExceptionHandler
import timber.log.Timber

/**
 * The app's start and end, in the main process.
 */
object AppModel {

    /**
     * Logging, the crash log that feedback attaches, storage, the saved hosts, the chart library's context and
     * providers, language, day or night and time first: the other models read them from their first call.
     */
    fun init() {
        Timber.plant(Timber.DebugTree())
        CustomUncaughtExceptionHandler.init()
        DBUtil.init()
        NetworkModel.updateDomainConfig()
        Contexts.init(Utils.application) { Utils.app }
        ChartDataProvider.registerIndexParamProvider(ChartIndexDataProvider)
        ChartDataProvider.registerColorProvider(ChartColorProvider)
        LanguageUtil.init()
        DayNightModel.initDayNightMode()
        TimeUtil.init(Utils.application)
        NativeLogModel.init(Utils.application)
        PaperAccountModel.init()
    }

    /**
     * The services the app listens to from its start: push notifications, in-app messages and Branch links.
     */
    fun appCreate() {
        PushModel.init(Utils.application)
        IntercomModel.init(Utils.application)
        BranchModel.init(Utils.application)
    }

    /**
     * The app is left: the quote and trade push connection closes.
     */
    fun appQuit() {
        TCPConnectionModel.release()
    }
}
