/*
 * Negative-button handler for TaskDialog's task list; a click only cancels the dialog and leaves
 * the stored task states unchanged.
 */
package com.alroria.wof;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnClickListener {
    final TaskDialog owner;

    TaskCancelListener(TaskDialog taskDialog) {
        owner = taskDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
