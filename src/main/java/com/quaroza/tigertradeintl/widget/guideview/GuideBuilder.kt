package com.quaroza.tigertradeintl.widget.guideview

import android.view.View

/**
 * Collects a guide's target, mask and components; createGuide builds the guide to show.
 */
class GuideBuilder {

    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss(isSkip: Boolean)
    }

    internal var targetView: View? = null
    internal var alpha = 255
    internal var autoDismiss = true
    internal var overlayTarget = false
    internal var outsideTouchable = false
    internal var listener: OnVisibilityChangedListener? = null
    internal val components = ArrayList<Component>()

    fun setTargetView(view: View) = apply { targetView = view }

    /**
     * Opacity of the black mask, 0 to 255.
     */
    fun setAlpha(alpha: Int) = apply { this.alpha = alpha.coerceIn(0, 255) }

    /**
     * Whether a tap on the mask closes the guide.
     */
    fun setAutoDismiss(autoDismiss: Boolean) = apply { this.autoDismiss = autoDismiss }

    /**
     * Whether the mask also covers the target, instead of leaving it clear.
     */
    fun setOverlayTarget(overlayTarget: Boolean) = apply { this.overlayTarget = overlayTarget }

    /**
     * Whether a tap on the mask also reaches the screen below.
     */
    fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener) = apply { this.listener = listener }

    fun addComponent(component: Component) = apply { components.add(component) }

    fun createGuide() = Guide(this)
}
