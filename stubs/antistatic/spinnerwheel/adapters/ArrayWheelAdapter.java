// Stand-in for android-spinnerwheel's array adapter (see ../AbstractWheel.java).
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null element gives null text here; the library calls toString on it and throws.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
