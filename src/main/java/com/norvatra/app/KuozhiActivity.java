/*
 * Starts the launch screen and goes straight to the splash pages instead of the start animation.
 * On creation it also requests a school token for the app's host and saves it as the API token.
 */
package com.norvatra.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.start.StartActivity;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

public class KuozhiActivity extends StartActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindApiToken();
    }

    @Override
    protected void startAnim() {
        startSplash();
    }

    private void bindApiToken() {
        // The result arrives in onNext; a null response or an empty token is ignored, so nothing
        // is saved.
        new SchoolServiceImpl().getSchoolToken(WeldemexApp.app.host).subscribe(new SubscriberProcessor<SchoolToken>() {
            @Override
            public void onNext(SchoolToken schoolToken) {
                if (schoolToken != null) {
                    if (!TextUtils.isEmpty(schoolToken.token)) {
                        ApiTokenUtils.saveApiToken(KuozhiActivity.this, schoolToken.token);
                    }
                }
            }
        });
    }
}
