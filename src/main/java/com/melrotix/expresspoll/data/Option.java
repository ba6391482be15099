/*
 * Realm record of one answer choice for a question, holding text, number, image, owning item id, a
 * hide value and the items it hides. Gson reads its key from the JSON "id" field and its hide list
 * from "itemstohide" through EmptyStringAsNullTypeAdapter. Through ParentRealmObject it returns
 * itemsToHide, so deleting an Item's options also removes these entries first.
 */
package com.melrotix.expresspoll.data;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Option extends RealmObject implements ParentRealmObject {
    @SerializedName("id")
    @PrimaryKey
    private String optionId;
    private String text;
    private String number;
    private String hideitem;
    private String idItem;
    private String image;
    @SerializedName("itemstohide")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    private RealmList<ItemToHide> itemsToHide;


    public Option() {
    }
    @Override
    public List<RealmObject> getRealmObjects() {

        // Copied into a new list for the same reason as in Item: the delete loop walks this list
        // while removing its rows from Realm.
        ArrayList<RealmObject> realmObjects = new ArrayList<>();
        realmObjects.addAll(itemsToHide);

        return realmObjects;
    }

    public String getText() {
        return text;
    }

    public String getNumber() {
        return number;
    }

    public String getHide() {
        return hideitem;
    }

    public String getIdItem() {
        return idItem;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setHide(String hide) {
        this.hideitem = hide;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public RealmList<ItemToHide> getItemsToHide() {
        return itemsToHide;
    }

    /**
     * A plain list is converted through Utils.convertToRealmList before being stored.
     */
    public void setItemsToHide(List<ItemToHide> itemsToHide) {
        this.itemsToHide = Utils.convertToRealmList(itemsToHide);
    }

}
