/*
 * Tests the dialog's open, save, delete, user-list and name-search modes against database rows.
 * Before each test, fillTables empties four tables and seeds them through StandIn. Each test then
 * builds dialogs with dialog(), fills them with myshow(), and drives them with synthetic key and
 * mouse events. It checks the dialog's getters and, through StandIn.rows, the rows the dialog left
 * behind. Every Frame that dialog() creates is collected so that closeDialogs can dispose of it
 * after the test.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BModalDialogTest {
    /**
     * Holds every owner Frame that dialog() makes, so closeDialogs can dispose of them all;
     * without it, windows from earlier tests would stay open.
     */
    private final java.util.List<Frame> frames = new ArrayList<>();

    @BeforeEach
    void fillTables() throws Exception {
        // The tables are emptied first because several tests delete or update rows, and each test
        // needs the same starting rows.
        StandIn.clear("userlist", "sorts", "filters", "user_settings");
        // The rows whose second value is "group" or "millecom" are the ones the user-list test
        // expects to be left out, while ann, with a null there, is kept. boss is the only user
        // with 1 in the last column and is the login the admin tests use.
        StandIn.insert("userlist", "jdoe", "u1", 0);
        StandIn.insert("userlist", "boss", "u2", 1);
        StandIn.insert("userlist", "grp", "group", 0);
        StandIn.insert("userlist", "mec", "millecom", 0);
        StandIn.insert("userlist", "ann", null, 0);
        // Columns are key, user, file number, name, profiles_active and snapshot flag. Shared rows
        // belong to millennium_admin. The open list must hide row 6 (another user), row 7 (file
        // 04, not the dialog's 01) and Snapshot Default.
        StandIn.insert("sorts", 1, "jdoe", "01", "Alpha", "Y", "N");
        StandIn.insert("sorts", 2, "jdoe", "01", "Beta", "N", "N");
        StandIn.insert("sorts", 3, "millennium_admin", "01", "Gamma", "N", "N");
        StandIn.insert("sorts", 4, "millennium_admin", "01", "Profile Default", "Y", "N");
        StandIn.insert("sorts", 5, "millennium_admin", "01", "Snapshot Default", "N", "Y");
        StandIn.insert("sorts", 6, "other", "01", "Other", "Y", "N");
        StandIn.insert("sorts", 7, "jdoe", "04", "Delta", "Y", "N");
        // Filters have the same layout as sorts, with an extra 1 before the two flags, and use
        // their own column names (user_name, file_number).
        StandIn.insert("filters", 1, "jdoe", "01", "Active Donors", 1, "Y", "N");
        StandIn.insert("filters", 2, "jdoe", "01", "Big Gifts", 1, "N", "N");
        StandIn.insert("filters", 3, "millennium_admin", "01", "Profile Default", 1, "Y", "N");
        StandIn.insert("filters", 4, "millennium_admin", "01", "Snapshot Default", 1, "N", "Y");
        // jdoe's snap_sort01 and snap_filter01 both point at key 2, which is Beta in sorts and Big
        // Gifts in filters, the rows the delete test removes and then expects to be nulled here.
        StandIn.insert("user_settings", "jdoe", 2, 2, null, null);
    }

    @AfterEach
    void closeDialogs() {
        // Disposing of the owner Frame also releases the dialogs it owns.
        frames.forEach(Frame::dispose);
    }

    // The dialog set up as its callers set it up, shown but not yet filled by myshow()
    private BModalDialog dialog(String title, int mode, String login, boolean filter) throws Exception {
        Frame frame = new Frame();
        frames.add(frame);
        BModalDialog dialog = new BModalDialog(frame);
        // Mode 1 is used for the Yes/No delete dialog, 2 for the open, save and user lists, and 3
        // for the name search.
        dialog.setDispMode(mode);
        dialog.setTitle(title);
        dialog.setLogin(login);
        dialog.setFileNum("01");
        // The dialog reaches the server scripts relative to this code base; one test appends
        // missing/ to make those calls fail.
        dialog.setCodebase(StandIn.codeBase().toString());
        dialog.setFilterMode(filter);
        // Set to true so that the tests can see it drop to false when the dialog finishes.
        dialog.setMyActiveFlag(true);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Takes the first component of the type. Optional.get throws if there is none, which fails the
     * test.
     */
    private static <T extends Component> T find(BModalDialog dialog, Class<T> type) {
        return StandIn.find(dialog, type, 0);
    }

    private static void click(BModalDialog dialog, String label) {
        // StandIn.button only matches a visible Button with this exact label, and click sends
        // press, release and click in that order.
        StandIn.click(StandIn.button(dialog, label));
    }

    private static void type(BModalDialog dialog, String text, int lastKey) {
        TextField field = find(dialog, TextField.class);
        // setText raises no key event, so the KEY_RELEASED below is what the dialog gets to react
        // to. VK_ENTER is passed where a test wants the Enter path.
        field.setText(text);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, lastKey, KeyEvent.CHAR_UNDEFINED));
    }

    // Types a name and clicks OK
    private static void save(BModalDialog dialog, String name) {
        // A key other than Enter, so the text is only typed and the save comes from the OK click.
        type(dialog, name, KeyEvent.VK_E);
        click(dialog, "OK");
    }

    private static java.util.List<String> profilesActive(String table, String user) throws Exception {
        // The two tables name their columns differently (userid/filenum vs user_name/file_number).
        // Because of distinct, a result of just "N" means every row of that user and file is
        // inactive.
        return StandIn.rows("select distinct profiles_active from " + table + " where " + (table.equals("sorts") ? "userid" : "user_name")
                + " = ? and " + (table.equals("sorts") ? "filenum" : "file_number") + " = ?", user, "01");
    }

    @Test
    void openListsTheUsersAndTheAdminsNamesAndTakesOne() throws Exception {
        // A sort without a name is an empty line, here the first one of the reply
        StandIn.insert("sorts", 8, "jdoe", "01", "", "N", "N");
        // jdoe is not an admin, yet the list below includes millennium_admin's Gamma and Profile
        // Default.
        BModalDialog sort = dialog("Open Sort", 2, "jdoe", false);
        sort.myshow();
        List names = find(sort, List.class);
        // A header item comes first, then the names in sorted order, with "" before Alpha.
        // Snapshot Default, Other and Delta are absent.
        assertArrayEquals(new String[] {"(New Sort)", "", "Alpha", "Beta", "Gamma", "Profile Default"}, names.getItems());
        // Typing "Gam" is expected to select the first item that starts with it.
        type(sort, "Gam", KeyEvent.VK_M);
        assertEquals("Gamma", names.getSelectedItem());
        // Click count 2 is a double click, which is expected to take the selected name and end the
        // dialog.
        names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
        assertEquals("Gamma", sort.getSelectName());
        assertFalse(sort.getMyActiveFlag());

        BModalDialog filter = dialog("Open Filter", 2, "jdoe", true);
        filter.myshow();
        // The filter list gets its own header, and the Snapshot Default filter is left out as it
        // is for sorts.
        assertArrayEquals(new String[] {"(New Filter)", "Active Donors", "Big Gifts", "Profile Default"}, find(filter, List.class).getItems());
    }

    @Test
    void saveRefusesTheReservedNamesAndTakesANewOne() throws Exception {
        BModalDialog sort = dialog("Save Sort", 2, "jdoe", false);
        sort.myshow();
        // A non-admin saving under a reserved name is refused with a label, and the field is
        // emptied for another try.
        save(sort, "Profile Default");
        assertTrue(StandIn.hasLabel(sort, "Profile Default is a reserved name."));
        assertEquals("", find(sort, TextField.class).getText());
        // Lower-case input is refused too, and the label shows the name in its stored
        // capitalisation, so the check ignores case.
        save(sort, "snapshot default");
        assertTrue(StandIn.hasLabel(sort, "Snapshot Default is a reserved name."));
        assertFalse(sort.getSaveFlag());

        // The sort dialog refused above is reused and shown again, next to a new filter dialog,
        // and both are expected to save a free name.
        for (BModalDialog dialog : new BModalDialog[] {sort, dialog("Save Filter", 2, "jdoe", true)}) {
            dialog.myshow();
            save(dialog, "Mine");
            assertTrue(dialog.getSaveFlag());
            assertEquals("Mine", dialog.getSortName());
            assertFalse(dialog.getMyActiveFlag());
        }
        // The user's other sorts and filters of the file are no longer active
        assertEquals(java.util.List.of("N"), profilesActive("sorts", "jdoe"));
        // Saving a filter turns off jdoe's other filters of file 01 just as saving a sort turns
        // off the sorts.
        assertEquals(java.util.List.of("N"), profilesActive("filters", "jdoe"));
    }

    @Test
    void anAdminSavesTheDefaultWithTheFlagsOfItsRow() throws Exception {
        // sa has no userlist row, yet it is expected to save as an admin and get the Profile
        // Default name.
        BModalDialog profile = dialog("Save Filter", 2, "sa", true);
        BModalDialog snapshot = dialog("Save Sort", 2, "boss", false);
        // With the child flag set, the admin's save is expected to become the Snapshot Default
        // instead.
        snapshot.setChildFlag(true);
        for (BModalDialog dialog : new BModalDialog[] {profile, snapshot}) {
            dialog.myshow();
            save(dialog, "Mine");
        }
        // The typed "Mine" is replaced by the default's name. The flags match that default's row:
        // Y/N for Profile Default and N/Y for Snapshot Default.
        assertEquals("Profile Default", profile.getSortName());
        assertTrue(profile.getProfileFlag());
        assertFalse(profile.getSnapshotFlag());
        assertEquals("Snapshot Default", snapshot.getSortName());
        assertFalse(snapshot.getProfileFlag());
        assertTrue(snapshot.getSnapshotFlag());
    }

    @Test
    void savingUnderAnExistingNameWithEnterReadsItsFlags() throws Exception {
        BModalDialog sort = dialog("Save Sort", 2, "jdoe", false);
        sort.myshow();
        // Enter alone saves without OK. Since Alpha already exists, the flags are read from its
        // row (Y, N).
        type(sort, "Alpha", KeyEvent.VK_ENTER);
        assertTrue(sort.getSaveFlag());
        assertTrue(sort.getProfileFlag());
        assertFalse(sort.getSnapshotFlag());
        assertFalse(sort.getMyActiveFlag());
    }

    @Test
    void theUserListLeavesOutGroupAndVendorIds() throws Exception {
        BModalDialog users = dialog("Copy User", 2, "jdoe", false);
        users.setUserMode(true);
        users.myshow();
        // Sorted by name: grp and mec are dropped, and ann is kept even though her second value is
        // null.
        assertArrayEquals(new String[] {"ann", "boss", "jdoe"}, find(users, List.class).getItems());
    }

    @Test
    void deleteRemovesTheRowClearsItsSnapshotAndTurnsTheFileOff() throws Exception {
        for (String name : new String[] {"Beta", "Big Gifts"}) {
            // The filter mode is set only for Big Gifts, so Beta is deleted from sorts and Big
            // Gifts from filters.
            BModalDialog dialog = dialog("Delete", 1, "jdoe", name.equals("Big Gifts"));
            dialog.setSortName(name);
            dialog.myshow();
            click(dialog, "Yes");
            assertTrue(dialog.getDeleteFlag());
        }
        // Delta survives as well, but it is outside this query because it belongs to file 04.
        assertEquals(java.util.List.of("1 Alpha"), StandIn.rows("select primarykey, sort_name from sorts where userid = ? and filenum = ?", "jdoe", "01"));
        assertEquals(java.util.List.of("1 Active Donors"), StandIn.rows("select primarykey, filter_name from filters where user_name = ?", "jdoe"));
        assertEquals(java.util.List.of("null null"), StandIn.rows("select snap_sort01, snap_filter01 from user_settings where user_name = ?", "jdoe"));
        // Alpha, which was Y, is now N: a plain delete turns off the whole file for the user.
        assertEquals(java.util.List.of("N"), profilesActive("sorts", "jdoe"));
        assertEquals(java.util.List.of("N"), profilesActive("filters", "jdoe"));

        // An admin deletes the shared row that an admin saves
        BModalDialog admin = dialog("Delete", 1, "boss", false);
        // Gamma is stored under millennium_admin, not under boss, and boss still removes it.
        admin.setSortName("Gamma");
        admin.myshow();
        click(admin, "Yes");
        assertEquals(java.util.List.of(), StandIn.rows("select userid from sorts where sort_name = ?", "Gamma"));

        // The answer of a failed call holds no key to read
        BModalDialog failing = dialog("Delete", 1, "jdoe", false);
        // Under missing/ the script calls get a failed reply. The test only demands that clicking
        // Yes then throws nothing.
        failing.setCodebase(StandIn.codeBase() + "missing/");
        failing.setSortName("Alpha");
        failing.myshow();
        assertDoesNotThrow(() -> click(failing, "Yes"));
    }

    @Test
    void noKeepsTheRowAndClosesTheDialog() throws Exception {
        for (boolean enter : new boolean[] {false, true}) {
            BModalDialog dialog = dialog("Delete", 1, "jdoe", false);
            dialog.setSortName("Beta");
            dialog.myshow();
            Button no = StandIn.button(dialog, "No");
            // No is tried once by a mouse click and once by an Enter key release; both must close
            // the dialog without deleting.
            if (enter) {
                no.dispatchEvent(new KeyEvent(no, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            } else {
                StandIn.click(no);
            }
            assertFalse(dialog.getMyActiveFlag());
            assertFalse(dialog.getDeleteFlag());
        }
        // order by 1 keeps the comparison independent of the order the database returns rows in.
        assertEquals(java.util.List.of("1 Alpha", "2 Beta"), StandIn.rows("select primarykey, sort_name from sorts where userid = ? and filenum = ? order by 1", "jdoe", "01"));
    }

    @Test
    void theSearchReadsTheNameViewItIsGiven() throws Exception {
        StandIn.clear("name_full");
        StandIn.insert("name_full", "0000000001", "Manning", "Mary", "A", "I", "MANNING", "Y");
        StandIn.insert("name_full", "0000000021", "Mason", "Max", "B", "O", "MASON", "Y");
        // The view keeps only nametype I. Mason is of type O, so Manning is the single match for
        // "Ma".
        StandIn.rows("create or replace view person_names as select * from name_full where nametype = 'I'");
        try {
            BModalDialog search = dialog("New Manager Search", 3, "jdoe", false);
            search.setNameView("person_names");
            // In search mode the select name goes in as the search text and comes back as the
            // match, written as id, first, middle and last name.
            search.setSelectName("Ma");
            search.myshow();
            assertEquals("0000000001 Mary A Manning", search.getSelectName());
        } finally {
            // Runs in finally so the view is dropped even when the assertion fails.
            StandIn.rows("drop view person_names");
        }
    }

    @Test
    void aSnapshotDeleteGivesTheKeyOfTheDeletedSortAndLeavesTheOthersActive() throws Exception {
        BModalDialog dialog = dialog("Delete", 1, "jdoe", false);
        dialog.setChildFlag(true);
        dialog.setSortName("Beta");
        dialog.myshow();
        click(dialog, "Yes");
        // With the child flag set, the key of the deleted Beta row is handed back, and Alpha keeps
        // its Y instead of the whole file being turned off.
        assertEquals("2", dialog.getDeleteKey());
        assertEquals(java.util.List.of("1 Y"), StandIn.rows("select primarykey, profiles_active from sorts where userid = ? and filenum = ?", "jdoe", "01"));
        assertEquals(java.util.List.of("null"), StandIn.rows("select snap_sort01 from user_settings where user_name = ?", "jdoe"));
    }

    @Test
    void deletingTheSnapshotDefaultDeletesEveryUsersOne() throws Exception {
        // Each user gets a Snapshot Default row, and each user's snap_sort01 points at it.
        StandIn.insert("sorts", 8, "jdoe", "01", "Snapshot Default", "N", "Y");
        StandIn.insert("sorts", 9, "ann", "01", "Snapshot Default", "N", "Y");
        StandIn.rows("update user_settings set snap_sort01 = ? where user_name = ?", 8, "jdoe");
        StandIn.insert("user_settings", "ann", 9, null, null, null);
        BModalDialog dialog = dialog("Delete", 1, "jdoe", false);
        dialog.setSortName("Snapshot Default");
        dialog.myshow();
        click(dialog, "Yes");
        // Rows 5, 8 and 9 all go, including the admin's and ann's, even though only jdoe deleted.
        assertEquals(java.util.List.of(), StandIn.rows("select userid from sorts where sort_name = ?", "Snapshot Default"));
        assertEquals(java.util.List.of("ann null", "jdoe null"), StandIn.rows("select user_name, snap_sort01 from user_settings order by 1"));
    }
}
