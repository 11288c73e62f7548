/*
 * Builds the sorted list of language groups behind the gallery. Each voice joins the first group
 * whose name equals its language exactly. A new group takes its country code and variant from the
 * first voice with that language. The groups are then sorted by name, and every index the lookup
 * methods hand out refers to that sorted order.
 */
package com.nornetra.classic.catalog;

import java.util.ArrayList;
import java.util.Collections;

public final class LanguageGroups  {

    private ArrayList groups;

    public LanguageGroups(ArrayList voiceList) {
        groups = new ArrayList();
        for (int i = 0; i < voiceList.size(); i++) {
            int existingIndex = -1;
            // First find the index a matching group exists for
            for (int j = 0; j < groups.size(); j++) {
                // This is a linear search, so building the groups costs voices times groups
                // comparisons.
                if (((LanguageGroup) groups.get(j)).groupName.equals(((VoiceInfo) voiceList.get(i)).getLanguage())) {
                    existingIndex = j;
                    break;
                }
            }
            // Add voice to the group
            if (existingIndex != -1) {
                ((LanguageGroup) groups.get(existingIndex)).voices.add(voiceList.get(i));
            }
            // Creating a new group because none existed -- use the
            // new voice as the template
            else {
                String lang     = ((VoiceInfo) voiceList.get(i)).getLanguage();
                String cc       = ((VoiceInfo) voiceList.get(i)).getCountryCode();
                String variant  = ((VoiceInfo) voiceList.get(i)).getVariant();
                LanguageGroup group = new LanguageGroup(this, lang, cc, variant);
                group.voices.add(voiceList.get(i));
                groups.add(group);
            }
        }
        
        // Simple alphabetical ordering.
        Collections.sort(groups);
   }
   
   /**
    * Compares the region with each group's country code, which came from that group's first voice;
    * it returns the first match, or 0 when nothing matches, so an absent region starts at the
    * first group.
    */
   public static int indexOfRegion(String region, LanguageGroups languageGroups) {
       int result = 0;
       for (int i  = 0; i < languageGroups.groups.size(); i++) {
           if (((LanguageGroup) languageGroups.groups.get(i)).countryCode.equals(region)) {
               result = i;
               break;
           }
       }
       return result;
   }

    public final int getGroupCount() {
        return groups.size();
    }

    public final String getGroupName(int index) {
        return ((LanguageGroup) groups.get(index)).groupName;
    }
}
