// Stand-in for Firestore's ListenerRegistration (see FirebaseFirestore.java in this folder): what
// addSnapshotListener returns; remove stops the listener's events.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
