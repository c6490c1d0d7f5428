// Stand-in for Firebase Remote Config (not the real SDK): handle to unregister a ConfigUpdateListener.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
