// Stand-in for an unidentified library provider of the merged glue.
package factories;

public interface ParamsSource {
    Object buildParams();
}
