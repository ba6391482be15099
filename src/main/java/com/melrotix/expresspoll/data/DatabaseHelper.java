/*
 * Process-wide singleton wrapping one default Realm instance for reading and writing polls and
 * forms. Every method reaches Realm through getRealm, which reopens the instance after close.
 * Writes run inside executeTransaction or an explicit begin/commit pair. cleanList removes child
 * objects depth-first through ParentRealmObject before deleting all polls. Form status 1 is
 * written by saveForm and selected by the active-form queries, while disableForm writes 2, which
 * drops a form from them.
 */
package com.melrotix.expresspoll.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    private static final String DATABASE_NAME = "expresspoll.db";
    private Realm realm;
    /**
     * Created lazily by getInstance without locking, and the Realm it holds belongs to the thread
     * that opened it.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        realm = Realm.getDefaultInstance();
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    public void cleanList() {
        List<Poll> list = getPolls();
        // Delete childs
        for (Poll poll : list) {
            deleteNested(poll);
        }
        // Delete parents
        getRealm().executeTransaction(r -> {
            // Polls are deleted last because their child lists can no longer be walked once the
            // parent rows are gone.
            r.delete(Poll.class);
        });
    }

    /**
     * Deletes only the descendants of item, not item itself: it first recurses into each child,
     * then removes the direct children in its own transaction. For an Item with two Options
     * holding ItemToHide rows, the ItemToHide rows go first, then the two Options. Because it
     * begins its own transaction, it must not run while another is open.
     */
    private void deleteNested(RealmObject item) {
        if (item instanceof ParentRealmObject) {
            ParentRealmObject parentEntity = (ParentRealmObject) item;
            List<RealmObject> childs = parentEntity.getRealmObjects();
            for (RealmObject childItem : childs) {
                deleteNested(childItem);
            }

            getRealm().beginTransaction();
            for (RealmObject childItem : childs) {
                childItem.deleteFromRealm();
            }
            getRealm().commitTransaction();
        }
    }

    public Poll getPollById(String id) {
        try {
            // Returns null both when no poll matches and when the query throws.
            return getRealm().where(Poll.class)
                    .equalTo("pollId", id)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Poll> getPolls() {
        return getRealm().where(Poll.class)
                .findAll();
    }

    public List<Item> getPollItems(String pollId) {
        Poll poll = getPollById(pollId);
        return poll != null ? poll.getItems() : new ArrayList<>();
    }

    public void disableForm(String id) {
        Form form = getRealm().where(Form.class)
                .equalTo("formId", id)
                .findFirst();

        // The lookup runs before the transaction, and when no form matches, the transaction
        // changes nothing.
        getRealm().executeTransaction(r -> {
            if (form != null) {
                form.setStatus(2);
                getRealm().copyToRealmOrUpdate(form);
            }
        });
    }

    public void updatePoll(Poll poll) {
        getRealm().executeTransaction(r -> {
            getRealm().copyToRealmOrUpdate(poll);
        });
    }

    public void setUserInfoIsSent(String pollId, boolean isSent) {
        Poll poll = getRealm().where(Poll.class)
                .equalTo("pollId", pollId)
                .findFirst();

        if(poll != null) {
            getRealm().executeTransaction(r -> {
                poll.setUserInfoSent(isSent);
                getRealm().copyToRealmOrUpdate(poll);
            });
        }
    }

    public void addPoll(Poll poll) {
        getRealm().executeTransaction(r -> {
            // insertOrUpdate replaces any poll with the same primary key and, unlike
            // copyToRealmOrUpdate, returns no managed copy.
            getRealm().insertOrUpdate(poll);
        });
    }

    public void addItems(String pollId, ArrayList<Item> pollItems) {
        Poll poll = getPollById(pollId);

        // When no poll matches pollId, the items are not stored.
        if(poll != null) {
            getRealm().executeTransaction(r -> {
                poll.getItems().addAll(pollItems);
                getRealm().copyToRealmOrUpdate(poll);
            });
        }
    }


    public List<Form> getForms() {
        return getRealm().where(Form.class).findAll();
    }

    public List<Form> getActiveForms() {
        return getRealm().where(Form.class)
                .equalTo("status", 1)
                .findAll()
                .sort("_time", Sort.DESCENDING);
    }

    public void saveForm(Form form) {
        getRealm().executeTransaction(r -> {
            // Sets status 1 on the caller's own object. insert fails if a form with the same
            // formId already exists, whereas updateForm replaces it.
            form.setStatus(1);
            getRealm().insert(form);
        });
    }

    public void updateForm(Form form) {
        getRealm().executeTransaction(r -> {
            getRealm().copyToRealmOrUpdate(form);
        });
    }

    public int getQtyFormsCount() {
        // Realm counts are long and are narrowed to int here.
        return (int) getRealm().where(Form.class)
                .equalTo("status", 1)
                .count();
    }

    public int getPollsCount() {
        return (int) getRealm().where(Poll.class)
                .count();
    }

    private Realm getRealm() {
        // Lets the helper keep working after close(): the next call opens a fresh default
        // instance.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    public void close()
    {
        realm.close();
    }
}
