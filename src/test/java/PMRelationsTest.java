/*
 * Tests the applet that moves prospects from one manager to another. startApplet seeds three
 * active relationship types and one inactive type, seven people and six manager-prospect
 * relations. It then hosts the applet in a Frame with a proxy AppletStub and AppletContext and
 * calls init. Tests drive the two Choices, the text field, the lists, the buttons and the search
 * dialog the Frame owns, then read the labels, the list items and the relation rows back.
 * Documents passed to showDocument are recorded in shownDocuments for the close test.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PMRelationsTest {
    /**
     * Each name is a ten-character id followed by first, middle and last name. relate and the
     * name_full rows take these parts by position.
     */
    private static final String MARY = "0000000001 Mary A Manning";
    private static final String NICK = "0000000002 Nick B Newman";
    private static final String NORA = "0000000003 Nora C Newton";
    private static final String PAUL = "0000000011 Paul D Prosser";
    private static final String PETRA = "0000000012 Petra E Pratt";
    private static final String QUENTIN = "0000000013 Quentin F Quinn";
    private static final String RITA = "0000000014 Rita G Rich";
    // The labels after the others that init() adds
    private static final int UPDATING = 7;
    private static final int EXISTING_TOTAL = 8;
    private static final int NEW_TOTAL = 9;
    private static final int ERROR = 14;

    /**
     * Each entry is the URL and the target of a showDocument call, joined by a blank.
     */
    private final java.util.List<String> shownDocuments = new ArrayList<>();
    private Frame frame;
    private PMRelations applet;

    @BeforeEach
    void startApplet() throws Exception {
        StandIn.clear("relationships", "name_full", "relation");
        // The third value marks PM as the manager code ("pm") and MG and PG as prospect types
        // ("p"). XX is the inactive one, which the type choice must not show.
        StandIn.insert("relationships", "PM", "Prospect Manager", "pm", "Y");
        StandIn.insert("relationships", "MG", "Major Gift", "p", "Y");
        StandIn.insert("relationships", "PG", "Planned Gift", "p", "Y");
        StandIn.insert("relationships", "XX", "Retired Type", "p", "N");
        for (String name : new String[] {MARY, NICK, NORA, PAUL, PETRA, QUENTIN, RITA}) {
            String[] part = name.split(" ");
            // Columns: id, last, first, middle, type I, upper-case last name and Y.
            StandIn.insert("name_full", part[0], part[3], part[1], part[2], "I", part[3].toUpperCase(), "Y");
        }
        // Mary manages Paul, Petra and Quentin, Nick manages Quentin and Rita, and Nora manages
        // Paul. Quentin is shared by Mary and Nick, which is why he appears with a * in both
        // lists.
        relate(MARY, PAUL, "MG", null);
        relate(MARY, PETRA, "PG", null);
        relate(MARY, QUENTIN, "MG", null);
        relate(NICK, QUENTIN, "MG", null);
        relate(NICK, RITA, "MG", null);
        relate(NORA, PAUL, "PG", null);

        // The host: parameters, the code base on the stand-in server, and a context that shows documents
        URL codeBase = StandIn.codeBase();
        Map<String, String> params = Map.of("User", "jdoe", "background", "FFFFFF");
        // Records the URL and target of every showDocument call; every other context method gives
        // null.
        AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showDocument")) {
                        shownDocuments.add(args[0] + " " + args[1]);
                    }
                    return null;
                });
        // getCodeBase and getParameter are answered from the values above; any other call gets the
        // context, which is what getAppletContext needs.
        AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletStub.class}, (proxy, method, args) -> method.getName().equals("getCodeBase") ? codeBase
                        : method.getName().equals("getParameter") ? params.get(args[0]) : context);
        applet = new PMRelations();
        // The stub must be set before init so that the applet can read its parameters and code
        // base.
        applet.setStub(stub);
        frame = new Frame("PM Relations");
        // The applet sits in this Frame, so the search dialog is owned by it and dialog() can
        // reach it.
        frame.add(applet);
        frame.setSize(660, 600);
        frame.setVisible(true);
        applet.init();
    }

    @AfterEach
    void stopApplet() {
        // stop runs before the frame is disposed.
        applet.stop();
        frame.dispose();
    }

    // The manager's row and the prospect's reciprocal row
    private static void relate(String manager, String prospect, String type, LocalDate stop) throws Exception {
        // A null stop date is stored as SQL NULL, meaning the relation has not stopped.
        Date stopDate = stop == null ? null : Date.valueOf(stop);
        // The manager row has relisa PM and relwhose set to the type. The reciprocal prospect row
        // swaps the two codes and has the same stop date. substring(0, 10) keeps only the id.
        StandIn.insert("relation", manager.substring(0, 10), prospect.substring(0, 10), "PM", type, stopDate);
        StandIn.insert("relation", prospect.substring(0, 10), manager.substring(0, 10), type, "PM", stopDate);
    }

    private <T extends Component> T find(Class<T> type, int index) {
        return StandIn.find(applet, type, index);
    }

    private void click(String label) {
        StandIn.click(StandIn.button(applet, label));
    }

    private void choose(int choice, String item) {
        Choice c = find(Choice.class, choice);
        // select fires no item listener, so the ItemEvent is dispatched by hand. Choice 0 holds
        // the types and choice 1 the managers.
        c.select(item);
        c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    private BModalDialog dialog() {
        // The first window the Frame owns is taken as the search dialog.
        return (BModalDialog) frame.getOwnedWindows()[0];
    }

    private void search(String text) {
        find(TextField.class, 0).setText(text);
        click("Search");
    }

    private String[] items(int list) {
        return find(List.class, list).getItems();
    }

    private String text(int label) {
        return find(Label.class, label).getText();
    }

    // Chooses Mary as the existing manager and Nick as the new one
    private void chooseManagers() throws Exception {
        choose(1, MARY);
        search("2");
        // The new manager's list is filled on another thread. This waits until it holds Nick's two
        // prospects and Quentin is marked in the existing list.
        StandIn.await(() -> items(1).length == 2 && Arrays.asList(items(0)).contains("*" + QUENTIN));
    }

    @Test
    void startShowsProspectTypesAndManagers() {
        Choice types = find(Choice.class, 0);
        Choice managers = find(Choice.class, 1);
        // After "ALL" come only the active prospect types; PM and XX are absent.
        assertArrayEquals(new String[] {"ALL", "Major Gift", "Planned Gift"},
                new String[] {types.getItem(0), types.getItem(1), types.getItem(2)});
        assertEquals(3, types.getItemCount());
        assertEquals(4, managers.getItemCount());
        // "-CHOOSE-" comes first, then each person who manages anyone. Prospects without relations
        // of their own are not listed.
        assertArrayEquals(new String[] {"-CHOOSE-", MARY, NICK, NORA},
                new String[] {managers.getItem(0), managers.getItem(1), managers.getItem(2), managers.getItem(3)});
    }

    @Test
    void choosingAManagerListsItsProspectsAndATypeNarrowsThem() {
        choose(1, MARY);
        // Sorted by last name: Pratt, Prosser, Quinn.
        assertArrayEquals(new String[] {PETRA, PAUL, QUENTIN}, items(0));
        assertEquals("Total: 3", text(EXISTING_TOTAL));
        // Major Gift drops Petra, whose relation is Planned Gift, and the total follows.
        choose(0, "Major Gift");
        assertArrayEquals(new String[] {PAUL, QUENTIN}, items(0));
        assertEquals("Total: 2", text(EXISTING_TOTAL));
    }

    @Test
    void searchTakesTheOneMatchOrTheNameChosenFromSeveral() throws Exception {
        chooseManagers();
        // "2" finds only Nick, so his full name replaces the search text.
        assertEquals(NICK, find(TextField.class, 0).getText());
        assertArrayEquals(new String[] {"*" + QUENTIN, "*" + RITA}, items(1));
        assertArrayEquals(new String[] {PETRA, PAUL, "*" + QUENTIN}, items(0));

        search("New");
        List names = StandIn.find(dialog(), List.class, 0);
        // "New" matches both Newman and Newton, so the dialog lists them for a choice.
        assertArrayEquals(new String[] {NICK, NORA}, names.getItems());
        names.select(1);
        StandIn.click(StandIn.button(dialog(), "OK"));
        StandIn.await(() -> find(TextField.class, 0).getText().equals(NORA));
        // Nora's one prospect, Paul, is starred because Mary manages him too.
        StandIn.await(() -> Arrays.equals(new String[] {"*" + PAUL}, items(1)));
    }

    @Test
    void searchErrors() throws Exception {
        choose(1, MARY);
        search("");
        // An empty search opens the dialog with this title instead of searching.
        assertEquals("No New Manager Id or Name", dialog().getTitle());
        assertTrue(dialog().isVisible());

        search("Zed");
        assertTrue(StandIn.hasLabel(dialog(), "No Matches found.  Enter an Id # or Name(Last/First)"));

        // The existing manager as new manager
        search("1");
        // "1" finds Mary, who is already the existing manager. The error label is shown and the
        // text field is cleared.
        StandIn.await(() -> find(Label.class, ERROR).isVisible());
        assertEquals("The Existing Manager and the Pending Manager cannot be the same. ", text(ERROR));
        assertEquals("", find(TextField.class, 0).getText());

        // The new manager chosen as existing manager
        search("2");
        StandIn.await(() -> items(1).length == 2);
        choose(1, NICK);
        // Choosing the pending manager as the existing one resets the choice to "-CHOOSE-" and
        // empties the existing list.
        assertEquals("-CHOOSE-", find(Choice.class, 1).getSelectedItem());
        assertEquals(0, items(0).length);
    }

    @Test
    void searchOfAllConstituentsFindsOneWhoManagesNobody() throws Exception {
        search("0000000011");
        // Paul manages nobody, so he is found only after checkbox 0 widens the search.
        assertTrue(StandIn.hasLabel(dialog(), "No Matches found.  Enter an Id # or Name(Last/First)"));
        find(Checkbox.class, 0).setState(true);
        search("0000000011");
        StandIn.await(() -> find(TextField.class, 0).getText().equals(PAUL));
    }

    @Test
    void retryAndCancelInTheSearchDialog() throws Exception {
        search("New");
        TextField name = StandIn.find(dialog(), TextField.class, 0);
        // Retry searches again with the dialog's new text; "Newt" matches only Nora.
        name.setText("Newt");
        StandIn.click(StandIn.button(dialog(), "Retry"));
        StandIn.await(() -> find(TextField.class, 0).getText().equals(NORA));

        search("New");
        StandIn.click(StandIn.button(dialog(), "Cancel"));
        // Nothing is expected to change, so a fixed pause takes the place of await before checking
        // that the text and Nora's list remain.
        Thread.sleep(300);
        assertEquals("New", find(TextField.class, 0).getText());
        assertEquals("*" + PAUL, items(1)[0]);
    }

    @Test
    void movingProspectsBetweenTheLists() throws Exception {
        chooseManagers();
        // Index 2 is Quentin, whom Nick already has. He is refused with an error, and the list
        // keeps all three.
        find(List.class, 0).select(2);
        click("Add >>");
        assertEquals("This prospect already exists and cannot be moved. ", text(ERROR));
        assertTrue(find(Label.class, ERROR).isVisible());
        assertEquals(3, items(0).length);

        find(List.class, 0).select(0);
        click("Add >>");
        // Petra is moved to the end of the new list, unmarked.
        assertArrayEquals(new String[] {"*" + QUENTIN, "*" + RITA, PETRA}, items(1));
        assertEquals("Total: 2", text(EXISTING_TOTAL));
        assertEquals("Total: 3", text(NEW_TOTAL));

        click("Add All >>");
        // Add All moves every unmarked prospect (Paul here) and leaves the shared, starred
        // Quentin.
        assertArrayEquals(new String[] {"*" + QUENTIN}, items(0));
        assertEquals("Total: 1", text(EXISTING_TOTAL));
        assertEquals("Total: 4", text(NEW_TOTAL));

        find(List.class, 1).select(2);
        // Index 2 of the new list is Petra, who goes back to the existing list.
        click("<< Remove");
        assertArrayEquals(new String[] {"*" + QUENTIN, PETRA}, items(0));
        assertEquals("Total: 3", text(NEW_TOTAL));

        click("<< Remove All");
        // Remove All returns only the moved prospects; the starred Quentin and Rita stay with
        // Nick.
        assertArrayEquals(new String[] {"*" + QUENTIN, "*" + RITA}, items(1));
        assertEquals(3, items(0).length);
        assertEquals("Total: 3", text(EXISTING_TOTAL));
        assertEquals("Total: 2", text(NEW_TOTAL));
    }

    @Test
    void startMovesTheProspectsToTheNewManager() throws Exception {
        chooseManagers();
        click("Add All >>");
        click("Start");
        // Petra and Paul were moved, so 2 updates are counted.
        assertEquals("Total Updated: 2", text(UPDATING));
        assertEquals(java.util.List.of("0000000001 0000000013", "0000000013 0000000001"),
                StandIn.rows("select relid, relrelatid from relation where ? in (relid, relrelatid) order by relid", "0000000001"));
        assertEquals(java.util.List.of("4"), StandIn.rows("select count(*) from relation where ? in (relid, relrelatid)"
                + " and (relid in (?, ?) or relrelatid in (?, ?))", "0000000002", "0000000011", "0000000012", "0000000011", "0000000012"));
        // Both lists are reloaded after Start, and the new list now holds all four prospects, each
        // starred.
        assertArrayEquals(new String[] {"*" + PETRA, "*" + PAUL, "*" + QUENTIN, "*" + RITA}, items(1));
        assertArrayEquals(new String[] {"*" + QUENTIN}, items(0));
    }

    @Test
    void relationsThatStoppedAreLeftOut() throws Exception {
        // The Mary–Rita relation stopped yesterday, so Rita is left out. Paul's stop date next
        // month still counts.
        relate(MARY, RITA, "MG", LocalDate.now().minusDays(1));
        StandIn.rows("update relation set relstopdat = ? where relrelatid = ?", Date.valueOf(LocalDate.now().plusDays(30)), "0000000011");
        choose(1, MARY);
        assertArrayEquals(new String[] {PETRA, PAUL, QUENTIN}, items(0));

        // Nick's relations stopped yesterday and Nora's stop next month: she still manages, he no longer does
        StandIn.rows("update relation set relstopdat = ? where ? in (relid, relrelatid)", Date.valueOf(LocalDate.now().minusDays(1)), NICK.substring(0, 10));
        StandIn.rows("update relation set relstopdat = ? where ? in (relid, relrelatid)", Date.valueOf(LocalDate.now().plusDays(30)), NORA.substring(0, 10));
        applet.stop();
        // stop and start make the applet read the managers again.
        applet.start();
        Choice managers = find(Choice.class, 1);
        assertEquals(3, managers.getItemCount());
        assertArrayEquals(new String[] {"-CHOOSE-", MARY, NORA}, new String[] {managers.getItem(0), managers.getItem(1), managers.getItem(2)});
        // Nick no longer counts as a manager, so "New" now finds only Nora, without the
        // all-constituents checkbox.
        search("New");
        StandIn.await(() -> find(TextField.class, 0).getText().equals(NORA));
    }

    @Test
    void closeShowsTheFavoritesInTheMainFrame() throws Exception {
        click("Close");
        // The favourites page sits two folders above the code base, carries User=jdoe from the
        // parameters and opens in the "main" target.
        assertEquals(java.util.List.of(StandIn.codeBase()
                + "../../scripts/mill/MillCtrl.dll?Load?User=jdoe&File=/de/favorites.htm&Title=Favorites main"), shownDocuments);
    }
}
