package com.qualario.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * The greenDAO session of the older version's database (the position history's Db_positionDao is
 * made with it).
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(SQLiteDatabase db) {
        super(db);
    }
}
