/*
 * Builds a dialog that previews an image's proportions and offers preset ratios. onCreateDialog
 * loads the image either from a session's saved flag.png or by rendering an SVG template 2000
 * pixels wide. It then scales the width and height so the longer side is 100 and wires the
 * dismiss, mirror and ratio buttons. Last, it calls updatePreview to show the ratio text and fit
 * the preview. The public fields hold the state that the button listeners share with this
 * fragment, and updatePreview needs ratioText and previewView to be set first.
 */
package app.torrono.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.io.IOException;
import java.util.Locale;

import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.common.ClickDispatcher;

public class AspectRatioDialogFragment extends DialogFragment {

    /**
     * Session id from the arguments; when it is null, the template branch is used instead.
     */
    public String session;
    public MaterialTextView ratioText;
    public Bitmap bitmap;
    /**
     * width and height end up scaled so the longer side is 100; displayWidth and displayHeight
     * start equal to them.
     */
    public float width, height, displayWidth, displayHeight;
    public LinearLayout sizeLayout;
    public ImageView previewView;

    /**
     * Set only in the template branch; it stays null when a session is given.
     */
    public SvgTemplate templateDocument;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        session = arguments.getString("session");

        // A non-null session reads the saved image; otherwise the arguments must carry template,
        // width and height.
        if(session != null) {
            String insideFileUri = Uri.fromFile(StorageUtils.fileInDir(StorageUtils.getSavedDir(session) + "flag.png")).getPath();
            bitmap = BitmapFactory.decodeFile(insideFileUri);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }else{
            String template = arguments.getString("template");
            templateDocument = new SvgTemplate(template);
            width = arguments.getFloat("width");
            height = arguments.getFloat("height");
            // The render is 2000 pixels wide with its height kept in proportion, so width 300 and
            // height 200 give a 2000 by 1333 bitmap. Width must be nonzero because it is a divisor
            // here.
            bitmap = Bitmap.createBitmap(2000, (int)(height * (2000.0f / width)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            try {
                SVG document = templateDocument.loadDocument();
                document.setDocumentWidth(2000.0f);
                document.setDocumentHeight((2000.0f / width) * height);
                document.renderToCanvas(canvas);
            } catch (SVGParseException | IOException e) {
                // A template that fails to render leaves the bitmap blank.
            }
        }

        // Scales both sides so the longer one becomes 100: 300 by 200 gives multiplier 1/3 and
        // ends as 100 by 66.67. Equal sides take the else branch, with the same result.
        if(width > height){
            float multiplier = 100.0f / width;
            width *= multiplier;
            height *= multiplier;
        }else{
            float multiplier = 100.0f / height;
            width *= multiplier;
            height *= multiplier;
        }

        displayWidth = width;
        displayHeight = height;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.aspect_ratio_dialog, null);
        ((MaterialButton)view.findViewById(R.id.dismiss)).setOnClickListener(
                new DialogClickListener2(this, 0));
        ((MaterialButton)view.findViewById(R.id.mirrorHeightView)).setOnClickListener(
                new DialogClickListener2(this, 1));
        ((MaterialButton)view.findViewById(R.id.mirrorWidthView)).setOnClickListener(
                new DialogClickListener2(this, 2));

        LinearLayout layout = view.findViewById(R.id.ratio_layout);

        // Each preset becomes a button whose click goes through ClickDispatcher with code 8 and
        // the ratio string.
        String[] ratios = {"1:1", "1:2", "2:3", "3:4", "3:5", "4:7", "5:7", "5:8", "7:10", "8:11", "10:19"};
        for(int i = 0; i < ratios.length; i++) {
            MaterialButton button = new MaterialButton(getContext(), null);
            button.setText(ratios[i]);
            button.setOnClickListener(new ClickDispatcher(this, 8, ratios[i]));
            layout.addView(button);
        }

        ratioText = view.findViewById(R.id.ratio_text);
        sizeLayout = view.findViewById(R.id.paddingAssist);
        previewView = view.findViewById(R.id.previewImg);
        // Must follow the findViewById calls above, since updatePreview writes into ratioText and
        // previewView.
        updatePreview(width, height);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.DialogTheme);
        builder.setTitle(R.string.common_settings_heading);
        builder.setPositiveButton(R.string.common_apply, new ActionClickListener(2, this));
        // A null listener lets the cancel button simply dismiss the dialog.
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        UiHelper.applyBottomDialogLayout(dialog);
        return dialog;
    }

    /**
     * Both values are truncated to whole numbers, so width 100 and height 66.67 display as 66:100.
     */
    public final void updatePreview(float width, float height){
        // The ratio is shown as height:width.
        ratioText.setText(String.format(Locale.US, "%d:%d", (int)height, (int)width));
        // Posting puts the fit on the view's message queue, so it runs on the UI thread once the
        // view is attached, not during dialog creation.
        previewView.post(new AspectFitRunnable(this, width, height));
    }
}
