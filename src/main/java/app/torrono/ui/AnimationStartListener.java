/*
 * Callback fired when the web page reports that its animation has started.
 */
package app.torrono.ui;

public interface AnimationStartListener {
    void onAnimationStarted();
}
