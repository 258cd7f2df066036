/*
 * Drives two one-shot UI steps on the editor activity. The leave dialog it shows cannot be
 * dismissed without a choice. The tips path sends the guideline state to the canvas script and
 * refreshes the options menu. On first run it then writes a marker file and chains nine balloon
 * tips across the canvas, the panels and the toolbar items, so that clicking one dismisses it and
 * shows the next. Everything from the marker check onward sits in one try block, so an error there
 * ends the tips quietly.
 */
package app.torrono.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import app.dialogs.JsBridge;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.ui.alert.DialogActionListener;

import com.pelrolix.torrono.FlagEditorActivity;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonCenterAlign;
import com.pelrolix.torrono.R;

/**
 * Runs one of two UI steps on the editor activity, picked by mode. Mode 0 asks whether to save the
 * changes before leaving.
 * Any other value pushes the guidelines to the canvas and may show the first-run tips.
 */
public final class EditorTipsRunnable implements Runnable {
    /**
     * 0 selects the leave dialog; every other value runs the guidelines and tips path.
     */
    public final int mode;
    public final FlagEditorActivity activity;

    public EditorTipsRunnable(FlagEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                showStartDialog();
                return;
            default:
                showGuidelinesAndTips();
                return;
        }
    }

    private void showStartDialog() {
        // Showing a dialog on a finishing or destroyed activity fails because its window is going
        // away, so the dialog is skipped then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Button actions go through the DialogActionListener built with this runnable and a
            // fixed code.
            final Dialog dialog = UiHelper.showDialog(activity, activity.getString(R.string.leave_editor_title),
                    activity.getString(R.string.leave_editor_message), activity.getString(R.string.leave_editor_save),
                    activity.getString(R.string.leave_editor_discard), new DialogActionListener(25, this));
            // Together these calls block the back key and outside touches, so the dialog closes
            // only through one of its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showGuidelinesAndTips() {
        final JsBridge bridge = activity.bridge;
        // The canvas script receives the current guideline flag every time this path runs, whether
        // or not the tips are shown.
        bridge.startCall("setGuidelines");
        bridge.appendBoolean(activity.guidelinesVisible);
        bridge.evaluate(null);
        // Asks the activity to rebuild its options menu so that the menu reflects the current
        // state.
        activity.invalidateOptionsMenu();
        try {
            // The marker file is named after the activity's local class name, so the seen-check is
            // kept per activity class.
            final String className = activity.getLocalClassName();
            // The tips are shown only once; a marker file records that they were seen.
            if (!StorageUtils.fileInDir(className).exists()) {
                // The marker is written before any balloon is built, so if a later step throws,
                // the tips are not tried again on the next run.
                StorageUtils.writeText(className, "tips");
                // All balloons share one style: black text on cyan, an arrow centred at 0.5 along
                // its edge, a tie to the activity's lifecycle, and dismissal on click, which is
                // what moves the chain on.
                final Balloon.Builder firstBuilder = new Balloon.Builder(activity);
                firstBuilder.setText(activity.getString(R.string.tip_canvas));
                // This first tip is shown above its anchor, so its arrow points down; the later
                // tips use a top arrow.
                firstBuilder.setArrowOrientation(ArrowOrientation.BOTTOM);
                firstBuilder.setArrowPosition(0.5F);
                firstBuilder.setLifecycleOwner(activity);
                firstBuilder.setTextColor(Color.BLACK);
                firstBuilder.setBackgroundColor(Color.CYAN);
                firstBuilder.setDismissWhenClicked(true);
                final Balloon tipsFirst = firstBuilder.build();
                final Balloon.Builder secondBuilder = new Balloon.Builder(activity);
                secondBuilder.setText(activity.getString(R.string.tip_layers));
                secondBuilder.setArrowOrientation(ArrowOrientation.TOP);
                secondBuilder.setArrowPosition(0.5F);
                secondBuilder.setLifecycleOwner(activity);
                secondBuilder.setTextColor(Color.BLACK);
                secondBuilder.setBackgroundColor(Color.CYAN);
                secondBuilder.setDismissWhenClicked(true);
                final Balloon tipsSecond = secondBuilder.build();
                final Balloon.Builder thirdBuilder = new Balloon.Builder(activity);
                thirdBuilder.setText(activity.getString(R.string.tip_colors));
                thirdBuilder.setArrowOrientation(ArrowOrientation.TOP);
                thirdBuilder.setArrowPosition(0.5F);
                thirdBuilder.setLifecycleOwner(activity);
                thirdBuilder.setTextColor(Color.BLACK);
                thirdBuilder.setBackgroundColor(Color.CYAN);
                thirdBuilder.setDismissWhenClicked(true);
                final Balloon tipsThird = thirdBuilder.build();
                final Balloon.Builder fourthBuilder = new Balloon.Builder(activity);
                fourthBuilder.setText(activity.getString(R.string.tip_transform));
                fourthBuilder.setArrowOrientation(ArrowOrientation.TOP);
                fourthBuilder.setArrowPosition(0.5F);
                fourthBuilder.setLifecycleOwner(activity);
                fourthBuilder.setTextColor(Color.BLACK);
                fourthBuilder.setBackgroundColor(Color.CYAN);
                fourthBuilder.setDismissWhenClicked(true);
                final Balloon tipsFourth = fourthBuilder.build();
                final Balloon.Builder fifthBuilder = new Balloon.Builder(activity);
                fifthBuilder.setText(activity.getString(R.string.tip_undo));
                fifthBuilder.setArrowOrientation(ArrowOrientation.TOP);
                fifthBuilder.setArrowPosition(0.5F);
                fifthBuilder.setLifecycleOwner(activity);
                fifthBuilder.setTextColor(Color.BLACK);
                fifthBuilder.setBackgroundColor(Color.CYAN);
                fifthBuilder.setDismissWhenClicked(true);
                final Balloon tipsFifth = fifthBuilder.build();
                final Balloon.Builder sixthBuilder = new Balloon.Builder(activity);
                sixthBuilder.setText(activity.getString(R.string.tip_redo));
                sixthBuilder.setArrowOrientation(ArrowOrientation.TOP);
                sixthBuilder.setArrowPosition(0.5F);
                sixthBuilder.setLifecycleOwner(activity);
                sixthBuilder.setTextColor(Color.BLACK);
                sixthBuilder.setBackgroundColor(Color.CYAN);
                sixthBuilder.setDismissWhenClicked(true);
                final Balloon tipsSixth = sixthBuilder.build();
                final Balloon.Builder seventhBuilder = new Balloon.Builder(activity);
                seventhBuilder.setText(activity.getString(R.string.tip_guidelines));
                seventhBuilder.setArrowOrientation(ArrowOrientation.TOP);
                seventhBuilder.setArrowPosition(0.5F);
                seventhBuilder.setLifecycleOwner(activity);
                seventhBuilder.setTextColor(Color.BLACK);
                seventhBuilder.setBackgroundColor(Color.CYAN);
                seventhBuilder.setDismissWhenClicked(true);
                final Balloon tipsSeventh = seventhBuilder.build();
                final Balloon.Builder eighthBuilder = new Balloon.Builder(activity);
                eighthBuilder.setText(activity.getString(R.string.tip_export));
                eighthBuilder.setArrowOrientation(ArrowOrientation.TOP);
                eighthBuilder.setArrowPosition(0.5F);
                eighthBuilder.setLifecycleOwner(activity);
                eighthBuilder.setTextColor(Color.BLACK);
                eighthBuilder.setBackgroundColor(Color.CYAN);
                eighthBuilder.setDismissWhenClicked(true);
                final Balloon tipsEighth = eighthBuilder.build();
                final Balloon.Builder ninthBuilder = new Balloon.Builder(activity);
                ninthBuilder.setText(activity.getString(R.string.tip_save));
                ninthBuilder.setArrowOrientation(ArrowOrientation.TOP);
                ninthBuilder.setArrowPosition(0.5F);
                ninthBuilder.setLifecycleOwner(activity);
                ninthBuilder.setTextColor(Color.BLACK);
                ninthBuilder.setBackgroundColor(Color.CYAN);
                ninthBuilder.setDismissWhenClicked(true);
                final Balloon tipsNinth = ninthBuilder.build();
                final Balloon.Builder tenthBuilder = new Balloon.Builder(activity);
                tenthBuilder.setText(activity.getString(R.string.tip_menu));
                tenthBuilder.setArrowOrientation(ArrowOrientation.TOP);
                tenthBuilder.setArrowPosition(0.5F);
                tenthBuilder.setLifecycleOwner(activity);
                tenthBuilder.setTextColor(Color.BLACK);
                tenthBuilder.setBackgroundColor(Color.CYAN);
                tenthBuilder.setDismissWhenClicked(true);
                tenthBuilder.build();
                // Chain the tips so that each one leads to the next.
                tipsFirst.relayShowAlignBottom(tipsSecond, activity.findViewById(R.id.layer_bar));
                tipsSecond.relayShowAlignBottom(tipsThird, activity.findViewById(R.id.color_section));
                final View anchorFourth = activity.findViewById(R.id.transform_panel);
                // The fourth tip is centred on its anchor, unlike the others.
                tipsThird.relayShowAtCenter(tipsFourth, anchorFourth, 0, 0, BalloonCenterAlign.START);
                // The rest of the chain anchors to the undo, redo, guide line, SVG design and save
                // item views, so these views must be present in the layout when this runs.
                tipsFourth.relayShowAlignBottom(tipsFifth, activity.findViewById(R.id.item_undo));
                tipsFifth.relayShowAlignBottom(tipsSixth, activity.findViewById(R.id.item_redo));
                tipsSixth.relayShowAlignBottom(tipsSeventh, activity.findViewById(R.id.item_guide_line));
                tipsSeventh.relayShowAlignBottom(tipsEighth, activity.findViewById(R.id.item_design_svg));
                tipsEighth.relayShowAlignBottom(tipsNinth, activity.findViewById(R.id.item_save));
                // The first balloon is shown only after every relay is registered, placed above
                // the canvas frame with no offset.
                final View anchorFirst = activity.findViewById(R.id.canvas_frame);
                tipsFirst.showAlignTop(anchorFirst, 0, 0);
            }
        } catch (Exception e) {
            // The tips are optional; any failure is ignored.
        }
    }
}
