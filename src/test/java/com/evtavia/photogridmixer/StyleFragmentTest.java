/*
 * Exercises StyleFragment: each seek bar and button is expected to write a static WorkSpace field
 * and change the collage, and the test reads both back. It covers the border, corner, shadow,
 * colour, pattern, frame and ratio controls. It also covers the download button while offline, and
 * a frame image returned from another activity with request code 89 and result 90.
 */
package com.evtavia.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StyleFragmentTest extends AppTestCase {

    StyleFragment openStyle() {
        click(R.id.buttonStyle);
        return (StyleFragment) WorkSpace.currentView;
    }

    @Test
    public void borderBarWidensGaps() {
        StyleFragment style = openStyle();
        // Progress 50 gives a lineThinkness of 0.05, which as a fraction of width sets the first
        // image's left margin to 0.05 times width pixels.
        style.seekBarBorder.setProgress(50);
        assertEquals(0.05f, WorkSpace.lineThinkness, 1e-6);
        assertEquals(0.05f * WorkSpace.width, collage()._images.get(0).fLeftM, 1e-3);
    }

    @Test
    public void cornerBarSetsRadiusAndHidesForLargeGridNumbers() {
        StyleFragment style = openStyle();
        assertEquals(View.VISIBLE, style.linearLayoutStyleShapeCorner.getVisibility());
        shadowOf(collage()._imageViews.get(0)).clearWasInvalidated();
        // Clearing the invalidated flag first means the later check sees only the redraw caused by
        // the corner bar.
        style.seekBarCorner.setProgress(50);
        // Progress 50 gives a cornerRadius of 25, half the progress.
        assertEquals(25f, WorkSpace.cornerRadius, 1e-6);
        // The photo redraws with the new corners.
        assertTrue(shadowOf(collage()._imageViews.get(0)).wasInvalidated());

        // With _gridNumber set to 256, the corner row is expected to be hidden once the panel is
        // opened again.
        WorkSpace._gridNumber = 256;
        assertEquals(View.GONE, openStyle().linearLayoutStyleShapeCorner.getVisibility());
    }

    @Test
    public void shadowBarTurnsShadowOnAndOff() {
        StyleFragment style = openStyle();
        style.seekBarShadow.setProgress(40);
        // Progress 40 gives a shadowSize of 2, and the shadow layer has a background only while
        // the size is above zero.
        assertEquals(2f, WorkSpace.shadowSize, 1e-6);
        assertNotNull(collage().layerShadow.getBackground());
        style.seekBarShadow.setProgress(0);
        assertNull(collage().layerShadow.getBackground());
    }

    @Test
    public void colourBarAndPatternButtonsSetBackground() {
        StyleFragment style = openStyle();
        style.seekBarStyleColor.setProgress(7);
        // Picking a colour resets bgImageNum to -1, and picking pattern 3 resets bgColorNum, so
        // only one kind of background is set at a time.
        assertEquals(7, WorkSpace.bgColorNum);
        assertEquals(-1, WorkSpace.bgImageNum);

        LinearLayout patterns = (LinearLayout) style.getView().findViewById(R.id.linearLayoutStyleBgButtons);
        // The pattern row is expected to hold 39 buttons.
        assertEquals(39, patterns.getChildCount());
        patterns.getChildAt(3).performClick();
        assertEquals(3, WorkSpace.bgImageNum);
        assertEquals(-1, WorkSpace.bgColorNum);
    }

    @Test
    public void frameButtonsSetAndClearBorder() {
        StyleFragment style = openStyle();
        LinearLayout frames = (LinearLayout) style.getView().findViewById(R.id.linearLayoutStyleFrameButtons);
        // The download button, the default frame, then frames 0 to 10.
        assertEquals(13, frames.getChildCount());
        // Child 2 + 3 is frame 3, after the download and default buttons; the default button then
        // sets borderImageNum back to -1 and removes the border.
        frames.getChildAt(2 + 3).performClick();
        assertEquals(3, WorkSpace.borderImageNum);
        assertNotNull(collage().layerBorder.getBackground());

        frames.getChildAt(1).performClick();
        assertEquals(-1, WorkSpace.borderImageNum);
        assertNull(collage().layerBorder.getBackground());
    }

    @Test
    public void downloadWithoutConnectionShowsAlert() {
        StyleFragment style = openStyle();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LinearLayout frames = (LinearLayout) style.getView().findViewById(R.id.linearLayoutStyleFrameButtons);
        // Child 0 is the download button, which offline is expected to show an alert and leave the
        // border unset.
        frames.getChildAt(0).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals(-1, WorkSpace.borderImageNum);
    }

    @Test
    public void ratioButtonSizesCollageAndStickerLayer() {
        StyleFragment style = openStyle();
        style.ratioButtons.get(1).performClick();
        idle();
        int max = WorkSpace.maxWorkWidhtHeight;
        assertEquals(max, WorkSpace.workLayer.getWidth());
        // Ratio button 1 keeps the full width and sets the height to two thirds of it, truncated
        // to int; the sticker layer must match both sizes.
        assertEquals((int) (max * 2f / 3f), WorkSpace.workLayer.getHeight());
        assertEquals(WorkSpace.workLayer.getWidth(), WorkSpace.layerStickers.getWidth());
        assertEquals(WorkSpace.workLayer.getHeight(), WorkSpace.layerStickers.getHeight());
        assertTrue(style.ratioButtons.get(1).isSelected());
    }

    @Test
    public void downloadedFrameBecomesBorder() throws Exception {
        StyleFragment style = openStyle();
        String path = writePng(64, 64).getAbsolutePath();
        style.onActivityResult(89, 90, new Intent().putExtra("fullImagePath", path));
        // The border is applied later, so the test waits for it, then checks that it holds the
        // 64-pixel-wide returned bitmap.
        waitFor(() -> collage().layerBorder.getBackground() != null);
        assertTrue(collage().layerBorder.getBackground() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) collage().layerBorder.getBackground()).getBitmap().getWidth());
    }
}
