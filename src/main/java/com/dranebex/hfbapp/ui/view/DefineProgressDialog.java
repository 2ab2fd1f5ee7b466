/*
 * Builds its whole view in code in the constructor. A horizontal layout on a rounded, translucent
 * black background holds a spinner and a fixed white message. It is shown in a title-less window
 * whose own background is made transparent. All sizes are given in dp and converted to pixels with
 * the screen density.
 */
package com.dranebex.hfbapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinning ProgressBar and a short message on a dark rounded box.
 */
public class DefineProgressDialog extends Dialog {

    public DefineProgressDialog(Context context) {
        super(context);
        // Must come before setContentView. Requesting a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, for example 32 px at density 2.0. The same value also serves as the gap
        // between the spinner and the text.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB 0xCC000000 is black with alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (32 * density),
                (int) (32 * density)));

        TextView message = new TextView(context);
        message.setText("请稍候...");
        message.setTextColor(Color.WHITE);
        message.setTextSize(15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        layout.addView(message, params);

        setContentView(layout);
        // Replaces the default dialog window background, so only the rounded box is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
