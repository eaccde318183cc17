// Stand-in for Play Core's review error codes: the text and the constant name of each code.
package reviewerrors;

import java.util.HashMap;

public final class ErrorCodes {
    public static final HashMap<Integer, String> MESSAGES = new HashMap<>();
    public static final HashMap<Integer, String> NAMES = new HashMap<>();

    static {
        MESSAGES.put(-1, "The Play Store app is either not installed or not the official version.");
        NAMES.put(-1, "PLAY_STORE_NOT_FOUND");
    }

    private ErrorCodes() {
    }
}
