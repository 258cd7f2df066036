/*
 * Meant to run on a worker thread. It builds the adapter on the thread that calls it and posts
 * only the view changes to the grid view, which runs them on the UI thread.
 */
package app.torrono.ui;

import android.view.View;

/**
 * Builds an emblem grid's list off the UI thread, then shows it in the grid and hides the
 * progress indicator: the A-emblems of category for a GalleryFragment (GalleryAdapter type 0),
 * the emblem assets for a ProgressGridFragment (type 1).
 */
public final class GalleryLoader implements Runnable {

    public final Object fragment;
    public final String category;

    public GalleryLoader(Object fragment, String category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public final void run() {
        if (fragment instanceof GalleryFragment) {
            GalleryFragment gallery = (GalleryFragment) fragment;
            GalleryAdapter adapter = new GalleryAdapter(gallery, gallery.requireActivity(), category);
            gallery.gridView.post(() -> {
                // galleryAdapter is set in the same posted step as the grid's adapter, so code on
                // the UI thread never sees one without the other.
                gallery.galleryAdapter = adapter;
                gallery.gridView.setAdapter(adapter);
                gallery.loadingIndicator.setVisibility(View.GONE);
                gallery.gridView.setVisibility(View.VISIBLE);
            });
        } else {
            ProgressGridFragment grid = (ProgressGridFragment) fragment;
            GalleryAdapter adapter = new GalleryAdapter(grid, grid.requireActivity());
            grid.recyclerView.post(() -> {
                // Unlike the GalleryFragment branch, this branch does not keep the adapter in a
                // fragment field and does not change the grid's visibility.
                grid.recyclerView.setAdapter(adapter);
                grid.progressIndicator.setVisibility(View.GONE);
            });
        }
    }
}
