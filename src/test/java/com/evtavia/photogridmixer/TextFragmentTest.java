/*
 * Exercises TextFragment, the text editor: typing updates sampleView, OK adds that same view to
 * WorkSpace.layerStickers, and back or an empty text adds nothing. Other tests check that the font
 * pager, seek bars and background buttons set the preview. The last one checks that a double tap
 * on an added text sticker reopens the editor with its text.
 */
package com.evtavia.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class TextFragmentTest extends AppTestCase {

    TextFragment openText() {
        click(R.id.buttonText);
        return (TextFragment) WorkSpace.currentView;
    }

    @Test
    public void okPutsTypedTextOnCollage() {
        TextFragment editor = openText();
        assertEquals(View.VISIBLE, activity.textContainer.getVisibility());
        editor.edittextText.setText("Hello");
        // sampleView follows the typed text as a live preview.
        assertEquals("Hello", editor.sampleView.getText());

        click(R.id.buttonTextOk);
        assertEquals(1, WorkSpace.layerStickers.getChildCount());
        // OK adds the preview view itself to the layer, then hides textContainer and clears
        // currentView.
        assertSame(editor.sampleView, WorkSpace.layerStickers.getChildAt(0));
        assertEquals("Hello", editor.sampleView.getText());
        assertEquals(View.GONE, activity.textContainer.getVisibility());
        assertNull(WorkSpace.currentView);
    }

    @Test
    public void emptyOkAndBackAddNothing() {
        openText();
        // OK with no text typed adds no sticker.
        click(R.id.buttonTextOk);
        assertEquals(0, WorkSpace.layerStickers.getChildCount());

        openText().edittextText.setText("Left");
        click(R.id.buttonTextBack);
        assertEquals(0, WorkSpace.layerStickers.getChildCount());
        assertNull(WorkSpace.currentView);
    }

    @Test
    public void fontButtonSetsPreviewFont() {
        TextFragment editor = openText();
        editor.imageButtonTextFont.performClick();
        idle();
        assertTrue(editor.viewPagerTextFont.getAdapter().getCount() > 1);
        ViewGroup firstPage = (ViewGroup) editor.viewPagerTextFont.getChildAt(0);
        // The third item on the first font page sets font number 2.
        firstPage.getChildAt(2).performClick();
        assertEquals(2, editor.sampleView.getFontNum());
    }

    @Test
    public void barsAndButtonsSetPreview() {
        TextFragment editor = openText();
        editor.seekBarTextColor.setProgress(7);
        assertEquals(WorkSpace.selColors[7], editor.sampleView.getTextColor());
        editor.seekBarTextColorOpacity.setProgress(50);
        // Opacity 50 gives an alpha of 0.5 and leaves the colour set by the colour bar unchanged.
        assertEquals(0.5f, editor.sampleView.getTextAlpha(), 1e-6);
        assertEquals(WorkSpace.selColors[7], editor.sampleView.getTextColor());
        editor.seekBarTextShadowColor.setProgress(5);
        assertEquals(WorkSpace.selColors[5], editor.sampleView.getShadowColor());
        editor.seekBarTextShadowOffset.setProgress(75);
        // A shadow offset of 75 is expected to give a shadow size of 0.5.
        assertEquals(0.5f, editor.sampleView.getShadowSize(), 1e-6);
        // Background button 3 sets text background 3, and opacity 50 then gives the view an alpha
        // of 0.5.
        editor.linearLayoutTextBgButtons.getChildAt(3).performClick();
        assertEquals(3, editor.sampleView.getTextBackground());
        editor.seekBarTextBgOpacity.setProgress(50);
        assertEquals(0.5f, editor.sampleView.getMyAlpha(), 1e-6);
    }

    @Test
    public void doubleTapEditsTextSticker() {
        openText().edittextText.setText("Hi");
        click(R.id.buttonTextOk);
        StickerImageView first = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        // A down, an up and a down at the same point count as a double tap and open the editor on
        // the sticker's text.
        touch(first, MotionEvent.ACTION_DOWN, x, y);
        touch(first, MotionEvent.ACTION_UP, x, y);
        touch(first, MotionEvent.ACTION_DOWN, x, y);
        idle();
        TextFragment editor = (TextFragment) WorkSpace.currentView;
        assertEquals("Hi", editor.edittextText.getText().toString());

        editor.edittextText.setText("Bye");
        click(R.id.buttonTextOk);
        // Editing replaces the text on the same sticker, so the layer still holds one child.
        assertEquals(1, WorkSpace.layerStickers.getChildCount());
        assertEquals("Bye", ((StickerImageView) WorkSpace.layerStickers.getChildAt(0)).getText());
    }
}
