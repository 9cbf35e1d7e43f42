// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException, which no registry serves: reports
// an unknown user.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
