/*
 * Answers the gallery's dialogs according to action. For the backup actions only index 1 goes on,
 * launching the activity's first launcher to create a backup file or its second to open one.
 */
package app.torrono.ui;

import android.content.Intent;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;

import app.dialogs.AdManager;
import app.dialogs.ColorSelectListener;
import app.dialogs.FlagUtils;

// ColorSelectListener implementations of FlagGalleryDrawerActivity.
// action: 0=export backup, 1=set ad unit ids and reload ads, 2=finish or gather consent, 3=import backup.
public final class GalleryMenuDialogCallback implements ColorSelectListener {

    private final int action;
    private final FlagGalleryDrawerActivity activity;

    public GalleryMenuDialogCallback(FlagGalleryDrawerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int selectedIndex, String text) {
        switch (action) {
            case 0:
                if (selectedIndex == 1) {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.setType("application/octet-stream");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // nextInt(899) yields 0 to 898, so the suggested name runs from
                    // FlagBackup_100.afm to FlagBackup_998.afm.
                    int next = FlagUtils.RANDOM.nextInt(899) + 100;
                    intent.putExtra(Intent.EXTRA_TITLE, "FlagBackup_" + next + ".afm");
                    activity.firstLauncher.launch(intent);
                    break;
                }
                break;

            case 1:
                // Runs whatever selectedIndex is: it sets both ad unit ids, then reloads the
                // interstitial.
                AdManager adManager = activity.lifecycleHelper;
                adManager.bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
                adManager.interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
                adManager.loadInterstitial2();
                break;

            case 2:
                // Index 0 closes the activity; any other index starts consent gathering with mode
                // 0.
                if (selectedIndex == 0) {
                    activity.finish();
                } else {
                    activity.initAdConsent(0);
                }
                break;

            default:
                if (selectedIndex == 1) {
                    // Unlike export, no file name is suggested here, because the user picks an
                    // existing document.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/octet-stream");
                    activity.secondLauncher.launch(intent);
                    break;
                }
                break;
        }
    }
}
