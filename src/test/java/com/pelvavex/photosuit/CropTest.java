/*
 * Drives CropActivity with an image_path extra and reads back what it returns. open waits until
 * the CropImageView has a drawable, because the image is loaded after setup. done presses Done,
 * waits for the result intent, checks RESULT_OK, and decodes the PNG at its cropp_path. The
 * expected sizes follow from the image size and the ratio, worked through in each test.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 4: the crop screen picks the ratio by orientation, crops on Done, and Back says finish. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private static CropActivity open(File image) throws Exception {
        Intent intent = TestSupport.cardIntent(CropActivity.class, "Passport").putExtra("image_path", image.getAbsolutePath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView view = activity.findViewById(R.id.cropimageview);
        // The view is polled because its drawable is set only after setup returns.
        TestSupport.waitFor(() -> view.getDrawable() != null);
        return activity;
    }

    private static Bitmap done(CropActivity activity) throws Exception {
        activity.findViewById(R.id.btn_done).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The result intent can arrive after the click returns, so it is polled for.
        TestSupport.waitFor(() -> shadow.getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("cropp_path");
        assertTrue(new File(path).exists());
        byte[] png = java.nio.file.Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void landscapeImageIsCroppedToSixteenByNine() throws Exception {
        // A 400 by 300 image is landscape, so 16:9 applies: the full width of 400 gives a height
        // of 400 × 9 / 16 = 225.
        Bitmap cropped = done(open(TestSupport.pngFile(400, 300)));
        assertEquals(400, cropped.getWidth());
        assertEquals(225, cropped.getHeight());
    }

    @Test
    public void portraitImageGetsNineBySixteenAndTheButtonsSwitchTheRatio() throws Exception {
        CropActivity activity = open(TestSupport.pngFile(300, 400));
        CropImageView view = activity.findViewById(R.id.cropimageview);
        // A 300 by 400 image is portrait, so 9:16 applies: the full height of 400 gives a width of
        // 400 × 9 / 16 = 225.
        assertEquals(225, view.getCroppedBitmap().getWidth());
        activity.findViewById(R.id.img_horizontal).performClick();
        // img_horizontal switches to 16:9 on the same image: width 300 gives 300 × 9 / 16 =
        // 168.75, which rounds to 169.
        assertEquals(169, view.getCroppedBitmap().getHeight());
        activity.findViewById(R.id.img_vertical).performClick();
        Bitmap cropped = done(activity);
        // After img_vertical restores 9:16, the saved crop is 225 by 400 again.
        assertEquals(225, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
    }

    /**
     * Without image_path there is nothing to crop, so the screen finishes during setup.
     */
    @Test
    public void startedWithoutAnImagePathFinishes() {
        Intent intent = TestSupport.cardIntent(CropActivity.class, "Passport");
        assertTrue(Robolectric.buildActivity(CropActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void backReturnsFinish() throws Exception {
        CropActivity activity = open(TestSupport.pngFile(40, 30));
        activity.onBackPressed();
        assertNotNull(shadowOf(activity).getResultIntent());
        // Back answers with the literal string finish in cropp_path instead of a file path.
        assertEquals("finish", shadowOf(activity).getResultIntent().getStringExtra("cropp_path"));
        assertTrue(activity.isFinishing());
    }
}
