// Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves for
// the support-library era: the members that com.am.dataservice.fbmodel calls. A process-wide
// in-memory document store; every answer comes through the real com.google.android.gms.tasks.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    // collection name -> document id -> the document's fields
    final Map<String, Map<String, Map<String, Object>>> store = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null)
            instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = store.get(collection);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            store.put(collection, docs);
        }
        return docs;
    }

    void changed(String collection, String id) {
        List<EventListener<DocumentSnapshot>> list = listeners.get(collection + "/" + id);
        if (list == null)
            return;
        DocumentSnapshot snapshot = new DocumentSnapshot(id, documents(collection).get(id));
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(list))
            listener.onEvent(snapshot, null);
    }
}
