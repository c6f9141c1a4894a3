/*
 * Shows the policy and service dialog on creation until the user agrees, recording the agreement
 * through the school service, which onCreate checks before showing; cancelling closes the
 * activity.
 */
package com.norvatra.app;

import android.os.Bundle;

import com.weldemex.kuozhi.ui.app.dialog.PolicyAndServiceDialog;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;

public class CustomDefaultPageActivity extends DefaultPageActivity {
    private ISchoolService mSettingService;

    public CustomDefaultPageActivity(){
        mSettingService = new SchoolServiceImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mSettingService.isAgreeShowPolicy()) {
            showPolicyDialog();
        }
    }

    private void showPolicyDialog() {
        PolicyAndServiceDialog dialog = PolicyAndServiceDialog.newInstance();
        // Outside taps and the back key cannot dismiss it, so the user has to confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setConfirmListener(fragment -> {
            // The flag is saved before dismissing, so the next onCreate check finds it set.
            mSettingService.setAgreeShowPolicyValue(true);
            fragment.dismiss();
        })
                .setCancelListener(dialogFragment -> {
                    finish();
                })
                .show(getSupportFragmentManager(), "showUpgrade");
    }
}
