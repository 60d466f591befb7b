/*
 * Lays out photos in a collage grid whose cells are bounded by movable vertical and horizontal
 * divider lines, each stored as a fraction of the workspace size. A touch goes to the first match
 * among stickers, vertical lines, horizontal lines and photos. Dragging a line shifts its fraction
 * and recomputes every cell's margins, rolling back if any cell rejects the result. refreshMe
 * turns each ImageDescription's margins into layout margins for the CustomImageView at the same
 * index. Size, line thickness, corner radius and shadow are shared through static WorkSpace
 * fields, and setGridNumber must run before refreshMe because it fills the lists.
 */
package com.evtavia.photogridmixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CollageImagesViewSimple extends GridImagesView {

	/**
	 * Cell and line lists stay null until setGridNumber. A line's varp is its position as a
	 * fraction of width or height, and startp and endp index the other list's lines that bound it,
	 * with a negative value meaning the workspace edge.
	 */
	List<ImageDescription>_images;
	List<LineDescription>_vLines;
	List<LineDescription>_hLines;

	/**
	 * Parallel to _images, so the view at index i shows the cell at index i.
	 */
	List<CustomImageView> _imageViews;
	CustomImageView customimageview;
	/**
	 * Hit-tests a band 2*margin tall centred on each horizontal line, spanning from its start to
	 * its end vertical line, and returns the first match. For example, a line at varp 0.5 with
	 * height 800 and margin 20 gives top 380 and bottom 420.
	 */
	private int getHLineNumberAtPoint(Point point) {
		// The 0.02 floor keeps thin lines grabbable. With maxWorkWidhtHeight 1000 and
		// lineThinkness 0.01 the margin is 20px.
		float margin = WorkSpace.maxWorkWidhtHeight*Math.max(WorkSpace.lineThinkness, 0.02f);
		if (_hLines==null) return -1;
		for (int i=0; i<_hLines.size() ; i++) {

			LineDescription line = _hLines.get(i);

			int top = (int)(line.varp*WorkSpace.height-margin);

			int left;

			if (line.startp>=0)
				left = (int)( _vLines.get(line.startp).varp*WorkSpace.width );
			else
				left = 0;

			int bottom = (int)(line.varp*WorkSpace.height+margin);

			int right;
			if (line.endp>=0)
				right = (int)(_vLines.get(line.endp).varp*WorkSpace.width);
			else
				right = WorkSpace.width;
			
			if (point.x>left && point.x<right && point.y>top && point.y<bottom)
				return i;

		}
		return -1;

	}
	/**
	 * Mirror of getHLineNumberAtPoint, with a band 2*margin wide spanning the horizontal lines
	 * named by startp and endp.
	 */
	private int getVLineNumberAtPoint(Point point) {
		float margin = WorkSpace.maxWorkWidhtHeight*Math.max(WorkSpace.lineThinkness, 0.02f);
		if (_vLines==null) return -1;
		for (int i=0; i<_vLines.size() ; i++) {
			LineDescription line = _vLines.get(i);

			int left = (int)(line.varp*WorkSpace.width-margin);

			int top;

			if (line.startp>=0)
				top = (int)( _hLines.get(line.startp).varp*WorkSpace.height );
			else
				top = 0;

			int right = (int)(line.varp*WorkSpace.width+margin);

			int bottom;
			if (line.endp>=0)
				bottom = (int)(_hLines.get(line.endp).varp*WorkSpace.height);
			else
				bottom = WorkSpace.height;
			
			if (point.x>left && point.x<right && point.y>top && point.y<bottom)
				return i;

		}
		return -1;
	}
	/**
	 * Moves the dragged horizontal line by the vertical delta since the previous event, normalised
	 * by height, so y 450 after 410 on height 800 adds 0.05. Needs touchInNum to be a horizontal
	 * line index and mPrevMoveY to hold the last event's y; x is not used.
	 */
	private void resetCurrHLine(float x, float y) {

		float oldvalue = _hLines.get(touchInNum).varp;
		float newvalue = oldvalue + (y-mPrevMoveY)/WorkSpace.height;
		_hLines.get(touchInNum).varp = newvalue;

		boolean allok = true;
		for (int i=0; i<_images.size(); i++) {
			ImageDescription imd = _images.get(i);
			allok = imd.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines);
			// Stops at the first cell whose calcRealMargins returns false. The old position is
			// then restored before refreshMe recomputes every cell.
			if (!allok) break;
		}

		if (!allok) {
			_hLines.get(touchInNum).varp = oldvalue;
			refreshMe();
			return;
		}
		
		refreshMe();
		
	}
	
	/**
	 * Same as resetCurrHLine but along x, dividing the horizontal drag delta by the width.
	 */
	private void resetCurrVLine(float x, float y) {

		float oldvalue = _vLines.get(touchInNum).varp;
		float newvalue = oldvalue + ((x-mPrevMoveX)/WorkSpace.width);
		_vLines.get(touchInNum).varp = newvalue;

		boolean allok = true;
		for (int i=0; i<_images.size(); i++) {
			ImageDescription imd = _images.get(i);
			allok = imd.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines);
			if (!allok) break;
		}

		if (!allok) {
			_vLines.get(touchInNum).varp = oldvalue;
			refreshMe();
			return;
		}
		
		refreshMe();
		
	}
	public CollageImagesViewSimple(Context context) {
		super(context);

		_images=null;
		_vLines=null;
		_hLines=null;

		_imageViews = new ArrayList<CustomImageView>();



	}

	/**
	 * Margins are measured inward from each edge, and the strict comparisons mean a point exactly
	 * on a cell border belongs to no cell.
	 */
	@Override
	int getImageNumberAtPoint(Point point) {

		if (_images==null) return -1;

		for (int i=0; i<_images.size(); i++) {
			ImageDescription image = _images.get(i);
			if (point.x>image.fLeftM && point.x<(WorkSpace.width-image.fRightM) && 
					point.y>image.fTopM && point.y<(WorkSpace.height-image.fBottomM) )
				return i;
		}
		return -1;


	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Hands the event to the superclass onTouchEvent rather than to this class's override.
		return super.onTouchEvent(event);	
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		//process the touch
		int eventaction = event.getActionMasked();
		int pointerCount = event.getPointerCount();

		// While a fragment other than StickerFragment is showing, or when the gesture detector
		// consumes the event, touches stop here.
		if ((WorkSpace.currentView!=null && !(WorkSpace.currentView instanceof StickerFragment))
				|| mDetector.onTouchEvent(event)) {
			return true;
		}

		switch (eventaction) { 
		case MotionEvent.ACTION_DOWN: 
		case MotionEvent.ACTION_POINTER_DOWN:
			WorkSpace.resetAllStickerActive();

			// With two fingers, image mode is chosen only when both land in the same cell;
			// otherwise touchInWhat keeps its previous value.
			if (pointerCount>=2) {
				Point point1 = new Point((int)event.getX(0), (int)event.getY(0));
				Point point2 = new Point((int)event.getX(1), (int)event.getY(1));

				int image1 = getImageNumberAtPoint(point1);
				if (image1>=0) {
					int image2 = getImageNumberAtPoint(point2);
					if (image2==image1) {
						touchInWhat=TOUCH_IN_IMAGE;
						touchInNum=image1;
					}					
				}
			} else {
				mPrevMoveX = (int) event.getX();
				mPrevMoveY = (int) event.getY();

				Point point = new Point(mPrevMoveX, mPrevMoveY);

				//found sticker position
				int stickerN = getStickerNumberAtPoint(point);
				if (stickerN>=0) {
					touchInWhat=TOUCH_IN_STICKER;
					touchInNum=stickerN;
					
				} else {

					//found vLine position
					touchInNum = getVLineNumberAtPoint(point);
					if (touchInNum>=0) {
						touchInWhat=TOUCH_IN_VLINE;
						refreshMe();
						
					} else {

						//found hLine position
						touchInNum = getHLineNumberAtPoint(point);
						if (touchInNum>=0) {
							touchInWhat=TOUCH_IN_HLINE;
							refreshMe();
							
						} else {
							//found picture position
							touchInNum = getImageNumberAtPoint(point);
							if (touchInNum>=0) {
								touchInWhat=TOUCH_IN_IMAGE;

							} else {
								touchInWhat=TOUCH_IN_NONE;
							}
						}
					}
				}
			}


			if (touchInWhat==TOUCH_IN_IMAGE) {
				CustomImageView civ = _imageViews.get(touchInNum);
				civ.processTouchEvent(event);
			} else if (touchInWhat==TOUCH_IN_VLINE) {
				//nothing
			} else if (touchInWhat==TOUCH_IN_HLINE) {
				//nothing
			} else if (touchInWhat==TOUCH_IN_STICKER) {
				initMovingCurrSticker(event);
			}

			if (touchInWhat==TOUCH_IN_IMAGE) {
				CustomImageView civ = _imageViews.get(touchInNum);
				civ.processTouchEvent(event);
			} else if (touchInWhat==TOUCH_IN_VLINE) {
				resetCurrVLine(event.getX(), event.getY());
				refreshMe();
			} else if (touchInWhat==TOUCH_IN_HLINE) {
				resetCurrHLine(event.getX(), event.getY()); 	
				refreshMe();
			} else if (touchInWhat==TOUCH_IN_STICKER) {
				movingCurrSticker(event);
			}

			// Stores the position so the next MOVE measures its delta from here.
			mPrevMoveX = (int) event.getX();
			mPrevMoveY = (int) event.getY();
			return true; 
		case MotionEvent.ACTION_MOVE: 

			if (touchInWhat==TOUCH_IN_IMAGE) {
				CustomImageView civ = _imageViews.get(touchInNum);
				civ.processTouchEvent(event);
			} else if (touchInWhat==TOUCH_IN_VLINE) {
				resetCurrVLine(event.getX(), event.getY());
				refreshMe();
			} else if (touchInWhat==TOUCH_IN_HLINE) {
				resetCurrHLine(event.getX(), event.getY()); 	
				refreshMe();
			} else if (touchInWhat==TOUCH_IN_STICKER) {
				movingCurrSticker(event);
			}

			mPrevMoveX = (int) event.getX();
			mPrevMoveY = (int) event.getY();
			return true; 
			
			
		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_POINTER_UP:
			if (touchInWhat==TOUCH_IN_IMAGE) {
				CustomImageView civ = _imageViews.get(touchInNum);
				civ.processTouchEvent(event);
			} else if (touchInWhat==TOUCH_IN_VLINE) {
				resetCurrVLine(event.getX(), event.getY());
				refreshMe();
			} else if (touchInWhat==TOUCH_IN_HLINE) {
				resetCurrHLine(event.getX(), event.getY()); 	
				refreshMe();
			} else if (touchInWhat==TOUCH_IN_STICKER) {
				movingCurrSticker(event);
			}

			// UP applies the final delta above, then clears the target so later moves are ignored
			// until the next DOWN.
			touchInWhat=TOUCH_IN_NONE;
			return true; 
			
		default: 
			break; 
		} 
		return true;
		
		
	}



	/**
	 * Recomputes each cell's margins and applies them, truncated to int, as layout margins on the
	 * matching view. Needs _images to be non-null, so setGridNumber must have run.
	 */
	void refreshMe() {
		for (int i=0; i<_images.size(); i++) {
			ImageDescription image = _images.get(i);
			CustomImageView civ = _imageViews.get(i);

			image.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines);

			RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lparam.setMargins((int)image.fLeftM,(int)image.fTopM, (int)image.fRightM, (int)image.fBottomM);
			civ.setLayoutParams(lparam);
		}
		// The shadow bitmap depends on the margins, so it is rebuilt whenever a shadow is enabled.
		if (WorkSpace.shadowSize>0) {
			resetShadow();
		}
	}

	//drop shadow

	void resetShadow() {
		// Draws each cell as a rounded rectangle in a 200x200 bitmap scaled from the workspace.
		// With width 1000 the ratio is 0.2, so a left margin of 50 maps to 10.
		float shadowDim = 200;


		float fRatioW = shadowDim/WorkSpace.width;
		float fRatioH = shadowDim/WorkSpace.height;

		Bitmap shadow = Bitmap.createBitmap((int)shadowDim, (int)shadowDim, Bitmap.Config.ARGB_8888);
		Canvas grc = new Canvas(shadow);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starts fully transparent so only the cell shapes carry colour into the shadow.
		grc.drawARGB(0, 0, 0, 0);

		paint.setColor(0xFF7C7C7C);

		paint.setStyle(Paint.Style.FILL);

		for (int i=0; i<_images.size();i++) {
			// The corner radius is scaled separately per axis, matching the way the bitmap is
			// stretched back over the workspace.
			grc.drawRoundRect(new RectF( _images.get(i).fLeftM*fRatioW, _images.get(i).fTopM*fRatioH, 
					shadowDim-_images.get(i).fRightM*fRatioW, shadowDim-_images.get(i).fBottomM*fRatioH 
					), WorkSpace.cornerRadius*fRatioW, WorkSpace.cornerRadius*fRatioH, paint);
		}

		// highlightImage gets the cell mask and shadowSize, and its result becomes the shadow
		// layer's background.
		layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), WorkSpace.highlightImage(shadow, WorkSpace.shadowSize)));
	}

	//overridden functions

	@Override
	public void setCornerRadious(float cornerR) {
		// Stored globally so the views and resetShadow read the same radius.
		WorkSpace.cornerRadius=cornerR;
		// The photos clip their corners to the radius when they draw.
		for (CustomImageView civ : _imageViews)
			civ.invalidate();
		if (WorkSpace.shadowSize>0) {
			resetShadow();
		}

	}
	@Override
	public void setGridNumber(int gridn) {
		WorkSpace._gridNumber=gridn;
		// Replaces all cells and lines for the chosen grid and rebuilds one view per cell. Cell i
		// takes WorkSpace.imageBitmaps[i], so that array needs at least as many entries as the
		// grid has cells.
		_images = ImageDescription.getImagesForSimpleGrid(WorkSpace._gridNumber);
		_vLines = LineDescription.getVLinesForSimpleGrid(WorkSpace._gridNumber);
		_hLines = LineDescription.getHLinesForGrid(WorkSpace._gridNumber);
		layerImages.removeAllViews();
		_imageViews.clear();
		for (int i=0; i<_images.size(); i++) {
			
			CustomImageView civ = new CustomImageView(getContext());
			civ.setImageBitmap(WorkSpace.imageBitmaps[i]);
			_imageViews.add(civ);
			layerImages.addView(civ);
		}
		refreshMe();
		// Reapplies the stored radius so new views redraw and the shadow matches the new layout.
		setCornerRadious(WorkSpace.cornerRadius);
	}

	@Override
	public void setImageBitmap(Bitmap bmp, int pos) {
		// A position at or beyond the current number of views is ignored, leaving the stored
		// bitmaps unchanged.
		if (pos<_imageViews.size()) {
			WorkSpace.imageBitmaps[pos]=bmp;
			CustomImageView civ = _imageViews.get(pos);
			civ.setImageBitmap(bmp);
		}
	}
	@Override
	public void setLineThickness(float linesT) {
		WorkSpace.lineThinkness=linesT;
		refreshMe();

	}

	@Override
	public void setShadowSize(float shsi){
		// Zero or a negative size turns the shadow off and clears its background; any positive
		// size rebuilds it.
		if (shsi<=0) {
			WorkSpace.shadowSize=0;
			layerShadow.setBackgroundDrawable(null);
		} else {
			WorkSpace.shadowSize = shsi;
			resetShadow();
		}


	}
	@Override
	public void setSize(int w, int h) {
		// Centres the view in its parent at the given size. It also updates the WorkSpace
		// dimensions that every hit test and margin calculation reads.
		RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(w, h);
		lparam.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);  
		setLayoutParams(lparam);

		WorkSpace.width=w;
		WorkSpace.height=h;

		refreshMe();

	}


}
