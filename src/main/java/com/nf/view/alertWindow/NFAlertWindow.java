/*
 * Shows a non-cancelable AlertDialog built from the values collected in NFAlertBuilder, whose
 * chained setters fill package-visible fields that ShowCustomAlert reads directly. Once the dialog
 * is shown, each button's click listener is replaced, so the button dismisses only when its close
 * flag is set and then notifies the optional CallBackAlert. When onlyBtn is true no negative
 * button is added, so getButton returns null and no cancel callback can fire.
 */
package com.nf.view.alertWindow;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.nf.cinterface.CallBackAlert;

/**
 * A custom alert with a title, a text, a confirm button and, unless onlyBtn, a cancel button.
 * Each button closes the alert only when told to (sureClose, cancelClose).
 */
public class NFAlertWindow {

    public static void ShowCustomAlert(NFAlertBuilder builder) {
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // only the button listeners below decide when it goes away.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(false)
                .setPositiveButton(builder.sureBtnTitle, null);
        if (!builder.onlyBtn) {
            dialogBuilder.setNegativeButton(builder.cancelBtnTitle, null);
        }
        AlertDialog dialog = dialogBuilder.create();
        // Listeners set after show() replace the default ones, which always dismiss.
        dialog.show();
        // getButton can only return the buttons after show(), and this listener takes the place of
        // the null one given to setPositiveButton.
        Button sure = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        sure.setOnClickListener(v -> {
            // Dismissal runs before the callback; with sureClose false the dialog stays open after
            // onClickSure returns.
            if (builder.sureClose) dialog.dismiss();
            if (builder.callBackAlert != null) builder.callBackAlert.onClickSure();
        });
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                if (builder.cancelClose) dialog.dismiss();
                if (builder.callBackAlert != null) builder.callBackAlert.onClickCancel();
            });
        }
    }

    public static class NFAlertBuilder {
        String title;
        String content;
        Context context;
        String sureBtnTitle;
        String cancelBtnTitle;
        boolean onlyBtn;
        /**
         * Both close flags start as true, so a builder that never calls sureClose or cancelClose
         * gets buttons that close the dialog on every click.
         */
        boolean sureClose = true;
        boolean cancelClose = true;
        CallBackAlert callBackAlert;

        public NFAlertBuilder title(String title) {
            this.title = title;
            return this;
        }

        public NFAlertBuilder content(String content) {
            this.content = content;
            return this;
        }

        public NFAlertBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public NFAlertBuilder sureBtnTitle(String sureBtnTitle) {
            this.sureBtnTitle = sureBtnTitle;
            return this;
        }

        public NFAlertBuilder cancelBtnTitle(String cancelBtnTitle) {
            this.cancelBtnTitle = cancelBtnTitle;
            return this;
        }

        public NFAlertBuilder onlyBtn(boolean onlyBtn) {
            this.onlyBtn = onlyBtn;
            return this;
        }

        public NFAlertBuilder sureClose(boolean sureClose) {
            this.sureClose = sureClose;
            return this;
        }

        public NFAlertBuilder cancelClose(boolean cancelClose) {
            this.cancelClose = cancelClose;
            return this;
        }

        public NFAlertBuilder callBackAlert(CallBackAlert callBackAlert) {
            this.callBackAlert = callBackAlert;
            return this;
        }
    }
}
