package com.ad.example;

import android.os.Looper;

import com.ad.wrapper.Wrapper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/* Records every event on the SDK's bus; a player waits for one while the main looper runs */
public class EventLog {
    private static final long TIMEOUT_MS = 30000;
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    public EventLog() {
        Wrapper.events.subscribe(events::add);
    }

    public List<Map<String, Object>> all(String id) {
        return events.stream().filter(e -> id.equals(e.get("id"))).collect(Collectors.toList());
    }

    public Object value(String id) {
        List<Map<String, Object>> found = all(id);
        return found.isEmpty() ? null : found.get(found.size() - 1).get("value");
    }

    /* Waits for the count-th event with this id and gives it */
    public Map<String, Object> await(String id, int count) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (all(id).size() < count) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + id + " (#" + count + ") within " + TIMEOUT_MS + " ms");
            }
            run(20);
        }
        return all(id).get(count - 1);
    }

    public Map<String, Object> await(String id) {
        return await(id, 1);
    }

    /* Lets the SDK work for this long: the main looper's clock moves along with real time */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
