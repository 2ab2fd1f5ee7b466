// Stand-in for the Umeng update library interface of this name, written for this app.
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus 0: a new version (updateInfo describes it); 1: no new version. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
