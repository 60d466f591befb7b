/*
 * A movable, scalable and rotatable sticker overlay that draws a bitmap (an asset sticker, a
 * remotely loaded image, or a text label over an optional background image) inside a margin-padded
 * RelativeLayout. Each constructor sizes the view to fit the bitmap or measured text into
 * WorkSpace.width by WorkSpace.height, centres it in the parent and, for image stickers, starts it
 * at half scale. onTouchEvent routes each gesture to moveTo, scaleAndRotateTo or removal from
 * WorkSpace.layerStickers, depending on where the finger first landed. Static WorkSpace state ties
 * stickers together: touching one clears the active flag on all others, and double-tapping a text
 * sticker hands it to the main activity for editing. The setters store styling values and
 * invalidate, so onDraw repaints with them.
 */
package com.evtavia.photogridmixer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;

/**
 * In a single view, stickerType 0 draws only the bitmap, and stickerType 1 draws a background
 * image with text over it.
 */
public class StickerImageView extends RelativeLayout implements View.OnTouchListener {

    public int stickerType, myWidth, myHeight;
    float alpha;
    Typeface typeface;
    int textColor, shadowColor;
    float shadowSize;
    float textAlpha, shadowAlpha;
    String text;
    boolean _isResponse;
    /**
     * Padding around the drawn content, in view pixels. It leaves room for the frame and the
     * corner buttons.
     */
    int margin;
    /**
     * Current scale factor, in the range 0.01 to 1.1 after a resize gesture. Control sizes are
     * divided by it so the buttons keep a fixed on-screen size.
     */
    private float mscale;
    boolean _isActive;
    /**
     * On-screen size of the corner buttons. For example, a 1080-pixel screen gives min(100, 112) =
     * 100.
     */
    int controlSize;
    Bitmap bsticker, bcontrol, bdelete;
    // 0 = moving, 1 = scale/rotate handle, 2 = delete button
    private int touchIn;

    /**
     * Touch point at the last ACTION_DOWN, in the view's own untransformed coordinates.
     */
    private float mPrevMoveX;
    private float mPrevMoveY;

    /**
     * Target parent position that moveTo accumulates deltas into before applying it with setX and
     * setY.
     */
    private float mFirstX;
    private float mFirstY;

    private int fontNum;
    private int textBackground;

    GestureDetector mDetector;

    @SuppressLint("WrongConstant")
    public StickerImageView(Context context, int set, int id) {
        super(context);
        stickerType = -1;
        alpha = 1;
        typeface = Typeface.create("System", Typeface.BOLD);
        textColor = Color.WHITE;
        shadowColor = Color.WHITE;
        shadowSize = 0;
        textAlpha = 1;
        shadowAlpha = 1;
        _isResponse = true;
        _isActive = true;
        // Integer arithmetic: a screen 1080 pixels wide gives 27000 / 480 = 56.
        margin = WorkSpace.screenWidth * 25 / 480;
        controlSize = Math.min(100, WorkSpace.screenWidth * 50 / 480);
        touchIn = 0;

        mPrevMoveX = 0.0f;
        mPrevMoveY = 0.0f;

        mFirstX = 0.0f;
        mFirstY = 0.0f;

        fontNum = 0;
        textBackground = 0;

        mscale = 1;

        mDetector = null;
        // The final type is 0, so onDraw treats this as a pure image sticker.
        stickerType = 0;
        try {
            InputStream in = context.getAssets().open("images/stickers/s" + set + "/s" + set + "_" + id + ".png");
            bsticker = BitmapFactory.decodeStream(in);
            in.close();
            bcontrol = BitmapFactory.decodeResource(this.getResources(), R.mipmap.image_control_button);
            bdelete = BitmapFactory.decodeResource(this.getResources(), R.mipmap.image_delete_button);

            float sx = bsticker.getWidth();
            float sy = bsticker.getHeight();

            // Fits the bitmap inside the workspace while keeping its aspect ratio. For example, a
            // 200x100 sticker in an 800x600 workspace gives ratio min(4, 6) = 4, which makes the
            // view 800x400 plus 2 * margin on each axis.
            float ratio = Math.min(WorkSpace.width / sx, WorkSpace.height / sy);
            myWidth = (int) (sx * ratio) + margin * 2;
            myHeight = (int) (sy * ratio) + margin * 2;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.setLayoutParams(params);
            // Starts at half scale, so the sticker first appears at half the fitted size.
            mscale = 0.5f;
            this.setWillNotDraw(false);

            // Before layout has run these are usually 0. ACTION_DOWN re-reads the real position
            // with getX and getY anyway.
            mFirstX = this.getLeft();
            mFirstY = this.getTop();

            this.setScaleX(mscale);
            this.setScaleY(mscale);
        } catch (IOException e) {
            bsticker = null;
            e.printStackTrace();
        }

    }

    public int getFontNum() {
        return fontNum;
    }

    public float getMyAlpha() {
        return alpha;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Loads an image from a URL asynchronously with a modal progress dialog, skipping the disk
     * cache. All fields except the progress dialog keep their Java defaults until the bitmap
     * arrives in onResourceReady.
     */
    public StickerImageView(Context context, String URL) {
        super(context);
        ProgressDialog progressDialog = ProgressDialog.show(context, "Please wait", "Image is loading");
        progressDialog.show();
        try {
             Glide.with(getContext()).load(URL).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    progressDialog.dismiss();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressDialog.dismiss();
                    return false;
                }
            }).into(new SimpleTarget<Bitmap>() {
                @Override
                @SuppressLint("WrongConstant")
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                    progressDialog.dismiss();

                    bsticker = resource;
                    stickerType = -1;

                    alpha = 1;
                    typeface = Typeface.create("System", Typeface.BOLD);
                    textColor = Color.WHITE;
                    shadowColor = Color.WHITE;
                    shadowSize = 0;
                    textAlpha = 1;
                    shadowAlpha = 1;
                    _isResponse = true;
                    margin = WorkSpace.screenWidth * 25 / 480;
                    _isActive = true;
                    controlSize = Math.min(100, WorkSpace.screenWidth * 50 / 480);
                    touchIn = 0;

                    mPrevMoveX = 0.0f;
                    mPrevMoveY = 0.0f;

                    mFirstX = 0.0f;
                    mFirstY = 0.0f;

                    fontNum = 0;
                    textBackground = 0;

                    mscale = 1;

                    mDetector = null;
                    stickerType = 0;


                    bcontrol = BitmapFactory.decodeResource(StickerImageView.this.getResources(), R.mipmap.image_control_button);
                    bdelete = BitmapFactory.decodeResource(StickerImageView.this.getResources(), R.mipmap.image_delete_button);

                    float sx = bsticker.getWidth();
                    float sy = bsticker.getHeight();

                    float ratio = Math.min(WorkSpace.width / sx, WorkSpace.height / sy);
                    myWidth = (int) (sx * ratio) + margin * 2;
                    myHeight = (int) (sy * ratio) + margin * 2;

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    StickerImageView.this.setLayoutParams(params);
                    mscale = 0.5f;
                    StickerImageView.this.setWillNotDraw(false);

                    mFirstX = StickerImageView.this.getLeft();
                    mFirstY = StickerImageView.this.getTop();

                    StickerImageView.this.setScaleX(mscale);
                    StickerImageView.this.setScaleY(mscale);
                }
            });

        } catch (Exception e) {
            bsticker = null;
            e.printStackTrace();
        }

    }

    @SuppressLint("WrongConstant")
    public StickerImageView(Context context, String text, int id) {
        super(context);
        stickerType = -1;
        alpha = 1;
        typeface = Typeface.create("System", Typeface.BOLD);
        textColor = Color.WHITE;
        shadowColor = Color.WHITE;
        shadowSize = 0;
        textAlpha = 1;
        shadowAlpha = 1;
        _isResponse = true;
        _isActive = true;
        margin = WorkSpace.screenWidth * 25 / 480;
        controlSize = Math.min(100, WorkSpace.screenWidth * 50 / 480);
        touchIn = 0;

        mPrevMoveX = 0.0f;
        mPrevMoveY = 0.0f;

        mFirstX = 0.0f;
        mFirstY = 0.0f;

        fontNum = 0;
        textBackground = 0;

        mscale = 1;

        mDetector = null;

        stickerType = 1;
        try {
            // A failed load leaves bsticker null. onDraw then draws only the text.
            InputStream in = context.getAssets().open("images/ground/ground_" + id + ".png");
            bsticker = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            bsticker = null;
            e.printStackTrace();
        }

        bcontrol = BitmapFactory.decodeResource(this.getResources(), R.mipmap.image_control_button);
        bdelete = BitmapFactory.decodeResource(this.getResources(), R.mipmap.image_delete_button);
        this.setWillNotDraw(false);
        // Called after margin and typeface are set, because the measured size depends on both.
        setText(text);

        // Only text stickers get a gesture detector, so only they react to a double tap.
        mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Marks this sticker as the one the text editor will change, and then opens that
                // editor.
                WorkSpace.currentStickerImageView = StickerImageView.this;
                WorkSpace.mainActivity.openTextFragment();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

        });
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public String getText() {
        return text;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public int getTextBackground() {
        return textBackground;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isActive() {
        return _isActive;
    }

    /**
     * Converts the finger's offset from the ACTION_DOWN point from local coordinates into parent
     * coordinates. mPrevMoveX and mPrevMoveY are not updated here. Once the view has moved under
     * the finger, the local coordinate falls back toward the down point, so each difference covers
     * only the motion since the last repositioning.
     */
    void moveTo(float dix, float diy) {

        // Local units are multiplied by the view's scale to get parent pixels.
        dix = (dix - mPrevMoveX) * mscale;
        diy = (diy - mPrevMoveY) * mscale;

        float cos = (float) Math.cos(this.getRotation() * Math.PI / 180);
        float sin = (float) Math.sin(this.getRotation() * Math.PI / 180);

        // Rotates the delta by the view's rotation. For example, at 90 degrees with a scaled delta
        // of (5, 0), cos is 0 and sin is 1, which gives (0, 5), so the view moves 5 pixels down.
        float rdix = cos * dix - sin * diy;
        float rdiy = sin * dix + cos * diy;

        mFirstX += rdix;
        mFirstY += rdiy;

        this.setX(mFirstX);
        this.setY(mFirstY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAlpha((int) (alpha * 255));

        float width = this.getWidth();
        float height = this.getHeight();
        if (stickerType == 0) {
            // If the laid-out size no longer has the stored aspect ratio, this frame calls
            // resetSize instead of drawing the bitmap, and the bitmap is drawn on a later frame.
            if (width / myWidth != height / myHeight) {
                resetSize();
            } else {
                if (bsticker != null) {
                    canvas.drawBitmap(bsticker, new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()), new RectF(margin, margin, width - margin, height - margin), mPaint);
                }
            }
        } else if (stickerType == 1) {
            if (bsticker != null) {
                canvas.drawBitmap(bsticker, new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()), new RectF(margin, margin, width - margin, height - margin), mPaint);
            }

            // The text height is 60% of the content area height between the margins.
            float textSize = 0.6f * (this.getHeight() - 2 * margin);
            mPaint.setTypeface(typeface);
            mPaint.setTextSize(textSize);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
            if (text!=null && text.length() > 0) {
                if (shadowSize != 0) {
                    mPaint.setColor(shadowColor);
                    mPaint.setAlpha((int) (shadowAlpha * 255));
                    // The shadow is the same text, shifted up and to the left by 8 pixels for each
                    // unit of shadowSize. It is drawn first so the main text covers it.
                    canvas.drawText(text, width / 2 * 0.9f - shadowSize * 8, 2 * height / 3 - margin / 2 - shadowSize * 8, mPaint);
                }

                mPaint.setColor(textColor);
                mPaint.setAlpha((int) (textAlpha * 255));
                // With centre alignment, x is 45% of the width. The baseline is two thirds of the
                // way down, less half the margin (margin / 2 uses integer division).
                canvas.drawText(text, width / 2 * 0.9f, 2 * height / 3 - margin / 2, mPaint);
            }
        }
        // Resets alpha so the frame and buttons are always opaque, whatever the sticker's alpha.
        mPaint.setAlpha(255);

        if (_isActive) {
            mPaint.setColor(0xFF4C4C4C);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), 5, 5, mPaint);

            // The button rectangles are divided by mscale so that, after the view's own scaling,
            // they appear controlSize pixels wide. For example, mscale 0.5 gives 200 local units,
            // which show as 100 screen pixels.
            canvas.drawBitmap(bcontrol, new Rect(0, 0, bcontrol.getWidth(), bcontrol.getHeight()), new RectF(width - controlSize / mscale, height - controlSize / mscale, width, height), mPaint);
            canvas.drawBitmap(bdelete, new Rect(0, 0, bdelete.getWidth(), bdelete.getHeight()), new RectF(0, 0, controlSize / mscale, controlSize / mscale), mPaint);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Delegates to View's default touch handling, not to this class's onTouchEvent override.
        return super.onTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-responsive sticker returns false, so the touch passes to views beneath it.
        if (!_isResponse) return false;


        // When the detector consumes an event (for example a confirmed double tap), the drag logic
        // below is skipped for that event.
        if (mDetector != null) {
            if (mDetector.onTouchEvent(event)) {
                return true;
            }
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:

                WorkSpace.resetAllStickerActive();
                // The touch zone is fixed at ACTION_DOWN. The top-left square is delete, the
                // bottom-right square is the scale/rotate handle, and any other point drags. The
                // square sizes match those drawn in onDraw.
                if (event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) {
                    touchIn = 2;
                } else if (event.getX() > this.getWidth() - controlSize / mscale && event.getY() > this.getHeight() - controlSize / mscale) {
                    touchIn = 1;
                } else touchIn = 0;

                mFirstX = this.getX();
                mFirstY = this.getY();

                mPrevMoveX = x;
                mPrevMoveY = y;

                // Syncs the opacity slider only when this sticker becomes active. This check runs
                // before setActive(true) changes the flag.
                if (!_isActive && WorkSpace.currentView instanceof StickerFragment) {
                    ((StickerFragment) WorkSpace.currentView).setOpacitySeekBar(alpha);
                }
                this.setActive(true);
                if (touchIn == 1) {
                    scaleAndRotateTo(x, y);
                } else {
                    moveTo(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:

                // A delete happens only if the finger both went down and came up inside the delete
                // square. Lifting elsewhere ends the gesture as a handle update.
                if (touchIn != 0) {
                    if (touchIn == 2) {
                        if (event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) {
                            WorkSpace.layerStickers.removeView(this);
                            break;
                        }
                    }
                    scaleAndRotateTo(x, y);
                } else {
                    moveTo(x, y);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (touchIn == 1) {
                    scaleAndRotateTo(x, y);
                } else {
                    moveTo(x, y);
                }

                break;

        }

        return true;
    }


    /**
     * Shrinks the stored size by the smaller ratio between the laid-out size and the stored size.
     * For example, a stored size of 912x512 laid out as 900x400 gives rs = min(0.987, 0.781) =
     * 0.781, which becomes about 712x400 after the int truncation of the compound assignment. The
     * new layout params do not include the centring rule.
     */
    void resetSize() {
        float rs = Math.min((float) this.getWidth() / myWidth, (float) this.getHeight() / myHeight);
        myWidth *= rs;
        myHeight *= rs;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight);
        this.setLayoutParams(params);
    }

    /**
     * Scale follows the change in distance from the view's centre. Rotation follows the change in
     * angle of the touch point, measured from the local origin (0, 0). Both are compared against
     * the ACTION_DOWN point, not the previous move.
     */
    void scaleAndRotateTo(float x, float y) {

        float cx = myWidth / 2;
        float cy = myHeight / 2;

        double rotate_prev = Math.atan2(mPrevMoveY, mPrevMoveX);
        double rotate_curr = Math.atan2(y, x);

        float distance_prev = (float) (Math.sqrt((mPrevMoveX - cx) * (mPrevMoveX - cx) + (mPrevMoveY - cy) * (mPrevMoveY - cy)));
        float distance_curr = (float) (Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)));

        // Returns early if the down point was exactly at the centre, to avoid dividing by zero.
        if (distance_prev == 0) return;
        // Multiplies the current scale by the distance ratio. For example, with a scale of 0.5, a
        // down distance of 100 and a current distance of 120, the new scale is 0.6 before
        // clamping.
        mscale = this.getScaleX() * distance_curr / distance_prev;

        mscale = Math.min(1.1f, Math.max(mscale, 0.01f));

        this.setScaleX(mscale);
        this.setScaleY(mscale);

        // Adds the angle difference, converted from radians to degrees, to the current rotation.
        this.setRotation((float) (this.getRotation() + 180 * (rotate_curr - rotate_prev) / Math.PI));

        this.invalidate();
    }

    public void setActive(boolean _isActive) {
        this._isActive = _isActive;
        if (this._isActive) {
            // Brings the active sticker to the top of the shared sticker layer so it draws and
            // receives touches above the others.
            WorkSpace.layerStickers.bringChildToFront(this);
        }
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    @SuppressLint("WrongConstant")
    public void setFont(int typefaceNum) {
        fontNum = typefaceNum;
        if (fontNum == 0) {
            typeface = Typeface.create("System", Typeface.BOLD);
        } else {
            typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + WorkSpace.fontNames[typefaceNum]);
        }
        setText(text);
    }

    public void setIsResponse(boolean isResponse) {
        this._isResponse = isResponse;
        // Turning off touch response also removes the frame and the buttons.
        if (!isResponse) {
            setActive(false);
        }
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    /**
     * Measures the text at a reference size of 100, then fits that box into the workspace the same
     * way a bitmap is fitted. For example, text 300 wide in an 800x600 workspace gives ratio
     * min(2.67, 6) = 2.67, which makes the content about 800x266 plus the margins.
     */
    public void setText(String text) {
        this.text = text;

        float textSize = 100;
        Paint mPaint = new Paint();
        mPaint.setTypeface(typeface);
        mPaint.setTextSize(textSize);

        float textWidth = mPaint.measureText(text);

        float sx = textWidth;
        float sy = textSize;

        float ratio = Math.min(WorkSpace.width / sx, WorkSpace.height / sy);
        myWidth = (int) (sx * ratio) + margin * 2;
        myHeight = (int) (sy * ratio) + margin * 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);

        // Re-reads the laid-out position so the next moveTo starts from where the view currently
        // is.
        mFirstX = this.getLeft();
        mFirstY = this.getTop();

        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    /**
     * Swaps the background image behind the text. If the asset fails to load, bsticker is null and
     * onDraw draws only the text.
     */
    public void setTextBackground(int id) {
        textBackground = id;
        try {
            InputStream in = this.getContext().getAssets().open("images/ground/ground_" + id + ".png");
            bsticker = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            bsticker = null;
            e.printStackTrace();
        }
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }


}
