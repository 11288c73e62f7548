package com.nornetra.classic.catalog;

import java.util.ArrayList;

/**
 * A language and its voices; groups sort by name.
 */
final class LanguageGroup implements Comparable {


	@SuppressWarnings("unused")
	private LanguageGroups owner;
	// The voices from this region
	ArrayList voices;
	// The name of this grouping (the voices' language)
	String groupName;
	// The country code of the voice the group was created from
	String countryCode;
	// The variant
	@SuppressWarnings("unused")
	private String variant;
	
    /**
     * Country code and variant are taken from the first voice that created the group.
     */
    LanguageGroup(LanguageGroups owner, String lang, String countryCode, String variant) {
    	this.owner = owner;
        voices = new ArrayList();
        groupName = lang; // The "group" that this corresponds to
        this.countryCode = countryCode;
        this.variant = variant;
    }

    @Override
    public final int compareTo(Object obj) {
        LanguageGroup other = (LanguageGroup) obj;
        return groupName.compareTo(other.groupName);
    }
}
