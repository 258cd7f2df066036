// Stand-in for the Google Mobile Ads internal singleton (not served here): A.c holds its utilities.
package C1;

import G1.M_2;

public class j_2 {
    public static final j_2 A = new j_2();

    public final M_2 c = new M_2();
}
