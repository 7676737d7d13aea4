// Stand-in for android-spinnerwheel's adapter type (see ../AbstractWheel.java).
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index, reusing convertView when it is not null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
