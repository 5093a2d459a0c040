// Stand-in for Pangle's FilterWord: one dislike reason of an ad, possibly with second-level
// options. reasons() is the stand-in's own list, since it has no server to send per-ad reasons.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private final String name;
    private final List<FilterWord> options = new ArrayList<>();

    FilterWord(String name) {
        this.name = name;
    }

    static List<FilterWord> reasons() {
        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("不感兴趣"));
        words.add(new FilterWord("看过了"));
        FilterWord block = new FilterWord("屏蔽");
        block.options.add(new FilterWord("屏蔽此广告"));
        words.add(block);
        return words;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }
}
