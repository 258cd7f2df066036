/*
 * Base activity that turns on the Up arrow in the action bar and sends both the Up arrow and the
 * back key through one OnBackPressedCallback to onBackRequested, which by default finishes the
 * activity.
 */
package app.torrono.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;

public abstract class ToolbarActivity extends LocalizedActivity {
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // The callback is registered enabled and tied to this activity's lifecycle, so it stops
      // handling back once the activity is destroyed.
      OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
         public void handleOnBackPressed() {
            onBackRequested();
         }
      };
      this.getOnBackPressedDispatcher().addCallback(this, backCallback);
   }

   // back key and Up arrow; screens that ask before leaving override it
   public void onBackRequested() {
      this.finish();
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != android.R.id.home) {
         return false;
      } else {
         // Up is sent through the dispatcher like a back press, so it reaches the same callback;
         // other items return false and are left to other handlers.
         this.getOnBackPressedDispatcher().onBackPressed();
         return true;
      }
   }
}
