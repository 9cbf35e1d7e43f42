// Stand-in for Firebase Auth, which no registry serves: keeps the running app's accounts in memory
// (process-wide) and answers like the server, with the server's error codes. Each call completes
// its Task later on the main thread, as the real SDK does. A Google or Facebook sign-in takes the
// account's profile from the credential, as the server does: a Google ID token's claims, or the
// Facebook Graph "me" answer for the access token (made by the Facebook SDK).
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();

    /** Accounts by lower-case email, or by "provider:user id" for Google and Facebook sign-ins. */
    private static final Map<String, FirebaseUser> sAccounts = new HashMap<>();
    private static final List<String> sVerificationEmailsSent = new ArrayList<>();
    private static final List<String> sPasswordResetEmailsSent = new ArrayList<>();
    private static FirebaseUser sCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return sCurrentUser;
    }

    public void signOut() {
        sCurrentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        return later(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws Exception {
                String key = checkEmail(email);
                if (password.length() < 6) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
                }
                if (sAccounts.containsKey(key)) {
                    throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
                }
                FirebaseUser user = new FirebaseUser(key, "password", password);
                sAccounts.put(key, user);
                return signIn(user);
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        return later(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws Exception {
                FirebaseUser user = sAccounts.get(checkEmail(email));
                if (user == null) {
                    throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
                }
                if (!password.equals(user.mPassword)) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
                }
                return signIn(user);
            }
        });
    }

    /**
     * Signs in to the account of the user whom the credential's provider names, creating it the first time with
     * the provider's profile. A credential the provider doesn't answer for is refused.
     */
    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        if (FacebookAuthProvider.PROVIDER_ID.equals(credential.mProvider)) {
            final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,picture");
            parameters.putString("access_token", credential.mToken);
            new GraphRequest(null, "me", parameters, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    JSONObject me = response.getJSONObject();
                    if (me == null || !me.has("id")) {
                        source.setException(invalidCredential());
                        return;
                    }
                    JSONObject picture = me.optJSONObject("picture") != null ? me.optJSONObject("picture").optJSONObject("data") : null;
                    source.setResult(signIn(credential.mProvider, me.optString("id"), me.optString("email", null),
                            me.optString("name", null), picture != null ? picture.optString("url", null) : null));
                }
            }).executeAsync();
            return source.getTask();
        }
        return later(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws Exception {
                // A Google ID token is a JWT: header.claims.signature, the claims base64url-encoded JSON.
                JSONObject claims;
                String userId;
                try {
                    claims = new JSONObject(new String(Base64.decode(credential.mToken.split("\\.")[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
                    userId = claims.getString("sub");
                } catch (Exception e) {
                    throw invalidCredential();
                }
                return signIn(credential.mProvider, userId, claims.optString("email", null),
                        claims.optString("name", null), claims.optString("picture", null));
            }
        });
    }

    private static AuthResult signIn(String provider, String userId, String email, String name, String picture) {
        String key = provider + ":" + userId;
        FirebaseUser user = sAccounts.get(key);
        if (user == null) {
            user = new FirebaseUser(email, provider, null);
            user.mDisplayName = name;
            user.mPhotoUrl = picture != null ? Uri.parse(picture) : null;
            // Google vouches for its accounts' addresses; Facebook does not.
            user.mEmailVerified = GoogleAuthProvider.PROVIDER_ID.equals(provider);
            sAccounts.put(key, user);
        }
        return signIn(user);
    }

    private static FirebaseAuthInvalidCredentialsException invalidCredential() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
    }

    public Task<Void> sendPasswordResetEmail(final String email) {
        checkNotEmpty(email);
        return later(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String key = checkEmail(email);
                if (!sAccounts.containsKey(key)) {
                    throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
                }
                sPasswordResetEmailsSent.add(key);
                return null;
            }
        });
    }

    /** Test hook: stands for the user clicking the link of the verification mail sent to this address. */
    public static void verifyEmail(String email) {
        FirebaseUser user = sAccounts.get(email.toLowerCase(Locale.US));
        if (user != null) {
            user.mEmailVerified = true;
        }
    }

    /** Test hook: the addresses verification mails were sent to, oldest first. */
    public static List<String> getVerificationEmailsSent() {
        return new ArrayList<>(sVerificationEmailsSent);
    }

    /** Test hook: the addresses password-reset mails were sent to, oldest first. */
    public static List<String> getPasswordResetEmailsSent() {
        return new ArrayList<>(sPasswordResetEmailsSent);
    }

    static void recordVerificationEmail(String email) {
        sVerificationEmailsSent.add(email);
    }

    private static AuthResult signIn(final FirebaseUser user) {
        sCurrentUser = user;
        return new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
    }

    private static String checkEmail(String email) throws FirebaseAuthInvalidCredentialsException {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        return email.toLowerCase(Locale.US);
    }

    static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    /** Runs the work on the main thread after the caller returns, as a server round trip would. */
    static <T> Task<T> later(final Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(work.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }
}
