/*
 * Turns text into pinyin through one shared instance. Its pinyin4j format is set in the private
 * constructor to give lowercase readings without tones, and getSelling converts each char on its
 * own before joining the results.
 */
package com.dalderen.arbp.utils.other;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Chinese to pinyin (pinyin4j): each Chinese character becomes its first lowercase reading without
 * tone; other characters stay as they are. E.g. "李明a" gives "liminga".
 */
public class CharacterParser {
    /**
     * Created eagerly, so getInstance always hands out this one instance.
     */
    private static CharacterParser characterParser = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A char with no reading (a null or empty array, or a lookup that threw) is kept
            // unchanged. A char with several readings uses only the first one.
            if (readings != null && readings.length > 0) {
                buffer.append(readings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
