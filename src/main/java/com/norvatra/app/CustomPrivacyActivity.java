/*
 * Makes the privacy policy screen load the URL returned by getCustomUrl.
 */
package com.norvatra.app;

import com.weldemex.kuozhi.ui.setting.PrivacyPolicyActivity;

public class CustomPrivacyActivity extends PrivacyPolicyActivity {
    @Override
    protected String initWebviewUrl() {
        return getCustomUrl();
    }
}
