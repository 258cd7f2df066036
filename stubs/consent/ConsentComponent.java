// Stand-in for the Google UMP consent SDK (not served here) internal component graph.
package consent;

import flagui.KindHolder;
import holders.InstanceHolder;

public final class ConsentComponent {
    public final int kind;
    public ConsentComponent self;
    public InstanceHolder appHolder;
    public Object preferences;
    public Object executor;
    public KindHolder helper;
    public Object helperProvider;
    public Object store;
    public ValueProvider handlerProvider;
    public FormProviderFactory forms;
    public LoaderProvider loader;
    public Object manager;
    public ValueProvider consent;

    public ConsentComponent(int kind) {
        this.kind = kind;
    }
}
