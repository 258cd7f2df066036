// Stand-in for the androidx transition ViewGroupOverlay access interface of the merged glue.
package viewoverlay;

public interface OverlayAccess {
}
