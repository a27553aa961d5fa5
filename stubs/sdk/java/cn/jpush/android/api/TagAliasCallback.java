/*
 * Stand-in for the JPush push SDK (no registry serves it): receives the result of setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
