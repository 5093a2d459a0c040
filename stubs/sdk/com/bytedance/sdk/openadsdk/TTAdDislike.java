// Stand-in for Pangle's TTAdDislike: the SDK's own "not interested" dialog, a plain list of the
// ad's dislike reasons (second-level options in place of their parent). Picking one reports
// onSelected(position, name); backing out reports onCancel.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class TTAdDislike {
    private final Activity activity;
    private final List<String> names = new ArrayList<>();
    private DislikeInteractionCallback callback;

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    TTAdDislike(Activity activity, List<FilterWord> words) {
        this.activity = activity;
        addNames(words);
    }

    private void addNames(List<FilterWord> words) {
        for (FilterWord word : words) {
            if (word.hasSecondOptions()) {
                addNames(word.getOptions());
            } else {
                names.add(word.getName());
            }
        }
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSelected(which, names.get(which));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }
}
