/*
 * Collects dialog settings through setters that each return this, so calls chain. build turns the
 * settings into an AlertDialog, shows it at once and keeps it in the public dialog field. show,
 * dismiss, isShowing and the cancelable setters all work on that field, so build or buildWithWidth
 * must run first or they meet a null dialog. Button clicks reach View listeners, with the pressed
 * button passed as the view.
 */
package west.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog with an optional title, message or content view and up to two buttons, each given by its
 * text resource (-1 for none) and click listener. build() shows it.
 */
public class ConfirmDialog {

    /**
     * Null until build runs; each later build replaces it with a new, shown dialog.
     */
    public Dialog dialog;
    private final Context context;
    private String title;
    private String message;
    private View view;
    /**
     * -1 means no button; any other value is used as a string resource id.
     */
    private int confirmText = -1;
    private int cancelText = -1;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setView(View view) {
        this.view = view;
        return this;
    }

    public ConfirmDialog setConfirmButton(int textId, View.OnClickListener listener) {
        confirmText = textId;
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelButton(int textId, View.OnClickListener listener) {
        cancelText = textId;
        cancelListener = listener;
        return this;
    }

    public ConfirmDialog build() {
        // Title, message and view go to the builder whether or not they were set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view);
        if (confirmText != -1) {
            builder.setPositiveButton(confirmText, clicks(confirmListener));
        }
        if (cancelText != -1) {
            builder.setNegativeButton(cancelText, clicks(cancelListener));
        }
        // show both creates and displays the dialog, so build puts it on screen.
        dialog = builder.show();
        return this;
    }

    /** Builds it as wide as the given width. */
    public ConfirmDialog buildWithWidth(int width) {
        build();
        // Done after build has shown the dialog; the height keeps wrapping its content.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Sets cancelability, then shows the existing dialog again, for example after dismiss.
     */
    public void show(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * which is the positive or negative button constant, and getButton turns it into the Button
     * view passed on. With a null listener, a click only closes the dialog.
     */
    private static DialogInterface.OnClickListener clicks(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
