// Stand-in for android-spinnerwheel's text adapter (see ../AbstractWheel.java): each item is the text view of
// the item layout (or a plain text view without one) showing getItemText, in the adapter's colour, size in sp
// and typeface.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private int itemResource;
    private int itemTextResource;
    private int textColor = 0xFF000000;
    private int textSize = 18;
    private Typeface textTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // There is no range check here, so any index is bound; the library gives null for an index
        // outside 0 to count - 1.
        View view = convertView;
        if (view == null) {
            view = itemResource == 0 ? new TextView(context) : LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        if (textView != null) {
            if (itemResource == 0) {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setText(getItemText(index));
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            if (textTypeface != null) {
                textView.setTypeface(textTypeface);
            }
        }
        return view;
    }

    public int getItemResource() {
        return itemResource;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public int getItemTextResource() {
        return itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }
}
