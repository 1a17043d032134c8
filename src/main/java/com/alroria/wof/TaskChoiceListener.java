package com.alroria.wof;

import android.content.DialogInterface;

final class TaskChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final TaskDialog owner;

    TaskChoiceListener(TaskDialog taskDialog) {
        owner = taskDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        owner.boolReember = owner.store.getTaskStates();
    }
}
