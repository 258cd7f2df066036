package app.torrono.ui;

//Class representing a layer
public final class LayerItem {
    /**
     * Display name of the layer.
     */
    public String name;
    /**
     * Flipped by the layer list's visibility button.
     */
    public boolean visible;
}
