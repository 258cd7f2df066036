/*
 * Handles the two buttons of the screen-record dialog. Mode 0 starts a capture: it locks the
 * controls and picks a CamcorderProfile from the quality choice. It then configures a
 * MediaRecorder fed from a surface and, once that is prepared, shows a new WebView through a
 * Presentation on a virtual display backed by that surface. Any other mode stops the recording,
 * cancels the pending end task, dismisses the dialog and reports code 0. The recorder, display,
 * presentation and WebView are all stored on the fragment, whose stopRecording releases them.
 */
package app.torrono.ui;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import app.dialogs.ColorSelectListener;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;

import com.pelrolix.torrono.R;

import java.io.File;
import java.io.IOException;

public final class RecordButtonListener implements View.OnClickListener
{
    public final int mode;
    public final ScreenRecordDialogFragment fragment;
    public RecordButtonListener(final ScreenRecordDialogFragment fragment, final int mode)
    {
        this.mode=mode;
        this.fragment=fragment;
    }
    @Override
    public final void onClick(final View v)
    {
        switch(mode)
        {
            case 0:
            {
                // The controls are locked before anything else, so a second tap on start cannot
                // create another recorder.
                fragment.progressSlider.setEnabled(false);
                fragment.startButton.setEnabled(false);
                fragment.qualityGroup.setVisibility(View.GONE);
                fragment.orientationGroup.setVisibility(View.GONE);
                fragment.statusText.setText(R.string.record_recording);
                final int checkedId=fragment.qualityGroup.getCheckedRadioButtonId();
                final CamcorderProfile profile;
                // Any selection other than low or medium, including none at all, falls through to
                // 1080p.
                if(checkedId==R.id.qualitylow) profile=CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                else if(checkedId==R.id.qualitymedium) profile=CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                else profile=CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                // The profile's smaller and larger sides are assigned by orientation. A 1280x720
                // profile gives 720 wide by 1280 high when the horizontal button is checked, and
                // 1280 by 720 otherwise.
                if(fragment.orientationGroup.getCheckedRadioButtonId()==R.id.orientehorizontal)
                {
                    fragment.videoWidth=Math.min(profile.videoFrameWidth,profile.videoFrameHeight);
                    fragment.videoHeight=Math.max(profile.videoFrameWidth,profile.videoFrameHeight);
                }
                else
                {
                    fragment.videoHeight=Math.min(profile.videoFrameWidth,profile.videoFrameHeight);
                    fragment.videoWidth=Math.max(profile.videoFrameWidth,profile.videoFrameHeight);
                }
                (fragment.recorder=new MediaRecorder()).setOnErrorListener(new RecorderErrorListener());
                // The setters follow MediaRecorder's required order: video source before output
                // format, then encoding parameters and encoder, with prepare last.
                fragment.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                fragment.recorder.setOutputFormat(profile.fileFormat);
                fragment.recorder.setVideoEncodingBitRate(profile.videoBitRate);
                fragment.recorder.setVideoFrameRate(profile.videoFrameRate);
                fragment.recorder.setVideoSize(fragment.videoWidth,fragment.videoHeight);
                fragment.recorder.setVideoEncoder(profile.videoCodec);
                final MediaRecorder recorder=fragment.recorder;
                final File file=StorageUtils.fileInDir("flag_waver.mp4");
                // Any earlier output at this path is deleted first so each run writes a new file.
                file.delete();
                recorder.setOutputFile(file.getAbsolutePath());
                try
                {
                    fragment.recorder.prepare();
                }
                catch(IOException e)
                {
                    // On a failed prepare, the recorder is released and set to null. This skips
                    // the display setup below and leaves nothing for stopRecording to stop.
                    fragment.recorder.release();
                    fragment.recorder=null;
                    e.printStackTrace();
                    UiHelper.showSnackbarResId(fragment.requireContext(),R.string.permission_audio_missing,null);
                }
                if(fragment.recorder!=null)
                {
                    // Only the screen density is taken from the device, because the virtual
                    // display is created at the video size so its frames match the encoder.
                    final Display defaultDisplay=((WindowManager)fragment.requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    final DisplayMetrics metrics=new DisplayMetrics();
                    defaultDisplay.getMetrics(metrics);
                    // flags 10: presentation display that shows only its own content
                    fragment.virtualDisplay=((DisplayManager)fragment.requireContext().getSystemService(Context.DISPLAY_SERVICE))
                            .createVirtualDisplay("MyVirtualDisplay",fragment.videoWidth,fragment.videoHeight,metrics.densityDpi,
                            fragment.recorder.getSurface(),10);
                    fragment.webView=new WebView(fragment.requireContext());
                    final WindowManager.LayoutParams params=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                    fragment.webView.setHorizontalScrollBarEnabled(false);
                    fragment.webView.setVerticalScrollBarEnabled(false);
                    fragment.webView.setLayoutParams(params);
                    // View.post queues the runnable on the main thread and runs it once the
                    // WebView is attached, here through the presentation below.
                    fragment.webView.post(new DeferredActionRunnable(fragment,1));
                    (fragment.presentation=new Presentation(fragment.requireContext(),fragment.virtualDisplay.getDisplay())).setContentView(fragment.webView,params);
                    // Showing the presentation puts the WebView on the virtual display, which
                    // renders into the recorder's surface. recorder.start is not called here;
                    // startRecording does that.
                    fragment.presentation.show();
                }
                return;
            }
            default:
            {
                // This is the same teardown as the fragment's onCancel: release, drop the pending
                // end task, close, then notify the listener with 0 and null.
                fragment.stopRecording();
                fragment.handler.removeCallbacks(fragment.hideTask);
                fragment.dismiss();
                final ColorSelectListener listener=fragment.resultListener;
                if(listener!=null) listener.onColorSelected(0,null);
                return;
            }
        }
    }
}
