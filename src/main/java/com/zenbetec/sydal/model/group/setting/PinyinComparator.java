/*
 * Orders contacts by their sort-letter strings, putting "@" before and "#" after every other
 * value.
 */
package com.zenbetec.sydal.model.group.setting;

import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.Comparator;

/**
 * 联系人排序
 */
public class PinyinComparator implements Comparator<ContactModel> {

    @Override
    public int compare(ContactModel o1, ContactModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Other pairs use String.compareTo, so "B" against "D" gives 66 minus 68, that is -2.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
