/*
 * Swing panel that lays out the burn inputs. These are a code image path with a Browse button,
 * start and end Bluetooth address fields, a header-field scroll pane, a second scroll pane to
 * their right, and a Start Parallel Programming button. The panel registers no listeners and fills
 * neither scroll pane, so callers use the getters to attach both. GroupLayout keeps the three text
 * fields in one 320-pixel column with Browse beside them, and lets only the right-hand pane widen
 * with the window.
 */
package com.pelrinia;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

public class BurnConfigPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton startButton;
    /**
     * Created at declaration, while every other control is created in the constructor.
     */
    private JTextField fileField = new JTextField();
    private JButton browseButton;
    private JScrollPane topScrollPane;
    private JScrollPane headerScrollPane;
    private JTextField startAddressField;
    private JTextField endAddressField;
    
    public BurnConfigPanel() {
        fileField.setColumns(10);
      
        
        browseButton = new JButton("Browse");
       
        topScrollPane = new JScrollPane();
        // Empty borders remove the scroll panes' default outlines so their content sits flush with
        // the panel.
        topScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        JLabel fileLabel = new JLabel("Select code image file to be burned:");
        JLabel headerLabel = new JLabel("Select header fields to be programmed:");
        headerScrollPane = new JScrollPane();
        headerScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
  
        //Main buttons
        JPanel buttonPanel = new JPanel();
        
        JLabel startAddressLabel = new JLabel("Start Bluetooth Address");
       
        startAddressField = new JTextField();
        startAddressField.setColumns(10);
        
        JLabel endAddressLabel = new JLabel("End Bluetooth address");
       
        endAddressField = new JTextField();
        endAddressField.setColumns(10);
        

        GroupLayout layout = new GroupLayout(this);
        // The labels are indented a fixed 10 pixels, while the fields, header pane and button row
        // start at the default container gap. The text fields share a non-resizable group so they
        // stay at their preferred 320 pixels. Browse follows 18 pixels to their right, and the top
        // scroll pane takes the remaining width after a 32-pixel gap.
        layout.setHorizontalGroup(
        	layout.createParallelGroup(Alignment.LEADING)
        		.addGroup(layout.createSequentialGroup()
        			.addGroup(layout.createParallelGroup(Alignment.LEADING)
        				.addGroup(layout.createSequentialGroup()
        					.addGap(10)
        					.addComponent(fileLabel, GroupLayout.PREFERRED_SIZE, 336, GroupLayout.PREFERRED_SIZE))
        				.addGroup(layout.createSequentialGroup()
        					.addGroup(layout.createParallelGroup(Alignment.LEADING)
        						.addGroup(layout.createSequentialGroup()
        							.addContainerGap()
        							.addGroup(layout.createParallelGroup(Alignment.LEADING)
        								.addGroup(layout.createSequentialGroup()
        									.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
        										.addComponent(startAddressField, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
        										.addComponent(endAddressField, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
        										.addComponent(fileField, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
        									.addGap(18)
        									.addComponent(browseButton))
        								.addComponent(headerScrollPane, GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)
        								.addComponent(headerLabel, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
        								.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 465, GroupLayout.PREFERRED_SIZE)))
        						.addGroup(layout.createSequentialGroup()
        							.addGap(10)
        							.addComponent(startAddressLabel))
        						.addGroup(layout.createSequentialGroup()
        							.addGap(10)
        							.addComponent(endAddressLabel)))
        					.addGap(32)
        					.addComponent(topScrollPane, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)))
        			.addContainerGap())
        );
        // The vertical stack runs from the file row (Browse is baseline-aligned with the file
        // field only), through the two labelled address fields, to a header pane fixed at 190
        // pixels. The top scroll pane shares that parallel group, so it sits beside the stack
        // starting at the same height. The 44-pixel button row follows 18 pixels below, with at
        // least 35 pixels underneath.
        layout.setVerticalGroup(
        	layout.createParallelGroup(Alignment.LEADING)
        		.addGroup(layout.createSequentialGroup()
        			.addContainerGap()
        			.addComponent(fileLabel)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
        				.addComponent(topScrollPane, Alignment.LEADING)
        				.addGroup(Alignment.LEADING, layout.createSequentialGroup()
        					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        						.addComponent(fileField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        						.addComponent(browseButton))
        					.addGap(14)
        					.addComponent(startAddressLabel)
        					.addPreferredGap(ComponentPlacement.RELATED)
        					.addComponent(startAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addComponent(endAddressLabel)
        					.addPreferredGap(ComponentPlacement.RELATED)
        					.addComponent(endAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addComponent(headerLabel)
        					.addPreferredGap(ComponentPlacement.RELATED)
        					.addComponent(headerScrollPane, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
        			.addGap(18)
        			.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
        			.addContainerGap(35, Short.MAX_VALUE))
        );
        
        // Added after the layout groups are defined; the layout holds the panel itself, so the
        // button still shows.
        startButton = new JButton("Start Parallel Programming");
        buttonPanel.add(startButton);
              
        // Installed last, after both axes are fully defined on a layout already bound to this
        // panel.
        setLayout(layout);
    }

    /**
     * Each getter returns the live component, so changes made by callers appear directly in this
     * panel.
     */
    public JScrollPane getTopScrollPane() {
        return topScrollPane;
    }

    public JButton getStartButton() {
        return startButton;
    }

    public JTextField getFileField() {
        return fileField;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }
   

    public JScrollPane getHeaderScrollPane() {
        return headerScrollPane;
    }

	public JTextField getStartAddressField() {
		return startAddressField;
	}
	public JTextField getEndAddressField() {
		return endAddressField;
	}
}
