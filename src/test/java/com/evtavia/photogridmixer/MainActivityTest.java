/*
 * Drives MainActivity from its start screen: the first collage and the bottom bar, the layout
 * picker, picking and removing a cell's photo, closing a panel with back, and saving. Tests act on
 * views, then read WorkSpace's static fields such as workLayer, imageBitmaps, imageUris and
 * currentView, which the activity and its panels share. Results of the picture request are fed
 * back through Robolectric's ShadowActivity, either as a cancel or as a PNG file's Uri.
 */
package com.evtavia.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startShowsCollageWithFirstLayoutAndBar() {
        // The collage is placed inside workArea and takes the full maxWorkWidhtHeight as its
        // width.
        assertSame(activity.workArea, WorkSpace.workLayer.getParent());
        assertEquals(WorkSpace.maxWorkWidhtHeight, WorkSpace.workLayer.getWidth());
        // The first layout has one cell, which holds no bitmap until a photo is picked.
        assertEquals(1, collage()._imageViews.size());
        assertNull(collage()._imageViews.get(0).bitmap);
        // The sticker layer is the collage's top child.
        assertSame(WorkSpace.layerStickers, WorkSpace.workLayer.getChildAt(WorkSpace.workLayer.getChildCount() - 1));
        // bar and words are parallel arrays: index i pairs a button id with the label it must
        // show.
        int[] bar = { R.id.buttonLayout, R.id.buttonStyle, R.id.buttonSticker, R.id.buttonText, R.id.buttonSave };
        String[] words = { "Layout", "Style", "Sticker", "Text", "Save" };
        for (int i = 0; i < bar.length; i++) {
            Button button = (Button) activity.findViewById(bar[i]);
            assertEquals(words[i], button.getText().toString());
            assertTrue(button.isShown());
        }
    }

    @Test
    public void pickerListsEveryLayoutAndTapChangesCells() {
        click(R.id.buttonLayout);
        assertEquals(View.VISIBLE, activity.viewPagerLayouts.getVisibility());
        RecyclerView grid = (RecyclerView) activity.viewPagerLayouts.findViewById(R.id.grid_recycler);
        // The grid holds one item per layout, LAYOUT_COUNT in all.
        assertEquals(MainActivity.LAYOUT_COUNT, grid.getAdapter().getItemCount());

        // Tapping the item at position 4 should give a four-cell collage and hide the picker; idle
        // runs posted work before the checks.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle();
        assertEquals(4, collage()._imageViews.size());
        assertEquals(View.GONE, activity.viewPagerLayouts.getVisibility());
    }

    @Test
    public void tapOnEmptyCellPicksPhotoForIt() throws Exception {
        // The centre of the square collage falls inside its single cell.
        int centre = WorkSpace.width / 2;
        tap(WorkSpace.workLayer, centre, centre);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Utility.CHOOSE_IMAGE_REQUEST, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        // A canceled result leaves slot 0 of imageBitmaps empty.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(WorkSpace.imageBitmaps[0]);

        Uri picture = Uri.fromFile(writePng(120, 80));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertNotNull(collage()._imageViews.get(0).bitmap);
        // The cell and imageBitmaps[0] must hold the same Bitmap object, and imageUris[0] must
        // hold the picked Uri.
        assertSame(collage()._imageViews.get(0).bitmap, WorkSpace.imageBitmaps[0]);
        assertEquals(picture, WorkSpace.imageUris[0]);
    }

    @Test
    public void menuOnFilledCellRemovesPhoto() throws Exception {
        // Cell 0 is filled first, so the tap opens a popup menu instead of the picker.
        WorkSpace.workLayer.setImageBitmap(activity.decodeImage(Uri.fromFile(writePng(50, 50))), 0);
        int centre = WorkSpace.width / 2;
        tap(WorkSpace.workLayer, centre, centre);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        assertSame(WorkSpace.CURRENT_VIEW_POPUP, WorkSpace.currentView);

        // Menu item 1 clears the cell: afterwards the bitmap slot, the cell's bitmap and
        // currentView are all null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        menu.dismiss();
        assertNull(WorkSpace.imageBitmaps[0]);
        assertNull(collage()._imageViews.get(0).bitmap);
        assertNull(WorkSpace.currentView);
    }

    @Test
    public void backKeyClosesOpenPanel() {
        click(R.id.buttonSticker);
        // Opening the sticker panel makes a StickerFragment the currentView, and back must clear
        // it and hide the panel.
        assertTrue(WorkSpace.currentView instanceof StickerFragment);
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, activity.panel.getVisibility());
        assertNull(WorkSpace.currentView);
    }

    @Test
    public void saveWritesPicture() {
        click(R.id.buttonSave);
        // Saving is expected to write a non-empty file at Helper.CompressImagePath.
        File saved = new File(Helper.CompressImagePath);
        assertTrue(saved.length() > 0);
    }
}
