/*
 * Holds three pinyin forms of a name, each starting as an empty string rather than null.
 */
package com.lanbetra.now.area.Tools;

public class PinyinInfo {
    public String fullPinyin = "";
    public String shortPinyin = "";
    public String firstLetters = "";
}
