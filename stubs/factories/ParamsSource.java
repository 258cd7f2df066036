// Stand-in for an unidentified library provider of the R8-merged glue.
package factories;

public interface ParamsSource {
    Object buildParams();
}
