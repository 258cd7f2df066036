/*
 * Static helpers keep saved designs as files under the app-specific external files directory. Each
 * session gets its own folder path from getSavedDir, and text, property, PNG and copied files are
 * read and written relative to that root through fileInDir, readText and writeText. Flag images
 * are decoded from Base64, can be textured and wave-distorted, and are written as PNG. Backups
 * encrypt the saved folder, write a seven-byte marker and zip the result; restore checks the
 * marker, unzips into a temporary folder and decrypts back. Other members dispatch key events on
 * older platform levels through reflection and look up a loader thread's class loader, and several
 * static fields cache one-time lookups for every caller.
 */
package app.storage;

import app.compat.ViewKeyState;
import app.compat.ViewKeyHelper;

import app.dialogs.ColorSelectListener;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.KeyEventDispatcher;

import com.pelrolix.torrono.App;
import com.pelrolix.torrono.svg.SvgModule;
import com.google.android.gms.internal.ads.eK;
import com.google.android.gms.internal.ads.qB;

import app.ui.alert.ArchiveSession;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.layout.ViewGroupHelper;

import app.model.ModelKey;
import app.model.ModelValueA;
import app.model.ModelValueB;

import app.util.NullChecks;
import app.dialogs.FlagUtils;
import com.pelrolix.torrono.R;

/**
 * Abstract only because of the hooks declared at the end; every file and image helper is static
 * and needs no instance.
 */
public abstract class StorageUtils {

    /**
     * Cached result of getDynamiteClassLoader; while it stays null, the next call repeats the
     * lookup.
     */
    public static ClassLoader dynamiteClassLoader;
    /**
     * Thread whose context class loader is read; it is found or started once and then reused on
     * later calls.
     */
    public static Thread loaderThread;
    /**
     * Throws IOException when the session has no geometry.json, unlike readName, which turns that
     * case into null.
     */
    public static String readGeometry(String session) throws IOException {
        StringBuilder sb = new StringBuilder(getSavedDir(session));
        sb.append("geometry.json");
        return readText(sb.toString());
    }

    /**
     * Returns null instead of throwing when name.txt is missing or unreadable, so callers must
     * check for null.
     */
    public static String readName(String session) {
        StringBuilder file = new StringBuilder(getSavedDir(session));
        file.append("name.txt");
        try {
            return readText(file.toString());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Root for every relative path used by the file helpers below; writeRewardCount and
     * readRewardCount are the exception and use the internal files directory.
     */
    public static File getExternalDir() {
        return App.getInstance().getExternalFilesDir(null);
    }

    /**
     * prepareFile runs first so missing parent folders are created and any old file is removed
     * before the writer starts from empty.
     */
    public static void writeText(String file, String text) throws IOException {
        File target = new File(getExternalDir(), file);
        prepareFile(target);
        Writer outputWriter = new FileWriter(target);
        outputWriter.write(text);
        outputWriter.flush();
        outputWriter.close();
    }

    /**
     * The old PNG is deleted before decoding, so a failed decode still leaves a file. In that case
     * the file is a 1024x512 white image with "Preview Error" centred, and the method returns
     * false; the caller sees false but a readable image exists.
     */
    public static boolean renderFlagPng(String session, String base64Png, boolean isWaver) throws IOException {
        Bitmap bitmap;
        boolean success = true;
        StringBuilder path = new StringBuilder(getSavedDir(session));
        path.append(isWaver ? "flag_waver.png" : "flag.png");
        fileInDir(path.toString()).delete();
        bitmap = FlagUtils.base64ToBitmap(base64Png);
        if (bitmap == null) {
            success = false;
            bitmap = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(64);
            p.setTextAlign(Paint.Align.CENTER);
            Rect outRect = new Rect();
            String text = "Preview Error";
            p.getTextBounds(text, 0, text.length(), outRect);
            // The baseline is the vertical centre, 256, plus half the text height, which puts the
            // middle of the glyphs on the centre line.
            canvas.drawText(text, 1024 / 2, 512 / 2 + outRect.height() / 2, p);
        }
        FileOutputStream os = new FileOutputStream(fileInDir(path.toString()));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.flush();
        os.close();
        return success;
    }

    /**
     * Writes grid.png to the files root. Lines are drawn every 10 pixels outward from the centre,
     * and every tenth line uses the darker axis paint. For width 400, vertical lines sit at 200,
     * 190, 210 and so on, with 100 and 300 drawn in the axis paint.
     */
    public static void drawGridPng(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint cellPaint = new Paint();
        cellPaint.setColor(Color.LTGRAY);
        cellPaint.setStyle(Paint.Style.STROKE);
        cellPaint.setAlpha(128);
        cellPaint.setAntiAlias(true);
        Paint axisPaint = new Paint();
        axisPaint.setColor(Color.GRAY);
        axisPaint.setAlpha(128);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(2);
        axisPaint.setAntiAlias(true);
        canvas.drawLine(0, height / 2f, width, height / 2f, axisPaint);
        canvas.drawLine(width / 2f, 0, width / 2f, height, axisPaint);
        // At i = 0 both calls redraw the centre line; i % 100 == 0 picks the axis paint at offsets
        // 0, 100, 200 and so on.
        for (float i = 0; i < height / 2f; i += 10f) {
            float start = height / 2f;
            canvas.drawLine(0, start + i, width, start + i, i % 100 == 0 ? axisPaint : cellPaint);
            canvas.drawLine(0, start - i, width, start - i, i % 100 == 0 ? axisPaint : cellPaint);
        }
        for (float i = 0; i < width / 2f; i += 10f) {
            float start = width / 2f;
            canvas.drawLine(start + i, 0, start + i, height, i % 100 == 0 ? axisPaint : cellPaint);
            canvas.drawLine(start - i, 0, start - i, height, i % 100 == 0 ? axisPaint : cellPaint);
        }
        // Failures are only printed, so a caller cannot tell whether grid.png was written.
        try {
            File gridPng = fileInDir("grid.png");
            gridPng.delete();
            FileOutputStream os = new FileOutputStream(gridPng);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * readAllLines closes the buffered reader itself; closing freader afterwards only releases the
     * underlying reader again.
     */
    public static String readText(String file) throws IOException {
        File target = new File(getExternalDir(), file);
        FileReader freader = new FileReader(target);
        BufferedReader inputReader = new BufferedReader(freader);
        String ret = readAllLines(inputReader);
        freader.close();
        return ret;
    }

    /**
     * Only lines with an "=" after at least one character are kept. "a=" splits into one part and
     * gets an empty value, "a=b" maps a to b, and "a=b=c" splits into three parts and is skipped.
     * Returns null when the file can't be read, which loadAppSettings uses to fall back to
     * defaults.
     */
    public static Properties readProperties(String fname) {
        try {
            String[] elems = readText(fname).split("\n");
            Properties prop = new Properties();
            for (int i = 0; i < elems.length; i++) {
                if (elems[i].indexOf("=") > 0) {
                    String[] pair = elems[i].split("=");
                    if (pair.length == 1) prop.setProperty(pair[0], "");
                    else if (pair.length == 2) prop.setProperty(pair[0], pair[1]);
                }
            }
            return prop;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes one key=value line per property. The result can be read back by readProperties only
     * when neither keys nor values contain "=" or a newline.
     */
    public static void writeProperties(String fname, Properties prop) throws IOException {
        StringBuilder sb = new StringBuilder();
        Enumeration<?> names = prop.propertyNames();
        while (names.hasMoreElements()) {
            String key = (String) names.nextElement();
            String value = prop.getProperty(key);
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\n");
        }
        writeText(fname, sb.toString());
    }

    /**
     * Opens a file packaged in the APK assets, not on storage, and joins its lines as readAllLines
     * does.
     */
    public static String readAssetText(String file) throws IOException {
        InputStream stream = App.getInstance().getAssets().open(file);
        String ret = readAllLines(new BufferedReader(new InputStreamReader(stream)));
        stream.close();
        return ret;
    }

    /**
     * Joins lines with a single newline between them and no trailing newline. The reader is closed
     * here, so callers must not reuse it.
     */
    public static String readAllLines(BufferedReader r) throws IOException {
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            if (!result.toString().isEmpty()) result.append("\n");
            result.append(line);
        }
        r.close();
        return result.toString();
    }

    public static File fileInDir(final String file) {
        return new File(getExternalDir(), file);
    }

    /**
     * The live-wallpaper session "lwp" maps to its own top-level folder; any other name maps to
     * saved/<name>/. For example, "lwp" gives "lwp/" and "abc" gives "saved/abc/".
     */
    public static String getSavedDir(String session) {
        return "lwp".equals(session) ? "lwp/" : "saved/" + session + "/";
    }

    /**
     * Saves the geometry, then removes image files that it no longer references. The "src" of
     * every object of type "image" is collected first; when there are none, no cleanup runs at
     * all.
     */
    public static void updateGeometryImages(String session, String geometryJson) throws IOException, JSONException {
        writeText(getSavedDir(session) + "geometry.json", geometryJson);
        ArrayList<String> images = new ArrayList<>();
        JSONArray objects = new JSONObject(geometryJson).getJSONArray("objects");
        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = objects.getJSONObject(i);
            if ("image".equals(object.getString("type"))) images.add(object.getString("src"));
        }
        if (images.size() > 0) {
            // writeText has just created this folder, so listFiles has a directory to list.
            File dir = new File(getExternalDir(), getSavedDir(session));
            File[] children = dir.listFiles();
            for (File f : children) {
                Uri uri = Uri.fromFile(f);
                // an image inside a group (a ring of images) is kept too
                if (f.getName().startsWith("img") && !images.contains(uri.toString()) && !geometryJson.contains(uri.toString())) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Parent folders are created and an existing file is removed, so the next write starts with a
     * new file.
     */
    public static void prepareFile(File f) {
        File dir = f.getParentFile();
        if (dir != null) dir.mkdirs();
        if (f.exists()) f.delete();
    }

    /**
     * Copies a content URI, such as one from a picker, into a file under the files root, 1 KB at a
     * time.
     */
    public static void copyUriToFile(Uri inputFile, String localFile) throws IOException {
        File target = new File(getExternalDir(), localFile);
        prepareFile(target);
        InputStream is = App.getInstance().getContentResolver().openInputStream(inputFile);
        target = new File(getExternalDir(), localFile);
        prepareFile(target);
        OutputStream os = new FileOutputStream(target);
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) > 0) {
            os.write(buffer, 0, len);
        }
        is.close();
        os.flush();
        os.close();
    }

    /**
     * Defaults are used only when app.ini can't be read. A readable file that lacks some of these
     * keys gets no defaults for them.
     */
    public static Properties loadAppSettings() {
        Properties conf = readProperties("app.ini");
        if (conf == null) {
            conf = new Properties();
            conf.setProperty("language", "en");
            conf.setProperty("theme", "light");
            conf.setProperty("guidelines", "0");
        }
        return conf;
    }

    /**
     * Cleared the first time the layout call fails with NoSuchMethodError below API 29, so later
     * calls on those versions skip it.
     */
    public static boolean useLegacyGroupCall = true;

    /**
     * From API 29 the call is made directly. Below that it is attempted until it once throws
     * NoSuchMethodError, after which the flag is silently ignored for the rest of the process.
     */
    public static void applyGroupFlag(ViewGroup container, boolean flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ViewGroupHelper.suppressLayout(container, flag);
        else if (useLegacyGroupCall) {
            try {
                ViewGroupHelper.suppressLayout(container, flag);
            } catch (java.lang.NoSuchMethodError e) {
                useLegacyGroupCall = false;
            }
        }
    }

    /**
     * Reads a 4-byte big-endian int from reward/count.txt in the internal files directory. When
     * the file is missing or shorter than four bytes, the count is reset to 5 and 5 is returned;
     * if that write also fails, 0 is returned.
     */
    public static int readRewardCount() {
        try {
            File fileDir = App.getInstance().getFilesDir();
            File file = new File(fileDir, "reward/count.txt");
            FileInputStream fos = new FileInputStream(file);
            DataInputStream dosW = new DataInputStream(fos);
            int val = dosW.readInt();
            fos.close();
            dosW.close();
            return val;
        } catch (java.io.IOException e1) {
            try {
                writeRewardCount(5);
                return 5;
            } catch (java.io.IOException e2) {
                return 0;
            }
        }
    }

    /**
     * Writes exactly four bytes, the value as written by DataOutputStream.writeInt, which
     * readRewardCount reads back.
     */
    public static void writeRewardCount(int val) throws IOException {
        File fileDir = App.getInstance().getFilesDir();
        File file = new File(fileDir, "reward/count.txt");
        prepareFile(file);
        file.delete();
        FileOutputStream fos = new FileOutputStream(file);
        DataOutputStream dos = new DataOutputStream(fos);
        dos.writeInt(val);
        fos.close();
    }

    /**
     * Only the file's modification time matters, not its text. The first call, or any call with
     * clear set, creates the marker and returns -1; later calls return the milliseconds since that
     * creation, because the file is not touched again.
     */
    public static long getLuckyLeafElapsed(boolean clear) throws IOException {
        File ll = fileInDir("lucky.leaf");
        if (clear) ll.delete();
        if (!ll.exists()) {
            writeText("lucky.leaf", "timeLogger");
            return -1;
        }
        long elapsed = System.currentTimeMillis() - ll.lastModified();
        return elapsed;
    }

    /**
     * Walks the asset tree depth-first and adds each path whose listing is empty. A folder with no
     * entries therefore lands in the list like a file. For example, "font" holding a.ttf adds
     * "font/a.ttf".
     */
    public static void listAssetFiles(final AssetManager manager, final String path, final ArrayList<String> list) throws IOException {
        final String[] files = manager.list(path);
        if (files.length > 0) {
            // This is a folder
            for (final String file : files) {
                listAssetFiles(manager, path + "/" + file, list);
            }
        } else {
            // This is a file
            list.add(path);
        }
    }

    /**
     * Both paths are relative to the files root. The target is deleted first so a shorter source
     * leaves no old bytes behind.
     */
    public static void copyFile(String from, String to) throws IOException {
        File source = fileInDir(from);
        File target = fileInDir(to);
        target.delete();
        byte[] buffer = new byte[1024];
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = new FileOutputStream(target);
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Copies an image from the waver/assets/img/ asset folder into the session's background.jpg.
     * When force is false, an existing background is kept; the finally block closes both streams
     * even when the copy fails.
     */
    public static void copyBackground(String session, String assetName, boolean force) throws IOException {
        File file = fileInDir(getSavedDir(session) + "background.jpg");
        if (force || !file.exists()) {
            String dir = "waver/assets/img/";
            InputStream is = App.getInstance().getAssets().open(dir.concat(assetName));
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) > 0) os.write(buffer, 0, len);
            } finally {
                os.close();
                is.close();
            }
        }
    }

    // copy files from selected flag to waver
    public static void copyWaverFiles(String session) throws IOException {
        // These three names are the files the wallpaper folder needs; each is copied from the
        // session folder into lwp/, which is created first.
        String[] wf = new String[3];
        wf[0] = "flag_waver.png";
        wf[1] = "background.jpg";
        wf[2] = "waver.dat";
        StringBuilder dstDir = new StringBuilder(getSavedDir("lwp"));
        File dstDirF = fileInDir(dstDir.toString());
        dstDirF.mkdirs();
        StringBuilder srcDir = new StringBuilder(getSavedDir(session));
        String[] files = wf;
        for (int i = 0; i < 3; i++) {
            StringBuilder sb1 = new StringBuilder(srcDir);
            sb1.append(files[i]);
            StringBuilder sb2 = new StringBuilder(dstDir);
            sb2.append(files[i]);
            // A missing source file throws here and stops the loop; files already copied stay in
            // lwp/.
            copyFile(sb1.toString(), sb2.toString());
        }
    }

    /**
     * Each line of font/fonts.txt is matched by searching for the value with a comma on each side,
     * so fields in the file must be comma-delimited. An empty category or language gives ",," and
     * matches every line. For example, category "serif" matches a line containing ",serif,".
     */
    public static ArrayList<String> findFonts(String category, String language) throws IOException {
        InputStream is = App.getInstance().getAssets().open("font/fonts.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        final String expr1 = "," + category + ",";
        final String expr2 = "," + language + ",";
        ArrayList<String> out = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            if ((expr1.equals(",,") || line.indexOf(expr1) >= 0) &&
                    (expr2.equals(",,") || line.indexOf(expr2) >= 0)) {
                out.add(line);
            }
        }
        reader.close();
        is.close();
        return out;
    }

    /**
     * Encrypts the saved folder into a sibling folder ending in "_e", keyed with the package name,
     * and writes the "flagbkp" marker raw before the zip data. The zip stream closes the caller's
     * stream, and the encrypted copy is deleted afterwards.
     */
    public static void backupTo(ArchiveSession archiveSession, OutputStream os) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String src = fileInDir("saved").getAbsolutePath();
        String pwd = App.getInstance().getPackageName();
        // Resets cancellation left over from a previous run before starting.
        archiveSession.cancelled = false;
        String ekey = src + "_e";
        archiveSession.encryptDir(src, ekey, pwd);
        os.write("flagbkp".getBytes());
        ZipOutputStream zos = new ZipOutputStream(os);
        archiveSession.addToZip(zos, new File(ekey), "");
        zos.close();
        os.close();
        ArchiveSession.deleteDir(new File(ekey));
    }

    /**
     * Reverses backupTo: the marker is checked, the zip is unpacked into a folder ending in "_d",
     * and that folder is decrypted into saved with the same package-name key and then deleted.
     */
    public static void restoreBackup(ArchiveSession archiveSession, InputStream fis) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        File targetDir = fileInDir("saved");
        targetDir.mkdirs();
        String dst = targetDir.getAbsolutePath();
        String pwd = App.getInstance().getPackageName();
        String cwd;
        String ekey;
        archiveSession.cancelled = false;
        cwd = dst + "_d";
        ekey = cwd;
        File cwdf = new File(cwd.toString());
        // Clears anything left from an earlier restore so that only this archive's entries get
        // decrypted.
        ArchiveSession.deleteDir(cwdf);
        cwdf.mkdirs();
        // read the 7-byte file header
        byte[] flags = new byte[7];
        // Reads until all seven bytes have arrived or the stream ends. Once toRead reaches 0, read
        // returns 0, which ends the loop.
        for (int offset = 0, count = 0, toRead = flags.length - offset; (count = fis.read(flags, offset, toRead)) > 0; offset += count) {
            toRead -= count;
        }
        String fid = new String(flags);
        // On a wrong or short marker, the listener gets -1 with an empty text and nothing is
        // extracted.
        if (!"flagbkp".equals(fid)) {
            ColorSelectListener cl = archiveSession.listener;
            if (cl != null) {
                cl.onColorSelected(-1, "");
            }
            return;
        }
        byte[] buffer = new byte[1024];
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze = zis.getNextEntry();
        while ((ze != null) && !archiveSession.cancelled) {
            final String fileName = ze.getName();
            File newFile = new File(ekey, fileName);
            // The resolved path must lie inside the temporary folder, so an entry name such as
            // "../x" is rejected before anything is written.
            String canonicalPath = newFile.getCanonicalPath();
            String ekeyAsString = ekey + File.separator;
            if (!canonicalPath.startsWith(ekeyAsString)) {
                throw new IOException("Entry is outside of the target directory: " + fileName);
            }
            if (ze.isDirectory()) {
                ColorSelectListener cl = archiveSession.listener;
                if (cl != null) {
                    // Each directory entry is reported to the listener with code 1 and the entry
                    // name as progress.
                    cl.onColorSelected(1, "" + ze.getName());
                }
                if (!newFile.isDirectory() && !newFile.mkdirs()) {
                    throw new IOException("Failed to create directory " + newFile);
                }
            } else {
                newFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                    // Cancelling stops the copy of the current entry and, through the loop
                    // condition, any later entries; decryption still runs on what was extracted.
                    if (archiveSession.cancelled) break;
                }
                fos.close();
            }
            ze = zis.getNextEntry();
        }
        zis.closeEntry();
        zis.close();
        archiveSession.decryptDir(ekey, dst, pwd);
        ArchiveSession.deleteDir(new File(ekey));
    }

    /**
     * Returns false when there is no component and delegates directly from API 28. Below that, the
     * order is: the action bar's menu handling, then the window, then ViewKeyHelper, then
     * KeyEvent.dispatch. Each step runs only if the previous one did not consume the event.
     */
    public static boolean dispatchKeyCompat(KeyEventDispatcher.Component keys, View wnd, Window.Callback cb, KeyEvent event) {
        if (keys == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return keys.superDispatchKeyEvent(event);
        if (cb instanceof Activity) {
            boolean result = false;
            Activity activity = (Activity) cb;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                final boolean isActionMenuKeyEvent = (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null);
                if (isActionMenuKeyEvent && reflect_actionBarKeyEvent(actionBar, event)) {
                    result = true;
                }
            }
            // Short-circuit evaluation keeps the order: later handlers run only while every
            // earlier one returned false.
            result = result || window.superDispatchKeyEvent(event) ||
                    ViewKeyHelper.dispatchKeyBeforeCallback(window.getDecorView(), event) ||
                    event.dispatch(activity, window.getDecorView() != null
                            ? window.getDecorView().getKeyDispatcherState() : null, activity);
            return result;
        }
        if (cb instanceof Dialog) {
            Dialog dialog = (Dialog) cb;
            // The dialog's own OnKeyListener is read by reflection so it can see the key before
            // the window does.
            android.content.DialogInterface.OnKeyListener listener = reflect_dialogListener(dialog);
            boolean result = false;
            result = result || (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) ||
                    dialog.getWindow().superDispatchKeyEvent(event) ||
                    ViewKeyHelper.dispatchKeyBeforeCallback(dialog.getWindow().getDecorView(), event) ||
                    event.dispatch(dialog, dialog.getWindow().getDecorView() != null
                            ? dialog.getWindow().getDecorView().getKeyDispatcherState() : null, dialog);
            return result;
        }

        // For any other callback, ViewKeyHelper runs on the given view before the component.
        return (wnd != null && ViewKeyHelper.dispatchKeyBeforeCallback(wnd, event))
                || keys.superDispatchKeyEvent(event);
    }

    /**
     * Set after the first lookup, whether or not it succeeded, so the lookup runs at most once per
     * process.
     */
    public static boolean menuKeyChecked = false;
    public static Method actionBarKeyMethod;

    /**
     * Calls the action bar's public onMenuKeyEvent method, if it has one. A missing method, a
     * failed call or a null result all count as not handled.
     */
    private static boolean reflect_actionBarKeyEvent(ActionBar actionBar, KeyEvent event) {
        if (!menuKeyChecked) {
            try {
                actionBarKeyMethod = actionBar.getClass().getMethod("onMenuKeyEvent", new Class[]{KeyEvent.class});
            } catch (NoSuchMethodException e) {
                // IGNORE
            }
            menuKeyChecked = true;
        }
        if (actionBarKeyMethod == null) return false;
        Object result = null;
        try {
            result = actionBarKeyMethod.invoke(actionBar, new Object[]{event});
        } catch (IllegalAccessException | InvocationTargetException e) {
            // IGNORE
        }
        if (result != null && (boolean) result) return true;
        return false;
    }

    /**
     * Set after the first field lookup, successful or not, so the reflection cost is paid once.
     */
    public static boolean dialogListenerChecked = false;
    public static Field dialogKeyListenerField;

    /**
     * Reads Dialog's private mOnKeyListener field; returns null when the field does not exist or
     * can't be read.
     */
    private static DialogInterface.OnKeyListener reflect_dialogListener(Dialog dialog) {
        if (!dialogListenerChecked) {
            try {
                dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                dialogKeyListenerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // IGNORE
            }
            dialogListenerChecked = true;
        }
        if (dialogKeyListenerField == null) return null;
        DialogInterface.OnKeyListener listener = null;
        try {
            listener = (DialogInterface.OnKeyListener) dialogKeyListenerField.get(dialog);
        } catch (IllegalAccessException e) {
            // IGNORE
        }
        return listener;
    }

    // Below API 28, looks up the view that captured this key code and reports whether one was found
    public static boolean handleKeyCompat(View v, KeyEvent event) {
        WeakHashMap viewCache = ViewKeyHelper.VIEW_CACHE;
        boolean handled = false;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList keyListeners = ViewKeyState.KEY_LISTENERS;
            // The key state is stored as a tag on the view and created on first use.
            ViewKeyState state = (ViewKeyState) v.getTag(R.id.tag_unhandled_key_event_manager);
            if (state == null) {
                state = new ViewKeyState();
                state.views = null;
                state.capturedKeys = null;
                state.lastEvent = null;
                v.setTag(R.id.tag_unhandled_key_event_manager, state);
            }
            Reference lastEvent = state.lastEvent;
            // The same event object may arrive more than once; a weak reference to the last one
            // lets repeats be ignored without keeping the event alive.
            if (lastEvent == null || lastEvent.get() != event) {
                state.lastEvent = new WeakReference<>(event);
                if (state.capturedKeys == null) {
                    state.capturedKeys = new SparseArray<>();
                }
                SparseArray capturedKeys = state.capturedKeys;
                int index;
                Reference target;
                // On key up, the capture for that key code is looked up and removed, so a key
                // press releases its capture exactly once.
                if (event.getAction() == KeyEvent.ACTION_UP && (index = capturedKeys.indexOfKey(event.getKeyCode())) >= 0) {
                    target = (WeakReference) capturedKeys.valueAt(index);
                    capturedKeys.removeAt(index);
                } else {
                    target = null;
                }
                if (target == null) {
                    target = (WeakReference) capturedKeys.get(event.getKeyCode());
                }
                if (target != null) {
                    View targetView = (View) target.get();
                    if (targetView != null && targetView.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) targetView.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                NullChecks.fail(listeners.get(last));
                                throw null;
                            }
                        }
                    }
                    // Reported as handled whenever a captured target existed, even if its view was
                    // collected or detached.
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Each flag bit adds one step, in a fixed order: 0x1, 0x2 and 0x4 blend texture images from
     * the assets, and 0x8 applies a wave. For example, 5 applies the first and third textures and
     * no wave. Returns false only when the Base64 image can't be decoded, before anything is
     * written.
     */
    public static boolean writeTexturedPng(OutputStream os, String base64Png, int textureFlags, ColorSelectListener cl) throws IOException {
        Bitmap flag1, flag2;
        flag1 = FlagUtils.base64ToBitmap(base64Png);
        if (flag1 == null) return false;
        if ((textureFlags & 0x1) != 0) {
            InputStream isc = App.getInstance().getAssets().open("texture/f.jpg");
            Bitmap imgc = BitmapFactory.decodeStream(isc);
            isc.close();
            flag1 = FlagUtils.blend(flag1, imgc, 0, cl, R.string.progress_texture_f);
        }
        if ((textureFlags&0x2) != 0) {
            InputStream isa = App.getInstance().getAssets().open("texture/a.jpg");
            Bitmap imga = BitmapFactory.decodeStream(isa);
            isa.close();
            flag1 = FlagUtils.blend(flag1, imga, 0, cl, R.string.progress_texture_a);
        }
        if ((textureFlags&0x4) != 0) {
            InputStream isw = App.getInstance().getAssets().open("texture/w.jpg");
            Bitmap imgw = BitmapFactory.decodeStream(isw);
            isw.close();
            flag1 = FlagUtils.blend(flag1, imgw, 20, cl, R.string.progress_texture_w);
        }
        if ((textureFlags&0x8) != 0) { // wave distortion
            int width = flag1.getWidth(), height = flag1.getHeight();
            // Height grows by twice height/16 so shifted columns fit. For example, height 100
            // gives ymax 6 through integer division and a new height of 112.
            flag2 = Bitmap.createBitmap(width, height + height / 16 * 2, Bitmap.Config.ARGB_8888);
            double ynorm = Math.PI * 2 / width;
            double ymax = height / 16;
            for (int i = 0; i < width; i++) {
                if (cl != null) cl.onColorSelected(R.string.progress_wave, String.valueOf(i * 100 / width));
                // Each column is shifted by a sine over one full period across the width, plus
                // ymax, so shifts range from 0 to 2*ymax. For width 200, column 50 gets
                // sin(pi/2)*6 + 6 = 12, so row j moves to j + 12.
                double y = Math.sin(i * ynorm) * ymax;
                for (int j = 0; j < height; j++) {
                    int u = (int) (j + y + ymax);
                    if (u >= 0 && u < flag2.getHeight()) flag2.setPixel(i, u, flag1.getPixel(i, j));
                    else flag2.setPixel(i, j + (int) ymax, 0x00000000);
                }
            }
            flag1 = flag2;
            // Asks the runtime to reclaim the large source bitmap that has just been replaced.
            System.gc();
        }
        flag1.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.flush();
        os.close();
        return true;
    }

    // copies the files of the given flag into a new folder named after the current time
    public static void duplicateFlag(final String name) throws IOException {
        // The current time in milliseconds names the new folder, so two copies made in the same
        // millisecond would share one folder.
        String copyName = String.valueOf(System.currentTimeMillis());
        fileInDir(getSavedDir(copyName)).mkdirs();
        String srcDir = getSavedDir(name);
        String dstDir = getSavedDir(copyName);
        File src = fileInDir(srcDir);
        fileInDir(dstDir).mkdirs();
        File[] fileList = src.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            copyFile(srcDir + "/" + fileList[i].getName(), dstDir + "/" + fileList[i].getName());
        }
        // The copy's pictures are its own: its geometry links to them, not to the original's.
        if (fileInDir(dstDir + "geometry.json").exists()) {
            writeText(dstDir + "geometry.json", readText(dstDir + "geometry.json")
                    .replace(Uri.fromFile(src) + "/", Uri.fromFile(fileInDir(dstDir)) + "/"));
        }
    }

    /**
     * Synchronized so only one thread does the lookup. The thread group "dynamiteLoader" and the
     * thread "GmsDynamite" are searched under the main thread's group and created if missing, and
     * that thread's context class loader becomes the result.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (dynamiteClassLoader == null) {
            Thread dynamiteThread = loaderThread;
            ClassLoader loader = null;
            if (dynamiteThread == null) {
                // Find the "GmsDynamite" thread in the "dynamiteLoader" group, starting one if none exists
                ThreadGroup rootGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (rootGroup != null) {
                    // A class-wide lock serializes the scan and the creation, so two callers can't
                    // each add a group or a thread.
                    synchronized (Void.class) {
                        try {
                            int groupCount = rootGroup.activeGroupCount();
                            ThreadGroup[] groups = new ThreadGroup[groupCount];
                            rootGroup.enumerate(groups);
                            ThreadGroup loaderGroup = null;
                            for (int i = 0; i < groupCount; i++) {
                                if ("dynamiteLoader".equals(groups[i].getName())) {
                                    loaderGroup = groups[i];
                                    break;
                                }
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(rootGroup, "dynamiteLoader");
                            }
                            int threadCount = loaderGroup.activeCount();
                            Thread[] threads = new Thread[threadCount];
                            loaderGroup.enumerate(threads);
                            for (int i = 0; i < threadCount; i++) {
                                if ("GmsDynamite".equals(threads[i].getName())) {
                                    dynamiteThread = threads[i];
                                    break;
                                }
                            }
                            if (dynamiteThread == null) {
                                dynamiteThread = new LoaderThread(loaderGroup);
                                // The new thread starts with no context class loader; the read
                                // below returns whatever the thread has by then.
                                dynamiteThread.setContextClassLoader(null);
                                dynamiteThread.start();
                            }
                        } catch (SecurityException e) {
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.getMessage());
                        }
                    }
                }
                loaderThread = dynamiteThread;
            }
            if (dynamiteThread != null) {
                synchronized (dynamiteThread) {
                    try {
                        loader = loaderThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.getMessage());
                    }
                }
            }
            // A null loader is stored as null, so the next call skips the thread search but reads
            // the loader again.
            dynamiteClassLoader = loader;
        }
        return dynamiteClassLoader;
    }

    /**
     * Passes 0 when the VM reports its name as Dalvik and 1 otherwise, together with the class's
     * simple name.
     */
    public static eK createVersionInfo(Class cl) {
        final int type = (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) ? 0 : 1;
        return new eK(type, cl.getSimpleName());
    }

    /**
     * Builds a new instance from this object on each call; nothing is cached.
     */
    public qB getCache() {
        return new qB(this);
    }

    /**
     * Empty default; subclasses may override it.
     */
    public void onInitialize(Context context, com.bumptech.glide.Glide glideBuilder, com.bumptech.glide.Registry glideComponents) {

    }

    /**
     * Empty default; subclasses may override it.
     */
    public void onReset() {

    }

    /**
     * Every concrete subclass must implement these abstract hooks; nothing in this class calls
     * them.
     */
    public abstract Map getDynamiteClassLoaderMap();

    public abstract void onSwap(ModelValueB fd1, ModelValueB fd2);

    public abstract boolean tryMerge(ModelKey key, ModelValueA a, ModelValueA b);

    public abstract boolean containsPair(ModelKey key, Object a, Object a2);

    public abstract boolean isEqualPair(ModelKey key, ModelValueB o, ModelValueB o2);

    public abstract void onThreadEvent(ModelValueB dataView, Thread t);

    /**
     * True for every instance except an SvgModule subclass.
     */
    public boolean isNotSvg() {
        return !((Object) this instanceof SvgModule);
    }

}
