/*
 * Checks static helpers in Utils, WorkSpace, ScalablePoint and ScalableMask, using the activity
 * field inherited from AppTestCase. The tests cover preference strings, the connectivity check
 * with and without an alert, and bitmaps and drawables built from resources. Values such as the
 * offline counter and the sticker flag are written and read through that one activity, so each
 * test asserts them in order from its first read.
 */
package com.evtavia.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpersTest extends AppTestCase {

    @Test
    public void offlineCounter() {
        // The counter reads as "0" before anything is stored.
        assertEquals("0", Utils.getOfflineValue(activity));
        Utils.saveSharePref(activity, "Offline", "2");
        Utils.incrementOfflineValue(activity);
        assertEquals("3", Utils.getOfflineValue(activity));
        // The next assertion shows that the increment keeps a value that is not a number as it is,
        // rather than resetting it.
        Utils.saveSharePref(activity, "Offline", "many");
        Utils.incrementOfflineValue(activity);
        assertEquals("many", Utils.getOfflineValue(activity));
        Utils.resetOfflineValue(activity);
        assertEquals("0", Utils.getOfflineValue(activity));
    }

    @Test
    public void newStickerFlagAndNewInstallation() {
        Utils.saveSharePref(activity, "new_sticker_found", "yes");
        // The flag counts as found only for the exact upper-case "YES", so "yes" reads as not
        // found.
        assertFalse(Utils.isNewStickerFound(activity));
        Utils.saveSharePref(activity, "new_sticker_found", "YES");
        assertTrue(Utils.isNewStickerFound(activity));
        Utils.resetStickerFound(activity);
        assertFalse(Utils.isNewStickerFound(activity));

        Utils.newInstallationFound(activity);
        // newInstallationFound stores "YES" under "new_installation", which getSharePref can read
        // back.
        assertEquals("YES", Utils.getSharePref(activity, "new_installation"));
    }

    @Test
    public void valuesUseThePackageNamedFile() {
        Utils.saveValue(activity, "key", "value");
        assertEquals("value", Utils.getValue(activity, "key"));
        // saveValue and getValue use a store separate from the one getSharePref reads, so the same
        // key gives an empty string there.
        assertEquals("", Utils.getSharePref(activity, "key"));
    }

    @Test
    public void offlineChecksAlertOnlyWhenAsked() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes both checks report offline, and only isOnline is
        // expected to open a dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isOnlineWithoutAlert(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Utils.isOnline(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void hintColorDrawableHasThumbSize() {
        // The drawable for colour index 3 must take its intrinsic size from the hint_fg mipmap.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hint_fg);
        Drawable hint = WorkSpace.getHintColorDrawable(activity.getResources(), 3);
        assertEquals(thumb.getWidth(), hint.getIntrinsicWidth());
        assertEquals(thumb.getHeight(), hint.getIntrinsicHeight());
    }

    @Test
    public void highlightImageGivesNewBitmapOfSourceSize() {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        Bitmap highlighted = WorkSpace.highlightImage(source, 4);
        // highlightImage must return a different Bitmap object with the source's 30 by 20 size.
        assertNotSame(source, highlighted);
        assertEquals(30, highlighted.getWidth());
        assertEquals(20, highlighted.getHeight());
    }

    @Test
    public void resetAllStickerActiveDeactivatesEverySticker() {
        StickerImageView first = new StickerImageView(activity, 0, 0);
        StickerImageView second = new StickerImageView(activity, 1, 1);
        WorkSpace.layerStickers.addView(first);
        WorkSpace.layerStickers.addView(second);
        // Both stickers sit in layerStickers, so the reset has to reach each of them.
        WorkSpace.resetAllStickerActive();
        assertFalse(first.isActive());
        assertFalse(second.isActive());
    }

    @Test
    public void unknownSpecialPointIsTheFirstCorner() {
        // Both -1 and 28 are expected to fall back to the point at 0,0 with drx and dry of 1.
        for (int i : new int[] { -1, 28 }) {
            ScalablePoint point = ScalablePoint.getSpecialPoint(i);
            assertEquals(0, point.x, 0);
            assertEquals(0, point.y, 0);
            assertEquals(1, point.drx, 0);
            assertEquals(1, point.dry, 0);
        }
    }

    @Test
    public void maskIsDecodedFromWorkLayerResources() {
        ScalableMask mask = new ScalableMask(R.mipmap.hint_fg, 0.5f, 0.5f, 1, 1);
        // Decoded from hint_fg, the mask is expected to be 90 by 94 pixels.
        assertEquals(90, mask.maskBmp.getWidth());
        assertEquals(94, mask.maskBmp.getHeight());
    }
}
