/*
 * Handles dialog clicks in two modes chosen by the mode argument. Mode 0 reads two number pickers
 * in the font selection activity, looks up the matching category and language labels in English
 * resources, turns them into filter keys and replaces the font list adapter. Any other mode treats
 * the two extra arguments as a URL and a file name. It queues a download of that URL into the
 * public Pictures folder through the system DownloadManager and shows a message if the request is
 * rejected.
 */
package app.torrono.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.widget.NumberPicker;

import com.pelrolix.torrono.FontSelectActivity;
import com.google.android.gms.internal.ads.Ec;

import java.util.Locale;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final Object host;

    public final Object firstArg;

    public final Object secondArg;

    public DialogClickListener(Object owner, Object first, Object second, int mode) {
        this.mode = mode;
        this.host = owner;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Object second = this.secondArg;
        Object first = this.firstArg;
        Object owner = this.host;
        switch (mode) {
            case 0:
                FontSelectActivity activity = (FontSelectActivity) owner;
                activity.categoryIndex = ((NumberPicker) first).getValue();
                activity.languageIndex = ((NumberPicker) second).getValue();
                // Labels are read through an English-configured context so that the derived filter
                // keys stay the same whatever the device language, while the resource ids still
                // come from the activity's own resources.
                Locale locale = new Locale("en");
                Configuration cfg = activity.getResources().getConfiguration();
                Configuration newCfg = new Configuration(cfg);
                newCfg.setLocale(locale);
                Resources res = activity.createConfigurationContext(newCfg).getResources();
                // Picker values pick resources named ft_cat<N> and ft_lang<N>; a value with no
                // matching string gives id 0, and getString then throws.
                String cat = res.getString(
                        activity.getResources().getIdentifier("ft_cat" + activity.categoryIndex, "string", activity.getPackageName()));
                String lang = res.getString(activity
                        .getResources()
                        .getIdentifier("ft_lang" + activity.languageIndex, "string", activity.getPackageName()));
                // A label starting with "All " means no filter and gives an empty key; any other
                // label is lower-cased with spaces turned to hyphens, so "Sans Serif" becomes
                // "sans-serif".
                String filterCat =
                        cat.startsWith("All ") ? "" : cat.toLowerCase().replace(" ", "-");
                // Only the listed suffixes are rewritten: "Chinese (Simplified)" becomes
                // "chinese-simplified" and "Latin Extended" becomes "latin-ext", while other
                // spaces stay as they are.
                String filterLang = lang.startsWith("All ")
                        ? ""
                        : lang.toLowerCase()
                              .replace(" extended", "-ext")
                              .replace(" (hong kong)", "-hongkong")
                              .replace(" (simplified)", "-simplified")
                              .replace(" (traditional)", "-traditional");
                activity.fontList.setAdapter(new FontListAdapter(activity, filterCat, filterLang));
                return;
            default:
                Ec fragment = (Ec) owner;
                DownloadManager dm = (DownloadManager) fragment.r.getSystemService(Context.DOWNLOAD_SERVICE);
                try {
                    String url = (String) first;
                    String fileName = (String) second;
                    DownloadManager.Request request =
                            new DownloadManager.Request(Uri.parse(url));
                    // This call throws IllegalStateException when the public directory can't be
                    // found or created, and the catch below turns that into a user message.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_PICTURES, fileName);
                    G1.M_2 adManager = C1.j_2.A.c;
                    request.allowScanningByMediaScanner();
                    // Value 1 is VISIBLE_NOTIFY_COMPLETED, so the notification stays visible after
                    // the download finishes.
                    request.setNotificationVisibility(1);
                    dm.enqueue(request);
                } catch (IllegalStateException e) {
                    fragment.r("Could not store picture.");
                }
        }
    }
}
