/*
 * Keeps local AR items in a separate arlocal database, reusing ArHistoryManager's container table,
 * delete and clear. reset loads all rows into mList in stored order. save inserts without checking
 * for an existing arId, so the same item saved twice gets two rows.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LocalArManager extends ArHistoryManager {

        public static LocalArManager sLocalArManager;

    public LocalArManager(Context context) {
        super(context);

    }

    public static LocalArManager getInstance(Context context) {
        // Class lock so concurrent first calls share one instance.
        synchronized (LocalArManager.class){
                if (sLocalArManager == null) {
                    sLocalArManager = new LocalArManager(context);
                }
                return sLocalArManager;
        }
    }

    @Override
    public void reset() {
        mList = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(getTag() + "arlocal.db");
        File db = mContext.getDatabasePath(getTag() + "arlocal.db");
        daoConfig.setDbDir(db.getParentFile());
        daoConfig.setDbVersion(1);
        try {
            mDbManager = x.getDb(daoConfig);
            List<ArFromServerContainer> temp = mDbManager.findAll(
                    ArFromServerContainer.class);
            if (temp != null) {
                mList.addAll(temp);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void save(ArFromServerContainer arFromServerContainer) {
        try {
            // The row is inserted first; mList is appended only if the insert succeeds.
            mDbManager.saveBindingId(arFromServerContainer);
            mList.add(arFromServerContainer);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
