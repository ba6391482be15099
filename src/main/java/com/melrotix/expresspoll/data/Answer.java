/*
 * Realm record of one answer value, tied to a form by an int id. Each instance gets a random UUID
 * string as its primary key when constructed, so new answers get distinct keys without the caller
 * setting one.
 */
package com.melrotix.expresspoll.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Answer extends RealmObject {
    @PrimaryKey
    private String id;
    private int _value;
    private int _id_form;

    public Answer() {
        id = UUID.randomUUID().toString();
    }

    public int getValue() {
        return _value;
    }

    public void setValue(int _value) {
        this._value = _value;
    }

    public int getIdform() {
        return _id_form;
    }

    public void setIdform(int idform) {
        this._id_form = idform;
    }

    @Override
    public String toString() {
        return "Answer{" +
                "id='" + id + '\'' +
                ", _value=" + _value +
                ", _id_form=" + _id_form +
                '}';
    }

}
