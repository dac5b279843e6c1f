// Stand-in for Firestore's DocumentReference (see FirebaseFirestore.java in this folder):
// set and delete change the in-memory store and tell the snapshot listeners of this document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Object data) {
        synchronized (db) {
            // A value that is not a Map fails this cast; Firestore's set also takes a custom
            // object and stores its fields.
            db.documents(collection).put(id, (Map<String, Object>) stored(data));
        }
        db.changed(collection, id);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (db) {
            db.documents(collection).remove(id);
        }
        db.changed(collection, id);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        String key = collection + "/" + id;
        final List<EventListener<DocumentSnapshot>> list;
        synchronized (db) {
            if (!db.listeners.containsKey(key))
                db.listeners.put(key, new ArrayList<EventListener<DocumentSnapshot>>());
            list = db.listeners.get(key);
            list.add(listener);
        }
        // Called at once on this thread, before returning; Firestore delivers the first snapshot
        // later, on the main thread by default.
        listener.onEvent(snapshot(), null);
        return new ListenerRegistration() {
            public void remove() {
                synchronized (db) {
                    list.remove(listener);
                }
            }
        };
    }

    /** A value as Firestore keeps it: whole numbers as Long, other numbers as Double, maps copied. */
    private static Object stored(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet())
                copy.put(entry.getKey(), stored(entry.getValue()));
            return copy;
        }
        if (value instanceof Float || value instanceof Double)
            return ((Number) value).doubleValue();
        return value instanceof Number ? ((Number) value).longValue() : value;
    }

    private DocumentSnapshot snapshot() {
        synchronized (db) {
            Map<String, Object> data = db.documents(collection).get(id);
            return new DocumentSnapshot(id, data == null ? null : new HashMap<>(data));
        }
    }
}
