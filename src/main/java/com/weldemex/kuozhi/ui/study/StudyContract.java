/*
 * Defines the study page contract: the view receives today's live list, and the presenter adds
 * nothing to IBasePresenter.
 */
package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

/**
 * 我的学习MVP模式接口
 */

public interface StudyContract {
    interface View extends IBaseView {

        void getMyLiveSuc(List<MyLive> lives);
    }

    interface Presenter extends IBasePresenter {
    }
}
