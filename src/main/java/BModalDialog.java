/*
 * A modal AWT dialog that plays one of several roles chosen by the display mode: a word-wrapped
 * message with one OK button (mode 0), a yes/no delete confirmation (mode 1), a picker for saving
 * or opening named sorts and filters (any mode of 2 or more other than 3), or a name search by id
 * or last name (mode 3). Callers set the mode, login, file number, codebase and flags, then call
 * myshow, which lays out the components once and on every call shows only the controls for the
 * current mode. Every database read or write goes through dllcall, which encodes an SQL statement
 * into a URL for a server script under the codebase and returns tab-separated rows joined by CRLF.
 * Key and mouse handlers on the buttons, list and text field do the work and finish by clearing
 * the active flag. Results are then read through getSelectName, getSortName, getDeleteKey,
 * getWasPressedOKButton and the save, delete, profile and snapshot flags.
 */
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BModalDialog extends Dialog implements KeyListener, MouseListener {
    private static final long serialVersionUID = -1836942260773500130L;
    Frame frame;
    Button btnClose = new Button("OK"); // btnClose is called "OK in searching"
    Button btnOk = new Button("OK");
    Button btnRetry = new Button("Retry");
    Button btnCancel = new Button("Cancel");
    Button btnYes = new Button("Yes");
    Button btnNo = new Button("No");
    Label l1 = new Label();
    Label l2 = new Label();
    Label l3 = new Label();
    Label l4 = new Label();
    Label l5 = new Label();
    Label l6 = new Label();
    Label l7 = new Label();
    /**
     * txtName occupies the same top position as l1, and both are always added, so only the
     * visibility set in myshow decides which one the user sees.
     */
    TextField txtName = new TextField();
    List lstNames = new List();
    /**
     * Display mode: 0 is a message with OK, 1 is a yes/no delete, 3 is the name search, and any
     * other value of 2 or more is the sort/filter picker. Its value on the first myshow fixes the
     * layout, and its value on every call fixes which controls are visible.
     */
    private int nMode = 0;
    /**
     * Counts myshow calls; zero means the components have not been laid out yet.
     */
    private int m_nCallCount = 0;
    /**
     * Sort or filter name: the initial text the picker shows, then the name that is saved or
     * deleted; getSortName returns it trimmed.
     */
    private String m_csNewName = "";
    private String m_csLogin = "";
    private String m_csFileNum = "";
    private String m_csCodebase = "";
    private String m_csDeleteKey = "";
    /**
     * Result of a pick or a search; cleared to empty on Cancel, No or window close.
     */
    private String m_csSelectName = "";
    /**
     * Appended verbatim after the namekeyflg test in both search queries, so it must begin with a
     * space and a connective such as " and ..." to keep the statement valid.
     */
    private String m_csWhere = "";
    /**
     * Table or view that both searches select from; replaced through setNameView.
     */
    private String sNameView = "name_full";

    /**
     * Only closeDialog and setMyActiveFlag change this flag, and the dialog never hides itself, so
     * clearing this flag is the only completion signal the class gives.
     */
    boolean m_bActiveFlag = false;
    boolean m_bDirty = false;
    boolean m_bDeleteFlag = false;
    boolean m_bNewName = false;
    boolean m_bSaveFlag = false;
    boolean m_bFilterMode = false;
    boolean m_bUserMode = false;
    /**
     * When set, the picker works with snapshot defaults instead of profile defaults, the (New ...)
     * entries are not offered, and doDelete records a delete key instead of sending the turn-off
     * request.
     */
    private boolean m_bChildFlag = false;
    /**
     * Filled by setNewName from the profiles_active and snapshot_active columns of an existing
     * record with the chosen name.
     */
    private boolean m_bProfileFlag = false;
    private boolean m_bSnapshotFlag = false;
    /**
     * Number of data lines the most recent dllcall kept; dllcall resets it at the start of every
     * call.
     */
    private int nCount;
    /**
     * Set true when btnClose (OK) is clicked; Retry, Cancel, No and an accepted save set it back
     * to false.
     */
    private boolean wasPressedOKButton = false;
    /**
     * Sum of nCount over both search queries. readNamesTable treats 1 as a single match to
     * auto-select and 0 as no matches.
     */
    private int counter;

    public BModalDialog(Frame parent) {
        super(parent);
        // With these masks enabled, component, key, window and action events reach processEvent,
        // which this class overrides to handle only window closing.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);
    }

    public void init() {
    }

    public boolean getWasPressedOKButton() {
        return wasPressedOKButton;
    }

    /**
     * Makes the next myshow run the layout block again, which matters because the layout depends
     * on the mode seen on that first call.
     */
    public void resetCallCount() {
        m_nCallCount = 0;
    }


    /**
     * Lays out the components on the first call only. On every call it hides all components, shows
     * the set for nMode, and loads list contents from the server in the picker and search modes.
     */
    public void myshow() {
        // The post-increment means the layout block runs only while the count is still zero.
        if (m_nCallCount++ == 0) {
            this.setLayout(null);
            addButtonListeners(btnClose);
            addButtonListeners(btnOk);
            addButtonListeners(btnRetry);
            addButtonListeners(btnCancel);
            addButtonListeners(btnYes);
            addButtonListeners(btnNo);
            addTextListeners(txtName);
            addListListeners(lstNames);
            setFont(new Font("Dialog", Font.PLAIN, 12));
            addPosition(l1, 10, 30, 330, 15);
            addPosition(l2, 10, 45, 330, 15);
            addPosition(l3, 10, 60, 330, 15);
            addPosition(l4, 10, 75, 330, 15);
            addPosition(l5, 10, 90, 330, 15);
            // Search mode puts OK, Retry and Cancel in a row below the second instruction line.
            // Every other mode centres OK, with Yes on its left and No on its right.
            if (nMode == 3) {
                addPosition(btnClose, 70, 185, 60, 25);
                addPosition(btnRetry, 140, 185, 60, 25);
                addPosition(btnCancel, 210, 185, 60, 25);
                addPosition(l7, 10, 160, 330, 15);
            } else {
                addPosition(btnClose, 145, 125, 60, 25);
                addPosition(btnYes, 90, 125, 60, 25);
                addPosition(btnNo, 210, 125, 60, 25);
            }
            addPosition(txtName, 10, 30, 330, 20);
            addPosition(lstNames, 10, 55, 330, 80);
            addPosition(l6, 10, 145, 330, 15);
            // Outside search mode, the picker's OK and Cancel buttons go below the hint label.
            if (nMode != 3) {
                addPosition(btnOk, 60, 175, 100, 20);
                addPosition(btnCancel, 185, 175, 100, 20);
            }
            l1.setAlignment(Label.CENTER);
            l2.setAlignment(Label.CENTER);
            l3.setAlignment(Label.CENTER);
            l4.setAlignment(Label.CENTER);
            l5.setAlignment(Label.CENTER);
            l6.setAlignment(Label.CENTER);
            l7.setAlignment(Label.CENTER);
        }
        // addPosition makes each component visible, so everything is hidden here first and only
        // the controls for the current mode are shown again.
        Component[] comp = this.getComponents();
        for (int i = 0; i < comp.length; i++) {
            comp[i].setVisible(false);
        }
        // Picker mode: the hint text depends on user mode, then filter mode, then whether the
        // title contains "Open".
        if (nMode >= 2 && nMode != 3) {
            txtName.setVisible(true);
            lstNames.setVisible(true);
            l6.setVisible(true);
            if (m_bUserMode) {
                l6.setText("Choose a user from this list to Copy From");
            } else if (m_bFilterMode) {
                if (this.getTitle().indexOf("Open") > -1) {
                    l6.setText("Choose an existing filter to modify, or (New Filter) to create.");
                } else {
                    l6.setText("Enter a new name for this filter, or choose an existing name.");
                }
            } else {
                if (this.getTitle().indexOf("Open") > -1) {
                    l6.setText("Choose an existing sort to modify, or (New Sort) to create.");
                } else {
                    l6.setText("Enter a new name for this sort, or choose an existing name.");
                }
            }
            btnOk.setVisible(true);
            btnCancel.setVisible(true);
            // The prefilled name is selected so that typing replaces it.
            if (m_csNewName.length() > 0) {
                txtName.setText(m_csNewName);
                txtName.selectAll();
            } else {
                txtName.setText("");
            }
            // ReadNames may clear the prefilled text again if it is a default name or a (New ...)
            // placeholder.
            ReadNames();
            txtName.requestFocus();
        } else if (nMode == 3) {
            btnClose.setVisible(true);
            btnRetry.setVisible(true);
            btnCancel.setVisible(true);
            txtName.setVisible(true);
            lstNames.setVisible(true);
            l6.setVisible(true);
            l7.setVisible(true);
            readNamesTable();
        } else {

            // Reached for modes 0 and 1 and any negative mode: these show the message labels
            // filled by setlabel.
            l1.setVisible(true);
            l2.setVisible(true);
            l3.setVisible(true);
            l4.setVisible(true);
            l5.setVisible(true);

            // Mode 0 offers only OK; every other value reaching here offers Yes and No, with focus
            // on Yes.
            if (nMode == 0) {
                btnClose.setVisible(true);
                btnClose.requestFocus();
            } else {
                btnYes.setVisible(true);
                btnYes.requestFocus();
                btnNo.setVisible(true);
            }
        }
        super.setEnabled(true);
    }

    public void setFilterMode(boolean mode) {
        m_bFilterMode = mode;
    }

    public void setUserMode(boolean mode) {
        m_bUserMode = mode;
    }

    public void closeDialog() {
        setMyActiveFlag(false);
    }

    public boolean getMyActiveFlag() {
        return (m_bActiveFlag);
    }

    public void setChildFlag(boolean bool) {
        m_bChildFlag = bool;
    }

    public boolean getChildFlag() {
        return (m_bChildFlag);
    }

    public void setProfileFlag(boolean bool) {
        m_bProfileFlag = bool;
    }

    public boolean getProfileFlag() {
        return (m_bProfileFlag);
    }

    public void setSnapshotFlag(boolean bool) {
        m_bSnapshotFlag = bool;
    }

    public boolean getSnapshotFlag() {
        return (m_bSnapshotFlag);
    }

    public void setMyActiveFlag(boolean flag) {
        m_bActiveFlag = flag;
    }

    public boolean getDirty() {
        return (m_bDirty);
    }

    public void setDirty(boolean flag) {
        m_bDirty = flag;
    }

    public void setDispMode(int nMode) {
        this.nMode = nMode;
    }

    public int getDispMode() {
        return (nMode);
    }

    public boolean getDeleteFlag() {
        return (m_bDeleteFlag);
    }

    public void setDeleteFlag(boolean flag) {
        m_bDeleteFlag = flag;
    }

    public boolean getSaveFlag() {
        return (m_bSaveFlag);
    }

    public void setSaveFlag(boolean flag) {
        m_bSaveFlag = flag;
    }

    public boolean getNewFlag() {
        return (m_bNewName);
    }

    public void setNewFlag(boolean flag) {
        m_bNewName = flag;
    }

    public void setParentFrame(Frame p) {
        this.frame = p;
    }

    /**
     * Also copies the value into txtName, so callers can seed the search or picker text before
     * myshow.
     */
    public void setSelectName(String text) {
        m_csSelectName = text;
        txtName.setText(text);
    }

    public void setWhere(String text) {
        m_csWhere = text;
    }

    public String getSelectName() {
        return (m_csSelectName.trim());
    }

    public void setLogin(String login) {
        m_csLogin = login;
    }

    public void setFileNum(String filenum) {
        m_csFileNum = filenum;
    }

    /**
     * Walks up the container chain from comp, comp itself included, and returns the first Frame it
     * finds, or null when there is none.
     */
    public Frame getParentFrame(Component comp) {
        Component p = comp;

        if (p instanceof Frame) {
            return ((Frame) p);
        }
        while ((p = p.getParent()) != null) {
            if (p instanceof Frame) {
                return ((Frame) p);
            }
        }
        return (null);
    }

    /**
     * Adds rc at fixed bounds for the null layout. Buttons, labels, checkboxes and panels take the
     * dialog background, and every other component gets white. A null rc is ignored.
     */
    public void addPosition(Component rc, int x, int y, int width, int height) {
        if (rc != null) {
            this.add(rc);
            rc.setBounds(x, y, width, height);

            if ((rc instanceof Button) || (rc instanceof Label) || (rc instanceof Checkbox) || (rc instanceof Panel)) {
                rc.setBackground(this.getBackground());
            } else {
                rc.setBackground(Color.white);
            }
            if (rc instanceof Choice) {
                rc.setBackground(Color.white);
            }
            rc.setVisible(true);
        }
    }

    /**
     * When the event comes from the list and an item is selected, copies that item into txtName.
     * It then passes the event to the superclass processEvent, not to this class's override, and
     * always returns false.
     */
    public boolean handleEvent(AWTEvent evt) {
        if (evt.getSource().equals(lstNames) && lstNames.getSelectedIndex() > -1) {
            txtName.setText(lstNames.getSelectedItem());
        }
        super.processEvent(evt);
        return false;
    }

    private void setSearchOk() {
        setSelectName(txtName.getText());
    }

    /**
     * Returns the zero-based tab-delimited field at position. It skips position tabs and reads up
     * to the next tab, so position 1 of "A\tB\tC\t" gives "B". A final field with no tab after it
     * comes back empty. Text with no tab at all returns everything before the first '\r', or an
     * empty string when there is none.
     */
    private String getColumn(String input, int position) {

        int count = 0;
        int nextcolpos = 0;
        int startpos = 0;
        int endpos = 0;
        String value = "";
        nextcolpos = input.indexOf('\t', endpos);
        if (nextcolpos > -1) {
            while (count < position) {
                startpos = nextcolpos + 1;
                nextcolpos = input.indexOf('\t', startpos);
                count++;
            }
        } else {
            nextcolpos = input.indexOf('\r', startpos);
        }

        endpos = nextcolpos;
        for (int i = startpos; i < endpos; i++) {
            value += input.charAt(i);
        }
        return value;
    }

    /**
     * Trims the input. When ten or more characters remain, keeps the first ten and strips their
     * leading zeros, so "0000012345" becomes "12345". A 13-letter name is cut to its first ten
     * letters, which still serves the prefix name search. Shorter input is returned unchanged.
     */
    public String getConstituentId(String constituentID) {
        String id = constituentID.trim();
        if (id.length() > 9)
            id = id.substring(0, 10).replaceAll("^0+", "");
        return id;
    }


    /**
     * Runs the id query, then the last-name query, on the same text and concatenates the two
     * results. counter has to take nCount right after each call, because every dllcall resets
     * nCount.
     */
    private String getNamesByIdOrLastName(String idOrName) {
        counter = 0;

        String firstModeResult = getNamesById(idOrName);
        counter += nCount;
        String secondModeResult = getNamesByLastName(idOrName);
        counter += nCount;

        return firstModeResult + secondModeResult;
    }

    /**
     * Folds the listed accented vowels to plain letters and removes apostrophes and hyphens, so
     * "D'Éon-Lé" becomes "DEonLe"; all other characters pass through.
     */
    private String formatString(String lastName) {
        lastName = lastName.replaceAll("[èéêë]", "e");
        lastName = lastName.replaceAll("[ûùü]", "u");
        lastName = lastName.replaceAll("[ïî]", "i");
        lastName = lastName.replaceAll("[àâ]", "a");
        lastName = lastName.replaceAll("ô", "o");

        lastName = lastName.replaceAll("[ÈÉÊË]", "E");
        lastName = lastName.replaceAll("[ÛÙ]", "U");
        lastName = lastName.replaceAll("[ÏÎ]", "I");
        lastName = lastName.replaceAll("[ÀÂ]", "A");
        lastName = lastName.replaceAll("Ô", "O");

        // Remove apostrophes and hyphens
        String pattern = "['-]";

        lastName = lastName.replaceAll(pattern, "");

        return lastName;
    }

    /**
     * Prefix match on namesmashd, case-insensitive on both sides, limited to rows with namekeyflg
     * 'Y' plus any m_csWhere clause. Columns come back in select order: nameid, namelast,
     * namefirst, namemiddle, nametype.
     */
    private String getNamesByLastName(String lastName) {
        String schema = "";
        schema = "select distinct nameid, namelast, namefirst, namemiddle, nametype from " + sNameView;
        lastName = formatString(lastName);
        schema += " where upper(namesmashd) like upper('" + lastName + "%')" + " and namekeyflg = 'Y'";
        if (m_csWhere.length() > 0) {
            schema += m_csWhere;
        }
        schema += " order by namelast, namefirst, nametype";
        return (dllcall(0, schema));
    }

    /**
     * Left-pads the id with zeros to ten characters for an exact match, so "12345" becomes
     * "0000012345". Input of ten or more characters is used as it is.
     */
    private String getNamesById(String idNumber) {
        String schema = "";

        schema = "select distinct nameid, namelast, namefirst, namemiddle, nametype from " + sNameView;
        String id = "";
        for (int i = idNumber.length(); i < 10; i++) {
            id += "0";
        }
        idNumber = id + idNumber;
        schema += " where nameid = '" + formatString(idNumber) + "' and namekeyflg = 'Y'";
        if (m_csWhere.length() > 0) {
            schema += m_csWhere;
        }
        schema += " order by namelast, namefirst, nametype";
        return (dllcall(0, schema));
    }

    /**
     * Normalizes the typed text with getConstituentId and upper case and runs both searches. It
     * then either auto-selects a single match and closes, or fills the list and sets the two
     * instruction lines.
     */
    private void readNamesTable() {
        String pszFull = "";
        StringBuffer full = new StringBuffer();
        String idOrName = txtName.getText();
        String constituentID = getConstituentId(idOrName);

        lstNames.removeAll();
        pszFull = getNamesByIdOrLastName(constituentID.toUpperCase());
        // With exactly one kept line across both queries, that row is selected as "id first middle
        // last" and the dialog closes. If its first field starts with '-', the result is treated
        // as no match instead.
        if (counter == 1) {
            if (getColumn(pszFull, 0).charAt(0) != '-') {
                setSelectName(getColumn(pszFull, 0) + " " + getColumn(pszFull, 2) + " " + getColumn(pszFull, 3) + " " + getColumn(pszFull, 1));
                closeDialog();
            } else {
                counter = 0;
            }
        }

        // Selecting the field text lets the user type a new search straight over it before
        // pressing Retry.
        txtName.selectAll();
        txtName.requestFocus();


        if (counter == 0) {
            l6.setText("No Matches found.  Enter an Id # or Name(Last/First)");
            l7.setText("and click Retry, or click Cancel.");
        } else {
            l6.setText("Choose a Name from the list and click Ok.  To Search again,");
            l7.setText("Enter an Id # or Name(Last/First) and click Retry.");


            int nFirst, nIdx;

            String row = "";

            int nLen = 0;

            // Splits the result at each CRLF and builds each entry from columns 0, 2, 3 and 1 ("id
            // first middle last"). Rows whose fields are all empty, such as the empty lines
            // dllcall leaves for skipped output, are not listed.
            while ((nFirst = pszFull.indexOf("\r\n", nLen)) > -1) {
                while (nFirst > -1) {
                    nIdx = nFirst;
                    row = pszFull.substring(nLen, nIdx);

                    full.setLength(0);
                    // fields
                    full.append(getColumn(row, 0));
                    full.append(" ");
                    full.append(getColumn(row, 2));
                    full.append(" ");
                    full.append(getColumn(row, 3));
                    full.append(" ");
                    full.append(getColumn(row, 1));

                    if (full.toString().trim().length() > 0)
                        lstNames.add(full.toString());

                    // Skips both CRLF characters to reach the start of the next row.
                    nLen = nIdx + 2;
                    nFirst = pszFull.indexOf("\r\n", nLen);
                }
            }
        }
    }

    /**
     * Word-wraps text over l1 to l5, measuring with the 12-point Dialog font and keeping each line
     * under 295 pixels. A word that is wider on its own still gets a line of its own. Text with no
     * space goes whole into l1, and words left over after l5 are not shown.
     */
    public void setlabel(String text) {
        FontMetrics fm;
        Font font = new Font("Dialog", Font.PLAIN, 12);
        fm = getFontMetrics(font);

        // All five labels are cleared first, so a shorter message leaves no text from the previous
        // one behind.
        l1.setText("");
        l2.setText("");
        l3.setText("");
        l4.setText("");
        l5.setText("");
        int pos = text.indexOf(' ');
        if (pos == -1) {
            l1.setText(text);
            return;
        }
        String pstr = text.substring(0, pos);
        String source = text.substring(pos + 1);
        // Adds words while the line plus the next word stays under 295 pixels. A word that does
        // not fit stays at the front of source and starts the next label.
        while (!source.equals("")) {
            pos = source.indexOf(' ');
            if (pos == -1) {
                if (fm.stringWidth(pstr + " " + source) < 295) {
                    pstr += " " + source;
                    source = "";
                }
                break;
            }
            if (fm.stringWidth(pstr + " " + source.substring(0, pos)) < 295) {
                pstr += " " + source.substring(0, pos);
            } else {
                break;
            }
            source = source.substring(pos + 1);
        }
        // Each block below repeats the same fill for the next label, starting from the word that
        // did not fit.
        l1.setText(pstr);
        if (source.equals("")) return;
        pos = source.indexOf(' ');
        if (pos == -1) {
            pstr = source;
            source = "";
        } else {
            pstr = source.substring(0, pos);
            source = source.substring(pos + 1);
            while (!source.equals("")) {
                pos = source.indexOf(' ');
                if (pos == -1) {
                    if (fm.stringWidth(pstr + " " + source) < 295) {
                        pstr += " " + source;
                        source = "";
                    }
                    break;
                }
                if (fm.stringWidth(pstr + " " + source.substring(0, pos)) < 295) {
                    pstr += " " + source.substring(0, pos);
                } else {
                    break;
                }
                source = source.substring(pos + 1);
            }
        }
        l2.setText(pstr);
        if (source.equals("")) return;
        pos = source.indexOf(' ');
        if (pos == -1) {
            pstr = source;
            source = "";
        } else {
            pstr = source.substring(0, pos);
            source = source.substring(pos + 1);
            while (!source.equals("")) {
                pos = source.indexOf(' ');
                if (pos == -1) {
                    if (fm.stringWidth(pstr + " " + source) < 295) {
                        pstr += " " + source;
                        source = "";
                    }
                    break;
                }
                if (fm.stringWidth(pstr + " " + source.substring(0, pos)) < 295) {
                    pstr += " " + source.substring(0, pos);
                    source = source.substring(pos + 1);
                } else {
                    break;
                }
            }

        }
        l3.setText(pstr);
        if (source.equals("")) return;
        pos = source.indexOf(' ');
        if (pos == -1) {
            pstr = source;
            source = "";
        } else {
            pstr = source.substring(0, pos);
            source = source.substring(pos + 1);
            while (!source.equals("")) {
                pos = source.indexOf(' ');
                if (pos == -1) {
                    if (fm.stringWidth(pstr + " " + source) < 295) {
                        pstr += " " + source;
                        source = "";
                    }
                    break;
                }
                if (fm.stringWidth(pstr + " " + source.substring(0, pos)) < 295) {
                    pstr += " " + source.substring(0, pos);
                    source = source.substring(pos + 1);
                } else {
                    break;
                }
            }

        }
        l4.setText(pstr);
        if (source.equals("")) return;
        pos = source.indexOf(' ');
        if (pos == -1) {
            pstr = source;
            source = "";
        } else {
            pstr = source.substring(0, pos);
            source = source.substring(pos + 1);
            while (!source.equals("")) {
                pos = source.indexOf(' ');
                if (pos == -1) {
                    if (fm.stringWidth(pstr + " " + source) < 295) {
                        pstr += " " + source;
                        source = "";
                    }
                    break;
                }
                if (fm.stringWidth(pstr + " " + source.substring(0, pos)) < 295) {
                    pstr += " " + source.substring(0, pos);
                    source = source.substring(pos + 1);
                } else {
                    break;
                }
            }

        }
        // Any words still left in source at this point are dropped.
        l5.setText(pstr);
    }

    public String getSortName() {
        return (m_csNewName.trim());
    }

    public void setSortName(String newname) {
        m_csNewName = newname;
    }

    public String getDeleteKey() {
        return (m_csDeleteKey);
    }

    /**
     * Keeps the first tab-delimited field of a server reply when the reply has a tab after
     * position 0 and does not start with '-'. In every other case the previous key stays.
     */
    public void setDeleteKey(String input) {
        if (input.indexOf("\t") > 0) {
            if (input.charAt(0) != '-')
                m_csDeleteKey = input.substring(0, input.indexOf("\t"));
        }
    }

    public void setCodebase(String code) {
        m_csCodebase = code;
    }

    /**
     * Looks up the admin column for the login and treats any '1' in the reply as admin. An "error"
     * reply or an empty reply gives false.
     */
    private boolean isAdmin() {
        boolean adminFlag = false;
        String output = dllcall(0, "select user_mill_admin from userlist where upper(user_name) = upper('" + m_csLogin + "')");
        if (output.indexOf("1") > -1)
            adminFlag = true;
        return adminFlag;
    }

    public void setNameView(String nameView) {
        sNameView = nameView;
    }

    /**
     * Decides the final name and prepares the records. For administrators (two fixed logins, or
     * isAdmin) the record is saved under the shared admin user. The name is forced to the snapshot
     * or profile default, depending on the child flag, and is treated as an existing name.
     */
    private void setNewName() {
        boolean bDupFlag = false;
        String name = txtName.getText().trim();
        String userName = "";

        if (m_csLogin.equalsIgnoreCase("sa") || m_csLogin.equalsIgnoreCase("millora") || isAdmin()) {
            userName = "millennium_admin";
            if (getChildFlag())
                name = "Snapshot Default";
            else
                name = "Profile Default";
            bDupFlag = true;
        } else
            userName = m_csLogin;

        // For other users, an exact, case-sensitive match against a trimmed list item marks the
        // name as existing.
        for (int i = 0; bDupFlag == false && i < lstNames.getItemCount(); i++) {
            if (name.compareTo(lstNames.getItem(i).trim()) == 0) {
                bDupFlag = true;
            }
        }

        // For an existing record, reads its two active columns. With one-character values
        // separated by a tab, the profile value sits at index 0 and the snapshot value at index 2.
        // A reply too short to reach either index leaves that flag false.
        if (bDupFlag) {
            if (m_bFilterMode) {
                String pszScript = "select profiles_active, snapshot_active from filters where filter_name = '" +
                        escapeQuotes(name) + "' and upper(user_name) = upper('" + userName + "')" + " and file_number = '" + m_csFileNum + "'" +
                        " and line_number = 1";
                String output = dllcall(0, pszScript);
                if ((output.length() > 0) && (output.charAt(0) == 'Y'))
                    setProfileFlag(true);
                else
                    setProfileFlag(false);
                if ((output.length() > 2) && (output.charAt(2) == 'Y'))
                    setSnapshotFlag(true);
                else
                    setSnapshotFlag(false);
            } else {
                String pszScript = "select profiles_active, snapshot_active from sorts where sort_name = '" +
                        escapeQuotes(name) + "' and upper(userid) = upper('" + userName + "')" + " and filenum = '" + m_csFileNum + "'";
                String output = dllcall(0, pszScript);
                if ((output.length() > 0) && (output.charAt(0) == 'Y'))
                    setProfileFlag(true);
                else
                    setProfileFlag(false);
                if ((output.length() > 2) && (output.charAt(2) == 'Y'))
                    setSnapshotFlag(true);
                else
                    setSnapshotFlag(false);
            }
        }
        // Outside child mode, profiles_active is reset to 'N' on every sort or filter of this user
        // in this file before the save.
        if (!getChildFlag()) {
            if (m_bFilterMode) {
                String pszScript = "update filters set profiles_active = 'N' " +
                        "where upper(user_name) = upper('" + userName + "') and file_number = '" + m_csFileNum + "'";
                dllcall(0, pszScript);
            } else {
                String pszScript = "update sorts set profiles_active = 'N' where " +
                        "upper(userid) = upper('" + userName + "') and filenum = '" + m_csFileNum + "'";
                dllcall(0, pszScript);
            }
        }
        // The chosen name is returned to callers through getSortName.
        m_csNewName = name;
    }

    /**
     * On titles containing "ave", rejects the two reserved default names: it shows a message,
     * clears the field and returns false. Otherwise it runs setNewName, sets the save flag, clears
     * the new flag and returns true.
     */
    private boolean SaveNewName() {
        String name = "";

        name = txtName.getText().trim();

        if (name.equalsIgnoreCase("profile default") && this.getTitle().indexOf("ave") > -1) {
            l6.setText("Profile Default is a reserved name.");
            txtName.setText("");
            txtName.requestFocus();
        } else if (name.equalsIgnoreCase("snapshot default") && this.getTitle().indexOf("ave") > -1) {
            l6.setText("Snapshot Default is a reserved name.");
            txtName.setText("");
            txtName.requestFocus();
        } else {
            setNewName();
            setSaveFlag(true);
            setNewFlag(false);
            return true;
        }
        return false;
    }

    /**
     * Fills the picker list. In user mode it lists user names. Otherwise it lists filter or sort
     * names in this file owned by the shared admin user or the current user, leaving out the
     * default name of the opposite kind.
     */
    private void ReadNames() {
        String pszScript = "";
        String userName = "";
        String output = "";
        String schema = "";
        String defaultName = "";
        String reservedName = "";
        int nFirst, nIdx;

        int nLen = 0;
        if (getChildFlag()) {
            defaultName = "SNAPSHOT DEFAULT";
            reservedName = "PROFILE DEFAULT";
        } else {
            defaultName = "PROFILE DEFAULT";
            reservedName = "SNAPSHOT DEFAULT";
        }

        if (m_csLogin.equalsIgnoreCase("sa") || m_csLogin.equalsIgnoreCase("millora") || isAdmin())
            userName = "millennium_admin";
        else
            userName = m_csLogin;

        if (m_bUserMode) {
            schema = "select user_name from userlist where user_id# is null or (user_id# <> 'group' and user_id# <> 'millecom') " +
                    "order by user_name";
        } else if (m_bFilterMode) {
            schema = "select distinct filter_name from filters where " +
                    "(upper(user_name) = 'MILLENNIUM_ADMIN' or upper(user_name) = upper('" + userName + "')) " +
                    "and file_number = '" + m_csFileNum + "' and upper(filter_name) <> '" + reservedName + "' " +
                    "order by filter_name";
        } else {
            schema = "select sort_name from sorts where " +
                    "(upper(userid) = 'MILLENNIUM_ADMIN' or upper(userid) = upper('" + userName + "')) " +
                    "and filenum = '" + m_csFileNum + "' and upper(sort_name) <> '" + reservedName + "' " +
                    "order by sort_name";
        }
        output = dllcall(0, schema);
        lstNames.removeAll();

        // For the Open titles outside child mode, the list starts with a placeholder entry for
        // creating a new sort or filter.
        if (!getChildFlag() && getTitle().compareTo("Open Sort") == 0)
            lstNames.add("(New Sort)");

        if (!getChildFlag() && getTitle().compareTo("Open Filter") == 0)
            lstNames.add("(New Filter)");
        pszScript = "";
        if (nLen < output.length()) {
            // Reads each row up to its '\r' and skips two characters for the CRLF. trim drops
            // surrounding whitespace, including any trailing tab. On titles containing "ave", the
            // dialog's own default name is left out.
            while (nLen < output.length() && (nFirst = output.indexOf('\r', nLen)) > -1) {
                nIdx = nFirst;
                pszScript = output.substring(nLen, nIdx).trim();
                // When saving, the dialog's own default name is not offered
                if (getTitle().indexOf("ave") <= -1 || !defaultName.equalsIgnoreCase(pszScript))
                    lstNames.add(pszScript, -1);
                nLen = nIdx + 2;
            }
        }

        // Clears default or placeholder names from the field so they are not saved as typed text.
        // Snapshot default is cleared only in child mode, while profile default and the (New ...)
        // entries are always cleared.
        if (txtName.getText().equalsIgnoreCase("snapshot default") &&
                getChildFlag()) {
            txtName.setText("");
        }
        if (txtName.getText().equalsIgnoreCase("profile default") ||
                txtName.getText().equalsIgnoreCase("(new sort)") ||
                txtName.getText().equalsIgnoreCase("(new filter)")) {
            txtName.setText("");
        }
        txtName.requestFocus();
    }

    /**
     * For every Snapshot Default of this file, whoever owns it: clears the owner's user_settings
     * pointer that holds its primary key, then deletes that owner's Snapshot Default record.
     */
    private void deleteOthers() {
        String pszScript = "";
        String output = "";
        String userName = "";
        String primaryKey = "";
        int nFirst, nIdx;
        int nLen = 0;

        if (m_bFilterMode)
            pszScript = "select primarykey, user_name from filters where file_number ='" + m_csFileNum + "' and filter_name = 'Snapshot Default'";
        else
            pszScript = "select primarykey, userid from sorts where filenum ='" + m_csFileNum + "' and sort_name = 'Snapshot Default'";
        output = dllcall(0, pszScript);

        // Reads rows up to each '\r'; the loop ends when no '\r' is found after nLen, or when the
        // one found sits at index 0.
        while ((nFirst = output.indexOf("\r", nLen)) > 0) {
            userName = "";
            primaryKey = "";
            pszScript = output.substring(nLen, nFirst);
            int nColumn = 0;
            // Splits the row at tabs: characters before the first tab form the key, and every
            // later non-tab character is appended to the user name.
            for (int i = 0; i < pszScript.length(); i++) {
                if (pszScript.charAt(i) == '\t')
                    nColumn++;
                else {
                    if (nColumn == 0)
                        primaryKey += pszScript.charAt(i);
                    else
                        userName += pszScript.charAt(i);
                }
            }
            // The column name is built from the file number, so file 3 gives snap_filter3. The
            // call below appends the same suffix to complete the WHERE column.
            if (m_bFilterMode)
                pszScript = "update user_settings set snap_filter" + m_csFileNum + " = null where snap_filter";
            else
                pszScript = "update user_settings set snap_sort" + m_csFileNum + " = null where snap_sort";
            dllcall(0, pszScript + m_csFileNum + " = " + primaryKey + " and upper(user_name) = upper('" + userName + "')");
            pszScript = "";
            if (m_bFilterMode)
                pszScript = "delete from filters where filter_name = 'Snapshot Default' and upper(user_name) = upper('" + userName + "')";
            else
                pszScript = "delete from sorts where sort_name = 'Snapshot Default' and upper(userid) = upper('" + userName + "')";
            dllcall(0, pszScript);
            nLen = nFirst + 2;
        }
    }

    /**
     * Deletes the sort or filter named m_csNewName in this file that belongs to the current user,
     * or to the shared admin user for administrators. Before that, it clears the user's snapshot
     * pointer if the pointer refers to that record.
     */
    private void doDelete(int mode) {

        String userName = "";
        String pszScript = "";
        String output = "";
        String primaryKey = "";
        String snapshotKey = "";

        if (m_csLogin.equalsIgnoreCase("sa") || m_csLogin.equalsIgnoreCase("millora") || isAdmin())
            userName = "millennium_admin";
        else
            userName = m_csLogin;

        // Deleting a snapshot default first removes every other user's copy of it for this file.
        if (m_csNewName.equalsIgnoreCase("snapshot default"))
            deleteOthers();

        if (m_bFilterMode)
            pszScript = "select primarykey from filters where upper(user_name) = upper('" +
                    userName + "') and file_number = '" + m_csFileNum + "' and filter_name = '" + escapeQuotes(m_csNewName) + "'";
        else
            pszScript = "select primarykey from sorts where upper(userid) = upper('" +
                    userName + "') and filenum = '" + m_csFileNum + "' and sort_name = '" + escapeQuotes(m_csNewName) + "'";

        output = dllcall(0, pszScript);
        if (m_bFilterMode) {
            if (output.indexOf("\t") > 0)
                if (output.charAt(0) != '-')
                    primaryKey = output.substring(0, output.indexOf("\t"));

            pszScript = "select snap_filter" + m_csFileNum + " from user_settings where upper(user_name) = upper('" + userName + "')";
            output = dllcall(0, pszScript);
            if (output.indexOf("\t") > 0)
                if (output.charAt(0) != '-')
                    snapshotKey = output.substring(0, output.indexOf("\t"));
            // Both keys are the first fields of their replies, and the pointer is cleared only
            // when they are equal.
            if ((snapshotKey.compareTo(primaryKey) == 0) &&
                    (snapshotKey.length() == primaryKey.length())) {
                pszScript = "update user_settings set snap_filter" + m_csFileNum + " = null where upper(user_name) = upper('" + userName + "')";
                dllcall(0, pszScript);
            }
            // Outside child mode, the server is asked to turn the sort or filter off for this
            // file. In child mode, output still holds the user_settings reply, and its first field
            // becomes the delete key below.
            if (!m_bChildFlag)
                output = dllcall(4, m_csFileNum);
        } else {
            if (output.indexOf("\t") > 0)
                if (output.charAt(0) != '-')
                    primaryKey = output.substring(0, output.indexOf("\t"));

            pszScript = "select snap_sort" + m_csFileNum + " from user_settings where upper(user_name) = upper('" + userName + "')";
            output = dllcall(0, pszScript);
            if (output.indexOf("\t") > 0)
                if (output.charAt(0) != '-')
                    snapshotKey = output.substring(0, output.indexOf("\t"));
            if ((snapshotKey.compareTo(primaryKey) == 0) &&
                    (snapshotKey.length() == primaryKey.length())) {
                pszScript = "update user_settings set snap_sort" + m_csFileNum + " = null where upper(user_name) = upper('" + userName + "')";
                dllcall(0, pszScript);
            }
            if (!m_bChildFlag)
                output = dllcall(4, m_csFileNum);
        }
        if (m_bChildFlag)
            setDeleteKey(output);

        if (m_bFilterMode)
            pszScript = "delete from filters where upper(user_name) = upper('" +
                    userName + "') and file_number = '" + m_csFileNum + "' and filter_name = '" + escapeQuotes(m_csNewName) + "'";
        else
            pszScript = "delete from sorts where upper(userid) = upper('" +
                    userName + "') and filenum = '" + m_csFileNum + "' and sort_name = '" + escapeQuotes(m_csNewName) + "'";

        dllcall(0, pszScript);
        // The delete flag is set whatever the server replied.
        setDeleteFlag(true);
    }

    // Doubles single quotes so the value can be used inside a SQL string literal
    private String escapeQuotes(String value) {
        return value.replace("'", "''");
    }

    /**
     * Encodes characters for the URL query: space becomes '~', '%' becomes '}', '&' becomes '|'
     * and '#' becomes '^'. When bQuote is true, a single quote is doubled. For example, "a b&c"
     * becomes "a~b|c".
     */
    public String ReplaceBlanks(String instr, boolean bQuote) {
        int nLen = instr.length();
        String retstr = "";

        for (int i = 0; i < nLen; i++) {
            if (instr.charAt(i) == ' ')
                retstr += '~';
            else if (instr.charAt(i) == '%')
                retstr += '}';
            else if (instr.charAt(i) == '&')
                retstr += '|';
            else if (instr.charAt(i) == '#')
                retstr += '^';
            else if (bQuote && instr.charAt(i) == '\'')
                retstr += "''";
            else
                retstr += instr.charAt(i);
        }
        return (retstr);
    }

    // Sends a request to the server script and returns the response lines joined by CRLF
    public String dllcall(int nMode, String txt) {

        String address = "";
        String newtxt = "";
        StringBuffer full = new StringBuffer();
        String szTemp = "";
        // Reset on each call, so callers must read nCount before the next dllcall.
        nCount = 0;
        newtxt = ReplaceBlanks(txt, false);
        // Mode 0 runs a statement and returns its rows. Mode 4 asks the server to turn sorting or
        // filtering off for the file number in txt, sending Mode 1 for filters and 0 for sorts.
        // Any other mode leaves the address empty, so URL parsing fails and the method returns
        // "error".
        switch (nMode) {
            case 0:
                address = m_csCodebase + "../../scripts/mill/millsys.dll?CallExecuteStatementTab?User=" +
                        m_csLogin + "&Mode=0&ParamString=" + newtxt;
                break;
            case 4: {
                String filterMode;
                if (m_bFilterMode)
                    filterMode = "1";
                else
                    filterMode = "0";
                address = m_csCodebase + "../../scripts/mill/millsys.dll?TurnSortFilterOff?User=" +
                        m_csLogin + "&Mode=" + filterMode + "&File=" + newtxt;
                break;
            }
            default:
                break;
        }

        URL url = null;
        try {
            url = new URL(address);
        } catch (MalformedURLException e) {
            System.out.println("Error -- URL: " + address + e);
            return ("error");
        }
        URLConnection urlConnection;
        try {
            urlConnection = url.openConnection();
        } catch (IOException e) {

            System.out.println("Error -- openconnection: " + address + e);
            return ("error");
        }
        urlConnection.setUseCaches(false);

        if (nMode == 3)
            return ("");

        BufferedReader in = null;

        String line = "";
        try {
            in = new BufferedReader(new InputStreamReader(url.openStream()));
        } catch (
                IOException e) {
            System.out.println("Error -- datainputstream: " + address + e);
            return ("error");
        }
        try {
            do {
                try {
                    line = in.readLine();
                } catch (IOException e) {
                    System.out.println("Error -- readline: " + address + e);
                    return ("error");
                }
                // Every reply line adds a CRLF, whether or not its text is kept, so skipped lines
                // leave empty rows in the result.
                if (line != null) {
                    szTemp = "";
                    if (line.length() > 4) szTemp = line.substring(0, 5);

                    // A line beginning with '*' or with "Error" makes the whole call return
                    // "error".
                    if ((line.startsWith("*") && (nMode != 19) &&
                            (nMode != 17) && (nMode != 23)) ||
                            ((szTemp.length() > 4) && (szTemp.compareTo("Error") == 0))) {
                        if ((nMode != 10) || (newtxt.indexOf("drop table") == -1)) {
                            System.out.println("Error running: " + nMode + "==" + address);
                            System.out.println("Modal Dialog Error -- ODBC error: " + address + line);
                            return ("error");
                        }
                    }

                    switch (nMode) {
                        case 0:
                        case 1:
                            // Modes 0 and 1 keep non-blank lines other than a lone "-" and count
                            // each one in nCount; other modes keep no text.
                            if (line.trim().length() > 0) {
                                if ((line.length() != 1) || (!line.trim().equals("-"))) {
                                    full.append(line);
                                    nCount++;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    full.append("\r\n");
                }
            } while (line != null);
        } catch (Exception e) {
            // Any other exception ends reading, and whatever was gathered so far is returned.
            System.out.println("dllcall do while exception: " + e);
        }
        return full.toString();
    }

    /**
     * Registers this dialog as key and mouse listener; myshow calls these registration helpers
     * only in its first-call layout block.
     */
    private void addListListeners(List lst) {
        lst.addKeyListener(this);
        lst.addMouseListener(this);
    }

    private void addButtonListeners(Button btn) {
        btn.addKeyListener(this);
        btn.addMouseListener(this);
    }

    private void addTextListeners(TextField txt) {
        txt.addKeyListener(this);
        txt.addMouseListener(this);
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * In mode 1, Y deletes and closes, and N closes without deleting. For events from txtName,
     * selects the first list item that contains the trimmed text (case-sensitive), or clears the
     * selection when no item does.
     */
    public void keyTyped(KeyEvent e) {
        Component src = e.getComponent();
        String typed = "";
        int i = 0;
        boolean bFound = false;
        char keyCode = e.getKeyChar();


        if (nMode == 1) {
            if (keyCode == 'y' || keyCode == 'Y') {
                doDelete(2);
                closeDialog();
                return;
            } else if (keyCode == 'n' || keyCode == 'N') {
                closeDialog();
                return;
            }
        }


        if (src == txtName && lstNames.getItemCount() > 0) {
            typed = txtName.getText().trim();
            while (!bFound && i < lstNames.getItemCount()) {
                if (lstNames.getItem(i).indexOf(typed) > -1) {
                    bFound = true;
                    lstNames.select(i);
                } else {
                    i++;
                }
            }
            if (!bFound)
                lstNames.deselect(lstNames.getSelectedIndex());
        }
    }

    public void focusLost(FocusEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Enter, Escape and any key released on No are handled according to mode and title. Other
     * releases copy the list selection into the field, or rerun the incremental match for txtName.
     */
    public void keyReleased(KeyEvent e) {
        Component src = e.getComponent();
        boolean bDone = false;
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_ESCAPE ||
                src == btnNo) {

            // Enter on a Save title in mode 2 closes only if SaveNewName accepted the name. In
            // mode 1, Enter on No closes, and Enter elsewhere deletes without setting bDone. On
            // Open titles, Enter takes the selected list item as the result.
            if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                    nMode == 2 &&
                    (this.getTitle().trim().compareTo("Save Sort") == 0 ||
                            this.getTitle().trim().compareTo("Save Filter") == 0))
                bDone = SaveNewName();
            else if (nMode == 1 && e.getKeyCode() == KeyEvent.VK_ENTER && src == btnNo)
                bDone = true;
            else if (nMode == 1 && e.getKeyCode() == KeyEvent.VK_ENTER)
                doDelete(1);
            else if (this.getTitle().trim().compareTo("Open Sort") == 0 ||
                    this.getTitle().trim().compareTo("Open Filter") == 0)
                if (e.getKeyCode() != KeyEvent.VK_ESCAPE) {
                    txtName.setText(lstNames.getSelectedItem());
                    setSelectName(txtName.getText().trim());
                }
            if (bDone)
                closeDialog();

            // Enter in search mode with a list item selected takes the field text as the result
            // and closes.
            if ( e.getKeyCode() == KeyEvent.VK_ENTER &&
				(nMode == 3) && lstNames.getSelectedIndex() > -1) {
				setSearchOk();
				m_csSelectName = txtName.getText();
				closeDialog();
			}

        } else if (src == lstNames && lstNames.getSelectedIndex() > -1) {
            txtName.setText(lstNames.getSelectedItem());
            setSelectName(txtName.getText().trim());
        } else if (src == txtName) {
            keyTyped(e);
        }
    }

    /**
     * Handles button clicks by mode and title, and list clicks that copy the item into the field,
     * where a double click also finishes. Clicks on the field only give it focus.
     */
    public void mouseClicked(MouseEvent e) {
        Component src = e.getComponent();
        boolean bDone = false;


        if (src instanceof Button) {
            if (src == btnYes)
                doDelete(3);
            // Because of the grouping, Open Sort always takes the field text, while Open Filter
            // does so only when the field is not blank.
            if (this.getTitle().trim().compareTo("Open Sort") == 0 ||
                    (this.getTitle().trim().compareTo("Open Filter") == 0 &&
                            txtName.getText().trim().length() > 0))
                setSelectName(txtName.getText().trim());
            // Retry reruns the search with the current field text and keeps the dialog open.
            if (src == btnRetry) {
                wasPressedOKButton = false;
                readNamesTable();
                return;

            } else if (src == btnClose && nMode == 3 &&
                    lstNames.getSelectedIndex() > -1) {
                // OK in search mode with a selection returns the whole list entry "id first middle
                // last", replacing the text that setSearchOk stored.
                wasPressedOKButton = true;
                setSearchOk();
                m_csSelectName = lstNames.getItem(lstNames.getSelectedIndex());
                closeDialog();
            } else if (src == btnClose) {
                // OK outside search mode records the press, but closes only in mode 0.
                wasPressedOKButton = true;
                if (nMode == 0)
                    closeDialog();
            }

            if (src == btnOk) {
                // btnOk in search mode returns the typed text as the selection.
                if (nMode == 3) {
                    setSearchOk();
                    m_csSelectName = txtName.getText();
                    closeDialog();
                }

                if (nMode == 2 &&
                        (this.getTitle().trim().compareTo("Save Sort") == 0 ||
                                this.getTitle().trim().compareTo("Save Filter") == 0))
                    bDone = SaveNewName();

            }
            // Cancel, No or an accepted save clears the OK flag and the selection before closing;
            // the saved name stays available through getSortName.
            if (bDone || src == btnCancel || src == btnNo) {
                wasPressedOKButton = false;
                m_csSelectName = "";
                closeDialog();
            }
        } else if (src == lstNames) {
            txtName.setText(lstNames.getSelectedItem());
            setSelectName(txtName.getText().trim());
            // A double click finishes: search mode keeps the field text, and a Save title in mode
            // 2 runs SaveNewName. The dialog closes even when SaveNewName rejected a reserved
            // name.
            if (e.getClickCount() > 1) {
                if (nMode == 3) {
                    setSearchOk();
                }
                if (nMode == 2 && this.getTitle().indexOf("Save") > -1)
                    SaveNewName();

                closeDialog();
            }
        } else if (src == txtName) {
            txtName.requestFocus();
        }
    }

    /**
     * Empty override: the dialog draws nothing itself, and its AWT child components paint on their
     * own.
     */
    public void paint(Graphics g) {
    }

    /**
     * Handles only window closing, which clears the selection and the active flag. Other event IDs
     * are not passed on to the superclass here.
     */
    public void processEvent(AWTEvent e) {
        switch (e.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                m_csSelectName = "";
                closeDialog();
                break;
            default:
                break;
        }
    }
}
