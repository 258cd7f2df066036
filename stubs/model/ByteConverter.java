// Stand-in for Glide's ByteArrayLoader.Converter as the merged glue implements it.
package model;

public interface ByteConverter {
    Class getDataClass();

    Object toInputStream(byte[] bytes);
}
