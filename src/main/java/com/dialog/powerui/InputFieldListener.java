/*
 * Links one text field to one estimator input. On every insert, removal or attribute change in the
 * field's document, it runs the field's InputVerifier and, only if that check passes, applies the
 * text with applyInput and recalculates through calculate. A failed check leaves the estimator's
 * earlier value in place.
 */
package com.dialog.powerui;

import com.dialog.power.estimator.IPowerEstimator;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InputFieldListener implements DocumentListener {
    IPowerEstimator.INPUT_ID inputId;
    JTextField field;
    final EstimatorPanel panel;

    public InputFieldListener(EstimatorPanel panel, JTextField field, INPUT_ID id) {
        this.panel   = panel;
        this.field   = field;
        this.inputId = id;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // The field must have a verifier installed, because its result decides whether the update
        // happens.
        if (this.field.getInputVerifier().verify(this.field)) {
            this.panel.applyInput(this.inputId, this.field.getText());
            this.panel.calculate();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        if (this.field.getInputVerifier().verify(this.field)) {
            this.panel.applyInput(this.inputId, this.field.getText());
            this.panel.calculate();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        if (this.field.getInputVerifier().verify(this.field)) {
            this.panel.applyInput(this.inputId, this.field.getText());
            this.panel.calculate();
        }
    }
}
