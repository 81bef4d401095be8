/*
 * Shows the page at AppConfig.privacyLink in a WebView that fills the whole screen, with no layout
 * or other controls.
 */
package billion.photoeditor.greatfestival.activity;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.AppConfig;
import unnamed.BaseActivity;

public class PivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView privacyWebView = new WebView(this);
        setContentView(privacyWebView);
        privacyWebView.loadUrl(AppConfig.privacyLink);
    }
}
