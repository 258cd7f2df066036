// Stand-in for Glide's FactoryPools.Factory as the merged glue implements it.
package pools;

public interface InstanceFactory {
    Object newInstance();
}
