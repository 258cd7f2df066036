/*
 * Shapes what accessibility services see of a DrawerLayout: events and nodes carry the
 * DrawerLayout class name, and the node itself is never focusable. When DrawerLayout.S is false,
 * node info is rebuilt from a copy filled by the platform default delegate, and the children are
 * re-added only where DrawerLayout.m holds. The same test gates events that children request to
 * send. Window-state events are reported handled without default population.
 */
package app.drawer;

import app.view.ViewKeyHelper;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.WeakHashMap;

/**
 * The default accessibility delegate for ViewGroups doesn't make any sense for a DrawerLayout, as view channes
 * to the visibility of the content views will not be reported, and children other than the
 * content views will be ignored. This delegate allows us to work around this as well as
 * customize the reported event types for Drawers
 */
public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * Used only to look for the open drawer while a window-state event is populated.
     */
    public final DrawerLayout drawerLayout;
    /**
     * Scratch rect reused on each node-info call instead of allocating a new one.
     */
    public final Rect tempRect = new Rect();
    /**
     * The platform default delegate that the node-info, request-send and populate overrides defer
     * to.
     */
    private final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    public DrawerAccessibilityDelegate(final DrawerLayout drawerLayout) {
        super();
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {

        final boolean isDrawerLayout = DrawerLayout.S;
        final View.AccessibilityDelegate delegate = originalDelegate;
        // The platform node behind the compat wrapper; writes through either one land on the same
        // node.
        final AccessibilityNodeInfo accessibilityNode = info.unwrap();

        if (isDrawerLayout) {
            // With S true, the default delegate fills the node directly and no children are
            // filtered.
            delegate.onInitializeAccessibilityNodeInfo(host, accessibilityNode);
        } else {
            final AccessibilityNodeInfoCompat wrapper = info;
            final View v = host;
            final AccessibilityNodeInfo currentState = accessibilityNode;
            // the delegate fills a copy, selected values are then taken over
            final AccessibilityNodeInfo copy = AccessibilityNodeInfo.obtain(currentState);
            delegate.onInitializeAccessibilityNodeInfo(v, copy);
            wrapper.setSource(v);
            currentState.setSource(v);

            final WeakHashMap viewMap = ViewKeyHelper.viewMap;
            final ViewParent parent = v.getParentForAccessibility();
            // A parent that is not a View, or no parent, leaves the node's parent unset.
            if (parent instanceof View) {
                wrapper.mParentVirtualDescendantId = -1;
                currentState.setParent((View) parent);
            }
            final Rect rect = tempRect;
            copy.getBoundsInScreen(rect);
            currentState.setBoundsInScreen(rect);
            currentState.setVisibleToUser(copy.isVisibleToUser());
            currentState.setPackageName(copy.getPackageName());
            wrapper.setClassName(copy.getClassName());
            currentState.setContentDescription(copy.getContentDescription());
            currentState.setEnabled(copy.isEnabled());
            currentState.setFocused(copy.isFocused());
            currentState.setAccessibilityFocused(copy.isAccessibilityFocused());
            currentState.setSelected(copy.isSelected());
            wrapper.addAction(copy.getActions());

            // The host must be a ViewGroup; any other view throws ClassCastException here.
            final ViewGroup group = (ViewGroup) v;
            final int count = group.getChildCount();

            for (int i = 0; i < count; ++i) {
                final View child = group.getChildAt(i);
                // Only children passing DrawerLayout.m join the tree, which replaces the child
                // list left behind on the copy.
                if (DrawerLayout.m(child)) {
                    currentState.addChild(child);
                }
            }
        }
        info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        // On both paths the layout reports neither focusable nor focused, and both focus actions
        // are removed.
        accessibilityNode.setFocusable(false);
        accessibilityNode.setFocused(false);
        accessibilityNode.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
        accessibilityNode.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);
    }


    @Override
    public final boolean onRequestSendAccessibilityEvent(final ViewGroup host, final View child, final AccessibilityEvent event) {
        // With S false, events from children failing m are dropped by returning false.
        return (DrawerLayout.S || DrawerLayout.m(child))
                ? originalDelegate.onRequestSendAccessibilityEvent(host, child, event)
                : false;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(final View host, AccessibilityEvent event) {
        boolean handled;
        // TYPE_WINDOW_STATE_CHANGED
        if (event.getEventType() == 32) {
            event.getText();
            DrawerLayout layout = this.drawerLayout;
            View openDrawer = layout.h();
            if (openDrawer != null) {
                int gravity = layout.k(openDrawer);
                WeakHashMap viewMap = ViewKeyHelper.viewMap;
                Gravity.getAbsoluteGravity(gravity, layout.getLayoutDirection());
            }
            // Reported handled without asking the default delegate, so no text is added, whether
            // or not a drawer is open.
            handled = true;
        } else {
            handled = originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
        }
        return handled;
    }
}
