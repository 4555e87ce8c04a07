/*
 * Activity whose onCreate only runs the inherited setup and adds no views of its own.
 */
package com.youku.user;

import android.app.Activity;
import android.os.Bundle;

public class MySpaceActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
