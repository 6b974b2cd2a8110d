/*
 * Placeholder activity that adds nothing to the platform Activity.
 */
package cn.mivotra.activity;

import android.app.Activity;

public class DetailActivity extends Activity {
}
