/*
 * Builds the table view for the "Configuration Script" data. A parse call fills six lists, a
 * property tree model is built from them with the memory column names, and the table is created
 * from that model. The table is then linked back into the model and registered with
 * OtpHeaderEditor before it is returned.
 */
package com.Framework;

import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.pridarix.OtpTableIo;
import com.pridarix.burn.OtpHeaderEditor;

import java.util.ArrayList;

public class ConfigScriptFactory {

    public static RegisterPopupTable createConfigScript(int filesAsync){
        // These six raw lists start empty and are filled in place by parseConfigFile, then passed
        // in the same order to buildModel.
        ArrayList names = new ArrayList();
        ArrayList description = new ArrayList();
        ArrayList writeCode = new ArrayList();
        ArrayList values = new ArrayList();
        ArrayList valuesInf = new ArrayList();
        ArrayList lenInf = new ArrayList();

        OtpTableIo.parseConfigFile(names, description, writeCode, values, valuesInf, lenInf, "OH", false, -1, "Configuration Script");
        PropertyTreeModel model = RegisterPopupTable.buildModel(names, ToolSettings.memoryColumnNames, description, 
                writeCode, values, valuesInf, lenInf, filesAsync);
        RegisterPopupTable tab = new RegisterPopupTable(model);
        // The view can only be set on the model after the table exists, because the table is built
        // from the model.
        model.setView(tab);
        OtpHeaderEditor.setTable(tab);
        return tab;
    }
    
}
