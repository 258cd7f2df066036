/*
 * Saves a waver setting when the user picks an item in a settings list. Kind 1 handles wind
 * control, where picking option 1 enables the speed and force sliders and any other option
 * disables them; any other kind stores the picked string from extra under the key held in target.
 * Both paths mark the settings activity as saved.
 */
package app.ui.alert;

import app.torrono.ui.WaverController;

import android.view.View;
import android.widget.AdapterView;

import com.pelrolix.torrono.WaverSettingsActivity;
import com.google.android.material.slider.Slider;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object settingsActivity;
    public final Object target;
    public final Object extra;
    public SettingsItemClickListener(Object settingsActivity, Object target, Object extra, int kind) {
        this.kind = kind;
        this.settingsActivity = settingsActivity;
        this.target = target;
        this.extra = extra;
    }
    @Override
    public final void onItemClick(AdapterView av, View v, int which, long id) {
        switch (kind) {
            case 1:
                Slider speed = (Slider) target;
                Slider force = (Slider) extra;
                // Only option 1 enables the sliders, for example picking option 0 or 2 disables
                // both.
                speed.setEnabled(which == 1);
                force.setEnabled(which == 1);
                WaverSettingsActivity context = (WaverSettingsActivity) settingsActivity;
                // which indexes WIND_CONTROL_OPTIONS directly, so that array must follow the list
                // order.
                context.controller.setSetting("A4J_WIND_CONTROL", WaverController.WIND_CONTROL_OPTIONS[which]);
                context.saved = true;
                break;
            default:
                // extra holds the option values in list order and target the setting key.
                String value = ((String[]) extra)[which];
                WaverSettingsActivity activity = (WaverSettingsActivity) settingsActivity;
                activity.controller.setSetting((String) target, value);
                activity.saved = true;
        }
    }
}
