/*
 * Builds the emblem gallery screen: a category dropdown filled from the asset folder aemblem/cat,
 * and a five-column grid whose contents a GalleryLoader fetches on a new thread. The public fields
 * are shared state. GalleryAdapter reads collectMode both when it builds its list and when it
 * binds cells, and searchCategory is handed to the loader. gridView and loadingIndicator are
 * stored here for code that runs after the view exists.
 */
package app.torrono.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.alert.ItemClickDispatcher;
import app.dialogs.ColorSelectListener;
import app.dialogs.FlagUtils;

import com.pelrolix.torrono.App;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.io.IOException;
import com.pelrolix.torrono.R;

public class GalleryFragment extends Fragment {
   /**
    * When true, the gallery shows only collected emblems; otherwise it shows all of them and shows
    * the remove button on those already collected.
    */
   public boolean collectMode;
   public RecyclerView gridView;
   public String searchCategory;
   public GalleryAdapter galleryAdapter;
   public ColorSelectListener emblemStore;
   public CircularProgressIndicator loadingIndicator;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_gallery, container, false);
      MaterialAutoCompleteTextView categoryView = (MaterialAutoCompleteTextView)view.findViewById(R.id.category_dropdown);

      String[] categories;
      try {
         String[] categoryFiles = App.getInstance().getAssets().list("aemblem/cat");
         // Slot 0 is kept for "all", so a category folder holding a.inf and b.inf yields [all, a,
         // b].
         categories = new String[categoryFiles.length + 1];
         categories[0] = "all";

         for(int i = 1; i < categories.length; ++i) {
            categories[i] = categoryFiles[i - 1].replace(".inf", "");
         }
      } catch (IOException e) {
         categories = new String[]{"all"};
      }

      String[] labels = new String[categories.length];

      // labels[i] is the string resource named cat_ plus categories[i]. Both arrays stay parallel,
      // so the categories array handed to the item listener gives the name behind each dropdown
      // position.
      for(int i = 0; i < labels.length; ++i) {
         String category = categories[i];
         StringBuilder key = new StringBuilder("cat_");
         key.append(categories[i]);
         labels[i] = FlagUtils.getStringByName(this.requireContext(), key.toString());
      }

      FragmentActivity activity = this.requireActivity();
      ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, labels);
      categoryView.setAdapter(adapter);
      // With no focus and no cursor, the field works as a pick-only dropdown rather than a text
      // box.
      categoryView.setFocusable(false);
      categoryView.setCursorVisible(false);
      StringBuilder allKey = new StringBuilder("cat_");
      allKey.append("all");
      // Passing false turns off filtering, so setting the starting label does not narrow the
      // dropdown list.
      categoryView.setText(FlagUtils.getStringByName(this.requireContext(), allKey.toString()), false);
      categoryView.setOnItemClickListener(new ItemClickDispatcher(this, 2, categories));
      this.loadingIndicator = (CircularProgressIndicator)view.findViewById(R.id.progress_indicator);
      RecyclerView grid = (RecyclerView)view.findViewById(R.id.recycler_view);
      this.gridView = grid;
      GridLayoutManager layoutManager = new GridLayoutManager(this.requireContext(), 5);
      grid.setLayoutManager(layoutManager);
      String currentCategory = this.searchCategory;
      // load the emblem list off the main thread
      GalleryLoader loader = new GalleryLoader(this, currentCategory);
      (new Thread(loader)).start();
      return view;
   }

}
