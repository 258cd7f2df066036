// Stand-in for Glide's ByteArrayLoader.Converter as the merged glue implements it.
package loader;

public interface ByteConverter {
    Class getDataClass();

    Object wrapBuffer(byte[] bytes);
}
