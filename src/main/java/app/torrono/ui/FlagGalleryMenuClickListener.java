/*
 * Each instance is tied to one drawer entry by action, and every action value above 3 falls to the
 * share branch.
 */
package app.torrono.ui;

import android.content.Intent;
import android.view.View;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;

import app.dialogs.FlagUtils;
import com.pelrolix.torrono.R;

// Implements OnClickListener for the drawer menu items; every item closes the drawer afterwards.
// order: 0-showAbout, 1-community group, 2-community forum, 3-rateApp, 4-share the store link
public final class FlagGalleryMenuClickListener implements View.OnClickListener {

    private final int action;
    private final FlagGalleryDrawerActivity activity;

    public FlagGalleryMenuClickListener(FlagGalleryDrawerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FlagGalleryDrawerActivity galleryActivity = activity;
        switch (action) {
            case 0:
                galleryActivity.showAbout();
                galleryActivity.drawer.close();
                break;
            case 1:
                // Both community entries hand their link to FlagUtils.openUrl with the gallery
                // activity as context.
                FlagUtils.openUrl(galleryActivity, "https://social.example/groups/designers");
                galleryActivity.drawer.close();
                break;
            case 2:
                FlagUtils.openUrl(galleryActivity, "https://forum.example/r/designers");
                galleryActivity.drawer.close();
                break;
            case 3:
                galleryActivity.rateApp();
                galleryActivity.drawer.close();
                break;
            default:
                // The share text is the share_text string followed directly by the store listing
                // address built from this app's package name, with no separator added. A package
                // named a.b would make the text end in id=a.b.
                StringBuilder builder = new StringBuilder(galleryActivity.getString(R.string.share_text))
                        .append("https://play.google.com/store/apps/details?id=")
                        .append(galleryActivity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                // createChooser always shows the picker, titled with the share string, instead of
                // reusing a default app.
                galleryActivity.startActivity(Intent.createChooser(intent, galleryActivity.getString(R.string.share)));
                galleryActivity.drawer.close();
                break;
        }
    }
}
