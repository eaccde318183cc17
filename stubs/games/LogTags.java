// Stand-in for the games SDK's log tags.
package games;

import playcore.Tagged;

public final class LogTags {
    public static final Tagged base = new Tagged("Games", false);

    private LogTags() {
    }

    public static String tagFor(String name) {
        return base.tag + ":" + name;
    }
}
