package com.brivolix.network.callback;

/**
 * The outcome of sync_data and sync_crystal, on the render thread.
 */
public interface SyncDataCallback {
    void onSyncDataSuccess();

    /**
     * The server held data for the user; the copy with the higher CP was kept.
     */
    void onSyncDataSuccessWithData();

    void onSyncDataFailure(String reason, int sessionId);
}
