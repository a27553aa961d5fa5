package com.bradetec.lookar.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradetec.lookar.bean.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * a mgr to save deleted message' ids
 */
public class DeletedMessageManager {

    private Context mContext;
    private SharedPreferences mSharedPreferences;


    public DeletedMessageManager(Context context) {
        mContext = context;

        User user = LoginManager.getInstace(context).getUser();
        // One file per account (user name, as ManagerBase.getTag), chosen at construction; needs a
        // logged-in user, and a new instance after the user changes.
        mSharedPreferences = mContext.getSharedPreferences( user.getUser().getUserName() +"deletedMsg", Context.MODE_PRIVATE);
    }

    public void saveId(String msgId){
        // copy: the set returned by SharedPreferences must not be modified in place
        Set<String> set = new HashSet<>(mSharedPreferences
                .getStringSet("data", new HashSet<String>()));
        // A repeated id is stored once.
        set.add(msgId);
        mSharedPreferences.edit().putStringSet("data",set ).apply();
    }

    /**
     * Returns a copy in no set order.
     */
    public List<String> getSavedIds(){
        return new ArrayList<>(mSharedPreferences.getStringSet("data", new HashSet<String>()));
    }

}
