package com.pelrolix.torrono;

import app.torrono.ui.PreviewWallpaperEngine;
import app.torrono.ui.TextWallpaperEngine;

import app.dialogs.FlagUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import app.storage.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Each engine creation makes sure the lwp folder and its two placeholder images exist, then picks
 * an engine by overlay permission.
 */
public class MyWallpaperService extends WallpaperService {

  public static boolean needsReload;

  @Override
  public final Engine onCreateEngine() {
    // create directories
    StorageUtils.fileInDir("lwp").mkdirs();
    // create background.jpg unless existing
    Bitmap bmpBackground = Bitmap.createBitmap(256, 256,
        Bitmap.Config.ARGB_8888);
    // The placeholder background is a 256x256 solid black image.
    bmpBackground.eraseColor(Color.BLACK);
    File backgroundFile =
        StorageUtils.fileInDir("lwp/background.jpg");
    writeIfMissing(backgroundFile, bmpBackground, Bitmap.CompressFormat.JPEG);
    // create flag_waver.png unless existing
    Bitmap bmpFlagWaver = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
    // The placeholder flag is a 256x128 solid white image, saved as lossless PNG.
    bmpFlagWaver.eraseColor(Color.WHITE);
    File fileFlagWaver =
        StorageUtils.fileInDir("lwp/flag_waver.png");
    writeIfMissing(fileFlagWaver, bmpFlagWaver, Bitmap.CompressFormat.PNG);
    // This only checks the permission and never prompts. With it a preview engine is used,
    // otherwise the text engine.
    if (FlagUtils.checkOverlayPermission(this, /* requestIfNeeded= */ false)) {
      return new PreviewWallpaperEngine(this);
    } else {
      return new TextWallpaperEngine(this);
    }
  }

  /**
   * The file is written only when missing, so an existing image is never replaced. Write failures
   * are logged and swallowed, and an engine is still returned without the file.
   */
  private static void writeIfMissing(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
    if (!file.exists()) {
      try {
        FileOutputStream out = new FileOutputStream(file);
        try {
          bitmap.compress(format, 100, out);
          out.flush();
        } finally {
          out.close();
        }
      } catch (FileNotFoundException ex) {
        ex.printStackTrace();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }
}
