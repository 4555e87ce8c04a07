/*
 * Declares an empty Activity subclass that adds no behavior of its own.
 */
package com.youku.detail;

import android.app.Activity;

public class DanmuActivity extends Activity {
}
