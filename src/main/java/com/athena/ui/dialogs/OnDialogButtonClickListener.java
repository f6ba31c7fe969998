/*
 * Base for button listeners that keep their SDialog, e.g. to dismiss it.
 */
package com.athena.ui.dialogs;

import android.view.View;

public abstract class OnDialogButtonClickListener implements View.OnClickListener {

    protected SDialog dialog;

    public OnDialogButtonClickListener(SDialog dialog) {
        this.dialog = dialog;
    }
}
