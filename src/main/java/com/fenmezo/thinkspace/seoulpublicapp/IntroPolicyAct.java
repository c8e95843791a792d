/*
 * Activity whose whole screen is an IntroPolicyV view built in code with this activity as its
 * context, rather than a layout resource.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Activity;
import android.os.Bundle;

import com.fenmezo.thinkspace.seoulpublicapp.view.IntroPolicyV;

public class IntroPolicyAct extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		IntroPolicyV introPolicyV = new IntroPolicyV( this );
		setContentView( introPolicyV );
	}
}
