/*
 * In onCreate, the session's waver settings are loaded into a WaverController, which gets a
 * WaverExportListener as its web host before the page's WebView is attached. saveSettings writes
 * the settings back before the activity finishes and each time the menu opens. Further work is
 * done by listener classes that receive this activity: WaverMenuClickListener for the menu rows,
 * ActivityResultHandler for the two launchers, and the two dialog listeners around the recorded
 * video.
 */
package com.pelrolix.torrono;

import app.torrono.ui.ActivityResultHandler;
import app.torrono.ui.DialogActionClickListener;
import app.torrono.ui.DialogConfirmClickListener;
import app.torrono.ui.ToolbarActivity;
import app.torrono.ui.WaverCompletionListener;
import app.torrono.ui.WaverController;
import app.torrono.ui.WaverExportListener;
import app.torrono.ui.WaverMenuClickListener;

import app.dialogs.ColorSelectListener;

import app.ui.alert.ActionBarDelegate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

/**
 * Shows the flag of one session (extra "session") waving on the waver page. The menu button offers
 * help, the live wallpaper, a video recording and the waver settings. mainView covers the page
 * until its first frame, and while a recorded video is being saved.
 */
public class FlagWaverActivity extends ToolbarActivity {

    public String sessionId;
    public WaverController wavingController;
    public WebView webView;
    public VideoView videoView;

    /** Hides mainView once a snackbar is shown. */
    public final ActionBarDelegate actionBarDelegate = new ActionBarDelegate(25, this);
    /**
     * This is the same object as actionBarDelegate, exposed under its ColorSelectListener type.
     */
    public final ColorSelectListener failureCallback = actionBarDelegate;

    /** Where the recorded video is saved (CREATE_DOCUMENT). */
    public final ActivityResultLauncher<Intent> firstLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
    /** WaverSettingsActivity. */
    public final ActivityResultLauncher<Intent> secondLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_waver);
        sessionId = getIntent().getStringExtra("session");
        webView = findViewById(R.id.waver_web_view);
        findViewById(R.id.waver_menu).setOnClickListener(v -> showMenu());

        // loadSettings runs before attachWebView, so the controller already holds the session's
        // settings when the page is attached.
        wavingController = new WaverController(sessionId);
        wavingController.loadSettings();
        wavingController.webHost = new WaverExportListener(this);
        wavingController.attachWebView(webView);
    }

    /**
     * The page keeps the camera in memory only; leaving the waver, or opening its menu, whose
     * wallpaper, video and settings read waver.dat, saves it there.
     */
    @Override
    public void onBackRequested() {
        wavingController.saveSettings();
        finish();
    }

    public void showMenu() {
        wavingController.saveSettings();
        View view = getLayoutInflater().inflate(R.layout.dialog_waver_menu, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The index i is the mode given to WaverMenuClickListener: 0 help, 1 wallpaper, 2 record,
        // 3 settings. Reordering the array changes what each row does.
        int[] items = {R.id.waver_menu_help, R.id.waver_menu_wallpaper, R.id.waver_menu_record,
            R.id.waver_menu_settings};
        for (int i = 0; i < items.length; i++) {
            view.findViewById(items[i]).setOnClickListener(new WaverMenuClickListener(this, dialog, i));
        }
        dialog.show();
    }

    public void setBackgroundTint(int color) {
        // Besides setting the colour, this makes mainView visible again so it covers the page.
        View mainView = findViewById(R.id.mainView);
        mainView.setBackgroundColor(color);
        mainView.setVisibility(View.VISIBLE);
    }

    /** Plays the saved video in a loop and offers to share it. */
    public void showVideo(Uri uri) {
        // INVISIBLE hides mainView but keeps its space in the layout.
        findViewById(R.id.mainView).setVisibility(View.INVISIBLE);
        videoView = new VideoView(this);
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(new WaverCompletionListener(this));
        // Back presses and outside touches cannot dismiss the dialog; only share or close end it.
        new AlertDialog.Builder(this)
            .setView(videoView)
            .setCancelable(false)
            .setPositiveButton(R.string.share, new DialogConfirmClickListener(this, uri, 1))
            .setNegativeButton(R.string.close, new DialogActionClickListener(0, this))
            .show();
        // Playback starts after the dialog is shown, once the VideoView is in the dialog's window.
        videoView.start();
    }
}
