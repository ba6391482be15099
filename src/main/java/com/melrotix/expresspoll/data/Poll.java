/*
 * Stored poll record, keyed by pollId for lookup and replacement, holding its question items and a
 * flag telling whether user info for it was sent.
 */
package com.melrotix.expresspoll.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Poll extends RealmObject implements ParentRealmObject {
    @PrimaryKey
    private String pollId;
    private RealmList<Item> items;
    private boolean userInfoSent;

    public Poll() {

    }
    @Override
    public List<RealmObject> getRealmObjects() {

        // Lists only the direct items, not their options; addAll throws NullPointerException while
        // items is still null.
        ArrayList<RealmObject> objects = new ArrayList<>();
        objects.addAll(items);

        return objects;
    }

    public List<Item> getItems() {
        return items;
    }

    public boolean isUserInfoSent() {
        return userInfoSent;
    }

    public void setUserInfoSent(boolean userInfoSent) {
        this.userInfoSent = userInfoSent;
    }
}
