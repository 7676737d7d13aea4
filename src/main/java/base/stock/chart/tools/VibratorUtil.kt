/*
 * Gives short haptic feedback when a chart highlight appears, disappears or moves to another
 * index. It is one shared object, so the remembered show state and the last index persist across
 * every caller. Each overload vibrates only when its own value changes.
 */
package base.stock.chart.tools

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import timber.log.Timber

object VibratorUtil {

    private var vibrator: Vibrator? = null

    /**
     * 诠释用来显示隐藏高亮
     */
    private var highlightIsShow = false

    fun vibrateForHighlight(isShow: Boolean) {
        if (highlightIsShow != isShow) {
            highlightIsShow = isShow
            vibrate()
        }
    }

    /**
     * 是否在切换着选择器数据  切换数据则震动
     */
    private var lastIndex: Int? = null

    /**
     * Starting at null, the first call always vibrates; repeating the same index does not.
     */
    fun vibrateForHighlight(xIndex: Int) {
        if (lastIndex == null || lastIndex != xIndex) {
            lastIndex = xIndex
            vibrate()
        }
    }

    fun vibrate() {
        try {
            if (vibrator == null) {
                vibrator = Contexts.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            // From API 26 a 10 ms one-shot effect is used; older versions use the millisecond
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator?.vibrate(10L)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
