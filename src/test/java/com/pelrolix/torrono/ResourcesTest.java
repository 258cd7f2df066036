/*
 * Inflates a layout by raw resource id and checks that the view under a second raw id is a
 * MaterialAutoCompleteTextView, so code that casts that view keeps working.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void galleryLayoutHoldsTheCategoryDropdownUnderItsNumber() {
        // The Material Components theme provides the attributes MaterialAutoCompleteTextView reads
        // during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        View root = LayoutInflater.from(context).inflate(2131492960, null);
        assertTrue(root.findViewById(2131296487) instanceof MaterialAutoCompleteTextView);
    }
}
