/*
 * Base activity that applies the language and country saved in the app settings before its
 * subclasses build their views. It also forwards pause, resume and destroy to the banner kept by
 * its AdManager. Subclasses must call through to onCreate first, because that creates
 * lifecycleHelper, which the other three callbacks read.
 */
package app.torrono.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.BannerView;
import app.dialogs.AdManager;
import app.storage.StorageUtils;

import java.util.Locale;
import java.util.Properties;

public abstract class LocalizedActivity extends AppCompatActivity {
   public AdManager lifecycleHelper;

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The helper is tied to this activity with skipDelay off and showPending on; bannerView
      // stays null until other code sets it, which the null checks below allow for.
      AdManager helper = new AdManager();
      helper.activity = this;
      helper.skipDelay = false;
      helper.showPending = true;
      this.lifecycleHelper = helper;
      Properties settings = StorageUtils.loadAppSettings();
      // Missing settings give English with no country. An empty or absent country builds a
      // language-only locale, while language de with country AT gives de_AT.
      String language = settings.getProperty("language", "en");
      String country = settings.getProperty("country", "");
      Locale locale;
      if (country != null && country.length() != 0) {
         locale = new Locale(language, country);
      } else {
         locale = new Locale(language);
      }

      // Both the default Locale and this activity's resources are switched, so formatting and
      // resource lookups both use the chosen language.
      Locale.setDefault(locale);
      Resources resources = this.getResources();
      Configuration configuration = resources.getConfiguration();
      configuration.setLocale(locale);
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());

      // reload the activity title in the chosen language
      try {
         // The label is looked up again by its resource entry name after the configuration change,
         // so the title comes out in the new language; a label id of 0 leaves the title alone.
         ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
         if (info.labelRes != 0) {
            String entryName = this.getResources().getResourceEntryName(info.labelRes);
            String title = resources.getString(this.getResources().getIdentifier(entryName, "string", this.getPackageName()));
            this.setTitle(title);
         }
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      this.invalidateOptionsMenu();
      this.createConfigurationContext(configuration);
   }

   public void onDestroy() {
      BannerView banner = this.lifecycleHelper.bannerView;
      if (banner != null) {
         banner.destroy();
      }

      super.onDestroy();
   }

   public void onPause() {
      // The banner is paused before the activity itself pauses, and it is resumed only after the
      // activity has resumed.
      BannerView banner = this.lifecycleHelper.bannerView;
      if (banner != null) {
         banner.pause();
      }

      super.onPause();
   }

   public void onResume() {
      super.onResume();
      BannerView banner = this.lifecycleHelper.bannerView;
      if (banner != null) {
         banner.resume();
      }

   }
}
