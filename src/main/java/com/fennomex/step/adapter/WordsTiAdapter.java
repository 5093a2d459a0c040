/*
 * Binds word-puzzle cells using the item_words_ti layout. A cell of type 0 shows its word, any
 * other type shows empty text, and null items are skipped.
 */
package com.fennomex.step.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldato.base.bean.WordsTi;
import com.fennomex.step.R;

public class WordsTiAdapter extends BaseQuickAdapter<WordsTi, BaseViewHolder> {

    public WordsTiAdapter() {
        super(R.layout.item_words_ti, null);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, WordsTi item) {
        if (item == null) return;
        // Setting empty text clears any word left in a reused view holder.
        if (item.getType() != 0) {
            helper.setText(R.id.tv_item_words_str, "");
        } else {
            helper.setText(R.id.tv_item_words_str, item.getWord());
        }
    }
}
