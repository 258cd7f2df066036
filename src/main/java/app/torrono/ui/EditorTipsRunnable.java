package app.torrono.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import app.balloon.BalloonBuilder;
import app.balloon.BalloonDismissListener;
import app.balloon.BalloonSequence;
import app.balloon.BalloonSequenceHelper;
import app.dialogs.JsBridge;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.ui.alert.DialogActionListener;

import com.pelrolix.torrono.FlagEditorActivity;
import com.skydoves.balloon.Balloon;

/**
 * Runs one of two UI steps on the editor activity, picked by mode. Mode 0 shows the start dialog.
 * Any other value pushes the guidelines to the canvas and may show the first-run tips.
 */
public final class EditorTipsRunnable implements Runnable {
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
        // A dialog on a finishing or destroyed activity has no valid window and fails with a
        // bad-token error, so the dialog is skipped then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            final Dialog dialog = UiHelper.showDialog(activity, activity.getString(2131821709),
                    activity.getString(2131821710), activity.getString(2131821707),
                    activity.getString(2131820802), new DialogActionListener(25, this));
            // Neither back nor an outside touch can close the dialog, so the user must answer with
            // one of its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showGuidelinesAndTips() {
        // The guidelines are sent before the tips check, so they apply on every run, even when the
        // tips were already seen or fail to build.
        final JsBridge bridge = activity.bridge;
        bridge.startCall("setGuidelines");
        bridge.appendValue(activity.guidelines);
        bridge.evaluate(null);
        activity.onGuidelinesChanged();
        try {
            // The local class name is also the marker file name, so each activity class keeps its
            // own seen-once flag.
            final String className = activity.getLocalClassName();
            // The tips are shown only once; a marker file records that they were seen.
            if (!StorageUtils.getFile(className).exists()) {
                // The marker is written before any tip is built. A failure later in this block
                // still counts the tips as shown, and they will not come back.
                StorageUtils.writeFile(className, "tips");
                // Every tip uses black text on cyan with the arrow centred at 0.5. Only the first
                // uses arrow orientation 1; the rest use 2. Keep the same call order when adding a
                // tip.
                final BalloonBuilder firstBuilder = new BalloonBuilder(activity);
                firstBuilder.setText(activity.getString(2131821776));
                firstBuilder.arrowOrientation = 1;
                firstBuilder.arrowPosition = 0.5F;
                firstBuilder.applyLayoutDefaults();
                firstBuilder.textColor = Color.BLACK;
                firstBuilder.backgroundColor = Color.CYAN;
                firstBuilder.applyDismissDefaults();
                final Balloon tipsFirst = firstBuilder.build();
                final BalloonBuilder secondBuilder = new BalloonBuilder(activity);
                secondBuilder.setText(activity.getString(2131821777));
                secondBuilder.arrowOrientation = 2;
                secondBuilder.arrowPosition = 0.5F;
                secondBuilder.applyLayoutDefaults();
                secondBuilder.textColor = Color.BLACK;
                secondBuilder.backgroundColor = Color.CYAN;
                secondBuilder.applyDismissDefaults();
                final Balloon tipsSecond = secondBuilder.build();
                final BalloonBuilder thirdBuilder = new BalloonBuilder(activity);
                thirdBuilder.setText(activity.getString(2131821773));
                thirdBuilder.arrowOrientation = 2;
                thirdBuilder.arrowPosition = 0.5F;
                thirdBuilder.applyLayoutDefaults();
                thirdBuilder.textColor = Color.BLACK;
                thirdBuilder.backgroundColor = Color.CYAN;
                thirdBuilder.applyDismissDefaults();
                final Balloon tipsThird = thirdBuilder.build();
                final BalloonBuilder fourthBuilder = new BalloonBuilder(activity);
                fourthBuilder.setText(activity.getString(2131821774));
                fourthBuilder.arrowOrientation = 2;
                fourthBuilder.arrowPosition = 0.5F;
                fourthBuilder.applyLayoutDefaults();
                fourthBuilder.textColor = Color.BLACK;
                fourthBuilder.backgroundColor = Color.CYAN;
                fourthBuilder.applyDismissDefaults();
                final Balloon tipsFourth = fourthBuilder.build();
                final BalloonBuilder fifthBuilder = new BalloonBuilder(activity);
                fifthBuilder.setText(activity.getString(2131821781));
                fifthBuilder.arrowOrientation = 2;
                fifthBuilder.arrowPosition = 0.5F;
                fifthBuilder.applyLayoutDefaults();
                fifthBuilder.textColor = Color.BLACK;
                fifthBuilder.backgroundColor = Color.CYAN;
                fifthBuilder.applyDismissDefaults();
                final Balloon tipsFifth = fifthBuilder.build();
                final BalloonBuilder sixthBuilder = new BalloonBuilder(activity);
                sixthBuilder.setText(activity.getString(2131821779));
                sixthBuilder.arrowOrientation = 2;
                sixthBuilder.arrowPosition = 0.5F;
                sixthBuilder.applyLayoutDefaults();
                sixthBuilder.textColor = Color.BLACK;
                sixthBuilder.backgroundColor = Color.CYAN;
                sixthBuilder.applyDismissDefaults();
                final Balloon tipsSixth = sixthBuilder.build();
                final BalloonBuilder seventhBuilder = new BalloonBuilder(activity);
                seventhBuilder.setText(activity.getString(2131821775));
                seventhBuilder.arrowOrientation = 2;
                seventhBuilder.arrowPosition = 0.5F;
                seventhBuilder.applyLayoutDefaults();
                seventhBuilder.textColor = Color.BLACK;
                seventhBuilder.backgroundColor = Color.CYAN;
                seventhBuilder.applyDismissDefaults();
                final Balloon tipsSeventh = seventhBuilder.build();
                final BalloonBuilder eighthBuilder = new BalloonBuilder(activity);
                eighthBuilder.setText(activity.getString(2131821772));
                eighthBuilder.arrowOrientation = 2;
                eighthBuilder.arrowPosition = 0.5F;
                eighthBuilder.applyLayoutDefaults();
                eighthBuilder.textColor = Color.BLACK;
                eighthBuilder.backgroundColor = Color.CYAN;
                eighthBuilder.applyDismissDefaults();
                final Balloon tipsEighth = eighthBuilder.build();
                final BalloonBuilder ninthBuilder = new BalloonBuilder(activity);
                ninthBuilder.setText(activity.getString(2131821780));
                ninthBuilder.arrowOrientation = 2;
                ninthBuilder.arrowPosition = 0.5F;
                ninthBuilder.applyLayoutDefaults();
                ninthBuilder.textColor = Color.BLACK;
                ninthBuilder.backgroundColor = Color.CYAN;
                ninthBuilder.applyDismissDefaults();
                final Balloon tipsNinth = ninthBuilder.build();
                final BalloonBuilder tenthBuilder = new BalloonBuilder(activity);
                tenthBuilder.setText(activity.getString(2131821778));
                tenthBuilder.arrowOrientation = 2;
                tenthBuilder.arrowPosition = 0.5F;
                tenthBuilder.applyLayoutDefaults();
                tenthBuilder.textColor = Color.BLACK;
                tenthBuilder.backgroundColor = Color.CYAN;
                tenthBuilder.applyDismissDefaults();
                tenthBuilder.build();
                // Chain the tips so that each one leads to the next.
                tipsFirst.p(tipsSecond, activity.findViewById(2131296582));
                tipsSecond.p(tipsThird, activity.findViewById(2131296328));
                final View anchorFourth = activity.findViewById(2131297037);
                // The third-to-fourth link uses a sequence object and a dismiss listener set
                // directly, unlike the other pairs. The anchor and the three numbers are passed
                // unchanged.
                final BalloonSequence newSequence = new BalloonSequence(tipsThird, tipsFourth, anchorFourth, 0, 0, 1);
                final BalloonSequenceHelper sequenceHelper = new BalloonSequenceHelper(newSequence);
                final BalloonDismissListener listener = new BalloonDismissListener(tipsThird, sequenceHelper);
                tipsThird.q.setOnDismissListener(listener);
                tipsFourth.p(tipsFifth, activity.findViewById(2131296780));
                tipsFifth.p(tipsSixth, activity.findViewById(2131296772));
                tipsSixth.p(tipsSeventh, activity.findViewById(2131296763));
                tipsSeventh.p(tipsEighth, activity.findViewById(2131296756));
                tipsEighth.p(tipsNinth, activity.findViewById(2131296775));
                final View anchorFirst = activity.findViewById(2131296451);
                // This runs last, after every link in the chain is set up.
                tipsFirst.q(anchorFirst, 0, 0);
            }
        } catch (Exception e) {
            // The tips are optional; any failure is ignored.
        }
    }
}
