package com.melrotix.expresspoll.data;

import io.realm.RealmObject;

import java.util.List;

interface ParentRealmObject {
    /**
     * This method need to delete all child entities.
     * It should return all childs, that must be deleted
     *
     * @return all childs that must be deleted
     */
    List<RealmObject> getRealmObjects();
}
