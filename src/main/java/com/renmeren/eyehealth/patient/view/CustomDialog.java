/*
 * Builds a non-cancelable two-button dialog from a fixed layout. Callers chain Builder setters to
 * store button texts, listeners and a message, then call create. create inflates the layout, sizes
 * the window to 80% of the screen width and binds the stored values to the layout's two button
 * views and its content text view. A button with no text is hidden, and a button with text but no
 * listener shows but does nothing when clicked.
 */
package com.renmeren.eyehealth.patient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renmeren.eyehealth.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Private so that themed instances come only from Builder.create, which passes the dialog
     * style.
     */
    private CustomDialog(Context context, int themeId) {
        super(context, themeId);
    }


    /**
     * Each setter returns the builder so calls can be chained. A later call for the same field
     * replaces the earlier value, and nothing reaches the screen until create runs.
     */
    public static class Builder {
        private String title;
        private String message;
        private String negativeButtonText;
        DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        String positiveButtonText;
        /**
         * An Activity rather than a plain Context, because create needs its window manager to read
         * the display width.
         */
        private Activity context;
        private View contentView;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource id must name an unstyled string, because getText returns a CharSequence and
         * the cast to String holds only for plain text.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Label and listener are stored together; a null listener leaves the button visible but
         * without a click handler.
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the click listeners below can capture it and hand it back to the
            // caller's callback.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            final View layout = inflater.inflate(R.layout.dialog_back_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Display display = context.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width comes from the default display in pixels: on a 1080-pixel-wide screen,
            // 1080 * 0.8 = 864.0, which is truncated to 864.
            layoutParams.width = (int) (display.getWidth() * 0.8);
            // The attributes must be written back for the new width to apply to the window.
            dialog.getWindow().setAttributes(layoutParams);
            // set the confirm button

            if (this.positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_sure)).setText(this.positiveButtonText);
                // The callback gets the dialog and BUTTON_POSITIVE, so one listener shared by both
                // buttons can tell them apart. Nothing here dismisses the dialog, so the listener
                // must do it.
                if (this.positiveButtonClickListener != null) {
                    layout.findViewById(R.id.tv_dialog_sure).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                layout.findViewById(R.id.tv_dialog_sure).setVisibility(View.GONE);
            }
            // set the cancel button
            if (this.negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_cancle)).setText(this.negativeButtonText);
                if (this.negativeButtonClickListener != null) {
                    layout.findViewById(R.id.tv_dialog_cancle).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.tv_dialog_cancle).setVisibility(View.GONE);
            }
            // set the content message
            if (this.message != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_content)).setText(this.message);
            }
            dialog.setContentView(layout);
            // Back presses do not close the dialog, so it closes only when code such as a button
            // listener dismisses it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
