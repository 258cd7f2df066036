/*
 * Steps the activity's shared active palette index backward in mode 0 or forward in any other
 * mode, wrapping at both ends. It then asks the activity to select that palette color for the
 * object at position. count is the number of palette entries, and JSON errors from the selection
 * are ignored.
 */
package app.torrono.ui;

import android.view.View;

import com.pelrolix.torrono.FlagEditorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class StepClickListener implements View.OnClickListener
{
    public final int mode;
    public final FlagEditorActivity activity;
    public final int count;
    public final JSONObject json;
    public final int position;
    public StepClickListener(FlagEditorActivity activity,int count,JSONObject object,int index,int mode)
    {
        this.mode=mode;
        this.activity=activity;
        this.count=count;
        this.json=object;
        this.position=index;
    }
    @Override
    public final void onClick(View view)
    {
        switch(this.mode)
        {
            case 0:
            {
                activity.activePaletteIndex--;
                // Below zero the index wraps to the last entry, so with count 4, index 0 steps
                // back to 3. A count of 0 would leave the index at -1.
                if(activity.activePaletteIndex<0)
                {
                    activity.activePaletteIndex=count-1;
                }
                try
                {
                    activity.selectPaletteColor(json,position,activity.activePaletteIndex);
                }
                catch(JSONException ignored){}
                break;
            }
            default:
            {
                activity.activePaletteIndex++;
                // Past the end the index wraps to zero, so with count 4, index 3 steps forward to
                // 0.
                if(activity.activePaletteIndex>=count)
                {
                    activity.activePaletteIndex=0;
                }
                try
                {
                    activity.selectPaletteColor(json,position,activity.activePaletteIndex);
                }
                catch(JSONException ignored){}
                break;
            }
        }
    }
}
