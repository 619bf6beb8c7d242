/*
 * Singleton that reads the device's phone contacts through the ContentResolver, one row per phone
 * number from the Phone content URI sorted by sort_key, and turns each row into a VisitorListBean
 * of display name, number and a one-character index key. getSortKey builds that key from the
 * contact's sort key, falling back to Cn2Spell's pinyin initial and then to "#". Any failure
 * during the query or loop is printed and the contacts read so far are returned.
 */
package com.dalderen.arbp.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.utils.other.Cn2Spell;

import java.util.ArrayList;
import java.util.List;

public class GetContactsList {
    private static GetContactsList instance;
    /**
     * Static: every getNumber call fills a new list with the contacts and returns it.
     */
    private static List<VisitorListBean> lists = new ArrayList<VisitorListBean>();
    /**
     * Shared across calls; each getNumber replaces it with a new query cursor and closes it in the
     * finally block.
     */
    private static Cursor cursor;

    public static GetContactsList getInstance() {
        if (instance == null) {
            synchronized (GetContactsList.class) {
                if (instance == null) {
                    instance = new GetContactsList();
                }
            }

        }
        return instance;
    }

    private GetContactsList() {
    }

    public List<VisitorListBean> getNumber(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String PHONES_DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String PHONES_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
        String SORT_KEY = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        String PHONES_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        lists = new ArrayList<VisitorListBean>();
        // 获得游标
        try {
            cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{PHONES_DISPLAY_NAME, SORT_KEY,
                            PHONES_CONTACT_ID, PHONES_NUMBER}, null, null,
                    "sort_key");
            while (cursor.moveToNext()) {
                // Concatenating with "" turns a null column into the text "null" instead of a null
                // field.
                String phoneNumber = "" + cursor.getString(cursor.getColumnIndex(PHONES_NUMBER));
                String name = "" + cursor.getString(cursor.getColumnIndex(PHONES_DISPLAY_NAME));
                // Index 1 is SORT_KEY_PRIMARY because of its place in the projection above.
                String sort_key = getSortKey(cursor.getString(1));
                VisitorListBean info = new VisitorListBean(name, phoneNumber, sort_key);
                lists.add(info);
            }

        } catch (Exception mE) {
            mE.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lists;
    }

    private static String getSortKey(String sortKeyString) {
        // An empty or null sort key makes this line throw, and getNumber's catch then ends the
        // loop early. A key such as "anna" returns "A".
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else {
            //非英文字母，使用汉字转拼音，获取其首字母
            String sortString = Cn2Spell.getPinYinFirstLetter(sortKeyString);
            //判断拼音的首字母是否是英文字母
            if (sortString.matches("[A-Za-z]")) {
                // Reached only when Cn2Spell's result is exactly one ASCII letter; a lower-case
                // letter is raised to upper case.
                return sortString.toUpperCase();
            } else {
                return "#";
            }
        }

    }
}
