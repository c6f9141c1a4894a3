/*
 * Runs the account-destruction screen by calling the user service and passing each result to the
 * view given to its constructor. Each request subscribes a SimpleSubscriber built with the
 * inherited mSubscriptions. Fetching status and applying show a loading dialog around the request.
 * Cancelling shows none and only reports a flag.
 */
package com.weldemex.kuozhi.ui.setting.account;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.ApplyAccountDestroy;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

public class DestroyAccountPresenter extends BaseRecyclePresenter<DestroyAccountContract.View> implements DestroyAccountContract.Presenter {

  private IUserService userService = new UserServiceImpl();
  /**
   * The presenter's own reference to the view, set once in the constructor and used by every
   * callback.
   */
  private DestroyAccountContract.View mView;

  /**
   * Package-private, so only code in this package can create the presenter.
   */
  DestroyAccountPresenter(DestroyAccountContract.View view) {
    this.mView = view;
  }

  @Override
  public void getDestroyInfo() {
    mView.showLoadingDialog("");
    userService.getUserAccountDestroyInfo().subscribe(new SimpleSubscriber<AccountDestroyInfo>(mSubscriptions) {
      @Override
      public void onNext(AccountDestroyInfo destroyInfo) {
        mView.initAccountDestroyView(destroyInfo);
      }

      @Override
      public void onError(ErrorResult.Error e) {
        super.onError(e);
        // A failed status fetch ends the screen with a toast, because the view cannot be set up
        // without the status object.
        mView.showToast("帐号注销状态获取失败！");
        mView.close();
      }

      @Override
      public void onCompleted() {
        super.onCompleted();
        // The dialog is dismissed only here, so it goes away on completion; the error path closes
        // the screen instead.
        mView.dismissLoadingDialog();
      }
    });
  }

  @Override
  public void applyDestroy(String reason) {
    mView.showLoadingDialog("");
    userService.applyAccountDestroy(reason).subscribe(new SimpleSubscriber<ApplyAccountDestroy>(mSubscriptions) {
      @Override
      public void onNext(ApplyAccountDestroy destroyInfo) {
        // The ApplyAccountDestroy body is ignored: any emitted item is reported as success.
        mView.applyDestroySuccess(true);
      }

      @Override
      public void onError(ErrorResult.Error e) {
        super.onError(e);
        mView.applyDestroySuccess(false);
        // Dismissed here as well as in onCompleted, so a failed request does not leave the loading
        // dialog showing.
        mView.dismissLoadingDialog();
      }

      @Override
      public void onCompleted() {
        super.onCompleted();
        mView.dismissLoadingDialog();
      }
    });
  }

  @Override
  public void cancelDestroy() {
    userService.cancelAccountDestroy().subscribe(new SimpleSubscriber<Boolean>(mSubscriptions) {
      @Override
      public void onNext(Boolean aBoolean) {
        // The service's Boolean is passed through unchanged, so a false from the server is
        // reported the same way as an error.
        mView.cancelDestroySuccess(aBoolean);
      }

      @Override
      public void onError(ErrorResult.Error e) {
        super.onError(e);
        mView.cancelDestroySuccess(false);
      }
    });
  }
}
