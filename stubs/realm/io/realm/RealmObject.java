// Stand-in for Realm (io.realm), which cannot load on the JVM.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
