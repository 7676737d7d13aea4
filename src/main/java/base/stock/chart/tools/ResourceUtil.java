/*
 * Reads strings, colors, drawables, bitmaps, screen height and bundled fonts through the Context
 * that getApp returns, a method inherited from Contexts, so Contexts.init must have run first.
 */
package base.stock.chart.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.mod.R;

public class ResourceUtil extends Contexts {

    public static Resources getResources() {
        return getApp().getResources();
    }

    /**
     * Pixel height from the app resources' display metrics, read fresh on every call.
     */
    public static int getScreenHeightPx() {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Resource id 0 and any failed lookup, such as an unknown id, both give an empty string.
     */
    public static String getString(int resourceId) {
        if (0 == resourceId) {
            return "";
        }
        String result;
        try {
            result = getResources().getString(resourceId);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Uses the app Context from the listener; the overload below lets a caller pass a different
     * Context.
     */
    public static int getColor(int resourceId) {
        return getColor(getApp(), resourceId);
    }

    public static int getColor(Context context, int resourceId) {
        return ContextCompat.getColor(context, resourceId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getApp(), resId);
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }


    /**
     * Each call asks ResourcesCompat for a font resource; the three getters differ only in the
     * font they request.
     */
    public static Typeface getRegularTypeface() {
        return ResourcesCompat.getFont(getApp(), R.font.barlow_regular);
    }

    public static Typeface getMediumTypeface() {
        return ResourcesCompat.getFont(getApp(), R.font.barlow_medium);
    }

    public static Typeface getSemiBoldTypeface() {
        return ResourcesCompat.getFont(getApp(), R.font.barlow_semibold);
    }
}
