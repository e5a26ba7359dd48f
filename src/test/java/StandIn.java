import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

// Starts the stand-in server once for all tests, fills and reads its database, and finds and clicks components
class StandIn {
    /**
     * This is the same property and default as the server's own.
     */
    static final String JDBC_URL = System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/test?user=postgres");
    private static URL codeBase;

    // The code base of the applet, two folders below the server's root
    static synchronized URL codeBase() throws Exception {
        // The server starts once per JVM, on a free port because 0 is passed.
        if (codeBase == null) {
            Server server = ScriptServer.start(0, JDBC_URL);
            codeBase = new URL("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/applets/pm/");
        }
        return codeBase;
    }

    static void clear(String... tables) throws Exception {
        for (String table : tables) {
            rows("delete from " + table);
        }
    }

    static void insert(String table, Object... values) throws Exception {
        // Zero values make repeat(-1) throw IllegalArgumentException.
        rows("insert into " + table + " values (?" + ", ?".repeat(values.length - 1) + ")", values);
    }

    // Runs a statement, once the stand-in has started and made its tables; a select answers its rows, the values of a row joined by blanks
    static List<String> rows(String sql, Object... params) throws Exception {
        codeBase();
        List<String> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(JDBC_URL)) {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                while (rs.next()) {
                    // A NULL column prints as "null", as in "null null".
                    StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
                    for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.append(' ').append(rs.getObject(i));
                    }
                    rows.add(row.toString());
                }
            }
        }
        return rows;
    }

    // Waits for what another thread of the applet does
    static void await(BooleanSupplier condition) throws InterruptedException {
        // It tries up to 100 times, 100 ms apart, about 10 s, then checks once more before
        // failing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    // The index-th component of a type in a container
    static <T extends Component> T find(Container container, Class<T> type, int index) {
        // Only direct children are searched, in the order they were added. Fewer than index + 1
        // matches throw NoSuchElementException.
        return Arrays.stream(container.getComponents()).filter(type::isInstance).map(type::cast).skip(index).findFirst().get();
    }

    static Button button(Container container, String label) {
        // Hidden buttons are skipped, so a hidden button with the same label is never taken.
        return Arrays.stream(container.getComponents()).filter(c -> c instanceof Button && c.isVisible()).map(c -> (Button) c)
                .filter(b -> b.getLabel().equals(label)).findFirst().get();
    }

    static void click(Component c) {
        // All three events are sent so that a listener on any one of them fires.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false));
        }
    }

    static boolean hasLabel(Container container, String text) {
        return Arrays.stream(container.getComponents()).anyMatch(c -> c instanceof Label && ((Label) c).getText().equals(text));
    }
}
