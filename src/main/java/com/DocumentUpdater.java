/*
 * Applies one batch of styled text to its owner's document when run on the Swing event thread. The
 * batch is built by StyledTextUpdater.refresh. It swaps the document's last removeLength
 * characters for the batch text, recolours the listed runs, moves the caret to the end and clears
 * the owner's busy flag.
 */
package com;

import com.Framework.ByteUtils;

import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

class DocumentUpdater implements Runnable {
        DocumentUpdater(StyledTextUpdater owner, int removeLength, StringBuffer text, ArrayList<ArrayList<Object>> styleRuns) {
            this.owner = owner;
            this.removeLength = removeLength;
            this.text = text;
            this.styleRuns = styleRuns;
        }

        @Override
        public void run() {
            // The length is read before the replace because every run offset is relative to it.
            // With length 100, removeLength 5 and a run stored as -3, the run starts at 97, which
            // is two characters into the new text.
            int docLength = owner.document.getLength();
            try
            {
                owner.document.replace(docLength - removeLength, removeLength, text.toString(), StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, ByteUtils.parseNamedColor("")));
            }
            catch (BadLocationException e)
            {
            }

            for (int i = 0; i < styleRuns.size(); i++) {
                // Each run holds a start offset, a length and an attribute set. Passing false
                // merges them into the existing attributes.
                owner.document.setCharacterAttributes(docLength + (Integer)styleRuns.get(i).get(0), (Integer)styleRuns.get(i).get(1), (AttributeSet)styleRuns.get(i).get(2), false);
            }
            owner.pane.setCaretPosition(owner.pane.getDocument().getLength());
            // The flag is cleared last, so the owner stays busy until the document and caret are
            // updated.
            owner.setBusy(false);
        }
        final StyledTextUpdater owner;
        private final int removeLength;
        private final StringBuffer text;
        private final ArrayList<ArrayList<Object>> styleRuns;
    }
