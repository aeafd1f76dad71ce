/*
 * Maps text to a one-letter section label. Null or blank input gives null, and a first non-blank
 * character in A–Z (either case) gives that letter upper-cased. Anything else gives "#", so " bob"
 * yields "B".
 */
package com.lanbetra.now.area.Tools;

import java.util.Locale;

public class LetterHelper {
    CharacterParser helper = CharacterParser.getInstance();

    String chineseRegex = "[\\u4E00-\\u9FA5]+";

    public String getSectionLetter(String content){
        if(content == null || "".equals(content.trim())){
            return null;
        }
        String firstLetter = content.trim().substring(0, 1);
        firstLetter = firstLetter.toUpperCase(Locale.CHINESE);
        if (firstLetter.matches("[A-Z]")) {
            return firstLetter.toUpperCase(Locale.CHINESE);
        }
        return "#";
    }

}
