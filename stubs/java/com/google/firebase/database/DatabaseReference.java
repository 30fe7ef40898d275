/* Stand-in for a Firebase path (see FirebaseDatabase). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final List<DatabaseReference> WATCHED = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final FirebaseDatabase database;
    private final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value (a bean becomes a map of its getters) and reports completion on the main thread. */
    public void setValue(Object value, CompletionListener listener) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                //noinspection unchecked
                node = (Map<String, Object>) next;
            }
            node.put(keys[keys.length - 1], toPlain(value));
        }
        MAIN.post(() -> {
            if (listener != null) {
                listener.onComplete(null, this);
            }
            for (DatabaseReference watched : new ArrayList<>(WATCHED)) {
                // Unlike Firebase, a write here tells only references whose path string begins
                // with the watched path, including mere string prefixes, but not listeners below
                // the written path, and it fires even when nothing changed.
                if (path.startsWith(watched.path)) {
                    watched.fire(watched.listeners);
                }
            }
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        if (!WATCHED.contains(this)) {
            WATCHED.add(this);
        }
        MAIN.post(() -> fire(java.util.Collections.singletonList(listener)));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MAIN.post(() -> fire(java.util.Collections.singletonList(listener)));
    }

    private void fire(List<ValueEventListener> targets) {
        Object value;
        synchronized (database) {
            value = database.root;
            for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
        }
        DataSnapshot snapshot = new DataSnapshot(getKey(), value);
        for (ValueEventListener listener : targets) {
            listener.onDataChange(snapshot);
        }
    }

    private static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Map) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            // Only public get-prefixed methods become fields. Firebase's own mapping also writes
            // public fields and is-getters, which are left out here.
            if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                try {
                    map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toPlain(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
