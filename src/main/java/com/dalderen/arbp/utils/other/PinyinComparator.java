/*
 * Orders VisitorListBean items by getSortLetters: equal values tie, "#" sorts after everything
 * else, and other values compare as strings.
 */
package com.dalderen.arbp.utils.other;

import com.dalderen.arbp.function.visitor.bean.VisitorListBean;

import java.util.Comparator;

/**
 * Orders visitors by their sort letter A-Z, with "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<VisitorListBean> {

    @Override
    public int compare(VisitorListBean o1, VisitorListBean o2) {
        // Two "#" values are caught here as equal, before the "#" rules below are checked.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
