// Stand-in for an unidentified library state holder updated by DeferredTask kind 5.
package state;

public interface StateController {
    void update(boolean value, boolean animate);
}
