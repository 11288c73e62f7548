/*
 * Maps the device locale to language indexes and supplies the short localized words that
 * AppPreferences puts around sender and caller names. Chinese words choose traditional or
 * simplified characters by whether the device country is "tw", regardless of the speech language
 * passed in. Unknown or null language codes give empty words.
 */
package com.norvimex.android.smslisten;

import java.util.Locale;
import java.util.Set;

public final class LocaleTextUtil {

    private static Set supportedLanguages = new DefaultLanguages();

    /**
     * The indexes match the ones AppPreferences uses for its selected speech language. en_US and
     * en_GB are tested first, so other English locales such as en_AU fall through to the later
     * plain-"en" check and get 0. Any other language gives -1.
     */
    static int getVoiceLanguageIndex() {
        Locale locale = Locale.getDefault();
        String currentLanguage = locale.getLanguage();
        String currentCountry = locale.getCountry();
        if ("en".equals(currentLanguage) && "US".equals(currentCountry)) {
            return 0;
        } else if ("en".equals(currentLanguage) && "GB".equals(currentCountry)) {
            return 1;
        } else if ("fr".equals(currentLanguage)) {
            return 2;
        } else if ("de".equals(currentLanguage)) {
            return 3;
        } else if ("it".equals(currentLanguage)) {
            return 4;
        } else if ("es".equals(currentLanguage)) {
            return 5;
        } else if ("zh".equals(currentLanguage)) {
            return 6;
        } else if ("en".equals(currentLanguage)) {
            return 0;
        }
        return -1;
    }

    /**
     * Apart from Chinese, the words start with a space, and AppPreferences adds another separating
     * space before them.
     */
    static String getSaidWord(String speechLanguage) {
        String saidWord = "";
        if ("en".equals(speechLanguage)) {
            saidWord = " said";
        } else if ("fr".equals(speechLanguage)) {
            saidWord = " dit";
        } else if ("de".equals(speechLanguage)) {
            saidWord = " sagte";
        } else if ("it".equals(speechLanguage)) {
            saidWord = " ha detto";
        } else if ("es".equals(speechLanguage)) {
            saidWord = " dijo";
        } else if ("zh".equals(speechLanguage)) {
            saidWord = "tw".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "說" : "说";
        }
        return saidWord;
    }

    /**
     * Compares only the language codes and ignores country, so en_GB and en_US count as the same.
     */
    static boolean isSameLanguage(Locale locale) {
        return Locale.getDefault().getLanguage().equals(locale.getLanguage());
    }

    /**
     * A different numbering from getVoiceLanguageIndex: English is 1, zh-TW is 7, other Chinese is
     * 6, and every unlisted language falls back to 1 instead of -1.
     */
    static int getLanguageIndex() {
        int index = 1;
        Locale locale = Locale.getDefault();
        String currentLanguage = locale.getLanguage();
        String currentCountry = locale.getCountry();
        if ("en".equals(currentLanguage)) {
            index = 1;
        } else if ("fr".equals(currentLanguage)) {
            index = 2;
        } else if ("de".equals(currentLanguage)) {
            index = 3;
        } else if ("it".equals(currentLanguage)) {
            index = 4;
        } else if ("es".equals(currentLanguage)) {
            index = 5;
        } else if ("zh".equals(currentLanguage)) {
            index = "tw".equalsIgnoreCase(currentCountry) ? 7 : 6;
        }
        return index;
    }

    static String getFromWord(String speechLanguage) {
        String fromWord = "";
        if ("en".equals(speechLanguage)) {
            fromWord = "A message from";
        } else if ("fr".equals(speechLanguage)) {
            fromWord = "Un message de";
        } else if ("de".equals(speechLanguage)) {
            fromWord = "Eine Nachricht von";
        } else if ("it".equals(speechLanguage)) {
            fromWord = "Un messaggio da";
        } else if ("es".equals(speechLanguage)) {
            fromWord = "Un mensaje de";
        } else if ("zh".equals(speechLanguage)) {
            fromWord = "tw".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "來自" : "来自";
        }
        return fromWord;
    }

    /**
     * Only Chinese has a word after the sender; for every other language joinSpeechParts gets an
     * empty suffix and adds nothing.
     */
    static String getSmsWord(String speechLanguage) {
        String smsWord = "";
        if ("zh".equals(speechLanguage)) {
            smsWord = "tw".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "的簡訊" : "的短信";
        }
        return smsWord;
    }

    /**
     * Membership is tested on the bare language code, such as "fr", against the set held in
     * supportedLanguages.
     */
    static boolean isLanguageUnsupported() {
        String currentLanguage = Locale.getDefault().getLanguage();
        return !supportedLanguages.contains(currentLanguage);
    }

    static String getCallingWord(String speechLanguage) {
        String callingWord = "";
        if ("en".equals(speechLanguage)) {
            callingWord = " calling";
        } else if ("fr".equals(speechLanguage)) {
            callingWord = " appelant";
        } else if ("de".equals(speechLanguage)) {
            callingWord = " Berufung";
        } else if ("it".equals(speechLanguage)) {
            callingWord = " chiamata";
        } else if ("es".equals(speechLanguage)) {
            callingWord = " llamando";
        } else if ("zh".equals(speechLanguage)) {
            callingWord = "tw".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "來電" : "来电";
        }
        return callingWord;
    }
}
