package com.dalderen.arbp.utils.other;

/**
 * First letter of the pinyin of a text's first character (pinyin4j), e.g. "张三" gives "z"; a
 * character without pinyin is returned as it is.
 */
public class Cn2Spell {

    public static String getPinYinFirstLetter(String chinese) {
        return CharacterParser.getInstance().getSelling(chinese.substring(0, 1)).substring(0, 1);
    }
}
