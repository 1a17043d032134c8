/*
 * Builds and shows the task-list dialog. show reads the six task flags for the user level from
 * CoinStore and passes that same array to the multi-choice list, whose listener keeps it matched
 * to the stored states. Fields are package-visible so the listeners can reach them, and store and
 * boolReember are set only in show.
 */
package com.alroria.wof;

import android.app.AlertDialog;
import android.content.Context;

public final class TaskDialog {
    CoinStore store;
    boolean boolReember[];
    Context context;

    public TaskDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        store = new CoinStore(context);
        boolReember = store.getTaskStates();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Picks the title suffix from the highest completed task, checked from index 5 downward.
        String s = boolReember[5] ? "" : boolReember[4] ? "" : boolReember[3] ? "" : boolReember[2] ? "" : boolReember[1] ? "" : boolReember[0] ? "" : "";
        builder.setTitle((new StringBuilder("做任务，获取奖励！您当前级别:")).append(s).toString());
        builder.setMultiChoiceItems(R.array.task_name, boolReember, new TaskChoiceListener(this));
        builder.setPositiveButton("", new TaskConfirmListener(this));
        builder.setNegativeButton("", new TaskCancelListener(this));
        builder.create().show();
    }
}
