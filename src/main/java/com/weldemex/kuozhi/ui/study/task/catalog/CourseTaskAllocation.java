/*
 * Declares one callback that takes a clicked course task bean and returns an int.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

public interface CourseTaskAllocation {
    int setCurrentClickItem(CourseTaskBean bean);
}
