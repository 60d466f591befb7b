package com.evtavia.photogridmixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo of one cell: centred and cropped to fill the cell, with corners rounded by
 * WorkSpace.cornerRadius. One finger moves the photo within the cell, two fingers scale it about
 * their midpoint.
 */
public class CustomImageView extends View {

	Bitmap bitmap;
	/** The user's zoom over the cropped fit (never below 1) and the shift of the photo's centre. */
	float scale = 1, offsetX, offsetY;
	private float prevX, prevY, prevDistance;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Path clip = new Path();

	public CustomImageView(Context context) {
		super(context);
	}

	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		scale = 1;
		offsetX = 0;
		offsetY = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), WorkSpace.cornerRadius, WorkSpace.cornerRadius, Path.Direction.CW);
		canvas.clipPath(clip);
		if (bitmap == null) {
			// An empty cell shows a light grey shape to tap on.
			canvas.drawColor(0xFFDDDDDD);
			return;
		}
		float fit = fit();
		Matrix matrix = new Matrix();
		matrix.setScale(fit, fit);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * fit) / 2 + offsetX, (getHeight() - bitmap.getHeight() * fit) / 2 + offsetY);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	/**
	 * Takes the events of a touch on this cell, in the collage's coordinates.
	 */
	public void processTouchEvent(MotionEvent event) {
		if (bitmap == null)
			return;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				prevX = event.getX();
				prevY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				prevDistance = distance(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays goes on from where it is.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				prevX = event.getX(stays);
				prevY = event.getY(stays);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() >= 2 && prevDistance > 0) {
					float newScale = Math.max(1, scale * distance(event) / prevDistance);
					float f = newScale / scale;
					float midX = (event.getX(0) + event.getX(1)) / 2 - getLeft();
					float midY = (event.getY(0) + event.getY(1)) / 2 - getTop();
					offsetX = midX + (getWidth() / 2f + offsetX - midX) * f - getWidth() / 2f;
					offsetY = midY + (getHeight() / 2f + offsetY - midY) * f - getHeight() / 2f;
					scale = newScale;
					prevDistance = distance(event);
				} else {
					offsetX += event.getX() - prevX;
					offsetY += event.getY() - prevY;
					prevX = event.getX();
					prevY = event.getY();
				}
				keepInCell();
				invalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * The photo's scale on screen: the centre-cropped fit times the user's zoom.
	 */
	private float fit() {
		return scale * Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/**
	 * Limits the shift so that the photo still covers the whole cell.
	 */
	private void keepInCell() {
		float fit = fit();
		float maxX = Math.max(0, (bitmap.getWidth() * fit - getWidth()) / 2);
		float maxY = Math.max(0, (bitmap.getHeight() * fit - getHeight()) / 2);
		offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
		offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
	}
}
