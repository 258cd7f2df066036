/*
 * Applies layer data to the flag editor screen on run, with mode choosing the work. Mode 0 parses
 * a selected object's JSON, highlights its layer card and fills the property controls. Mode 1
 * appends a layer thumbnail decoded from base64, and mode 2 replaces one thumbnail, downscaling
 * large images. Any other mode refreshes the position, size, skew, rotation and colour controls
 * from object JSON. Malformed JSON in mode 0 and the default shows a snackbar instead of throwing.
 */
package app.torrono.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlagEditorUpdateTask implements Runnable {
    public final FlagEditorActivity activity;
    public final int index;
    /**
     * Object JSON in mode 0 and the default, and base64 image data in modes 1 and 2.
     */
    public final String json;
    public final int mode;
    public FlagEditorUpdateTask(FlagEditorActivity activity, String json, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.json = json;
        this.index = index;
    }
    /**
     * Fixes mode 1 and takes index before json, unlike the other constructor.
     */
    public FlagEditorUpdateTask(FlagEditorActivity activity, int index, String json) {
        this.mode = 1;
            this.activity = activity;
        this.index = index;
        this.json = json;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                JSONObject selectedObject;
                try {
                    selectedObject = new JSONObject(json);
                } catch (JSONException e) {
                    UiHelper.showSnackbarResId(activity, R.string.common_object_json_malformed, activity.failureCallback);
                    // Returning here leaves the layer highlight and the controls untouched.
                    return;
                }
                final HorizontalScrollView layerScroller = activity.findViewById(R.id.scrollview);
                final ViewGroup layerContainer = activity.findViewById(R.id.layers);
                int layerCount = layerContainer.getChildCount();
                for(int i = 0; i < layerCount; i++){
                    MaterialCardView layerView = (MaterialCardView)layerContainer.getChildAt(i);
                    // Only the card at index gets the highlight stroke of width 5. Every other
                    // card is reset to none, so any previous selection is cleared.
                    layerView.setStrokeColor(i == index ? -8355712 : 0);
                    layerView.setStrokeWidth(i == index ? 5 : 0);
                    if(i == index){
                        // Scrolls the strip so the selected card's left edge sits at its start.
                        layerScroller.smoothScrollTo(layerView.getLeft(), 0);
                    }
                }
                final LinearLayout controlsContainer = activity.findViewById(R.id.propertyLayout);
                // A JSONException in any bind stops the binds after it, leaving those controls as
                // they were.
                try {
                    activity.bindLayerButtons(selectedObject, index);
                    activity.bindColorSection(selectedObject, index);
                    activity.addShapeControls(controlsContainer, selectedObject, index);
                    activity.bindTextControls(selectedObject, index);

                    activity.bindPositionControls(selectedObject, index);
                    activity.bindScaleControls(selectedObject, index);
                    activity.bindSkewControls(selectedObject, index);
                    activity.bindRotationControls(selectedObject, index);

                } catch (JSONException e) {
                    UiHelper.showSnackbarResId(activity, R.string.common_object_json_malformed, activity.failureCallback);
                }
                break;
            }
            case 1: {
                final ViewGroup layerContainer = activity.findViewById(R.id.layers);
                View newLayerView = LayoutInflater.from(activity.activity).inflate(R.layout.flag_layer, layerContainer, false);
                // Index 0 clears the strip, so a rebuild must post layers in order starting at 0;
                // later indexes append.
                if(index == 0){
                    layerContainer.removeAllViews();
                }
                Bitmap layerImage = FlagUtils.base64ToBitmap(json);
                final ImageView imageView = newLayerView.findViewById(R.id.layerPreview);
                imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), layerImage));
                layerContainer.addView(newLayerView);
                HorizontalScrollView scrollView = activity.findViewById(R.id.scrollview);
                // The scroll waits for the next layout pass, when the new card has its width.
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToEndListener(scrollView));
                // The click listener keeps this task and the layer's index.
                imageView.setOnClickListener(new ClickActionListener(this, index, 0));
                break;
            }
            case 2: {
                final ViewGroup container = activity.findViewById(R.id.layers);
                Bitmap updatedBitmap = FlagUtils.base64ToBitmap(json);
        // A null or empty image, or no card at index, shows the malformed-object snackbar instead.
        if(updatedBitmap != null && updatedBitmap.getHeight() != 0 && updatedBitmap.getWidth() != 0) {
            int width = updatedBitmap.getWidth();
            int height = updatedBitmap.getHeight();
            // Images over 256 on either side shrink so the longer side is 256, keeping the ratio
            // with integer math: 1024 by 512 becomes 256 by 128. A thin image such as 3000 by 5
            // computes a height of 0, so each side is clamped to at least 1.
            if(width > 256 || height > 256){
                if(width >= height){
                    height = height * 256 / width;
                    width = 256;
                }else{
                    width = width * 256 / height;
                    height = 256;
                }
                updatedBitmap = FlagUtils.scaleBitmap(updatedBitmap, width < 1 ? 1 : width, height < 1 ? 1 : height);
            }
            View layerView = container.getChildAt(index);
            if (layerView != null) {
                final ImageView imageView = layerView.findViewById(R.id.layerPreview);
                imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), updatedBitmap));
            } else {
                UiHelper.showSnackbarResId(activity, R.string.common_object_json_malformed, null);
            }
        } else {
            UiHelper.showSnackbarResId(activity, R.string.common_object_json_malformed, null);
        }
        break;
    }
            default: {
                    try {
                        JSONObject jObject = new JSONObject(json);

                        TextInputEditText textLeft = activity.findViewById(R.id.positionLeft);
                        textLeft.setText(String.format(Locale.US, "%.2f", jObject.getDouble("left")));

                        TextInputEditText textTop = activity.findViewById(R.id.positionTop);
                        textTop.setText(String.format(Locale.US, "%.2f", jObject.getDouble("top")));

                        TextInputEditText textScaleX = activity.findViewById(R.id.scaleX);
                        // The size fields show the scaled size, width times scaleX: width 200 and
                        // scaleX 1.5 display as 300.00.
                        textScaleX.setText(String.format(Locale.US, "%.2f", jObject.getDouble("width") * jObject.getDouble("scaleX")));

                        TextInputEditText textScaleY = activity.findViewById(R.id.scaleY);
                        textScaleY.setText(String.format(Locale.US, "%.2f", jObject.getDouble("height") * jObject.getDouble("scaleY")));

                        TextInputEditText textSkewX = activity.findViewById(R.id.skewX);
                        textSkewX.setText(String.format(Locale.US, "%.2f", jObject.getDouble("skewX")));

                        TextInputEditText textSkewY = activity.findViewById(R.id.skewY);
                        textSkewY.setText(String.format(Locale.US, "%.2f", jObject.getDouble("skewY")));

                        // The angle is truncated, so 45.7 shows 45° and sets the slider to 45.
                        int angle = (int) jObject.getDouble("angle");
                        MaterialTextView textAngle = activity.findViewById(R.id.rotationText);
                        textAngle.setText(angle + "°");

                        Slider angleSlider = activity.findViewById(R.id.rotationSlider);
                        angleSlider.setValue(angle);
                        activity.bindColorSection(jObject, index);
                    } catch (JSONException e) {
                        UiHelper.showSnackbarResId(activity, R.string.common_object_json_malformed, activity.failureCallback);
                    }
                }
        }
    }
}
