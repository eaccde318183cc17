// Stand-in for the androidx activity base class: a plain Activity, its permission result callback included.
package bridge;

import android.app.Activity;

public class WebBridgeBase extends Activity {
}
