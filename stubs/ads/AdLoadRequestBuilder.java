// Stand-in for the Google Mobile Ads AdRequest.Builder (not served here).
package ads;

import android.os.Bundle;

public class AdLoadRequestBuilder {
    public final Bundle extras = new Bundle();

    public AdLoadRequestBuilder addExtras(Bundle extras) {
        this.extras.putAll(extras);
        return this;
    }
}
