/*
 * Checks the collage that MainActivity builds: the cell count of each layout, which cell a point
 * falls in, dragging a dividing line and its lower limit on cell size, and moving and zooming a
 * photo with one and two fingers.
 */
package com.evtavia.photogridmixer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.Test;

public class CollageLayoutTest extends AppTestCase {

    @Test
    public void eachLayoutHasItsCells() {
        // From ImageDescription: layout 9 is grid(3, 4), giving 12 cells, and layout 0 falls to
        // the default single cell.
        int[] cells = { 1, 2, 2, 3, 4, 3, 4, 6, 9, 12 };
        for (int n = 0; n < cells.length; n++) {
            WorkSpace.workLayer.setGridNumber(n);
            // The cell list and the views on the image layer must stay the same length.
            assertEquals("layout " + n, cells[n], collage()._imageViews.size());
            assertEquals("layout " + n, cells[n], collage().layerImages.getChildCount());
        }
    }

    @Test
    public void pointMapsToCellOrGap() {
        WorkSpace.workLayer.setGridNumber(4);
        int w = WorkSpace.width;
        for (int i = 0; i < 4; i++) {
            ImageDescription cell = collage()._images.get(i);
            // The collage is square, so w serves as both width and height; a cell spans fLeftM to
            // w - fRightM across and fTopM to w - fBottomM down.
            Point centre = new Point((int) (cell.fLeftM + w - cell.fRightM) / 2, (int) (cell.fTopM + w - cell.fBottomM) / 2);
            assertEquals(i, collage().getImageNumberAtPoint(centre));
        }
        // Between the two upper cells.
        assertEquals(-1, collage().getImageNumberAtPoint(new Point(w / 2, w / 4)));
    }

    @Test
    public void draggingLineMovesItAndTheCells() {
        WorkSpace.workLayer.setGridNumber(1);
        int w = WorkSpace.width;
        float g = WorkSpace.lineThinkness * w;
        // In layout 1 the only vertical line sits at half the width, so a touch there takes hold
        // of it.
        touch(WorkSpace.workLayer, MotionEvent.ACTION_DOWN, w / 2, w / 2);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_MOVE, w / 2 + 40, w / 2);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_UP, w / 2 + 40, w / 2);

        float varp = collage()._vLines.get(0).varp;
        // A 40 px drag moves the line by 40 / w of the width.
        assertEquals(0.5f + 40f / w, varp, 1e-4);
        // As in calcRealMargins with g = lineThinkness x w: the left cell ends g/2 before the line
        // and the right one starts g/2 after it.
        assertEquals(w - (varp * w - g / 2), collage()._images.get(0).fRightM, 1e-3);
        assertEquals(varp * w + g / 2, collage()._images.get(1).fLeftM, 1e-3);
    }

    @Test
    public void dragLeavingCellTooSmallIsUndone() {
        WorkSpace.workLayer.setGridNumber(1);
        int w = WorkSpace.width;
        float leftBefore = collage()._images.get(1).fLeftM;
        touch(WorkSpace.workLayer, MotionEvent.ACTION_DOWN, w / 2, w / 2);
        // A move of 0.45w would put the line at 0.95, leaving the right cell 0.05w - 1.5g wide,
        // under the tenth of the width calcRealMargins asks for, so the line stays at 0.5.
        touch(WorkSpace.workLayer, MotionEvent.ACTION_MOVE, w / 2 + w * 0.45f, w / 2);

        assertEquals(0.5f, collage()._vLines.get(0).varp, 1e-6);
        assertEquals(leftBefore, collage()._images.get(1).fLeftM, 1e-3);
    }

    @Test
    public void fingersMoveAndZoomPhoto() {
        // A 200 x 100 photo in the single cell of layout 0 is cropped at the sides, which leaves
        // it room to shift sideways.
        WorkSpace.workLayer.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 0);
        idle();
        CustomImageView photo = collage()._imageViews.get(0);
        float c = WorkSpace.width / 2f;
        touch(WorkSpace.workLayer, MotionEvent.ACTION_DOWN, c, c);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_MOVE, c + 20, c);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_UP, c + 20, c);
        // One finger moves the photo 20 px, within the sideways room keepInCell allows.
        assertEquals(20, photo.offsetX, 1e-3);

        touch(WorkSpace.workLayer, MotionEvent.ACTION_DOWN, c - 10, c);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_POINTER_DOWN, c - 10, c, c + 10, c);
        touch(WorkSpace.workLayer, MotionEvent.ACTION_MOVE, c - 30, c, c + 30, c);
        // The fingers go from 20 px apart to 60, so the scale becomes 1 x 60 / 20 = 3, and the 20
        // px shift triples.
        assertEquals(3, photo.scale, 1e-3);
        // Scaled about the fingers' midpoint, the cell's centre: the shift grows with the photo.
        assertEquals(60, photo.offsetX, 1e-3);
    }
}
