/*
 * Shows a narrow popup with one clickable row for each IndexType and a settings area. Picking a
 * row passes its type to the callback, and tapping settings calls clickSetting. Either action then
 * dismisses the popup. The rows are built once during construction, so reassigning list later does
 * not change what is shown.
 */
package base.stock.chart.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import base.stock.chart.tools.DensityUtil
import base.stock.chart.tools.ResourceUtil
import base.stock.chart.utils.IndexType

import com.github.mikephil.charting.mod.R

class ChartIndexTypeWindow(
    val context: Context,
    var list: List<IndexType>,
    val callback: OnChartIndexTypeWindowCallback
) : PopupWindow(context) {

    init {
        // The height counts at most 9.5 rows plus one more 25dp row. For example, 4 types give 5 ×
        // 25dp, and 12 types give 10.5 × 25dp.
        val num = if (list.size >= 10) 9.5F else list.size.toFloat()
        val height = ((num + 1) * DensityUtil.dp2px(25F)).toDouble()
        val contentView = View.inflate(
            context,
            R.layout.layout_chart_index_type_window,
            null
        )
        this.contentView = contentView
        width = DensityUtil.dp2px(55F)
        setHeight(height.toInt())
        // The fully transparent background, together with isFocusable, lets a touch outside the
        // popup dismiss it.
        this.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
        isFocusable = true
        isTouchable = true
        // Returning false leaves every touch to the popup's normal handling.
        setTouchInterceptor { _, _ -> false }
        initUI(contentView)  //初始化界面及信息
    }

    private fun initUI(contentView: View) {
        contentView.findViewById<FrameLayout>(R.id.fl_chart_index_type_window).setOnClickListener {
            callback.clickSetting()
            dismiss()
        }

        val llContainer =
            contentView.findViewById<LinearLayout>(R.id.ll_chart_index_type_window_container)
        for (type in list) {
            val textView = TextView(context)
            // The fixed 25dp row height matches the per-row unit used in the height calculation in
            // init.
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(25F)
            )
            textView.text = type.name
            textView.gravity = Gravity.CENTER
            textView.textSize = 10F
            textView.setTextColor(ResourceUtil.getColor(R.color.chart_color_main_text))

            textView.setOnClickListener {
                callback.switchIndex(type)
                dismiss()
            }
            llContainer.addView(textView, param)
        }
    }

    interface OnChartIndexTypeWindowCallback {
        /**
         * 切换指标
         * @param type IndexType?
         */
        fun switchIndex(type: IndexType?)

        /**
         * 点击设置
         */
        fun clickSetting()
    }
}
