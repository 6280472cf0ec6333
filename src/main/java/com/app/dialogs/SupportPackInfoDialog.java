/*
 * Describes the active support pack for one chip family: pack source type, family, matching device
 * names, online origin, supported toolbox version, pack version and folder location. The
 * constructor builds a fixed grid and attaches listeners for OK, Open Folder and Patched
 * Resources. populateFields then reads the device database's active map and names and, for online
 * packs, SupportPackManager. The location label is shortened to fit maxWidth, while currentPath
 * keeps the full folder for OpenFolderListener; PatchedResourcesListener reuses chipFamily and
 * thisDialog.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.DescriptionLabel;
import com.velraria.packs.PackSource;
import com.dorvitra.info.SupportPackManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SupportPackInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A null or UNKNOWN value makes populateFields show a dash in every value label.
	 */
	final ChipFamily chipFamily;
	/**
	 * Holds this dialog so package listeners can pass it as a message parent.
	 */
	final JDialog thisDialog;
	/**
	 * Used both as the minimum width of the value column and as the width the location label is
	 * shortened to fit.
	 */
	private final int maxWidth = 500;
	/**
	 * Full, unshortened pack folder set by shortenLocation; the label may show a shortened form.
	 */
	String currentPath;

	private HoverIconButton okButton;
	private DescriptionLabel typeValue;
	private DescriptionLabel familyValue;
	private DescriptionLabel devicesValue;
	private DescriptionLabel originValue;
	private DescriptionLabel toolboxVersionValue;
	private DescriptionLabel timestampValue;
	private DescriptionLabel locationValue;
	private HoverIconButton openFolderButton;
	private HoverIconButton patchedResourcesButton;
	
	public SupportPackInfoDialog(JFrame parent, ChipFamily chipFamily) {
		super(parent, "Support Pack Info", true);
		this.chipFamily = chipFamily;
		thisDialog = this;
		DeviceUtils.registerEscapeAction(this, null);
		initComponents();
		initListeners();
		// Must follow initComponents because it writes into the value labels, and must precede
		// pack so the real texts set the dialog size.
		populateFields();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	private void initComponents() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, maxWidth, 0, 0};
		// Eight rows: seven label/value rows at least 30 pixels high and a 25-pixel button row;
		// column 2 holds only the Open Folder button.
		gridBagLayout.rowHeights = new int[]{30, 30, 30, 30, 30, 30, 30, 25, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gridBagLayout);
		
		DescriptionLabel typeLabel = new DescriptionLabel("Type:");
		GridBagConstraints gbc_typeLabel = new GridBagConstraints();
		gbc_typeLabel.anchor = GridBagConstraints.WEST;
		gbc_typeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_typeLabel.gridx = 0;
		gbc_typeLabel.gridy = 0;
		contentPanel.add(typeLabel, gbc_typeLabel);
		
		typeValue = new DescriptionLabel("<type>");
		GridBagConstraints gbc_typeValue = new GridBagConstraints();
		gbc_typeValue.anchor = GridBagConstraints.WEST;
		gbc_typeValue.insets = new Insets(0, 0, 5, 5);
		gbc_typeValue.gridx = 1;
		gbc_typeValue.gridy = 0;
		contentPanel.add(typeValue, gbc_typeValue);
		
		DescriptionLabel familyLabel = new DescriptionLabel("Family:");
		GridBagConstraints gbc_familyLabel = new GridBagConstraints();
		gbc_familyLabel.anchor = GridBagConstraints.WEST;
		gbc_familyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_familyLabel.gridx = 0;
		gbc_familyLabel.gridy = 1;
		contentPanel.add(familyLabel, gbc_familyLabel);
		
		familyValue = new DescriptionLabel("<family>");
		GridBagConstraints gbc_familyValue = new GridBagConstraints();
		gbc_familyValue.anchor = GridBagConstraints.WEST;
		gbc_familyValue.insets = new Insets(0, 0, 5, 5);
		gbc_familyValue.gridx = 1;
		gbc_familyValue.gridy = 1;
		contentPanel.add(familyValue, gbc_familyValue);
		
		DescriptionLabel devicesLabel = new DescriptionLabel("Supported Devices:");
		GridBagConstraints gbc_devicesLabel = new GridBagConstraints();
		gbc_devicesLabel.anchor = GridBagConstraints.WEST;
		gbc_devicesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_devicesLabel.gridx = 0;
		gbc_devicesLabel.gridy = 2;
		contentPanel.add(devicesLabel, gbc_devicesLabel);
		
		devicesValue = new DescriptionLabel("<devices>");
		GridBagConstraints gbc_devicesValue = new GridBagConstraints();
		gbc_devicesValue.anchor = GridBagConstraints.WEST;
		gbc_devicesValue.insets = new Insets(0, 0, 5, 5);
		gbc_devicesValue.gridx = 1;
		gbc_devicesValue.gridy = 2;
		contentPanel.add(devicesValue, gbc_devicesValue);
		
		DescriptionLabel originLabel = new DescriptionLabel("Origin:");
		GridBagConstraints gbc_originLabel = new GridBagConstraints();
		gbc_originLabel.anchor = GridBagConstraints.WEST;
		gbc_originLabel.insets = new Insets(0, 0, 5, 5);
		gbc_originLabel.gridx = 0;
		gbc_originLabel.gridy = 3;
		contentPanel.add(originLabel, gbc_originLabel);
		
		originValue = new DescriptionLabel("<origin>");
		GridBagConstraints gbc_originValue = new GridBagConstraints();
		gbc_originValue.anchor = GridBagConstraints.WEST;
		gbc_originValue.insets = new Insets(0, 0, 5, 5);
		gbc_originValue.gridx = 1;
		gbc_originValue.gridy = 3;
		contentPanel.add(originValue, gbc_originValue);
		
		DescriptionLabel toolboxVersionLabel = new DescriptionLabel("Supported Toolbox Version:");
		GridBagConstraints gbc_toolboxVersionLabel = new GridBagConstraints();
		gbc_toolboxVersionLabel.anchor = GridBagConstraints.WEST;
		gbc_toolboxVersionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_toolboxVersionLabel.gridx = 0;
		gbc_toolboxVersionLabel.gridy = 4;
		contentPanel.add(toolboxVersionLabel, gbc_toolboxVersionLabel);
		
		toolboxVersionValue = new DescriptionLabel("<toolbox_version>");
		GridBagConstraints gbc_toolboxVersionValue = new GridBagConstraints();
		gbc_toolboxVersionValue.anchor = GridBagConstraints.WEST;
		gbc_toolboxVersionValue.insets = new Insets(0, 0, 5, 5);
		gbc_toolboxVersionValue.gridx = 1;
		gbc_toolboxVersionValue.gridy = 4;
		contentPanel.add(toolboxVersionValue, gbc_toolboxVersionValue);
		
		DescriptionLabel timestampLabel = new DescriptionLabel("Support Pack Version:");
		GridBagConstraints gbc_timestampLabel = new GridBagConstraints();
		gbc_timestampLabel.anchor = GridBagConstraints.WEST;
		gbc_timestampLabel.insets = new Insets(0, 0, 5, 5);
		gbc_timestampLabel.gridx = 0;
		gbc_timestampLabel.gridy = 5;
		contentPanel.add(timestampLabel, gbc_timestampLabel);
		
		timestampValue = new DescriptionLabel("<timestamp>");
		GridBagConstraints gbc_timestampValue = new GridBagConstraints();
		gbc_timestampValue.anchor = GridBagConstraints.WEST;
		gbc_timestampValue.insets = new Insets(0, 0, 5, 5);
		gbc_timestampValue.gridx = 1;
		gbc_timestampValue.gridy = 5;
		contentPanel.add(timestampValue, gbc_timestampValue);
		
		DescriptionLabel locationLabel = new DescriptionLabel("Location:");
		GridBagConstraints gbc_locationLabel = new GridBagConstraints();
		gbc_locationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_locationLabel.anchor = GridBagConstraints.WEST;
		gbc_locationLabel.gridx = 0;
		gbc_locationLabel.gridy = 6;
		contentPanel.add(locationLabel, gbc_locationLabel);
		
		locationValue = new DescriptionLabel("<locastion>");
		GridBagConstraints gbc_locationValue = new GridBagConstraints();
		gbc_locationValue.anchor = GridBagConstraints.WEST;
		gbc_locationValue.insets = new Insets(0, 0, 5, 5);
		gbc_locationValue.gridx = 1;
		gbc_locationValue.gridy = 6;
		contentPanel.add(locationValue, gbc_locationValue);
		
		openFolderButton = new HoverIconButton("Open Folder");
		GridBagConstraints gbc_openFolderButton = new GridBagConstraints();
		gbc_openFolderButton.insets = new Insets(0, 0, 5, 5);
		gbc_openFolderButton.gridx = 2;
		gbc_openFolderButton.gridy = 6;
		contentPanel.add(openFolderButton, gbc_openFolderButton);
		
		// The bottom row spans all three columns; the two glues split the free space, placing OK
		// between Patched Resources at the left edge and the right edge.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridwidth = 3;
		gbc_panel.insets = new Insets(0, 0, 0, 5);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 7;
		contentPanel.add(panel, gbc_panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		patchedResourcesButton = new HoverIconButton("Patched Resources");
		panel.add(patchedResourcesButton);
		
		panel.add(Box.createHorizontalGlue());
		
		okButton = new HoverIconButton("Ok");
		panel.add(okButton);
		panel.add(Box.createHorizontalGlue());		
	}
	
	private void initListeners() {
		okButton.addActionListener(new SupportPackInfoCloseListener(this));
		openFolderButton.addActionListener(new OpenFolderListener(this));
		// The Open Folder and Patched Resources listeners read currentPath, chipFamily and
		// thisDialog from this dialog when fired, so those fields must be set by then.
		patchedResourcesButton.addActionListener(new PatchedResourcesListener(this));
	}

	private void populateFields() {
		if(chipFamily == null || chipFamily.equals(ChipFamily.UNKNOWN)) {
			typeValue.setText("-");
			familyValue.setText("-");
			devicesValue.setText("-");
			originValue.setText("-");
			toolboxVersionValue.setText("-");
			timestampValue.setText("-");
			locationValue.setText("-");
		} else {
			// Element 0 of the family's active-map entry is its PackSource; element 1, read
			// further down, is a file path.
			PackSource source = (PackSource) ((Object[]) AbstractMain.getDeviceDb().getActiveMap().get(chipFamily))[0];
			typeValue.setText(source.getLabel());
			familyValue.setText(chipFamily.getLabel());
			
			String devices = "";
			// getActiveNames maps each device name to its ChipFamily; only names of this family
			// are collected, each followed by ", ".
			for(String device : (Set<String>) AbstractMain.getDeviceDb().getActiveNames().keySet()) {
				if(((ChipFamily) AbstractMain.getDeviceDb().getActiveNames().get(device)).equals(chipFamily)) {
					devices += device + ", ";
				}
			}
			// Cuts at the last comma, dropping the trailing ", ": "A, B, " becomes "A, B".
			devices = devices.substring(0, devices.lastIndexOf(","));
			devicesValue.setText(devices);
			
			String origin = "-";
			// Only online packs have an origin URL; the others show a dash.
			if(source.equals(PackSource.ONLINE)) {
				origin = SupportPackManager.getInstance().getLatestUrl(chipFamily);
			}
			originValue.setText(origin);

			String toolboxVersion = "-";
			// Bundled packs report the first three dot-separated parts of the product version, so
			// a.b.c.d gives a.b.c.
			if(source.equals(PackSource.BUNDLED)) {
				String[] versionValues = AbstractMain.getProductVersion().split("\\.");
				toolboxVersion = versionValues[0] + "." + versionValues[1] + "." + versionValues[2];
			} else if(source.equals(PackSource.ONLINE)) {
				toolboxVersion = SupportPackManager.getInstance().getLatestVersion(chipFamily);
			}
			toolboxVersionValue.setText(toolboxVersion);
			
			String timestamp = "-";
			// Bundled packs show the whole product version as their pack version; online packs
			// show the latest timestamp from SupportPackManager.
			if(source.equals(PackSource.BUNDLED)) {
				timestamp = AbstractMain.getProductVersion();
			} else if(source.equals(PackSource.ONLINE)) {
				timestamp = SupportPackManager.getInstance().getLatestTimestamp(chipFamily);
				try {
					// Reformats from yyyy-MM-dd'T'HH:mm:ss to dd MMM yyyy HH:mm:ss in the default
					// locale; parse ignores any text after the seconds, and if parsing fails the
					// raw string is shown unchanged.
					Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(timestamp);
					timestamp = new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(date);
				} catch (ParseException e) {
				}
			}
			timestampValue.setText(timestamp);			
			
			// Drops the file name to get its folder, then drops one more level if that folder's
			// text ends with "config": r/pack/config/f gives r/pack/config, then r/pack.
			String location = ((String) ((Object[]) AbstractMain.getDeviceDb().getActiveMap().get(chipFamily))[1]);
			location = location.substring(0, location.lastIndexOf(System.getProperty("file.separator")));
			if(location.endsWith("config")) {
				location = location.substring(0, location.lastIndexOf(System.getProperty("file.separator")));
			}
			// Also records the full path in currentPath for Open Folder.
			shortenLocation(location);
			
			// With no alternative sources there is nothing to list, so the Patched Resources
			// button is disabled; otherwise it stays enabled.
			if(AbstractMain.getDeviceDb().listAlternativeSources(chipFamily, source).isEmpty()) {
				patchedResourcesButton.setEnabled(false);
			}
		}
	}
	
	// Replaces middle path segments with " ... " until the label fits the maximum width.
	private void shortenLocation(String location) {
		// Stored before any shortening so Open Folder gets the real folder.
		currentPath = location;
		locationValue.setText(location);
		// Width is read from the label's maximum size after each setText; the while test only
		// decides whether shortening is needed, and the break at its end keeps it from repeating.
		while(locationValue.getMaximumSize().width > maxWidth) {
			ArrayList<String> parts = new ArrayList<String>(Arrays.asList(location.split(Pattern.quote(File.separator))));
			// Keeps the first divAfter segments and inserts " ... " after them; for an absolute
			// path that starts with the separator, the first kept segment is empty.
			int divAfter = 2;
			int size = parts.size();
			// Runs size - 3 passes and checks the width after each: segments r,s,t,u,v,w give r/s/
			// ... /u/v/w, then r/s/ ... /v/w, then r/s/ ... /w, so the last segment is never
			// removed.
			for(int i=0; i<size - (divAfter + 1); i++) {
				if(i != 0) {
					parts.remove(divAfter + 1);
				} else {
					parts.add(divAfter, " ... ");
					parts.remove(divAfter + 1);
				}
				String newLocation = String.join(File.separator, parts);
				locationValue.setText(newLocation);
				if(locationValue.getMaximumSize().width < maxWidth){
					break;
				}
			}
			break;
		}
	}
}
