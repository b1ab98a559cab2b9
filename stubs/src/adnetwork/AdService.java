// Stand-in for the ad network SDK of the store build (the real ad service is not rebuilt here). An ad is a plain
// placeholder view laid over the game's content: a solid panel with the word "广告" that reports a click when tapped,
// and a "关闭" button that closes it. A splash closes itself when its SPLASH_MILLIS have run out; a reward video counts
// as watched when it is closed after its PLAY_MILLIS have run out; interstitial and reward ads must be loaded before
// they show, and a loaded ad shows once; a banner is a strip at the bottom of the screen. It keeps the app id and the
// unit ids given to init. Answers come later on the main looper, as a network SDK's do.
package adnetwork;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public final class AdService {
    public enum Kind { SPLASH, INTERSTITIAL, REWARD, BANNER }

    public static final long SPLASH_MILLIS = 5000;
    public static final long PLAY_MILLIS = 15000;
    private static final String[] LABELS = {"开屏广告", "插屏广告", "激励视频广告", "横幅广告"};
    private static final int[] COLORS = {Color.rgb(210, 110, 20), Color.rgb(110, 50, 150), Color.rgb(30, 120, 60),
            Color.rgb(60, 60, 60)};

    public interface LoadListener {
        /** error is null when an ad was loaded. */
        void onLoad(String error);
    }

    public interface ShowListener {
        void onShown();

        void onClicked();

        /** played: the ad's play time had run out when it closed. */
        void onClosed(boolean played);

        void onError(String error);
    }

    private static final Map<Kind, Slot> SLOTS = new EnumMap<>(Kind.class);
    private static final Map<Kind, String> UNITS = new EnumMap<>(Kind.class);
    private static Application application;
    private static String appId;

    private AdService() {
    }

    /** Starts the service for an app; ads loaded or shown before are dropped. */
    public static synchronized void init(Application app, String id, Map<Kind, String> unitIds) {
        application = app;
        appId = id;
        UNITS.clear();
        UNITS.putAll(unitIds);
        for (Slot slot : SLOTS.values()) {
            slot.reset();
        }
    }

    /** The one ad slot of a kind. */
    public static synchronized Slot slot(Kind kind) {
        return SLOTS.computeIfAbsent(kind, Slot::new);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static final class Slot {
        private final Kind kind;
        private final Runnable playedOut = this::playedOut;
        private String caption = "";
        private boolean loaded;
        private boolean played;
        private View view;
        private ShowListener listener;
        private Handler handler;

        private Slot(Kind kind) {
            this.kind = kind;
        }

        public void setCaption(String text) {
            caption = text == null ? "" : text;
        }

        private String unavailable() {
            if (application == null) {
                return "ad service not initialised";
            }
            if (appId == null || appId.isEmpty()) {
                return "no app id";
            }
            String unit = UNITS.get(kind);
            if (unit == null || unit.isEmpty()) {
                return "no unit id for " + kind;
            }
            return null;
        }

        public void load(LoadListener l) {
            main().post(() -> {
                String error = unavailable();
                if (error == null) {
                    loaded = true;
                }
                l.onLoad(error);
            });
        }

        public void show(Activity activity, ShowListener l) {
            main().post(() -> {
                String error = unavailable();
                if (error == null && (kind == Kind.INTERSTITIAL || kind == Kind.REWARD) && !loaded) {
                    error = "no ad loaded";
                } else if (error == null && activity.isFinishing()) {
                    error = "activity is finishing";
                } else if (error == null && view != null && kind != Kind.BANNER) {
                    error = "ad already showing";
                }
                if (error != null) {
                    l.onError(error);
                    return;
                }
                remove(); // a banner shown again takes the place of the old one
                loaded = false;
                listener = l;
                view = build(activity);
                FrameLayout.LayoutParams params = kind == Kind.BANNER
                        ? new FrameLayout.LayoutParams(-1, dp(activity, 60), Gravity.BOTTOM)
                        : new FrameLayout.LayoutParams(-1, -1);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
                l.onShown();
                long playTime = kind == Kind.SPLASH ? SPLASH_MILLIS : kind == Kind.REWARD ? PLAY_MILLIS : 0;
                played = playTime == 0;
                if (!played) {
                    handler = main();
                    handler.postDelayed(playedOut, playTime);
                }
            });
        }

        /** Takes the ad off the screen without a callback (the app hides it). */
        public void hide() {
            main().post(this::remove);
        }

        private void playedOut() {
            played = true;
            if (kind == Kind.SPLASH) {
                close();
            }
        }

        private void close() {
            if (view == null) {
                return;
            }
            remove();
            listener.onClosed(played);
        }

        private void remove() {
            if (handler != null) {
                handler.removeCallbacks(playedOut);
                handler = null;
            }
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }

        private void reset() {
            loaded = false;
            main().post(this::remove);
        }

        private View build(Activity activity) {
            FrameLayout panel = new FrameLayout(activity);
            panel.setBackgroundColor(COLORS[kind.ordinal()]);
            panel.setOnClickListener(v -> listener.onClicked());
            TextView word = new TextView(activity);
            word.setText(caption.isEmpty() ? LABELS[kind.ordinal()] : LABELS[kind.ordinal()] + "\n" + caption);
            word.setTextColor(Color.WHITE);
            word.setTextSize(kind == Kind.BANNER ? 16 : 28);
            word.setGravity(Gravity.CENTER);
            panel.addView(word, new FrameLayout.LayoutParams(-1, -1));
            Button close = new Button(activity);
            close.setText("关闭");
            close.setOnClickListener(v -> close());
            panel.addView(close, new FrameLayout.LayoutParams(-2, -2,
                    kind == Kind.BANNER ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.TOP));
            return panel;
        }

        private static int dp(Activity activity, int dp) {
            return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
