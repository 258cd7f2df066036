// Stand-in for the androidx.webkit (not served here) factory of reply-proxy peers.
package C0;

import java.util.concurrent.Callable;

public final class PeerFactory implements Callable<Object> {
    public final int kind;
    public final Object target;

    public PeerFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        return new ReplyProxy();
    }
}
