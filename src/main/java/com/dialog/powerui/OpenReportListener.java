/*
 * Opens the assumptions dialog from the report button. For one family it passes only the family;
 * for the others it also passes a code size range computed from the product's stack size and
 * maximum code size parameters.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.TYPE;
import com.dialog.product_definition.Product;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

class OpenReportListener implements ActionListener {
    final EstimatorPanel panel;

    OpenReportListener(EstimatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String codeRange = "";
        
        if (this.panel.family.equals(FAMILY.DA1453x)) {
            new AssumptionsDialog(this.panel.family);
        } else {
            String stackSize = this.panel.estimator.getParamValue(Product.PARAM_ID.stackSize);
            String maxCodeSize = this.panel.estimator.getParamValue(Product.PARAM_ID.maxCodeSize);

            // The range is computed only when both parameters exist and are typed DOUBLE;
            // otherwise the dialog receives an empty string.
            if (stackSize != null && Product.PARAM_ID.stackSize.getType() == TYPE.DOUBLE &&
                maxCodeSize != null && Product.PARAM_ID.maxCodeSize.getType() == TYPE.DOUBLE) {
                NumberFormat nfUS = NumberFormat.getNumberInstance(Locale.US);
                double getStackSize = 0;
                double getMaxCodeSize = 0;

                try {
                    getStackSize = nfUS.parse(stackSize).doubleValue();
                    getMaxCodeSize = nfUS.parse(maxCodeSize).doubleValue();
                } catch (ParseException e1) {
                }

                // The difference is truncated and then increased by one, e.g. 64 and 8 give 56 and
                // "57"; if a parse fails, any value not yet parsed stays 0.
                int nDiff = (int) (getMaxCodeSize - getStackSize);
                codeRange = String.format("%d", nDiff + 1);
            }

            new AssumptionsDialog(this.panel.family, codeRange);
        }
    }
}
