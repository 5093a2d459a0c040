/*
 * Click listener whose onClick is empty, usable wherever a non-null listener is needed.
 */
package unnamed;

import android.view.View;

/**
 * Placeholder click handler for a reward dialog's button, set until the screen sets the real one.
 * A click does nothing.
 */
public class RewardDialogContent implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
