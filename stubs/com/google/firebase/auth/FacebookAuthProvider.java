// Stand-in for Firebase Auth's FacebookAuthProvider, which no registry serves: makes a
// "facebook.com" credential from a Facebook access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        FirebaseAuth.checkNotEmpty(accessToken);
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
