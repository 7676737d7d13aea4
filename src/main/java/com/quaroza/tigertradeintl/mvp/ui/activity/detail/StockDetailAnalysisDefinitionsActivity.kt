/*
 * Shows an analysis definitions screen whose two sample charts are filled from one embedded data
 * set. The layout is inflated first, the back icon is wired to close the screen, and a fixed JSON
 * string is then parsed into a single CYQResponse.Item. That same object is handed to both the
 * CyqChart and the CostConcentrationChart, so both draw the same lot-by-price distribution.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisDefinitions
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailAnalysisDefinitionsPresenter
import com.quaroza.tigertradeintl.widget.detail.CostConcentrationChart
import com.quaroza.tigertradeintl.widget.detail.CyqChart

/**
 * Acts as the view side of the StockDetailAnalysisDefinitions contract, with its presenter type
 * supplied to BaseInjectActivity.
 */
class StockDetailAnalysisDefinitionsActivity :
    BaseInjectActivity<StockDetailAnalysisDefinitionsPresenter>(),
    StockDetailAnalysisDefinitions.View {
    /**
     * Left empty: this screen keeps no fields to set up before its views are built.
     */
    override fun initVariables() {
    }

    /**
     * Order matters here: setContentView must run before any findViewById call, or the lookups
     * below would not find the chart and icon views.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_stock_detail_analysis_definitions)
        // Tapping the back icon simply finishes this activity.
        findViewById<ImageView>(R.id.iv_stock_detail_analysis_definitions_back).setOnClickListener {
            finish()
        }
        // Parsed once and shared, so both charts below read the same item; parsing again per chart
        // would only repeat the work.
        val data = fakeCyqData()
        // The CyqChart gets the fixed value 224.66 as its first argument along with the parsed
        // item.
        findViewById<CyqChart>(R.id.vi_stock_detail_analysis_definitions_cyq_chart)
            .setData(224.66, data)
        // The cost concentration chart is looked up twice by the same id; hideDesc is applied
        // before its data is set.
        findViewById<CostConcentrationChart>(R.id.vi_stock_detail_analysis_definitions_cost_concentration_chart)
            .hideDesc()
        findViewById<CostConcentrationChart>(R.id.vi_stock_detail_analysis_definitions_cost_concentration_chart)
            .setData(data)
    }

    /**
     * Builds the sample item by deserialising a JSON literal through GsonHelper rather than
     * reading any stored or remote source.
     */
    private fun fakeCyqData(): CYQResponse.Item {
        // The literal holds avgPrice, a date, a symbol and cumPdfList, a list of lot and price
        // pairs whose prices fall in steady steps from 225.26 down to 221.24, e.g. 225.26 then
        // 225.2194, a drop of about 0.0406 per entry.
        val json =
            "{\"avgPrice\":223.25,\"cumPdfList\":[{\"lot\":3,\"price\":225.26},{\"lot\":4,\"price\":225.21939393939394},{\"lot\":5,\"price\":225.1787878787879},{\"lot\":6,\"price\":225.13818181818183},{\"lot\":9,\"price\":225.09757575757578},{\"lot\":13,\"price\":225.05696969696973},{\"lot\":17,\"price\":225.01636363636368},{\"lot\":19,\"price\":224.97575757575763},{\"lot\":16,\"price\":224.93515151515157},{\"lot\":15,\"price\":224.89454545454552},{\"lot\":19,\"price\":224.85393939393947},{\"lot\":20,\"price\":224.81333333333342},{\"lot\":26,\"price\":224.77272727272737},{\"lot\":24,\"price\":224.7321212121213},{\"lot\":25,\"price\":224.69151515151526},{\"lot\":30,\"price\":224.6509090909092},{\"lot\":30,\"price\":224.61030303030316},{\"lot\":34,\"price\":224.5696969696971},{\"lot\":35,\"price\":224.52909090909105},{\"lot\":40,\"price\":224.488484848485},{\"lot\":55,\"price\":224.44787878787895},{\"lot\":39,\"price\":224.4072727272729},{\"lot\":37,\"price\":224.36666666666684},{\"lot\":49,\"price\":224.3260606060608},{\"lot\":46,\"price\":224.28545454545474},{\"lot\":44,\"price\":224.2448484848487},{\"lot\":35,\"price\":224.20424242424264},{\"lot\":50,\"price\":224.16363636363658},{\"lot\":65,\"price\":224.12303030303053},{\"lot\":70,\"price\":224.08242424242448},{\"lot\":76,\"price\":224.04181818181843},{\"lot\":100,\"price\":224.00121212121238},{\"lot\":78,\"price\":223.96060606060632},{\"lot\":56,\"price\":223.92000000000027},{\"lot\":50,\"price\":223.87939393939422},{\"lot\":50,\"price\":223.83878787878817},{\"lot\":56,\"price\":223.79818181818212},{\"lot\":80,\"price\":223.75757575757606},{\"lot\":87,\"price\":223.71696969697},{\"lot\":55,\"price\":223.67636363636396},{\"lot\":40,\"price\":223.6357575757579},{\"lot\":76,\"price\":223.59515151515185},{\"lot\":78,\"price\":223.5545454545458},{\"lot\":75,\"price\":223.51393939393975},{\"lot\":90,\"price\":223.4733333333337},{\"lot\":88,\"price\":223.43272727272765},{\"lot\":82,\"price\":223.3921212121216},{\"lot\":80,\"price\":223.35151515151554},{\"lot\":100,\"price\":223.3109090909095},{\"lot\":88,\"price\":223.27030303030344},{\"lot\":67,\"price\":223.2296969696974},{\"lot\":90,\"price\":223.18909090909133},{\"lot\":70,\"price\":223.14848484848528},{\"lot\":77,\"price\":223.10787878787923},{\"lot\":79,\"price\":223.06727272727318},{\"lot\":58,\"price\":223.02666666666713},{\"lot\":90,\"price\":222.98606060606107},{\"lot\":91,\"price\":222.94545454545502},{\"lot\":98,\"price\":222.90484848484897},{\"lot\":90,\"price\":222.86424242424292},{\"lot\":85,\"price\":222.82363636363687},{\"lot\":70,\"price\":222.7830303030308},{\"lot\":70,\"price\":222.74242424242476},{\"lot\":88,\"price\":222.7018181818187},{\"lot\":84,\"price\":222.66121212121266},{\"lot\":86,\"price\":222.6206060606066},{\"lot\":87,\"price\":222.58000000000055},{\"lot\":70,\"price\":222.5393939393945},{\"lot\":76,\"price\":222.49878787878845},{\"lot\":74,\"price\":222.4581818181824},{\"lot\":71,\"price\":222.41757575757634},{\"lot\":69,\"price\":222.3769696969703},{\"lot\":70,\"price\":222.33636363636424},{\"lot\":65,\"price\":222.2957575757582},{\"lot\":64,\"price\":222.25515151515214},{\"lot\":61,\"price\":222.21454545454608},{\"lot\":38,\"price\":222.17393939394003},{\"lot\":58,\"price\":222.13333333333398},{\"lot\":35,\"price\":222.09272727272793},{\"lot\":49,\"price\":222.05212121212188},{\"lot\":40,\"price\":222.01151515151582},{\"lot\":38,\"price\":221.97090909090977},{\"lot\":33,\"price\":221.93030303030372},{\"lot\":30,\"price\":221.88969696969767},{\"lot\":29,\"price\":221.84909090909161},{\"lot\":24,\"price\":221.80848484848556},{\"lot\":25,\"price\":221.7678787878795},{\"lot\":20,\"price\":221.72727272727346},{\"lot\":15,\"price\":221.6866666666674},{\"lot\":31,\"price\":221.64606060606135},{\"lot\":28,\"price\":221.6054545454553},{\"lot\":25,\"price\":221.56484848484925},{\"lot\":24,\"price\":221.5242424242432},{\"lot\":22,\"price\":221.48363636363715},{\"lot\":17,\"price\":221.4430303030311},{\"lot\":20,\"price\":221.40242424242504},{\"lot\":19,\"price\":221.361818181819},{\"lot\":15,\"price\":221.32121212121294},{\"lot\":10,\"price\":221.28060606060689},{\"lot\":9,\"price\":221.24000000000083}],\"date\":\"2020-10-20\",\"symbol\":\"AAPL\"}"
        // If fromJson returns null, the !! throws a NullPointerException during initViews, so the
        // charts never receive a null item.
        return GsonHelper.fromJson(json, CYQResponse.Item::class.java)!!
    }
}
