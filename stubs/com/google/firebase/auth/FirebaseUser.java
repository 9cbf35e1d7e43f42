// Stand-in for Firebase Auth's FirebaseUser, which no registry serves: one in-memory account of the
// FirebaseAuth stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FirebaseUser {
    private final String mUid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    private final String mEmail;
    private final String mProviderId;
    final String mPassword;
    boolean mEmailVerified;
    String mDisplayName;
    Uri mPhotoUrl;

    FirebaseUser(String email, String providerId, String password) {
        mEmail = email;
        mProviderId = providerId;
        mPassword = password;
    }

    public String getUid() {
        return mUid;
    }

    public String getEmail() {
        return mEmail;
    }

    /** The name a Google or Facebook sign-in gave; none for an email account. */
    public String getDisplayName() {
        return mDisplayName;
    }

    /** The picture a Google or Facebook sign-in gave; none for an email account. */
    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(new UserInfo() {
            @Override
            public String getProviderId() {
                return mProviderId;
            }
        });
    }

    public boolean isEmailVerified() {
        return mEmailVerified;
    }

    public Task<Void> reload() {
        return FirebaseAuth.later(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
    }

    /** Records that a verification mail went to this account's address (see FirebaseAuth.verifyEmail). */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.later(new Callable<Void>() {
            @Override
            public Void call() {
                FirebaseAuth.recordVerificationEmail(mEmail);
                return null;
            }
        });
    }
}
