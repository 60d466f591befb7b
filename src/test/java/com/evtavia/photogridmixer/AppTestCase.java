/*
 * Base for the app's Robolectric tests. Before each test it resets the static WorkSpace fields,
 * builds MainActivity through its start-up and runs pending main-looper work; after each it tears
 * down the image loader and Glide singletons so the next test starts them afresh. touch builds
 * single- or multi-finger MotionEvents with rising times, tap adds the wait a single tap needs,
 * writePng makes a real picture file, and waitFor polls for work finished on other threads.
 */
package com.evtavia.photogridmixer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Starts MainActivity as Robolectric starts it, on a fresh WorkSpace, and gives the tests touches,
 * pictures and waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    MainActivity activity;
    private long eventTime;

    @Before
    public void startApp() {
        // WorkSpace is static and outlives a test.
        WorkSpace.imageBitmaps = new Bitmap[12];
        WorkSpace.imageUris = new Uri[12];
        WorkSpace.currentView = null;
        WorkSpace.currentStickerImageView = null;
        WorkSpace._gridNumber = 0;
        WorkSpace.lineThinkness = 0.02f;
        WorkSpace.cornerRadius = 0;
        WorkSpace.shadowSize = 0;
        WorkSpace.bgColorNum = 0;
        WorkSpace.bgImageNum = -1;
        WorkSpace.borderImageNum = -1;
        WorkSpace.selectedRatio = 0;
        // setup() takes the activity through create, start and resume, so onCreate has built the
        // collage before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void resetImageLibraries() throws Exception {
        // Destroyed so the next test's onCreate can initialise it again.
        ImageLoader.getInstance().destroy();
        // Glide keeps its instance in a private static field; clearing it by reflection makes the
        // next use build a new one.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    CollageImagesViewSimple collage() {
        return (CollageImagesViewSimple) WorkSpace.workLayer;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Sends one touch event; xy holds each pointer's x and y, and a POINTER_DOWN or POINTER_UP acts
     * on the last pointer.
     */
    void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Marks the last pointer as the one acting: with two pointers, POINTER_DOWN becomes 5 | (1
        // << 8) = 0x105.
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Each event comes 50 ms after the one before, so gesture timing sees them in order; down
        // time and event time are the same value.
        eventTime += 50;
        long now = SystemClock.uptimeMillis() + eventTime;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A single tap, confirmed once the double-tap time has passed.
     */
    void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Moves the looper clock past the double-tap timeout, so GestureDetector delivers
        // onSingleTapConfirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    /**
     * A real PNG file of the given size.
     */
    File writePng(int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), "picture_" + width + "x" + height + ".png");
        // A new ARGB image is all transparent; writing it as a real PNG gives image libraries a
        // file they can decode.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    /**
     * Runs the main looper until the condition holds; Glide loads on its own threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s; it returns without error if the condition never
        // holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
    }
}
