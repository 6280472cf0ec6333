/*
 * Sets up the main window for the DA1470x family. It sets the chip family and default chip in
 * AbstractMain, puts a GfxFpsScenarioDialog's widgets and the shared console into a DevicePanel,
 * and fills the device selector with the sorted DA1470x device names. Listeners are bound only
 * after the initial selection is made, and then the window is packed and centered.
 */
package com.app.layout;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.zenrerix.GfxFpsScenarioDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;

public class GraphicsMainFrame extends JFrame implements ProgressListener {

    private static final long serialVersionUID = 1L;
    final DevicePanel devicePanel = new DevicePanel();
    /**
     * The default chip name serves as AbstractMain's chip, as the selector's initial item and as
     * the starting value of selectedDevice.
     */
    private final String defaultDevice = "DA14701";


    GfxFpsScenarioDialog firmware;
    String selectedDevice = defaultDevice;

    public GraphicsMainFrame() {
        super(AbstractMain.getProductName() + " v" + AbstractMain.getProductVersion());
        final URL logoUrl = AbstractMain.class.getResource(AbstractMain.getLogoPath());
        this.setIconImages(DeviceUtils.createIconImages(logoUrl));
        AbstractMain.setChipFamily(ChipFamily.DA1470x);
        AbstractMain.setChip(defaultDevice);
        this.firmware = GfxFpsScenarioDialog.forFamily(ChipFamily.DA1470x);
        this.getContentPane().add(this.devicePanel);

        ArrayList<String> deviceList = new ArrayList<>();
        deviceList.addAll(AbstractMain.getDeviceDb().getActiveNames().keySet());
        // The estimator and its support pack data are those of the DA1470x family, so only its
        // devices are offered.
        deviceList.removeIf(name -> !ChipFamily.DA1470x.equals(AbstractMain.getFamilyByName(name)));
        // Sorting before the model is built makes the combo box list the names alphabetically.
        Collections.sort(deviceList);
        this.devicePanel.getDeviceSelector().setModel(new DefaultComboBoxModel<String>(deviceList.toArray(new String[0])));
        this.devicePanel.getDeviceSelector().setSelectedItem(defaultDevice);
        this.devicePanel.getContentPanel().add(this.firmware.getWidgets());
        this.devicePanel.getLogPane().setViewportView(AbstractMain.getConsolePanel());
        // Setting the preferred size to its own current value pins it. From then on
        // getPreferredSize returns this fixed size instead of recomputing it from the console's
        // content.
        AbstractMain.getConsolePanel().setPreferredSize(AbstractMain.getConsolePanel().getPreferredSize());
        // Listeners are added after setSelectedItem, so the initial selection does not fire
        // DeviceSelectedListener or start a LayoutSwitcher thread.
        this.bindListeners();
        this.pack();
        // pack runs first, so centering on the screen with a null parent uses the packed size.
        this.setLocationRelativeTo(null);
        // Closing the window disposes the frame instead of ending the JVM directly.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    private void bindListeners() {
        this.devicePanel.getDeviceSelector().addActionListener(new DeviceSelectedListener(this));
        this.devicePanel.getAboutItem().addActionListener(new OpenModalDialogListener(this));
        this.devicePanel.getLicenseItem().addActionListener(new LicenseListener(this));
        this.devicePanel.getDocumentationItem().addActionListener(new UserManualListener(this));
        this.devicePanel.getExitItem().addActionListener(new ExitListener(this));
        this.addWindowListener(new ExitOnCloseAdapter(this));
    }

	@Override
	public void isValidName(String fileName) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void setProgress(int progress) {
	}
}
