/*
 * Runs on the main thread to credit a reward. It multiplies eggCount by the score multiplier,
 * truncates to int, adds that to the stored score and shows it in a toast with the saved unit
 * name.
 */
package com.mobile.app.adlist;

import android.content.SharedPreferences;

final class EggRewardRunnable implements Runnable {
    private final int eggCount;

    EggRewardRunnable(DownloadLaunchTask downloadLaunchTask, int eggCount) {
        task = downloadLaunchTask;
        this.eggCount = eggCount;
    }
    final DownloadLaunchTask task;
    public final void run() {
        // Example: 10 eggs with scoreParam 1.5 adds 15; the toast recomputes the same figure.
        task.activity.addScore((int)(eggCount * task.activity.getScoreParam()));
        SharedPreferences sharedPreferences = task.context.getSharedPreferences("spname", 0);
        task.activity.showToast("恭喜你得到" + (int)(eggCount * task.activity.getScoreParam())+sharedPreferences.getString("buttonunit", "金币"));
    }
}
