// Stand-in for the Android system's part in running the program under Robolectric: it creates AppActivity as the
// launcher would, starts each activity the program asks for (pausing the one below), destroys the ones that finish
// (resuming the one below), and runs the main looper. It taps nothing and adds no behaviour of its own.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class GameHost {
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    /** Every intent the program asked the system to start, in order (activities and system screens alike). */
    public final List<Intent> started = new ArrayList<>();

    public AppActivity launch() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        live.add(controller);
        step();
        return controller.get();
    }

    /** Runs what is due on the main looper, then starts and finishes activities until nothing changes. */
    public void step() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(next);
                changed |= start(next);
            }
            if (HostActivityShadow.affinityFinished) {
                HostActivityShadow.affinityFinished = false;
                for (ActivityController<? extends Activity> c : live) {
                    c.get().finish();
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c == topController();
                    if (wasTop) {
                        c.pause();
                    }
                    c.stop().destroy();
                    live.remove(c);
                    if (wasTop && !live.isEmpty()) {
                        topController().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    private boolean start(Intent intent) {
        if (intent.getComponent() == null) {
            return false; // a system screen (e.g. the package installer): nothing of this program to run
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!live.isEmpty()) {
                topController().pause();
            }
            live.add(Robolectric.buildActivity(cls, intent).setup());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    public void pumpUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms; top = " + top());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on (timers, delayed posts), then lets activities start and finish. */
    public void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        step();
    }

    private ActivityController<? extends Activity> topController() {
        return live.get(live.size() - 1);
    }

    public Activity top() {
        return live.isEmpty() ? null : topController().get();
    }

    public <T extends Activity> T find(Class<T> cls) {
        for (ActivityController<? extends Activity> c : live) {
            if (cls.isInstance(c.get())) {
                return cls.cast(c.get());
            }
        }
        return null;
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : live) {
            list.add(c.get());
        }
        return list;
    }
}
