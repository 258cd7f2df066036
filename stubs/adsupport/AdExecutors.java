// Stand-in for the Google Mobile Ads (not served here) internal executors: runs at once.
package adsupport;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor background = Runnable::run;
}
