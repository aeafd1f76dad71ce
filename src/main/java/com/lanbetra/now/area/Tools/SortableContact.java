/*
 * Extends BaseContact with pinyin details and the sortKey that ContactAdapter groups by and
 * PinyinComparator orders on.
 */
package com.lanbetra.now.area.Tools;

public class SortableContact extends BaseContact {
    public PinyinInfo pinyinInfo = new PinyinInfo();
    public String sortKey;

    public SortableContact(String name, String number, String tag) {
        super(name, number, tag);
    }
}
