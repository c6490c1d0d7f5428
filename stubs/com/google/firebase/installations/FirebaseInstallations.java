// Stand-in for Firebase Installations (not the real SDK): there is no server, so getToken always
// returns a failed Task.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseInstallations {
    private FirebaseInstallations() { }

    private static FirebaseInstallations instance;

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forException(
                new FirebaseException("Firebase Installations server not available (stand-in)"));
    }
}
