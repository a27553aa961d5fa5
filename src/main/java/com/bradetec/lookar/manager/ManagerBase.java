/*
 * Base for per-user list caches: subclasses fill mList in init and reload it in reset.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ManagerBase<T> {

    protected Context mContext;
    protected List<T> mList;

    public ManagerBase(Context context) {
        mContext = context;
        mList = new ArrayList<>();

        // init runs inside this constructor, before any subclass constructor body or field
        // initializer, so subclasses must not give initializers to fields that init sets.
        init(context);
    }

    public List<T> getAll() {
        return mList;
    }

    public abstract void reset();

    public abstract void init(Context context);

    public abstract void save(T t);

    public abstract void delete(T t);

    public abstract List<T> findBy(Object... objects);

    /**
     * Current user's name, or an empty string with no user; subclasses prefix it to database file
     * names.
     */
    public String getTag() {
        LoginManager manager = LoginManager.getInstace(mContext);
        return manager.getUser() != null ? manager.getUser().getUser().getUserName() : "";
    }
}
