/*
 * A plain View subclass; its two-argument constructor lets layout XML inflate it.
 */
package com.athena.facts.daugia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HorizontialListView extends View {

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
