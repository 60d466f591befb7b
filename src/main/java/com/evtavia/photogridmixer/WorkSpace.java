/*
 * Holds process-wide editing state in static fields, plus a few drawing and UI helpers. The fields
 * carry the current background, border and ratio choices, the picked images and their URIs, the
 * sticker layer, the current views and sizes; any class can read or change them, so every screen
 * sees the same values. Several arrays are parallel tables read with one selection index: the two
 * background pattern tables, the sticker group counts and buttons, and the two font tables. The
 * helpers build a color swatch thumb for the color seek bars, draw a blurred black shadow behind a
 * bitmap, test for extra-large screens, deactivate all stickers and show or hide the soft
 * keyboard.
 */
package com.evtavia.photogridmixer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.List;

public class WorkSpace
{
  public static int _gridNumber;
  public static int bgColorNum = 0;
  /**
   * Starts at -1, which is no valid index into the pattern tables.
   */
  public static int bgImageNum = -1;
  public static Bitmap bitmapAddImage;
  /**
   * Thirty-nine drawables in the order 0, 33 to 38, then 1 to 32; bgImagePatternResourceIds lists
   * the matching s_pattern drawables in the same order, so one index selects both of a pair.
   */
  public static final int[] bgImageBitmapResourceIds = { R.drawable.bitmap_pattern_0
          , R.drawable.bitmap_pattern_33
          , R.drawable.bitmap_pattern_34
          , R.drawable.bitmap_pattern_35
          , R.drawable.bitmap_pattern_36
          , R.drawable.bitmap_pattern_37
          , R.drawable.bitmap_pattern_38
          , R.drawable.bitmap_pattern_1
          , R.drawable.bitmap_pattern_2
          , R.drawable.bitmap_pattern_3
          , R.drawable.bitmap_pattern_4
          , R.drawable.bitmap_pattern_5
          , R.drawable.bitmap_pattern_6
          , R.drawable.bitmap_pattern_7
          , R.drawable.bitmap_pattern_8
          , R.drawable.bitmap_pattern_9
          , R.drawable.bitmap_pattern_10
          , R.drawable.bitmap_pattern_11
          , R.drawable.bitmap_pattern_12
          , R.drawable.bitmap_pattern_13
          , R.drawable.bitmap_pattern_14
          , R.drawable.bitmap_pattern_15
          , R.drawable.bitmap_pattern_16
          , R.drawable.bitmap_pattern_17
          , R.drawable.bitmap_pattern_18
          , R.drawable.bitmap_pattern_19
          , R.drawable.bitmap_pattern_20
          , R.drawable.bitmap_pattern_21
          , R.drawable.bitmap_pattern_22
          , R.drawable.bitmap_pattern_23
          , R.drawable.bitmap_pattern_24
          , R.drawable.bitmap_pattern_25
          , R.drawable.bitmap_pattern_26
          , R.drawable.bitmap_pattern_27
          , R.drawable.bitmap_pattern_28
          , R.drawable.bitmap_pattern_29
          , R.drawable.bitmap_pattern_30
          , R.drawable.bitmap_pattern_31
          , R.drawable.bitmap_pattern_32};

  /**
   * Starts at -1, outside every array's index range.
   */
  public static int borderImageNum = -1;
  public static final int[] bgImagePatternResourceIds = { R.drawable.s_pattern_0
          , R.drawable.s_pattern_33
          , R.drawable.s_pattern_34
          , R.drawable.s_pattern_35
          , R.drawable.s_pattern_36
          , R.drawable.s_pattern_37
          , R.drawable.s_pattern_38
          , R.drawable.s_pattern_1
          , R.drawable.s_pattern_2
          , R.drawable.s_pattern_3
          , R.drawable.s_pattern_4
          , R.drawable.s_pattern_5
          , R.drawable.s_pattern_6
          , R.drawable.s_pattern_7
          , R.drawable.s_pattern_8
          , R.drawable.s_pattern_9
          , R.drawable.s_pattern_10
          , R.drawable.s_pattern_11
          , R.drawable.s_pattern_12
          , R.drawable.s_pattern_13
          , R.drawable.s_pattern_14
          , R.drawable.s_pattern_15
          , R.drawable.s_pattern_16
          , R.drawable.s_pattern_17
          , R.drawable.s_pattern_18
          , R.drawable.s_pattern_19
          , R.drawable.s_pattern_20
          , R.drawable.s_pattern_21
          , R.drawable.s_pattern_22
          , R.drawable.s_pattern_23
          , R.drawable.s_pattern_24
          , R.drawable.s_pattern_25
          , R.drawable.s_pattern_26
          , R.drawable.s_pattern_27
          , R.drawable.s_pattern_28
          , R.drawable.s_pattern_29
          , R.drawable.s_pattern_30
          , R.drawable.s_pattern_31
          , R.drawable.s_pattern_32};

  /**
   * A single Fragment created when the class loads; being final, the reference never changes, so
   * it can be compared by identity against currentView.
   */
  public static final Fragment CURRENT_VIEW_POPUP = new Fragment();
  public static Fragment currentView;
  public static StickerImageView currentStickerImageView;
  public static float cornerRadius;
  /**
   * The only instance field in this class; each WorkSpace object has its own, starting at null.
   */
  public List downloadedStickerGroup = null;
  public static int height;
  public static boolean isKeyBoard = false;
  public static RelativeLayout layerStickers;
  public static float lineThinkness = 0.02F;
  public static MainActivity mainActivity;

  public static int maxWorkWidhtHeight;
  public static int screenHeight;
  public static int screenWidth;
  public static int selectedRatio;
  public static float shadowSize;
  /**
   * Nine counts, one for each entry of stickerGroupButtonResourceIds at the same index; for
   * example index 7 holds 10.
   */
  public static final int[] stickerCountofGroup = { 16, 16, 15, 16, 15, 15, 15, 10, 13 };
  public static final int[] stickerGroupButtonResourceIds = { R.drawable.selector_sticker_bg_0
          , R.drawable.selector_sticker_bg_1
          , R.drawable.selector_sticker_bg_2
          , R.drawable.selector_sticker_bg_3
          , R.drawable.selector_sticker_bg_4
          , R.drawable.selector_sticker_bg_5
          , R.drawable.selector_sticker_bg_6
          , R.drawable.selector_sticker_bg_7
          , R.drawable.selector_sticker_bg_8};
  public static final int[] ratioButtonResourceIds = { R.drawable.selector_ratio_1x1
          , R.drawable.selector_ratio_3x2
          , R.drawable.selector_ratio_2x3
          , R.drawable.selector_ratio_4x3
          , R.drawable.selector_ratio_3x4
          , R.drawable.selector_ratio_2x1
          , R.drawable.selector_ratio_1x2};
  /**
   * Forty-one packed ARGB color ints with indexes 0 to 40; the color seek bars use their progress
   * directly as an index here, and getHintColorDrawable fills its swatch with the same entry.
   */
  public static final int[] selColors = { -1, -2500135, -5723992, -11250604,
          -14277082, -16777216, -6094848, -65536, -43776, -29696, -23808,
          -25009, -12439, -256, -107, -3342545, -7667968, -16727803,
          -16017354, -16752098, -16758223, -10431616, -9708289, -16661505,
          -16741633, -16750849, -16761157, -16766287, -12255007, -12451712,
          -10747726, -6408449, -4325145, -3538782, -49447, -53388, -37999,
          -29256, -8820409, -9948416, -12574976 };

  /**
   * Eighteen entries, kept in step with fontNames at the same index.
   */
  public static String[] fontFamilyNames = {
          "System Bold",
          "Acidic",
          "FreebooterScript",
          "Metropolis1920",
          "Angelina",
          "Infinity",
          "SoulMission",
          "Atreyu",
          "Inkburrow",
          "StraightBaller",
          "CheekyRabbit",
          "JoshHandwriting",
          "TheMockingBird",
          "Escuela",
          "Journal",
          "Tommaso",
          "FaracoHand",
          "MarcelleScript"};
  // the first entry (System Bold) has no font file
  public static String[] fontNames = { null,
          "Acidic.TTF",
          "FreebooterScript.ttf",
          "Metropolis1920.otf",
          "Angelina.TTF",
          "Infinity.ttf",
          "SoulMission.ttf",
          "Atreyu.otf",
          "Inkburrow.ttf",
          "StraightBaller.ttf",
          "CheekyRabbit.ttf",
          "JoshHandwriting.ttf",
          "TheMockingBird.ttf",
          "Escuela.ttf",
          "Journal.TTF",
          "Tommaso.ttf",
          "FaracoHand.ttf",
          "MarcelleScript.ttf" };

  /**
   * Twelve slots, the same count as imageUris, so at most twelve images can be held at once.
   */
  public static Bitmap[] imageBitmaps = new Bitmap[12];
  public static GridImagesView workLayer;
  public static int width;

  public static Uri[]imageUris = new Uri[12];

  /**
   * Builds a seek bar thumb: decodes hint_fg, fills a rectangle on a new ARGB_8888 bitmap of the
   * same size with selColors[index], then draws hint_fg over it so the foreground frames the
   * swatch. An index at or beyond selColors.length skips the fill and yields the foreground alone;
   * a negative index still throws.
   */
  public static Drawable getHintColorDrawable(Resources resources, final int index)
  {
    final BitmapFactory.Options opts = new BitmapFactory.Options();

    // inMutable exists only from Honeycomb, so older devices decode an immutable bitmap.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      opts.inMutable = true;
    }
    // Decoding as ARGB_8888 keeps any alpha the foreground has, so its clear areas let the fill
    // beneath show.
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    final Bitmap bmp = BitmapFactory.decodeResource(resources, R.mipmap.hint_fg, opts);

    final Bitmap thumbBitmap= Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    final Canvas cvs = new Canvas(thumbBitmap);

    if (index < selColors.length) {
      final Paint paint = new Paint();
      paint.setColor(selColors[index]);
      paint.setStyle(Paint.Style.FILL);
      // The edges use integer division: for a 90 by 94 foreground, left is 90/9+3 = 13, top
      // 94*4/94+9 = 13, right 90*8/9-4 = 76 and bottom 94*60/94 = 60.
      cvs.drawRect(new RectF(bmp.getWidth() / 9 + 3,
              bmp.getHeight() * 4 / 94 + 9,
              bmp.getWidth() * 8 / 9 - 4,
              bmp.getHeight() * 60 / 94), paint);

    }
    // Drawn after the fill so the foreground sits on top; the source and destination rectangles
    // are equal, so nothing is scaled.
    cvs.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
            new RectF(0, 0, bmp.getWidth(), bmp.getHeight()),
            null);
    return new BitmapDrawable(resources, thumbBitmap);
  }

  /**
   * Returns a new bitmap the size of src with a black, blurred copy of src's alpha drawn under src
   * itself, giving a soft shadow; src is left unchanged and radius sets how far the blur spreads.
   */
  public static Bitmap highlightImage(Bitmap src,float radius) {
    Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmOut);
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    Paint ptBlur = new Paint();
    ptBlur.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
    int[] offsetXY = new int[2];
    // extractAlpha returns a blurred alpha mask larger than src and fills offsetXY with where its
    // corner sits relative to src, negative by the blur's spread.
    Bitmap shadowBitmap = src.extractAlpha(ptBlur, offsetXY);

    Paint shadowPaint = new Paint();
    shadowPaint.setColor(Color.BLACK);

    // Drawing at the returned offset centres the blur under src; any part that spreads past src's
    // edges falls outside bmOut and is clipped.
    canvas.drawBitmap(shadowBitmap, offsetXY[0], offsetXY[1], shadowPaint);
    // The mask is not needed once drawn, so its pixel memory is released at once.
    shadowBitmap.recycle();
    // src goes on last so it covers the middle of the shadow.
    canvas.drawBitmap(src, 0, 0, null);
    return bmOut;
  }

  public static boolean isXLargeScreen(Context context)
  {
    // Masks the size bits of screenLayout, so only extra-large screens return true.
    return (Configuration.SCREENLAYOUT_SIZE_MASK & context.getResources().getConfiguration().screenLayout) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  /**
   * Calls setActive(false) on every StickerImageView child of layerStickers and skips other
   * children; returns at once when the layer is null or empty.
   */
  public static void resetAllStickerActive()
  {
    if (layerStickers == null || layerStickers.getChildCount() == 0)
      return;
    for (int i = 0; i < layerStickers.getChildCount(); i++)
    {
      View child = layerStickers.getChildAt(i);
      if (child instanceof StickerImageView)
        ((StickerImageView)child).setActive(false);
    }
  }

  /**
   * Does nothing when view is null. Showing asks with SHOW_IMPLICIT; hiding needs the view only
   * for its window token and passes no flags.
   */
  public static void showSoftInput(Activity activity, View view, boolean show)
  {
    if (view == null)
      return;
    InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
      return;
    }
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

}
