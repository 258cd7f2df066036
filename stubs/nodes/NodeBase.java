// Stand-in for an AndroidSVG element base as the merged glue prints it.
package nodes;

public abstract class NodeBase {
    public abstract String tagName();
}
