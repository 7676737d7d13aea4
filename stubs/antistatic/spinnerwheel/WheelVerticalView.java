// Stand-in for android-spinnerwheel's vertical wheel (see AbstractWheel.java).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
