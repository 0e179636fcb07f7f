// Stand-in for the JPush SDK's alias/tags callback: JPushInterface.setAliasAndTags reports its
// outcome here (code 0 = success) on the main looper.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
