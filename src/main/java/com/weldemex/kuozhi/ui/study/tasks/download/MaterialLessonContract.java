/*
 * Pairs the material screen's presenter with its view: the presenter fetches a task's material
 * list and one material's URL by course, task and material ids, and hands the results back through
 * setMaterialList and setMaterialUrl.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import com.weldemex.kuozhi.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface MaterialLessonContract {

    interface Presenter extends IBasePresenter {
        void getMaterialList(int courseId, int courseTaskId);

        void getMaterialUrl(int courseId, int courseTaskId, int materialId);
    }

    interface View extends IBaseView {
        void setMaterialList(List<MaterialLessonBean> list);

        void setMaterialUrl(String url);
    }
}
