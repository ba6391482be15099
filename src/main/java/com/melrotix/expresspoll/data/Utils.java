/*
 * Copies a plain list's elements, in order, into a new unmanaged RealmList.
 */
package com.melrotix.expresspoll.data;

import io.realm.RealmList;

import java.util.List;

class Utils {
    static <T> RealmList<T> convertToRealmList(List<T> list) {
        RealmList<T> realmList = new RealmList<>();
        realmList.addAll(list);
        return realmList;
    }
}
