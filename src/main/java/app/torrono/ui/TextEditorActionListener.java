/*
 * Handles the keyboard Done action, with the mode set by which constructor was used. Mode 0 treats
 * the field as a hex color, pads it and applies it to the object's active palette slot. Mode 1
 * sends either the text or the size to the page, depending on which view fired, then refreshes
 * through PreviewRefreshCallback. Both modes hide the keyboard and consume Done, and any other
 * action returns false so default handling runs.
 */
package app.torrono.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dialogs.FlagUtils;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextEditorActionListener implements TextView.OnEditorActionListener
{
    public final int mode;
    public final FlagEditorActivity activity;
    public final TextInputEditText editText;
    public final int index;
    /**
     * Holds the JSONObject in color mode and the size field in text mode; each branch casts it
     * back.
     */
    public final Object payload;
    public TextEditorActionListener(FlagEditorActivity activity,TextInputEditText editText,JSONObject json,int index)
    {
        mode=0;
        this.activity=activity;
        this.editText=editText;
        this.payload=json;
        this.index=index;
    }
    public TextEditorActionListener(FlagEditorActivity activity,TextInputEditText editText,int index,TextInputEditText sizeField)
    {
        mode=1;
        this.activity=activity;
        this.editText=editText;
        this.index=index;
        this.payload=sizeField;
    }
    @Override
    public final boolean onEditorAction(final TextView view,final int actionId,final KeyEvent event)
    {
        switch(mode)
        {
            case 1:
            {
                if(actionId==EditorInfo.IME_ACTION_DONE)
                {
                    // Any view other than editText is treated as the size field.
                    if(view==editText)
                    {
                        String text=editText.getText().toString();
                        // An empty entry is replaced by a default text and written back so the
                        // field shows what the page receives.
                        if(text==null||text.length()==0) text="your text here";
                        editText.setText(text);
                        activity.bridge.startCall("setText");
                        activity.bridge.appendInt(index);
                        activity.bridge.appendString(text);
                        activity.bridge.evaluate(new PreviewRefreshCallback(this,0));
                    }
                    else
                    {
                        TextInputEditText sizeField=(TextInputEditText)payload;
                        // clampFloatInput is called with 4, 50 and 20, and its result is written
                        // back and then parsed, so the page gets the number the field shows.
                        sizeField.setText(FlagUtils.clampFloatInput(sizeField,4.0f,50.0f,20.0f));
                        activity.bridge.startCall("setTextSize");
                        activity.bridge.appendInt(index);
                        activity.bridge.appendFloat(Float.parseFloat(sizeField.getText().toString()));
                        activity.bridge.evaluate(new PreviewRefreshCallback(this,1));
                    }
                    FlagEditorActivity.hideKeyboard(activity,view);
                    return true;
                }
                else return false;
            }
            default:
            {
                if(actionId==EditorInfo.IME_ACTION_DONE)
                {
                    String colorHex=editText.getText().toString();
                    // The value is left-padded with zeros to six digits, so "fa" becomes "0000fa"
                    // and the color "#0000fa". Input of six or more characters is kept as is.
                    while(colorHex.length()<6)
                    {
                        colorHex="0"+colorHex;
                    }
                    String fullHex="#"+colorHex;
                    try
                    {
                        activity.setObjectColor((JSONObject)payload,index,activity.activePaletteIndex,fullHex,true,true);
                    }
                    catch(JSONException ex)
                    {
                        ex.toString();
                    }
                    FlagEditorActivity.hideKeyboard(activity,view);
                    return true;
                }
                return false;
            }
        }
    }
}
