/*
 * Stores ArLibraryHistory records in their own database and caches them in mList. The ManagerBase
 * save, delete, getAll and findBy contract delegates to the history methods. reset opens the
 * database and loads all rows. saveHistory and deleteHistory change the database first and touch
 * mList only if that succeeds. findByType queries the database directly instead of filtering the
 * cache.
 */
package com.bradetec.lookar.manager;

import android.content.Context;
import android.util.Log;

import com.bradetec.lookar.bean.ArLibraryHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ArLibraryManager extends ManagerBase<ArLibraryHistory> {


    private static         ArLibraryManager sArLibraryManager;
    private final static   String           TAG              = "ArLibrary";
    DbManager mDbManager;
    /**
     * Hides the list inherited from ManagerBase; every method here, getAll included, uses this
     * one.
     */
    private List<ArLibraryHistory> mList;

    public static ArLibraryManager getInstance(Context context) {
        // The class lock lets concurrent first calls create one instance, built from the
        // application context.
        synchronized (ArLibraryManager.class) {
            if (sArLibraryManager == null) {
                sArLibraryManager = new ArLibraryManager(context.getApplicationContext());
            }
        }
        return sArLibraryManager;
    }

    private ArLibraryManager(Context context) {
        super(context);
    }

    public void saveHistory(ArLibraryHistory arLibraryHistory) {
        // A null record is logged and ignored.
        if(arLibraryHistory==null){
            Log.i(TAG,"saving  null "
                    + ",return ");
            return;
        }
        Log.i(TAG,"saving   " + arLibraryHistory
                .getResourceUrl());
        try {
            // Inserts a new row; mList grows only after the insert succeeds.
            mDbManager.save(arLibraryHistory);
            Log.i(TAG,"save success   " + arLibraryHistory
                    .getResourceUrl());
            mList.add(arLibraryHistory);

        } catch (DbException e) {
            Log.i(TAG,"save fail   " + arLibraryHistory
                    .getResourceUrl());

            e.printStackTrace();
        }
    }

    public void deleteHistory(ArLibraryHistory arLibraryHistory) {
        try {
            mDbManager.delete(arLibraryHistory);
            // Removal from the cache depends on ArLibraryHistory's equals.
            mList.remove(arLibraryHistory);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<ArLibraryHistory> getAllHistory() {
        // Returns the live cached list, so changes made by the caller alter the cache.
        return mList;
    }

    public List<ArLibraryHistory> findByType(int type) {
        List<ArLibraryHistory> list;
        try {
            // Rows whose resType equals type; a null result and a database error both end as an
            // immutable empty list.
            list = mDbManager.selector(ArLibraryHistory.class)
                    .where("resType", "=", type)
                    .findAll();
            if(list!=null){
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  Collections.emptyList();
    }

    @Override
    public void reset() {

        mList = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(getTag() + "arlibrary.db");
        // Only this path's parent directory is used, so the file is placed in the app's database
        // directory.
        File db = mContext.getDatabasePath("arlibrary.db");
        daoConfig.setDbDir(db.getParentFile());
        daoConfig.setDbVersion(1);
        try {
            mDbManager = x.getDb(daoConfig);
            List<ArLibraryHistory> temp = mDbManager.findAll(
                    ArLibraryHistory.class);
            if (temp != null) {
                mList.addAll(mDbManager.findAll(ArLibraryHistory.class));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        reset();
    }

    @Override
    public void save(ArLibraryHistory arLibraryHistory) {
        saveHistory(arLibraryHistory);
    }

    @Override
    public void delete(ArLibraryHistory arLibraryHistory) {
        deleteHistory(arLibraryHistory);
    }

    @Override
    public List<ArLibraryHistory> getAll() {
        return getAllHistory();
    }

    @Override
    public List<ArLibraryHistory> findBy(Object... args) {
        // args[0] must be an Integer: no arguments throws ArrayIndexOutOfBoundsException, and
        // another type throws ClassCastException.
        return findByType((Integer) args[0]);
    }
}
