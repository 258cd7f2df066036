/*
 * One RecyclerView adapter serves four grids, and the constructor chosen sets which one in type: 0
 * is the emblem picker of a GalleryFragment, 1 the emblem grid of a ProgressGridFragment, 2 the
 * saved flags of a FlagGalleryDrawerActivity and 3 the shape files of a GridDialogFragment. Each
 * constructor fills items with strings, which are asset file names, asset paths or saved-flag
 * folder names. onCreateViewHolder and onBindViewHolder switch on type to pick the cell layout and
 * the Glide request that loads each thumbnail. owner is cast back to the class its constructor
 * took; this holds because both fields are final and are always set together.
 */
package app.torrono.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolix.torrono.App;
import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.dialogs.UiHelper;
import app.images.SvgLayerListener;
import app.storage.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import com.pelrolix.torrono.R;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * 0 gallery, 1 emblem grid, 2 saved flags, 3 shapes; the field is final, so one adapter never
    * switches grids.
    */
   public final int type;
   public final Object owner;
   public final Context context;
   /**
    * The list is replaced, not edited, each time loadSavedFlags runs.
    */
   public ArrayList items;

   /**
    * Lists emblem names for searchCategory: every file under aemblem/svg for "all", otherwise the
    * lines of aemblem/cat/<category>.inf. In collectMode the list shrinks to the names that also
    * exist as files in aemblem_collected. An IOException leaves an empty list.
    */
   public GalleryAdapter(GalleryFragment fragment, FragmentActivity activity, String searchCategory) {
      super();
      this.type = 0;
      this.owner = fragment;
      this.context = activity;
      boolean collectMode = fragment.collectMode;

      ArrayList names;
      ArrayList shown;
      try {
         if ("all".equals(searchCategory)) {
            String[] svgNames = App.getInstance().getAssets().list("aemblem/svg");
            names = new ArrayList(Arrays.asList(svgNames));
         } else {
            String[] lines = StorageUtils.readAssetText("aemblem/cat/" + searchCategory + ".inf").split("\n");
            names = new ArrayList(Arrays.asList(lines));
         }

         if (collectMode) {
            File filesDir = App.getInstance().getFilesDir();
            File collectedDir = new File(filesDir, "aemblem_collected");
            if (!collectedDir.exists()) {
               // Creating the folder here means the list below reads a folder that exists; on
               // first use it is empty, so collect mode shows nothing.
               collectedDir.mkdirs();
            }

            filesDir = App.getInstance().getFilesDir();
            String[] collectedNames = (new File(filesDir, "aemblem_collected")).list();
            shown = new ArrayList(Arrays.asList(collectedNames));
            Iterator iterator = shown.iterator();

            // keep only the collected emblems that belong to the chosen category
            while(iterator.hasNext()) {
               // Matching is by exact name: collected files [a.svg, b.svg] with category names
               // [b.svg, c.svg] leave [b.svg].
               if (!names.contains((String)iterator.next())) {
                  iterator.remove();
               }
            }
         } else {
            shown = names;
         }
      } catch (IOException e) {
         names = new ArrayList();
         shown = names;
      }

      this.items = shown;
   }

   /**
    * The item list comes from loadSavedFlags.
    */
   public GalleryAdapter(FlagGalleryDrawerActivity activity, Context context) {
      super();
      this.type = 2;
      this.owner = activity;
      this.context = context;
      this.loadSavedFlags();
   }

   /**
    * Keeps bare .svg file names, because binding adds the shape/svg/ prefix itself; on IOException
    * the grid is empty and an error snackbar is shown.
    */
   public GalleryAdapter(GridDialogFragment fragment, Context context) {
      super();
      this.type = 3;
      this.owner = fragment;
      this.context = context;

      try {
         String[] shapeFiles = App.getInstance().getAssets().list("shape/svg");
         ArrayList shapes = new ArrayList();

         for(int i = 0; i < shapeFiles.length; ++i) {
            if (shapeFiles[i].endsWith(".svg")) {
               shapes.add(shapeFiles[i]);
            }
         }

         this.items = shapes;
      } catch (IOException e) {
         this.items = new ArrayList();
         UiHelper.showSnackbarResId(fragment.getContext(), R.string.error_generic, null);
      }
   }

   public GalleryAdapter(ProgressGridFragment fragment, FragmentActivity activity) {
      super();
      this.type = 1;
      this.owner = fragment;
      this.context = activity;
      AssetManager assets = App.getInstance().getAssets();
      ArrayList emblems = new ArrayList();

      try {
         StorageUtils.listAssetFiles(assets, "emblem", emblems);
      } catch (IOException e) {
         e.printStackTrace();
      }

      Collections.sort(emblems);
      this.items = emblems;
   }

   /**
    * Works only for a type 2 adapter, since owner is cast to FlagGalleryDrawerActivity. The dialog
    * is prefilled with the saved name, or with the untitled string when readName returns null, and
    * the entered text goes to a DeleteConfirmCallback with mode 2 for this path.
    */
   public static void showRenameDialog(GalleryAdapter adapter, String path) {
      String name = StorageUtils.readName(path);
      Object owner = adapter.owner;
      String displayName = name;
      if (name == null) {
         displayName = ((FlagGalleryDrawerActivity)owner).getString(R.string.untitled);
      }

      Context context = (FlagGalleryDrawerActivity)owner;
      String title = context.getString(R.string.rename);
      UiHelper.showInputDialog(context, title, displayName, context.getString(R.string.ok), context.getString(R.string.cancel), new DeleteConfirmCallback(adapter, path, 2));
   }

   @Override
   public final int getItemCount() {
      int type = this.type;
      switch(type){
         case 0:
            return this.items.size();
         case 1:
            return this.items.size();
         case 2:
            return this.items.size();
         default:
            return this.items.size();
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int type = this.type;
      switch(type){
         case 0:
            // In the normal gallery the remove button shows only for emblems already copied to
            // aemblem_collected; in collect mode its visibility is left as the layout or an
            // earlier bind set it.
            int visibility = View.VISIBLE;
            FlagViewHolder flagHolder = (FlagViewHolder)holder;
            RequestManager requests = Glide.with(this.context);
            // SVG assets are decoded as PictureDrawable, and an SvgLayerListener is attached to
            // the request.
            RequestBuilder request = requests.as(PictureDrawable.class).listener(new SvgLayerListener());
            StringBuilder url = new StringBuilder("file:///android_asset/aemblem/svg/");
            url.append((String)this.items.get(position));
            ((RequestBuilder)request.load(url.toString())).into(flagHolder.thumbnail);
            if (!((GalleryFragment)this.owner).collectMode) {
               String collectedPath = "aemblem_collected/" + (String)this.items.get(position);
               File filesDir = App.getInstance().getFilesDir();
               // hidden unless the emblem has already been collected
               if (!(new File(filesDir, collectedPath)).exists()) {
                  visibility = View.GONE;
               }

               flagHolder.removeButton.setVisibility(visibility);
            }

            return;
         case 1:
            ColorViewHolder colorHolder = (ColorViewHolder)holder;
            RequestManager emblemRequests = Glide.with(this.context);
            RequestBuilder emblemRequest = emblemRequests.as(PictureDrawable.class).listener(new SvgLayerListener());
            DrawableTransitionOptions fadeOptions = new DrawableTransitionOptions();
            // Emblems use a 300 ms transition with cross fading turned off.
            fadeOptions.crossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false));
            StringBuilder emblemUrl = new StringBuilder("file:///android_asset/");
            emblemUrl.append((String)this.items.get(position));
            RequestBuilder loadRequest = (RequestBuilder)emblemRequest.transition(fadeOptions).load(emblemUrl.toString());
            loadRequest.into(colorHolder.button);
            return;
         case 2:
            GalleryViewHolder galleryHolder = (GalleryViewHolder)holder;
            // items hold saved-flag folder names; the thumbnail path is getSavedDir(path) followed
            // directly by flag.png.
            String path = (String)this.items.get(position);
            DrawableCrossFadeFactory.Builder fadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true);
            // The thumbnail is the flag.png stored in the saved directory for this path. It is not
            // cached, as the editor rewrites that file in place.
            RequestBuilder savedRequest = (RequestBuilder)((RequestBuilder)Glide.with(this.context).load(Uri.fromFile(StorageUtils.fileInDir(new StringBuilder(StorageUtils.getSavedDir(path)).append("flag.png").toString()))).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.NONE);
            DrawableTransitionOptions savedOptions = new DrawableTransitionOptions();
            savedOptions.crossFade(fadeFactory);
            ((RequestBuilder)((RequestBuilder)savedRequest.transition(savedOptions).fitCenter()).format(DecodeFormat.DEFAULT)).into(galleryHolder.thumbnail);
            // A null name falls back to the untitled string, the same way as in showRenameDialog.
            String name = StorageUtils.readName(path);
            if(name == null){
               name = ((FlagGalleryDrawerActivity)this.owner).getString(R.string.untitled);
            }

            galleryHolder.nameView.setText(name);
            return;
         default:
            // Shapes use a plain Glide load tied to the dialog's context.
            ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder)holder;
            Glide.with(((GridDialogFragment)this.owner).requireContext()).load("file:///android_asset/shape/svg/" + (String)this.items.get(position)).into(thumbnailHolder.thumbnail);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater;
      switch(this.type){
         case 0:
            inflater = LayoutInflater.from(parent.getContext());
            View flagView = inflater.inflate(R.layout.cell_flag, parent, false);
            return new FlagViewHolder(this, flagView);
         case 1:
            inflater = LayoutInflater.from(parent.getContext());
            View colorView = inflater.inflate(R.layout.cell_color, parent, false);
            return new ColorViewHolder(this, colorView);
         case 2:
            inflater = LayoutInflater.from(parent.getContext());
            View galleryView = inflater.inflate(R.layout.cell_saved_flag, parent, false);
            return new GalleryViewHolder(this, galleryView);
         default:
            inflater = LayoutInflater.from(parent.getContext());
            View thumbnailView = inflater.inflate(R.layout.cell_shape, parent, false);
            return new ThumbnailViewHolder(this, thumbnailView);
      }
   }

   /**
    * Cleans and lists the saved folder under StorageUtils.getExternalDir(). A subfolder lacking
    * flag.png or geometry.json is removed, while name.txt is optional. The remaining names are
    * sorted in reverse string order, so 2a, 10b, 3c come out as 3c, 2a, 10b. A missing or
    * unreadable folder gives an empty list.
    */
   public final void loadSavedFlags() {
      StringBuilder savedName = new StringBuilder("saved");
      File[] flagDirs = (new File(StorageUtils.getExternalDir(), "saved")).listFiles();

      // delete saved flags that are missing their image or geometry
      for(int i = 0; flagDirs != null && i < flagDirs.length; ++i) {
         File nameFile = new File(flagDirs[i], "name.txt");
         File imageFile = new File(flagDirs[i], "flag.png");
         File geometryFile = new File(flagDirs[i], "geometry.json");
         if (imageFile.exists() && geometryFile.exists()) {
            nameFile.exists();
         } else {
            flagDirs[i].getName();
            File flagDir = flagDirs[i];
            File[] contents = flagDir.listFiles();
            if (contents != null) {
               for(int j = 0; j < contents.length; ++j) {
                  // Files go first because File.delete does not remove a folder that still has
                  // contents.
                  contents[j].delete();
               }
            }

            flagDir.delete();
         }
      }

      String[] savedNames = (new File(StorageUtils.getExternalDir(), savedName.toString())).list();
      if (savedNames != null) {
         Arrays.sort(savedNames, Collections.reverseOrder());
      }

      if (savedNames == null) {
         this.items = new ArrayList();
      } else {
         ArrayList saved = new ArrayList(Arrays.asList(savedNames));
         this.items = saved;
      }
   }
}
