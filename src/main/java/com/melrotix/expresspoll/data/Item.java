/*
 * Realm record of one poll question, holding text, type, owning poll id, a required flag and its
 * answer options. Unlike Form and Answer, its primary key itemId is not generated and has to be
 * set before storing. Through ParentRealmObject it exposes its options, so DatabaseHelper's
 * recursive delete removes them and their own children.
 */
package com.melrotix.expresspoll.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Item extends RealmObject implements ParentRealmObject {
    @PrimaryKey
    private String itemId;
    private String text;
    private String type;
    private String pollId;
    private boolean required = false;
    private RealmList<Option> options;

    public Item() {

    }
    @Override
    public List<RealmObject> getRealmObjects() {

        // Copies the options into a new list, so deleting them from Realm during the delete loop
        // does not change the list being walked.
        ArrayList<RealmObject> objects = new ArrayList<>();
        objects.addAll(options);

        return objects;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getIdPoll() {
        return pollId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdPoll(String idPoll) {
        this.pollId = idPoll;
    }

    public List<Option> getOptions() {
        return options;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setOptions(List<Option> options) {
        this.options = Utils.convertToRealmList(options);
    }

    public void setItemId(String id) {
        itemId = id;
    }

    public String getItemId() {
        return itemId;
    }
}
