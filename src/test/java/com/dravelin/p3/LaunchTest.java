/*
 * Drives the app from its launcher screen under Robolectric with native graphics, so views draw
 * real pixels. The splash test grants the main looper six seconds, checks that the splash started
 * MainActivity and is finishing, builds MainActivity from that very intent and renders its decor
 * view to a PNG. The other test inflates every layout against a live MainActivity.
 */
package com.dravelin.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app from its launcher activity, runs the splash through to the home screen and saves
 * a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Before
    public void setUp() {
        Host.sounds();
    }

    @Test
    public void splashOpensHomeScreen() throws Exception {
        cards splash = Robolectric.buildActivity(cards.class).setup().get();
        // Looper time moves only when told to; six seconds must cover whatever the splash waits
        // before it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Player", ((TextView) home.findViewById(R.id.myNameHome)).getText().toString());

        View root = home.getWindow().getDecorView();
        // setup() has already laid the window out, so the decor size is non-zero; createBitmap
        // throws on a zero width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each public static int in R.layout is one layout id; its field name labels a failing
        // assertion.
        for (java.lang.reflect.Field layout : R.layout.class.getFields()) {
            assertTrue(layout.getName(), host.getLayoutInflater().inflate(layout.getInt(null), null) != null);
        }
    }
}
