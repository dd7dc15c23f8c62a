// Replacement for the DialogSheet library (not served by any registry here): a plain dialog with
// a title, a message and two buttons; a button runs its listener, then the dialog closes.
package com.marcoscg.dialogsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

public class DialogSheet {

    public interface OnPositiveClickListener {
        void onClick(View v);
    }

    public interface OnNegativeClickListener {
        void onClick(View v);
    }

    private final Context context;
    private final AlertDialog.Builder builder;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;
    private Integer backgroundColor;
    private Integer buttonsColor;

    public DialogSheet(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogSheet setTitle(int titleRes) {
        return setTitle(context.getText(titleRes));
    }

    public DialogSheet setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public DialogSheet setMessage(int messageRes) {
        return setMessage(context.getText(messageRes));
    }

    public DialogSheet setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public DialogSheet setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogSheet setPositiveButton(int textRes, OnPositiveClickListener listener) {
        positiveText = context.getText(textRes);
        positiveListener = listener;
        return this;
    }

    public DialogSheet setNegativeButton(int textRes, OnNegativeClickListener listener) {
        return setNegativeButton(context.getText(textRes), listener);
    }

    public DialogSheet setNegativeButton(CharSequence text, OnNegativeClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public DialogSheet setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogSheet setButtonsColorRes(int colorRes) {
        buttonsColor = context.getResources().getColor(colorRes);
        return this;
    }

    /**
     * Shows a centred AlertDialog, where the DialogSheet library shows a bottom sheet. The
     * background and button colors are set only after show() returns, because an AlertDialog
     * creates its window and buttons only once it is shown.
     */
    public void show() {
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog dialog = builder.show();
        if (backgroundColor != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        bind(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener == null ? null : positiveListener::onClick);
        bind(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener == null ? null : negativeListener::onClick);
    }

    private void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        if (buttonsColor != null) {
            button.setTextColor(buttonsColor);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
    }
}
