// Stand-in for Realm (io.realm), which cannot load on the JVM.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
