/*
 * Holds one int request code, 0x002, for a country search.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

public class RequestCode {
	public static final int	SEARCH_COUNTRY			= 0x002;
}
