/*
 * Declares an Activity subclass that adds nothing to Activity.
 */
package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {
}
