// Stand-in for Firebase Core (not the real SDK): base checked exception of the Firebase stand-ins.
package com.google.firebase;

public class FirebaseException extends Exception {
    private static final long serialVersionUID = 1L;

    public FirebaseException(String message) {
        super(message);
    }
}
