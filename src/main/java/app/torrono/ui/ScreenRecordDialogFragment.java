/*
 * Shows a dialog for recording a video of a WebView page of fixed length. onCreateDialog wires the
 * start and close buttons to RecordButtonListener and enables only the quality options the device
 * has profiles for. Start sets up the recorder, virtual display and Presentation on these public
 * fields. prepareRecording builds the progress animation, and startRecording starts capture, the
 * animation and the timed hideTask together. stopRecording tears the capture chain down, and
 * closing by button or cancel stops it and reports 0 to resultListener.
 */
package app.torrono.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Presentation;
import android.content.DialogInterface;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.dialogs.ColorSelectListener;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

public final class ScreenRecordDialogFragment extends androidx.fragment.app.DialogFragment
{
    public Slider progressSlider;
    public MaterialTextView statusText;
    public MaterialButton startButton;
    public RadioButton lowQualityButton;
    public RadioButton mediumQualityButton;
    public RadioButton highQualityButton;
    public RadioGroup qualityGroup;
    public RadioGroup orientationGroup;
    /**
     * Non-null only from a successful prepare until stopRecording; startRecording uses null as the
     * sign to do nothing.
     */
    public MediaRecorder recorder;
    public Presentation presentation;
    public VirtualDisplay virtualDisplay;
    public ColorSelectListener resultListener;
    public WebView webView;
    public WaverController webOverlay;
    public String outputPath;
    /**
     * RecordButtonListener sets the size from the chosen profile and orientation before creating
     * the virtual display at the same size.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Neither handler nor hideTask is assigned in this class. Both must be set before
     * startRecording or onCancel runs, because they are used without null checks.
     */
    public Handler handler;
    public DeferredActionRunnable hideTask;
    /**
     * Built by prepareRecording, which must run before startRecording.
     */
    public ValueAnimator progressAnimator;
    /** Length of a recording. */
    public static final long RECORD_MILLIS=10000;
    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(requireContext(),R.style.thememdcomponents);
        @SuppressLint("InflateParams")final View view=LayoutInflater.from(requireContext()).inflate(R.layout.screenreccorddialog,null);
        builder.setView(view);
        builder.setTitle(getString(R.string.textoptions));
        statusText=view.findViewById(R.id.statustext);
        progressSlider=view.findViewById(R.id.progressslider);
        startButton=view.findViewById(R.id.start);
        startButton.setOnClickListener(new RecordButtonListener(this,0));
        qualityGroup=view.findViewById(R.id.qualitygroup);
        lowQualityButton=view.findViewById(R.id.qualitylow);
        mediumQualityButton=view.findViewById(R.id.qualitymedium);
        highQualityButton=view.findViewById(R.id.qualityhigh);
        orientationGroup=view.findViewById(R.id.orientegroup);
        // Profiles are tested from highest to lowest and each available one is checked in turn, so
        // in one radio group the lowest available ends up selected; with only 1080p and 720p, 720p
        // is chosen.
        boolean hasQuality=false;
        if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)==true)
        {
            highQualityButton.setChecked(true);
            hasQuality=true;
        }
        else highQualityButton.setEnabled(false);
        if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)==true)
        {
            mediumQualityButton.setChecked(true);
            hasQuality=true;
        }
        else mediumQualityButton.setEnabled(false);
        // hasQuality records only 1080p or 720p, which is enough because start is disabled only
        // when all three profiles are missing.
        if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)==true) lowQualityButton.setChecked(true);
        else
        {
            lowQualityButton.setEnabled(false);
            if(hasQuality==false)
            {
                startButton.setEnabled(false);
                UiHelper.showSnackbarResId(requireContext(),R.string.permission_audio_missing,null);
            }
        }
        view.findViewById(R.id.close).setOnClickListener(new RecordButtonListener(this,1));
        final Dialog dialog=builder.create();
        // Neither a back press nor an outside tap closes the dialog, so the close button is the
        // way out during a recording.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        UiHelper.applyBottomDialogLayout(dialog);
        return dialog;
    }
    /** The progress slider runs from 0 to 100 over the recording. */
    public final void prepareRecording()
    {
        progressAnimator=ValueAnimator.ofFloat(0.0f,100.0f);
        progressAnimator.setDuration(RECORD_MILLIS);
        // Each frame goes to AnimationUpdateListener kind 0, which moves the slider through 0 to
        // 100 over RECORD_MILLIS.
        progressAnimator.addUpdateListener(new AnimationUpdateListener(0,this));
    }
    /** Runs on the recorded page's first frame; hideTask ends the recording. */
    public final void startRecording()
    {
        // The dialog may have been closed while the page loaded.
        if(recorder==null) return;
        // Capture, slider animation and end task start together, so hideTask fires RECORD_MILLIS
        // after capture begins.
        recorder.start();
        progressAnimator.start();
        handler.postDelayed(hideTask,RECORD_MILLIS);
    }
    public final void stopRecording()
    {
        if(recorder!=null)
        {
            // stop throws if start never ran or no frames arrived, so the exception is swallowed
            // so that release still happens.
            try{recorder.stop();}catch(Exception e){}
            recorder.release();
            recorder=null;
        }
        // Each resource is set to null once released, so a second call to stopRecording does
        // nothing. The recorder is stopped before the display that feeds it is released.
        if(presentation!=null)
        {
            presentation.dismiss();
            presentation=null;
        }
        if(virtualDisplay!=null)
        {
            virtualDisplay.release();
            virtualDisplay=null;
        }
    }
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Uses the same teardown order as the close button in RecordButtonListener.
        stopRecording();
        handler.removeCallbacks(hideTask);
        dismiss();
        if(resultListener!=null) resultListener.onColorSelected(0,null);
    }
}
