package app.common;

import android.view.View;

import app.torrono.ui.AspectRatioDialogFragment;

/**
 * Click handlers whose meaning depends on code; holder and arg are cast per code.
 * 8 — preset ratio button of AspectRatioDialogFragment (holder): arg is "height:width", e.g. "1:2";
 *     the size becomes that ratio with the longer side 100 and the preview follows.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final Object holder;
    public final int code;
    public final Object arg;

    public ClickDispatcher(Object holder, int code, Object arg) {
        this.holder = holder;
        this.code = code;
        this.arg = arg;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 8: {
                AspectRatioDialogFragment fragment = (AspectRatioDialogFragment) holder;
                String[] ratio = ((String) arg).split(":");
                float height = Float.parseFloat(ratio[0]);
                float width = Float.parseFloat(ratio[1]);
                float scale = 100.0f / Math.max(width, height);
                fragment.width = width * scale;
                fragment.height = height * scale;
                fragment.updatePreview(fragment.width, fragment.height);
                break;
            }
        }
    }
}
