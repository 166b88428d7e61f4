/*
 * Checks ListCardActivity, which shows one card of a type at a time with next and previous
 * buttons, and EditCardActivity, which is reached from it. Cards are stored through
 * TestSupport.addCard or Dbhelper before the list is built. The list shows them in stored order,
 * starting on the first or, with show_last, on the last. Deleting goes through a confirm dialog
 * and then moves to another card or, when none are left, to the add screen. Editing saves through
 * Dbhelper.updateCard and opens the list again.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.utils.Utils;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.Userbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 8: browsing a type's cards one at a time, and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    /**
     * show_last is always set explicitly, so each test states where the list opens.
     */
    private static ListCardActivity open(String type, boolean showLast) {
        Intent intent = TestSupport.cardIntent(ListCardActivity.class, type).putExtra("show_last", showLast);
        return Robolectric.buildActivity(ListCardActivity.class, intent).setup().get();
    }

    /**
     * The shown card is identified by the name in the usrname text view.
     */
    private static String shown(ListCardActivity activity) {
        return ((TextView) activity.findViewById(R.id.usrname)).getText().toString();
    }

    @Test
    public void nextAndPreviousWrapAround() {
        TestSupport.addCard("First Card", "Passport", true);
        TestSupport.addCard("Second Card", "Passport", true);
        TestSupport.addCard("Third Card", "Passport", true);
        ListCardActivity activity = open("Passport", false);
        assertEquals("First Card", shown(activity));
        // The front view holds a RoundedDrawable, and its source bitmap keeps the stored image's
        // width, expected here to be 160.
        Bitmap front = ((RoundedDrawable) activity.front.getDrawable()).getSourceBitmap();
        assertEquals(160, front.getWidth());

        // From First, three next clicks visit Second, Third and then wrap back to First; from
        // First, previous wraps to Third.
        String[] forward = {"Second Card", "Third Card", "First Card"};
        for (String name : forward) {
            activity.next.performClick();
            assertEquals(name, shown(activity));
        }
        activity.pre.performClick();
        assertEquals("Third Card", shown(activity));
        activity.pre.performClick();
        assertEquals("Second Card", shown(activity));
        activity.next.performClick();
        activity.next.performClick();
        assertEquals("First Card", shown(activity));
    }

    @Test
    public void aSquarePhotoIsShownToo() {
        TestSupport.addCard("Wide Card", "Business Card", true);
        // Storing the same square 100 by 100 image on both sides shows that a non-wide photo is
        // shown at its own width on each side.
        byte[] square = Utils.profileImage(TestSupport.bitmap(100, 100, Color.RED));
        new Dbhelper(TestSupport.app()).addCard(new Userbean("Square Card", "Business Card", square, square));
        ListCardActivity activity = open("Business Card", false);
        activity.next.performClick();
        assertEquals("Square Card", shown(activity));
        assertEquals(100, ((RoundedDrawable) activity.front.getDrawable()).getSourceBitmap().getWidth());
        assertEquals(100, ((RoundedDrawable) activity.back.getDrawable()).getSourceBitmap().getWidth());
    }

    @Test
    public void showLastOpensOnTheLastCardAndPreviousStepsBack() {
        TestSupport.addCard("First Card", "PAN Card", false);
        TestSupport.addCard("Second Card", "PAN Card", false);
        ListCardActivity activity = open("PAN Card", true);
        // With show_last, the list opens on index 1 of two; previous steps to 0 and wraps back to
        // 1, and next from 1 wraps to 0.
        assertEquals("Second Card", shown(activity));
        // PAN Card is front-only, so the back view is hidden on the list too.
        assertEquals(View.INVISIBLE, activity.back.getVisibility());
        activity.pre.performClick();
        assertEquals("First Card", shown(activity));
        activity.pre.performClick();
        assertEquals("Second Card", shown(activity));
        activity.next.performClick();
        assertEquals("First Card", shown(activity));
    }

    @Test
    public void deleteAsksThenRemovesAndShowsThePreviousCard() {
        TestSupport.addCard("First Card", "RC Book", true);
        TestSupport.addCard("Second Card", "RC Book", true);
        int third = TestSupport.addCard("Third Card", "RC Book", true);
        ListCardActivity activity = open("RC Book", true);

        activity.delete.performClick();
        // txt_exit closes the confirm dialog without deleting, so all three rows remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit).performClick();
        assertEquals(3, new Dbhelper(activity).getCardCount("RC Book"));

        activity.delete.performClick();
        // txt_save confirms. Third was shown because of show_last, so it is removed and the list
        // moves to the previous card, Second.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertNull(new Dbhelper(activity).getCardFromID(third));
        assertEquals("Second Card", shown(activity));
        activity.pre.performClick();
        assertEquals("First Card", shown(activity));

        activity.delete.performClick();
        // Deleting First leaves only Second. It is shown, next is hidden because there is nowhere
        // to move, and the screen stays open after sending ACTION_DASH.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertEquals("Second Card", shown(activity));
        assertEquals(View.INVISIBLE, activity.next.getVisibility());
        assertTrue(shadowOf(TestSupport.app()).getBroadcastIntents().stream().anyMatch(i -> "ACTION_DASH".equals(i.getAction())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheLastCardOpensAddCard() {
        TestSupport.addCard("Only Card", "Other Card", true);
        ListCardActivity activity = open("Other Card", false);
        activity.delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertEquals(0, new Dbhelper(activity).getCardCount("Other Card"));
        // Once the last card of a type is deleted, the list starts the add screen for result and
        // finishes itself.
        ShadowActivity.IntentForResult add = TestSupport.nextForResult(activity);
        assertEquals(AddCardActivity.class.getName(), add.intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editChangesTheNameAndImageAndReopensTheList() throws Exception {
        int id = TestSupport.addCard("Old Name", "Election Card", false);
        ListCardActivity list = open("Election Card", false);
        list.edit.performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        // The edit intent carries the row id as card_id, which EditCardActivity uses to load the
        // card.
        assertEquals(id, editIntent.getIntExtra("card_id", 0));

        EditCardActivity edit = Robolectric.buildActivity(EditCardActivity.class, editIntent).setup().get();
        assertEquals("Old Name", edit.editText.getText().toString());
        edit.editText.setText("New Name");
        java.io.File portrait = TestSupport.pngFile(90, 160);
        edit.cropimage(portrait.getAbsolutePath());
        // frontphoto is held by reference so the wait below can spot the new array that replaces
        // it, not just a non-null value.
        byte[] before = edit.frontphoto;
        TestSupport.cropReturns(edit, 393, portrait);
        TestSupport.waitFor(() -> edit.frontphoto != before);
        edit.save.performClick();
        Userbean saved = new Dbhelper(edit).getCardFromID(id);
        assertEquals("New Name", saved.getUser_name());
        assertEquals("Election Card", saved.getCard_type());
        // An Election Card is front-only, so the edit keeps its back image null.
        assertNull(saved.getBack_img());
        // The stored front decodes to 90 pixels wide, the width of the portrait file that was
        // cropped.
        assertEquals(90, BitmapFactory.decodeByteArray(saved.getFront_img(), 0, saved.getFront_img().length).getWidth());
        assertEquals(ListCardActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editCameraAnswerAfterTheScreenIsRecreatedStillGoesToCrop() throws Exception {
        int id = TestSupport.addCard("Old Name", "Passport", true);
        Intent intent = TestSupport.cardIntent(EditCardActivity.class, "Passport").putExtra("card_id", id);
        ActivityController<EditCardActivity> controller = Robolectric.buildActivity(EditCardActivity.class, intent).setup();
        EditCardActivity before = controller.get();
        // Here the helper clicks usernamef, and the crop is expected with the front code 393 and
        // the fileUri path chosen before recreation.
        EditCardActivity recreated = TestSupport.cameraAnswersAfterRecreation(controller, R.id.usernamef);
        ShadowActivity.IntentForResult crop = TestSupport.nextForResult(recreated);
        assertEquals(393, crop.requestCode);
        assertEquals(before.fileUri.getAbsolutePath(), crop.intent.getStringExtra("image_path"));
    }

    @Test
    public void editNameRulesGiveTheirMessages() {
        int id = TestSupport.addCard("Old Name", "Aadhaar Card", true);
        Intent intent = TestSupport.cardIntent(EditCardActivity.class, "Aadhaar Card").putExtra("card_id", id);
        EditCardActivity edit = Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
        // A name of only spaces gets the empty-name message, so blank input is treated as missing;
        // this screen's wording differs from the add screen's.
        edit.editText.setText("   ");
        edit.save.performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        edit.editText.setText("Al");
        edit.save.performClick();
        assertEquals("please enter minimum 3 or maximum 25 character", ShadowToast.getTextOfLatestToast());
        // This string is 25 characters long and is rejected with the length message; after all
        // three failures the stored name is unchanged and the screen stays open.
        edit.editText.setText("A name of twenty five chr");
        edit.save.performClick();
        assertEquals("please enter minimum 3 or maximum 25 character", ShadowToast.getTextOfLatestToast());
        assertEquals("Old Name", new Dbhelper(edit).getCardFromID(id).getUser_name());
        assertFalse(edit.isFinishing());
    }
}
