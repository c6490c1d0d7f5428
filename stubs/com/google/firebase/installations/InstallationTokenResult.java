// Stand-in for Firebase Installations (not the real SDK): result type of getToken (never produced).
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();
}
