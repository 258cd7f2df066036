// Stand-in for Glide's DecodeJob (package-private there).
package app.host;

import extras.SecondaryPart;
import parts.PrimaryPart;

public final class LinkedEntry {
    public final PrimaryPart first;
    public final SecondaryPart second;

    public LinkedEntry(PrimaryPart first, SecondaryPart second) {
        this.first = first;
        this.second = second;
    }
}
