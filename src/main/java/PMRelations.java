/*
 * Provides a screen for moving prospects from an existing prospect manager to a new one, talking
 * to the server only through sqlCall, which builds a URL from the code base and joins the reply
 * lines with CRLF. init lays out the controls, fills the two parallel prospect-type choices, reads
 * the view names and calls start, which launches the polling thread and loads the existing
 * managers. Choosing an existing manager fills the left list; a search opens the modal dialog, and
 * the polling thread notices when it closes and loads the new manager's prospects into the right
 * list as starred, fixed rows. Moves between the lists keep several counters and constituentCount
 * in step, and Start sends one reassign request per unstarred right-list row and then reloads both
 * lists.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registers itself as the listener on every control; button work is driven by mouseClicked and
 * mousePressed, while actionPerformed does nothing.
 */
public class PMRelations extends BApplet implements ActionListener, MouseListener, FocusListener, KeyListener, ItemListener, Runnable {

	/**
	 * Shared dialog used both for plain messages (display mode 0) and for the new manager search
	 * (display mode 3); run polls its active and dirty flags.
	 */
	private BModalDialog myMessage;
	private static final long serialVersionUID = -4613367021641206657L;
	Frame topFrame;
	/**
	 * Loop flag for the polling thread; start sets it and stop clears it.
	 */
	private boolean m_bRun = true;
	/**
	 * Set whenever the dialog is shown and cleared by run once the closed dialog has been handled,
	 * so setNewManagerName runs once per showing.
	 */
	private boolean m_bMessageOn = false;
	/**
	 * Guard that stops readProspects from running again while it is already filling a list; every
	 * return path in readProspects resets it.
	 */
	private boolean bReadingProspects = false;
	private int iPendingCount = 0; //Current/Pending Prospect count
	private int iExistingManagerCount = 0; //Existing Prospect count
	/**
	 * Number of starred rows loaded into the right list; RemoveFromList compares the right list's
	 * size with it to tell when only fixed rows remain.
	 */
	private int iExistingCount = 0; //Existing Prospect already assigned to new mgr
	private String m_csLogin = "";
	private String m_csBackColor = "";
	private String m_csTarget = "";
	/**
	 * File code sent with each GetView call; getViews sets it before each call because sqlCall
	 * reads it from here.
	 */
	private String sFile = "";
	/**
	 * View names read from the server in getViews; sRelRead is spliced into every relationship
	 * query as the table to read, and sNameRead is handed to the search dialog.
	 */
	private String sRelRead = "";
	private String sNameRead = "";
	/**
	 * Today's date in month-abbreviation, day, year form, compared against relstopdat so that only
	 * relations with no stop date or a later stop date count.
	 */
	private String sToday = "";
	/**
	 * Indices 1 to 13 are filled in init; index 0 stays null.
	 */
	private Label[] labels = new Label[14];
	/**
	 * The new manager's entry as returned by the dialog, with the ID as the first space-delimited
	 * token; empty until a search completes.
	 */
	private String currentProspectConstituent = "";
	/**
	 * Shows the new manager's name; its non-empty text is the test, in mouseClicked and
	 * readProspects, that a new manager has been chosen.
	 */
	private Label currentProspectsLabel = new Label();
	private Label existingProspectsLabel = new Label();
	private Label errorLabel;

	private TextField newManagerField = new TextField();
	private Button btnSearch = new Button("Search");
	private Button btnIn = new Button("Add >>");
	private Button btnRemove = new Button("<< Remove");
	private Button btnAddAll = new Button("Add All >>");
	private Button btnRemoveAll = new Button("<< Remove All");
	private Button btnOk = new Button("Start");
	private Button btnCancel = new Button("Close");
	private Button btnLoad = new Button("Load Managers");

	private CheckboxGroup cbG = new CheckboxGroup();
	private Checkbox m_cbAllConst = new Checkbox("All Constituents", false, cbG);
	private Checkbox m_cbProsMan = new Checkbox("Prospect Managers", true, cbG);

	/**
	 * Index 1 holds the prospect type labels, index 2 the existing managers and index 3 the type
	 * codes at the same positions as index 1; index 3 is never placed on screen and index 0 stays
	 * null.
	 */
	private Choice[] choice = new Choice[4];

	/**
	 * Left list holds the existing manager's prospects and right list the new manager's current
	 * and pending ones; rows starting with '*' are fixed and cannot be moved.
	 */
	private List listIn = new List(20, false);
	private List listOut = new List(20, false);
	/**
	 * Last focused list or the new manager field, used to decide what the Enter key does.
	 */
	private Component m_componentFocus;
	private Thread thread;
	/**
	 * Count of unstarred rows moved into the right list and not yet submitted; tryDisableButtons
	 * enables Start and both Remove buttons only while it is at least 1.
	 */
	private int constituentCount;
	
	public void tryDisableButtons(){
		if(constituentCount >= 1){
			btnOk.setEnabled(true);
			btnRemove.setEnabled(true);
			btnRemoveAll.setEnabled(true);
		} else {
			btnOk.setEnabled(false);
			btnRemove.setEnabled(false);
			btnRemoveAll.setEnabled(false);
		}
	}

	/**
	 * Initialize all settings for using PM Relations
	 */
	public void init() {

		// No moves are pending at startup, so Start and both Remove buttons stay disabled until
		// rows are moved.
		constituentCount = 0;

		topFrame = getParentFrame(this);

		// Either parameter may be absent and come back null; a missing background falls back to
		// white below.
		m_csBackColor = getParameter("background");
		m_csLogin = getParameter("User");
		try {
			myMessage = new BModalDialog(getParentFrame(this));
		} catch (Exception e) { };
		super.init();
		if (m_csBackColor != null) {
			setBackground( stringToColor(m_csBackColor) );
		} else {
			setBackground( stringToColor("FFFFFF") );
		}

		//Today's date
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");

		try {
			sToday = df.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		labels[1] = new Label("Manager Relation Type:");
		labels[2] = new Label("Prospect Type:");
		labels[3] = new Label("Existing Manager:");
		labels[4] = new Label("New Manager:");
		labels[5] = new Label("Existing Manager Prospects:");
		labels[6] = new Label("Current/Pending Prospects:");
		labels[7] = new Label("Choose a Manager Relation Type, a Prospect Relation Type and an Existing Manager.");
		labels[8] = new Label("Locate a New Manager by entering an Id# or Name(Last/First) into the New Manager");
		labels[9] = new Label("field and clicking Search.  From the Existing Manager Prospects list, choose the");
		labels[10] = new Label("Prospects to assign to the New Manager.  Click Start or Close.");
		labels[11] = new Label("Now Updating: ");
		labels[12] = new Label("");
		labels[13] = new Label("");

		labels[7].setAlignment(Label.CENTER);
		labels[8].setAlignment(Label.CENTER);
		labels[9].setAlignment(Label.CENTER);
		labels[10].setAlignment(Label.CENTER);

		errorLabel = new Label("");
		errorLabel.setAlignment(Label.CENTER);

		// choice[3] is filled alongside choice[1] but never added to the layout, so it only maps a
		// type's position to its code.
		choice[1] = new Choice();
		choice[2] = new Choice();
		choice[3] = new Choice();

		//Read choices from DB
		readProspectTypes();

		// With no layout manager set, every component below is positioned by the explicit numbers
		// given to addObject.
		setLayout(null);

		addObject(labels[2], 12, 12, 90, 16);
		addObject(choice[1], 102, 12, 160, 16);

		// Shifts the lower and right-hand block; for example the new manager field sits at 346 +
		// 50 = 396 across and 88 - 12 = 76 down.
		int yOff = -12;
		int xOff = 50;

		addObject(labels[3], 12, 68+yOff, 100, 16);
		addObject(choice[2], 12, 88+yOff, 250, 16);		
		addObject(m_cbAllConst, 346+xOff, 43+yOff, 110, 16);
		addObject(m_cbProsMan, 456+xOff, 43+yOff, 125, 16);
		addObject(labels[4], 346+xOff, 68+yOff, 100, 16);
		addObject(newManagerField, 346+xOff, 88+yOff, 250, 20);
		addObject(btnSearch, 522+xOff, 113+yOff, 75, 18);

		addObject(labels[5], 12, 132+yOff+10, 360, 16);
		addObject(labels[6], 346+xOff, 132+yOff+10, 250, 16);

		addObject(currentProspectsLabel, 346+xOff, 150+yOff+10, 250, 16);
		addObject(existingProspectsLabel, 12, 150+yOff+10, 250, 16);

		addObject(listIn, 12, 170+yOff+10, 250, 270);
		addObject(listOut, 346+xOff, 170+yOff+10, 250, 270);

		addObject(btnIn, 227+xOff, 192+yOff+10, 100, 20);
		addObject(btnAddAll, 227+xOff, 225+yOff+10, 100, 20);
		addObject(btnRemove, 227+xOff, 258+yOff+10, 100, 20);
		addObject(btnRemoveAll, 227+xOff, 291+yOff+10, 100, 20);
		addObject(btnOk, 227+xOff, 324+yOff+10, 100, 20);
		addObject(btnCancel, 227+xOff, 357+yOff+10, 100, 20);

		addObject(labels[11], 227+xOff, 380+yOff+10, 114, 20);
		// Progress label stays hidden until updateProspects runs.
		labels[11].setVisible(false);

		addObject(labels[12], 12, 443+yOff+10, 80, 16);
		addObject(labels[13], 346+xOff, 443+yOff+10, 80, 16);

		addObject(labels[7], 12, 465+yOff+10, 610, 16);
		addObject(labels[8], 12, 482+yOff+10, 610, 16);
		addObject(labels[9], 12, 499+yOff+10, 610, 16);
		addObject(labels[10], 12, 516+yOff+10, 610, 16);

		addObject(errorLabel, 12, 560+yOff+10, 610, 16);
		// Hidden until checkManagers or AddToList has an error to show.
		errorLabel.setVisible(false);

		// Both lists start empty, so all move buttons and Start begin disabled.
		btnIn.setEnabled(false);
		btnAddAll.setEnabled(false);
		btnRemove.setEnabled(false);
		btnRemoveAll.setEnabled(false);
		btnOk.setEnabled(false);

		addListListeners(listIn);
		addListListeners(listOut);	
		addTextListeners(newManagerField);
		addChoiceListeners(choice[1]);
		addChoiceListeners(choice[2]);
		addItemListeners(choice[1]);
		addItemListeners(choice[2]);
		addButtonListeners(btnSearch);
		addButtonListeners(btnIn);
		addButtonListeners(btnRemove);
		addButtonListeners(btnAddAll);
		addButtonListeners(btnRemoveAll);		
		addButtonListeners(btnOk);
		addButtonListeners(btnCancel);
		addButtonListeners(btnLoad);
		listIn.requestFocus();

		// Must run before start, because readManagers builds its query from sRelRead.
		getViews();//Get view references

		start();

	}

	/**
	 * Each GetView call uses the current sFile, so sFile is set just before each one; the first
	 * column of each reply becomes the view name.
	 */
	private void getViews() {

		// Relationship table
		sFile = "04";
		// getColumn with index 0 takes the text before the first tab, or up to the first CR when
		// the reply has no tab.
		sRelRead = getColumn(sqlCall(2,"0"),0);

		// Name view
		sFile = "01";
		sNameRead = getColumn(sqlCall(2,"0"),0);

	}

	/**
	 * Creates a fresh thread on every call and sets m_bRun before starting it so the loop does not
	 * exit at once, then reloads the existing-manager choice.
	 */
	public void start() {

		thread = new Thread(this);
		m_bRun = true;
		thread.start();
		readManagers();

	}

	/**
	 * Sleeps 100 ms per pass while no dialog is pending; once the dialog is inactive but
	 * m_bMessageOn is still set, it closes the dialog and applies the chosen new manager.
	 */
	public void run() {

		try {
			while(m_bRun) {
				if(!myMessage.getMyActiveFlag() && m_bMessageOn) {
					//Make sure we're done with the child window
					if(myMessage.getDirty()) {
						myMessage.setDirty(false);
						m_bMessageOn = false;
						myMessage.setVisible(false);						
						// Runs after any dialog closes, including plain messages; it acts only if
						// the dialog returns a non-empty name.
						setNewManagerName();
					}
				}
				else Thread.sleep(100);
			}
		} catch (InterruptedException e) { }

	}

	public void paint(Graphics g) {

		g.setColor(Color.black);
		Rectangle r = getBounds();
		// Draws a one-pixel frame just inside the applet bounds before the child components paint.
		g.drawRect(r.x+1, r.y+1, r.width-2, r.height-2);

		super.paint(g);
	}

	public void stop() {

		// Only clears the flag; the polling thread ends on its next pass, within about one 100 ms
		// sleep.
		m_bRun = false;

	}

	/**
	 * Returns c itself if it is a Frame, otherwise the nearest Frame among its parents, or null
	 * when there is none.
	 */
	public Frame getParentFrame(Component c){
		Component c2 = c;
		if (c2 instanceof Frame){
			return (Frame) c2;
		}
		while ((c2 = c2.getParent()) != null){
			if (c2 instanceof Frame){
				return (Frame) c2;
			}
		}
		return null;
	}

	private void addChoiceListeners(Choice b) {
		b.addKeyListener(this);
		b.addMouseListener(this);
		b.addFocusListener(this);
	}

	private void addItemListeners(Choice b) {
		b.addItemListener(this);
	}

	private void addListListeners(List b) {
		b.addKeyListener(this);
		b.addMouseListener(this);
		b.addActionListener(this);
		b.addFocusListener(this);
	}

	private void addButtonListeners(Button b) {
		b.addKeyListener(this);
		b.addMouseListener(this);
		b.addActionListener(this);
	}

	private void addTextListeners(TextField b) {
		b.addKeyListener(this);
		b.addActionListener(this);
		b.addFocusListener(this);
	}

	public void keyPressed(KeyEvent evt) {

		// Enter acts on the last focused component: the name field opens the search, the left list
		// adds its selection and the right list removes its selection.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			if (newManagerField.equals(m_componentFocus)) {
				CallMyMessage("New Manager Search","");
			} else if (listIn.equals(m_componentFocus)) {
				AddToList();
			} else if (listOut.equals(m_componentFocus)) {
				RemoveFromList();
			}
		}

	}	

	public void keyReleased (KeyEvent evt) {

		if (m_componentFocus == choice[2] && (evt.getKeyCode() == KeyEvent.VK_DOWN ||
				evt.getKeyCode() == KeyEvent.VK_UP ||
				evt.getKeyCode() == KeyEvent.VK_HOME ||
				evt.getKeyCode() == KeyEvent.VK_END ||
				evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
				evt.getKeyCode() == KeyEvent.VK_PAGE_UP
				)
				) {
			readManagers();			
		}

	}

	/**
	 * Fires for both the prospect type and the existing manager choices. When the managers differ
	 * or no new manager is entered, the right list is rebuilt first so that readProspects(false)
	 * can star left rows already on the right; otherwise the existing manager is reset to
	 * "-CHOOSE-" and the left list is emptied.
	 */
	public void itemStateChanged(ItemEvent evt) {

		//Existing manager selected, change
		if (checkManagers()) {
			loadingProspectsInTheRightList();
			readProspects(false);
		} else {			
			choice[2].select(0);
			listIn.removeAll();
		}
	}

	private void setNewManagerName() {

		// An empty selection means the dialog closed without a choice, and nothing changes.
		String newManagerName = myMessage.getSelectName();

		if (newManagerName.length() > 0) {

			// Pressing OK in the dialog discards any pending moves, because the right list is
			// about to be rebuilt from the server.
			if(myMessage.getWasPressedOKButton()){
				constituentCount = 0;
			}
			tryDisableButtons();
			newManagerField.setText(newManagerName);
			
			// If the chosen new manager is the same as the existing one, the field and right list
			// are cleared instead.
			if (checkManagers()) {
				currentProspectConstituent = newManagerName;
				// Right list first, so the left list pass can mark prospects the new manager
				// already has.
				readProspects(true);
				readProspects(false);
			}else{
				newManagerField.setText("");
				listOut.removeAll();
			}
		}
	}
	
	/**
	 * Compares the ID token (text before the first space) of the new manager field with that of
	 * the selected existing manager. An empty field passes; so does any value without a space,
	 * because substring(0, -1) throws and the exception is swallowed, as with "-CHOOSE-". For
	 * example "12345 SMITH" against "12345 JOHN SMITH" fails and shows the red error.
	 */
	private boolean checkManagers(){

		String newManager = newManagerField.getText();
		
		if(newManager.isEmpty()){
			return true;
		}
		
		String existingManager = choice[2].getSelectedItem();

		try{
			newManager = newManager.substring(0, newManager.indexOf(" "));
			existingManager = existingManager.substring(0, existingManager.indexOf(" "));

			if (newManager.equals(existingManager)) {
				errorLabel.setText("The Existing Manager and the Pending Manager cannot be the same. ");
				errorLabel.setForeground(Color.RED);
				errorLabel.setVisible(true);
				return false;
			}else{
				errorLabel.setVisible(false);
			}
		}catch(Exception e){
		}
		return true;
	}

	public void keyTyped(KeyEvent evt) { }

	public void focusLost(FocusEvent evt) { }

	public void mouseReleased(MouseEvent evt) { }

	public void mouseEntered(MouseEvent evt) { }

	public void mouseExited(MouseEvent evt) { }

	/**
	 * Only lists and the new manager field are recorded; focus on other components leaves the
	 * previous record in place.
	 */
	public void focusGained(FocusEvent evt) { 

		Component comp;
		comp = evt.getComponent();

		if (comp instanceof List) {
			m_componentFocus = comp;
		} else if (comp == newManagerField) {
			m_componentFocus = newManagerField;
		}

	}

	/**
	 * Start is handled on mouse press rather than on click, through setAction.
	 */
	public void mousePressed(MouseEvent evt) {

		setAction(evt.getComponent());

	}

	private void setAction(Component c) {

		if (c == btnOk) {
			updateProspects();
		}

	}

	/**
	 * Trims the field and, when more than 9 characters remain, keeps the first 10 and strips
	 * leading zeros; for example "0000012345SMITH" gives "12345". Shorter input is returned
	 * trimmed and unchanged.
	 */
	public String getIdConstituent(String csField) {

		String csId = csField.trim();
		if(csId.length() > 9) {
			csId = csId.substring(0,10);
			csId = csId.replaceAll("^0+", "");
		}
		return csId;

	}

	/**
	 * A double click on the left list moves its selection only when that list has rows and a new
	 * manager is shown; on the right list it removes. Double clicks return early so they never
	 * reach the button handling below.
	 */
	public void mouseClicked(MouseEvent evt) {

		Component c;

		c = evt.getComponent();

		if (evt.getClickCount() >= 2) {

			if (iExistingManagerCount > 0) {

				if (currentProspectsLabel.getText().length() > 0) {

					if (c.equals(listIn)) {
						AddToList();
					}

				}

			}

			if (c.equals(listOut)) {
				RemoveFromList();
			}

			return;

		} 

		if (c == btnIn) {
			AddToList();
		} else if (c == btnRemove) {
			RemoveFromList();
		} else if (c == btnAddAll) {
			AddAll();
		} else if (c == btnRemoveAll) {
			RemoveAll();
		} else if (c.equals(btnSearch)) {
			// Only the length of the extracted ID is checked; the dialog itself reads the raw
			// field text in CallMyMessage.
			String csIdOrName = getIdConstituent(newManagerField.getText().toUpperCase());
			myMessage.resetCallCount();
			if (csIdOrName.length() > 0) {
				CallMyMessage("New Manager Search","");
			} else {
				ShowDialog("No New Manager Id or Name", "Please insert an Id or Name into the New Manager field and click Search.");
			}
			tryDisableButtons();
		} else if (c.equals(btnCancel)) {
			LeaveApplet();
		}

	}

	public void actionPerformed(ActionEvent evt) { }

	/**
	 * Shows a plain message in display mode 0, centred on the screen; on a 1920 x 1080 screen it
	 * is placed at 960 - 175 = 785 across and 540 - 92 = 448 down, then sized to 370 x 184.
	 */
	public void ShowDialog(String title, String msg) {
		myMessage.setlabel(msg);
		myMessage.setDispMode(0);
		m_bMessageOn = true;
		myMessage.setDirty(true);
		myMessage.setEnabled(true);
		myMessage.setMyActiveFlag(true);
		myMessage.setVisible(true);
		myMessage.setTitle(title);
		int topBound = Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 92;
		int leftBound = Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 175;
		myMessage.pack();
		myMessage.setBounds(leftBound, topBound, 370, 184);
		myMessage.myshow();
	}

	/**
	 * Each reply row holds a code in column 0 and a label in column 1; the label goes to choice[1]
	 * and the code to choice[3], so the same index in both refers to the same type. The "ALL" and
	 * "-ALL-" entries keep index 0 aligned.
	 */
	private void readProspectTypes() {

		String csResults,sPtList1;
		String csView = "select table_code, table_val from relationships where table_pm = 'p' and table_actv = 'Y' order by table_val";
		int iPtr,iPtr2;

		csResults = sqlCall(0,csView);

		iPtr = 0;

		choice[1].removeAll();
		choice[1].add("ALL");
		
		choice[3].add("-ALL-");
		// sqlCall ends every line with CRLF, so each row is the text up to the next CRLF; an
		// "error" reply has no CRLF and adds no rows.
		while ((iPtr2 = csResults.indexOf("\r\n",iPtr)) > -1) {

			sPtList1 = csResults.substring(iPtr,iPtr2);
			choice[1].add(getValueFromColumn(sPtList1, 1));
			choice[3].add(getValueFromColumn(sPtList1, 0));

			// Skips the two CRLF characters to the start of the next row.
			iPtr = iPtr2 + 2;

		}

		choice[1].select(0);		

	}

	/**
	 * Fills the existing-manager choice with entries built as ID, first, middle and last name
	 * (columns 0, 2, 3 and 1), so the ID is the first space-delimited token that later code
	 * extracts; "-CHOOSE-" sits at index 0 and is selected.
	 */
	private void readManagers() {

		String csResults,sManList1;
		String csView = "select distinct relrelatid, rellast, relfirst, relmiddle from " + sRelRead
			+ " where (relisa in (select table_code from relationships where table_pm = 'p')) and (relwhose in (select table_code from relationships where table_pm = 'pm')) and (relstopdat is null or relstopdat > '"
			+ sToday + "') and relrelatid is not null order by rellast, relfirst";

		int iPtr,iPtr2;

		csResults = sqlCall(0,csView);

		iPtr = 0;

		choice[2].removeAll();
		choice[2].add("-CHOOSE-");
		while ((iPtr2 = csResults.indexOf("\r\n",iPtr)) > -1) {

			sManList1 = csResults.substring(iPtr,iPtr2);
			String mName = getValueFromColumn(sManList1, 0) + " " + getValueFromColumn(sManList1, 2) + " " + 
				getValueFromColumn(sManList1, 3) + " " + getValueFromColumn(sManList1, 1);

			choice[2].add(mName);

			iPtr = iPtr2 + 2;

		}

		choice[2].select(0);

	}

	/**
	 * With bList false, fills the left list with the selected existing manager's prospects; with
	 * bList true, fills the right list with the new manager's current prospects from
	 * currentProspectConstituent. Both use the selected prospect type and update their total label
	 * and the Add buttons.
	 */
	private void readProspects(boolean bList) {

		String sID;
		String csResults,sIdList1;
		String sExistingList;
		String sManager = currentProspectConstituent;
		int iPtr,iPtr2;
		int iListCount = listOut.getItemCount();
		boolean isRepeated;
		isRepeated = false;
		sID = "";

		//Break recursive loop
		if(bReadingProspects)return;
		bReadingProspects = true;

		if (!bList) {

			//Locating Prospects for Existing Manager
			listIn.removeAll();
			iExistingManagerCount = 0;
			String mgrName = choice[2].getSelectedItem();
			// The placeholder means no manager is chosen, so the labels are blanked and nothing is
			// read.
			if(mgrName.equals("-CHOOSE-")){
				existingProspectsLabel.setText(" ");
				labels[12].setText(" ");
				bReadingProspects = false;
				return;
			}
			try{
				// Drops the leading ID token for display and cuts names over 45 characters to 42
				// plus "...", giving 45.
				mgrName = mgrName.substring(mgrName.indexOf(' ')+1);
				if(mgrName.length() > 45){
					mgrName = mgrName.substring(0,42);
					mgrName = mgrName + "...";
				}
				existingProspectsLabel.setText(mgrName);

				sManager = choice[2].getSelectedItem();
				sID = sManager.substring(0,sManager.indexOf(' '));
			}catch(Exception e1){
			}

		} else {

			//Locate Prospects for New Manager
			if(sManager.isEmpty()){
				bReadingProspects = false;
				return;
			}
			listOut.removeAll();
			iPendingCount = 0;
			iExistingCount = 0;

			try{
				sManager = sManager.substring(sManager.indexOf(' ')+1);
				if(sManager.length() > 45){
					sManager = sManager.substring(0,42);
					sManager = sManager + "...";
				}
				currentProspectsLabel.setText(sManager);

				sID = currentProspectConstituent.substring(0,currentProspectConstituent.indexOf(" "));
			}catch(Exception e){
			}

		}

		//Define constraint (from selected Prospect type, including all types selection)
		String csItem = choice[3].getItem(choice[1].getSelectedIndex());
		String csView;

		if(choice[1].getSelectedIndex() == 0){		
			csView = "select relrelatid, relfirst, relmiddle, rellast from " + sRelRead
				+ " where relid = '" + sID + "' and (relisa in (select table_code from relationships where table_pm = 'pm')) and relwhose in (select table_code from relationships where table_pm = 'p') and (relstopdat is null or relstopdat > '"
				+ sToday + "') and relrelatid is not null order by rellast, relfirst";
		}else if(csItem.length() > 0){
			csView = "select relrelatid, relfirst, relmiddle, rellast from " + sRelRead
				+ " where relid = '" + sID + "' and (relisa in (select table_code from relationships where table_pm = 'pm')) and relwhose in ('" + csItem + "')"
				+" and (relstopdat is null or relstopdat > '" + sToday + "') and relrelatid is not null  order by rellast, relfirst";
		}else{
			csView = "select relrelatid, relfirst, relmiddle, rellast from " + sRelRead
				+ " where relid = '" + sID + "' and (relisa in (select table_code from relationships where table_pm = 'pm')) and relwhose in (select table_code from relationships where table_pm = 'p') and (relstopdat is null or relstopdat > '"
				+ sToday + "') and relrelatid is not null  order by rellast, relfirst";
		}
		csResults = sqlCall(0,csView);
		iPtr = 0;

		if (bList) {
			listOut.removeAll();
		}

		while ((iPtr2 = csResults.indexOf("\r\n",iPtr)) > 1) {

			sIdList1 = csResults.substring(iPtr,iPtr2);

			String pName = getValueFromColumn(sIdList1, 0) + " " + getValueFromColumn(sIdList1, 1) 
				+ " " + getValueFromColumn(sIdList1, 2) + " " + getValueFromColumn(sIdList1, 3);

			// Marks a left row with '*' when its first 10 characters equal characters 1 to 10 of
			// any right row, which skips that row's star; for example "*0000012345 ..." matches a
			// left row starting "0000012345", so that prospect cannot be moved again.
			if(bList == false){
				isRepeated = false;
				for(int i=0; i < iListCount; i++){
					sExistingList = listOut.getItem(i).substring(1,11);
					String newPName = pName.substring(0,10);
					if(newPName.equals(sExistingList)){
						isRepeated = true;
						// Setting i to the count ends the search at the first match.
						i = iListCount;
					}		
				}
				if (isRepeated) {
					listIn.add("*" + pName);
				} else {
					listIn.add(pName);
				}
				iExistingManagerCount = iExistingManagerCount + 1;
			}else{
				// Every row the new manager already holds is starred and counted as both pending
				// and existing.
				if (pName.length() > 0) {
					listOut.add("*" + pName);
					iPendingCount = iPendingCount + 1;
					iExistingCount = iExistingCount + 1; //Store the current existing Prospects assigned to the new Mgr
				}
			}

			iPtr = iPtr2 + 2;

		}

		if (bList == false) {
			labels[12].setText("Total: " + iExistingManagerCount);
		} else {
			labels[13].setText("Total: " + iPendingCount);
		}

		// Add buttons are enabled only when the left list has rows and a new manager is shown.
		if ((iExistingManagerCount > 0) && (currentProspectsLabel.getText().length() > 0)) {

			btnIn.setEnabled(true);
			btnAddAll.setEnabled(true);

		} else {

			btnIn.setEnabled(false);
			btnAddAll.setEnabled(false);

		}

		bReadingProspects = false;

	}
	
	/**
	 * Rebuilds the right list for the new manager under the current prospect type, starring every
	 * row. Pending moves are discarded, so constituentCount returns to 0 and Start and both Remove
	 * buttons are disabled. It returns early when there is no new manager or its text has no ID
	 * token before a space.
	 */
	private void loadingProspectsInTheRightList(){
		String sNewManager = currentProspectConstituent;
		
		if(sNewManager.isEmpty() || sNewManager.indexOf(" ") <= 0){
			return;
		}
		
		String sID = sNewManager.substring(0,sNewManager.indexOf(" "));
		String csItem = choice[3].getItem(choice[1].getSelectedIndex());
		String csResults,sIdList1;
		String csView;		
		int iPtr,iPtr2;

		if(choice[1].getSelectedIndex() == 0){		
			csView = "select relrelatid, relfirst, relmiddle, rellast from " + sRelRead
				+ " where relid = '" + sID + "' and (relisa in (select table_code from relationships where table_pm = 'pm')) and relwhose in (select table_code from relationships where table_pm = 'p') and (relstopdat is null or relstopdat > '"
			+ sToday + "') and relrelatid is not null order by rellast, relfirst";
		}else if(csItem.length() > 0){
			csView = "select relrelatid, relfirst, relmiddle, rellast from " + sRelRead
				+ " where relid = '" + sID + "' and (relisa in (select table_code from relationships where table_pm = 'pm')) and relwhose in ('" + csItem + "')"
			+" and (relstopdat is null or relstopdat > '" + sToday + "') and relrelatid is not null order by rellast, relfirst";
		}else{
			csView = "select relrelatid, relfirst, relmiddle, rellast from " + sRelRead
				+ " where relid = '" + sID + "' and (relisa in (select table_code from relationships where table_pm = 'pm')) and relwhose in (select table_code from relationships where table_pm = 'p') and (relstopdat is null or relstopdat > '"
				+ sToday + "') and relrelatid is not null order by rellast, relfirst";
		}

		csResults = sqlCall(0,csView);
		iPtr = 0;

		listOut.removeAll();
		iPendingCount = 0; //Current/Pending Prospect count
		iExistingCount = 0; //Existing Prospect already assigned to new mgr

		while ((iPtr2 = csResults.indexOf("\r\n",iPtr)) > 1) {

			sIdList1 = csResults.substring(iPtr,iPtr2);

			String pName = getValueFromColumn(sIdList1, 0) + " " + getValueFromColumn(sIdList1, 1) 
				+ " " + getValueFromColumn(sIdList1, 2) + " " + getValueFromColumn(sIdList1, 3);

			listOut.add("*" + pName);
			iPendingCount = iPendingCount + 1;
			iExistingCount = iExistingCount + 1; //Store the current existing Prospects assigned to the new Mgr

			iPtr = iPtr2 + 2;

		}
		
		if (listIn.getItemCount() == 0) {

			btnIn.setEnabled(false);
			btnAddAll.setEnabled(false);

		}
		btnRemove.setEnabled(false);
		btnRemoveAll.setEnabled(false);
		
		btnOk.setEnabled(false);
		constituentCount = 0;
		labels[13].setText("Total: " + iPendingCount);		
	}

	/**
	 * Sends one reassign request per unstarred right-list row, passing the login, the prospect's
	 * ID, the old and new manager IDs and the selected type code, then reloads both lists.
	 * Requires currentProspectConstituent to hold an ID followed by a space, and returns before
	 * any request when no existing manager is chosen.
	 */
	private void updateProspects() {

		String sPrimaryId = "";	
		String sExistingID = "";
		String sManList = "";
		String csResults = "";

		int z = 0;

		String csItem = choice[3].getItem(choice[1].getSelectedIndex());

		String sNewManager = currentProspectConstituent;
		String sNewID = sNewManager.substring(0,sNewManager.indexOf(" "));

		sManList = choice[2].getSelectedItem();
		if(sManList.equals("-CHOOSE-")){
			return;
		}
		sExistingID = sManList.substring(0,sManList.indexOf(" "));

		for (int i=0; i < listOut.getItemCount(); i++) {

			String sReceivedIDName = listOut.getItem(i);
			labels[11].setVisible(true);
			labels[11].setText("");
			if (sReceivedIDName.length() > 0) {
				// Starred rows already belong to the new manager and are skipped.
				if (sReceivedIDName.charAt(0) != '*') {

					z = z + 1;
					sPrimaryId = sReceivedIDName.substring(0,sReceivedIDName.indexOf(" "));

					labels[11].setText("Now Updating: " + z);

					// Mode 4 sends the path as given, without blank encoding, relative to the code
					// base.
					csResults = sqlCall(4,"../../scripts/mill/millmoon.dll?Reasign?User=" + m_csLogin + "&Id=" + sPrimaryId + "&OldId=" + sExistingID +"&NewId=" + sNewID + "&ISA=" + csItem);

					// An "error" reply takes back this row's count, and a reply starting with "2"
					// adds one more.
					if (csResults.equals("error")) {
						z = z - 1;
					} else if (csResults.startsWith("2")) {
						z = z + 1;
					}

				}
			}	

		}

		labels[11].setText("Total Updated: " + z);
		// Submitted rows are no longer pending; the reloads below then restar them as existing on
		// the right.
		constituentCount = constituentCount - z;

		readProspects(true);
		readProspects(false);
		tryDisableButtons();

	}

	/**
	 * Splits a row on tabs and returns the requested field, or an empty string when the row has
	 * fewer fields; for example "A\tB" gives "B" for field 1 and "" for field 5.
	 */
	private String getValueFromColumn(String s, int iField) {

		String[] array = s.split("\\t");
		String s2 = "";
		if(iField < array.length)s2 = array[iField];
		return s2;

	}

	/**
	 * Returns field i of a tab-separated string, but only when a tab follows that field; for
	 * example "V1\tV2\r\n" gives "V1" for i = 0 and "" for i = 1. When the string has no tab at
	 * all, it returns the text up to the first CR, or "" if there is none.
	 */
	private String getColumn(String s, int i) {

		int iPos1 = 0;
		int iPos2 = 0;
		int iPos3 = 0;

		String s2 = "";

		iPos1 = s.indexOf('\t',iPos2);

		if (iPos1 > -1) {

			while (iPos3 < i) {

				iPos2 = iPos1 + 1;
				iPos1 = s.indexOf('\t',iPos2);
				iPos3 = iPos3 + 1;

			}

		} else {

			iPos1 = s.indexOf('\r',iPos2);

		}

		for (int j=iPos2; j < iPos1; j++) {
			s2 = s2 + s.charAt(j);
		}

		return s2;

	}

	/**
	 * Opens the dialog in search mode (display mode 3) with the current field text, the code base,
	 * the login and the name view. When "Prospect Managers" is checked, a where clause restricts
	 * matches to names holding an active prospect manager relation.
	 */
	public void CallMyMessage(String title,String sLast) {
		myMessage.setDispMode(3);
		m_bMessageOn = true;
		myMessage.setDirty(true);
		myMessage.setEnabled(true);
		myMessage.setMyActiveFlag(true);
		myMessage.setVisible(true);
		myMessage.setTitle(title);
		myMessage.setFilterMode(false);
		int topBound = Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 92;
		int leftBound = Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 175;
		myMessage.pack();

		myMessage.setSelectName(newManagerField.getText().trim());
		myMessage.setCodebase(getCodeBase().toString());
		myMessage.setLogin(m_csLogin);
		myMessage.setNameView(sNameRead);		

		if(m_cbProsMan.getState()){
			String where = " and exists (Select relid from " + sRelRead
				+ " where relid = nameid and (relisa in (select table_code from relationships where table_pm = 'pm')) and (relstopdat is null or relstopdat > '"
				+ sToday + "'))";
			myMessage.setWhere(where);
		}else{
			myMessage.setWhere("");
		}

		// Same centring as ShowDialog but 224 high instead of 184.
		myMessage.setBounds(leftBound, topBound, 370, 224);
		myMessage.myshow();

		myMessage.setEnabled(true);
	}

	/**
	 * Prints a string to the console with each control character shown as its code in angle
	 * brackets, so a CR prints as <13>, then ends with "=====".
	 */
	public void ShowOut(String param) {
		for (int i=0; i < param.length(); i++) {
			if (param.charAt(i) < ' ') {
				int iVal = param.charAt(i);
				System.out.print("<" + iVal + ">");
			} else {
				System.out.print(param.charAt(i));
			}
		}
		System.out.println("=====");
	}

	/**
	 * Moves the selected left row to the end of the right list unless it is starred, and adjusts
	 * the totals and constituentCount. The selection then stays at the same index, or moves up one
	 * if the moved row was last; for example, moving index 2 of 3 rows leaves 2 rows and selects
	 * index 1.
	 */
	private void AddToList() {

		int iPos = listIn.getSelectedIndex();
		if (iPos > -1) {
			errorLabel.setVisible(false);
			if (listIn.getSelectedItem().charAt(0) == '*') {
				errorLabel.setText("This prospect already exists and cannot be moved. ");
				errorLabel.setForeground(Color.RED);
				errorLabel.setVisible(true);
				return;
			}

			listOut.add(listIn.getSelectedItem());
			listIn.remove(iPos);
			constituentCount = constituentCount + 1;
			tryDisableButtons();

			if (listIn.getItemCount() == 0) {
				btnIn.setEnabled(false);
				btnAddAll.setEnabled(false);
			}

			iPendingCount = iPendingCount + 1;
			iExistingManagerCount = iExistingManagerCount - 1;

			labels[12].setText("Total: " + iExistingManagerCount);
			labels[13].setText("Total: " + iPendingCount);

		}

		if (iPos >= listIn.getItemCount()) iPos = iPos - 1;
		if (iPos != -1) listIn.select(iPos);

		//Enable the Remove button when at least one Item
		//is in the List.
		btnRemove.setEnabled(true);
		btnRemoveAll.setEnabled(true);

		// Gives the right list a selection so that Remove has a target.
		if (listOut.getSelectedIndex() == -1) {

			listOut.select(0);

		}

	}

	/**
	 * Moves every unstarred left row to the right list. After each removal, i and the count both
	 * go back by one so the row that slid into place is checked next; with [A, *B, C], A moves, *B
	 * is skipped and C moves. Always returns true.
	 */
	private boolean AddAll() {

		int iListCount = listIn.getItemCount();
		String sListItem;
		errorLabel.setVisible(false);

		for (int i=0; i < iListCount; i++) {

			sListItem = listIn.getItem(i);
			if (sListItem.charAt(0) != '*') {

				// An index of -1 appends the row at the end of the right list.
				listOut.add(sListItem,-1);
				listIn.remove(i);
				iPendingCount = iPendingCount + 1;
				iExistingManagerCount = iExistingManagerCount - 1;
				iListCount = iListCount - 1;
				i = i - 1;

				//At least one Item is in the List - Enable
				//the Remove button.
				btnRemove.setEnabled(true);
				btnRemoveAll.setEnabled(true);
				constituentCount = constituentCount + 1;
				tryDisableButtons();
			}

		}

		labels[12].setText("Total: " + iExistingManagerCount);
		labels[13].setText("Total: " + iPendingCount);

		if (listIn.getItemCount() == 0) {

			btnIn.setEnabled(false);
			btnAddAll.setEnabled(false);

		}

		return true;

	}

	/**
	 * Moves the selected right row back to the left list unless it is starred, and adjusts the
	 * totals and constituentCount. Remove is disabled once the right list holds no more rows than
	 * the starred ones counted in iExistingCount.
	 */
	private void RemoveFromList() {

		int iPos2;

		iPos2 = listOut.getSelectedIndex();

		if (iPos2 > -1) {

			if (listOut.getSelectedItem().charAt(0) == '*') return;
			listIn.add(listOut.getSelectedItem());
			listOut.remove(iPos2);
			constituentCount = constituentCount - 1;
			tryDisableButtons();
			
			//Disable the Remove buttons when no items are added yet
			if (listOut.getItemCount() <= iExistingCount) {
				btnRemove.setEnabled(false);
				btnRemoveAll.setEnabled(false);
			}

			iPendingCount = iPendingCount - 1;
			iExistingManagerCount = iExistingManagerCount + 1;

			labels[12].setText("Total: " + iExistingManagerCount);
			labels[13].setText("Total: " + iPendingCount);

		}

		if (iPos2 >= listOut.getItemCount()) iPos2 = iPos2 - 1;
		if (iPos2 != -1) listOut.select(iPos2);

		//Enable both Add buttons, since there are sure Items in
		//the list
		btnIn.setEnabled(true);
		btnAddAll.setEnabled(true);

		if (listIn.getSelectedIndex() == -1) {

			listIn.select(0);

		}

	}

	/**
	 * Moves every unstarred right row back to the left list, using the same index step-back as
	 * AddAll so that no row is skipped, and leaves only the starred rows behind. Always returns
	 * true.
	 */
	private boolean RemoveAll() {

		String sListItem;
		int iListCount = listOut.getItemCount();

		for (int i=0; i < iListCount; i++) {

			sListItem = listOut.getItem(i);
			if (sListItem.charAt(0) != '*') {

				listIn.add(sListItem, -1);
				listOut.remove(i);
				constituentCount = constituentCount - 1;
				tryDisableButtons();
				i = i - 1;

				iListCount = iListCount - 1;
				iPendingCount = iPendingCount - 1;
				iExistingManagerCount = iExistingManagerCount + 1;

				labels[12].setText("Total: " + iExistingManagerCount);
				labels[13].setText("Total: " + iPendingCount);

			}

		}

		btnIn.setEnabled(true);
		btnAddAll.setEnabled(true);

		//Nothing left to Remove
		btnRemove.setEnabled(false);
		btnRemoveAll.setEnabled(false);

		return true;

	}

	/**
	 * Encodes a value for the query string by turning spaces into '~', '&' into '|' and '#' into
	 * '^', and doubles single quotes when bConvQuotes is set; for example "a b&c" becomes "a~b|c".
	 */
	public String ReplaceBlanks(String csParam, boolean bConvQuotes) {		
		String s = "";
		int iLen = csParam.length();
		for (int i=0; i < iLen; i++) {
			if (csParam.charAt(i) == ' ') {
				s = s + "~";
			} else if (csParam.charAt(i) == '&') {
				s = s + "|";   // Ampersand Replace
			} else if (csParam.charAt(i) == '#') {
				s = s + "^";   // Pound Sign Replace
			} else if (bConvQuotes == true && csParam.charAt(i) == '\'') {
				s = s + "''";
			} else {
				s = s + csParam.charAt(i);
			}
		}		
		return s;
	}

	/**
	 * Builds a server URL from the mode: 0 runs a statement, 2 reads a view name, 3 only shows a
	 * status message and returns "", and 4 calls a path relative to the code base. It reads the
	 * reply line by line, trims each line and appends CRLF after it, and returns "error" on URL,
	 * connection or read failures or on a reply line that signals an error.
	 */
	public String sqlCall(int iMode,String param) {

		URL u;
		BufferedReader dis;
		String exception = "error";
		String csLocal = getCodeBase().toString();
		String csURL = "";
		String csRead = "";
		String csTemp = "";
		StringBuffer sb = new StringBuffer();

		// Modes below 4 carry a SQL text or a view parameter whose blanks must be encoded; mode 4
		// callers pass a ready path.
		if (iMode < 4) {
			param = ReplaceBlanks(param,false);		// change spaces
		}

		switch (iMode) {
		case 0:					// 0 = Execute Statement
			csURL = csLocal+"../../scripts/mill/millsys.dll?CallExecuteStatementTab?User=" 
					+ m_csLogin + "&Mode=0&ParamString=" + param;
			break;
		case 2:					// 2 = GetView
			csURL = csLocal+"../../scripts/mill/millevt.dll?CallGetView?Login=" + m_csLogin + "&File=" + sFile + "&View=" + param;
			break;
		case 3:					// 3 = Web Page Call
			csURL = csLocal+"../../";
			break;
		case 4:					// 4 = Call relative to the code base
			csURL = csLocal+param;
			break;
		default:
			break;
		}

		if (iMode == 3) {
			getAppletContext().showStatus("SN|" + m_csLogin);
			return "";
		}

		try {
			u = new URL(csURL);
		} catch (MalformedURLException e) {
			System.out.println("Error -- URL: " + csURL + e);  
			return exception;
		}

		URLConnection urlConn;
		try {
			urlConn = u.openConnection();
		} catch (IOException e) { 
			System.out.println("Error -- openconnection: " + csURL + e);
			return exception;
		}
		urlConn.setUseCaches(false);

		if (iMode == 3) {
			getAppletContext().showDocument(u,m_csTarget);
			return "";
		}

		try {
			dis = new BufferedReader(new InputStreamReader(u.openStream()));
		} catch (IOException e) {
			System.out.println("Error -- datainputstream: " + csURL + e);
			return exception;
		}

		try {
			do {
				try {
					csRead = dis.readLine();
				} catch (IOException e) {
					System.out.println("Error -- readline: " + csURL + e);
					return exception;
				}

				if (csRead != null) {
					//// ODBC Error Check////
					String tStr = "";
					// Only lines of at least five characters are checked for a leading "Error".
					if (csRead.length() > 4) {
						tStr = csRead.substring(0,5);
					}

					// && binds tighter than ||, so the test reads as (starts with '*' and the mode
					// is not 19, 17 or 23) or starts with "Error".
					if (csRead.startsWith("*") && iMode != 19 && iMode != 17 && iMode != 23 ||
							(tStr.length() > 4 && tStr.compareTo("Error") == 0)	) {
						if (iMode == 10 && param.indexOf("drop table") != -1) {
						} else {
							System.out.println("Error running: "+iMode+"=="+csURL);
							System.out.println("Snapshot Error -- ODBC error: " + csURL + csRead);
							return exception;
						}
					}

					switch (iMode) {
					case 0:
						////////// EXECUTE STATEMENT ////////////
						csTemp = csRead.trim();				// trim trailing spaces
						sb.append(csTemp);
						break;
					case 1:	 
						////////// EXECUTE SELECT STATEMENT ////////////
						csTemp = csRead.trim();				// trim trailing spaces
						sb.append(csTemp);
						break;
					case 2:
						////////// GET VIEW ////////////
						csTemp = csRead.trim();				// trim trailing spaces
						sb.append(csTemp);
						break;
					case 4:
						csTemp = csRead.trim();				// trim trailing spaces
						sb.append(csTemp);
						break;
					default:
						break;
					}
					// Every line ends with CRLF, which is the row separator the parsing loops
					// search for.
					sb.append("\r\n");
				}

			} while(csRead != null);
		} catch (Exception e) {
			// Any other exception while reading is printed, and the lines read so far are still
			// returned.
			System.out.println("dllcall do while exception: " + e);
		}

		param = sb.toString();

		return param; 
	}

	/**
	 * Sends the browser to the favorites page in the "main" frame through the applet context,
	 * returning false if the URL or connection cannot be made.
	 */
	private boolean LeaveApplet() {

		String csLocal = getCodeBase().toString();
		String csLoc = csLocal+"../../scripts/mill/MillCtrl.dll?Load?User=" + m_csLogin + "&File=/de/favorites.htm&Title=Favorites";
		String csString = "main";
		URL u;
		try {
			u = new URL(csLoc);
		} catch (IOException e) { 
			getAppletContext().showStatus("new URL error: " + e);return false; 
		}

		URLConnection urlConn;
		try {
			urlConn = u.openConnection();
		} catch (IOException e) { 
			getAppletContext().showStatus("connection:" + e);return false; 
		}
		urlConn.setUseCaches(false);

		getAppletContext().showDocument(u,csString);

		return true;

	}

}
