/*
 * Checks every shape under the editor's Add menu against the JavaScript calls the editor sends to
 * its page, using EditorPage's open(), args() and js() to start the editor and read those calls.
 * Each shape/svg asset has a shape/json twin whose "shape" key selects an entry in CALLS. Because
 * eachShapeAddsItsObject reads CALLS for every asset, a new shape asset without an entry there
 * fails with a NullPointerException. The tests cover the picker, the object each shape adds, the
 * free-drawn polygon, and the first control of each shape. A last test checks that a slider's
 * change listener does not keep the slider alive.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.torrono.ui.GalleryAdapter;
import app.torrono.ui.GridDialogFragment;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shapes of the "Add" menu: the picker, the object each shape adds, its controls. */
@RunWith(RobolectricTestRunner.class)
public class ShapesTest extends EditorPage {
    // shape -> the page call that adds it, the page call its first control changes it with
    private static final Map<String, String[]> CALLS = Map.ofEntries(
            Map.entry("bend", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("border", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("checker", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("chevron", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("circle", new String[]{"addJsonObject", null}),
            Map.entry("cray", new String[]{"addGroupPathObject", "setGroupPathObject"}),
            Map.entry("crescent", new String[]{"addJsonObject", "setObjectJson"}),
            Map.entry("crescent2", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("cross", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("cstripe", new String[]{"addGroupPathObject", "setGroupPathObject"}),
            Map.entry("path", new String[]{"addPathObject", null}),
            Map.entry("polygon", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("ray", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("rectangle", new String[]{"addJsonObject", null}),
            Map.entry("star", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("stripe", new String[]{"addPathObject", "setObjectPath"}),
            Map.entry("triangle", new String[]{"addPathObject", null}),
            Map.entry("wave", new String[]{"addStrokeObject", "setObjectPath"}),
            Map.entry("zigzag", new String[]{"addPathObject", "setObjectPath"}));

    @Before
    public void openEditor() throws Exception {
        open();
    }

    private static JSONObject asset(String svg) throws Exception {
        // Maps an svg asset name to its metadata file, for example "star.svg" to
        // shape/json/star.json.
        return new JSONObject(StorageUtils.readAssetText("shape/json/" + svg.replace(".svg", ".json")));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x and the view's vertical middle, with its down and event
        // times both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static View firstSlider(View view) {
        // Depth-first search that returns the first Slider or RangeSlider, or null.
        if (view instanceof Slider || view instanceof RangeSlider) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View slider = firstSlider(((ViewGroup) view).getChildAt(i));
            if (slider != null) return slider;
        }
        return null;
    }

    @Test
    public void pickingAShapeAddsIt() throws Exception {
        // The Add button and then add_shape in its menu dialog open the shape picker, tagged
        // "shapeSelect".
        editor.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_shape).performClick();
        idle();
        GridDialogFragment grid = (GridDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("shapeSelect");
        RecyclerView list = grid.recyclerView;
        // A 6000 px tall layout gives every item, star included, a bound view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 6000);
        int star = ((GalleryAdapter) list.getAdapter()).items.indexOf("star.svg");
        list.findViewHolderForAdapterPosition(star).itemView.performClick();
        idle();
        // Argument 1 of the addPathObject call is the object's metadata JSON, and its shape must
        // be "star".
        assertEquals("star", new JSONObject(args("addPathObject").getString(1)).getString("shape"));
        // After a pick, the picker is either being removed or already gone.
        assertTrue(grid.isRemoving() || !grid.isAdded());
    }

    @Test
    public void eachShapeAddsItsObject() throws Exception {
        for (String svg : editor.getAssets().list("shape/svg")) {
            String shape = asset(svg).getString("shape");
            // The "diy" shape opens a drawing activity instead of adding an object; the next test
            // covers it.
            if ("diy".equals(shape)) continue;
            editor.addShape(svg);
            // the shape's JSON goes to the page as the object's metadata
            assertEquals(svg, shape, new JSONObject(args(CALLS.get(shape)[0]).getString(1)).getString("shape"));
        }
    }

    @Test
    public void theFreeShapeIsDrawnOnItsOwnPageAndAddedAsAPolygon() throws Exception {
        editor.addShape("diy.svg");
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(FreeShapeActivity.class.getName(), started.getComponent().getClassName());
        // Points are JSON with coordinates from 0 to 1, sent back together with an edge count of
        // 3.
        String points = "[{\"x\":0.5,\"y\":0},{\"x\":1,\"y\":1},{\"x\":0,\"y\":1}]";
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("points", points).putExtra("edge", 3));
        // The points string is passed to addPolygonObject unchanged as argument 0, and the edge
        // count as argument 1.
        JSONArray call = args("addPolygonObject");
        assertEquals(points, call.getString(0));
        assertEquals(3, call.getInt(1));
    }

    /** Drags the first slider of the controls of a shape object; the page call it sends. */
    private String drag(JSONObject metadata) throws Exception {
        LinearLayout panel = new LinearLayout(editor);
        // A first child holds index 0, so the controls go in at index 1, where getChildAt(1) finds
        // them.
        panel.addView(new View(editor));
        // The object index 2 reappears as the first argument of the call the drag sends.
        editor.addShapeControls(panel, new JSONObject().put("hasControls", true).put("metadata", metadata), 2);
        View controls = panel.getChildAt(1);
        // A fixed 1000 px width gives the slider a size to touch at 90% of it.
        controls.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        controls.layout(0, 0, 1000, controls.getMeasuredHeight());
        View slider = firstSlider(controls);
        // The last call before the drag is kept to tell whether the drag sent anything.
        String before = js();
        // Pressing at 90% of the width moves the slider well away from its starting value.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.9f);
        // Some shapes send a drag 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        String sent = js();
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.9f);
        // Ring sends when the drag ends
        return sent.equals(before) ? js() : sent;
    }

    @Test
    public void eachShapesControlsChangeIt() throws Exception {
        for (String svg : editor.getAssets().list("shape/svg")) {
            JSONObject metadata = asset(svg);
            String[] calls = CALLS.get(metadata.getString("shape"));
            // Shapes missing from CALLS, or with no control call (circle, path, rectangle,
            // triangle), are skipped.
            if (calls != null && calls[1] != null) {
                String sent = drag(metadata);
                // Each drag has to send the shape's control call for object 2, for example
                // "setObjectPath(2,".
                assertTrue(svg + ": " + sent, sent.startsWith(calls[1] + "(2,"));
                if ("crescent".equals(metadata.getString("shape"))) {
                    // the metadata sent along holds the dragged value
                    JSONArray call = new JSONArray("[" + sent.substring(calls[1].length() + 1, sent.length() - 1) + "]");
                    assertNotEquals(asset(svg).toString(), call.getString(2));
                }
            }
        }
        // Ring has no entry in CALLS, so it is driven separately with inline metadata and must
        // send setRingArrayAt.
        JSONObject ring = new JSONObject("{\"shape\":\"ring\",\"count\":5,\"radius\":10,\"width\":10,\"rotate\":true,\"logo\":false}");
        assertTrue(drag(ring).startsWith("setRingArrayAt(2,"));
    }

    private WeakReference<Slider> sliderWithListener() {
        // Creating the slider in a separate method leaves no local reference on the test's stack;
        // only the weak reference comes back.
        Slider slider = new Slider(editor);
        // The listener lambda captures the slider itself, so the slider can be collected only if
        // setSliderChangeListener keeps no strong path to it.
        UiHelper.setSliderChangeListener(slider, (s, value, fromUser) -> slider.getValue());
        return new WeakReference<>(slider);
    }

    @Test
    public void aSliderIsNotKeptForItsListener() throws Exception {
        WeakReference<Slider> slider = sliderWithListener();
        // Runs GC up to 20 times with 10 ms pauses and stops once the reference is cleared.
        for (int i = 0; i < 20 && slider.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(slider.get());
    }
}
