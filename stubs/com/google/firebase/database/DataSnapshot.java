// Stand-in for Firebase Realtime Database's DataSnapshot, which no registry serves: a copy of the
// value at a path of the in-memory database.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement mValue;

    DataSnapshot(JsonElement value) {
        mValue = value;
    }

    /** A new instance of the class built from the stored data, or null when nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return mValue == null ? null : FirebaseDatabase.GSON.fromJson(mValue, valueType);
    }
}
