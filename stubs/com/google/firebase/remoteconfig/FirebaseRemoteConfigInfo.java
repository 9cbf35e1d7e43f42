// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo, which no registry serves: the
// settings remote config runs with.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
