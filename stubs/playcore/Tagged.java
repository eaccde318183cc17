// Stand-in for Play Core's tagged logger; also the named request with a flag that the saved-games stand-in opens.
package playcore;

import android.util.Log;

import java.util.Locale;

public final class Tagged {
    public final Object tag;
    public final boolean flag;

    public Tagged(Object tag, boolean flag) {
        this.tag = tag;
        this.flag = flag;
    }

    public static String format(Object tag, String format, Object[] args) {
        return tag + " : " + String.format(Locale.US, format, args);
    }

    public void info(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, format, args));
        }
    }
}
