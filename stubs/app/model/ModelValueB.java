// Stand-in for a type of the AbstractFuture.AtomicHelper copy that R8 merged into StorageUtils.
package app.model;

public class ModelValueB {
}
