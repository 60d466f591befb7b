/*
 * Exercises StickerFragment, the sticker panel: its group and sticker buttons, the opacity bar,
 * touch gestures on an added sticker, the download button, and stickers returned from another
 * activity. Added stickers go into WorkSpace.layerStickers, and each test reads that layer to find
 * the StickerImageView it made.
 */
package com.evtavia.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;

public class StickerFragmentTest extends AppTestCase {

    /**
     * The sticker button is expected to set currentView to the open fragment, which is then cast
     * here.
     */
    StickerFragment openSticker() {
        click(R.id.buttonSticker);
        return (StickerFragment) WorkSpace.currentView;
    }

    @Test
    public void groupButtonsListTheirStickers() {
        StickerFragment sticker = openSticker();
        // There are nine group buttons, and the group at index 7 is expected to list ten stickers.
        assertEquals(9, sticker.linearLayoutStickerGroupButtons.getChildCount());
        sticker.linearLayoutStickerGroupButtons.getChildAt(7).performClick();
        assertEquals(10, sticker.linearLayoutStickerButtons.getChildCount());
    }

    @Test
    public void stickerButtonAddsStickerAtBarOpacity() {
        StickerFragment sticker = openSticker();
        // Progress 40 is read as opacity 0.4, and later moves of the bar also apply to the sticker
        // already added, so 70 gives 0.7.
        sticker.seekBarStickerOpacity.setProgress(40);
        sticker.linearLayoutStickerButtons.getChildAt(2).performClick();
        assertEquals(1, WorkSpace.layerStickers.getChildCount());
        StickerImageView added = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        assertEquals(0.4f, added.getMyAlpha(), 1e-6);

        sticker.seekBarStickerOpacity.setProgress(70);
        assertEquals(0.7f, added.getMyAlpha(), 1e-6);
    }

    @Test
    public void stickerMovesScalesAndDeletes() {
        openSticker().linearLayoutStickerButtons.getChildAt(0).performClick();
        idle();
        StickerImageView sticker = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // Touches are local: at the view's scale of 0.5, 20 px in it are 10 in the parent, and
        // the finger stays where the view has moved it.
        float x = sticker.getX();
        touch(sticker, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(sticker, MotionEvent.ACTION_MOVE, w / 2 + 20, h / 2);
        touch(sticker, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertEquals(x + 10, sticker.getX(), 1e-3);

        // Dragging from near the bottom-right corner to past the view's edge must grow its scale
        // above 0.5.
        touch(sticker, MotionEvent.ACTION_DOWN, w - 5, h - 5);
        touch(sticker, MotionEvent.ACTION_MOVE, w + 40, h + 40);
        assertTrue(sticker.getScaleX() > 0.5f);

        // A tap near the top-left corner removes the sticker from the layer.
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        touch(sticker, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(0, WorkSpace.layerStickers.getChildCount());
    }

    @Test
    public void downloadButtonClearsNewStickerFlag() {
        Utils.saveSharePref(activity, "new_sticker_found", "YES");
        StickerFragment sticker = openSticker();
        // The download button must clear the flag that was set to "YES" before the panel opened.
        sticker.getView().findViewById(R.id.downloadSticker).performClick();
        assertFalse(Utils.isNewStickerFound(activity));
    }

    @Test
    public void returnedStickerIsAdded() throws Exception {
        StickerFragment fragment = openSticker();
        String path = writePng(60, 30).getAbsolutePath();
        // A result whose fullImagePath extra names a 60-pixel-wide PNG adds one sticker; its
        // bitmap arrives later, so the test waits for bsticker.
        fragment.onActivityResult(0, 8, new Intent().putExtra("fullImagePath", path));
        assertEquals(1, WorkSpace.layerStickers.getChildCount());
        StickerImageView sticker = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        waitFor(() -> sticker.bsticker != null);
        assertNotNull(sticker.bsticker);
        assertEquals(60, sticker.bsticker.getWidth());
    }
}
