/*
 * Holds a single string key whose value equals its own name.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

public class IntentKey {
	public static String NATION_NAME_EN = "NATION_NAME_EN";
}
