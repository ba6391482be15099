/*
 * Realm record pairing an item id with a list of option strings, keyed by a random UUID. It has no
 * children, so DatabaseHelper's recursive delete stops here. setOptions stores the given RealmList
 * directly, without conversion.
 */
package com.melrotix.expresspoll.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class ItemToHide extends RealmObject {

    @PrimaryKey
    private String id;
    private String itemId;
    private RealmList<String> options;

    public ItemToHide() {
        id = UUID.randomUUID().toString();
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public RealmList<String> getOptions() {
        return options;
    }

    public void setOptions(RealmList<String> options) {
        this.options = options;
    }

}
