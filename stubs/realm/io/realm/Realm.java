// Stand-in for Realm (io.realm), whose native library cannot load on the JVM. It keeps objects in
// memory, one store for the process shared by every instance, per class under their @PrimaryKey
// value. Storing an object stores the RealmObjects that it holds too, and fills its null RealmLists.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, Map<Object, RealmObject>> store = new HashMap<>();
    private static Realm writer;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Builds a new instance on each call, all sharing the static store, unlike Realm, which hands
     * back the same reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Writes made before an exception stay in the store, whereas Realm cancels the
            // transaction and rolls them back.
            writer = null;
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (writer != null) {
            throw new IllegalStateException("A transaction is already in progress");
        }
        writer = this;
    }

    public void commitTransaction() {
        checkWrite();
        writer = null;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        @SuppressWarnings("unchecked")
        Iterable<E> objects = (Iterable<E>) objects(clazz).values();
        return new RealmQuery<>(objects);
    }

    public void insert(RealmObject object) {
        // Replaces an object that has the same key, whereas Realm's insert throws on a duplicate
        // primary key.
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        try {
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value == null && field.getType() == RealmList.class) {
                        field.set(object, new RealmList<>());
                    } else if (value instanceof RealmObject) {
                        copyToRealmOrUpdate((RealmObject) value);
                    } else if (value instanceof RealmList) {
                        for (Object element : (List<?>) value) {
                            if (element instanceof RealmObject) {
                                copyToRealmOrUpdate((RealmObject) element);
                            }
                        }
                    }
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        objects(object.getClass()).put(value, object);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Stores and returns the given object itself, where Realm returns a separate managed copy.
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        store.remove(clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    static void remove(RealmObject object) {
        if (writer == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        objects(object.getClass()).values().remove(object);
    }

    static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }

    private static Map<Object, RealmObject> objects(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (writer != this) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
