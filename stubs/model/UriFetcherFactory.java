// Stand-in for Glide's UriLoader.LocalUriFetcherFactory as the merged glue implements it.
package model;

import android.net.Uri;
import com.bumptech.glide.load.data.e_2;

public interface UriFetcherFactory {
    e_2 createContentFetcher(Uri uri);
}
