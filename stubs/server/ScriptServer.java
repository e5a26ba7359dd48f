/*
 * Stand-in for the server scripts that PMRelations and BModalDialog call under ../../scripts/
 * of their code base (millsys.dll, millevt.dll, millmoon.dll): a small Jetty server that runs
 * their statements on PostgreSQL, with the schema in schema.sql beside it, and serves the
 * applet's jar (target/pmrelations.jar) at the code base /applets/pm/.
 * Settings, as system properties: port (default 8080) and jdbc.url
 * (default jdbc:postgresql://localhost:5432/test?user=postgres).
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;

public class ScriptServer extends AbstractHandler {
    private static final String MANAGER_CODES = "(select table_code from relationships where table_pm = 'pm')";
    private static final String PROSPECT_TYPES = "(select table_code from relationships where table_pm = 'p')";
    private final String jdbcUrl;

    public ScriptServer(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("port", 8080),
                System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/test?user=postgres")).join();
    }

    // Runs schema.sql, then serves; port 0 takes a free port
    public static Server start(int port, String jdbcUrl) throws Exception {
        try (Connection conn = DriverManager.getConnection(jdbcUrl)) {
            conn.createStatement().execute(new String(Files.readAllBytes(Paths.get("stubs/server/schema.sql")), StandardCharsets.UTF_8));
        }
        ResourceHandler jar = new ResourceHandler();
        jar.setResourceBase("target");
        ContextHandler codeBase = new ContextHandler("/applets/pm");
        codeBase.setHandler(jar);
        Server server = new Server(port);
        server.setHandler(new HandlerList(codeBase, new ScriptServer(jdbcUrl)));
        server.start();
        return server;
    }

    // Undoes ReplaceBlanks and double-quotes the names that end in '#'
    private static String decode(String param) {
        String sql = param.replace('~', ' ').replace('}', '%').replace('|', '&').replace('^', '#');
        return sql.replaceAll("(\\w+#)", "\"$1\"");
    }

    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String query = request.getQueryString();
        if (!target.startsWith("/scripts/mill/") || query == null) {
            return;
        }
        baseRequest.setHandled(true);
        response.setContentType("text/plain");
        // <command>?Name=value&...; ParamString runs to the end of the query
        int statementPos = query.indexOf("ParamString=");
        Map<String, String> params = new HashMap<>();
        for (String pair : query.substring(0, statementPos < 0 ? query.length() : statementPos).split("[?&]")) {
            if (pair.indexOf('=') > 0) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        String command = query.substring(0, query.indexOf('?') < 0 ? query.length() : query.indexOf('?'));
        String answer;
        try (Connection conn = DriverManager.getConnection(jdbcUrl)) {
            PreparedStatement ps;
            switch (command) {
                case "CallExecuteStatementTab": {
                    Statement st = conn.createStatement();
                    answer = answer(st, st.execute(decode(query.substring(statementPos + "ParamString=".length()))));
                    break;
                }
                case "TurnSortFilterOff":
                    ps = conn.prepareStatement("1".equals(params.get("Mode"))
                            ? "update filters set profiles_active = 'N' where upper(user_name) = upper(?) and file_number = ?"
                            : "update sorts set profiles_active = 'N' where upper(userid) = upper(?) and filenum = ?");
                    ps.setString(1, params.get("User"));
                    ps.setString(2, params.get("File"));
                    answer = answer(ps, ps.execute());
                    break;
                case "CallGetView":
                    ps = conn.prepareStatement("select view_name from file_views where file_number = ? and view_number = ?");
                    ps.setString(1, params.get("File"));
                    ps.setString(2, params.get("View"));
                    answer = answer(ps, ps.execute());
                    break;
                case "Reasign": {
                    // The manager's rows of the prospect, then the prospect's reciprocal rows
                    int moved = reassign(conn, "update relation set relid = ? where relid = ? and relrelatid = ? and relisa in "
                            + MANAGER_CODES + " and (relwhose = ? or ? = '-ALL-' and relwhose in " + PROSPECT_TYPES + ")",
                            params.get("NewId"), params.get("OldId"), params.get("Id"), params.get("ISA"));
                    reassign(conn, "update relation set relrelatid = ? where relid = ? and relrelatid = ? and relwhose in "
                            + MANAGER_CODES + " and (relisa = ? or ? = '-ALL-' and relisa in " + PROSPECT_TYPES + ")",
                            params.get("NewId"), params.get("Id"), params.get("OldId"), params.get("ISA"));
                    // One prospect, Id, is moved whatever the number of its types
                    answer = moved > 0 ? "1\r\n" : "*No prospect " + params.get("Id") + " of manager " + params.get("OldId") + "\r\n";
                    break;
                }
                default:
                    answer = "*Unknown call " + command + "\r\n";
                    break;
            }
        } catch (SQLException e) {
            answer = "*" + e.getMessage().replaceAll("\\s+", " ") + "\r\n";
        }
        response.getWriter().write(answer);
    }

    private static int reassign(Connection conn, String sql, String newId, String id1, String id2, String isa) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        ps.setString(1, newId);
        ps.setString(2, id1);
        ps.setString(3, id2);
        ps.setString(4, isa);
        ps.setString(5, isa);
        return ps.executeUpdate();
    }

    // One line a row, each value followed by a tab and NULL as "-"; "-" for a statement without rows to read
    private static String answer(Statement st, boolean hasResultSet) throws SQLException {
        if (!hasResultSet) {
            return "-\r\n";
        }
        StringBuilder sb = new StringBuilder();
        ResultSet rs = st.getResultSet();
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                sb.append(rs.getString(i) == null ? "-" : rs.getString(i)).append('\t');
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }
}
