/*
 * Keeps template AR items in a separate artemplate database, reusing ArHistoryManager's container
 * table, delete and clear. Its reset loads rows in stored order. Its save always inserts, so
 * unlike the parent it does not merge containers that share an arId. has reports whether a server
 * item already has a row.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import com.bradetec.lookar.bean.ArFromServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ArTemplateManager extends ArHistoryManager{

    public static ArTemplateManager sArTemplateManager;

    private ArTemplateManager(Context context) {
        super(context);
    }

    public static ArTemplateManager getInstance(Context context) {
        // Class lock so concurrent first calls create a single instance from the context given.
        synchronized (ArTemplateManager.class){
            if (sArTemplateManager == null) {
                    sArTemplateManager = new ArTemplateManager(context);
            }
            return sArTemplateManager;
        }
    }

    @Override
    public void reset() {
        mList = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(getTag() + "artemplate.db");
        File db = mContext.getDatabasePath(getTag() + "artemplate.db");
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

    public boolean has(ArFromServer.ItemsEntity itemsEntity) {
        // itemsEntity must be non-null; a database error returns false.
        ArFromServerContainer container;
        try {
            container = mDbManager.selector(ArFromServerContainer.class)
                    .where("arId", "=", itemsEntity.getId())
                    .findFirst();
            return container != null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void save(ArFromServerContainer arFromServerContainer) {
        try {
            // Inserts unconditionally, so saving the same item twice gives two rows with equal
            // arId; mList grows only on success.
            mDbManager.saveBindingId(arFromServerContainer);
            mList.add(arFromServerContainer);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
