/*
 * Returning true marks the click handled, so no default long-press action follows.
 */
package app.billing;

import android.view.View;

// Consumes every long click.
public final class LongClickBlocker implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
