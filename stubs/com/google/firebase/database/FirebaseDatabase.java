// Stand-in for Firebase Realtime Database, which no registry serves: an in-memory tree shared by the
// process. Listeners hear the current value and each change on the main thread, as with the real SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase sInstance;

    private final JsonObject mRoot = new JsonObject();
    private final List<String> mListenerPaths = new ArrayList<>();
    private final List<ValueEventListener> mListeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    /** Nothing is kept on disk: the tree lives as long as the process. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * Each listener stays registered for the life of the process, because this stub has no way to
     * take one off; the real DatabaseReference offers removeEventListener.
     */
    synchronized void addListener(String path, ValueEventListener listener) {
        mListenerPaths.add(path);
        mListeners.add(listener);
        post(listener, read(path));
    }

    synchronized void readOnce(String path, ValueEventListener listener) {
        post(listener, read(path));
    }

    synchronized void write(String path, JsonElement value) {
        List<JsonElement> before = new ArrayList<>();
        for (String listenerPath : mListenerPaths) {
            before.add(read(listenerPath));
        }
        String[] keys = path.isEmpty() ? new String[0] : path.split("/");
        boolean empty = value == null || value.isJsonNull() || (value.isJsonObject() && value.getAsJsonObject().entrySet().isEmpty());
        if (keys.length == 0) {
            for (String key : new ArrayList<>(mRoot.keySet())) {
                mRoot.remove(key);
            }
            // A root write of a value that is not an object leaves the root empty in this stub,
            // whereas the real database can hold a single primitive value at its root.
            if (!empty && value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                    mRoot.add(entry.getKey(), entry.getValue());
                }
            }
        } else if (empty) {
            remove(mRoot, keys, 0);
        } else {
            JsonObject node = mRoot;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement child = node.get(keys[i]);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    node.add(keys[i], child);
                }
                node = child.getAsJsonObject();
            }
            node.add(keys[keys.length - 1], value);
        }
        for (int i = 0; i < mListeners.size(); i++) {
            JsonElement after = read(mListenerPaths.get(i));
            if (after == null ? before.get(i) != null : !after.equals(before.get(i))) {
                post(mListeners.get(i), after);
            }
        }
    }

    /** A copy of the value at the path, or null when nothing is stored there. */
    private JsonElement read(String path) {
        JsonElement node = mRoot;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) {
                return null;
            }
        }
        return node.isJsonObject() && node.getAsJsonObject().entrySet().isEmpty() ? null : node.deepCopy();
    }

    /** Removes the value and any parent left empty, since an empty node does not exist. */
    private static void remove(JsonObject node, String[] keys, int index) {
        if (index == keys.length - 1) {
            node.remove(keys[index]);
            return;
        }
        JsonElement child = node.get(keys[index]);
        if (child != null && child.isJsonObject()) {
            remove(child.getAsJsonObject(), keys, index + 1);
            if (child.getAsJsonObject().entrySet().isEmpty()) {
                node.remove(keys[index]);
            }
        }
    }

    private static void post(final ValueEventListener listener, final JsonElement value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
