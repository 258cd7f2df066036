// Stand-in for androidx ViewPager2's page-aware accessibility provider (package-private there).
package A0;

import androidx.viewpager2.widget.ViewPager2;

public class PagerController {
    public ViewPager2 viewPager;
}
