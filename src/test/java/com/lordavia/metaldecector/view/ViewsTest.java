/*
 * Renders each custom view into a 120 by 120 bitmap and checks the colours at chosen pixels.
 * NATIVE graphics mode makes Robolectric really rasterise, so getPixel returns drawn colours. The
 * dial test reads three points on its stroke circle. The wave test advances the paused main looper
 * to step the animation in virtual time.
 */
package com.lordavia.metaldecector.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The dial and the wave draw what they are given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private static Bitmap draw(View view) {
        // Layout must come before draw: a view that was never laid out has zero size and draws
        // nothing.
        view.layout(0, 0, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void dialFillsItsScaleUpToTheValue() {
        DashboardView dial = new DashboardView(RuntimeEnvironment.getApplication(), null);
        dial.setStartAngle(210);
        dial.setMaxValue(100);
        dial.setRealTimeValue(50);
        Bitmap bitmap = draw(dial);
        // The stroke runs at radius 50 around (60, 60): half the 240° scale reaches the top.
        assertEquals(Color.CYAN, bitmap.getPixel(10, 60));
        // The right point lies on the part of the scale beyond the value, so it shows the unfilled
        // track colour.
        assertEquals(Color.DKGRAY, bitmap.getPixel(110, 60));
        // The bottom point falls in the 120° that a 240° scale leaves open, so it holds neither
        // scale colour.
        assertEquals(Color.rgb(0x26, 0x32, 0x38), bitmap.getPixel(60, 110));
    }

    @Test
    public void waveCirclesGrowAndFadeOverTheirDuration() {
        WaveView wave = new WaveView(RuntimeEnvironment.getApplication(), null);
        wave.setMaxRadius(60);
        wave.setStyle(Paint.Style.FILL);
        wave.setColor(Color.WHITE);
        wave.setDuration(1000);
        wave.setSpeed(5000);
        wave.start();
        // Nothing animates until the main looper's clock is advanced; 500 ms is half the 1000 ms
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap bitmap = draw(wave);
        // Halfway through, the circle's alpha has faded to about half of 255, within a tolerance
        // of 2.
        assertEquals(127, Color.alpha(bitmap.getPixel(60, 60)), 2);
        // A pixel 40 out from the centre is still fully transparent, so the circle has not yet
        // grown that far.
        assertEquals(0, bitmap.getPixel(60 + 40, 60));

        // Another 1000 ms makes the first circle 1500 ms old, past its duration, so the centre is
        // empty again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, draw(wave).getPixel(60, 60));
    }
}
