/*
 * Groups fixed Korean interface strings into nested classes named after the screens that show
 * them.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

public class Str {
	public static class intro {
		public static String sub = "외국인주민 한국생활도우미";
	}

	public static class policy {
		public static String agree_yes = "동의함";
		public static String agree_no = "동의안함";
	}

}
