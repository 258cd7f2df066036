/*
 * Checks FreeShapeActivity, which loads freeshape.html with c and e in the URL, changes them with
 * plus and minus buttons that turn off at their limits, and on Done returns the page's points with
 * the edge value as its result.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FreeShapeActivityTest {

    @Test
    public void doneReturnsThePagePointsAndTheStrokeWidth() {
        FreeShapeActivity activity = Robolectric.buildActivity(FreeShapeActivity.class).setup().get();
        ShadowWebView page = shadowOf(activity.shapeWebView);
        // A new activity starts with c=5 and e=2.
        assertEquals("file:///android_asset/web/freeshape.html?c=5&e=2", page.getLastLoadedUrl());

        // Done only asks the page for its points, and the activity finishes once the callback
        // delivers them.
        activity.findViewById(R.id.button_done).performClick();
        assertEquals("getPoints()", page.getLastEvaluatedJavascript());
        String points = "[{\"x\":0.5,\"y\":0.05},{\"x\":0.95,\"y\":0.5},{\"x\":0.1,\"y\":0.9}]";
        // The points come back as the page's JSON text and are returned unchanged in the points
        // extra.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(points);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(points, result.getStringExtra("points"));
        // edge holds the same 2 as e in the URL.
        assertEquals(2, result.getIntExtra("edge", -1));
    }

    @Test
    public void plusAndMinusStopAtTheirBounds() {
        FreeShapeActivity activity = Robolectric.buildActivity(FreeShapeActivity.class).setup().get();
        ShadowWebView page = shadowOf(activity.shapeWebView);
        View sidesDown = activity.findViewById(R.id.button_sides_down);
        // Two taps take c from 5 to 3, its lowest value, and each change reloads the page with the
        // new c.
        sidesDown.performClick();
        sidesDown.performClick();
        assertEquals("file:///android_asset/web/freeshape.html?c=3&e=2", page.getLastLoadedUrl());
        // At the lower limit the minus button turns off, while plus stays on.
        assertFalse(sidesDown.isEnabled());
        assertTrue(activity.findViewById(R.id.button_sides_up).isEnabled());

        View strokeUp = activity.findViewById(R.id.button_stroke_up);
        // Thirty taps take the stroke from 2 to 32, its top value, and they are sent through
        // changeStrokeWidth without reloading the page.
        for (int i = 2; i < 32; i++) strokeUp.performClick();
        assertEquals("changeStrokeWidth(32)", page.getLastEvaluatedJavascript());
        // At 32 the plus button turns off, while minus stays on.
        assertFalse(strokeUp.isEnabled());
        assertTrue(activity.findViewById(R.id.button_stroke_down).isEnabled());
    }
}
