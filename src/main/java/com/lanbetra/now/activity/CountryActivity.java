/*
 * Shows a country picker sorted by the pinyin of each name and returns the chosen country's name
 * and number to the caller. initView builds the empty list, comparator, helpers and adapter, and
 * registers the listeners. loadCountryList then fills the list from a string-array resource and
 * gives it to the adapter. Touching a side-bar letter jumps the list to that section. Tapping a
 * row sets RESULT_OK with the name and number extras and finishes.
 */
package com.lanbetra.now.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.area.Tools.CharacterParser;
import com.lanbetra.now.area.Tools.ContactAdapter;
import com.lanbetra.now.area.Tools.LetterHelper;
import com.lanbetra.now.area.Tools.PinyinComparator;
import com.lanbetra.now.area.Tools.SideBar;
import com.lanbetra.now.area.Tools.SortableContact;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends MvpBaseActivity {

    String tag = "CountryActivity";
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.country_lv_list)
    ListView countryLvList;
    @BindView(R.id.country_dialog)
    TextView countryDialog;
    @BindView(R.id.country_sidebar)
    SideBar countrySidebar;
    private CharacterParser characterParser;
    /**
     * The adapter shows this list, and item clicks use the tapped position as an index into it, so
     * it must stay in the order the adapter shows.
     */
    private List<SortableContact> countries;
    private PinyinComparator pinyinComparator;
    private ContactAdapter adapter;
    private LetterHelper pinyinHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    protected void initView() {
        titleContentText.setText(R.string.country_txt);
        countrySidebar.setTextView(countryDialog);
        countries = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        pinyinHelper = new LetterHelper();
        characterParser = new CharacterParser();
        Collections.sort(countries, pinyinComparator);
        adapter = new ContactAdapter(this, countries);
        countryLvList.setAdapter(adapter);
        setListeners();
        loadCountryList();
    }

    @Override
    protected void initData() {

    }

    private void setListeners() {
        titleBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        countrySidebar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // Asks the adapter for the position of the section keyed by the first
                        // character of the touched letter; -1 means there is no such section, so
                        // the list stays where it is.
                        int pos = adapter.getPositionForSection(s.charAt(0));
                        if (pos != -1) {
                            countryLvList.setSelection(pos);
                        }
                    }
                }
        );

        countryLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                String countryName = countries.get(i).name;
                String countryNumber = countries.get(i).number;
                Intent intent = new Intent();
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                // The caller reads the "countryName" and "countryNumber" extras from this
                // RESULT_OK intent; finish follows so the result is delivered.
                setResult(RESULT_OK, intent);
                Log.e(tag, "countryName: + " + countryName + "countryNumber: " + countryNumber);
                finish();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void loadCountryList() {
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        for (String country : countryList) {
            // Each entry must hold a name and a number joined by '*', which split treats as a
            // regex and so must escape. For example, "A*1" gives name "A" and number "1", and an
            // entry without '*' has no item[1] and throws.
            String[] item = country.split("\\*");
            String name = item[0];
            String number = item[1];
            String pinyin = characterParser.getPinyin(name);
            SortableContact contact = new SortableContact(name, number, pinyin);
            // The section letter comes from the pinyin; when that yields null, the raw name is
            // tried instead, and the result is stored as the contact's sortKey.
            String letter = pinyinHelper.getSectionLetter(pinyin);
            if (letter == null) {
                letter = pinyinHelper.getSectionLetter(name);
            }
            contact.sortKey = letter;
            countries.add(contact);
        }
        // Sorting once after all entries are added puts them in comparator order before the
        // adapter receives the list.
        Collections.sort(countries, pinyinComparator);
        adapter.setItems(countries);
    }
}
