/*
 * Reads FBModel subclasses from Firestore and reports them through one FBSelectListener, set by
 * the chainable setFBSelectInterface. select loads a whole collection, selectById reads one
 * document once, and syncSelectById keeps a live listener on one document. Each result is built by
 * instantiating the class, handing it the raw data and id, and calling bindHashMapToFields. The
 * collection is chosen by the same @FBEntity-or-class-name rule that FBModel uses.
 */
package com.am.dataservice.fbmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.am.dataservice.fbmodel.annotations.FBEntity;
import com.am.dataservice.fbmodel.listeners.FBSelectListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class FBSelect {

    /**
     * Read when a callback fires, not when the query starts, so whichever listener is set at
     * completion receives the result.
     */
    private FBSelectListener mFbSelectListener;

    public <T extends FBModel> void select(final Class<T> clazz){
        // Fetches every document in the collection in one request, without filtering or paging.
        CollectionReference collectionRef = FirebaseFirestore.getInstance().collection(getCollectionName(clazz));

        collectionRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                try {
                    if (task.isSuccessful()) {
                        ArrayList<FBModel> results = new ArrayList<>();
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {

                            // Needs a public no-argument constructor; a failure here is caught
                            // below and ends the whole callback.
                            FBModel fbModelInstance = clazz.newInstance();
                            fbModelInstance.setMap(document.getData());
                            fbModelInstance.setDocumentId(document.getId());

                            // Documents whose fields fail to bind are silently left out, so the
                            // list can be shorter than the collection. An empty collection gives
                            // an empty list.
                            if(fbModelInstance.bindHashMapToFields())
                                results.add(fbModelInstance);
                        }

                        if (mFbSelectListener != null) mFbSelectListener.selectResults(results);

                    } else {
                        if (mFbSelectListener != null) mFbSelectListener.selectError();
                    }
                }catch (Exception e){
                    // Unlike selectById, an exception here only prints the trace, and the listener
                    // receives neither results nor an error.
                    e.printStackTrace();
                }
            }
        });

    }

    public <T extends FBModel> void selectById(final Class<T> clazz, final String id){
        CollectionReference collectionRef = FirebaseFirestore.getInstance().collection(getCollectionName(clazz));

        DocumentReference docRef = collectionRef.document(id);

        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                try {
                    if (task.isSuccessful()) {

                        FBModel fbModelInstance = clazz.newInstance();
                        // A missing document has null data. If the class has any non-id @FBField,
                        // binding then fails and the listener gets selectError.
                        fbModelInstance.setMap(task.getResult().getData());
                        fbModelInstance.setDocumentId(task.getResult().getId());

                        if (fbModelInstance.bindHashMapToFields()) {
                            if (mFbSelectListener != null) mFbSelectListener.singleSelection(fbModelInstance);

                        } else {
                            if (mFbSelectListener != null) mFbSelectListener.selectError();
                        }

                    } else {
                        if (mFbSelectListener != null) mFbSelectListener.selectError();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (mFbSelectListener != null) mFbSelectListener.selectError();
                }
            }
        });
    }

    /**
     * Keeps listening: singleSelection fires on the first snapshot and again on every change, until
     * the returned registration is removed. Snapshot errors are dropped without any callback.
     */
    public <T extends FBModel> ListenerRegistration syncSelectById(final Class<T> clazz, final String id){
        CollectionReference collectionRef = FirebaseFirestore.getInstance().collection(getCollectionName(clazz));

        DocumentReference docRef = collectionRef.document(id);

        return docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                if(e==null){
                    try {

                        FBModel fbModelInstance = clazz.newInstance();
                        // The snapshot is used only when no error came with it; a deleted or
                        // missing document has null data and so reaches the listener as
                        // selectError.
                        fbModelInstance.setMap(snapshot.getData());
                        fbModelInstance.setDocumentId(snapshot.getId());

                        if (fbModelInstance.bindHashMapToFields()) {
                            if (mFbSelectListener != null) mFbSelectListener.singleSelection(fbModelInstance);

                        } else {
                            if (mFbSelectListener != null) mFbSelectListener.selectError();
                        }

                    }catch (Exception exception){
                        exception.printStackTrace();
                        if (mFbSelectListener != null) mFbSelectListener.selectError();
                    }
                }
            }
        });
    }

    /**
     * Must stay in line with FBModel's naming so reads target the collections that writes use; an
     * empty collectionName counts as unset.
     */
    private String getCollectionName(Class clazz) {
        FBEntity fbEntityAnnotation = (FBEntity)clazz.getAnnotation(FBEntity.class);

        return fbEntityAnnotation != null && !fbEntityAnnotation.collectionName().equals("") ?
                fbEntityAnnotation.collectionName() : clazz.getName();
    }

    /**
     * Returns this so calls can chain, for example new
     * FBSelect().setFBSelectInterface(l).select(C.class).
     */
    public FBSelect setFBSelectInterface(FBSelectListener fbSelectInterface){

        mFbSelectListener = fbSelectInterface;

        return this;
    }
}
