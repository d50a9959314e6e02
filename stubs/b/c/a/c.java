/*
 * Stand-in for the rate-dialog library behind b.c.a.c, which is not served here. It is not the real
 * library: a small dialog written from this app's calls only (HomePageActivity.onBackPressed).
 */
package b.c.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder of a dialog with a title, a message and three buttons. Colours are given as colour
 * resource ids; d() builds the dialog and shows it. Any button click closes the dialog and then
 * runs that button's listener, if it has one.
 */
public class c {

    /**
     * How the three buttons are laid out; only side by side exists here.
     */
    public enum a_2 {
        HORIZONTAL
    }

    private final Context context;
    private int backgroundColor = android.R.color.white;
    private int buttonTextColor = android.R.color.black;
    private int titleColor = android.R.color.black;
    private int messageColor = android.R.color.black;
    private final int[] buttonColors = {android.R.color.white, android.R.color.white, android.R.color.white};
    private final int[] buttonTexts = new int[3];
    private final View.OnClickListener[] buttonListeners = new View.OnClickListener[3];
    private int titleId;
    private int messageId;

    public c(Context context, a_2 orientation) {
        this.context = context;
    }

    /** Background colour of the dialog. */
    public void f(int colorId) {
        backgroundColor = colorId;
    }

    /** Text colour of the buttons. */
    public void c(int colorId) {
        buttonTextColor = colorId;
    }

    /** Title colour. */
    public void k(int colorId) {
        titleColor = colorId;
    }

    /** Message colour. */
    public void h(int colorId) {
        messageColor = colorId;
    }

    /** Colour of the button set by c(int, listener). */
    public void m(int colorId) {
        buttonColors[0] = colorId;
    }

    /** Colour of the button set by a(int, listener). */
    public void q(int colorId) {
        buttonColors[1] = colorId;
    }

    /** Colour of the button set by b(int, listener). */
    public void o(int colorId) {
        buttonColors[2] = colorId;
    }

    /** Title string id. */
    public void g(int stringId) {
        titleId = stringId;
    }

    /** Message string id. */
    public void d(int stringId) {
        messageId = stringId;
    }

    /** First button (id android.R.id.button1). */
    public void c(int stringId, View.OnClickListener listener) {
        buttonTexts[0] = stringId;
        buttonListeners[0] = listener;
    }

    /** Second button (id android.R.id.button2). */
    public void a(int stringId, View.OnClickListener listener) {
        buttonTexts[1] = stringId;
        buttonListeners[1] = listener;
    }

    /** Third button (id android.R.id.button3). */
    public void b(int stringId, View.OnClickListener listener) {
        buttonTexts[2] = stringId;
        buttonListeners[2] = listener;
    }

    /** Builds the dialog from the values set so far and shows it. */
    public void d() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(color(backgroundColor));

        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        if (titleId != 0) {
            title.setText(titleId);
        }
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(color(titleColor));
        root.addView(title);

        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        if (messageId != 0) {
            message.setText(messageId);
        }
        message.setTextColor(color(messageColor));
        message.setPadding(0, padding / 2, 0, padding);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int[] ids = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
        for (int i = 0; i < 3; i++) {
            if (buttonTexts[i] == 0) {
                continue;
            }
            final View.OnClickListener listener = buttonListeners[i];
            Button button = new Button(context);
            button.setId(ids[i]);
            button.setText(buttonTexts[i]);
            button.setTextColor(color(buttonTextColor));
            button.setBackgroundColor(color(buttonColors[i]));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(padding / 4, 0, padding / 4, 0);
            buttons.addView(button, params);
        }
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.show();
    }

    private int color(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
