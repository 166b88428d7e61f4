/*
 * Drives AddCardActivity under Robolectric to check how a card is added: the photo dialog, the
 * gallery or camera pick, the hand-off to the crop screen and the checks made on Save. Each test
 * builds the screen from TestSupport.cardIntent with a card type, and most call open first so the
 * dialog appears without a permission prompt. Picked images come back as shadowed activity
 * results, first from the picker or camera and then from the crop screen. Each test waits for the
 * decoded photo field to be set before pressing Save. The outcome is then read from Dbhelper, the
 * latest toast, and the intents the screen started or broadcast.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.pelvavex.Database.Dbhelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Jobs 3 and 5: adding a card through the photo dialog, the crop and Save. */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

    /**
     * READ_MEDIA_IMAGES is granted before the activity is built, so a click on a photo view opens
     * the dialog directly; the permission test below skips this grant and gets a request instead.
     */
    private static AddCardActivity open(String cardName) {
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(AddCardActivity.class, TestSupport.cardIntent(AddCardActivity.class, cardName)).setup().get();
    }

    private static void type(AddCardActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.usrname)).setText(name);
    }

    /**
     * Follows the whole gallery path for a front-only type: pick, copy, crop, Save, then the move
     * to the list screen.
     */
    @Test
    public void galleryCropAndSaveWritesOneRowAndOpensTheList() throws Exception {
        AddCardActivity activity = open("PAN Card");
        activity.front.performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.ll_select_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = TestSupport.nextForResult(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A gallery answers with a content uri: the app works on a copy of its content.
        TestSupport.clearFileProviderRoots();
        // The picked file is offered through the FileProvider authority, so the picker result
        // carries a content uri rather than a file path.
        File picked = com.android.utils.Utils.getOutputMediaFile();
        Files.copy(TestSupport.pngFile(320, 180).toPath(), picked.toPath());
        Uri content = androidx.core.content.FileProvider.getUriForFile(activity, "com.digital.id.card.wallet.india.provider", picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));
        ShadowActivity.IntentForResult crop = TestSupport.nextForResult(activity);
        // After a front-side pick, the crop screen is started for result with code 393; the back
        // side uses 101, as the later tests check.
        assertEquals(393, crop.requestCode);
        File copy = new File(crop.intent.getStringExtra("image_path"));
        // Comparing bytes, not paths, checks that the content behind the uri reached the crop
        // screen's file unchanged.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath())));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("cropp_path", copy.getAbsolutePath()));
        // The photo field can be filled after receiveResult returns, so the test polls for it
        // before pressing Save.
        TestSupport.waitFor(() -> activity.frontphoto != null);

        type(activity, "Ravi Kumar");
        activity.save.performClick();
        // TestSupport.idle runs the pending looper work, so the toast, the row, the broadcast and
        // the next activity all exist before the checks.
        TestSupport.idle(10);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Dbhelper(activity).getCardCount("PAN Card"));
        // A PAN card is front-only, so its row stores no back image.
        assertNull(new Dbhelper(activity).listdata("PAN Card").get(0).getBack_img());
        // ACTION_DASH is the broadcast on which the dashboard reloads its counts, as DashboardTest
        // checks.
        assertTrue(shadowOf(TestSupport.app()).getBroadcastIntents().stream().anyMatch(i -> "ACTION_DASH".equals(i.getAction())));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListCardActivity.class.getName(), list.getComponent().getClassName());
        // show_last makes the list open on the card just saved, which is the last of its type.
        assertTrue(list.getBooleanExtra("show_last", false));
        assertTrue(activity.isFinishing());
    }

    /**
     * Without the card_data extra added by cardIntent, the screen has no type to add to and
     * finishes during setup.
     */
    @Test
    public void startedWithoutCardDataFinishes() {
        assertTrue(Robolectric.buildActivity(AddCardActivity.class).setup().get().isFinishing());
    }

    /**
     * Save's checks run in a fixed order: name present, name length, front image, back image. Each
     * failing step stops with its own toast, and a later step is reached only once the earlier
     * ones pass.
     */
    @Test
    public void twoSidedCardNeedsNameAndBothImages() throws Exception {
        AddCardActivity activity = open("Aadhaar Card");
        assertEquals(View.VISIBLE, activity.back.getVisibility());
        activity.save.performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        // Two characters is below the minimum of 3 named in the message.
        type(activity, "Al");
        activity.save.performClick();
        assertEquals("please enter minimum 3 or maximum 25 character", ShadowToast.getTextOfLatestToast());
        type(activity, "Alok Verma");
        activity.save.performClick();
        assertEquals("Please Select Front Image.", ShadowToast.getTextOfLatestToast());

        File landscape = TestSupport.pngFile(320, 180);
        // cropimage takes a path as the dialog flow would, and cropReturns answers with request
        // code 393 as the crop screen would, returning the same file.
        activity.cropimage(landscape.getAbsolutePath());
        TestSupport.cropReturns(activity, 393, landscape);
        TestSupport.waitFor(() -> activity.frontphoto != null);
        activity.save.performClick();
        assertEquals("Please Select Back Image.", ShadowToast.getTextOfLatestToast());

        File portrait = TestSupport.pngFile(180, 320);
        activity.cropimageBack(portrait.getAbsolutePath());
        // The back side is answered with code 101, so the saved row gets a non-null back image; a
        // row saved for a front-only type gets null instead.
        TestSupport.cropReturns(activity, 101, portrait);
        TestSupport.waitFor(() -> activity.backphoto != null);
        activity.save.performClick();
        TestSupport.idle(10);
        assertEquals(1, new Dbhelper(activity).getCardCount("Aadhaar Card"));
        assertNotNull(new Dbhelper(activity).listdata("Aadhaar Card").get(0).getBack_img());
    }

    /**
     * Three types hide the back photo view and the four others listed keep it visible; the type is
     * passed as the assertion message so a failure names it.
     */
    @Test
    public void panElectionAndDrivingCardsAreFrontOnly() {
        for (String type : new String[]{"PAN Card", "Election Card", "Driving Card"}) {
            assertEquals(type, View.INVISIBLE, open(type).back.getVisibility());
        }
        for (String type : new String[]{"Passport", "Business Card", "RC Book", "Other Card"}) {
            assertEquals(type, View.VISIBLE, open(type).back.getVisibility());
        }
    }

    /**
     * Built without the media grant: a click on the back view asks for permission with the
     * back-side request code instead of showing the dialog, and a granted answer opens the dialog
     * without another click.
     */
    @Test
    public void asksForStoragePermissionThenReopensThePhotoDialog() {
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class,
                TestSupport.cardIntent(AddCardActivity.class, "Passport")).setup().get();
        activity.back.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(com.android.utils.Constant.READ_WRITE_PERMISSION_BACK, request.requestCode);

        // The grant is made on the application shadow before the callback is delivered by hand,
        // because no system dialog answers the request under Robolectric.
        shadowOf(TestSupport.app()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * No camera feature is declared on the shadow package manager here, so choosing the camera
     * only shows a toast and starts nothing.
     */
    @Test
    public void cameraWithoutHardwareSaysCameraNotFound() {
        AddCardActivity activity = open("Passport");
        activity.front.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_camera).performClick();
        assertEquals("Camera not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraWritesToProviderFileAndGoesToCrop() throws Exception {
        TestSupport.clearFileProviderRoots();
        // Declaring FEATURE_CAMERA_ANY lets the camera choice start the capture intent instead of
        // the Camera not found toast.
        shadowOf(TestSupport.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        AddCardActivity activity = open("Passport");
        activity.back.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_camera).performClick();
        ShadowActivity.IntentForResult capture = TestSupport.nextForResult(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture target is a FileProvider uri under the app's authority, backed by the file
        // held in fileuriback.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.digital.id.card.wallet.india.provider", output.getAuthority());

        // Writing the PNG into fileuriback stands in for the camera's write. The result below
        // carries a null data intent, so the crop path has to come from the file the activity
        // chose.
        try (FileOutputStream out = new FileOutputStream(activity.fileuriback)) {
            out.write(Files.readAllBytes(TestSupport.pngFile(320, 180).toPath()));
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = TestSupport.nextForResult(activity);
        assertEquals(101, crop.requestCode);
        assertEquals(activity.fileuriback.getAbsolutePath(), crop.intent.getStringExtra("image_path"));
    }

    /**
     * The activity is recreated between starting the camera and receiving its answer. The crop
     * must still get the back-side code 101 and the path chosen by the first instance, so that
     * path has to survive recreation.
     */
    @Test
    public void cameraAnswerAfterTheScreenIsRecreatedStillGoesToCrop() throws Exception {
        ActivityController<AddCardActivity> controller = Robolectric.buildActivity(AddCardActivity.class,
                TestSupport.cardIntent(AddCardActivity.class, "Passport")).setup();
        AddCardActivity before = controller.get();
        AddCardActivity recreated = TestSupport.cameraAnswersAfterRecreation(controller, R.id.usernameb);
        ShadowActivity.IntentForResult crop = TestSupport.nextForResult(recreated);
        assertEquals(101, crop.requestCode);
        assertEquals(before.fileuriback.getAbsolutePath(), crop.intent.getStringExtra("image_path"));
    }
}
