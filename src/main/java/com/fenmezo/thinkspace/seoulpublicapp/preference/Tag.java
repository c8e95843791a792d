/*
 * Names the call screen's tabs as "CALL_" plus an index. getCallTag(2) returns "CALL_2", the same
 * text as CALL_CONTACT.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

public class Tag {
	public static String CALL_KEYPAD = "CALL_0";
	public static String CALL_RECENT = "CALL_1";
	public static String CALL_CONTACT = "CALL_2";
	public static String CALL_USAGE = "CALL_3";

	public static String getCallTag(int type){
		return "CALL_"+Integer.toString(type);
	}
}
