package com.dranebex.hfbapp.util;

import com.dranebex.hfbapp.entity.SortModel;

import java.util.Comparator;

/**
 * Orders SortModels by their index letter A to Z, with "#" (not a letter) after all letters.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = l1 == null || "#".equals(l1);
        boolean other2 = l2 == null || "#".equals(l2);
        if (other1 && other2) {
            return 0;
        }
        if (other1) {
            return 1;
        }
        if (other2) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
