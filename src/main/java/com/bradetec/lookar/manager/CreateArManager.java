/*
 * Holds the in-progress state for creating an AR item: a CreateArConfig builder, a type value, and
 * target and resource records. The ManagerBase storage methods do nothing here. The only
 * persistence is savePathToDb, which passes both held records to the ArLibraryManager singleton.
 * reset and init each replace the builder with a fresh one.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.bean.CreateArConfig;

import java.util.List;

public class CreateArManager extends ManagerBase {

    private static CreateArManager sCreateArManager;
    private        int type;
    private CreateArConfig.Builder mBuilder;

    /**
     * held in memory until savePathToDb() is called
     */
    private ArLibraryHistory       mTarget;
    private ArLibraryHistory       mResource;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private CreateArManager(Context context) {
        super(context);
    }

    public static CreateArManager getInstance(Context context) {
        if (sCreateArManager == null) {
            sCreateArManager = new CreateArManager(context);
        }
        return sCreateArManager;
    }


    @Override
    public void reset() {
        mBuilder = new CreateArConfig.Builder();
    }

    @Override
    public void init(Context context) {
        mBuilder = new CreateArConfig.Builder();
    }

    @Override
    public void save(Object o) {

    }

    @Override
    public void delete(Object o) {

    }

    @Override
    public List findBy(Object... args) {

        return null;
    }

    public CreateArConfig.Builder getBuilder() {
        return mBuilder;
    }

    public void setBuilder(CreateArConfig.Builder builder) {
        mBuilder = builder;
    }

    public void saveTargetPath(String resPath,String resUrl) {
        // Each call replaces the previous target record.
        mTarget = new ArLibraryHistory(resPath,resUrl);
    }


    public void saveResourcePath(String resPath,String resUrl, String customData) {
        // customData is kept only on the resource record.
        mResource = new ArLibraryHistory(resPath,resUrl,customData);
    }


    public void savePathToDb(){
        // Saves target, then resource; a record never set is null and saveHistory skips it. The
        // fields are not cleared, so a second call passes the same objects again.
        ArLibraryManager.getInstance(mContext).saveHistory(mTarget);
        ArLibraryManager.getInstance(mContext).saveHistory(mResource);

    }



}
