/*
 * Inflates the flag editor layout under the app theme and checks that the views the editor code
 * casts or looks up exist with the expected widget classes. A layout change that swaps a widget
 * class then fails here rather than at run time. The test also inserts the cross-shape controls
 * and a layer card the way the editor does, then finds them again. Only the plain Application
 * class is configured, so no app startup code runs.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {
    @Test
    public void editorLayoutHoldsTheViewsTheCodeCasts() {
        // Material widgets need their theme attributes during inflation, so the application
        // context is wrapped in AppTheme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_flag_editor, null);

        // BridgeWebViewClient and showOverlay read these backgrounds as plain colours
        ConstraintLayout body = root.findViewById(2131296407);
        // Both backgrounds must be ColorDrawable, or code reading them as plain colours would
        // fail.
        assertTrue(body.getBackground() instanceof ColorDrawable);
        ConstraintLayout overlay = root.findViewById(R.id.cl_webview);
        assertTrue(overlay.getBackground() instanceof ColorDrawable);
        assertTrue(root.findViewById(R.id.cv_container) instanceof MaterialCardView);

        // the scale group's numeric buttons and its two switches are views of their own
        assertTrue(root.findViewById(2131296735) instanceof MaterialButton);
        assertTrue(root.findViewById(2131296733) instanceof MaterialButton);
        MaterialSwitch icons = root.findViewById(2131296799);
        MaterialSwitch percent = root.findViewById(R.id.swScalePercent);
        // One switch is found by raw id and the other by name; they must be two separate objects.
        assertNotSame(icons, percent);

        // both id sets of the transform values exist: the binders' and FlagEditorUpdateTask's
        assertNotSame((TextInputEditText) root.findViewById(R.id.et_left), (TextInputEditText) root.findViewById(R.id.positionLeft));
        assertTrue(root.findViewById(R.id.tv_slider_item_name5) instanceof MaterialTextView);
        assertTrue(root.findViewById(R.id.rotationText) instanceof MaterialTextView);
        Slider rotation = root.findViewById(R.id.slider_item5);
        // Both rotation sliders, under each id set, are given the value 360.
        rotation.setValue(360);
        ((Slider) root.findViewById(R.id.rotationSlider)).setValue(360);
        assertTrue(root.findViewById(R.id.checkBold) instanceof Chip);

        // shape controls go in at index 1 of propertyLayout and are found again by their root id
        ViewGroup properties = root.findViewById(R.id.propertyLayout);
        // Inflated against propertyLayout without attaching, so it takes that parent's layout
        // params while the test chooses the insert position.
        View controls = LayoutInflater.from(context).inflate(R.layout.control_cross, properties, false);
        // Index 1 puts the controls after the first existing child.
        properties.addView(controls, 1);
        // The root of control_cross must carry extra_control_container, the id these controls are
        // found by again.
        assertEquals(R.id.extra_control_container, controls.getId());
        // Once inserted, a slider inside the controls is reachable from the editor root by raw id.
        assertTrue(root.findViewById(2131296979) instanceof Slider);

        // layer cards are cast to MaterialCardView when a layer is selected
        ViewGroup layers = root.findViewById(R.id.layers);
        // A flag_layer card is added to layers, and its root must be a MaterialCardView.
        layers.addView(LayoutInflater.from(context).inflate(R.layout.flag_layer, layers, false));
        assertTrue(layers.getChildAt(0) instanceof MaterialCardView);
    }
}
