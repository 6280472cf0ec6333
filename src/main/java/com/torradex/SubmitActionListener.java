package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {
    SubmitActionListener(OtpAddressSpacesDialog ioruleseditwindow)
     {
        super();
        exclusionListWindow = ioruleseditwindow;
    }

    /**
     * Applies the edited rows and closes the dialog only when validateAreas accepts them. Otherwise the
     * dialog stays open with the edits kept.
     */
    public void actionPerformed(ActionEvent actionevent) {
        Object[][] objects = exclusionListWindow.getTableData();
        if(exclusionListWindow.deviceInfo.validateAreas(objects))
        {
            exclusionListWindow.deviceInfo.setRows(objects);
            exclusionListWindow.dispose();
        }
    }

    final OtpAddressSpacesDialog exclusionListWindow;
}
