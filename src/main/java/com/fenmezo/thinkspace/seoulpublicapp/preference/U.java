/*
 * Holds the app's layout numbers as static fields of nested classes, written against a 720 by 1280
 * pixel design, and rescales them once for the running device. initialize reads the display
 * metrics, then walks every nested class of U by reflection and rewrites its fields in place. Rect
 * and Point values are halved into dp and then turned into device pixels, and floats whose names
 * end in txt_pt go through ptToDp. Colors and other int fields stay as written. Any read before
 * initialize sees the raw design values.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class U {
	/**
	 * Full device size in raw pixels, taken straight from the display metrics; it sits outside
	 * every nested class, so the conversion pass never rescales it.
	 */
	public static Rect SCREEN_RECT;

	private static Context CONTEXT;

	/**
	 * Set only after the first conversion pass; later calls return early, so no nested value is
	 * scaled twice.
	 */
	private static boolean isInit;

	private static float DPI;
	private static float DENSITY;
	/**
	 * Design pixels per dp: the layout values assume a 2x screen, so 720 design px is 360 dp.
	 */
	private final static float HD_RATIO = 2.0f;
	private final static String TXT_PT = "txt_pt";

	public static void initialize(Context context) {
		if (isInit) {
			return;
		}

		CONTEXT = context;
		DisplayMetrics metrics = CONTEXT.getResources().getDisplayMetrics();
		SCREEN_RECT = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
		DENSITY = metrics.density;
		DPI = metrics.densityDpi;
		// If reflection throws part way through, the fields already visited stay converted and the
		// rest stay raw. isInit is still set below, so no second attempt is made.
		try {
			convertRecur(U.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		isInit = true;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 10 dp gives
	 * (int)(30.5) = 30.
	 */
	public static int dpToPx(float dp) {
		return (int) (dp * DENSITY + 0.5);
	}

	/**
	 * Inverse of dpToPx, with the same round-half-up step.
	 */
	public static int pxToDp(float px) {
		return (int) (px / DENSITY + 0.5);
	}

	/**
	 * Uses the fixed 2.0 ratio rather than the device density; 19 design px gives (int)(9.5 + 0.5)
	 * = 10 dp.
	 */
	public static int hdPxToDp(float px) {
		return (int) (px / HD_RATIO + 0.5);
	}

	/**
	 * 72 is an int but DPI is a float, so the division is done in floating point. Android sets
	 * density to densityDpi / 160, so the factor comes out near 72 / 160 = 0.45. At that factor,
	 * 50 pt gives (int)22.5 = 22, because the result is truncated, not rounded.
	 */
	public static int ptToDp(float pt) {
		return (int) (pt * (72 / DPI * DENSITY));
	}

	/**
	 * Depth-first: each member class is converted before its own member classes. Only member
	 * classes are visited, so fields declared directly on U, such as SCREEN_RECT, are skipped.
	 */
	private static void convertRecur(Class<?> cls) throws IllegalAccessException, IllegalArgumentException {
		for (Class<?> c : cls.getDeclaredClasses()) {
			convertCls(c);
			convertRecur(c);
		}
	}

	/**
	 * Visits every declared field, primitives included; convertMem decides what changes.
	 */
	private static void convertCls(Class<?> c) throws IllegalAccessException, IllegalArgumentException {
		for (Field f : c.getDeclaredFields()) {
			convertMem(f);
		}
	}

	// Scales a layout field from the HD design size to the device: *_txt_pt floats become dp, Rect/Point values become px
	private static void convertMem(Field f) throws IllegalAccessException, IllegalArgumentException {
		// For a static field the argument to get is ignored, so this reads the class's value, and
		// the read also runs the nested class's static initializer if it has not yet run. Ints and
		// floats come back boxed, so int colors fail both the Rect and Point checks and stay
		// unchanged.
		Object fieldObj = f.get(f.getType());
		// Matches any name ending in txt_pt, such as title_txt_pt or numpad_num_btn_txt_pt, not
		// only txt_pt itself.
		if (f.getName().endsWith(TXT_PT)) {
			// The field is static, so the object passed to setFloat is ignored. ptToDp returns an
			// int, so the stored float has no fraction.
			f.setFloat(Float.class, ptToDp((Float) fieldObj));
		}

		// Exact class match, so a subclass of Rect would not be scaled. A Float handled above is
		// neither Rect nor Point and falls through.
		if (fieldObj.getClass().equals(Rect.class)) {
			Rect fieldVal = (Rect) fieldObj;

			// The Rect is changed in place, so the static field keeps the same object and needs no
			// set call. At density 3.0, a left of 19 becomes 10 dp and then 30 px, and 720 becomes
			// 360 dp and then 1080 px.
			fieldVal.left = dpToPx(hdPxToDp(fieldVal.left));
			fieldVal.top = dpToPx(hdPxToDp(fieldVal.top));
			fieldVal.right = dpToPx(hdPxToDp(fieldVal.right));
			fieldVal.bottom = dpToPx(hdPxToDp(fieldVal.bottom));
		} else if (fieldObj.getClass().equals(Point.class)) {
			Point fieldVal = (Point) fieldObj;
			fieldVal.x = dpToPx(hdPxToDp(fieldVal.x));
			fieldVal.y = dpToPx(hdPxToDp(fieldVal.y));
		}
	}

	/**
	 * screen is the whole design canvas; after conversion it holds the device size in these units,
	 * for example 1080 by 1920 at density 3.0.
	 */
	public static class common {
		public static Rect screen = new Rect(0, 0, 720, 1280);
	}

	public static class title {
		public static Rect bg = new Rect(0, 0, 720, 100);
		public static int bg_color = Color.parseColor("#4174b6");
		public static float txt_pt = 50.0f;
		public static int txt_color = Color.parseColor("#ffffff");
		public static Rect margin = new Rect(19, 0, 19, 0);
		public static Rect back_btn = new Rect(654, 86, 686, 114);
	}

	public static class intro {
		public static int bg_color = Color.parseColor("#4174b6");
		public static Rect title = new Rect(0, 200, 0, 0);
		public static int title_color = Color.parseColor("#ffffff");
		public static float title_txt_pt = 50.0f;
		public static Rect sub = new Rect(0, 20, 0, 0);
		public static int sub_color = Color.parseColor("#ffffff");
		public static float sub_txt_pt = 18.0f;
		public static Rect logo = new Rect(0, 0, 0, 132);
	}
	
	public static class intro_policy {
		public static Rect btn_margin = new Rect(5, 7, 5, 0);
	}

	public static class alert_dialog {
		public static Rect rect = new Rect(0, 0, 640, 0);
		public static int bg_color = Color.parseColor("#ffffff");
		public static Rect title = new Rect(0, 0, 640, 110);
		public static int title_txt_color = Color.parseColor("#3a3a3a");
		public static float title_txt_pt = 32.0f;

		/**
		 * Vertical margins are written as multiples of 20, giving 80 design px on top and 60 on
		 * the bottom.
		 */
		public static Rect cont_margin = new Rect(20, 20 * 4, 20, 20 * 3);
		public static int cont_txt_color = Color.parseColor("#525252");
		public static float cont_txt_pt = 30.0f;

		public static float btn_txt_pt = 30.0f;
		public static int btn_txt_color = Color.parseColor("#fffefe");
		public static Rect btn_margin = new Rect(20, 15, 20, 20);
		public static Rect btn = new Rect(0, 0, 520, 100);
		public static int btn_color_nor_n = Color.parseColor("#4174b6");
		public static int btn_color_nor_p = Color.parseColor("#214b82");
	}

	public static class call {
		public static class contact {
			public static Rect callbtn = new Rect(0, 0, 48, 48);
			public static Rect callbtn_margin = new Rect(36, 36, 36, 36);
			public static Rect searchbar_input = new Rect(30, 169, 596, 243);
			/**
			 * The width is derived from other rects; with raw values it is 596 - 30 - 50 - 20 =
			 * 496 design px.
			 */
			public static Rect searchbar_txt = new Rect(0, 0, searchbar_input.width() - search.bar_magnify.left - 20, 0);
			public static Rect addbtn = new Rect(0, 0, 75, 75);
			public static Rect addbtn_margin = new Rect(26, 26, 26, 26);
		}

		public static class tab {
			public static int bg_color_nor_n = Color.parseColor("#c7c7c7");
			public static int bg_color_nor_p = Color.parseColor("#8b8b8b");
			public static int bg_color_sel_n = Color.parseColor("#7cccea");
			public static int bg_color_sel_p = Color.parseColor("#3d9cbf");
			public static Rect txt = new Rect(0, 0, 0, 36);
			public static int txt_color = Color.parseColor("#ffffff");
			public static float txt_pt = 28.0f;
			public static Rect txt_margin = new Rect(0, 0, 0, 5);
			public static Rect img = new Rect(0, 15, 0, 0);

		}

		public static class keypad {
			public static int bg_color = Color.parseColor("#ffffff");

			/**
			 * Top and bottom are sums of offsets: 251 and 365 design px, a band 114 px tall.
			 */
			public static Rect descript = new Rect(0, 240 + 11 + 0, 720, 240 + 11 + 114);
			public static float descript_txt_pt = 24.0f;
			public static Rect descript_margin = new Rect(24, 20, 24, 20);
			public static int descript_bg_color = Color.parseColor("#eeeeee");
			public static int descript_underline_color = Color.parseColor("#d4d4d4");

			public static int country_bg_color = Color.parseColor("#ffffff");
			public static float country_title_txt_pt = 30.0f;
			public static Rect country_title_margin = new Rect(30, 27, 0, 0);
			public static int country_title_color = Color.parseColor("#3a3a3a");
			public static float country_sub_txt_pt = 26.0f;
			public static Rect country_sub_margin = new Rect(30, 6, 0, 0);
			public static int country_sub_color = Color.parseColor("#9b9b9b");
			/**
			 * Right and bottom are written as start plus size: 151 and 449, a 122 by 70 box
			 * starting at 29, 379.
			 */
			public static Rect country_icon_flag = new Rect(29, 368 + 11, 29 + 122, 379 + 70);
			public static Rect country_icon_flag_fix = new Rect(131, 429, 161, 459);
			public static Rect country_icon_mobile = new Rect(568, 387, 568 + 56, 387 + 56);
			public static Rect country_icon_call = new Rect(634, 387, 634 + 56, 387 + 56);
			public static Rect line = new Rect(19, 478, 701, 479);
			public static int line_color = Color.parseColor("#9b9b9b");

			public static Rect number = new Rect(0, 22, 720, 180);
			public static Rect number_delbtn = new Rect(0, 0, 68, 42);
			public static int number_bg_color = Color.parseColor("#ffffff");
			public static float number_country_txt_pt = 70.0f;
			public static int number_country_txt_color = Color.parseColor("#f74242");
			public static float number_rest_txt_pt = 70.0f;
			public static int number_rest_txt_color = Color.parseColor("#2e2e2e");

			public static Rect numpad = new Rect(0, 0, 720, 570);
			public static Rect numpad_margin = new Rect(19, 19, 19, 19);
			public static int numpad_line_bg_color = Color.parseColor("#b2b2b2");
			public static int numpad_bg_color = Color.parseColor("#eeeeee");
			public static float numpad_num_btn_txt_pt = 70.0f;
			public static float numpad_call_btn_txt_pt = 52.0f;

			public static int numpad_num_btn_outline_color = Color.parseColor("#b2b2b2");
			public static int numpad_num_btn_txt_color = Color.parseColor("#2e2e2e");
			public static int numpad_num_btn_bg_color_n = Color.parseColor("#ffffff");
			public static int numpad_num_btn_bg_color_p = Color.parseColor("#d5d5d5");
			public static int numpad_call_btn_txt_color = Color.parseColor("#ffffff");
			public static int numpad_call_btn_bg_color_n = Color.parseColor("#4174b6");
			public static int numpad_call_btn_bg_color_p = Color.parseColor("#214b82");
			public static Rect numpad_num_btn = new Rect(19, 19, 241, 119);
			public static Rect numpad_call_btn = new Rect(0, 0, 682, 100);
			/**
			 * Point values are scaled the same way: 8 design px becomes 4 dp, then 12 px at
			 * density 3.0.
			 */
			public static Point numpad_num_btn_gap = new Point(8, 8);
		}

		public static class recent {
			public static float info_txt_pt = 50.0f;
			public static int info_txt_color = Color.parseColor("#000000");
		}

		public static class search {
			public static Rect bar = new Rect(0, 0, 720, 110);
			public static Rect bar_input = new Rect(30, 169, 690, 243);
			public static Rect bar_magnify = new Rect(50, 0, 83, 33);
			/**
			 * Computed when this class is initialized, before its fields are converted: 690 - 30 -
			 * 50 - 20 = 590 design px, which is then scaled like the others.
			 */
			public static Rect bar_txt = new Rect(0, 0, bar_input.width() - bar_magnify.left - 20, 0);
			public static int bar_txt_color = Color.parseColor("#3a3a3a");
			public static float bar_txt_pt = 32.0f;
			public static Rect bar_underline = new Rect(0, 0, 720, 1);
			public static int bar_underline_color = Color.parseColor("#d4d4d4");

			public static int bar_bg_color = Color.parseColor("#f5f5f5");

			public static Rect initial = new Rect(0, 0, 720, 60);
			public static int initial_txt_color = Color.parseColor("#3a3a3a");
			public static float initial_txt_pt = 26.0f;
			public static int initial_bg_color = Color.parseColor("#ffffff");

			public static Rect item = new Rect(0, 0, 720, 130);
			public static int item_bg_color_n = Color.parseColor("#ffffff");
			public static int item_bg_color_p = Color.parseColor("#e5e5e5");
			public static Rect item_underline = new Rect(0, 0, 720, 1);
			public static int item_underline_color = Color.parseColor("#e9e9e9");

			public static int item_initial_txt_color = Color.parseColor("#9b9b9b");
			public static float item_initial_txt_pt = 22.0f;
			public static Rect item_initial_txt_margin = new Rect(0, 5, 0, 4);
			public static int item_country_txt_color = Color.parseColor("#3a3a3a");
			public static float item_country_txt_pt = 32.0f;

			public static int item_num_txt_color = Color.parseColor("#9b9b9b");
			public static float item_num_txt_pt = 26.0f;

		}
	}
}
