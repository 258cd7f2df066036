/*
 * Dispatches ValueAnimator frames to one of six targets, with kind choosing the branch and target
 * cast to the type that branch expects. Kind 0 drives the screen-record dialog's progress slider
 * and status text, and kind 1 a bottom sheet's background interpolation. Kind 2 scales and fades a
 * slider's labels, kind 3 scrolls a TabLayout, kind 4 sets a text input layout's expansion
 * fraction, and any other kind updates a TickerView. Kind and target must agree, since a mismatch
 * fails the cast on the first frame.
 */
package app.torrono.ui;

import android.animation.ValueAnimator;

import app.slider.LabeledSlider;
import app.tooltip.LabelDrawable;
import app.view.ViewHelper;
import bottomsheet.BottomSheetBehavior;
import textfield.TextInputLayout;
import ticker.TickerView;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;
import com.pelrolix.torrono.R;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int kind;
    public final Object target;
    public AnimationUpdateListener(final int kind,final Object target)
    {
        this.kind=kind;
        this.target=target;
    }
    @Override
    public final void onAnimationUpdate(final ValueAnimator animation)
    {
        switch(kind)
        {
            case 0:
            {
                final float value=(Float)animation.getAnimatedValue();
                final ScreenRecordDialogFragment fragment=(ScreenRecordDialogFragment)target;
                fragment.progressSlider.setValue(value);
                // The animator for this kind runs from 0 to 100 (see prepareRecording), so below
                // 50 each frame sets the preparing text, and from 50 on the text is left as it
                // was.
                if(value<50.0f)
                {
                    fragment.statusText.setText(R.string.record_preparing);
                }
                return;
            }
            case 1:
            {
                final float value=(Float)animation.getAnimatedValue();
                // The drawable can be null, in which case the frame is skipped.
                final MaterialShapeDrawable background=((BottomSheetBehavior)target).v;
                if(background!=null)
                {
                    background.setInterpolation(value);
                }
                return;
            }
            case 2:
            {
                final float value=(Float)animation.getAnimatedValue();
                final LabeledSlider slider=(LabeledSlider)target;
                for(LabelDrawable label:(ArrayList<LabelDrawable>)slider.labels)
                {
                    // Each label is scaled by the animated value. Its opacity is 0 until the value
                    // passes 0.19 and then rises linearly to 1 at value 1, so 0.595 gives
                    // (0.595-0.19)/0.81 = 0.5.
                    label.pivotY=1.2f;
                    label.scaleX=value;
                    label.scaleY=value;
                    label.labelOpacity=AnimationUtils.lerp(0.0f,1.0f,0.19f,1.0f,value);
                    label.invalidateSelf();
                }
                final WeakHashMap animators=ViewHelper.animatorMap;
                // Each label is redrawn through invalidateSelf, and the slider itself is
                // invalidated on the next animation frame so the changed labels appear.
                slider.postInvalidateOnAnimation();
                return;
            }
            case 3:
            {
                ((TabLayout)target).scrollTo((Integer)animation.getAnimatedValue(),0);
                return;
            }
            case 4:
            {
                ((TextInputLayout)target).I0.setExpansionFraction((Float)animation.getAnimatedValue());
                return;
            }
            default:
            {
                final TickerView view=(TickerView)target;
                // This branch uses the animation's fraction rather than its animated value.
                view.p.C(animation.getAnimatedFraction());
                view.a();
                view.invalidate();
                return;
            }
        }
    }
}
