/*
 * Pairs the account-destruction screen with its presenter. The presenter fetches the destruction
 * status, submits a request with a reason, or cancels it. The view gets either the status object
 * or a success flag.
 */
package com.weldemex.kuozhi.ui.setting.account;

import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

public interface DestroyAccountContract {

  /**
   * Implemented by DestroyAccountPresenter, which sends each result to the View below.
   */
  interface Presenter extends IBasePresenter {

    void getDestroyInfo();

    void applyDestroy(String reason);

    void cancelDestroy();
  }

  interface View extends IBaseView {

    void initAccountDestroyView(AccountDestroyInfo destroyInfo);

    void applyDestroySuccess(boolean isSuccess);

    void cancelDestroySuccess(boolean isSuccess);
  }
}
