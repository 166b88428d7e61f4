/*
 * Checks how a stored card reaches Share_image and how sharing exports it. addCard saves a card
 * with 160×90 images, ListCardActivity starts Share_image when its back view is clicked, and the
 * started intent is fed to a new Share_image. Share writes the shown bitmap as a PNG reached
 * through FileProvider and starts a chooser around an ACTION_SEND intent, whose stream is read
 * back and compared pixel for pixel.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;

/** Job 9: a card image opens Share_image, and Share saves a PNG and opens the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Decodes a drawable resource so shown images can be compared with sameAs.
     */
    private static Bitmap resource(int id) {
        return BitmapFactory.decodeResource(TestSupport.app().getResources(), id);
    }

    @Test
    public void tappedCardImageIsSavedAndShared() throws Exception {
        // Drops FileProvider roots cached by an earlier test so this test's storage folder is
        // used.
        TestSupport.clearFileProviderRoots();
        TestSupport.addCard("Asha Rao", "Business Card", true);
        ListCardActivity list = Robolectric.buildActivity(ListCardActivity.class,
                TestSupport.cardIntent(ListCardActivity.class, "Business Card")).setup().get();
        list.back.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Share_image.class.getName(), open.getComponent().getClassName());

        Share_image share = Robolectric.buildActivity(Share_image.class, open).setup().get();
        Bitmap shown = ((RoundedDrawable) share.front.getDrawable()).getSourceBitmap();
        // 160 is the width of the front bitmap addCard stores, so the card image is shown at its
        // stored width.
        assertEquals(160, shown.getWidth());

        share.share.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.digital.id.card.wallet.india.provider", stream.getAuthority());
        // The exported file is named after the card type plus ".png".
        assertTrue(stream.getPath().endsWith("Business Card.png"));
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            // PNG is lossless, so the decoded file must match the shown bitmap pixel for pixel.
            assertTrue(BitmapFactory.decodeStream(in).sameAs(shown));
        }
    }

    @Test
    public void startedWithoutCardDataFinishes() {
        // Without a card_data extra the screen finishes at once.
        assertTrue(Robolectric.buildActivity(Share_image.class).setup().get().isFinishing());
    }

    @Test
    public void rcBookShowsItsShareButtonAndFrontImage() {
        Share_image share = Robolectric.buildActivity(Share_image.class,
                TestSupport.cardIntent(Share_image.class, "RC Book")).setup().get();
        assertTrue(((BitmapDrawable) share.share.getBackground()).getBitmap().sameAs(resource(R.drawable.share_btn_rc_book)));
        assertTrue(((RoundedDrawable) share.front.getDrawable()).getSourceBitmap().sameAs(resource(R.drawable.img_rc_book_front)));
        // No card was added in this test, so sharing the RC Book screen starts nothing.
        share.share.performClick();
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }
}
