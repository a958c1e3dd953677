// Stand-in for Firebase (com.google.firebase.FirebaseApp): no Google services here; the app only
// remembers the application context that the instance-id and remote-config stand-ins use.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static volatile FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Each call makes a new default app on the given context (a new Application per test run). */
    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        FirebaseApp app = instance;
        if (app == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first");
        }
        return app;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
