/*
 * Persists session events as text files under the app's files dir and hands them back in file-name
 * order. Every method is synchronized on the instance, so saves, reads and deletes on one storage
 * object never interleave.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the events of each session in the app's files dir:
 * one directory per sid, one file per event type in it, one event per line.
 * A single event type is overwritten (the newest one kept), other types are appended.
 */
class EventsStorage {

    static final String TAG = "WelteLio-es";
    static final String DIR = "weltelio_sessions";

    private File root;

    public EventsStorage(Context context) {
        this.root = new File(context.getFilesDir(), DIR);
    }

    public synchronized void save(String sid, Session.Event event, String eventData) {
        File dir = new File(root, sid);
        // The result of mkdirs is ignored. If the directory cannot be made, opening the writer
        // throws, and the event is logged and dropped.
        dir.mkdirs();
        // Append mode is the negation of isSingleEvent, so a single event truncates its file
        // before writing.
        try (FileWriter writer = new FileWriter(new File(dir, event.getName()), !event.isSingleEvent())) {
            // Only \n is stripped, so each event stays on one line; "a\nb" is stored as "ab". A \r
            // is kept.
            writer.write(eventData.replace("\n", "") + "\n");
        } catch (Exception e) {
            Log.e(TAG, "save error " + sid, e);
        }
    }

    public synchronized List<String> read(String sid) {
        List<String> events = new ArrayList<>();
        // listFiles gives null when the sid directory does not exist, so an unknown sid yields an
        // empty list.
        File[] files = new File(root, sid).listFiles();
        if (files == null) return events;
        // Sorting puts event types in file-name order; lines within a file keep the order they
        // were written.
        Arrays.sort(files);
        for (File file : files) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) events.add(line);
                }
            } catch (Exception e) {
                // A file that fails midway keeps the lines already read from it, and reading goes
                // on with the next file.
                Log.e(TAG, "read error " + sid, e);
            }
        }
        return events;
    }

    public synchronized void delete(String sid) {
        File dir = new File(root, sid);
        File[] files = dir.listFiles();
        if (files != null) for (File file : files) file.delete();
        // The directory is removed only after its files, since File.delete fails on a non-empty
        // directory; all delete results are ignored.
        dir.delete();
    }

    public synchronized List<String> getSids() {
        String[] sids = root.list();
        // root.list gives null before root exists. The list from Arrays.asList is fixed-size, so
        // callers cannot add to or remove from it.
        return sids == null ? new ArrayList<String>() : Arrays.asList(sids);
    }
}
