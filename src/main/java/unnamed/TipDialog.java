/*
 * A one-button notice dialog whose text names the joined challenge round. createView inflates the
 * layout once and reuses it, then reapplies the stored matchTime, so setMatchTime works whether it
 * is called before the view exists or after.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.R;

/**
 * Told after joining a step challenge: which round (matchTime, yyyyMMdd) was joined. The button
 * only closes it.
 */
public class TipDialog extends BaseDialog {

    private View rootView;
    private TextView contentView;
    private String matchTime;

    public TipDialog(Context context) {
        super(context);
        setDialogStyle(new DialogStyle());
    }

    @Override
    public View createView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_game_tip, null);
            contentView = rootView.findViewById(R.id.tv_dialog_game_tip_content);
            rootView.findViewById(R.id.tv_dialog_game_tip_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setMatchTime(matchTime);
        return rootView;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
        // A null round leaves whatever text is already shown.
        if (contentView != null && matchTime != null) {
            // The round string is spliced in unchanged between 第 and 期.
            contentView.setText("已报名第" + matchTime + "期挑战赛，开赛当天走满目标步数即可瓜分奖池金币");
        }
    }
}
