/*
 * Describes one catalog voice. The constructor copies the text fields and checks once whether the
 * voice's language pack is installed. It also looks up an optional bundled demo resource and an
 * optional demo URL string, both by names derived from the voice id. Equality depends only on
 * voice id and language, and the catalog uses this to drop duplicates.
 */
package com.nornetra.classic.catalog;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VoiceInfo  {
    private String label;
    private String displayName;
    private String fcountryCode;
    private String variant;
    private String countryCode;
    private String language;
    private String tag;
    private String voiceId;
    private String imageName;
    private boolean installed;
    private int demoResId;
    private String demoUrl;
    private boolean resolved;

    /**
     * Every string argument must be non-null, since each one is copied with new String.
     */
    public VoiceInfo(Context context, String label, String displayName, String fcountryCode, String variant,
            String countryCode, String language, String imageName, String tag, String voiceId) {
        this.demoUrl = null;
        this.resolved = false;
        
        this.label = new String(label);
        this.displayName = new String(displayName);
        this.fcountryCode = new String(fcountryCode);
        this.variant = new String(variant);
        this.countryCode = new String(countryCode);
        this.language = new String(language);
        this.imageName = new String(imageName);
        this.tag = new String(tag);
        this.voiceId = new String(voiceId);
        
        // Installed means a package named com.nornetra.classic.langpack plus the voice id exists on
        // the device.
        this.installed = hasLanguagePack(context);
        // For example, voice id ABC gives the raw resource svox_intro_abc and the string resource
        // mp3_abc in this app's package.
        String demoFilename = "intro_" + voiceId.toLowerCase();
        String thisPackage = context.getPackageName();
        try {
            // demoResId is 0 when no such raw resource exists; demo playback treats only positive
            // ids as bundled demos.
            demoResId = context.getResources().getIdentifier(thisPackage + ":raw/svox_" + demoFilename, null, null);
            String realFilename = "mp3_" + voiceId.toLowerCase();
            int demoUrlId = context.getResources().getIdentifier(thisPackage + ":string/" + realFilename, null, null);
            // Without the string resource, demoUrl stays null, and the list then shows a play icon
            // only if a raw demo exists.
            if (demoUrlId != 0) {
                demoUrl = context.getResources().getString(demoUrlId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package with that name exists, which
     * gives false; the result is read once at construction and stays fixed for the life of this
     * object.
     */
    private boolean hasLanguagePack(Context context) {
        String langPackName = "com.nornetra.classic.langpack."+voiceId;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(langPackName, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getVariant() {
        return variant;
    }

    public final String getCountryCode() {
        return countryCode;
    }
    
    public final String getLanguage() {
        return language;
    }
    
    public final String getImageName() {
        return imageName;
    }
    
    /**
     * Fields such as the display name are ignored, so entries that differ only there count as
     * duplicates.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof VoiceInfo) {
            VoiceInfo other = (VoiceInfo) obj;
            result = other.voiceId.equals(voiceId) 
            && other.language.equals(language);
        }
        return result;
    }

    public final String getVoiceId() {
        return voiceId;
    }
    
    public final boolean isInstalled() {
        return installed;
    }

    public final int getDemoResId() {
        return demoResId;
    }

    public final String getDemoUrl() {
        return demoUrl;
    }
}
