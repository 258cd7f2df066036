/*
 * Loads the shape page with the starting side count and stroke width as the query parameters c and
 * e. It then wires four step buttons and a done button. The counts live in this activity's fields,
 * which the ZoomStrokeClickListener modes change. Done asks the page for its points through a
 * JsBridge bound to the same WebView.
 */
package com.pelrolix.torrono;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.dialogs.JsBridge;
import app.torrono.ui.ResultCallback;
import app.torrono.ui.ToolbarActivity;
import app.torrono.ui.ZoomStrokeClickListener;

import com.google.android.material.button.MaterialButton;

/**
 * Draws the free ("diy") shape on web/freeshape.html: the corners of a polygon are dragged on the
 * page, the side count and the stroke width are set with the plus and minus buttons. Done returns
 * RESULT_OK with "points" (the page's JSON array of corners, fractions 0..1) and "edge" (the stroke
 * width).
 */
public class FreeShapeActivity extends ToolbarActivity {
    /** 3..32; ZoomStrokeClickListener keeps it there. */
    public int sidesCount = 5;
    /** 0..32. */
    public int strokeWidth = 2;
    public WebView shapeWebView;
    public JsBridge polygonBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_shape);

        shapeWebView = findViewById(R.id.free_shape_web);
        // The page is scripted and polygonBridge calls into it, so JavaScript is turned on before
        // loadUrl.
        shapeWebView.getSettings().setJavaScriptEnabled(true);
        polygonBridge = new JsBridge();
        // The bridge is bound to the WebView before any call is made through it.
        polygonBridge.webView = shapeWebView;
        // With the default values, the URL ends in ?c=5&e=2.
        shapeWebView.loadUrl("file:///android_asset/web/freeshape.html" + "?c=" + sidesCount + "&e=" + strokeWidth);

        // The listener modes are 0 for sides up, 1 for sides down, 2 for stroke up and 3 for
        // stroke down.
        MaterialButton sidesUp = findViewById(R.id.button_sides_up);
        MaterialButton sidesDown = findViewById(R.id.button_sides_down);
        MaterialButton strokeUp = findViewById(R.id.button_stroke_up);
        MaterialButton strokeDown = findViewById(R.id.button_stroke_down);
        // ZoomStrokeClickListener disables its first button when its step reaches the bound and
        // enables the second one, so each button is passed first for its own listener.
        sidesUp.setOnClickListener(new ZoomStrokeClickListener(this, sidesUp, sidesDown, 0));
        sidesDown.setOnClickListener(new ZoomStrokeClickListener(this, sidesDown, sidesUp, 1));
        strokeUp.setOnClickListener(new ZoomStrokeClickListener(this, strokeUp, strokeDown, 2));
        strokeDown.setOnClickListener(new ZoomStrokeClickListener(this, strokeDown, strokeUp, 3));

        findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page's answer goes back to the editor through ResultCallback.
                polygonBridge.startCall("getPoints");
                // startCall names getPoints first, and only then does evaluate supply
                // ResultCallback kind 14.
                polygonBridge.evaluate(new ResultCallback(14, FreeShapeActivity.this));
            }
        });
    }
}
