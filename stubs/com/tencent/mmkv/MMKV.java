// Stand-in for MMKV (com.tencent:mmkv-static): the served AAR keeps its store in a native library built for
// Android's own C library, which the JVM under Robolectric cannot load. This one keeps each store in the
// platform's SharedPreferences, with the calls the app makes (app/utils/singleton/DBUtil.kt).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /** Returns the root directory of the stores. */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        // The stores are SharedPreferences files, not files under this returned directory as in
        // the library, so nothing is written to this path.
        return new File(MMKV.context.getFilesDir(), "mmkv").getAbsolutePath();
    }

    /**
     * The mode is ignored, because each ID maps to a private SharedPreferences file named mmkv_
     * plus the ID, so MULTI_PROCESS_MODE does not keep the store in step across processes as the
     * library does.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return store.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return store.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return store.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return store.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, byte[] value) {
        return store.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return store.edit().putStringSet(key, value).commit();
    }

    // A key stored with another type reads as the default, as it has no value of the asked type.
    public String decodeString(String key, String defaultValue) {
        try {
            return store.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return store.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return store.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return store.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public float decodeFloat(String key, float defaultValue) {
        try {
            return store.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public double decodeDouble(String key, double defaultValue) {
        return store.contains(key) ? Double.longBitsToDouble(decodeLong(key, Double.doubleToRawLongBits(defaultValue))) : defaultValue;
    }

    public byte[] decodeBytes(String key) {
        String value = decodeString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public Set<String> decodeStringSet(String key) {
        try {
            Set<String> value = store.getStringSet(key, null);
            return value == null ? null : new HashSet<>(value);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void removeValueForKey(String key) {
        store.edit().remove(key).commit();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = store.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public boolean containsKey(String key) {
        return store.contains(key);
    }

    public void clearAll() {
        store.edit().clear().commit();
    }
}
