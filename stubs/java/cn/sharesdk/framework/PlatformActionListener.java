// Stand-in for the ShareSDK library interface of this name, written for this app.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
