/*
 * Keeps a history of server AR items as ArFromServerContainer rows in a database, mirrored in the
 * mList inherited from ManagerBase. init calls reset, which opens the database file and loads
 * every row. After that, save, delete and clear change the database and mList together and match
 * rows by arId. ArCollectManager, ArTemplateManager and LocalArManager reuse the same container
 * table and operations but override reset to open their own file, and the last two override save.
 * The nested container stores its ItemsEntity as JSON and stamps each new container with the day
 * it was created.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.interfaces.Titleable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ArHistoryManager extends ManagerBase<ArHistoryManager.ArFromServerContainer> {
    private static ArHistoryManager sArHistoryManager;
    /**
     * mDbManager here is accessible to all who extend this; each subclass opens its own
     * db file, prefixed with getTag()
     */
    protected DbManager mDbManager;

    public ArHistoryManager(Context context) {
        super(context);
    }

    public static ArHistoryManager getInstance(Context context) {

        if (sArHistoryManager == null) {
            sArHistoryManager = new ArHistoryManager(context);
        }
        return sArHistoryManager;
    }

    /**
     * Deletes every container row, then empties mList; a database error reaches the caller before
     * mList is touched.
     */
    public void clear() throws DbException {
        mDbManager.delete(ArFromServerContainer.class);
        mList.clear();
    }

    @Override
    public void reset() {
        mList = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(getTag() + "arhistory.db");
        File db = mContext.getDatabasePath(getTag() + "arhistory.db");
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
    public void init(Context context) {
        // The context argument is unused; reset works from mContext.
        reset();
    }

    @Override
    public void save(ArFromServerContainer arFromServerContainer) {

        ArFromServerContainer  container;
        try {
            // Looks for an existing row with the same arId first, so one server item keeps one
            // row.
            container = mDbManager.selector(ArFromServerContainer.class)
                    .where("arId","=",arFromServerContainer.getArId())
                    .findFirst();
            // For an existing row only the entity is replaced; that row keeps its id and date, and
            // mList is left unchanged.
            if(container!=null){
                container.setEntity(arFromServerContainer.mEntity);
                mDbManager.saveOrUpdate(container);
                return;
            }

        } catch (DbException e) {
            // A failed lookup falls through and inserts the container as new.
            e.printStackTrace();
        }
        mList.add(arFromServerContainer);
        try {
            // saveBindingId inserts the row and writes the generated id back into the container.
            mDbManager.saveBindingId(arFromServerContainer);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(ArFromServerContainer arFromServerContainer) {
        try {
            // Deletes all rows with this arId; mList.remove then removes the first in-memory
            // container equal by arId.
            mDbManager.delete(ArFromServerContainer.class,
                    WhereBuilder.b().and("arId", "=", arFromServerContainer.getArId()));
            mList.remove(arFromServerContainer);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ArFromServerContainer> findBy(Object... args) {
        // Returns null rather than an empty list, so callers must check.
        return null;
    }

    /**
     *  a db row wrapping an ItemsEntity, which is stored as JSON in the data column
     */
    @Table(name = "arHistoryContainer")
    public static class ArFromServerContainer implements Titleable{

        /**
         * Primary key, filled in by saveBindingId on insert.
         */
        @Column(name = "id", isId = true)
        private int id;

        /**
         * Server item id; save, delete, equals and hashCode all match on it.
         */
        @Column(name = "arId")
        private int arId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getArId() {
            return arId;
        }

        public void setArId(int arId) {
            this.arId = arId;
        }

        /**
         * JSON of mEntity, refreshed only when getData runs.
         */
        @Column(name = "data")
        private String data;

        Gson                   mGson = new Gson();
        /**
         * Not a column itself; it is written through data and rebuilt from JSON by setData.
         */
        private ArFromServer.ItemsEntity mEntity;

        @Column(name = "date")
        private String mDate;

        public  ArFromServerContainer() {
            // Records the creation day as yyyy-MM-dd in the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            mDate = df.format(new Date());
        }

        public ArFromServerContainer(ArFromServer.ItemsEntity entity) {
            this();
            // entity must be non-null, since its id is read into arId.
            mEntity = entity;
            arId = mEntity.getId();
        }

        public String getData() {
            // Serializes the current entity on each call, so changes made through setEntity show
            // in the next read.
            data = mGson.toJson(mEntity);
            return data;
        }

        public void setData(String data) {
            // Malformed JSON makes Gson throw here before data is assigned.
            mEntity = mGson.fromJson(data, ArFromServer.ItemsEntity.class);
            this.data = data;
        }

        public  ArFromServer.ItemsEntity getEntity() {
            return mEntity;
        }

        public void setEntity(ArFromServer.ItemsEntity entity) {
            mEntity = entity;
        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            mDate = date;
        }

        @Override
        public String getTitle() {
            // Throws NullPointerException if no entity has been set.
            return mEntity.getTitle();
        }

        @Override
        public String getSubTitle() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ArFromServerContainer)) return false;

            ArFromServerContainer that = (ArFromServerContainer) o;

            if (arId != that.arId) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return arId;
        }
    }
}
