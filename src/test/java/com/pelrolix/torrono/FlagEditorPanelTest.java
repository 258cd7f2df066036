/*
 * Exercises the object panel, which mirrors the selected object's fields and sends one page call
 * per control change. Before each test the editor opens, three layers are added, and object 1 is
 * selected as the text in TEXT, whose values seed the controls. Each test changes a control and
 * checks the resulting script with js(). Edits that change the object are followed by
 * saveHistory() once the page has answered or the dialog has closed.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The editor's object panel: the page reports the selected object with jsSelectObject,
 * each control sends its call to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlagEditorPanelTest extends EditorPage {
    /**
     * The selected text as the page reports it, with the panel checked against these values: left
     * 10 shows as 10.00, opacity 0.8 as 80, angle 30 on the rotation slider, and the two palette
     * fills as 1/2.
     */
    static final String TEXT = "{\"type\":\"text\",\"text\":\"Hi\",\"fontSize\":20,\"left\":10,\"top\":20,\"width\":40,"
            + "\"height\":10,\"scaleX\":1,\"scaleY\":1,\"skewX\":0,\"skewY\":0,\"angle\":30,\"visible\":true,"
            + "\"hasControls\":true,\"opacity\":0.8,\"fill\":\"#ff0000\","
            + "\"palette\":{\"fill\":[{\"rgb\":\"#ff0000\"},{\"rgb\":\"#00ff00\"}],\"stroke\":[]}}";

    @Before
    public void selectText() throws Exception {
        open();
        // Three layers give object 1 a neighbour on each side, so reordering and removal have
        // something to act on.
        for (int i = 0; i < 3; i++) {
            editor.bridge.jsAddObject(i, PNG_URL);
        }
        editor.bridge.jsSelectObject(1, TEXT);
    }

    <T extends View> T view(int id) {
        // The generic return type lets callers assign the view to the type they need without a
        // cast.
        return editor.findViewById(id);
    }

    void type(int id, String text) {
        TextView field = view(id);
        field.setText(text);
        // The panel reads a field on the editor action, so setText alone would send nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    void tap(int id) {
        view(id).performClick();
    }

    ImageView thumb(int i) {
        // Returns the preview image inside the i-th layer card.
        return ((ViewGroup) view(R.id.layers)).getChildAt(i).findViewById(R.id.layerPreview);
    }

    @Test
    public void layerThumbnailsFollowThePage() throws Exception {
        // The selected layer's card, at index 1, is marked with a stroke width of 5.
        assertEquals(5, ((MaterialCardView) ((ViewGroup) view(R.id.layers)).getChildAt(1)).getStrokeWidth());
        Drawable first = thumb(0).getDrawable(), second = thumb(1).getDrawable();
        // An updated preview replaces the drawable of that one card.
        editor.bridge.jsUpdateObjectPreview(1, PNG_URL);
        assertNotSame(second, thumb(1).getDrawable());
        second = thumb(1).getDrawable();
        // Swapping moves the drawables themselves, so the same instances trade places.
        editor.bridge.jsSwapObjectPreview(0, 1);
        assertSame(second, thumb(0).getDrawable());
        assertSame(first, thumb(1).getDrawable());
        // Removing object 0 drops its card and leaves two cards.
        editor.bridge.jsRemoveObject(0);
        assertEquals(2, ((ViewGroup) view(R.id.layers)).getChildCount());
        // The former third thumbnail now stands for object 1.
        thumb(1).performClick();
        assertEquals("selectObjectAt(1)", js());
    }

    @Test
    public void colourFromHexFieldPaletteSlidersAndPicker() throws Exception {
        assertEquals("1/2", ((TextView) view(R.id.tv_palette)).getText().toString());
        // ib_next moves to the second fill, 00FF00, which is shown without the #.
        tap(R.id.ib_next);
        assertEquals("2/2", ((TextView) view(R.id.tv_palette)).getText().toString());
        assertEquals("00FF00", ((TextView) view(R.id.et_color)).getText().toString());

        // "FF" is padded on the left to six digits, so the colour sent is #0000FF.
        type(R.id.et_color, "FF");
        assertEquals("setObjectColor2(1,1,\"#0000FF\",true)", js());
        // History is saved only after the page has answered the colour call.
        answer("null");
        assertEquals("saveHistory()", js());

        tap(R.id.iv_feature_color);
        ((Slider) ShadowDialog.getLatestDialog().findViewById(R.id.colorSliderCustomR)).setValue(10);
        // Red slider 10 becomes 0A in the red pair, giving #0A00FF, which is sent while the slider
        // moves.
        assertEquals("setObjectColor2(1,1,\"#0A00FF\",true)", js());
        // OK on the sliders dialog only saves history, since the colour was already sent.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("saveHistory()", js());
        // The picker opens on the sliders' colour; its OK sends the colour it shows.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("setObjectColor2(1,1,\"#0A00FF\",true)", js());
    }

    @Test
    public void opacityOrderVisibilityAndLock() throws Exception {
        // btn_delete opens the opacity dialog, whose slider starts at 80 from opacity 0.8.
        tap(R.id.btn_delete);
        Slider opacity = ShadowDialog.getLatestDialog().findViewById(2131296963);
        assertEquals(80f, opacity.getValue(), 0);
        opacity.requestFocus();
        // One step to the right raises 80 to 81, which is sent as 0.81.
        opacity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("setObjectOpacity(1,0.81)", js());
        // The history save comes from the dialog closing, and it runs only after idle().
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("saveHistory()", js());

        // Each button name is paired with the call the panel sends for it, as the code now wires
        // them.
        String[][] buttons = {{"btn_top", "upObjectStack(1)"}, {"btn_up", "downObjectStack(1)"},
                {"btn_back", "removeObjectAt(1)"}, {"btn_bottom", "cloneObjectAt(1)"},
                {"btn_image", "setRingArrayAt(1,5,10,true,10)"}};
        for (String[] b : buttons) {
            // The ids are resolved by name at run time so that the table can hold plain strings.
            tap(editor.getResources().getIdentifier(b[0], "id", editor.getPackageName()));
            // The button name is the failure message, to show which pair broke.
            assertEquals(b[0], b[1], js());
        }
        ((CompoundButton) view(R.id.ms_visible)).setChecked(true);
        // Checking ms_visible hides the object, so the visibility sent is false.
        assertEquals("setObjectVisibility(1,false)", js());
        answer("null");
        assertEquals("saveHistory()", js());
        ((CompoundButton) view(R.id.ms_lock)).setChecked(true);
        assertEquals("setObjectLockState(1,true)", js());
    }

    @Test
    public void positionScaleSkewAndRotation() throws Exception {
        assertEquals("10.00", ((TextView) view(R.id.et_left)).getText().toString());
        // The comma is read as a decimal mark, so 12.5 is sent, with top kept at 20.0.
        type(R.id.et_left, "12,5");
        assertEquals("moveObjectXY(1,12.5,20.0)", js());
        tap(R.id.btn_top_left);
        assertEquals("moveObjectX(1,false,-1)", js());
        tap(R.id.btn_align_top);
        assertEquals("alignObject(1,\"left\")", js());

        tap(2131296735);
        assertEquals("scaleObject(1,1.1,1.1)", js());
        tap(2131296733);
        assertEquals("scaleWidthPercentObject(1,1.0)", js());
        ((CompoundButton) view(R.id.ms_proportion)).setChecked(true);
        assertEquals("setObjectScaleRatio(1,true,true)", js());
        // While proportions are kept, btn_bottom_left is disabled.
        assertFalse(view(R.id.btn_bottom_left).isEnabled());
        ((CompoundButton) view(R.id.ms_center)).setChecked(true);
        assertEquals("setScaleFromCenter(true)", js());
        // The width is sent together with the proportion flag that was just set.
        type(R.id.et_width, "50");
        assertEquals("setObjectWidth(1,50.0,true)", js());

        // Only skew x changes, and skew y is sent at its current value of 0.
        type(R.id.et_skew_x, "5");
        assertEquals("skewObjectXY(1,5.0,0.0)", js());
        tap(R.id.btn_top_left3);
        assertEquals("skewObjectX(1,false,1)", js());

        // The slider starts at angle 30, so one step to the right sends 31.
        Slider rotation = view(R.id.slider_item5);
        rotation.requestFocus();
        rotation.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("rotateObject(1,31.0)", js());
        // The "decrease" button adds a degree.
        tap(R.id.ib_decrease5);
        assertEquals("rotateObject(1,32.0)", js());
        tap(R.id.btn_flip_x);
        assertEquals("straightenObject(1)", js());
        tap(R.id.btn_align_vertical);
        assertEquals("flipObject(1,\"y\")", js());

        // An update from the page refreshes the position field to 7.00, and the rotation slider
        // follows the same update back to 30.
        editor.bridge.jsUpdateObject(1, TEXT.replace("\"left\":10", "\"left\":7"));
        assertEquals("7.00", ((TextView) view(R.id.positionLeft)).getText().toString());
        assertEquals(30f, ((Slider) view(R.id.rotationSlider)).getValue(), 0);
    }

    @Test
    public void textAndFont() throws Exception {
        // The apostrophe passes unescaped inside the double-quoted argument.
        type(R.id.et_text, "O'Neil");
        assertEquals("setText(1,\"O'Neil\")", js());
        type(R.id.et_size, "99");
        // 99 is sent as 50.0, so the size field caps its value.
        assertEquals("setTextSize(1,50.0)", js());
        ((CompoundButton) view(R.id.checkBold)).setChecked(true);
        assertEquals("setTextBold(1,true)", js());
        ((CompoundButton) view(R.id.ms_bend)).setChecked(true);
        assertEquals("setTextPath(1,true)", js());
        // Bending the text enables the direction switch.
        assertTrue(view(R.id.ms_clockwise).isEnabled());
        ((CompoundButton) view(R.id.ms_clockwise)).toggle();
        // Only the call is checked, not the sweep value.
        assertTrue(js().startsWith("setTextPathSweep(1,"));
        tap(R.id.btn_align_top2);
        assertEquals("setTextPathRadius(1,1)", js());

        // btn_flip_y opens the font picker, passing the object index as idx.
        tap(R.id.btn_flip_y);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FontSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("idx", -1));
        // The result carries idx back, so the font is applied to object 1 through that index.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("idx", 1).putExtra("family", "Lobster"));
        assertEquals("setTextFont(1,\"Lobster\")", js());

        // Another text, bent but not bold: its styles are shown, the first text keeps its own.
        List<String> sent = new ArrayList<>();
        // The web view is replaced by one that records every script, so the check below sees all
        // the calls and not just the last.
        editor.bridge.webView = new WebView(editor) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                sent.add(script);
            }
        };
        editor.bridge.jsSelectObject(2, TEXT.replace("\"text\":\"Hi\"", "\"text\":\"Hi\",\"pathRadius\":50"));
        idle();
        // The bold box follows the newly selected object.
        assertFalse(((CompoundButton) view(R.id.checkBold)).isChecked());
        // Loading the new object's styles into the controls must not send any call for object 1.
        assertFalse(sent.toString(), sent.toString().contains("(1,"));
    }

    @Test
    public void imageChangedInTheColourSwapScreen() throws Exception {
        // Selecting an image object shows btn_picture.
        editor.bridge.jsSelectObject(2, TEXT.replace("\"type\":\"text\"", "\"type\":\"image\",\"src\":\"file:///a.png\""));
        assertEquals(View.VISIBLE, view(R.id.btn_picture).getVisibility());
        tap(R.id.btn_picture);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ColorSwapActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The colour swap screen gets the image URI and session 7.
        assertEquals("file:///a.png", pick.intent.getStringExtra("uri"));
        assertEquals("7", pick.intent.getStringExtra("session"));
        // The idx and uri in the result pick which object's image is replaced and what replaces
        // it.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("idx", 2).putExtra("uri", "file:///b.png"));
        // setImgObject takes the new URI as its second argument.
        assertEquals("file:///b.png", args("setImgObject").getString(1));
    }
}
