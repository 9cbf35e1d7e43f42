// Stand-in for Firebase Realtime Database's ValueEventListener, which no registry serves: told the
// value at a path, at once and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
