// Stand-in for Firestore's CollectionReference (see FirebaseFirestore.java in this folder).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path, documentPath);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> doc : db.documents(path).entrySet())
                documents.add(new DocumentSnapshot(doc.getKey(), new HashMap<>(doc.getValue())));
        }
        // Already complete when returned; Firestore's get finishes later, after reading the server
        // or cache.
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
