// Stand-in for Firebase Auth's UserInfo, which no registry serves: one identity linked to an
// account ("password", "google.com" or "facebook.com").
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
