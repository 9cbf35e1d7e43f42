// Stand-in for Firebase Auth's AuthResult, which no registry serves: the result of a sign-in or
// sign-up, holding the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
