/*
 * Shows up to five pnl entries as circular bubbles, each labelled with its symbol and formatted
 * amount. setData sums every totalPnl and works out each entry's share of that sum. It then hands
 * the entry's one-based position and a size level taken from that share to updateSingleBubble.
 * That method finds the bubble's views, resizes its container, colours it by isProfitTop and makes
 * a tap open a detail screen for the symbol.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.StockPnlData
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity

class AnalysisTop5View : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_analysis_top5, this)
    }

    fun setData(list:List<StockPnlData>, isProfitTop:Boolean){

        // An empty list only gives all five bubble text views the grey background and returns.
        // Texts, sizes, colours and click listeners from an earlier call stay as they were.
        if (list.isEmpty()){
            val view = findViewById<TextView>(R.id.tv_analysis_top5_first)
            view.background= getDrawable(R.drawable.analysis_top5_grey_bubble)

            val view2 = findViewById<TextView>(R.id.tv_analysis_top5_second)
            view2.background= getDrawable(R.drawable.analysis_top5_grey_bubble)

            val view3 = findViewById<TextView>(R.id.tv_analysis_top5_third)
            view3.background= getDrawable(R.drawable.analysis_top5_grey_bubble)

            val view4 = findViewById<TextView>(R.id.tv_analysis_top5_forth)
            view4.background= getDrawable(R.drawable.analysis_top5_grey_bubble)

            val view5 = findViewById<TextView>(R.id.tv_analysis_top5_fifth)
            view5.background= getDrawable(R.drawable.analysis_top5_grey_bubble)
            return
        }

        // Every share below is taken against this sum. For items 50, 30 and 20 the total is 100,
        // so the shares are 0.5, 0.3 and 0.2.
        var totalNum =0.0
        for (data in list){
            totalNum+=data.totalPnl
        }
        // List order decides the bubble, so the first item fills position 1. Shares up to 0.6 all
        // give level 1, shares up to 0.8 give level 2 and larger ones give level 3. For items 90
        // and 10, the first bubble is drawn at level 3 and the second at level 1.
        for (index in list.withIndex()){
            // The bubble size level follows the item's share of the total pnl.
            if ( (index.value.totalPnl/totalNum)<=0.2){
                updateSingleBubble(index.index+1,index.value.symbol,index.value.totalPnl,isProfitTop,1)
            }else if((index.value.totalPnl/totalNum)<=0.4){
                updateSingleBubble(index.index+1,index.value.symbol,index.value.totalPnl,isProfitTop,1)
            }else if((index.value.totalPnl/totalNum)<=0.6){
                updateSingleBubble(index.index+1,index.value.symbol,index.value.totalPnl,isProfitTop,1)
            }else if((index.value.totalPnl/totalNum)<=0.8){
                updateSingleBubble(index.index+1,index.value.symbol,index.value.totalPnl,isProfitTop,2)
            }else {
                updateSingleBubble(index.index+1,index.value.symbol,index.value.totalPnl,isProfitTop,3)
            }
        }


    }

    /**
     * All three lookups switch on bubbleNumber in the same way, so the symbol view, price view and
     * container always come from one bubble. Numbers outside 1 to 5 fall back to the first
     * bubble's views. Only levels 1, 2 and 3 resize anything; any other level leaves the size and
     * text sizes unchanged.
     */
    private fun updateSingleBubble(bubbleNumber: Int, symbol:String, price:Double, isProfitTop:Boolean, level:Int){

        val view= when(bubbleNumber){
            1->{
                findViewById<TextView>(R.id.tv_analysis_top5_first)
            }
            2->{
                findViewById<TextView>(R.id.tv_analysis_top5_second)
            }
            3->{
                findViewById<TextView>(R.id.tv_analysis_top5_third)
            }
            4->{
                findViewById<TextView>(R.id.tv_analysis_top5_fifth)
            } 5->{
                findViewById<TextView>(R.id.tv_analysis_top5_forth)
            }else->{
                findViewById<TextView>(R.id.tv_analysis_top5_first)
            }
        }


        val priceView=   when(bubbleNumber){
            1->{
                findViewById<TextView>(R.id.tv_analysis_top5_first_price)
            }
            2->{
                findViewById<TextView>(R.id.tv_analysis_top5_second_price)
            }
            3->{
                findViewById<TextView>(R.id.tv_analysis_top5_third_price)
            }
            4->{
                findViewById<TextView>(R.id.tv_analysis_top5_fifth_price)
            } 5->{
                findViewById<TextView>(R.id.tv_analysis_top5_forth_price)
            }else->{
                findViewById<TextView>(R.id.tv_analysis_top5_first_price)
            }
        }

        val bubbleLayout = when(bubbleNumber){
            1->{
                findViewById<LinearLayout>(R.id.ll_analysis_top5_first)
            }
            2->{
                findViewById<LinearLayout>(R.id.ll_analysis_top5_second)
            }
            3->{
                findViewById<LinearLayout>(R.id.ll_analysis_top5_third)
            }
            4->{
                findViewById<LinearLayout>(R.id.ll_analysis_top5_fifth)
            } 5->{
                findViewById<LinearLayout>(R.id.ll_analysis_top5_forth)
            }else->{
                findViewById<LinearLayout>(R.id.ll_analysis_top5_first)
            }
        }

        when(level){
            1->{
                // The cast only holds while the container's params are FrameLayout.LayoutParams.
                // Assigning the params back is what applies the new size on the next layout pass.
                val lp = bubbleLayout.layoutParams as FrameLayout.LayoutParams
                lp.width= dp2px(80f)
                lp.height= dp2px(80f)
                bubbleLayout.layoutParams=lp

                view.textSize= sp2px(5f).toFloat()
                priceView.textSize= sp2px(4f).toFloat()
            }
            // Each level adds 15 dp to the square side (80, 95, then 110) and raises both text
            // sizes by one step.
            2->{
                val lp = bubbleLayout.layoutParams as FrameLayout.LayoutParams
                lp.width= dp2px(95f)
                lp.height= dp2px(95f)
                bubbleLayout.layoutParams=lp
                view.textSize= sp2px(6f).toFloat()
                priceView.textSize= sp2px(5f).toFloat()
            }
            3->{
                val lp = bubbleLayout.layoutParams as FrameLayout.LayoutParams
                lp.width= dp2px(110f)
                lp.height= dp2px(110f)
                bubbleLayout.layoutParams=lp
                view.textSize= sp2px(7f).toFloat()
                priceView.textSize= sp2px(6f).toFloat()
            }
        }

        // Green is used for a profit list and red for the other list. The colour goes on the
        // container, while the empty-list grey goes on the text views.
        bubbleLayout.background= getDrawable(if (isProfitTop) R.drawable.analysis_top5_green_bubble else R.drawable.analysis_top5_red_bubble)

        view.text=symbol
        // The amount text comes from two NumberUtil helpers in turn: unit formatting first, then
        // addRegion on that result.
        priceView.text= NumberUtil.addRegion(NumberUtil.doubleToStringWithUnit( price,false,true),false)

        // Each call replaces the earlier listener, so a tap opens the detail screen for the symbol
        // last shown in that bubble.
        bubbleLayout.setOnClickListener {
            openOBPnlDetailActivity(context, symbol)
        }
    }
}
