/*
 * Robolectric tests of the DatabaseHelper from getInstance over Realm. They parse poll JSON with
 * Gson, store, look up, replace and flag polls, check that cleanList deletes polls with their
 * children, save and disable forms, and reopen after close. Before each test, every stored class
 * these tests touch is deleted, so data from earlier tests cannot leak in.
 */
package com.melrotix.expresspoll.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Two polls: p1 has one item whose first option hides option o3 of item i2 and whose second
     * option has an empty-string itemstohide; p2 has no items.
     */
    private static final String POLLS = "{\"polls\":["
            + "{\"pollId\":\"p1\",\"items\":[{\"itemId\":\"i1\",\"text\":\"Age?\",\"pollId\":\"p1\",\"options\":["
            + "{\"id\":\"o1\",\"text\":\"18-30\",\"itemstohide\":[{\"itemId\":\"i2\",\"options\":[\"o3\"]}]},"
            + "{\"id\":\"o2\",\"text\":\"31+\",\"itemstohide\":\"\"}]}]},"
            + "{\"pollId\":\"p2\",\"items\":[]}]}";

    private final DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    private static List<Poll> polls(String json) {
        // Parses with a default Gson into Data and returns its polls list.
        return new Gson().fromJson(json, Data.class).polls;
    }

    private static long stored(Class<? extends RealmObject> clazz) {
        // Counts one class's stored objects through a fresh default Realm, checking the store
        // directly rather than through the helper.
        return Realm.getDefaultInstance().where(clazz).count();
    }

    @Before
    public void emptyStore() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Poll.class);
            r.delete(Item.class);
            r.delete(Option.class);
            r.delete(ItemToHide.class);
            r.delete(Form.class);
        });
    }

    @Test
    public void readsPollDataFromJson() {
        List<Option> options = polls(POLLS).get(0).getItems().get(0).getOptions();

        assertEquals("o1", options.get(0).getOptionId());
        assertEquals("i2", options.get(0).getItemsToHide().get(0).getItemId());
        // The empty-string itemstohide must read as null, not as an empty list.
        assertNull(options.get(1).getItemsToHide());
    }

    @Test
    public void storesPolls() {
        for (Poll poll : polls(POLLS)) {
            helper.addPoll(poll);
        }

        assertEquals(2, helper.getPollsCount());
        assertEquals(2, helper.getPolls().size());
        // Polls come back in insertion order, and getPollById returns the same instance that
        // getPolls lists.
        assertSame(helper.getPollById("p2"), helper.getPolls().get(1));
        assertEquals("Age?", helper.getPollItems("p1").get(0).getText());
        assertNull(helper.getPollById("unknown"));
        // An unknown id gives null for the poll but an empty list, not null, for its items.
        assertTrue(helper.getPollItems("unknown").isEmpty());

        Poll replacement = polls("{\"polls\":[{\"pollId\":\"p1\",\"items\":[]}]}").get(0);
        // Updating by an existing pollId replaces the stored poll: the lookup now returns the
        // replacement and the count stays 2.
        helper.updatePoll(replacement);
        assertSame(replacement, helper.getPollById("p1"));
        assertEquals(2, helper.getPollsCount());

        assertFalse(helper.getPollById("p2").isUserInfoSent());
        helper.setUserInfoIsSent("p2", true);
        assertTrue(helper.getPollById("p2").isUserInfoSent());

        Item item = new Item();
        item.setItemId("i9");
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        // addItems appends to p2's item list, which was empty.
        helper.addItems("p2", items);
        assertEquals("i9", helper.getPollItems("p2").get(0).getItemId());
    }

    @Test
    public void cleanListDeletesPollsWithEverythingTheyHold() {
        for (Poll poll : polls(POLLS)) {
            helper.addPoll(poll);
        }
        // Only o1 holds an ItemToHide; o2's list is null, so exactly one is stored.
        assertEquals(1, stored(ItemToHide.class));

        helper.cleanList();

        assertEquals(0, helper.getPollsCount());
        assertEquals(0, stored(Item.class));
        assertEquals(0, stored(Option.class));
        assertEquals(0, stored(ItemToHide.class));
    }

    private static Form form(int time) {
        Form form = new Form();
        form.setTime(time);
        return form;
    }

    @Test
    public void storesFormsAndListsTheActiveOnesNewestFirst() {
        // Saved out of order (times 10, 30, 20), so the listing must sort by time, newest first.
        Form first = form(10);
        Form newest = form(30);
        helper.saveForm(first);
        helper.saveForm(newest);
        helper.saveForm(form(20));

        List<Form> active = helper.getActiveForms();
        assertEquals(30, active.get(0).getTime());
        assertEquals(20, active.get(1).getTime());
        assertEquals(10, active.get(2).getTime());
        // saveForm sets status 1 on the passed object itself; the disable check below shows that
        // status 2 marks a disabled form.
        assertEquals(1, first.getStatus());
        assertEquals(3, helper.getQtyFormsCount());

        // The test never sets formId, so saveForm must have assigned it.
        helper.disableForm(newest.getFormId());
        assertEquals(2, newest.getStatus());
        assertEquals(20, helper.getActiveForms().get(0).getTime());
        assertEquals(2, helper.getQtyFormsCount());
        // getQtyFormsCount counts only active forms, while getForms lists all three, the disabled
        // one included.
        assertEquals(3, helper.getForms().size());

        Form update = form(10);
        update.setFormId(first.getFormId());
        update.setComment("updated");
        // Updating with an existing formId replaces that form: the total stays 3 and the first
        // listed form now carries the new comment.
        helper.updateForm(update);
        assertEquals(3, helper.getForms().size());
        assertEquals("updated", helper.getForms().get(0).getComment());
    }

    @Test
    public void closeClosesTheDatabaseAndTheNextCallOpensIt() throws Exception {
        Field field = DatabaseHelper.class.getDeclaredField("realm");
        field.setAccessible(true);
        // Takes the helper's private Realm before close, so the test can check that this exact
        // instance gets closed.
        Realm realm = (Realm) field.get(helper);
        helper.addPoll(polls(POLLS).get(1));

        helper.close();

        assertTrue(realm.isClosed());
        // The helper still answers after close, so it must open a new Realm instead of using the
        // closed one, which would throw.
        assertEquals(1, helper.getPollsCount());
    }
}
