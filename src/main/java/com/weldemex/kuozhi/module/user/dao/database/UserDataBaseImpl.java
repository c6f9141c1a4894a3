/*
 * Implements IUserDataBase by passing each call straight to the static SqliteUtil method of the
 * same name, with no state of its own.
 */
package com.weldemex.kuozhi.module.user.dao.database;

import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.util.database.SqliteUtil;

public class UserDataBaseImpl implements IUserDataBase {

    @Override
    public void clearUser(int schoolId) {
        SqliteUtil.clearUser(schoolId);
    }

    @Override
    public void saveUser(User user) {
        SqliteUtil.saveUser(user);
    }
}
