/*
 * A custom dislike dialog for the ad SDK that lists reasons a user can pick. The constructor
 * flattens the word tree: every word that has second options is replaced by those options,
 * recursively, so only leaf words remain. The adapter shows each word by name in a centred black
 * TextView. Tapping a row dismisses the dialog and then passes the chosen word to the listener set
 * by setListener, or null if the word could not be read.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.fennomex.step.R;

import java.util.ArrayList;
import java.util.List;

public class FilterWordDialog extends TTDislikeDialogAbstract {

    /**
     * Not null after construction, since flatten returns a new list even for null input.
     */
    final List<FilterWord> filterWords;

    public FilterWordDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flatten(filterWords);
    }

    private FilterWordListener listener;
    public void setListener(FilterWordListener listener) {
        this.listener = listener;
    }

    /**
     * Depth-first: [A, B{B1, B2}, C] becomes [A, B1, B2, C]. A parent that has options is dropped
     * and its leaves take its place.
     */
    private List<FilterWord> flatten(List<FilterWord> filterWords) {
        List<FilterWord> list = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord fw : filterWords) {
                if (fw.hasSecondOptions()) {
                    list.addAll(flatten(fw.getOptions()));
                } else {
                    list.add(fw);
                }
            }
        }
        return list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView view = findViewById(R.id.lv_dislike_custom);
        view.setAdapter(new FilterWordAdapter());
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling the listener, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (listener != null) {
                    FilterWord word = null;
                    try {
                        // If the lookup throws, word stays null and the listener is still called,
                        // with null.
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    listener.onSelected(word);
                }
            }
        });
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The same id that onCreate looks up to find the list.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new TextView on every call and never reuses convertView. The padding of 40 is
         * in pixels.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord word = (FilterWord) getItem(position);
            TextView view = new TextView(FilterWordDialog.this.getContext());
            view.setPadding(40, 40, 40, 40);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setText(word.getName());
            return view;
        }
    }


    public interface FilterWordListener {
        void onSelected(FilterWord word);
    }

}
