package com.zenviza.game.common;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named timer tasks driven by one tick a second on the main looper. The stamp counts the seconds
 * the timer has run, so time while it is stopped (timer_stop, e.g. the app paused) is not counted.
 * A task first ends at start + period, then every period seconds when it repeats.
 */
public class JTimerManager {

    public interface JTimerListener {
        void end(JTimerMessage message);
    }

    public static class JTimerMessage {
        private String name;
        private long stamp;
        private long period;
        private boolean repeat;
        private int count;

        @Override
        public String toString() {
            return "JTimerMessage{name=" + name + ", stamp=" + stamp + ", period=" + period
                    + ", repeat=" + repeat + ", count=" + count + "}";
        }
    }

    private static class Task {
        JTimerMessage message = new JTimerMessage();
        long next;
        JTimerListener listener;
    }

    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private Handler handler = null;
    private boolean running = false;
    private long stamp = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            stamp++;
            for (Task task : new ArrayList<>(tasks.values())) {
                if (tasks.get(task.message.name) != task || task.next > stamp) {
                    continue;
                }
                task.message.stamp = stamp;
                task.message.count++;
                if (task.message.repeat) {
                    task.next = stamp + task.message.period;
                } else {
                    tasks.remove(task.message.name);
                }
                task.listener.end(task.message);
            }
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void initTimer() {
        handler = new Handler(Looper.getMainLooper());
        stamp = 0;
        tasks.clear();
        running = false;
        timer_start();
    }

    public long getCurrentStamp() {
        return stamp;
    }

    public void addTask(String name, long start, long period, boolean repeat, JTimerListener listener) {
        Task task = new Task();
        task.message.name = name;
        task.message.period = period;
        task.message.repeat = repeat;
        task.next = start + task.message.period;
        task.listener = listener;
        tasks.put(name, task);
    }

    /**
     * Removes the task; when notify is true the listener is told with the task's last message.
     */
    public void deleteTask(String name, boolean notify, JTimerListener listener) {
        Task task = tasks.remove(name);
        if (task != null && notify && listener != null) {
            listener.end(task.message);
        }
    }

    public void timer_start() {
        if (handler != null && !running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void timer_stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }
}
