// Stand-in for Realm (io.realm), which cannot load on the JVM: a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
