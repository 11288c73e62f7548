/*
 * Static helpers over the app's default SharedPreferences: typed getters and committing setters
 * for feature flags and options, plus builders that turn a sender, caller or message source text
 * into a phrase to be spoken. List options are stored as strings and parsed to ints, with a fixed
 * fallback when parsing fails. The phrase builders read a text mode and the speech language, which
 * comes from the language mode, the device locale and LocaleTextUtil's voice index. They then
 * either append a localized word or wrap the text in user-defined prefix and suffix texts through
 * joinSpeechParts. applySpeechSettings applies the same language choice and a speech rate to a
 * TextToSpeech engine, and updateAdView adds or removes a banner according to the remove-ads flag.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Locale;

public final class AppPreferences {

    public static String getTextAfterCaller(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("textAfterCaller", "");
    }

    public static boolean isFeatureFlipDown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("KEY_FEATURE_FLIPDOWN", false);
    }

    public static boolean isFeatureShake(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("KEY_FEATURE_SHAKE", false);
    }

    public static boolean isFeatureBluetooth(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("KEY_FEATURE_BLUETOOTH", false);
    }

    public static boolean isFeatureTimeSet(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("KEY_FEATURE_TIMESET", false);
    }

    public static boolean isFeatureWidget(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("KEY_FEATURE_WIDGET", false);
    }

    public static boolean isFeatureRemoveAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("KEY_FEATURE_RMVADS", false);
    }

    /**
     * A missing key gives "0" and an unparseable value also gives 0, and 0 makes buildSenderText
     * use the built-in localized words instead of the user's own texts.
     */
    public static int getSenderTextMode(Context context) {
        String senderTextMode = PreferenceManager.getDefaultSharedPreferences(
                context).getString("senderTextMode", "0");
        try {
            return Integer.parseInt(senderTextMode);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDelayTime(Context context) {
        String delayTime = PreferenceManager.getDefaultSharedPreferences(
                context).getString("delayTime", "0");
        try {
            return Integer.parseInt(delayTime);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * defaultLangIndex is used only when the key is absent; a stored value that fails to parse
     * yields 0, which applySpeechSettings maps to US English, not defaultLangIndex.
     */
    public static int getSelectedLanguage(Context context, int defaultLangIndex) {
        String selectedLangString = PreferenceManager
                .getDefaultSharedPreferences(context).getString("selLang",
                        defaultLangIndex + "");
        try {
            return Integer.parseInt(selectedLangString);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Expects the activity layout to contain a LinearLayout with id adViewContainer; the banner is
     * found again by its tag, so repeated calls neither stack several banners nor reload one that
     * is already shown.
     */
    public static AdView updateAdView(Activity activity) {
        LinearLayout adContainer = (LinearLayout) activity
                .findViewById(R.id.adViewContainer);
        AdView adView = (AdView) adContainer
                .findViewWithTag("AD_VIEW_TAG");
        // With the remove-ads flag set, an existing banner is detached. The removed instance is
        // still returned, and null is returned when no banner existed.
        if (AppPreferences.isFeatureRemoveAds(activity)) {
            if (adView != null) {
                adContainer.removeView(adView);
            }
        } else {
            // A banner is built, tagged, added full width and asked to load only when none is
            // present yet.
            if (adView == null) {
                adView = new AdView(activity, AdSize.b, "YOUR_AD_UNIT_ID");
                adView.setTag("AD_VIEW_TAG");
                adContainer.addView(adView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                adView.loadAd(new AdRequest());
            }
        }
        return adView;
    }

    /**
     * Mode 0 appends the localized "said" word to the source; any other mode wraps the source in
     * the user's before and after texts.
     */
    public static String buildBeginText(Context context, String sourceText) {
        int beginTextMode = AppPreferences.getBeginTextMode(context);
        String speechLanguage = AppPreferences.getSpeechLanguage(context);
        if (beginTextMode == 0) {
            // Chinese phrases take no separating space, and other languages get one before the
            // word.
            if ("zh".equals(speechLanguage)) {
                return sourceText
                        + LocaleTextUtil.getSaidWord(speechLanguage);
            } else {
                return sourceText + " "
                        + LocaleTextUtil.getSaidWord(speechLanguage);
            }
        } else {
            String textBeforeSender = AppPreferences
                    .getTextBeforeSender(context);
            String textAfterSender = AppPreferences
                    .getTextAfterSender(context);
            return joinSpeechParts(textBeforeSender, textAfterSender, sourceText, speechLanguage);
        }
    }

    /**
     * Skips a null or empty prefix or suffix, and puts one space between the remaining parts
     * unless speechLanguage is "zh". For example, prefix "Message from", source "Ann", empty
     * suffix and "en" give "Message from Ann"; with "zh" the parts are joined with no spaces. A
     * null language counts as non-Chinese.
     */
    private static String joinSpeechParts(String prefix, String suffix, String sourceText, String speechLanguage) {
        StringBuffer buffer = new StringBuffer();
        if (null != prefix && !"".equals(prefix)) {
            buffer.append(prefix);
            if (!"zh".equals(speechLanguage)) {
                buffer.append(" ");
            }
        }
        buffer.append(sourceText);
        // Returning here when there is no suffix avoids a trailing space after the source text.
        if (null == suffix || "".equals(suffix)) {
            return buffer.toString();
        }
        if (!"zh".equals(speechLanguage)) {
            buffer.append(" ");
        }
        buffer.append(suffix);
        return buffer.toString();
    }

    /**
     * Must be given an engine that is ready for setLanguage and setSpeechRate. Language mode 0
     * uses the device locale, but only when LocaleTextUtil reports it as a supported voice; mode 1
     * uses the stored index. Any other mode leaves the engine language untouched.
     */
    public static void applySpeechSettings(Context context, TextToSpeech tts) {
        int langMode = AppPreferences.getLangMode(context);
        if (langMode == 0) {
            int supportId = LocaleTextUtil.getVoiceLanguageIndex();
            if (supportId >= 0) {
                tts.setLanguage(Locale.getDefault());
            }
        } else if (langMode == 1) {
            int supportId = LocaleTextUtil.getVoiceLanguageIndex();
            // An unsupported device locale (-1) is clamped to 0, so with nothing stored the
            // selected language defaults to US English.
            supportId = supportId < 0 ? 0 : supportId;
            int selectedLanguage = AppPreferences.getSelectedLanguage(
                    context, supportId);
            // Indexes 0 to 5 map to three-letter ISO locales; index 6 and any other value set no
            // language here.
            if (selectedLanguage == 0) {
                tts.setLanguage(new Locale("eng", "USA"));
            } else if (selectedLanguage == 1) {
                tts.setLanguage(new Locale("eng", "GBR"));
            } else if (selectedLanguage == 2) {
                tts.setLanguage(new Locale("fra", "FRA"));
            } else if (selectedLanguage == 3) {
                tts.setLanguage(new Locale("deu", "DEU"));
            } else if (selectedLanguage == 4) {
                tts.setLanguage(new Locale("ita", "ITA"));
            } else if (selectedLanguage == 5) {
                tts.setLanguage(new Locale("spa", "ESP"));
            }
        }
        // Rate indexes 0 to 4 map to 0.6, 0.8, 1.0, 1.5 and 2.0 times normal speed; any other
        // value leaves the engine's rate as it was.
        int speechRate = AppPreferences.getSpeechRate(context);
        if (speechRate == 0) {
            tts.setSpeechRate(0.6f);
        } else if (speechRate == 1) {
            tts.setSpeechRate(0.8f);
        } else if (speechRate == 2) {
            tts.setSpeechRate(1.0f);
        } else if (speechRate == 3) {
            tts.setSpeechRate(1.5f);
        } else if (speechRate == 4) {
            tts.setSpeechRate(2.0f);
        }
    }

    /**
     * commit writes synchronously; its success flag is not checked by this or the other setters.
     */
    public static void setAutoRead(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_AUTO_READ", value).commit();
    }

    /**
     * Mode 0 means follow the device locale and mode 1 means use the stored language index;
     * getSpeechLanguage, isChineseSpeech and applySpeechSettings treat other values as neither.
     */
    public static int getLangMode(Context context) {
        String langModeString = PreferenceManager
                .getDefaultSharedPreferences(context).getString("langMode", "0");
        try {
            return Integer.parseInt(langModeString);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mode 0 uses LocaleTextUtil's "from" and "sms" words. For English, source "Ann" becomes "A
     * message from Ann", because the sms word is empty and so no suffix is added. Any other mode
     * uses the sender-only custom texts.
     */
    public static String buildSenderText(Context context,
            String sourceText) {
        int senderTextMode = AppPreferences.getSenderTextMode(context);
        String speechLanguage = AppPreferences.getSpeechLanguage(context);
        String textBeforeSender = null;
        String textAfterSender = null;
        if (senderTextMode == 0) {
            textBeforeSender = LocaleTextUtil.getFromWord(speechLanguage);
            textAfterSender = LocaleTextUtil.getSmsWord(speechLanguage);
        } else {
            textBeforeSender = AppPreferences.getTextBeforeSenderOnly(context);
            textAfterSender = AppPreferences.getTextAfterSenderOnly(context);
        }
        return joinSpeechParts(textBeforeSender, textAfterSender, sourceText, speechLanguage);
    }

    public static void setReportCaller(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_REPORT_CALLER", value).commit();
    }

    public static int getViewLanguage(Context context) {
        String languageString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("viewLanguage", "0");
        try {
            return Integer.parseInt(languageString);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mode 0 appends the localized "calling" word, spaced like buildBeginText. Other modes wrap
     * the source in the caller prefix and suffix.
     */
    public static String buildCallerText(Context context, String sourceText) {
        int callerRptTextMode = AppPreferences
                .getCallerRptTextMode(context);
        String speechLanguage = AppPreferences.getSpeechLanguage(context);
        if (callerRptTextMode == 0) {
            if ("zh".equals(speechLanguage)) {
                return sourceText
                        + LocaleTextUtil.getCallingWord(speechLanguage);
            } else {
                return sourceText + " "
                        + LocaleTextUtil.getCallingWord(speechLanguage);
            }
        } else {
            String textBeforeCaller = AppPreferences
                    .getTextBeforeCaller(context);
            String textAfterCaller = AppPreferences.getTextAfterCaller(context);
            return joinSpeechParts(textBeforeCaller, textAfterCaller, sourceText, speechLanguage);
        }
    }

    public static void setWidgetEnabled(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_WIDGET_ENABLED", value).commit();
    }

    /**
     * A missing key gives 2, a rate of 1.0 in applySpeechSettings, while an unparseable value
     * gives 0, a rate of 0.6.
     */
    public static int getSpeechRate(Context context) {
        String speechRateString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("speechRate", "2");
        try {
            return Integer.parseInt(speechRateString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setWidgetActualEnabled(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("WIDGET_ACTUAL_ENABLED", value).commit();
    }

    public static int getNotificationNoWidget(Context context) {
        String noWidgetString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("notificationNoWidget", "0");
        try {
            return Integer.parseInt(noWidgetString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setFeatureFlipDown(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_FEATURE_FLIPDOWN", value).commit();
    }

    /**
     * Unlike most getters here, both the missing-key default and the parse fallback are 1.
     */
    public static int getNotificationWithWidget(Context context) {
        String withWidgetString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("notificationWithWidget", "1");
        try {
            return Integer.parseInt(withWidgetString);
        } catch (Exception e) {
            return 1;
        }
    }

    public static void setFeatureShake(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_FEATURE_SHAKE", value).commit();
    }

    public static void setFeatureBluetooth(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_FEATURE_BLUETOOTH", value).commit();
    }

    public static boolean isAutoRead(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "KEY_AUTO_READ", false);
    }

    public static int getOpenStatus(Context context) {
        String openStatusString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("openStatus", "0");
        try {
            return Integer.parseInt(openStatusString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setFeatureTimeSet(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_FEATURE_TIMESET", value).commit();
    }

    public static void setFeatureWidget(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_FEATURE_WIDGET", value).commit();
    }

    public static boolean isReportCaller(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "KEY_REPORT_CALLER", false);
    }

    public static void setFeatureRemoveAds(Context context, boolean isRemoveAds) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("KEY_FEATURE_RMVADS", isRemoveAds).commit();
    }

    public static boolean isWidgetActualEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "WIDGET_ACTUAL_ENABLED", false);
    }

    public static boolean isFlipScreenStop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "flipScreenStop", false);
    }

    public static boolean isShakeStop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "shakeStop", false);
    }

    public static boolean isKeepTouchStop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "keepTouchStop", false);
    }

    public static boolean isBluetoothOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "bluetoothOpen", false);
    }

    public static int getBeginTextMode(Context context) {
        String beginTextModeString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("beginTextMode", "0");
        try {
            return Integer.parseInt(beginTextModeString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getBtReceived(Context context) {
        String btReceivedText = PreferenceManager.getDefaultSharedPreferences(
                context).getString("btReceived", "0");
        try {
            return Integer.parseInt(btReceivedText);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getTextBeforeSender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("textBeforeSender", "");
    }

    public static String getTextAfterSender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("textAfterSender", "");
    }

    public static String getTextBeforeSenderOnly(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("textBeforeSenderOnly", "");
    }

    public static String getTextAfterSenderOnly(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("textAfterSenderOnly", "");
    }

    /**
     * Answers whether getSpeechLanguage would yield "zh". Mode 0 checks the device language
     * directly; this matches because zh always has voice index 6, which passes the supported
     * check.
     */
    public static boolean isChineseSpeech(Context context) {
        int langMode = AppPreferences.getLangMode(context);
        if (langMode == 0) {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equals(language)) {
                return true;
            }
        } else if (langMode == 1) {
            int supportId = LocaleTextUtil.getVoiceLanguageIndex();
            supportId = supportId < 0 ? 0 : supportId;
            int selectedLanguage = AppPreferences.getSelectedLanguage(
                    context, supportId);
            if (selectedLanguage == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" when mode 0 finds an unsupported device locale or when the mode is neither 0 nor
     * 1. It returns null for a selected index outside 0 to 6. LocaleTextUtil matches neither
     * value, so its word lookups then return empty strings.
     */
    public static String getSpeechLanguage(Context context) {
        String speechLanguage = "";
        int langMode = AppPreferences.getLangMode(context);
        if (langMode == 0) {
            int supportId = LocaleTextUtil.getVoiceLanguageIndex();
            if (supportId >= 0) {
                speechLanguage = Locale.getDefault().getLanguage();
            }
        } else if (langMode == 1) {
            int supportId = LocaleTextUtil.getVoiceLanguageIndex();
            supportId = supportId < 0 ? 0 : supportId;
            int selectedLanguage = AppPreferences.getSelectedLanguage(
                    context, supportId);
            // Indexes 0 and 1 (US and UK English) both yield "en", so the word tables do not tell
            // the two apart.
            if (selectedLanguage == 0) {
                speechLanguage = "en";
            } else if (selectedLanguage == 1) {
                speechLanguage = "en";
            } else if (selectedLanguage == 2) {
                speechLanguage = "fr";
            } else if (selectedLanguage == 3) {
                speechLanguage = "de";
            } else if (selectedLanguage == 4) {
                speechLanguage = "it";
            } else if (selectedLanguage == 5) {
                speechLanguage = "es";
            } else if (selectedLanguage == 6) {
                speechLanguage = "zh";
            } else {
                speechLanguage = null;
            }
        }
        return speechLanguage;
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that
     * exception is the only signal used for "not installed".
     */
    public static boolean isTtsInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(
                    "com.norvimex.android.tts", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A missing key gives 1 repetition, but an unparseable value gives 0.
     */
    public static int getCallerRepetition(Context context) {
        String rptTimesString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("callerRepetition", "1");
        try {
            return Integer.parseInt(rptTimesString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getCallerRptTextMode(Context context) {
        String callerRptTextModeString = PreferenceManager.getDefaultSharedPreferences(
                context).getString("callerRptTextMode", "0");
        try {
            return Integer.parseInt(callerRptTextModeString);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getTextBeforeCaller(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("textBeforeCaller", "");
    }

}
