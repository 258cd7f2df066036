// Stand-in for a type of the AbstractFuture.AtomicHelper copy merged into StorageUtils.
package app.model;

public class ModelValueA {
}
