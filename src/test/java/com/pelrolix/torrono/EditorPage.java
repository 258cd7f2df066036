/*
 * Gives editor tests a flag editor whose page never really runs. open seeds session 7's scene,
 * starts the activity and reports the page as loaded by hand. The other helpers read the last
 * script sent to the WebView and answer its callback as the page would.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.storage.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Opens the flag editor on a saved flag and answers for its page: evaluateJavascript results and
 * calls of the "App" interface (JsBridge), as the page gives them.
 */
public abstract class EditorPage {
    /** A 1x1 PNG as a data URL. */
    static final String PNG_URL = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk"
            + "+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /** The same as canvasToPNG returns it through evaluateJavascript: a JSON string literal. */
    static final String PNG = "\"" + PNG_URL + "\"";
    /**
     * A 300x200 rect and a text object whose text holds an apostrophe and escaped double quotes,
     * so the scene carries both kinds of quote.
     */
    static final String SCENE = "{\"objects\":[{\"type\":\"rect\",\"width\":300,\"height\":200,\"left\":0,\"top\":0},"
            + "{\"type\":\"text\",\"text\":\"it's \\\"ok\\\"\",\"left\":30,\"top\":20}]}";

    /**
     * Set by open; web, js, args, answer and menu all read it, so open must run first.
     */
    FlagEditorActivity editor;

    /** Opens saved flag 7 at 600x400 and lets the page load it. */
    FlagEditorActivity open() throws Exception {
        StorageUtils.writeText("saved/7/geometry.json", SCENE);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("session", "7").putExtra("width", 600f).putExtra("height", 400f);
        editor = Robolectric.buildActivity(FlagEditorActivity.class, intent).setup().get();
        idle();
        // The shadow WebView never runs the page, so onPageFinished is called directly with the
        // last URL it was asked to load, and the progress view is then turned off.
        web().getWebViewClient().onPageFinished(editor.webView, web().getLastLoadedUrl());
        editor.bridge.toggleProgress(false);
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowWebView web() {
        return shadowOf(editor.webView);
    }

    String js() {
        return web().getLastEvaluatedJavascript();
    }

    /** The arguments of the last call, which must be of function fn. */
    JSONArray args(String fn) throws Exception {
        String script = js();
        assertTrue(script, script.startsWith(fn + "("));
        // Cuts off the name, its opening parenthesis and the last character, then parses the rest
        // as a JSON array: addSvgObject("a","b") gives ["a","b"].
        return new JSONArray("[" + script.substring(fn.length() + 1, script.length() - 1) + "]");
    }

    void answer(String value) {
        // Only the most recent callback can be answered; the idle lets work posted by the answer
        // run.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        idle();
    }

    void menu(int id) {
        editor.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static File file(String path) {
        return StorageUtils.fileInDir(path);
    }
}
