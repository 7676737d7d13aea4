/*
 * Turns an order-book push, whose ask and bid depths arrive as JSON strings, into an
 * AskBidResponse.AskBidHist. Each string is parsed through GsonHelper into a list of lists of
 * doubles. Its first two rows are taken as parallel price and volume rows, zipped into pairs and
 * merged by equal price. Asks come out ordered by rising price and bids by falling price.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper

data class AskBidPushData(
    val symbol:String?,
    val askDepth:String?,
    val bidDepth: String?
){
    fun transferToAskBidHist():AskBidResponse.AskBidHist{
        // Pairs prices with volumes, sorts by price and sums volumes of equal prices
        val toHistogram : (data:List<List<Double>>?) -> List<List<Double>> = { data ->
            val results = ArrayList<List<Double>>()
            if(data!=null && data.isNotEmpty() && data.size>=2) {
                // Only rows 0 and 1 are read and later rows are ignored; data with fewer than two
                // rows yields an empty list.
                var numList:List<Double> = data[0]
                var volumeList:List<Double> = data[1]
                // Rows of unequal length are cut to the shorter one, e.g. 5 prices and 3 volumes
                // keep the first 3 pairs.
                if(numList.size!=volumeList.size){
                    val len = Math.min(numList.size,volumeList.size)
                    numList = numList.subList(0,len)
                    volumeList= volumeList.subList(0,len)
                }
                val volumeToNum = ArrayList<List<Double>>()
                for (i in 0 until numList.size){
                    val num = numList[i]
                    val volume = volumeList[i]
                    volumeToNum.add(listOf(num,volume))
                }
                volumeToNum.sortWith(Comparator{ x,y ->
                    x[0].compareTo(y[0])
                })
                var num = 0.0
                // Volumes are summed as Int, so each one is truncated first: 1.9 and 2.5 add up to
                // 3, not 4.4.
                var volumeSum =0
                if(volumeToNum.size>0) {
                    for (i in 0 until volumeToNum.size) {
                        if(i==0){
                            num = volumeToNum[i][0]
                            volumeSum = volumeToNum[i][1].toInt()
                        }else{
                            val anotherNum = volumeToNum[i][0]
                            val anotherVolume = volumeToNum[i][1].toInt()
                            if(anotherNum==num){
                                volumeSum+=anotherVolume
                            }else{
                                // The entries are sorted, so equal prices sit next to each other,
                                // and a new price closes the running group.
                                results.add(listOf(num,volumeSum.toDouble()))
                                num = anotherNum
                                volumeSum = anotherVolume
                            }
                        }
                    }
                    // The loop never emits the final group, so it is added here.
                    results.add(listOf(num,volumeSum.toDouble()))
                }
            }
            results
        }
        // A null depth string skips parsing and produces an empty histogram.
        val askList = when(askDepth){
            null -> null
            else -> {
                val type = object : TypeToken<List<List<Double>>>() {}.type
                GsonHelper.fromJson<List<List<Double>>>(askDepth,type)
            }
        }
        val bidList = when(bidDepth){
            null -> null
            else -> {
                val type = object : TypeToken<List<List<Double>>>() {}.type
                GsonHelper.fromJson<List<List<Double>>>(bidDepth,type)
            }
        }
        val bidHists = toHistogram(bidList)

        // toHistogram already returns rising prices, so this sort reverses the bids to put the
        // highest price first.
        val bidHistsSort = bidHists.sortedWith(Comparator{ x,y ->
            val xNum = x[0]
            val yNum = y[0]
            yNum.compareTo(xNum)
        })
        val askHists = toHistogram(askList)
        val askHistsSort = askHists.sortedWith(Comparator{ x,y ->
            val xNum = x[0]
            val yNum = y[0]
            xNum.compareTo(yNum)
        })
        return AskBidResponse.AskBidHist(askHistsSort,bidHistsSort)
    }
}
