/*
 * Activity subclass with no members, so it keeps all default Activity behaviour.
 */
package com.youku.user;

import android.app.Activity;

public class PlayHistoryActivity extends Activity{
	
}
