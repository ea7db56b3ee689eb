// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// a plain android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * No AppCompat theme is required, unlike the real class, which throws without one.
 */
public class AppCompatActivity extends Activity {
}
