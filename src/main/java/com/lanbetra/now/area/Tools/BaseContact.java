/*
 * Holds a contact's name, number and tag, plus normalizedNumber, which is the number with hyphens
 * and whitespace removed ("12-34 5" becomes "12345"). normalizedNumber stays null when number is
 * null.
 */
package com.lanbetra.now.area.Tools;

public class BaseContact {
    public String name;
    public String number;
    public String tag;
    public String normalizedNumber;

    public BaseContact(String name, String number, String tag){
        this.name = name;
        this.number = number;
        this.tag = tag;

        if(number != null){
            normalizedNumber = number.replaceAll("\\-|\\s","");
        }
    }

}
