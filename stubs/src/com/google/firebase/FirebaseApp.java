// Stand-in for Firebase's FirebaseApp, which no registry here serves for the support-library era:
// the called member only. The Firestore stand-in beside it needs nothing from it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null)
            instance = new FirebaseApp();
        return instance;
    }
}
