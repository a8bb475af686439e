package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's value: the string that was fetched for a key ("" when none). */
public interface FirebaseRemoteConfigValue {
    String asString();
}
