/*
 * Turns single taps on a grid view into requests to the host: taps are ignored while
 * WorkSpace.currentView is set, otherwise the tapped cell number is looked up and an empty cell
 * asks for an image while a filled cell asks for a popup menu. Double taps get the default
 * handling.
 */
package com.evtavia.photogridmixer;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GridImagesView gridImagesView;
    GridGestureListener(GridImagesView gridImagesView) {
        this.gridImagesView = gridImagesView;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
			
        return super.onDoubleTap(e);
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (WorkSpace.currentView != null)
            return false;
        Point point = new Point((int)e.getX(), (int)e.getY());
        int selImageNum = gridImagesView.getImageNumberAtPoint(point);
        // Negative cell numbers and numbers past the end of WorkSpace.imageBitmaps are ignored, so
        // taps outside any cell do nothing.
        if (selImageNum >= 0 && WorkSpace.imageBitmaps.length > selImageNum) {
            if (WorkSpace.imageBitmaps[selImageNum] == null) {
                gridImagesView.mCallbackListener.onRequestImage(selImageNum);
                Toast.makeText(gridImagesView.mContext,"tapeeeee",Toast.LENGTH_LONG).show();
            } else {
                gridImagesView.mCallbackListener.onRequestPopupMenu(selImageNum, point);
            }
        }
        return super.onSingleTapConfirmed(e);
    }
}
