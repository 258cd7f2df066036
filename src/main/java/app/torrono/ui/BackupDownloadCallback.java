package app.torrono.ui;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.R;

import java.io.IOException;

import app.dialogs.ColorSelectListener;
import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Gallery callbacks. As HTTP callback it stores a successful response body in version.txt.
// action: 0=opens the app store page on confirm, other=hands the result to the UI thread
public final class BackupDownloadCallback implements ColorSelectListener, Callback {

    private final int action;
    private final FlagGalleryDrawerActivity activity;

    public BackupDownloadCallback(FlagGalleryDrawerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // Only 2xx responses are stored; other codes leave the existing file untouched.
        if (code >= 200 && code < 300) {
            String snippet = response.body().string();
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
                // Other actions repost index and text to the UI thread instead of handling them
                // here.
                activity.runOnUiThread(() -> showProgress(selectedIndex, text));
                break;
        }
    }

    // on the UI thread: -1 = the file is no backup (progress dialog closed, error shown),
    // otherwise the name of the flag folder being worked on
    private void showProgress(int selectedIndex, String text) {
        if (selectedIndex < 0) {
            activity.confirmDialog.dismiss();
            UiHelper.showSnackbarResId(activity, R.string.error_on_file, null);
        } else {
            activity.confirmDialog.setMessage(text);
        }
    }
}
