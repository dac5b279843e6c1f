/*
 * Maps public fields marked @FBField to and from a Firestore document by reflection. For writes,
 * generateHashMap gathers the field values into mData and takes the document id from the id field.
 * fbInsert or fbDelete then sends the request and reports the outcome through the optional
 * FBModelInterface. For reads, FBSelect supplies mData and the id through setMap and
 * setDocumentId, and bindHashMapToFields copies them back into the fields, recursing into nested
 * values.
 */
package com.am.dataservice.fbmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.am.dataservice.fbmodel.annotations.FBEntity;
import com.am.dataservice.fbmodel.annotations.FBField;
import com.am.dataservice.fbmodel.interfaces.FBModelInterface;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * FBModel is a abstract model bind to firestore database.
 *  The model classes should be derived (extend/derived) from this class and use '@FBField(isId = true)' for
 *  indicating the documentId.
 *
 * Use 'fbInsert' for inserting or 'fbDelete' for deleting your model object.
 * You can use 'setFBModelInterface' to map an 'FBModelInterface' listener to your object
 *
 * If you want to give database table/collection a specific name you should use '@FBEntity' and pass
 *  a name to the attribute "collectionName", Otherwise the fully qualified class name will be used
 */

public class FBModel {

    /**
     * Field values keyed by document field name; rebuilt on every write and supplied by FBSelect
     * on reads.
     */
    private Map<String, Object> mData;
    private String mDocumentId;
    private FBModelInterface mFbModelInterface;

    public void fbInsert() throws Exception {
        FirebaseFirestore fs = FirebaseFirestore.getInstance();

        // Must run before the id check, because this step reads mDocumentId from the id field.
        generateHashMap();
        String table = getCollectionName();

        // A null or empty id throws before any request. Success and failure arrive later on the
        // listener, not as a return value or exception.
        if(mDocumentId!=null && !mDocumentId.equals(""))
            fs.collection(table).document(mDocumentId).set(mData)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (mFbModelInterface != null) mFbModelInterface.requestSuccess();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (mFbModelInterface != null) mFbModelInterface.requestError();
                        }
                    });
        else{
            throw new Exception("Id not specified or Id is null");
        }
    }

    public void fbDelete() throws Exception {
        FirebaseFirestore fs = FirebaseFirestore.getInstance();

        // The map is built here only to pick up the id; the delete request sends no field data.
        generateHashMap();
        String table = getCollectionName();

        // Unlike fbInsert, a missing id makes this method return without a request or any
        // callback.
        if(mDocumentId!=null && !mDocumentId.equals(""))
            fs.collection(table).document(mDocumentId).delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (mFbModelInterface != null) mFbModelInterface.requestSuccess();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (mFbModelInterface != null) mFbModelInterface.requestError();
                        }
                    });
    }

    /**
     * Called by FBSelect before bindHashMapToFields, which reads this map.
     */
    protected void setMap(Map<String, Object> map) {
        mData = map;
    }

    protected void setDocumentId(String id) {
        mDocumentId = id;
    }

    public void setFBModelInterface(FBModelInterface fbModelInterface) {
        this.mFbModelInterface = fbModelInterface;
    }

    /**
     * Returns false after printing the stack trace when any field cannot be set, for example on a
     * type mismatch or a nested type without a public no-arg constructor. Fields set before the
     * failure keep their new values.
     */
    public boolean bindHashMapToFields() {
        boolean result = true;
        try {
            bindHashMapToFields(this, mData);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Nullable
    public DocumentReference getDocumentReference() {

        CollectionReference reference = getCollectionReference();

        // Null when no id is known yet. The id comes only from a write or from FBSelect, not from
        // the fields here.
        return mDocumentId != null && !mDocumentId.equals("") ? reference.document(mDocumentId) : null;
    }
    @Nullable
    public CollectionReference getCollectionReference() {

        FBEntity fbEntityAnnotation = getClass().getAnnotation(FBEntity.class);

        // An absent annotation or an empty collectionName falls back to the fully qualified class
        // name.
        String collectionName = fbEntityAnnotation != null && !fbEntityAnnotation.collectionName().equals("") ?
                fbEntityAnnotation.collectionName() : getClass().getName();

        FirebaseFirestore firestoreReference = FirebaseFirestore.getInstance();

        return firestoreReference.collection(collectionName);
    }

    private Map<String, Object> generateHashMap() throws Exception {
        mData = new HashMap<String, Object>();

        // getFields returns only public fields, inherited ones included, so non-public @FBField
        // fields are ignored.
        Field[] fields = getClass().getFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(FBField.class)) {
                FBField fbField = field.getAnnotation(FBField.class);


                // An explicit fieldName wins; otherwise the Java field name becomes the document
                // key.
                String fieldName = !fbField.fieldName().equals("") ? fbField.fieldName() : field.getName();

                if (!fbField.isId()) {
                    Object fieldValue = field.get(this);
                    // A nested FBModel is stored as its own map, so it becomes a nested object in
                    // the document, and its own id field is not written.
                    if (fieldValue instanceof FBModel) {
                        mData.put(fieldName, ((FBModel) fieldValue).generateHashMap());
                    } else {
                        mData.put(fieldName, fieldValue);
                    }
                } else {
                    // The id field must hold a String, or this cast throws ClassCastException. The
                    // id is kept out of the data map.
                    mDocumentId = (String) field.get(this);
                }

            }
        }

        return mData;
    }

    private Object bindHashMapToFields(Object instance, Map<String, Object> hmap) throws Exception {


        Field[] fields = instance.getClass().getFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(FBField.class)) {
                FBField fbField = field.getAnnotation(FBField.class);

                if (!fbField.isId()) {
                    // A key absent from the map yields null. Setting null fails on primitive
                    // fields and is stored as-is on object fields.
                    Object hResult = hmap.get(getFieldKey(field));
                    if (hResult instanceof Map) {
                        // A map value is bound into a new instance of the field's declared type.
                        // Nested id fields then receive this object's mDocumentId, because the
                        // recursion reads this object's field, not the nested data.
                        field.set(instance, bindHashMapToFields(field.getType().newInstance(), (Map<String, Object>) hResult));
                    } else if (hResult instanceof Number) {
                        // Firestore gives whole numbers back as Long and other numbers as Double.
                        field.set(instance, toFieldType((Number) hResult, field.getType()));
                    } else {
                        field.set(instance, hResult);
                    }
                } else {
                    // The id field receives the document id that FBSelect supplied.
                    field.set(instance, mDocumentId);
                }

            }
        }

        return instance;
    }

    /** The number in the field's type, when that is int, long, float or double, boxed or not. */
    private static Object toFieldType(Number number, Class<?> type) {
        // For example, a Long 3 read into a double field becomes 3.0, and any other field type
        // gets the Number unchanged.
        if (type == int.class || type == Integer.class)
            return number.intValue();
        if (type == long.class || type == Long.class)
            return number.longValue();
        if (type == float.class || type == Float.class)
            return number.floatValue();
        if (type == double.class || type == Double.class)
            return number.doubleValue();
        return number;
    }

    private String getCollectionName() {
        FBEntity fbEntityAnnotation = this.getClass().getAnnotation(FBEntity.class);

        // Uses the same naming rule as getCollectionReference and FBSelect, so reads and writes
        // target one collection.
        return fbEntityAnnotation != null && !fbEntityAnnotation.collectionName().equals("") ?
                fbEntityAnnotation.collectionName() : this.getClass().getName();
    }

    private String getFieldKey(Field field) {

        FBField fbField = field.getAnnotation(FBField.class);

        // Must match the key chosen in generateHashMap so reads find what writes stored.
        return !fbField.fieldName().equals("") ?
                fbField.fieldName() : field.getName();
    }
}
