/*
 * Keeps the current user's collected news items in an xUtils SQLite database, mirrored in an
 * in-memory list. reset, which init also runs from the constructor, opens the database named after
 * the current user and reloads the list from it. save and delete change the database first and
 * then the list, keyed by newsId, while hasCollect asks the database directly. Each item is stored
 * as a NewsHolder row that holds the news entry as JSON.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.bradetec.lookar.bean.News;
import com.ly.quickdev.library.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class NewsCollectManager extends ManagerBase<NewsCollectManager.NewsHolder> {
    private DbManager mDbManager;
    private static NewsCollectManager sNewsCollectManager;

    public NewsCollectManager(Context context) {
        super(context);
    }

    public static NewsCollectManager getInstance(Context context) {
        synchronized (NewsCollectManager.class) {
            if (sNewsCollectManager == null) {
                sNewsCollectManager = new NewsCollectManager(context);
            }
        }

        return sNewsCollectManager;
    }

    @Override
    public void reset() {
        // A fresh list is made before loading, so if the database fails to open the manager shows
        // an empty collection.
        mList = new ArrayList<>();

        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        // The file name is the user name plus "newscollect.db", e.g. "alicenewscollect.db", or
        // just "newscollect.db" with no user, kept in the app's standard database directory.
        daoConfig.setDbName(getTag() + "newscollect.db");
        File db = mContext.getDatabasePath(getTag() + "newscollect.db");
        daoConfig.setDbDir(db.getParentFile());
        daoConfig.setDbVersion(1);

        try {
            mDbManager = x.getDb(daoConfig);
            List<NewsHolder> temp = mDbManager.findAll(NewsHolder.class);
            if (temp != null) {
                mList.addAll(temp);
                // Reverses the rows from the order the database returned them.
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
    public void save(NewsHolder newsHolder) {
        try {
            // Duplicate newsId values are skipped, so the row and the list gain an entry only the
            // first time an item is collected.
            NewsHolder existing = mDbManager.selector(NewsHolder.class).where("newsId", "=", newsHolder.getNewsId()).findFirst();
            if (existing == null) {
                // saveBindingId writes the row and binds the generated id back onto the holder.
                mDbManager.saveBindingId(newsHolder);
                mList.add(newsHolder);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否已经收藏
     */
    public boolean hasCollect(NewsHolder newsHolder) {
        boolean res = false;
        try {
            NewsHolder existing = mDbManager.selector(NewsHolder.class).where("newsId", "=", newsHolder.getNewsId()).findFirst();
            if (existing != null) {
                res = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public void delete(NewsHolder newsHolder) {
        try {
            // Deletes every row with this newsId; the list removal matches by newsId through
            // equals, so any holder carrying the same id works.
            mDbManager.delete(NewsHolder.class, WhereBuilder.b().and("newsId", "=", newsHolder.getNewsId()));
            mList.remove(newsHolder);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<NewsHolder> findBy(Object... objects) {
        return null;
    }

    /**
     * Row of table "news": data holds the item as JSON, newsId the item's id and id the auto key;
     * mItemsEntity has no column annotation and is not a column.
     */
    @Table(name = "news")
    public static class NewsHolder {
        @Column(name = "data")
        private String data;
        @Column(name = "newsId")
        private int newsId;
        @Column(name = "id", isId = true)
        private int id;
        private News.ItemsEntity mItemsEntity;

        public int getNewsId() {
            return newsId;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public String getData() {
            return data;
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setData(String data) {
            // Parses the JSON into mItemsEntity so both fields describe the same item.
            mItemsEntity = JsonUtils.parse(data, News.ItemsEntity.class);
            this.data = data;
        }

        public News.ItemsEntity getItemsEntity() {
            return mItemsEntity;
        }

        public void setItemsEntity(News.ItemsEntity itemsEntity) {
            mItemsEntity = itemsEntity;
        }

        public NewsHolder() {
        }

        /**
         * Serializes the entity with Gson and copies its id into newsId, filling every column but
         * the generated id.
         */
        public NewsHolder(News.ItemsEntity itemsEntity) {
            mItemsEntity = itemsEntity;
            this.data = new Gson().toJson(itemsEntity);
            newsId = mItemsEntity.getId();
        }

        /**
         * Equality and hash use newsId only.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NewsHolder)) return false;

            NewsHolder that = (NewsHolder) o;

            if (newsId != that.newsId) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return newsId;
        }
    }
}
