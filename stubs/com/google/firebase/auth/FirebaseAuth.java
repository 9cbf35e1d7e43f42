// Stand-in for Firebase Auth, which no registry serves: keeps the running app's accounts in memory
// (process-wide) and answers like the server, with the server's error codes. Each call completes
// its Task later on the main thread, as the real SDK does.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();

    /** Accounts by lower-case email, or by "provider:token" for Google and Facebook sign-ins. */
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

    /** Signs in to the account of the credential's provider and token, creating it the first time. */
    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        return later(new Callable<AuthResult>() {
            @Override
            public AuthResult call() {
                String key = credential.mProvider + ":" + credential.mToken;
                FirebaseUser user = sAccounts.get(key);
                if (user == null) {
                    user = new FirebaseUser(null, credential.mProvider, null);
                    // Google vouches for its accounts' addresses; Facebook does not.
                    user.mEmailVerified = GoogleAuthProvider.PROVIDER_ID.equals(credential.mProvider);
                    sAccounts.put(key, user);
                }
                return signIn(user);
            }
        });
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
