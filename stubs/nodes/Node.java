// Stand-in for an AndroidSVG element with an id.
package nodes;

public abstract class Node extends NodeBase {
    public String id;
}
