/*
 * Applies a changed chart indicator setting and announces it. updateIndexParam writes the new
 * parameters into ChartIndex and drops the Calculator's cached results for that indicator so they
 * are recomputed. It then emits CHART_INDEX_PARAMS_CHANGED with the IndexType on a PublishSubject,
 * which only subscribers already attached receive.
 */
package com.quaroza.tigertradeintl.app.model

import base.stock.chart.calculable.Calculator
import base.stock.chart.utils.IndexType

import com.quaroza.tigertradeintl.app.config.ChartIndexEvent
import com.quaroza.tigertradeintl.widget.quote.ChartIndex

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object ChartIndexModel {

    /**
     * 对外抛出事件： CHART_INDEX_PARAMS_CHANGED
     */
    private val subject: PublishSubject<ChartIndexEvent> = PublishSubject.create()

    fun getEventObservable(): Observable<ChartIndexEvent> {
        return subject
    }

    fun sendEvent(event: String, indexType: IndexType) {
        subject.onNext(ChartIndexEvent(event, indexType))
    }

    fun updateIndexParam(indexType: IndexType, maStateSelected: IntArray?, indexParam: IntArray) {
        // 更新Chart index参数
        if (indexType == IndexType.MA && maStateSelected != null) {
            ChartIndex.setMAStateSelected(maStateSelected)
            // Re-initialises MA from ChartIndex's original selection right after storing the new
            // one; a null selection leaves MA state as it was.
            Calculator.getInstance().initMA(ChartIndex.getOriginalMAStateSelected())
        }
        ChartIndex.setIndexParam(indexType, indexParam)
        Calculator.getInstance().removeFromCacheByIndexType(indexType)
        // 通知参数已变更
        sendEvent("CHART_INDEX_PARAMS_CHANGED", indexType)
    }
}
