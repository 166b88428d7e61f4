/*
 * Exercises Dbhelper directly: counts and lists by type, lookup by id, update, removal, and
 * whether its queries close their cursors. Rows are stored through TestSupport.addCard, whose
 * returned id is used for lookups, updates and removals. The cursor check installs a StrictMode
 * policy that records leaked SQLite objects, then forces garbage collection so any unclosed cursor
 * is reported.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.StrictMode;

import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.Userbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The queries the jobs rest on: counts by type, by id, the list in order, update and remove. */
@RunWith(RobolectricTestRunner.class)
public class DbhelperTest {

    @Test
    public void countsListsUpdatesAndRemovesByTypeAndId() {
        Dbhelper db = new Dbhelper(TestSupport.app());
        int first = TestSupport.addCard("First Card", "Passport", true);
        int second = TestSupport.addCard("Second Card", "Passport", true);
        TestSupport.addCard("Other Type", "PAN Card", false);
        assertEquals(2, db.getCardCount("Passport"));
        // Type matching is case-sensitive, so passport finds none of the two Passport rows.
        assertEquals(0, db.getCardCount("passport"));

        ArrayList<Userbean> passports = db.listdata("Passport");
        assertEquals("First Card", passports.get(0).getUser_name());
        // listdata returns rows in the order they were added, so index 1 holds the second card's
        // id.
        assertEquals(second, passports.get(1).getId());
        assertEquals(0, db.listdata("RC Book").size());
        assertEquals(3, db.getAllCards().size());

        Userbean card = db.getCardFromID(first);
        // updateCard writes every field for the id, so passing null for the back image clears it;
        // the other Passport row is left as it was.
        db.updateCard(new Userbean(first, "Renamed", "Passport", card.getFront_img(), null));
        assertEquals("Renamed", db.getCardFromID(first).getUser_name());
        assertNull(db.getCardFromID(first).getBack_img());
        assertEquals("Second Card", db.getCardFromID(second).getUser_name());

        // removeCard reports whether a row was deleted: true the first time, false once the id no
        // longer exists.
        assertTrue(db.removeCard(first));
        assertFalse(db.removeCard(first));
        assertNull(db.getCardFromID(first));
        assertEquals(1, db.getCardCount("Passport"));
    }

    @Test
    public void lookupsAndListingsCloseTheirCursors() {
        List<String> leaks = new CopyOnWriteArrayList<>();
        // The penalty listener runs on the reporting thread and saves each message in a
        // thread-safe list, since finalizers may report from another thread.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, violation -> leaks.add(violation.getMessage())).build());
        int id = TestSupport.addCard("Only Card", "Passport", true);
        Dbhelper db = new Dbhelper(TestSupport.app());
        db.getCardFromID(id);
        db.listdata("Passport");
        db.getAllCards();
        // Leaked cursors are only reported when they are finalized, so collection and finalization
        // are forced a few times before counting.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        // The leak messages are the assertion message, so a failure shows which object leaked.
        assertEquals(leaks.toString(), 0, leaks.size());
    }
}
