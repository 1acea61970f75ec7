/*
 * Stand-in for the ad SDK (an ad service, not rebuilt; no network): the load answer and the plain
 * placeholder that the three stand-in ad kinds share.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInAd {
    /** The error code of a load from a null or empty slot id. */
    public static final int NO_SLOT = -1;

    public interface Answer {
        void loaded();

        void failed(MMAdError error);
    }

    public interface Events {
        void onClicked();

        void onClosed();
    }

    /** Answers a load later on the main looper: an error for a null or empty slot id, else loaded. */
    public static void answer(final String tagId, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tagId == null || tagId.isEmpty()) {
                    answer.failed(new MMAdError(NO_SLOT));
                } else {
                    answer.loaded();
                }
            }
        });
    }

    /** A solid block whose text is the slot id (a click on it is the ad's click), and "Close". */
    public static View placeholder(Context context, String tagId, final Events events) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        TextView block = new TextView(context);
        block.setText(tagId);
        block.setTextColor(Color.WHITE);
        block.setBackgroundColor(0xFF1565C0);
        block.setGravity(Gravity.CENTER);
        block.setMinHeight(90);
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClicked();
            }
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClosed();
            }
        });
        view.addView(block, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        view.addView(close);
        return view;
    }

    /** Adds the placeholder to the config's container. */
    public static View show(MMAdConfig config, String tagId, Events events) {
        View view = placeholder(config.container.getContext(), tagId, events);
        config.container.addView(view);
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
