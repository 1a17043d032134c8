/*
 * Multi-choice handler that undoes the user's tick: for the touched row it re-reads getTaskStates
 * from CoinStore and resets both TaskDialog's array and the list view to that value.
 */
package com.alroria.wof;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class TaskChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final TaskDialog owner;

    TaskChoiceListener(TaskDialog taskDialog) {
        owner = taskDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // 任务状态只随级别变化：把勾选改回已存的状态
        owner.boolReember[which] = owner.store.getTaskStates()[which];
        ((AlertDialog) dialog).getListView().setItemChecked(which, owner.boolReember[which]);
    }
}
