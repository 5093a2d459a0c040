/*
 * Opens the step-game rules screen from whatever context it is given; the class holds no state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fennomex.step.activity.StepGameRulesActivity;

/**
 * 游戏规则导航
 */
public class StepGameRulesNavigator {
    public void openGameRules(Context from) {
        Intent intent = new Intent(from, StepGameRulesActivity.class);
        from.startActivity(intent);
    }
}
