/*
 * Filters the register tree by the search field's text after each document change; RegisterView
 * wraps it in a DebouncedDocumentListener before attaching it to the field.
 */
package com.ralberia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchListener implements DocumentListener {

    final RegisterView view;


    SearchListener(RegisterView regview) {
        view = regview;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Reads the field's whole text, not the event's change.
        view.treeBuilder.filter(view.controls.getSearchField().getText());
    }


    @Override
    public void insertUpdate(DocumentEvent e) {
        view.treeBuilder.filter(view.controls.getSearchField().getText());
    }


    @Override
    public void removeUpdate(DocumentEvent e) {
        view.treeBuilder.filter(view.controls.getSearchField().getText());
    }
}
