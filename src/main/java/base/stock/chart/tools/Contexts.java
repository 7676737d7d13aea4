/*
 * Holds a Context and a callback, both set by init; getApp asks the callback, not the stored
 * field, so init must run before any getApp call.
 */
package base.stock.chart.tools;

import android.content.Context;

public class Contexts {

    protected static Context context;
    protected static OnContextsListener listener;

    public static void init(Context context, OnContextsListener listener) {
        Contexts.context = context.getApplicationContext();
        Contexts.listener = listener;
    }

    public static Context getApp() {
        return listener.getApp();
    }

    public interface OnContextsListener {

        Context getApp();

    }

}
