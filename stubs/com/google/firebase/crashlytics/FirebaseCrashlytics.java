// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), a crash-reporting service. The
// served SDK needs the default FirebaseApp, which a Gradle build makes from google-services values through the
// merged manifest's FirebaseInitProvider (neither exists in this build, and the app never initialises it), and
// its 18.x line pulls kotlinx-coroutines 1.6 against the app's 1.4. This one logs what it would report.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal exception (no crash-reporting service here)", throwable);
    }
}
