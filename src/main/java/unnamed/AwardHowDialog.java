/*
 * A dialog that inflates a fixed layout whose only wired control is a close view that dismisses
 * it. Touches outside are disabled, so that view is the layout's only wired way out.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fennomex.step.R;

public class AwardHowDialog extends BaseDialog {

    public AwardHowDialog(Context context) {
        super(context);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hour_award_how,null);

        view.findViewById(R.id.tv_dialog_hour_award_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    /**
     * Empty: hiding this dialog runs no extra work.
     */
    @Override
    public void onHide() {

    }
}
