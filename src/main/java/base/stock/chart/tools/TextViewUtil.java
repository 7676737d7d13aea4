/*
 * Shrinks a TextView's text size once, after layout, so that its current text fits the width
 * inside its padding.
 */
package base.stock.chart.tools;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {

    public static void adjustWidth(final TextView textView) {
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // A hidden view returns with the listener still attached, so the adjustment waits
                // for a later layout pass in which the view is shown.
                if (!textView.isShown()) return;

                float textWidth = textView.getPaint().measureText(String.valueOf(textView.getText()));
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                float textSize = textView.getTextSize();
                if ((float) width < textWidth) {
                    float widthToSetMin = (float) width;
                    // Scales the size by the width ratio: with a content width of 100 px and text
                    // 125 px wide at 20 px, the new size is 16 px. Text that already fits keeps
                    // its size.
                    textSize = textSize * (widthToSetMin / textWidth);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ViewUtil.removeOnGlobalLayoutListener(textView.getViewTreeObserver(), this);
            }
        });

    }
}
