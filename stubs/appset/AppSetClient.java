// Stand-in for the Play services AppSet client (an internal of play-services-appset).
package appset;

import tasks.TaskImpl;

public class AppSetClient {
    public Fallback fallback;

    public interface Fallback {
        TaskImpl fetch();
    }
}
