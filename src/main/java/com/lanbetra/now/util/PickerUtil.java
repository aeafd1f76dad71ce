/*
 * Builds single-column pickers whose options come from string-array resources. Each create method
 * also stores its option list in a static field, and the matching getter returns that list, so a
 * caller can turn a selected index back into its text. A getter returns null until its create
 * method has run, and each new picker replaces the stored list.
 */
package com.lanbetra.now.util;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanbetra.now.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PickerUtil {
    /**
     * The picker opens with the first option selected, does not wrap around, and can be dismissed
     * by cancelling.
     */
    public static OptionsPickerView createAgePicker(Context context, String title) {
        OptionsPickerView pickerView = new OptionsPickerView<>(context);
        ageList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.age_rang)));
        pickerView.setPicker(ageList);
        pickerView.setTitle(title);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setSelectOptions(0);
        return pickerView;
    }

    private static ArrayList<String> ageList;

    public static ArrayList<String> getAgeList() {
        return ageList;
    }

    public static OptionsPickerView createSexPicker(Context context, String title) {
        OptionsPickerView pickerView = new OptionsPickerView<>(context);
        sexList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.sex_rang)));
        pickerView.setPicker(sexList);
        pickerView.setTitle(title);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setSelectOptions(0);
        return pickerView;
    }

    private static ArrayList<String> sexList;

    public static ArrayList<String> getSexList() {
        return sexList;
    }
}
