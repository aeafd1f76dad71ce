/*
 * Orders SortableContacts by sortKey, placing "@" before every other key and "#" after every other
 * key, with plain string order between the rest.
 */
package com.lanbetra.now.area.Tools;

import java.util.Comparator;

/**
 * 分类排序的比较器
 */
public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        SortableContact entry1 = (SortableContact) o1;
        SortableContact entry2 = (SortableContact) o2;
        return compareEntries(entry1, entry2);
    }

    public int compareEntries(SortableContact entry1, SortableContact entry2) {
        if (entry1.sortKey.equals(entry2.sortKey)) {
            return 0;
        }

        // Equal keys were handled above, so "@" against "#" gives -1, and "A" against "#" also
        // gives -1.
        if (entry1.sortKey.equals("@") || entry2.sortKey.equals("#")) {
            return -1;
        }

        if (entry1.sortKey.equals("#") || entry2.sortKey.equals("@")) {
            return 1;
        }
        return entry1.sortKey.compareTo(entry2.sortKey);
    }
}
