/*
 * Lists the selectable languages, each paired with the code the site expects. getByParam finds a
 * constant by its code, ignoring case, by scanning values() in order, and returns null when no
 * code matches.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

public enum UserLanguage {
	ko("kr"), en("en"),
	zh("zh"), ja("ja"),
	vi("vi"), ph("tl"),
	mo("mn"), ca("km"),
	ru("ru"), th("th"),
	in_("id"),;


	private String siteParam;
	private UserLanguage(String param) {
		this.siteParam = param;
	}
	public String getSiteParam() {
		return siteParam;
	}
	public static UserLanguage getByParam(String strlang){

		for(int i=0; i<values().length; i++ ){
			if(values()[i].getSiteParam().equalsIgnoreCase(strlang)){
				return values()[i];
			}
		}
		return null;
	}

}
