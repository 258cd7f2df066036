// Stand-in for the Play services dynamite loader thread (not on the class path).
package app.storage;

public final class LoaderThread extends Thread {
    public LoaderThread(ThreadGroup group) {
        super(group, "GmsDynamite");
    }
}
