// Stand-in for the androidx transition ViewGroupOverlay access interface of the R8-merged glue.
package viewoverlay;

public interface OverlayAccess {
}
