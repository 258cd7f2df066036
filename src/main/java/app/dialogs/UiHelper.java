/*
 * Static helpers for the app's dialogs, snackbars and slider listeners. Both dialog builders
 * anchor the window to the bottom of the screen. They report button presses and cancellation to a
 * ColorSelectListener through listener objects tagged with action codes. Snackbars attach to the
 * Activity's content view, so the Context given must be an Activity. The slider setters keep the
 * last listener per slider in static weak maps, so a new listener replaces the previous one
 * instead of adding to it.
 */
package app.dialogs;

import app.torrono.ui.MultiActionListener;
import app.ui.alert.ActionCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelrolix.torrono.R;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.Slider;
import com.google.android.material.slider.Slider.OnChangeListener;
import com.google.android.material.slider.Slider.OnSliderTouchListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public abstract class UiHelper {
    /**
     * These maps remember the last listener installed on each slider so it can be removed before a
     * replacement is added. They hold both weakly, so a closed screen's sliders and listeners can
     * still be collected.
     */
    public static final WeakHashMap sliderChangeListeners = new ListenerMap();
    public static final WeakHashMap sliderTouchListeners = new ListenerMap();
    /**
     * Unlike the two listener maps, these hold their keys and values strongly.
     */
    public static final HashMap sliderAnimations = new HashMap();
    public static final HashMap sliderFormatters = new HashMap();

    /**
     * Only buttons with non-null labels are added. The OK button reports code 1 with the text, the
     * cancel button reports 0 with the text, and cancelling the dialog reports 0 with null.
     */
    public static void showInputDialog(Context context, String title, String text, String okLabel, String cancelLabel, ColorSelectListener callback) {
        var builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        if (title != null) {
            builder.setTitle(title);
        }

        var parent = LayoutInflater.from(context).inflate(R.layout.dialog_text_input, null);
        var input = (TextInputEditText) parent.findViewById(R.id.edit_value);
        if (text != null) {
            input.setText(text);
        }
        builder.setView(parent);

        if (okLabel != null) {
            // The listener keeps a reference to the input field and reads it on click.
            DialogInterface.OnClickListener listener = new DialogInputListener(callback, input, 0);
            builder.setPositiveButton(okLabel, listener);
        }
        if (cancelLabel != null) {
            DialogInterface.OnClickListener listener = new DialogInputListener(callback, input, 1);
            builder.setNegativeButton(cancelLabel, listener);
        }

        var dialog = builder.create();
        dialog.setOnCancelListener(new DialogCancelListener(callback, 0));
        // The window attributes are changed before show, so the dialog first appears at the
        // bottom.
        applyBottomDialogLayout(dialog);
        dialog.show();
    }

    public static View getRootView(Context context) {
        return ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Buttons report to TermsClickListener with codes 2 and 3, and cancelling reports code 0 with
     * no text. The dialog is returned so the caller can dismiss it.
     */
    public static AlertDialog showDialog(Context context, String title, String text, String okLabel, String cancelLabel, ColorSelectListener callback) {
        var builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        if (title != null) {
            builder.setTitle(title);
        }
        if (text != null) {
            builder.setMessage(text);
        }

        if (okLabel != null) {
            var listener = new TermsClickListener(callback, 2);
            builder.setPositiveButton(okLabel, listener);
        }
        if (cancelLabel != null) {
            var listener = new TermsClickListener(callback, 3);
            builder.setNegativeButton(cancelLabel, listener);
        }

        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogCancelListener(callback, 1));
        applyBottomDialogLayout(dialog);
        dialog.show();
        return dialog;
    }

    // Anchors the dialog window to the bottom of the screen
    public static void applyBottomDialogLayout(Dialog dialog) {
        var window = dialog.getWindow();
        if (window != null) {
            // copyFrom keeps the window's existing attributes, so only gravity and
            // windowAnimations change.
            var params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.DialogTheme;
            window.setAttributes(params);
        }
    }

    /** Slider to its listener; the slider itself holds the listener, so the listener is kept weakly too. */
    public static final class ListenerMap extends WeakHashMap {
        @Override
        public Object get(Object slider) {
            // A stored reference is cleared once its listener is collected, and get then returns
            // null, the same as a missing slider.
            WeakReference listener = (WeakReference) super.get(slider);
            return listener == null ? null : listener.get();
        }

        @Override
        public Object put(Object slider, Object listener) {
            // Values are wrapped so the map never holds a listener strongly. Unlike a normal map,
            // put returns null rather than the previous value.
            super.put(slider, new WeakReference(listener));
            return null;
        }
    }

    /**
     * Removing the remembered listener first means at most one listener installed through this
     * method stays on the slider, so repeated calls do not stack listeners.
     */
    public static void setSliderChangeListener(Slider slider, OnChangeListener listener) {
        var oldListener = (OnChangeListener)sliderChangeListeners.get(slider);
        slider.removeOnChangeListener(oldListener);
        slider.addOnChangeListener(listener);
        sliderChangeListeners.put(slider, listener);
    }

    /**
     * Same replace-then-remember steps as setSliderChangeListener, kept in a separate map.
     */
    public static void setSliderTouchListener(Slider slider, OnSliderTouchListener listener) {
        var oldListener = (OnSliderTouchListener)sliderTouchListeners.get(slider);
        slider.removeOnSliderTouchListener(oldListener);
        slider.addOnSliderTouchListener(listener);
        sliderTouchListeners.put(slider, listener);
    }

    /**
     * With a null context nothing is shown and the callback is not called.
     */
    public static void showSnackbarResId(Context context, int resId, ColorSelectListener callback) {
        if (context == null) return;

        String message = context.getString(resId);
        showSnackbar(context, message, callback);
    }

    public static void showSnackbar(Context context, String message, ColorSelectListener callback) {
        if (context == null) return;

        // getRootView casts the context to Activity, so any other Context type fails here.
        var snackbar = Snackbar.make(getRootView(context), message, Snackbar.LENGTH_SHORT);
        var background = new TypedValue();
        // The theme's colorPrimary becomes the background and colorPrimaryVariant the message
        // text. resolveRefs true follows references until a value is reached.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, background, true);
        var foreground = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimaryVariant, foreground, true);
        int backgroundColor = background.data;
        int foregroundColor = foreground.data;

        var view = (ViewGroup) snackbar.getView();
        ((SnackbarContentLayout)view.getChildAt(0)).getMessageView().setTextColor(foregroundColor);
        view.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();

        // The callback gets code 0 right after show, not when the snackbar is dismissed.
        if (callback != null) {
            callback.onColorSelected(0, null);
        }
    }

    /**
     * The action label comes from R.string.ok. If that text is empty, the button is hidden and
     * no action is set.
     */
    public static void showActionSnackbar(Context context, String message) {
        if (context == null) return;

        var snackbar = Snackbar.make(getRootView(context), message, Snackbar.LENGTH_LONG);
        var view = (ViewGroup) snackbar.getView();
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        // This callback is handed to a MultiActionListener, together with the snackbar and 1, as
        // the action button's click handler.
        var listener = new ActionCallback(8, snackbar);

        CharSequence actionText = snackbar.getContext().getText(R.string.ok);
        var button = ((SnackbarContentLayout)view.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty(actionText)) {
            button.setVisibility(View.VISIBLE);
            button.setText(actionText);
            button.setOnClickListener(new MultiActionListener(snackbar, 1, listener));
        } else {
            button.setVisibility(View.GONE);
            // The hidden button also loses its click handler, so it carries no action.
            button.setOnClickListener(null);
        }

        snackbar.show();
    }
}
