/*
 * A small dialog built in code: a message line above a row with a negative and a positive button.
 * Callers set texts and click listeners, then show it sized in pixels or as a fraction of the
 * screen. A button with no listener does nothing when tapped, so any dismiss has to come from the
 * listener.
 */
package com.athena.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SDialog extends Dialog {

    private TextView content;
    private Button negative;
    private Button positive;

    public SDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        // Platform ids let callers find the parts with findViewById(android.R.id.message, button1
        // or button2) without a layout file.
        content.setId(android.R.id.message);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setId(android.R.id.button2);
        buttons.addView(negative);
        positive = new Button(context);
        positive.setId(android.R.id.button1);
        buttons.addView(positive);
        root.addView(buttons);
        setContentView(root);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setNegativeText(String text) {
        negative.setText(text);
    }

    public void setPositiveText(String text) {
        positive.setText(text);
    }

    public void setNegativeOnClick(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setPositiveOnClick(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    /**
     * w and h are pixels; the window is resized right after show().
     */
    public void showExplicit(int w, int h) {
        show();
        getWindow().setLayout(w, h);
    }

    /**
     * Fractions of the display, truncated by the cast: 0.8 and 0.5 on a 1280x720 display give
     * 1024x360.
     */
    public void show(float fw, float fh) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        showExplicit((int) (metrics.widthPixels * fw), (int) (metrics.heightPixels * fh));
    }
}
