package app.torrono.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.A_2;

public abstract class ToolbarActivity extends LocalizedActivity {
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getAppBar().setHomeAsUpEnabled(true);
      // The back callback is registered right after the up arrow is enabled in onCreate.
      A_2 backCallback = new A_2(this, true, 2);
      this.i().a(this, backCallback);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // 16908332 is android.R.id.home
      if (item.getItemId() != 16908332) {
         return false;
      } else {
         this.i().b();
         return true;
      }
   }
}
