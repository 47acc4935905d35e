package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK (not served): told the result of setting an alias. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
