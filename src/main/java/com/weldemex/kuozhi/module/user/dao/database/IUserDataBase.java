/*
 * Contract for clearing one school's stored users and saving a single user.
 */
package com.weldemex.kuozhi.module.user.dao.database;

import com.weldemex.kuozhi.bean.user.User;

public interface IUserDataBase {
    void clearUser(int schoolId);
    void saveUser(User user);
}
