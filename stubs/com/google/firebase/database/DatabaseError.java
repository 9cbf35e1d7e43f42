// Stand-in for Firebase Realtime Database's DatabaseError, which no registry serves: why a listener
// was cancelled. The in-memory database never cancels one.
package com.google.firebase.database;

public class DatabaseError {
    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + mMessage);
    }
}
