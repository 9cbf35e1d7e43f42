// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException, which no registry serves: reports
// a malformed email, a weak password, a wrong password or a credential its provider doesn't answer for.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
