// Stand-in for the Google Mobile Ads internal store of display cutout bounds (not served here).
package app.settings;

public final class CutoutStore {
    public String cutout;

    public String getCutout() {
        return cutout;
    }

    public void setCutout(String cutout) {
        this.cutout = cutout;
    }
}
