/*
 * Loads a task's downloadable materials and resolves one material's address, passing the results
 * to the view. Each call builds a request on the download service with the app-wide token and
 * subscribes with a SimpleSubscriber built on the inherited mSubscriptions. A missing or failed
 * list load shows a toast and closes the screen. URL results, with failures given as null, always
 * go to setMaterialUrl.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.weldemex.kuozhi.module.study.tasks.download.service.IMaterialDownloadService;
import com.weldemex.kuozhi.module.study.tasks.download.service.MaterialDownloadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

public class MaterialLessonPresenter extends BaseRecyclePresenter implements MaterialLessonContract.Presenter {

    private MaterialLessonContract.View mView;
    /**
     * Created with each presenter; both requests go through it.
     */
    private IMaterialDownloadService mMaterialDownloadService = new MaterialDownloadServiceImpl();

    public MaterialLessonPresenter(MaterialLessonContract.View view) {
        mView = view;
    }

    /**
     * Nothing loads on subscribe, so the view has to call getMaterialList itself.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void getMaterialList(int courseId, int courseTaskId) {
        mMaterialDownloadService.getTaskMedia(courseId, courseTaskId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<TaskMedia>(mSubscriptions) {
                    @Override
                    public void onNext(TaskMedia taskMedia) {
                        // A null body or a null download list is handled like a request error:
                        // toast, then close.
                        if (taskMedia == null || taskMedia.getDownloadMedia() == null) {
                            mView.showToast(R.string.request_failed);
                            mView.close();
                        } else {
                            mView.setMaterialList(taskMedia.getDownloadMedia());
                        }
                    }

                    // The base handling in super.onError runs before the view is told to toast and
                    // close.
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.showToast(R.string.request_failed);
                        mView.close();
                    }
                });
    }

    @Override
    public void getMaterialUrl(int courseId, int courseTaskId, int materialId) {
        mMaterialDownloadService.getTaskMaterialUrl(courseId, courseTaskId, materialId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A response without a url key hands the view null, which marks the file
                        // failed and frees the screen for the next tap; a JSON null value would
                        // still fail in getAsString.
                        mView.setMaterialUrl(jsonObject.get("url") == null ? null : jsonObject.get("url").getAsString());
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // Failure to get the URL shows a toast, marks the file failed and keeps the
                        // screen open, unlike a failed list load.
                        mView.setMaterialUrl(null);
                        mView.showToast("获取文件失败");
                    }
                });
    }

}
