/*
 * Builds an About dialog with a logo on the left, a vertical separator, and a white panel holding
 * text from a classpath resource, a link label, a credit label and a Close button. The constructor
 * first creates and lays out the components through initComponents. It then sets the window icons
 * and the logo image, and fills in the text after substituting the product version and name taken
 * from AbstractMain. Every resource is looked up through AbstractMain's class, not this one.
 * readText is a static helper that decodes a whole stream as UTF-8 into one String.
 */
package com.talrito;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * This dialog is used to show details about the tool/library.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The constructor
	 * 
	 * @param parent The parent frame of the about dialog
	 * @param modal The flag of the dialog. Whether the dialog is modal or not.
	 */
	public AboutDialog(Frame parent, boolean modal) {
		// The modal flag given here is overridden inside initComponents and restored just after
		// it.
		super(parent, modal);
		// This must run first, because it creates logoLabel and aboutText, which the lines below
		// fill in.
		initComponents();
		// initComponents ends with setModal(true), so this call restores the caller's choice;
		// moving it before initComponents would make every dialog modal.
		setModal(modal);
		
		// The logo path is resolved against AbstractMain's class, and the resulting URL is turned
		// into the window's icon images.
		String logoPath = AbstractMain.getLogoPath();
		URL url = getResourceUrl(logoPath);
		
		List<Image> iconImages = DeviceUtils.createIconImages(url);
		setIconImages(iconImages);
		
		// The dialog is centered on the screen again, now that the icons are set.
		setLocationRelativeTo(null);
		
		try {
			InputStream is = getResourceStream("/resources/images/dslogoBlueSmall.png");
			try {
				// Reading the image here means a read failure goes to the IOException branch
				// below, which logs it and leaves the logo label without an icon.
				ImageIO.read(is);
			} finally {
				// getResourceAsStream returns null when the resource is missing, so close is only
				// called on a real stream.
				if (is != null) {
					is.close();
				}
			}
			// url is pointed at the small logo resource, replacing the window-logo URL used above.
			url = AbstractMain.class.getResource("/resources/images/dslogoBlueSmall.png");
			ImageIcon image = new ImageIcon(new ImageIcon(url).getImage());
			logoLabel.setBackground(Color.WHITE);
			logoLabel.setIcon(image);
		} catch (IOException ex) {
			// After this log entry the constructor goes on, and the dialog shows its text without
			// a logo.
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error showing about info");
		}
				
		// use the about text from the resources folder
		InputStream aboutInput = getResourceStream("/resources/docs/about.txt");			
		// 1024 is only the chunk size for each read; the whole resource is still read.
		String aboutText = readText(aboutInput, 1024);

		// String.replace swaps every literal occurrence, so a line such as "Version x.x" ends with
		// the product version in place of the placeholder.
		aboutText = aboutText.replace("x.x", AbstractMain.getProductVersion());
		aboutText = aboutText.replace("_APPLICATION_NAME_", AbstractMain.getProduct().getName());
				
		// this. is needed because the local String aboutText hides the label field of the same
		// name.
		this.aboutText.setText(aboutText);
	}
	
	/**
	 * Read the content of the file from given stream
	 * 
	 * @param inStream the input stream to read the text from
	 * @param bufferSize The internal buffer size
	 * @return text the file content
	 */
	public static String readText(InputStream inStream, int bufferSize) {
		// The text is built chunk by chunk. Each read fills at most bufferSize chars and returns
		// how many it got, and only that many are appended; -1 ends the loop. For example, 2500
		// chars with a 1024 buffer may arrive as 1024, 1024 and 452. Both exception branches are
		// empty, so on a failure the method returns whatever was read before it, which is an empty
		// string if nothing was read.
		char[] buffer = new char[bufferSize];
		StringBuilder out = new StringBuilder();
		Reader in;
		
		try {
			in = new InputStreamReader(inStream, "UTF-8");
			try {
			    for (int rsz; (rsz = in.read(buffer, 0, buffer.length)) >= 0;)
			        out.append(buffer, 0, rsz);
			} finally {
			    // Closing the reader also closes the given stream, so callers must not reuse it.
			    in.close();
			}
		} 
		catch (UnsupportedEncodingException ex) {
		    
		} 
		catch (IOException ex) {
		    
		}
		
		return out.toString();
	}
	
	/**
	 * Get the reference to a resource by the given path
	 * 
	 * @param relativePath The path of the resource to retrieve
	 * @return Returns a reference to the resource to be retrieved.
	 */
	public URL getResourceUrl(String relativePath) {
		// The path is resolved through AbstractMain's class, so a leading slash means the
		// classpath root; null is returned when nothing is found.
		return AbstractMain.class.getResource(relativePath);
	}
	
	/**
	 * Get the stream of a resource from given path
	 * 
	 * @param relativePath The path of the resource to retrieve
	 * @return Returns the stream of the resource to be retrieved.
	 */
	public InputStream getResourceStream(String relativePath) {
		// The same lookup as getResourceUrl, but it opens the resource, giving null if it is
		// missing; the caller must close the stream.
		return AbstractMain.class.getResourceAsStream(relativePath);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// The components are created first because both GroupLayouts below refer to them. pack
		// runs only after both layouts are set, so the dialog takes its size from their preferred
		// sizes.
		divider = new javax.swing.JSeparator();
		contentPanel = new javax.swing.JPanel();
		contentPanel.setBackground(Color.WHITE);
		
		closeButton = new HoverIconButton();
		aboutText = new DescriptionLabel();
		
		// create a label for the click-able link
		linkLabel = new DescriptionLabel();
		linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// Mouse events on the label go to a LinkLabelListener built with this dialog, and the hand
		// cursor signals that the label can be clicked.
		linkLabel.addMouseListener(new LinkLabelListener(this));
		
		logoLabel = new DescriptionLabel();
		

		// Closing the window disposes the dialog, the same as the Close button does through
		// onClose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("About");

		divider.setOrientation(javax.swing.SwingConstants.VERTICAL);

		closeButton.setText("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				onClose(actionEvent);
			}
		});
		// Top alignment starts the text at the top of its fixed 107-pixel-high slot instead of
		// centering it.
		aboutText.setVerticalAlignment(javax.swing.SwingConstants.TOP);

		// A JLabel renders the HTML anchor but does not follow it, so clicks depend on the mouse
		// listener added above.
		linkLabel.setText("<html><a href=\"https://www.vendor.example/\">www.vendor.example</a></html>");
		poweredByLabel = new DescriptionLabel("Powered by Example Labs");

		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(
				contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Three rows are aligned on the left edge: the about text, the credit label followed by an
		// 18-pixel gap and the Close button (aligned to the trailing edge), and the link label.
		// The text and link prefer 332 pixels and can stretch without limit.
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												contentPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																contentPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				aboutText,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				332,
																				Short.MAX_VALUE)
																		.addContainerGap())
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																contentPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				poweredByLabel,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				265,
																				Short.MAX_VALUE)
																		.addGap(18,
																				18, 18)
																		.addComponent(closeButton))
														.addGroup(
																contentPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				linkLabel,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				332,
																				Short.MAX_VALUE)
																		.addContainerGap()))));
		// The about text has a fixed height of 107, and the link sits just below it. A stretchable
		// gap that prefers 41 pixels then pushes the Close button and the credit label, which
		// share a baseline, to the bottom.
		contentPanelLayout
				.setVerticalGroup(contentPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												aboutText,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												107,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(linkLabel)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												41, Short.MAX_VALUE)
										.addGroup(
												contentPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																closeButton)
														.addComponent(
																poweredByLabel))));

		// Vertical line placed between the logo and the content panel in the layout below.
		javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
		jSeparator1
				.setOrientation(javax.swing.SwingConstants.VERTICAL);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		// The logo is fixed at 179 pixels wide, followed by the separator at its preferred width;
		// the content panel takes all remaining width.
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(logoLabel,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										179,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(
										jSeparator1,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(contentPanel,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addContainerGap()));
		// The separator and the content panel prefer 210 pixels of height and can stretch. The
		// logo starts 17 pixels down with a preferred height of 204.
		layout.setVerticalGroup(layout
				.createParallelGroup(
						javax.swing.GroupLayout.Alignment.TRAILING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.LEADING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		jSeparator1,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		210,
																		Short.MAX_VALUE)
																.addGap(11))
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		contentPanel,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		210,
																		Short.MAX_VALUE)
																.addContainerGap())))
				.addGroup(
						javax.swing.GroupLayout.Alignment.LEADING,
						layout.createSequentialGroup()
								.addGap(17, 17, 17)
								.addComponent(logoLabel,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										204, Short.MAX_VALUE).addContainerGap()));

		getContentPane().setBackground(Color.WHITE);
		pack();
		// The constructor overrides this right after initComponents returns.
		setModal(true);
		// Centering after pack places the dialog by its final size.
		setLocationRelativeTo(null);
	}

	private void onClose(ActionEvent event) {
		// Frees the dialog's window resources, so the dialog closes.
		dispose();
	}

	/**
	 * These fields are assigned only in initComponents, so they stay null until it has run.
	 */
	private HoverIconButton closeButton;
	private DescriptionLabel aboutText;
	private DescriptionLabel logoLabel;
	private DescriptionLabel linkLabel;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JSeparator divider;
	private DescriptionLabel poweredByLabel;
}
