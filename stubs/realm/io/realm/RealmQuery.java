// Stand-in for Realm (io.realm), which cannot load on the JVM: filters one class's objects.
package io.realm;

import java.util.Objects;

public class RealmQuery<E> {
    private final RealmResults<E> results = new RealmResults<>();

    /**
     * Takes a snapshot of the objects now, unlike Realm, whose query results are live and see
     * later writes.
     */
    RealmQuery(Iterable<E> objects) {
        objects.forEach(results::add);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return matching(fieldName, value);
    }

    private RealmQuery<E> matching(String fieldName, Object value) {
        results.removeIf(e -> !Objects.equals(Realm.read(e, fieldName), value));
        return this;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        return results;
    }

    public long count() {
        return results.size();
    }
}
