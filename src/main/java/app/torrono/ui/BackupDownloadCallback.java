package app.torrono.ui;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;

import java.io.IOException;

import app.dialogs.ColorSelectListener;
import app.dialogs.FlagUtils;
import app.storage.StorageUtils;

// Gallery callbacks. As HTTP callback it stores a successful response body in version.txt.
// action: 0=opens the app store page on confirm, other=hands the result to the UI thread
public final class BackupDownloadCallback implements ColorSelectListener, Q3.e_2 {

    private final int action;
    private final FlagGalleryDrawerActivity activity;

    public BackupDownloadCallback(FlagGalleryDrawerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void a(IOException e) {
    }

    @Override
    public void g(Q3.A_2 response) {
        int code = response.p;
        // Only 2xx responses are stored; other codes leave the existing file untouched.
        if (code >= 200 && code < 300) {
            String snippet = response.t.a();
            try {
                // The old file is deleted before writing, so a failed write leaves no version.txt.
                StorageUtils.fileInDir("version.txt").delete();
                StorageUtils.writeText("version.txt", snippet);
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onColorSelected(int selectedIndex, String text) {
        switch (action) {
            case 0:
                // Action 0 opens the store page only for index 1.
                if (selectedIndex == 1) {
                    FlagUtils.openAppStorePage(activity);
                    break;
                }
                break;
            default:
                FlagGalleryDrawerActivity activity = this.activity;
                // Other actions repost index and text to the UI thread instead of handling them
                // here.
                activity.runOnUiThread(new androidx.activity.h_2(this, selectedIndex, text, 8));
                break;
        }
    }
}
