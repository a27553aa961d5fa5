/*
 * Keeps collected AR items as ArHistoryManager.ArFromServerContainer rows in a separate arcollect
 * database. It inherits save, delete and clear from ArHistoryManager and changes only which file
 * reset opens and the order mList is loaded in. hasCollected looks up a server item in the
 * database by its arId.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import com.bradetec.lookar.bean.ArFromServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ArCollectManager extends ArHistoryManager {

    private static ArCollectManager sArCollectManager;

    public ArCollectManager(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance from the first context passed; later calls ignore their
     * context.
     */
    public static ArCollectManager getInstance(Context context) {
        if (sArCollectManager == null) {
            sArCollectManager = new ArCollectManager(context);
        }
        return sArCollectManager;
    }

    @Override
    public void reset() {
        mList = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(getTag() + "arcollect.db");
        File db = mContext.getDatabasePath(getTag() + "arcollect.db");
        daoConfig.setDbDir(db.getParentFile());
        daoConfig.setDbVersion(1);
        try {
            mDbManager = x.getDb(daoConfig);
            List<ArFromServerContainer> temp = mDbManager.findAll(
                    ArFromServerContainer.class);
            if (temp != null) {
                mList.addAll(temp);
                // Reverses the order the rows were loaded in, e.g. rows read as A, B, C are held
                // as C, B, A.
                Collections.reverse(mList);
            }
        } catch (DbException e) {
            // On a database error nothing is rethrown and mList may stay empty.
            e.printStackTrace();
        }

    }

    public boolean hasCollected(ArFromServer.ItemsEntity itemsEntity) {
        ArFromServerContainer container;
        try {

            // A null item returns false without any query.
            if (itemsEntity != null) {
                // Any row whose arId equals the item's id counts as collected.
                container = mDbManager.selector(ArFromServerContainer.class)
                        .where("arId", "=", itemsEntity.getId())
                        .findFirst();
                return container != null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }
}
