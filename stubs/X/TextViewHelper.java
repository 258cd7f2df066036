// Stand-in for the androidx emoji2 EmojiTextViewHelper implementation (package-private there).
package X;

import android.widget.TextView;

public class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
