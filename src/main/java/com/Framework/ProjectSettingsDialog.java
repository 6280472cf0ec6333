/*
 * Manages the settings folders kept under <userDir>/Projects, each expected to hold a project.sms
 * file. It lists and type-filters them, finds which are locked or running, and creates, edits or
 * deletes them through modal dialogs. listProjects reads each folder's project file, and
 * listLockedProjects probes each folder's projectLock file with a file lock. buildModel combines
 * both results into the ProjectItem entries shown in projectList. The New and Edit forms hand
 * their input to saveSettings, which writes through writeProjectFile and then calls refreshList.
 * projectList and the button fields must be assigned before addListeners or refreshList run, since
 * both use them directly.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.qualarel.ItemList;
import com.m.project.ProjectXml;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;

public class ProjectSettingsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Holds ProjectItem entries; its selection drives edit and delete, and refreshList replaces
	 * its model wholesale.
	 */
	public 	ItemList				projectList;
	/**
	 * Disabled together with edit and delete whenever the list is empty or nothing is selected;
	 * addListeners attaches no listener to it.
	 */
	public 	HoverIconButton 		loadButton;
	protected	HoverIconButton 	newButton;
	public	HoverIconButton 		deleteButton;
	public	HoverIconButton 		editButton;
	/**
	 * Name of the entry picked for deletion; being static, it is shared by every instance of this
	 * dialog.
	 */
	protected static String 		selectedName;
	protected static String 		lastName;
	/**
	 * Builds no components: projectList and the four buttons stay null until they are assigned
	 * elsewhere.
	 */
	public ProjectSettingsDialog( OwnerWindow owner, String title, boolean modal, boolean closable )
	{
		super(owner, title, modal);
	}	
	/**
	 * Wires edit, new and delete to their listeners; each listener keeps a reference to this
	 * dialog and calls back into it.
	 */
	protected void addListeners( )
	{
		editButton.addActionListener( new EditSettingsListener(this) );
		newButton.addActionListener( new NewSettingsListener(this) );
		deleteButton.addActionListener( new DeleteSettingsListener(this) );
		
	}
	/**
	 * Returns the names of subfolders of <userDir>/Projects, or an empty list if that folder is
	 * missing. With includeAll true, every subfolder is returned. Otherwise a folder is kept only
	 * when its type matches this instance: PARALLEL for a parallel programmer, DEVELOPMENT for any
	 * other instance. A folder whose type comes back null is still included.
	 */
	public static ArrayList listProjects( boolean includeAll )
	{
		ArrayList list = new ArrayList();
		String settingsDir = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Projects";		
		File dir = new File( settingsDir);
		if( !dir.exists() )	return list;
		// If the Projects path exists but is a plain file, the loop is skipped and the list comes
		// back empty.
		if( dir.isDirectory() == true )
		{
			String[] children = dir.list();
			for( int i=0; i<children.length;i++ )
			{
				File entry = new File( settingsDir + System.getProperty("file.separator") + children[i]);
				if( entry.isDirectory() == true )
				{
					String curPath = settingsDir + System.getProperty("file.separator") + children[i]; 
					String fileName = curPath + System.getProperty("file.separator") + "project.sms";
					
					// Parsing project file for this entry
					ProjectFile projectFile = new ProjectFile( fileName );
					String projType = projectFile.getType();
					// If this is a lock request, then add all projects
					if( projType != null && !includeAll ){
						// Parallel projects are listed for a parallel programmer instance
						if( (projType.equals(ProjectType.PARALLEL.toString())) &&
								AbstractMain.isParallelProgrammer() ) {
							list.add(children[i]);
						}
							
						// Development projects are listed for a development instance
						if( (projType.equals(ProjectType.DEVELOPMENT.toString())) &&
								!AbstractMain.isParallelProgrammer() ){
							list.add(children[i]);
						}
					} else {
						list.add(children[i]);
					}			
				}
			}
		}
		return list;
	}
	// This method lists all running projects
	public static ArrayList listRunningProjects( ){
		// Collects Linux window titles or Windows tasklist rows. Each line carrying '<product>
		// v<major>.<minor>... - ' is turned into '<product>_<name>', the same form
		// listLockedProjects produces.
		List pList = null;
		// Linux instance
		if( AbstractMain.getPlatform().equals("linux") ){
			pList = listLinuxWindows();
		}
		// Windows instance
		else if( AbstractMain.getPlatform().equals("windows") ){
			pList = findWindowsJavaProcesses();
		}
		
		ArrayList projList = new ArrayList();
		
		// Parsing process list to find out what is running here
		if( pList.size() > 0 ){
			for( int i=0; i<pList.size(); i++ ){
				String entry = (String)pList.get(i);
				String name = null;
				
				// The split yields exactly two fields when the title pattern matches once and text
				// follows it; fields1[1] is what comes after ' - '. Example with product App: 'App
				// v1.2 - Demo @ host' gives fields ["", "Demo @ host"].
				String[] fields1 = entry.split(AbstractMain.getProductName() + " v" + "\\d+\\.\\d+.*" + " - ");
				if( fields1.length == 2 ){
					// Updating project name here
					if( !AbstractMain.isParallelProgrammer() ){
						// Development instances keep only the text before ' @ ', so 'Demo @ host'
						// yields App_Demo.
						String [] fields2 = fields1[1].split(" @ ");
						// Collection item to arraylist
						if( fields2.length > 0 ){
							name = fields2[0];
							projList.add(AbstractMain.getProductName() + "_" + name);
						}
					} else {
						// Parallel instances strip all whitespace instead, so 'My Proj' yields
						// App_MyProj.
						name = fields1[1].replaceAll("\\s*", "");
						projList.add(AbstractMain.getProductName() + "_" + name);
					}
				}
			}
		} else {
			return projList;
		}
		return projList;
	}
	// This methods lists project that are locked(open)
	public static ArrayList listLockedProjects( ){
		// Only projects that pass listProjects(false) are probed. A project counts as locked when
		// its projectLock file exists and either tryLock returns null, meaning another process
		// holds the lock, or tryLock throws OverlappingFileLockException, meaning this JVM already
		// holds it. Names are prefixed '<product>_' so they compare directly with
		// listRunningProjects output.
		ArrayList<String> plist = listProjects( false );
		ArrayList projList = new ArrayList();
		for( String proj : plist ){
			String sstr = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Projects" +
						System.getProperty("file.separator") + proj + System.getProperty("file.separator") + "projectLock";
			FileChannel channel = null;
			File f = new File( sstr );
			if( f.exists() && f.isFile() ){
				try {
					// READ and WRITE are both requested because tryLock takes an exclusive lock,
					// and that needs a writable channel.
					channel = FileChannel.open( f.toPath( ), StandardOpenOption.READ,
													StandardOpenOption.WRITE );
					try {
						// When tryLock succeeds, its lock is released by channel.close below, so
						// the probe does not leave the project locked.
						if( channel.tryLock() == null ){
							// If this is a project, then putting it in the list
							projList.add(AbstractMain.getProductName() + "_" + proj);
						}
					} catch( IOException e ){
						// Do nothing
					} catch( OverlappingFileLockException e ){
						// This JVM already holds a lock on this file, so the project is open in
						// this instance and is listed as locked.
						projList.add(AbstractMain.getProductName() + "_" + proj);
					}
				
					channel.close( );
				} catch (IOException e1) {
				}
			}
		}	
		return projList;
	}
	/**
	 * Rescans every project's lock file on each call, then compares '<product>_' + name
	 * case-sensitively against the result.
	 */
	public boolean isProjectLocked( String name ){
		ArrayList lockList = listLockedProjects();
		for( int i=0; i<lockList.size(); i++ ){
			if( ((String)lockList.get(i)).equals(AbstractMain.getProductName() + "_" + name) ){
				return true;
			}
		}
		return false;
	}
	/**
	 * Keeps tasklist rows whose image name starts with java.exe or javaw.exe and whose line also
	 * contains the product name. Verbose tasklist output includes the window title, so the product
	 * name can match there.
	 */
	private static List findWindowsJavaProcesses( ) {
		// Sleeping 200ms before querying the processes
		try {
			Thread.sleep(200);
		} catch (InterruptedException e3) {
			e3.printStackTrace();
		}
				
		List pList = listTasklistProcesses();
				
		List plist1 = new ArrayList();
		String process;
		int i = 0;
		while( i < pList.size() ) {
			process = (String)pList.get(i);
			if( (process.startsWith("java.exe") || process.startsWith("javaw.exe")) &&
					process.contains(AbstractMain.getProductName()) 
					){
				plist1.add(process);
			}
			i++;
		}
		return plist1;
	}
	public HoverIconButton getLoadButton( ){
		return loadButton;
	}
	/**
	 * Linux counterpart of findWindowsJavaProcesses: after the pause, the window titles come from
	 * the find_windows.sh script.
	 */
	private static List listLinuxWindows( ) {
		// Sleeping 200ms before querying the windows
		try {
			Thread.sleep(200);
		} catch (InterruptedException e3) {
			e3.printStackTrace();
		}
				
		return findWindowsByScript();
	}
	
	/**
	 * Runs tasklist.exe /V from %windir%\system32 and returns each non-blank output line. On any
	 * exception it prints the trace and returns the lines read up to that point, possibly none.
	 */
	private static List listTasklistProcesses() {
		List processList = new ArrayList();
	    try {
	      String TASK_LIST_CMD = System.getenv( "windir" ) + "\\system32\\"
	          + "tasklist.exe /V";
	      Process process = Runtime.getRuntime().exec( TASK_LIST_CMD );
	      BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( 
	          process.getInputStream() ) );
	        String line;
	        while( ( line = bufferedReader.readLine() ) != null ) {
	            if (line.trim().equals("")) continue;
	            processList.add( line );
	        }
	        bufferedReader.close();
	    } catch ( Exception ex ) {
	      ex.printStackTrace();
	    }
	    return processList;
}
	// This is linux variant for the method above
	private static ArrayList listPsProcesses(){
		ArrayList pidList = new ArrayList();
		String[] cmd = {"/bin/sh", "-c", "ps -ef | grep com.Framework.SmartSnippetMain"};
	    try {
	      Process process = Runtime.getRuntime().exec(cmd);
	      BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( 
	          process.getInputStream() ) );
	        String line;
	        while( ( line = bufferedReader.readLine() ) != null ) {
	            if (line.trim().equals("")) continue; // Blank line, skip
	            String[] fields = line.split("\\s+");  // Recognizes spaces as field separators
	            if(!fields[1].equals("PID")){
	            	pidList.add(fields[1]);
	            }
	        }
	        bufferedReader.close();
	    } catch ( Exception ex ) {
	      ex.printStackTrace();
	    }
	    return pidList;
	}
	private static ArrayList getWindowNames( ArrayList pidList )
	{
		ArrayList oList = new ArrayList();
		for( int i=0; i<pidList.size();i++ ){
			String[] cmd = {"/bin/sh", "-c", "xprop -id " + (String)pidList.get(i) + "| grep _NET_WM_NAME" };
		    try {
		      Process process = Runtime.getRuntime().exec(cmd);
		      BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( 
		          process.getInputStream() ) );
		        String line;
		        while( ( line = bufferedReader.readLine() ) != null ) {
		            if (line.trim().equals("")) continue; // Blank line, skip
		            String[] fields = line.split("=");  // Splits the property name from its value
		            oList.add(fields[1].substring(fields[1].indexOf("\""),fields[1].lastIndexOf("\"")));
		            
		            
		        }
		        bufferedReader.close();
		    } catch ( Exception ex ) {
		      ex.printStackTrace();
		    }
		}
	    return oList;
	}
	// Bash script that locates necessary linux windows
	private static ArrayList findWindowsByScript() {
		// Runs bash on find_windows.sh from the programmer directory. It keeps only output lines
		// containing both '@' and 'Device:', taking the quoted part after the line's first '='.
		String scriptPath = AbstractMain.getProgrammerDir() + System.getProperty("file.separator") + "find_windows.sh";
		ArrayList plist1 = new ArrayList();
	    try {
	      String[] SCRIPT_CMD = { "bash", scriptPath };
	      Process process = Runtime.getRuntime().exec( SCRIPT_CMD );
	      BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( 
	          process.getInputStream() ) );
	        String line;
	        while( ( line = bufferedReader.readLine() ) != null ) {
	            if (line.trim().equals("")) continue;
	            
	            if( line.contains("@") && line.contains("Device:") ){
			            String str15 = line.substring(line.indexOf('='));
			            plist1.add(str15.substring(str15.indexOf('"')+1, str15.lastIndexOf('"')-1));
		            }
	            
	            
	        }
	        bufferedReader.close();
	    } catch ( Exception ex ) {
	      ex.printStackTrace();
	    }
	    return plist1;
	}
	/**
	 * Builds a list entry from the folder name and the description read from its project.sms; the
	 * open flag is passed through unchanged.
	 */
	public static ProjectItem createProjectItem( String projectname, boolean open )
	{
		String projectdirpath = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Projects" + System.getProperty("file.separator")
			+ projectname;					
		String projectFilePath = projectdirpath + System.getProperty("file.separator") +"project.sms";
		
		// Parsing project file for this entry
		ProjectFile projectFile = new ProjectFile( projectFilePath );
		
		String description = projectFile.getDescription( );
		
		return new ProjectItem( projectname, open, description );
		
	}
	/**
	 * Deletes the selected settings folder only after three checks: something is selected, the
	 * project is not locked, and the user answers Yes. The prompt defaults to No (options[1]).
	 * Closing the prompt returns CLOSED_OPTION, which is not YES_OPTION, so that also aborts.
	 */
	private void confirmDeleteSelected( )
	{
		int option;
		ProjectItem item = (ProjectItem)projectList.getSelectedValue();
		if( item == null )
		{
			loadButton.setEnabled( false );
			editButton.setEnabled( false );
			deleteButton.setEnabled( false );
			return;
		}
		
		selectedName = item.getName( );
		
		// If the project is open, disallow the deletion
		if( isProjectLocked( selectedName ) ) {
			JOptionPane.showMessageDialog( this, 
					"The selected settings are locked. Please select different settings.", 
					"Settings locked!",
					JOptionPane.WARNING_MESSAGE );
			return;
		}
		Object[] options = { "Yes", "No" };

		 option = JOptionPane.showOptionDialog(this,
	               "<html>" + "Settings deletion will result in deleting everything related to " + "<br>" +
	               "settings '" + selectedName + "'. <br><br>Are you sure?" +"</html>","Settings deletion confirmation",
		         		JOptionPane.YES_NO_OPTION,
		          		JOptionPane.WARNING_MESSAGE,
		          		null,
		          		options,
		         		options[1]);
		if( option != JOptionPane.YES_OPTION )
		{
			return;
		}
		String dirName = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Projects";
		
		File dir = new File( dirName );
		if( !dir.exists() )
		{
			if( !dir.mkdir() )
			{
				JOptionPane.showMessageDialog( this,
						"<html>" + "An error has occurred while trying to create folder '" + dirName + "'. <br>" +
						"Please make sure you have necessary permissions and try again." +
						"</html>", "Settings creation has failed", JOptionPane.ERROR_MESSAGE );
				return;
			}
		}
		String newDirPath = dirName + System.getProperty("file.separator") + selectedName;
		
		// Deleting selected project
		deleteRecursively(new File(newDirPath));	
		refreshList( );
		
		return;
	}
	/**
	 * Works depth-first, removing children before the directory itself, because File.delete fails
	 * on a non-empty directory. Failed deletions are not reported, so a file that cannot be
	 * removed leaves its parent folders in place. For a plain file, listFiles returns null, so
	 * only that file is deleted.
	 */
	public void deleteRecursively( File dir ){
		if( dir.exists() ) {
			File[] files = dir.listFiles();
            if(files != null) {
                for( int i=0; i<files.length;i++ ) { 
                    if(files[i].isDirectory()) {
                    	deleteRecursively(files[i]);
                    }
                    else {
                    	files[i].delete();
                    }
                }
            }
            dir.delete();
        }
	}
	/**
	 * Builds and shows a modal form with a name field, a hint line and an HTML description pane.
	 * Because the dialog is modal, setVisible blocks until it closes. Save is the root pane's
	 * default button, so Enter in the name field also runs NewSaveListener.
	 */
	public void showNewSettingsDialog( )
	{
		JPanel newSettingsDialogContentPane = new JPanel();
		newSettingsDialogContentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		final JDialog dialog = new JDialog( AbstractMain.getUiHelper(), "New Settings", true);
		ByteUtils.addEscapeClose(dialog); // Adding "Escape" close method

		dialog.setLocationRelativeTo(null);
		dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane( ).setLayout( new BorderLayout( 0, 0 ) );
		dialog.getContentPane().add( newSettingsDialogContentPane );
		GridBagLayout gbl_contentPanel = new GridBagLayout( );
		// Two columns of 132 and 250 pixels. The trailing Double.MIN_VALUE weights follow the
		// usual GridBagLayout pattern. Row 3 holds no component, so its 20-pixel height works as a
		// gap above the buttons in row 4.
		gbl_contentPanel.columnWidths = new int[]{132, 250, 0};
		gbl_contentPanel.rowHeights = new int[]{20, 0, 100, 20, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		newSettingsDialogContentPane.setLayout(gbl_contentPanel);

		DescriptionLabel projectNameLabel = new DescriptionLabel( "Settings Name:");
		GridBagConstraints gbc_lblProjectName = new GridBagConstraints();
		gbc_lblProjectName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblProjectName.insets = new Insets(0, 0, 5, 5);
		gbc_lblProjectName.gridx = 0;
		gbc_lblProjectName.gridy = 0;
		newSettingsDialogContentPane.add(projectNameLabel, gbc_lblProjectName);
		
		// Text field definition for project name
		final RoundedTextField nameTextField = new RoundedTextField( );
		// MAX_NAME_LENGTH sets only the field's preferred width in columns; the length limit
		// itself is checked by isValidName when Save is pressed.
		nameTextField.setColumns( Constants.MAX_NAME_LENGTH );
		GridBagConstraints gbc_nameTextField = new GridBagConstraints();
		gbc_nameTextField.anchor = GridBagConstraints.NORTH;
		gbc_nameTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameTextField.insets = new Insets(0, 0, 5, 0);
		gbc_nameTextField.gridx = 1;
		gbc_nameTextField.gridy = 0;
		newSettingsDialogContentPane.add(nameTextField, gbc_nameTextField);
		
		// A label for project name text field
		DescriptionLabel fieldCaptionLabel = new DescriptionLabel( "* Up to " + Constants.MAX_NAME_LENGTH +
				" characters long (no special chars), must be unique");
		GridBagConstraints gbc_lblFieldCaption = new GridBagConstraints();
		gbc_lblFieldCaption.fill = GridBagConstraints.BOTH;
		gbc_lblFieldCaption.insets = new Insets(0, 0, 5, 0);
		gbc_lblFieldCaption.gridwidth = 2;
		gbc_lblFieldCaption.gridx = 0;
		gbc_lblFieldCaption.gridy = 1;
		newSettingsDialogContentPane.add(fieldCaptionLabel, gbc_lblFieldCaption);
	
		DescriptionLabel projectDescriptionLabel = new DescriptionLabel( "Settings Description:");
		GridBagConstraints gbc_lblProjectDescription = new GridBagConstraints();
		gbc_lblProjectDescription.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblProjectDescription.insets = new Insets(0, 0, 5, 5);
		gbc_lblProjectDescription.gridx = 0;
		gbc_lblProjectDescription.gridy = 2;
		newSettingsDialogContentPane.add(projectDescriptionLabel, gbc_lblProjectDescription);
		
		BorderedScrollPane scrollPane = new BorderedScrollPane( );
		final JTextPane descriptionTextPane = new JTextPane( );
		// With the HTML content type, getText returns markup, and that markup is what saveSettings
		// stores as the description.
		descriptionTextPane.setContentType("text/html");
		scrollPane.setViewportView(descriptionTextPane);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 2;
		newSettingsDialogContentPane.add(scrollPane, gbc_scrollPane);
	
		// Constructing local button panel
		JPanel buttonPanel = new JPanel();
		HoverIconButton SaveButton = new HoverIconButton("Save");
		buttonPanel.add( SaveButton );
		dialog.getRootPane().setDefaultButton(SaveButton);
		SaveButton.addActionListener( new NewSaveListener( this, nameTextField, dialog,
				descriptionTextPane ));
		
		
		
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 4;
		newSettingsDialogContentPane.add(buttonPanel, gbc_buttonPanel);
		dialog.pack();
		dialog.setVisible(true);		
	}

	/**
	 * Accepts 1 to MAX_NAME_LENGTH characters, counting spaces. After spaces are removed, each
	 * remaining character must be '_' or a letter or digit. Example: 'My_Proj 2' passes, while
	 * 'a-b' fails on '-'. Character.isLetterOrDigit also accepts non-ASCII letters and digits.
	 */
	private boolean isValidName( String name ){
		if( name.length( ) > Constants.MAX_NAME_LENGTH || name.length( ) == 0 )
		{
			return false;
		}
		
		String tmp = name.replace( " ", "" );
		
		for( int i = 0; i < tmp.length( ); i++ )
		{
			Character ch = tmp.charAt( i );
			if( !(ch.equals( '_' ) ) && !Character.isLetterOrDigit( ch ) )
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Compares case-insensitively against every folder, including folders of the other project
	 * type. So 'demo' is refused when 'Demo' exists, even if this instance would not list it.
	 */
	final boolean isNameAvailable( String name ){
		ArrayList list = listProjects( true );
		for( int i=0; i<list.size(); i++ )
		{
			if( name.equalsIgnoreCase( (String)list.get(i) ) ){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Uses the same grid as the new-settings form, but the name is a fixed label and the
	 * description pane is prefilled. Save writes through SaveEditListener, and Cancel only closes
	 * the dialog. Row 2 is an empty 20-pixel gap above the buttons in row 3.
	 */
	public void showEditDialog( String sName, String sDescription )
	{
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		final JDialog dialog = new JDialog( AbstractMain.getUiHelper(), "Edit settings", true);
		dialog.setLocationRelativeTo(null);
		dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().setLayout( new BorderLayout( 0, 0 ) );
		dialog.getContentPane().add( contentPanel );
		GridBagLayout gbl_contentPanel = new GridBagLayout( );
		gbl_contentPanel.columnWidths = new int[]{132, 250, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 100, 20, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);

		DescriptionLabel projectNameLabel = new DescriptionLabel( "Settings Name:");
		GridBagConstraints gbc_lblProjectName = new GridBagConstraints();
		gbc_lblProjectName.fill = GridBagConstraints.BOTH;
		gbc_lblProjectName.insets = new Insets(0, 0, 5, 5);
		gbc_lblProjectName.gridx = 0;
		gbc_lblProjectName.gridy = 0;
		contentPanel.add(projectNameLabel, gbc_lblProjectName);
		
		// Label showing the project name
		DescriptionLabel nameLabel = new DescriptionLabel( sName );
		GridBagConstraints gbc_projectNameValueLabel = new GridBagConstraints();
		gbc_projectNameValueLabel.anchor = GridBagConstraints.NORTH;
		gbc_projectNameValueLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_projectNameValueLabel.insets = new Insets(0, 0, 5, 0);
		gbc_projectNameValueLabel.gridx = 1;
		gbc_projectNameValueLabel.gridy = 0;
		contentPanel.add(nameLabel, gbc_projectNameValueLabel);
		
		DescriptionLabel projectDescriptionLabel = new DescriptionLabel( "Settings Description:");
		GridBagConstraints gbc_lblProjectDescription = new GridBagConstraints();
		gbc_lblProjectDescription.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblProjectDescription.insets = new Insets(0, 0, 5, 5);
		gbc_lblProjectDescription.gridx = 0;
		gbc_lblProjectDescription.gridy = 1;
		contentPanel.add(projectDescriptionLabel, gbc_lblProjectDescription);
		
		BorderedScrollPane scrollPane = new BorderedScrollPane( );
		final JTextPane descriptionTextPane = new JTextPane( );
		descriptionTextPane.setContentType("text/html");
		// setText comes after the HTML content type is set, so the stored markup is parsed and
		// rendered rather than shown as raw tags.
		descriptionTextPane.setText( sDescription );
		scrollPane.setViewportView(descriptionTextPane);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		contentPanel.add(scrollPane, gbc_scrollPane);
	
		// Constructing local button panel
		JPanel buttonPanel = new JPanel();
		HoverIconButton SaveButton = new HoverIconButton("Save");
		HoverIconButton CancelButton = new HoverIconButton("Cancel");
		buttonPanel.add( SaveButton );
		buttonPanel.add( CancelButton );
		SaveButton.addActionListener( new SaveEditListener( this, sName, dialog, descriptionTextPane ));
		CancelButton.addActionListener( new CancelEditListener( this, dialog ));
		
		
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 3;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		dialog.pack();
		dialog.setVisible(true);		
	}

	
	// Method saves newly created settings
	final void saveSettings( JDialog dialog, String sName, boolean isNew, String description ){
		// Converting bare line feeds in the description to CRLF
		String descriptionLF = description.replaceAll("(?<!\\r)\\n", "\r\n");
		
		// Both new and edited settings pass through here. Before this point, the description's
		// bare LFs become CRLF; the lookbehind keeps existing CRLF pairs intact, so 'a\nb\r\nc'
		// becomes 'a\r\nb\r\nc'. A new entry needs a fresh folder, while an edit overwrites
		// project.sms inside the existing one.
		String dirName = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Projects";
		File dir = new File( dirName );
		if( !dir.exists() )
		{
			// mkdir creates only the last path level, so a missing user directory also ends here
			// with the error message and nothing is written.
			if( !dir.mkdir() )
			{
				JOptionPane.showMessageDialog( dialog,
						"<html>" + "An error has occurred while trying to create folder '" + dirName + "'. <br>" +
						"Please make sure you have necessary permissions and try again." +
						"</html>", "Settings creation has failed", JOptionPane.ERROR_MESSAGE );
				return;
			}
		}
		String newDirPath = dirName + System.getProperty("file.separator") + sName;
		File newDir = new File( newDirPath );
		if( isNew )
		{
			// mkdir returns false both when the folder already exists and when it cannot be
			// created; in either case the warning is shown and no project file is written.
			if( newDir.mkdir() ){				
				writeProjectFile( newDirPath, sName, descriptionLF );
			} else {
				JOptionPane.showMessageDialog( dialog,
						"<html>" + "An error has occurred while trying to create settings " + sName + ". <br>" +
						"Please make sure you have necessary permissions and try again." +
						"</html>", "Settings creation has failed", JOptionPane.WARNING_MESSAGE );
			}  
		}
		else
		{
			writeProjectFile( newDirPath, sName, descriptionLF );
		}

	}
	/**
	 * Hands the name, description and this instance's type to a ProjectXml built around a
	 * ProjectFile for <dir>/project.sms. It then saves that file and refreshes the list. The type
	 * chosen is the same one listProjects(false) filters on for this instance.
	 */
	private void writeProjectFile( String dirPath, final String nameTextField, String descriptionTextPane )
	{
		String fileName = dirPath+ System.getProperty("file.separator") + "project.sms";
		ProjectFile projFile = new ProjectFile( fileName );
		// Filling the project file with the type of this instance
		if( AbstractMain.isParallelProgrammer() ){
			new ProjectXml( nameTextField, descriptionTextPane, projFile, ProjectType.PARALLEL );
		} else {
			new ProjectXml( nameTextField, descriptionTextPane, projFile, ProjectType.DEVELOPMENT );
		}
		
		projFile.save(false);
		refreshList( );
	}
	/**
	 * Replacing the model also clears the list selection. Buttons are disabled only when the new
	 * list is empty, and they are not re-enabled here.
	 */
	protected void refreshList( )
	{
		projectList.setModel( buildModel() );
		ListModel model = projectList.getModel( );
		if( model.getSize() == 0 )
		{
			loadButton.setEnabled( false );
			editButton.setEnabled( false );
			deleteButton.setEnabled( false );
		}
	}
	/**
	 * Entries follow listProjects(false) order. A project with no lock gets the open flag true. A
	 * locked project gets true only when its name equals the current workspace's last path
	 * segment. So an entry locked by another instance comes out false.
	 */
	public DefaultListModel buildModel( )
	{
		ProjectItem item;
		DefaultListModel model = new DefaultListModel();
		String lkFile = AbstractMain.getWorkspaceDir( );
		// Example: a workspace of '/x/Projects/Demo' gives 'Demo'. With no separator present,
		// lastIndexOf returns -1, and the whole string is used.
		String currentProjName = lkFile.substring(lkFile.lastIndexOf( Constants.fileSeparator ) + 1);
		ArrayList projects = listProjects( false );
		ArrayList plist = listLockedProjects();
		for( int i = 0; i < projects.size(); i++ )
		{
			if( plist.contains(AbstractMain.getProductName() + "_" + (String)projects.get(i)) ){
				if( currentProjName != null ){
					if(((String)projects.get(i)).equals(currentProjName)){
						item = createProjectItem( (String)(projects.get(i)), true );
					} else {
						item = createProjectItem( (String)(projects.get(i)), false );
					}
				} else {
					// No current project
					item = createProjectItem( (String)(projects.get(i)), false );
				}
			} else 	{
					item = createProjectItem( (String)(projects.get(i)), true );
			}
			model.add( i, item );
		}		
		
		return model;
	}
	/**
	 * Popups get ByteUtils' escape-close handler, and all other dialogs get its escape-dismiss
	 * handler.
	 */
	public static void applyDialogStyle( JDialog dialog, boolean popup )
	{
		if(popup){
			ByteUtils.addEscapeClose( dialog );
		} else {
			ByteUtils.addEscapeDismissHandler( dialog );
		}
	}

	/**
	 * Delete button: asks for confirmation and deletes the selected settings.
	 */
	private static class DeleteSettingsListener implements ActionListener
	{
		private final ProjectSettingsDialog settingsDialog;
		DeleteSettingsListener( ProjectSettingsDialog settingsDialog )
		{
			this.settingsDialog = settingsDialog;
		}
		@Override
		public void actionPerformed( ActionEvent e )
		{
			// A nested class, so it can call the private confirmDeleteSelected directly.
			settingsDialog.confirmDeleteSelected();
		}
	}

	/**
	 * Save button of the "New Settings" dialog: creates the settings when the name is valid and not
	 * taken, otherwise tells why and keeps the dialog open.
	 */
	private static class NewSaveListener implements ActionListener
	{
		private final ProjectSettingsDialog settingsDialog;
		private final RoundedTextField nameField;
		private final JDialog dialog;
		private final JTextPane descriptionPane;
		NewSaveListener( ProjectSettingsDialog settingsDialog, RoundedTextField nameField, JDialog dialog, JTextPane descriptionPane )
		{
			this.settingsDialog = settingsDialog;
			this.nameField = nameField;
			this.dialog = dialog;
			this.descriptionPane = descriptionPane;
		}
		@Override
		public void actionPerformed( ActionEvent e )
		{
			// Format is checked before uniqueness, so an invalid name never triggers a scan of the
			// Projects folder. When both checks pass, the dialog is disposed after saveSettings
			// returns, even if saveSettings showed a folder-creation error.
			String name = nameField.getText();
			if( !settingsDialog.isValidName( name ) )
			{
				JOptionPane.showMessageDialog( dialog, "Settings name must be 1 to " + Constants.MAX_NAME_LENGTH
						+ " characters long and contain only letters, digits, '_' and spaces.", "Invalid settings name", JOptionPane.WARNING_MESSAGE );
				return;
			}
			if( !settingsDialog.isNameAvailable( name ) )
			{
				JOptionPane.showMessageDialog( dialog, "Settings '" + name + "' already exist. Please choose a different name.",
						"Invalid settings name", JOptionPane.WARNING_MESSAGE );
				return;
			}
			settingsDialog.saveSettings( dialog, name, true, descriptionPane.getText() );
			dialog.dispose();
		}
	}
}
