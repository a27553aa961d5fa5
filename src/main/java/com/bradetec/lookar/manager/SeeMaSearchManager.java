/*
 * Keeps the current user's search history strings in an xUtils SQLite database, mirrored in an
 * in-memory list. reset, which init also runs from the constructor, opens the database named after
 * the current user and reloads the list. save adds new names to the database and to the front of
 * the list, and clear empties both. Entries count as equal when their searchName matches.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SeeMaSearchManager extends ManagerBase<SeeMaSearchManager.SeeCodeHistory> {
    protected DbManager mDbManager;

    private static final String TAG = "SeeMaSearchManager";

    private static SeeMaSearchManager searchManager;

    public SeeMaSearchManager(Context context) {
        super(context);
    }

    @Override
    public void reset() {
        // A fresh list is made first, so a failed open leaves an empty history.
        mList = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        // The file name is the user name plus "seema.db", e.g. "aliceseema.db", or "seema.db" when
        // nobody is logged in.
        daoConfig.setDbName(getTag() + "seema.db");

        File db = mContext.getDatabasePath(getTag() + "seema.db");
        daoConfig.setDbDir(db.getParentFile());
        daoConfig.setDbVersion(1);
        try {
            mDbManager = x.getDb(daoConfig);
            List<SeeCodeHistory> temp = mDbManager.findAll(SeeCodeHistory.class);
            if (temp != null) {
                mList.addAll(temp);
                // Reverses the rows from the order the database returned them; save likewise puts
                // each new entry at index 0.
                Collections.reverse(mList);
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
    public void save(SeeCodeHistory seeCodeHistory) {
        try {
            // An existing searchName ends the call, so each name is stored once; if this lookup
            // throws, the insert below still runs.
            SeeCodeHistory history = mDbManager.selector(SeeCodeHistory.class)
                    .where("searchName", "=", seeCodeHistory.getSearchName()).findFirst();
            if (history != null) {
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            mDbManager.saveBindingId(seeCodeHistory);
            // New entries go to index 0, so entries added since the last reload sit ahead of older
            // ones.
            mList.add(0, seeCodeHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(SeeCodeHistory seeCodeHistory) {

    }

    /**
     * Deletes all rows of the history table, then empties the list; on a database error the list
     * is left as it was.
     */
    public void clear() {
        try {
            mDbManager.delete(SeeCodeHistory.class);
            mList.clear();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<SeeCodeHistory> findBy(Object... objects) {
        return null;
    }

    /**
     * Stores the application context; the first caller's context is kept.
     */
    public static SeeMaSearchManager getInstance(Context context) {
        synchronized (SeeMaSearchManager.class) {
            if (searchManager == null) {
                searchManager = new SeeMaSearchManager(context.getApplicationContext());
            }
        }
        return searchManager;
    }

    @Table(name = "seehistory")
    public static class SeeCodeHistory {

        @Column(name = "id", isId = true)
        private int id;

        @Column(name = "searchName")
        private String searchName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSearchName() {
            return searchName;
        }

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SeeCodeHistory)) return false;

            SeeCodeHistory that = (SeeCodeHistory) o;

            // Equality and hash use searchName only, treating two null names as equal.
            return searchName != null ? searchName.equals(that.searchName) : that.searchName == null;

        }

        @Override
        public int hashCode() {
            return searchName != null ? searchName.hashCode() : 0;
        }
    }
}
