/*
 * Builds a five-column grid with a progress indicator and starts a GalleryLoader for this fragment
 * on a new thread as soon as the view is inflated.
 */
package app.torrono.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorSelectListener;
import com.pelrolix.torrono.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public class ProgressGridFragment extends Fragment {

    public RecyclerView recyclerView;
    public ColorSelectListener adapter;
    public CircularProgressIndicator progressIndicator;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_svg, container, false);
        progressIndicator = view.findViewById(R.id.progress_indicator);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        GalleryLoader r = new GalleryLoader(this, null);
        // The loader runs off the main thread, so onCreateView returns the empty grid at once; any
        // view change the loader makes has to reach the UI thread.
        Thread t = new Thread(r);
        t.start();
        return view;
    }

}
