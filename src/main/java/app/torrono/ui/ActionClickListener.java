/*
 * Handles one dialog click, with the behaviour chosen by the integer action code given at
 * construction and the target object cast to a different type for each code. Code 0 does nothing.
 * Code 1 marks a flag list fragment busy. Code 2 normalises the fragment's aspect ratio and opens
 * the flag editor. Code 3 stores the clicked index in an AtomicInteger. Code 5 hands a fixed help
 * URL onward, and code 4 and any other code call into their target object.
 */
package app.torrono.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelrolix.torrono.FlagEditorActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        float scale;
        int action = this.action;
        switch (action) {
            case 0:
                break;
            case 1:
                ((FlagListFragment) target).busy = true;
                break;
            case 2:
                AspectRatioDialogFragment fragment = (AspectRatioDialogFragment) target;
                // A zero side would divide by zero below, and a ratio above 3.4 in either
                // direction is rejected; for example, 1000x200 has a ratio of 5.0, so the display
                // size is used instead.
                if (fragment.width == 0.0f
                        || fragment.height == 0.0f
                        || fragment.width / fragment.height > 3.4f
                        || fragment.height / fragment.width > 3.4f) {
                    fragment.width = fragment.displayWidth;
                    fragment.height = fragment.displayHeight;
                }
                // Scales the longer side to 100 and keeps the ratio, so 300x150 gets scale 100/300
                // and becomes 100x50.
                if (fragment.width < fragment.height) {
                    scale = 100.0f / fragment.height;
                } else {
                    scale = 100.0f / fragment.width;
                }
                fragment.width *= scale;
                fragment.height *= scale;
                Intent intent = new Intent(fragment.getContext(), FlagEditorActivity.class);
                String session = fragment.session;
                // An existing session is reopened by its id, and only a fresh start sends the
                // template document as JSON.
                if (session != null) {
                    intent.putExtra("session", session);
                } else {
                    intent.putExtra("template", fragment.templateDocument.toJson());
                }
                intent.putExtra("width", fragment.width);
                intent.putExtra("height", fragment.height);
                Object host = fragment.getHost();
                // A null host means the fragment is detached and startActivity could not run, so
                // the explicit exception below is thrown instead.
                if (host != null) {
                    fragment.startActivity(intent);
                    fragment.dismiss();
                    // Starting from a template also finishes the hosting activity, leaving the new
                    // editor in its place, while a session edit only closes the dialog.
                    if (fragment.session == null) {
                        fragment.requireActivity().finish();
                        return;
                    }
                    return;
                }
                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
            case 3:
                ((AtomicInteger) target).set(which);
                return;
            case 4:
                ((G1.g_2) target).b();
                return;
            case 5:
                G1.M_2 adManager = C1.j_2.A.c;
                G1.M_2.q(((G1.i_2) target).n, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            // Any code not listed above ends here and passes which with a null second argument.
            default:
                ((r3.f_2) target).V(which, null);
        }
    }
}
