/*
 * Holds one font's family, style and file extension, as split from a comma-separated record.
 */
package app.torrono.ui;

public final class FontEntry {

    public String family;
    public String style;
    public String extension;

}
