/*
 * Static factory methods that each build a new RelativeLayout, LinearLayout or FrameLayout
 * LayoutParams with a fixed pair of MATCH_PARENT or WRAP_CONTENT width and height. The centering
 * variants start from one of the plain RelativeLayout builders and then add CENTER_VERTICAL and/or
 * CENTER_HORIZONTAL rules. Every call returns a fresh object, so a caller may change its width,
 * height or rules without affecting any other view. VecBtn, for example, takes a centered
 * wrap/wrap instance and then overwrites its width and height with pixel sizes.
 */
package com.fenmezo.thinkspace.seoulpublicapp.util;

import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Param {
	/**
	 * The private constructor blocks instantiation, since every member is static.
	 */
	private Param() {
	}

	/**
	 * The first size argument is the width and the second is the height. Here both are
	 * MATCH_PARENT.
	 */
	public static RelativeLayout.LayoutParams RMM() {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public static RelativeLayout.LayoutParams RMW() {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static RelativeLayout.LayoutParams RWM() {
		return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
	}

	public static RelativeLayout.LayoutParams RWW() {
		return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	
	/**
	 * Calling RMM() gives this method its own new instance, so the added rule never touches params
	 * that other views already hold.
	 */
	public static RelativeLayout.LayoutParams RMM_CV() {
		RelativeLayout.LayoutParams params = RMM();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	public static RelativeLayout.LayoutParams RMM_CH() {
		RelativeLayout.LayoutParams params = RMM();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}

	/**
	 * Both rules are added to one object, which centers the view on both axes inside its
	 * RelativeLayout parent.
	 */
	public static RelativeLayout.LayoutParams RMM_CVH() {
		RelativeLayout.LayoutParams params = RMM();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}
	
	public static RelativeLayout.LayoutParams RMW_CV() {
		RelativeLayout.LayoutParams params = RMW();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}
	public static RelativeLayout.LayoutParams RWW_CV() {
		RelativeLayout.LayoutParams params = RWW();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}
	public static RelativeLayout.LayoutParams RMW_CH() {
		RelativeLayout.LayoutParams params = RMW();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}
	public static RelativeLayout.LayoutParams RWW_CH() {
		RelativeLayout.LayoutParams params = RWW();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}
	public static RelativeLayout.LayoutParams RMW_CVH() {
		RelativeLayout.LayoutParams params = RMW();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}
	public static RelativeLayout.LayoutParams RWW_CVH() {
		RelativeLayout.LayoutParams params = RWW();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}
	
	/**
	 * This is the only centered variant built on RWM(), which gives WRAP_CONTENT width and
	 * MATCH_PARENT height.
	 */
	public static RelativeLayout.LayoutParams RWM_CVH() {
		RelativeLayout.LayoutParams params = RWM();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}

	/**
	 * These LinearLayout params are built with the plain width/height constructor, so their weight
	 * is left at its default.
	 */
	public static LinearLayout.LayoutParams LMM() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public static LinearLayout.LayoutParams LMW() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static LinearLayout.LayoutParams LWM() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
	}

	public static LinearLayout.LayoutParams LWW() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}
	/**
	 * These FrameLayout params are built with the width/height constructor only, so no gravity is
	 * set.
	 */
	public static FrameLayout.LayoutParams FMM() {
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public static FrameLayout.LayoutParams FMW() {
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static FrameLayout.LayoutParams FWM() {
		return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
	}

	public static FrameLayout.LayoutParams FWW() {
		return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}
	
	
	/**
	 * This method simply delegates, so it returns exactly what FWW() returns: a new wrap/wrap
	 * FrameLayout params object.
	 */
	public static FrameLayout.LayoutParams FWW2() {
		return FWW();
	}

}
