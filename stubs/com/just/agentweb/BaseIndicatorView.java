// Stand-in for AgentWeb 4.x's progress indicator base (see AgentWeb.java): shown over the top of the page
// while it loads.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseIndicatorView extends FrameLayout {
    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void show();

    public abstract void hide();

    public abstract void setProgress(int newProgress);

    public abstract FrameLayout.LayoutParams offerLayoutParams();
}
