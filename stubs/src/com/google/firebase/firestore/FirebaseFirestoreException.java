// Stand-in for Firestore's FirebaseFirestoreException (see FirebaseFirestore.java in this folder).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
