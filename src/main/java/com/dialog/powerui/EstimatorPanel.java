/*
 * Drives the input side of a power estimator window by mirroring estimator inputs into Swing
 * fields, validating edits, sending accepted values back and showing the computed results. A
 * subclass supplies the widgets through getWidgets, sets estimator, then calls initialize, which
 * prepares combos, labels and verifiers, loads the current values and only then attaches
 * listeners. The listener classes in this package call applyInput and calculate. calculate runs
 * the estimator, copies results into the table and labels when it succeeds, and then lets
 * showErrorCode mark or clear the interval and size error displays.
 */
package com.dialog.powerui;

import com.Framework.DebouncedDocumentListener;
import com.Framework.DecimalRangeValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.NumericFieldVerifier;
import com.Framework.Radix;
import com.Framework.SumRangeValidator;
import com.dialog.power.estimator.IPowerEstimator;
import com.dialog.power.estimator.IPowerEstimator.COMMAND_ID;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;
import com.dialog.power.estimator.IPowerEstimator.MEMORY_TYPE;
import com.dialog.power.estimator.IPowerEstimator.RESULT_ID;
import com.dialog.power.estimator.IPowerEstimator.TYPE;
import com.dialog.power.estimator.PowerEstimatorImpl.ERROR_CODE;
import com.dialog.product_definition.Product;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.UIManager;

// Abstract base class for the left portion of the Power Estimator UI
public abstract class EstimatorPanel {
    /**
     * Family whose inputs are searched for retention-current entries; set once by the constructor.
     */
    protected IPowerEstimator.FAMILY family;
    /**
     * Engine that holds every input value and result; it is never assigned here, so a subclass
     * must set it before initialize runs, because the first step reads from it.
     */
    protected IPowerEstimator       estimator; 
    /**
     * Space-separated list of accepted advertising intervals, read in initialize and used by the
     * verifier helpers formatAdvIntervals and getAdvIntervalArray.
     */
    protected String                advIntervalRange;

    /**
     * Only stores the family; widgets and estimator are wired later through initialize.
     */
    public EstimatorPanel(FAMILY family) {
        this.family = family;
    }

    // Find the pNum-th (1-based) retention current input of the given family
    protected INPUT_ID findRetentionInput(IPowerEstimator.FAMILY family, int pNum) {
        // Matches names case-insensitively on the substring and keeps the order that
        // filterByFamily returns, so pNum 2 is the second match. With three matches, pNum 4
        // returns null. pNum must be at least 1, since 0 would ask for index -1.
        List<INPUT_ID> inputs = INPUT_ID.filterByFamily(family);
        List<INPUT_ID> pis = new ArrayList<>();

        for (INPUT_ID input : inputs) {
            if (input.getName().toLowerCase().contains("retention current")) {
                pis.add(input);
            }
        }

        if (pis.size() >= pNum) {
            return pis.get(pNum - 1);
        }

        return null;
    }

    // Set the labels of the first two retention inputs from their input names
    private void updateRetentionLabels() {
        // The colon appended to each label is stripped again in setupInputVerifiers to name the
        // field in messages; when no matching input exists, the label keeps the text it had.
        INPUT_ID input = findRetentionInput(family, 1);

        if (input != null) {
            getWidgets().getRetainCodeUnitLabel().setText(input.getName() + ":");
        }

        input = findRetentionInput(family, 2);

        if (input != null) {
            getWidgets().getRetainDataUnitLabel().setText(input.getName() + ":");
        }

        findRetentionInput(family, 3);
    }

    // Overridden by the concrete child class to get the main power settings panel 
    abstract PowerSettingsPanel getWidgets();

    // Sets up the widgets, loads the current values and attaches the listeners
    protected void initialize() {
        // Get the current advertising interval range
        advIntervalRange = estimator.getAcceptedValueRange(INPUT_ID.advInterval);

        // The order matters: the range must be read before setupInputVerifiers builds the interval
        // verifier from it, labels must be named before their text becomes verifier names, the
        // combo model must exist before loadFieldValues selects an item, and values are loaded
        // before bindListeners so that filling the fields does not trigger applyInput and
        // calculate.
        setupLinkLabel();
        setupMemoryCombo();
        updateRetentionLabels();
        setupInputVerifiers();
        loadFieldValues();
        updateTooltips();
        bindListeners();
    }

    /**
     * Turns the range into a readable list for messages, e.g. "20 30 40" becomes "20, 30, 40";
     * each single space is replaced.
     */
    protected String formatAdvIntervals() {
        return advIntervalRange.replaceAll(" ", ", ");
    }

    /**
     * Gives the discrete values the NumericFieldVerifier accepts, e.g. "20 30 40" becomes {"20",
     * "30", "40"}.
     */
    protected String[] getAdvIntervalArray() {
        return splitWords(advIntervalRange);
    }

    // Display tooltips on certain inputs
    private void updateTooltips() {
        // The interval tooltip reads the range from the estimator again instead of using
        // advIntervalRange, and formats it the same way formatAdvIntervals does.
        getWidgets().getCopyFromCombo().setToolTipText("Application code storage medium");
        getWidgets().getAdvertisingPercentField().setToolTipText("Range: 0 to 100%");
        getWidgets().getConnectionPercentField().setToolTipText("Range: 0 to 100%");
        
        String accepted = estimator.getAcceptedValueRange(INPUT_ID.advInterval);
        accepted = accepted.replaceAll(" ", ", ");
        getWidgets().getAdvertisingIntervalField().setToolTipText("Accepted values (in ms): " + accepted);
    }

    // Fill in the memory location combo box
    private void setupMemoryCombo() {
        // The items are the enum texts of OTP and FLASH, the same strings loadFieldValues compares
        // against and MemoryTypeListener sends back as the copyFrom input.
        String [] copy_froms = {
            MEMORY_TYPE.OTP.toString(),
            MEMORY_TYPE.FLASH.toString()
        };

        getWidgets().getCopyFromCombo().setModel(new DefaultComboBoxModel<String>(copy_froms));
        // Gives the results table the alignment renderer for columns reported as String.
        getWidgets().getTable().setDefaultRenderer(String.class, new ResultCellRenderer(this));
    }

    // Attach listeners to the various inputs so we know when to recalculate the results
    private void bindListeners() {
        // Each text field gets a DocumentListener that validates the field and, if
        // ok, applies its value to the estimator and recalculates.

        getWidgets().getCodeSizeField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getCodeSizeField(), INPUT_ID.appCodeSize)));

        // Each pairing of field and INPUT_ID here decides which estimator input an edit changes,
        // so binding a field to the wrong id updates another value without any error.
        getWidgets().getDataSizeField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getDataSizeField(), INPUT_ID.appDataSize)));
        
        // Retention fields are bound only when the family has that many retention inputs;
        // otherwise edits to them never reach the estimator.
        INPUT_ID input1 = findRetentionInput(family, 1);

        if (input1 != null) {
            getWidgets().getRetainCodeCurrentField().getDocument().addDocumentListener
                         (new DebouncedDocumentListener
                         (new InputFieldListener(this, getWidgets().getRetainCodeCurrentField(), input1)));
        }

        INPUT_ID input2 = findRetentionInput(family, 2);

        if (input2 != null) {
            getWidgets().getRetainDataCurrentField().getDocument().addDocumentListener
                         (new DebouncedDocumentListener
                         (new InputFieldListener(this, getWidgets().getRetainDataCurrentField(), input2)));
        }

        getWidgets().getAdvertisingIntervalField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getAdvertisingIntervalField(), INPUT_ID.advInterval)));

        getWidgets().getConnectionIntervalField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getConnectionIntervalField(), INPUT_ID.conInterval)));

        getWidgets().getTransmittedBytesField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getTransmittedBytesField(), INPUT_ID.txBytesPerConEvent)));

        getWidgets().getSpiBytesField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getSpiBytesField(), INPUT_ID.SPIBytesPerConEvent)));

        getWidgets().getI2cBytesField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getI2cBytesField(), INPUT_ID.I2CBytesPerConEvent)));

        getWidgets().getSpiCurrentField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getSpiCurrentField(), INPUT_ID.SPIExtConsumption)));

        getWidgets().getI2cCurrentField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getI2cCurrentField(), INPUT_ID.I2CExtConsumption)));

        getWidgets().getCpuTimeField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getCpuTimeField(), INPUT_ID.CPUConExtraTime)));

        getWidgets().getBatteryCapacityField().getDocument().addDocumentListener
                     (new DebouncedDocumentListener
                     (new InputFieldListener(this, getWidgets().getBatteryCapacityField(), INPUT_ID.BatCapacity)));

        // Don't allow user to change the connection percentage
        getWidgets().getConnectionPercentField().setEditable(false);
        // The advertising percentage goes to the subclass through recalculate instead of
        // applyInput, and this listener does not consult the field's verifier.
        getWidgets().getAdvertisingPercentField().getDocument().addDocumentListener(new RecalculateOnEditListener(this));

        // These fire when the user selects something else from the combo box or button
        getWidgets().getCopyFromCombo().addActionListener(new MemoryTypeListener(this));
        // The combo, checkbox and report button use action listeners, which fire on a selection or
        // click rather than on every keystroke.
        getWidgets().getRetainCodeCheckBox().addActionListener(new RetainCodeListener(this));
        getWidgets().getTableIconLabel().addActionListener(new OpenReportListener(this));
    }

    // Callback for when the advertising percentage changes
    abstract void recalculate();

    // Splits the words in the given string and returns the result in a string array
    private String[] splitWords(String text) {
        // Runs of whitespace count as one separator, so "20  30" gives {"20", "30"}; text starting
        // with whitespace yields an empty first element, because String.split keeps leading empty
        // strings.
        return text.split("\\s+");
    }

    // Adds an input validation routine to each input on the UI
    private void setupInputVerifiers() {
        // Add input verifiers for each of the left side UI components
        getWidgets().getCodeSizeField().setInputVerifier(new IntegerRadixValidator(getWidgets().getCodeSizeField(), "Application code size ", true, 0, true, Integer.MAX_VALUE, null, Radix._10));
        // The integer verifiers receive the bounds 0 and Integer.MAX_VALUE in base 10, plus the
        // name shown in their messages.
        getWidgets().getDataSizeField().setInputVerifier(new IntegerRadixValidator(getWidgets().getDataSizeField(), "Application data size ", true, 0, true, Integer.MAX_VALUE, null, Radix._10));

        String input1 = getWidgets().getRetainCodeUnitLabel().getText();
        // substring drops the last character of the label, the colon added by
        // updateRetentionLabels, so the message names the input as the estimator does; an empty
        // label would make substring throw.
        getWidgets().getRetainCodeCurrentField().setInputVerifier(new DecimalRangeValidator(getWidgets().getRetainCodeCurrentField(), input1.substring(0, input1.length() - 1), true, 0.0, true, Double.MAX_VALUE, 10, null));

        String input2 = getWidgets().getRetainDataUnitLabel().getText();
        getWidgets().getRetainDataCurrentField().setInputVerifier(new DecimalRangeValidator(getWidgets().getRetainDataCurrentField(), input2.substring(0, input2.length() - 1), true, 0.0, true, Double.MAX_VALUE, 10, null));

        // The percentage is bounded to 0 and 100, the same range its tooltip states.
        getWidgets().getAdvertisingPercentField().setInputVerifier(new IntegerRadixValidator(getWidgets().getAdvertisingPercentField(), "Advertising percentage ", true, 0, true, 100, null, Radix._10));

        // Checks against the discrete list from getAdvIntervalArray and shows formatAdvIntervals
        // in its message, so advIntervalRange must already be set.
        getWidgets().getAdvertisingIntervalField().setInputVerifier(new NumericFieldVerifier(getWidgets().getAdvertisingIntervalField(), "Advertising interval ", true, 10, getAdvIntervalArray(), formatAdvIntervals(), null));
        getWidgets().getConnectionIntervalField().setInputVerifier(new DecimalRangeValidator(getWidgets().getConnectionIntervalField(), "Connection interval ", true, 0.0, true, Double.MAX_VALUE, 10, null));

        getWidgets().getSpiBytesField().setInputVerifier(new IntegerRadixValidator(getWidgets().getSpiBytesField(), "SPI transaction bytes every Connection Interval", true, 0, true, Integer.MAX_VALUE, null, Radix._10));
        getWidgets().getI2cBytesField().setInputVerifier(new IntegerRadixValidator(getWidgets().getI2cBytesField(), "I2C transaction bytes  every Connection Interval", true, 0, true, Integer.MAX_VALUE, null, Radix._10));

        getWidgets().getSpiCurrentField().setInputVerifier(new IntegerRadixValidator(getWidgets().getSpiCurrentField(), "SPI external component current ", true, 0, true, Integer.MAX_VALUE, null, Radix._10));
        getWidgets().getI2cCurrentField().setInputVerifier(new IntegerRadixValidator(getWidgets().getI2cCurrentField(), "I2C external component current ", true, 0, true, Integer.MAX_VALUE, null, Radix._10));

        getWidgets().getCpuTimeField().setInputVerifier(new DecimalRangeValidator(getWidgets().getCpuTimeField(), "CPU extra time every Connection Interval", true, 0.0, true, Double.MAX_VALUE, 10, null));
        getWidgets().getBatteryCapacityField().setInputVerifier(new IntegerRadixValidator(getWidgets().getBatteryCapacityField(), "Battery capacity  ", true, 0, true, Integer.MAX_VALUE, null, Radix._10));
    }

    /**
     * Copies each current estimator value into its field, without applying anything back, because
     * bindListeners has not yet attached the document listeners.
     */
    private void loadFieldValues() {
        // Get the default value for Copy From and display it in the combo box
        String copyfrom = estimator.getInputValue(INPUT_ID.copyFrom);

        // Any value other than FLASH, including null, selects OTP, so the combo always shows one
        // of its two items.
        if (copyfrom != null && copyfrom.equalsIgnoreCase(MEMORY_TYPE.FLASH.toString())) {
            getWidgets().getCopyFromCombo().setSelectedItem(MEMORY_TYPE.FLASH.toString());
        } else {
            getWidgets().getCopyFromCombo().setSelectedItem(MEMORY_TYPE.OTP.toString());
        }

        String appCodeSize = estimator.getInputValue(INPUT_ID.appCodeSize);
        getWidgets().getCodeSizeField().setText(appCodeSize);

        String appDataSize = estimator.getInputValue(INPUT_ID.appDataSize);
        getWidgets().getDataSizeField().setText(appDataSize);

        String retain = estimator.getInputValue(INPUT_ID.retainCode);
        // Only the text true, in any letter case, checks the box; null or any other text leaves it
        // cleared.
        getWidgets().getRetainCodeCheckBox().setSelected(retain != null && retain.equalsIgnoreCase("true"));

        INPUT_ID input1 = findRetentionInput(family, 1);
        // The field shows empty text when the family has no retention input at this position.
        String retainPI0 = "";

        if (input1 != null) {
            retainPI0 = estimator.getInputValue(input1);
        }

        getWidgets().getRetainCodeCurrentField().setText(retainPI0);

        INPUT_ID input2 = findRetentionInput(family, 2);
        String retainPI1 = "";

        if (input2 != null) {
            retainPI1 = estimator.getInputValue(input2);
        }

        getWidgets().getRetainDataCurrentField().setText(retainPI1);

        String advPercentage = estimator.getInputValue(INPUT_ID.advPercentage);

        if (advPercentage != null) {
            try {
                // Parsing and reformatting normalises the text, e.g. "050" is shown as "50"; null
                // or non-integer text leaves the field unchanged.
                int value = Integer.parseInt(advPercentage);
                getWidgets().getAdvertisingPercentField().setText(String.format("%d", value));
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        String conPercentage = estimator.getInputValue(INPUT_ID.conPercentage);
        
        if (conPercentage != null) {
            try {
                int value = Integer.parseInt(conPercentage);
                // Same handling for the connection percentage; bindListeners makes this field
                // read-only, so the user cannot change what is set here.
                getWidgets().getConnectionPercentField().setText(String.format("%d", value));
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        String advInterval = estimator.getInputValue(INPUT_ID.advInterval);
        // The remaining fields take the estimator's text as is, with no parsing.
        getWidgets().getAdvertisingIntervalField().setText(advInterval);

        String conInterval = estimator.getInputValue(INPUT_ID.conInterval);
        getWidgets().getConnectionIntervalField().setText(conInterval);

        String txBytes = estimator.getInputValue(INPUT_ID.txBytesPerConEvent);
        getWidgets().getTransmittedBytesField().setText(txBytes);

        String spiPerCE = estimator.getInputValue(INPUT_ID.SPIBytesPerConEvent);
        getWidgets().getSpiBytesField().setText(spiPerCE);

        String i2cPerCE = estimator.getInputValue(INPUT_ID.I2CBytesPerConEvent);
        getWidgets().getI2cBytesField().setText(i2cPerCE);

        String spiCurrent = estimator.getInputValue(INPUT_ID.SPIExtConsumption);
        getWidgets().getSpiCurrentField().setText(spiCurrent);

        String i2cCurrent = estimator.getInputValue(INPUT_ID.I2CExtConsumption);
        getWidgets().getI2cCurrentField().setText(i2cCurrent);

        String cpuExtraTime = estimator.getInputValue(INPUT_ID.CPUConExtraTime);
        getWidgets().getCpuTimeField().setText(cpuExtraTime);

        String battCap = estimator.getInputValue(INPUT_ID.BatCapacity);
        getWidgets().getBatteryCapacityField().setText(battCap);
    }

    // Sets up the link label and adds a LinkClickListener to it
    private void setupLinkLabel() {
        // A JLabel renders the HTML anchor but does not follow it, so the hand cursor and
        // LinkClickListener supply the click behaviour.
        getWidgets().getAdvertisingIntervalUnitLabel().setText("<html>ms  <a href=\"https://developer.apple.com/library/archive/qa/qa1931/_index.html\">iOS BLE advertising parameters</a></html>");
        getWidgets().getAdvertisingIntervalUnitLabel().setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The listener is kept in the linkListener field declared further down.
        linkListener = new LinkClickListener(this);
        getWidgets().getAdvertisingIntervalUnitLabel().addMouseListener(linkListener);
    }

    // Input the given value into the estimator
    protected int applyInput(INPUT_ID id, String value) {
        // Empty or whitespace-only text returns -1 without touching the estimator, so clearing a
        // field keeps the previous input value; otherwise the estimator's return code is passed
        // through.
        if (value.matches("\\s*")) {
            return -1;
        }
        
        return estimator.setInputValue(id, value);
    }

    // Background color of a textbox and its error color
    private final Color textFieldBackground = UIManager.getColor("TextField.background");
    private final Color errorColor = UIManager.getColor("TextField.errorColor");
    private MouseListener linkListener;

    // Returns the connection duration (index 0) and the advertising duration (index 1)
    public abstract ArrayList getErrorFields();

    // Show any error string returned as a result of the engine input processing
    private void showErrorCode(int error, ArrayList errorObjects) {
        // A US number format parses the field and parameter text the same way under any default
        // locale, e.g. "1,250.5" gives 1250.5.
        NumberFormat nfUS = NumberFormat.getNumberInstance(Locale.US);

        // Code 0 clears both interval fields and their warnings. Other codes are compared with
        // ERROR_CODE ordinals, so reordering that enum changes which branch runs, and a code that
        // matches no branch changes nothing.
        if (error == 0) {
            // Reset all errors
            getWidgets().getAdvertisingIntervalField().setError(false);
            getWidgets().getConnectionIntervalField().setError(false);
            getWidgets().getAdvertisingIntervalField().setBackground(textFieldBackground);
            getWidgets().getConnectionIntervalField().setBackground(textFieldBackground);
            getWidgets().getAdvertisingIntervalWarning().setText("");
            getWidgets().getConnectionIntervalWarning().setText("");
        } else {
            String errString = estimator.getLastError();

            if (error == ERROR_CODE.RAM_SIZE_EXCEEDED.ordinal()) {  // RAM exceeded
                // The stack size stays 0 when the parameter is missing, is not typed DOUBLE, or
                // fails to parse.
                double getStackSize = 0;
                String stackSize = estimator.getParamValue(Product.PARAM_ID.stackSize);

                if (stackSize != null && Product.PARAM_ID.stackSize.getType() == TYPE.DOUBLE) {
                    try {
                        getStackSize = nfUS.parse(stackSize).doubleValue();
                    } catch (ParseException e) {
                        // ignore
                    }
                }

                // Extracts the limit from the last error text, e.g. "...than 48 Kbytes" gives
                // "than 48" and then 48; the text must contain both markers with an integer
                // between them.
                int index1 = errString.indexOf("than ");
                int index2 = errString.indexOf(" Kbytes");
                String errorVal = errString.substring(index1, index2);
                errorVal = errorVal.replace("than ", "");

                // Popup the legal range in the UI
                int maxRAM = Integer.parseInt(errorVal);
                String message = "Application code size plus application data size plus stack size ";

                // Only the size field that has focus gets its verifier replaced by a
                // SumRangeValidator built from both size fields, the stack size and maxRAM; verify
                // runs at once so the error shows immediately. If neither size field has focus,
                // nothing is shown.
                if (getWidgets().getCodeSizeField().hasFocus()) { // application code size control has input focus                    
                    getWidgets().getCodeSizeField().setInputVerifier(null);
                    getWidgets().getCodeSizeField().setInputVerifier(new SumRangeValidator(getWidgets().getCodeSizeField(), getWidgets().getDataSizeField(), getStackSize, "Application code size ", message, true, 0, true, maxRAM, null)); 
                    getWidgets().getCodeSizeField().getInputVerifier().verify(getWidgets().getCodeSizeField());
                } else if(getWidgets().getDataSizeField().hasFocus()) { // application data size control has input focus
                    getWidgets().getDataSizeField().setInputVerifier(null);
                    getWidgets().getDataSizeField().setInputVerifier(new SumRangeValidator(getWidgets().getDataSizeField(), getWidgets().getCodeSizeField(), getStackSize, "Application data size ", message, true, 0, true, maxRAM, null));
                    getWidgets().getDataSizeField().getInputVerifier().verify(getWidgets().getDataSizeField());                    
                }
            } else if (error == ERROR_CODE.ADVINT_LESS_THAN_ADVDUR.ordinal()) { // advInterval < advDuration error
                // The field that has focus keeps its colour and only gets the warning text; the
                // other interval field is recoloured only while it does not have focus.
                if (!getWidgets().getAdvertisingIntervalField().hasFocus()) {
                    getWidgets().getAdvertisingIntervalField().setBackground(errorColor);
                    getWidgets().getAdvertisingIntervalField().setError(true);
                }

                getWidgets().getAdvertisingIntervalWarning().setText(errString);

                // Clear the conInterval error display if it is no longer in error
                double advDuration = ((double) errorObjects.get(1));
                
                // errorObjects entries are cast straight to double, so getErrorFields must supply
                // Double values. The other interval field's error display is cleared once its
                // parsed value is no longer below the duration taken from errorObjects, and text
                // that fails to parse leaves it as it is.
                try {
                    Number conInterval = nfUS.parse(getWidgets().getConnectionIntervalField().getText());

                    if (!(conInterval.doubleValue() < advDuration)) {
                        getWidgets().getConnectionIntervalField().setBackground(textFieldBackground);
                        getWidgets().getConnectionIntervalField().setError(false);
                        getWidgets().getConnectionIntervalWarning().setText("");
                    }
                } catch (NumberFormatException |ParseException e) {
                }
            } else if (error == ERROR_CODE.CONINT_LESS_THAN_CONDUR.ordinal()) { // conInterval < conDuration error
                // Mirrors the advertising branch with the fields swapped, using the duration at
                // index 0.
                if (!getWidgets().getConnectionIntervalField().hasFocus()) {
                    getWidgets().getConnectionIntervalField().setBackground(errorColor);
                    getWidgets().getConnectionIntervalField().setError(true);
                }

                getWidgets().getConnectionIntervalWarning().setText(errString);

                double conDuration = (double)errorObjects.get(0);
                
                 // Same clearing rule as above, applied to the advertising interval field.
                 try {
                    Number advInterval = nfUS.parse(getWidgets().getAdvertisingIntervalField().getText());

                    if (!(advInterval.doubleValue() < conDuration)) {
                        getWidgets().getAdvertisingIntervalField().setBackground(textFieldBackground);
                        getWidgets().getAdvertisingIntervalField().setError(false);
                        getWidgets().getAdvertisingIntervalWarning().setText("");
                    }
                } catch (NumberFormatException |ParseException e) {
                }
            }
        }
    }

    // Update all the labels and tables on the right side of the window
    private void updateResults() {
        // Get the results from the Energy Charge
        String advActiveCharge = estimator.getResult(RESULT_ID.advertisingChargeActive);
        // Every result is kept as the estimator's string and placed in the table unchanged.
        String advSleepCharge = estimator.getResult(RESULT_ID.advertisingChargeSleep);
        String conActiveCharge = estimator.getResult(RESULT_ID.connectionChargeActive);
        String conSleepCharge = estimator.getResult(RESULT_ID.connectionChargeSleep);

        // Get the results from the Average Current
        String avgActiveCurrent = estimator.getResult(RESULT_ID.avgCurrentActive);
        String avgSleepCurrent = estimator.getResult(RESULT_ID.avgCurrentSleep);
        String avgTotalCurrent = estimator.getResult(RESULT_ID.avgCurrentTotal);

        // Get the results from the Estimated Average Current
        String estAdvActiveCurrent = estimator.getResult(RESULT_ID.avgAdvertisingActiveCurrent);
        String estAdvSleepCurrent = estimator.getResult(RESULT_ID.avgAdvertisingSleepCurrent);
        String estConActiveCurrent = estimator.getResult(RESULT_ID.avgConnectionActiveCurrent);
        String estConSleepCurrent = estimator.getResult(RESULT_ID.avgConnectionSleepCurrent);

        // Get the results from the Life Time
        String strLifeTime = estimator.getResult(RESULT_ID.lifeTime);

        // Energy Charge table
        getWidgets().getTable().getModel().setValueAt(advActiveCharge, 0, 1);
        // Column 1 holds active values and column 2 sleep values; rows 0 and 1 are the advertising
        // and connection charges, rows 2 and 3 the estimated currents, and row 4 the average
        // current.
        getWidgets().getTable().getModel().setValueAt(advSleepCharge, 0, 2);
        getWidgets().getTable().getModel().setValueAt(conActiveCharge, 1, 1);
        getWidgets().getTable().getModel().setValueAt(conSleepCharge, 1, 2);

        // Est. Avg. Current table
        getWidgets().getTable().getModel().setValueAt(estAdvActiveCurrent, 2, 1);
        getWidgets().getTable().getModel().setValueAt(estAdvSleepCurrent, 2, 2);
        getWidgets().getTable().getModel().setValueAt(estConActiveCurrent, 3, 1);
        getWidgets().getTable().getModel().setValueAt(estConSleepCurrent, 3, 2);

        // Avg. Current
        getWidgets().getTable().getModel().setValueAt(avgActiveCurrent, 4, 1);
        getWidgets().getTable().getModel().setValueAt(avgSleepCurrent, 4, 2);

        // Display the total average current
        setAutoFitText(getWidgets().getTotalCurrentLabel(), avgTotalCurrent + " uA");

        // Display life time in days
        setAutoFitText(getWidgets().getBatteryLifetimeLabel(), strLifeTime + " days");
    }

    // Executes the engine processor
    public void calculate() {
        // Each listener calls this after an accepted input. A non-zero result leaves the results
        // shown earlier in place, while the error display is refreshed in every case, and a result
        // of 0 clears it.
        int result = estimator.processCommand(COMMAND_ID.PROCESS_POWER);

        if (result == 0) {
            updateResults();
        }

        ArrayList errorObjects = getErrorFields();
        
        showErrorCode(result, errorObjects);
    }

    // Display the given text into the label, shrinking the font if the text doesn't fit the label's width.
    void setAutoFitText(JLabel label, String text) {
        // A label that has not been laid out yet has width 0, so the text is set without any font
        // scaling.
        if (label.getWidth() == 0) {
            label.setText(text);
            return;
        }

        // Get the original font for the first time and save it in the label's client properties.
        // If we don't do this for only the first time, we'd keep scaling the font down each time.
        Font font = (Font) label.getClientProperty("originalfont");

        if (font == null) {
            font = label.getFont();
            label.putClientProperty("originalfont", font); 
        }

        // Get the expected width of the string given the label's font
        int stringWidth  = label.getFontMetrics(font).stringWidth(text);
        int controlWidth = label.getWidth();  // Get the current width of the label

        // Find the adjusted font and assign it to the label
        if (stringWidth > controlWidth) {
            // Scales the original font size by the width ratio, e.g. size 20, a 100 px label and
            // 125 px of text give a ratio of 0.8 and size 16; floor rounds the size down.
            double ratio = (double) controlWidth / stringWidth;
            int fontSize = (int) Math.floor(font.getSize() * ratio);
            label.setFont(new Font(font.getName(), font.getStyle(), fontSize));
        } else {
            // Text that fits restores the original font, which undoes any earlier shrink.
            label.setFont(font);
        }

        label.setText(text);
    }
}
