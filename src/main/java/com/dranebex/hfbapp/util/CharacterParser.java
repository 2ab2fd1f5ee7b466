/*
 * Builds one pinyin output format inside a lazily created shared instance. Each character of a
 * string is run through pinyin4j with that format, appending the reading where one exists and the
 * character itself otherwise.
 */
package com.dranebex.hfbapp.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into toneless lower-case pinyin ("宝马" gives "baoma"). Other characters are
 * kept as they are.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so with lower case and no tones every reading is plain ASCII
        // letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Synchronized so that two threads calling it first cannot build two instances.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Pinyin of every Chinese character of the text (the first reading of a character with
     * several); null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                // pinyin4j returns null for a character that is not Chinese, which falls to the
                // else branch below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Only an invalid format combination throws; the character is then kept as it is.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
