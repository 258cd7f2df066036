/*
 * Exercises the screen recording dialog of the flag waver under Robolectric, with camcorder
 * profiles registered for one back camera. Setup opens a saved session in the waver, opens the
 * record dialog from the waver menu and checks that the page animation was paused. The main test
 * follows one recording through quality choice, MediaRecorder states, the timed stop, the
 * save-document picker, copying the bytes into the chosen document, looped playback and sharing.
 * The second test checks that closing mid-recording releases the recorder, offers no save and
 * resumes the animation.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.storage.StorageUtils;
import app.torrono.ui.JsBridge;
import app.torrono.ui.ScreenRecordDialogFragment;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

/** Recording the waving flag as a video, saving, playing and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Both fields are set in openRecordDialog and used by each test.
     */
    FlagWaverActivity waver;
    ScreenRecordDialogFragment dialog;

    @Before
    public void openRecordDialog() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing, so the dialog finds a camera whose camcorder
        // profiles it can query.
        ShadowCamera.addCameraInfo(0, back);
        // Camera 0 gets only 480p and 720p profiles; with no 1080p profile, the high quality
        // choice stays disabled.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, profile(640, 480));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, profile(1280, 720));
        WaverTest.saveSession("r1", true, "");
        waver = WaverTest.openWaver("r1");
        // Reports that the waver page has finished loading before the record item is opened
        // through the waver menu dialog.
        shadowOf(waver.webView).getWebViewClient().onPageFinished(waver.webView, "file:///android_asset/waver/");
        waver.findViewById(R.id.waver_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waver_menu_record).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (ScreenRecordDialogFragment) waver.getSupportFragmentManager().findFragmentByTag("recordDialog");
        // Opening the record dialog must have sent pauseAnimation() to the waver page.
        assertEquals("pauseAnimation()", shadowOf(waver.webView).getLastEvaluatedJavascript());
    }

    static CamcorderProfile profile(int width, int height) {
        // Creates an MPEG-4 H.264 profile at 4,000,000 bit/s and 30 fps with the given frame size;
        // duration, quality and the audio fields are all zero.
        return ShadowCamcorderProfile.createProfile(0, 0, MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.VideoEncoder.H264, 4000000, 30, width, height, 0, 0, 0, 0);
    }

    @Test
    public void recordsAtTheChosenQualityThenSavesPlaysAndSharesTheVideo() throws Exception {
        // Without a 1080p profile the lowest quality is preselected.
        assertFalse(dialog.highQualityButton.isEnabled());
        assertTrue(dialog.lowQualityButton.isChecked());
        // With medium chosen, the 720p profile is used: the recorder below gets width 720 and
        // height 1280.
        dialog.mediumQualityButton.performClick();
        dialog.getDialog().findViewById(R.id.orientehorizontal).performClick();
        dialog.startButton.performClick();

        ShadowMediaRecorder recorder = shadowOf(dialog.recorder);
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        assertEquals(StorageUtils.fileInDir("flag_waver.mp4").getAbsolutePath(), recorder.getOutputPath());
        // The recorder is prepared but not started, because recording begins only when the page
        // reports its first frame.
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());

        // The session's page is shown on the recorded display; its first frame starts the recorder.
        ShadowLooper.idleMainLooper();
        WebView page = dialog.webView;
        // The page data loaded into the dialog's web view refers to the session's
        // saved/r1/flag_waver.png.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("saved/r1/flag_waver.png"));
        ((JsBridge) shadowOf(page).getJavascriptInterface("Waver")).jsAnimationStarted();
        ShadowLooper.shadowMainLooper().runOneTask();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        // At the end the video is offered for saving.
        ShadowLooper.idleMainLooper(ScreenRecordDialogFragment.RECORD_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(waver.getSupportFragmentManager().findFragmentByTag("recordDialog"));
        Intent save = shadowOf(waver).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("video/*", save.getType());
        // The suggested file name is "flag_", an 8-digit and a 6-digit group separated by a dot,
        // and ".mp4".
        assertTrue(save.getStringExtra(Intent.EXTRA_TITLE).matches("flag_\\d{8}\\.\\d{6}\\.mp4"));

        // The picker returns a document; the recorded bytes arrive there.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(StorageUtils.fileInDir("flag_waver.mp4").toPath(), video);
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aflag.mp4");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Opening an output stream on the document URI now writes into out, so the copied bytes
        // can be compared.
        shadowOf(waver.getContentResolver()).registerOutputStream(document, out);
        // AsyncTask work runs inline, so the copy is finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(waver).receiveResult(save, Activity.RESULT_OK, new Intent().setData(document));
        ShadowLooper.idleMainLooper();
        assertArrayEquals(video, out.toByteArray());

        // It plays in a loop and can be shared.
        ShadowVideoView player = shadowOf(waver.videoView);
        assertEquals(document.toString(), player.getVideoURIString());
        // Firing completion must restart playback, which is how the video loops.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        Intent chooser = shadowOf(waver).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(document, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void closingWhileRecordingOffersNothingAndResumesTheWaver() {
        // Starts recording and closes the dialog before the page reports any frame.
        dialog.startButton.performClick();
        ShadowMediaRecorder recorder = shadowOf(dialog.recorder);
        dialog.getDialog().findViewById(R.id.close).performClick();
        // The clock passes RECORD_MILLIS to confirm that the closed dialog's timer never leads to
        // a save offer.
        ShadowLooper.idleMainLooper(ScreenRecordDialogFragment.RECORD_MILLIS, TimeUnit.MILLISECONDS);

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(shadowOf(waver).getNextStartedActivityForResult());
        // Closing must send playAnimation() to the waver page, undoing the pause made at open.
        assertEquals("playAnimation()", shadowOf(waver.webView).getLastEvaluatedJavascript());
    }
}
