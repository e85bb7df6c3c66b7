// Stand-in for Firebase Performance Monitoring's URL instrumentation (firebase-perf), whose only
// served version needs a Firebase set that cannot sit beside the app's Firebase 20.x: the
// connection is handed back uninstrumented.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
