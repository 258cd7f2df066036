// Stand-in for a merged Runnable; its kind 8 is DrawerLayout's peek-release runnable, which the
// vendored drawer drag callback posts (the app never builds that callback).
package androidx.activity;

public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
