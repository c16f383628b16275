package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the CSJ, YLH and BQT ad networks' SDKs, which can't be had here: one ad of a network, a kind
 * (splash, banner, express, fullscreen) and a slot id, shown as a plain view that names them on one solid colour.
 */
public class StubAd {
    public interface Listener {
        void onLoaded();

        void onError(int code, String msg);

        void onShow(View ad);

        void onClick(View ad);

        void onSkip();

        void onClose();
    }

    private final String network, kind, slotId;
    private final Listener listener;
    private Dialog dialog;
    private boolean done;

    public StubAd(String network, String kind, String slotId, Listener listener) {
        this.network = network;
        this.kind = kind;
        this.slotId = slotId;
        this.listener = listener;
    }

    /** Like a network, refuses an unknown (empty) slot. */
    public boolean load() {
        if (slotId == null || slotId.isEmpty()) {
            listener.onError(40004, network + " has no " + kind + " slot");
            return false;
        }
        listener.onLoaded();
        return true;
    }

    /** A splash or banner ad in the given layout; 0 takes the layout's width and the ad's height. */
    public void showIn(ViewGroup parent, int widthDp, int heightDp) {
        float dp = parent.getResources().getDisplayMetrics().density;
        View ad = view(parent.getContext());
        parent.addView(ad, new ViewGroup.LayoutParams(widthDp > 0 ? (int) (widthDp * dp) : -1, heightDp > 0 ? (int) (heightDp * dp) : -2));
        listener.onShow(ad);
        if (kind.equals("splash")) ad.postDelayed(this::close, 5000); // its display time
    }

    /** An express or full-screen ad over the activity. */
    public void popUp(Activity activity, boolean fullScreen) {
        View ad = view(activity);
        dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : 0);
        dialog.setContentView(ad);
        dialog.setCancelable(false);
        dialog.show();
        listener.onShow(ad);
    }

    public void release() {
        if (dialog != null) dialog.dismiss();
        done = true;
    }

    private void close() {
        if (done) return;
        release();
        listener.onClose();
    }

    private View view(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(21, 101, 192));
        TextView text = new TextView(context);
        text.setText(network + " " + kind + " " + slotId);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setPadding(32, 32, 32, 32);
        text.setOnClickListener(v -> listener.onClick(layout));
        layout.addView(text);
        if (kind.equals("splash")) button(layout, "跳过", v -> {
            done = true;
            listener.onSkip();
        });
        else if (!kind.equals("banner")) button(layout, "关闭", v -> close());
        return layout;
    }

    private static void button(LinearLayout layout, String text, View.OnClickListener onClick) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        layout.addView(button);
    }
}
