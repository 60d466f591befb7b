/*
 * Abstract base for a collage view that stacks four full-size child layers (background, shadow,
 * images, border) and passes taps through a GestureDetector built around GridGestureListener. The
 * hosting Context must implement OnGridImagesViewListener, because every constructor casts it, and
 * tapped cells are reported back through it. Background and border setters change a layer and
 * record the chosen index in shared WorkSpace fields. Subclasses supply the grid layout, sizing
 * and the mapping from a touch point to a cell number.
 */
package com.evtavia.photogridmixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public abstract class GridImagesView extends RelativeLayout implements View.OnTouchListener{

	/**
	 * The host implements this: onRequestImage is called for an empty cell, and onRequestPopupMenu
	 * is called for a filled cell with the touch point in view coordinates.
	 */
	public interface OnGridImagesViewListener{
		public void onRequestImage(int imageNum);
		public void onSelectedSticker(StickerImageView stickerImageView);
        public void onRequestPopupMenu(int imageNum, Point touchPoint);
	}
	OnGridImagesViewListener mCallbackListener = null;
	Context mContext;

	/**
	 * These are added in initMe in this order, so the border layer draws above the images and the
	 * images draw above the shadow and background.
	 */
	RelativeLayout  layerBackground, layerShadow, layerImages, layerBorder;

	List stickerImageViews = new ArrayList();

	public abstract void setGridNumber(int gridNo);
	public abstract void setCornerRadious(float radious);
	public abstract void setLineThickness(float thickness);
	public abstract void setShadowSize(float shadowSize);
	public abstract void setImageBitmap(Bitmap bm, int i);
	public abstract void setSize(int width, int height);

	public GridImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// A Context that does not implement the listener interface throws ClassCastException here.
		this.mCallbackListener = (OnGridImagesViewListener)context;
	}
	public GridImagesView(Context context) {
		super(context);
		this.mContext = context;
		this.mCallbackListener = (OnGridImagesViewListener)context;
		// Unlike the other two constructors, this one calls initMe, which creates the layers and
		// mDetector.
		this.initMe();
	}
	public GridImagesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.mCallbackListener = (OnGridImagesViewListener)context;
	}
	public Bitmap getContentBitmap (int maxWidth, int maxHeight) {
		this.invalidate();
        // The scale maps the view's size onto the requested size, e.g. a 320x480 view with
        // maxWidth 640 and maxHeight 960 gives 2.0 on both axes.
        float scaleW = (float)maxWidth / this.getWidth();
        float scaleH = (float)maxHeight / this.getHeight();
        
		Bitmap tmpBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.RGB_565);
		Canvas bCanvas = new Canvas(tmpBitmap);
		bCanvas.scale(scaleW, scaleH);
	    this.draw(bCanvas);
	    tmpBitmap.recycle();

		// The cache is destroyed before it is rebuilt so the returned bitmap reflects the current
		// content rather than a stale snapshot.
		this.destroyDrawingCache();
		this.buildDrawingCache();
		
		return this.getDrawingCache();
	}
	
	static final int TOUCH_IN_NONE = 0;
	static final int TOUCH_IN_VLINE = 1;
	static final int TOUCH_IN_HLINE = 2;
	static final int TOUCH_IN_IMAGE = 3;
	static final int TOUCH_IN_STICKER = 4;
	
	int     touchInWhat = TOUCH_IN_NONE;	// TOUCH_IN_NONE, TOUCH_IN_VLINE, TOUCH_IN_HLINE, TOUCH_IN_IMAGE, TOUCH_IN_STICKER
	int     touchInNum = 0;
	
	int     mPrevMoveX = 0;
	int     mPrevMoveY = 0;
	
	void initMe() {
		this.setOnTouchListener(this);
		this.layerBackground = new RelativeLayout(this.getContext());
		this.layerShadow = new RelativeLayout(this.getContext());
		this.layerImages = new RelativeLayout(this.getContext());
		this.layerBorder = new RelativeLayout(this.getContext());
		// One MATCH_PARENT params object is shared by all four layers, so each layer covers the
		// whole view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.layerBackground.setLayoutParams(params);
		this.addView(this.layerBackground);
		this.layerShadow.setLayoutParams(params);
		this.addView(this.layerShadow);
		this.layerImages.setLayoutParams(params);
		this.addView(this.layerImages);
		this.layerBorder.setLayoutParams(params);
		this.addView(this.layerBorder);
		mDetector = new GestureDetector(new GridGestureListener(this));
	}

	/**
	 * Color and image backgrounds exclude each other: choosing one sets the other's WorkSpace
	 * index to -1. Out-of-range ids leave everything unchanged.
	 */
	public void setCustomBackgroundColorId (int nColorId) {
		if (nColorId >= 0 && nColorId < WorkSpace.selColors.length) {
			this.layerBackground.setBackgroundColor(WorkSpace.selColors[nColorId]);
			WorkSpace.bgColorNum = nColorId;
			WorkSpace.bgImageNum = -1;
		}
	}
	public void setCustomBackgroundImageId(int i) {
		
		if (i >= 0 && i < WorkSpace.bgImageBitmapResourceIds.length) {
			this.layerBackground.setBackgroundResource(WorkSpace.bgImageBitmapResourceIds[i]);
			WorkSpace.bgColorNum = -1;
			WorkSpace.bgImageNum = i;
		}
	}
	/**
	 * An id of zero or more loads that frame from assets, e.g. 3 gives
	 * images/frames/s_frame_3.png. An id of -1 removes the border. Other negative ids change
	 * nothing, including WorkSpace.borderImageNum.
	 */
	public void setCustomBorderId (int i) {
		System.out.println("i = " + i);
		if (i >= 0) {
			Bitmap bm;
			String path = "images/frames/s_frame_"+i+".png";

			int nSize = getWidth();
			// Before layout the width is 0, so 640 is used as the target size.
			if (nSize == 0) {
				nSize = 640;
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			// loadImageSync blocks the calling thread until the asset is decoded, at a square
			// target size matching the view width.
			bm = imageLoader.loadImageSync("assets://" + path, new ImageSize(nSize, nSize));
			this.layerBorder.setBackground(new BitmapDrawable(bm));
			WorkSpace.borderImageNum = i;
		} else if (i == -1) {
			this.layerBorder.setBackgroundDrawable(null);
			WorkSpace.borderImageNum = i;
		}
	}

	/**
	 * Unlike setCustomBorderId, this leaves WorkSpace.borderImageNum unchanged.
	 */
	public void setCustomBorderBitmap (Bitmap bm) {
            this.layerBorder.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
	}

	GestureDetector mDetector;

	void initMovingCurrSticker(MotionEvent event) {
		
	}
	void movingCurrSticker(MotionEvent event) {
		
	}

	/**
	 * Returns the index of the cell under the point. GridGestureListener ignores negative results.
	 */
	abstract int getImageNumberAtPoint(Point point);
	
	/**
	 * -1 means no sticker at the point.
	 */
	int getStickerNumberAtPoint(Point point) {
		return -1;
	}
}
