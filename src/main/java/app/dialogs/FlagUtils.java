/*
 * Stateless helpers for the gallery screens. They parse input (hex colors, base64 data URIs, a
 * JSON size, numeric text fields), fire view and share intents, and build the terms dialog, whose
 * agree and decline buttons route through TermsClickListener. They also blend two bitmaps by
 * per-channel multiplication while reporting row progress to a ColorSelectListener. RANDOM is the
 * only shared state; every other method works from its arguments and the app's resources.
 */
package app.dialogs;

import app.torrono.ui.FlagActionClickListener;
import app.torrono.ui.GalleryMenuDialogCallback;
import app.torrono.ui.LocalizedActivity;

import app.permissions.OverlayPermissionListener;
import app.storage.StorageUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrolix.torrono.App;
import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlagUtils {

    /**
     * Seeded from the clock when the class loads and shared by every caller.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    public static boolean checkOverlayPermission(final Context context, final boolean b) {
        // From API 23 (where the permission can be asked for) to below API 29 a missing overlay
        // permission returns false, showing the request dialog only when b is set. Otherwise it
        // returns true.
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && !Settings.canDrawOverlays(context)) {
            if (b) {
                UiHelper.showDialog(context, null, context.getString(R.string.overlay_permission_message), context.getString(R.string.open_settings),
                        context.getString(R.string.cancel), new OverlayPermissionListener(context, 3));
            }
            return false;
        }
        return true;
    }

    // "#rrggbb" -> {r, g, b}
    public static int[] parseHexColor(final String hexInputString) {
        // For example, "#ff8000" gives {255, 128, 0}. The first character is skipped without a
        // check, a string shorter than seven characters throws StringIndexOutOfBoundsException,
        // and non-hex digits throw NumberFormatException.
        return new int[]{Integer.parseInt(hexInputString.substring(1, 3), 16), Integer.parseInt(hexInputString.substring(3, 5), 16), Integer.parseInt(hexInputString.substring(5, 7), 16)};
    }

    public static Bitmap base64ToBitmap(final String encoded) {
        // Only the text after the first comma is decoded, so a data URI such as
        // "data:image/png;base64,<payload>" works. Null input, input without a comma, invalid
        // base64 and bytes that BitmapFactory cannot decode all give null.
        if (null != encoded && encoded.indexOf(",") >= 0) {
            try {
                final byte[] a = Base64.decode(encoded.substring(encoded.indexOf(",") + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(a, 0, a.length);
            } catch (final Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    // parses the field, clamps it to [minValue, maxValue] unless both are equal, and writes it back with two decimals
    public static String clampFloatInput(final TextInputEditText et, final float minValue, final float maxValue, final float defaultValue) {
        try {

            final String text = et.getText().toString();
            float value = defaultValue;

            if (null != text && text.length() > 0) {
                // Commas become dots, so "1,5" parses as 1.5; with min 0 and max 1 it is clamped,
                // and the field then reads "1.00".
                value = Float.parseFloat(text.replaceAll(",", "."));
            }
            // Equal bounds, such as 0 and 0, turn clamping off; empty text keeps the default,
            // which is clamped like typed values.
            if (minValue != maxValue) {
                if (value < minValue) {
                    value = minValue;
                } else if (value > maxValue) {
                    value = maxValue;
                }
            }
            et.setText(String.format(Locale.US, "%.2f", value));
        } catch (final NumberFormatException | NullPointerException e) {
            // Unparsable text such as "abc" resets the field to the default, which is not clamped
            // on this path.
            et.setText(String.format(Locale.US, "%.2f", defaultValue));
        }
        return et.getText().toString();
    }

    /**
     * Needs an "objects" array and reads width and height from its first element; malformed JSON,
     * a missing key or an empty array throws JSONException.
     */
    public static SizeF parseSize(final String jsonSVG) throws JSONException {
        final JSONObject svg = new JSONObject(jsonSVG);
        final JSONObject jsonObject = svg.getJSONArray("objects").getJSONObject(0);
        return new SizeF((float) jsonObject.getDouble("width"), (float) jsonObject.getDouble("height"));
    }

    public static void setThemeMode(final String mode) {
        // Only exactly "light" selects the light theme. Null or any other value selects the dark one.
        if ("light".equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public static void bindSocialLinks(final Context context, final View drawerView) {
        final int ids[] = new int[]{R.id.tv_facebook, R.id.tv_reddit, R.id.tv_notepad};
        final String links[] = new String[]{"https://social.example/groups/community",
                "https://forum.example/r/community",
                "https://blog.example/demo/"};
        // Each view id is paired with the link at the same index, so the count of 3 has to match
        // both arrays.
        for (int i = 0; i < 3; i++) {
            final ImageView v = drawerView.findViewById(ids[i]);
            // A missing view makes findViewById return null, and this call then throws.
            v.setOnClickListener(new FlagActionClickListener(context, links, i));
        }
    }

    public static void openAppStorePage(final FlagGalleryDrawerActivity activity) {
        final String appPackageName = activity.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        // Limits the intent to the store app; if that app is absent, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    public static void openUrl(final Context context, final String url) {
        // Any failure, such as no app able to open the URL, is swallowed, so to the caller nothing
        // happens.
        try {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);
        } catch (final Exception e) {
        }
    }

    public static void shareImage(final LocalizedActivity activity, final Uri bmpUri) {

        final StringBuilder sb = new StringBuilder(activity.getString(R.string.share_text)).append("https://play.google.com/store/apps/details?id=").append(activity.getPackageName());

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the content resolver, and the read grant below lets the chosen
        // app open bmpUri; the text is share_text followed directly by the store URL.
        shareIntent.setType(activity.getContentResolver().getType(bmpUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)));
    }

    public static void showTermsDialog(final Context context, final boolean disagree_, final GalleryMenuDialogCallback callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        builder.setTitle(R.string.terms_title);
        // Not cancelable, so back presses and outside taps leave the dialog open until a button is
        // pressed.
        builder.setCancelable(false);

        final TextView text = new TextView(context);
        try {
            // The "terms.txt" asset is read as HTML; an IOException leaves the text empty, but the
            // dialog still shows.
            text.setText(Html.fromHtml(StorageUtils.readAssetText("terms.txt")));
        } catch (final IOException e) {
        }

        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setPadding(20, 20, 20, 20);
        text.setVerticalScrollBarEnabled(true);

        final ScrollView scrollView = new ScrollView(context);
        scrollView.addView(text, new FrameLayout.LayoutParams(-2, -2));

        // With disagree_ set, agree maps to option 0 (the callback gets 1 and "") and decline maps
        // to option 1 (the "terms" file is deleted and the callback gets 0 and ""). Otherwise a
        // lone OK button just closes the dialog.
        if (disagree_) {
            builder.setPositiveButton(R.string.terms_agree, new TermsClickListener(callback, 0));
            builder.setNegativeButton(R.string.terms_decline, new TermsClickListener(callback, 1));
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }

        builder.setView(scrollView);

        final Dialog dialog = builder.create();

        // Runs after create, so the dialog already exists, and before show.
        UiHelper.applyBottomDialogLayout(dialog);
        dialog.show();
    }

    // multiplies the (optionally displaced) source pixels with the replacement image
    public static Bitmap blend(final Bitmap src, final Bitmap replacement, final int intensity, final ColorSelectListener listener, final int dlgId) {

        final int w = src.getWidth();
        final int h = src.getHeight();
        final Bitmap resultImg;

        // A replacement of another size is stretched to the source size first, so both pixel
        // arrays share the index layout i * w + j.
        if (replacement.getWidth() != w || replacement.getHeight() != h) {
            resultImg = scaleBitmap(replacement, w, h);
        } else {
            resultImg = replacement;
        }

        // Always ARGB_8888 and fully opaque, since alpha is forced to 0xff below.
        final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final int[] src0 = new int[w * h];
        src.getPixels(src0, 0, w, 0, 0, w, h);

        final int[] y1 = new int[w * h];
        resultImg.getPixels(y1, 0, w, 0, 0, w, h);
        final int[] resultPixels = new int[w * h];

        for (int i = 0; i < h; i++) {
            if (listener != null) {
                // Reports the percentage of rows started, as a string: row 200 of 400 sends "50".
                // Since it fires at the start of each row, it never reaches "100".
                listener.onColorSelected(dlgId, String.valueOf(i * 100 / h));
            }
            for (int j = 0; j < w; j++) {
                int ind = i * w + j;
                int idx0 = y1[ind];

                int r_ = (idx0 >> 16) & 0xff;
                int g_ = (idx0 >> 8) & 0xff;
                int b_ = (idx0) & 0xff;
                int lum = (r_ + g_ + b_) / 3;

                // with intensity, the source row is shifted by the replacement's brightness
                int srcPixel;
                if (intensity > 0) {
                    lum = lum - 128;
                    // Brightness is centred on 128, so dark areas read from rows above and bright
                    // ones from rows below. For example, lum 200 with intensity 50 gives offset
                    // (int)(0.5 * 72) = 36, so row 10 reads row 46.
                    int offset = (int) (intensity / 100f * lum);
                    int k = i + offset;
                    // Rows past either edge are clamped to the first or last row.
                    if (k < 0) k = 0;
                    if (k >= h) k = h - 1;
                    int ind2 = k * w + j;
                    srcPixel = src0[ind2];
                } else {
                    srcPixel = src0[ind];
                }

                int r = (srcPixel >> 16) & 0xff;
                int g = (srcPixel >> 8) & 0xff;
                int b = srcPixel & 0xff;
                // Multiply blend: source 200 times replacement 128 gives 200 * 128 / 255 = 100, so
                // no output channel is brighter than either input.
                r_ = (r * r_) / 255;
                g_ = (g * g_) / 255;
                b_ = (b * b_) / 255;
                resultPixels[ind] = 0xff000000 | (r_ << 16) | (g_ << 8) | b_;

            }
        }
        result.setPixels(resultPixels, 0, w, 0, 0, w, h);
        System.gc();
        return result;
    }

    public static Bitmap scaleBitmap(final Bitmap srcImg, final int targetWidth, final int targetHeight) {
        final int srcWidth = srcImg.getWidth();
        final int srcHeight = srcImg.getHeight();

        final Matrix matrix = new Matrix();
        // The factors are independent: 100x50 to 200x200 gives sX 2 and sY 4, so the aspect ratio
        // is not kept. Filtering is off, so pixels are sampled without smoothing.
        final float sX = ((float) targetWidth) / srcWidth;
        final float sY = ((float) targetHeight) / srcHeight;
        matrix.postScale(sX, sY);
        return Bitmap.createBitmap(srcImg, 0, 0, srcWidth, srcHeight, matrix, false);
    }

    public static String getStringByName(final Context context, final String name) {
        final String nameStr = "string";
        // The name is looked up in App.getInstance()'s resources. An unknown name gives id 0, and
        // getString(0) throws Resources.NotFoundException.
        return context.getString(App.getInstance().getResources().getIdentifier(name, nameStr,
                App.getInstance().getPackageName()));
    }
}
