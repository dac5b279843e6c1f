/*
 * Robolectric tests of the FBModel layer on Firestore: models stored with fbInsert, read once or
 * followed live through FBSelect, and removed with fbDelete. Person maps its fields through the
 * annotations, and Pupil inherits them without an entity of its own. Results reach the test
 * through Heard, which turns each model into a "name/age" string and counts errors, and each check
 * first waits with Screens.idle.
 */
package com.am.dataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.am.dataservice.fbmodel.FBModel;
import com.am.dataservice.fbmodel.FBSelect;
import com.am.dataservice.fbmodel.annotations.FBEntity;
import com.am.dataservice.fbmodel.annotations.FBField;
import com.am.dataservice.fbmodel.interfaces.FBModelInterface;
import com.am.dataservice.fbmodel.listeners.FBSelectListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.qualelor.mehe.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBModelTest {

    /**
     * Person documents go to the "people" collection; id is the document id and age is stored
     * under "years".
     */
    @FBEntity(collectionName = "people")
    public static class Person extends FBModel {
        @FBField(isId = true)
        public String id;
        @FBField
        public String name;
        @FBField(fieldName = "years")
        public int age;

        public Person() {
        }

        Person(String id, String name, int age) {
            this.id = id;
            this.name = name;
            this.age = age;
        }
    }

    /** A model without @FBEntity: its collection is named after its class. */
    public static class Pupil extends Person {
        public Pupil() {
        }
    }

    /** What the listener of a select heard. */
    static class Heard extends FBSelectListener {
        final List<String> names = new ArrayList<>();
        int errors;

        @Override
        public void singleSelection(FBModel object) {
            names.add(((Person) object).name + "/" + ((Person) object).age);
        }

        /**
         * Lists go through singleSelection one by one, so single and list results are recorded the
         * same way.
         */
        @Override
        public void selectResults(ArrayList<FBModel> objects) {
            for (FBModel object : objects)
                singleSelection(object);
        }

        @Override
        public void selectError() {
            errors++;
        }
    }

    @Test
    public void modelsAreStoredReadBackFollowedAndDeleted() throws Exception {
        final int[] done = new int[1];
        Person rami = new Person("p1", "Rami", 20);
        // Only the p1 model has this interface, so done counts its requests: 1 after the insert, 3
        // after the update and the delete.
        rami.setFBModelInterface(new FBModelInterface() {
            public void requestSuccess() {
                done[0]++;
            }

            public void requestError() {
            }
        });
        rami.fbInsert();
        new Person("p2", "Lina", 30).fbInsert();
        Screens.idle(100);
        assertEquals(1, done[0]);

        Heard all = new Heard();
        new FBSelect().setFBSelectInterface(all).select(Person.class);
        Heard one = new Heard();
        new FBSelect().setFBSelectInterface(one).selectById(Person.class, "p2");
        Heard followed = new Heard();
        // syncSelectById follows p1 and is still listening when that model changes below.
        new FBSelect().setFBSelectInterface(followed).syncSelectById(Person.class, "p1");
        Screens.idle(100);
        assertTrue(all.names.contains("Rami/20") && all.names.contains("Lina/30"));
        assertEquals("[Lina/30]", one.names.toString());

        rami.name = "Rami H.";
        rami.fbInsert();
        rami.fbDelete();
        Screens.idle(100);
        assertEquals(3, done[0]);
        // the first snapshot, the change, then the deletion, which binds no fields
        assertEquals("[Rami/20, Rami H./20]", followed.names.toString());
        // The deletion reaches the follower as one error rather than a third entry.
        assertEquals(1, followed.errors);

        Heard gone = new Heard();
        new FBSelect().setFBSelectInterface(gone).selectById(Person.class, "p1");
        Screens.idle(100);
        assertEquals(1, gone.errors);

        // An insert with a null id must throw with exactly this message.
        try {
            new Person(null, "No id", 1).fbInsert();
            throw new AssertionError("a model without an id was stored");
        } catch (Exception expected) {
            assertEquals("Id not specified or Id is null", expected.getMessage());
        }
    }

    @Test
    public void aModelWithoutEntityUsesItsClassNameAndAFollowStopsWhenRemoved() throws Exception {
        Pupil pupil = new Pupil();
        pupil.id = "u1";
        pupil.name = "Sami";
        pupil.age = 9;
        // A model has no document reference before its first insert.
        assertNull(pupil.getDocumentReference());
        pupil.fbInsert();
        Screens.idle(100);
        assertEquals("Sami", pupil.getDocumentReference().get().getResult().getData().get("name"));
        // The collection named after Pupil holds one document.
        assertEquals(1, pupil.getCollectionReference().get().getResult().getDocuments().size());
        Heard all = new Heard();
        new FBSelect().setFBSelectInterface(all).select(Pupil.class);
        Screens.idle(100);
        assertEquals("[Sami/9]", all.names.toString());

        Heard followed = new Heard();
        ListenerRegistration registration = new FBSelect().setFBSelectInterface(followed).syncSelectById(Pupil.class, "u1");
        Screens.idle(100);
        // Once removed, the registration must not pass the later change on, so the follower keeps
        // only the first snapshot.
        registration.remove();
        pupil.name = "Sami K.";
        pupil.fbInsert();
        Screens.idle(100);
        assertEquals("[Sami/9]", followed.names.toString());
    }
}
