/*
 * Builds a full-width dialog with no title bar from the dialog_builder layout, with chainable
 * setters for its texts, the negative button's visibility and the button listeners. Both buttons
 * go through click: with no listener set the dialog dismisses itself, and with one the listener
 * gets the dialog and decides whether to close it. The views are found in the constructor, so the
 * setters work before or after show.
 */
package zenmerel.ganpatiji.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zenmerel.video.christams.R;

/**
 * A small dialog with an icon, title, message and a positive and an optional negative button.
 * Type 3 (a question) shows a question icon, any other type (0: information) an info icon.
 */
public class DialogBuilder extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;
    private DialogButtonListener positiveListener;
    private DialogButtonListener negativeListener;

    public interface DialogButtonListener {
        void onClick(DialogBuilder dialog);
    }

    public DialogBuilder(Context context, int type) {
        super(context);
        // Window features must be requested before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_builder);
        // Set after the content view so the dialog spans the screen width and wraps its content's
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ImageView) findViewById(R.id.dialog_icon)).setImageResource(
                type == 3 ? android.R.drawable.ic_menu_help : android.R.drawable.ic_dialog_info);
        title = findViewById(R.id.dialog_title);
        message = findViewById(R.id.dialog_message);
        positive = findViewById(R.id.dialog_positive);
        negative = findViewById(R.id.dialog_negative);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(positiveListener);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(negativeListener);
            }
        });
    }

    /**
     * A listener replaces the default dismiss; it must call dismiss itself for the dialog to
     * close.
     */
    private void click(DialogButtonListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * An overload of Dialog.setTitle(CharSequence): only a String argument reaches the layout's
     * title view, since FEATURE_NO_TITLE hides the window title.
     */
    public DialogBuilder setTitle(String text) {
        title.setText(text);
        return this;
    }

    public DialogBuilder setMessage(String text) {
        message.setText(text);
        return this;
    }

    public DialogBuilder setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public DialogBuilder setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    public DialogBuilder setShowCancel(boolean show) {
        // GONE removes the button from the layout entirely, leaving no empty gap.
        negative.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogBuilder setPositiveListener(DialogButtonListener listener) {
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeListener(DialogButtonListener listener) {
        negativeListener = listener;
        return this;
    }
}
