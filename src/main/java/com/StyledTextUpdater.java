/*
 * Moves queued text entries into a JTextPane's document in batches, as a scan task. refresh
 * expects at least one queued entry. It merges up to maxLines entries into one string and a list
 * of colour runs, then hands both to a DocumentUpdater on the Swing event thread. The busy flag it
 * raises stays set until that update has run.
 */
package com;

import com.ixtarex.task.AbstractScanTask;
import com.task.TaskHost;

import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class StyledTextUpdater extends AbstractScanTask {
    DefaultStyledDocument document = new DefaultStyledDocument();

    public StyledTextUpdater(TaskHost host, int limitMs, JTextPane pane, int maxLines) {
        super(host, limitMs);

        this.pane = pane;
        this.maxLines = maxLines;

        // The pane is pointed at this task's own document, which DocumentUpdater edits.
        this.pane.setDocument(document);
        init();
    }

    @Override
    final public void refresh() {
        setBusy(true);
        int size = Math.min(getQueue().size(), maxLines);

        StringBuffer batch = new StringBuffer("");
        ArrayList<ArrayList<Object>> styles = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> entry;
        // The first entry's removal count is not applied to the batch. DocumentUpdater removes
        // that many characters from the document's end before inserting the batch.
        int removeLength = (Integer)((ArrayList<Object>)((ArrayList<Object>)getQueue().get(0)).get(0)).get(1);

        for (int i = 0; i < size; i++) {
            entry = (ArrayList<Object>)getQueue().get(0);
            String text = (String)((ArrayList<Object>)entry.get(0)).get(0);
            // Later entries remove characters from the end of the text batched so far. Text "b"
            // with count 2 on batch "xyz" leaves "xb".
            int removeCount = i == 0 ? 0 : (Integer)((ArrayList<Object>)entry.get(0)).get(1);

            int docLength = batch.length();
            int start = docLength - removeCount;

            batch.replace(start, docLength, text);

            for (int c = 1; c < entry.size(); c++) {
                ArrayList<Object> style = new ArrayList<Object>();
                // Run offsets inside an entry are relative to that entry's text. Subtracting
                // removeLength makes them relative to the document length before the update, as
                // DocumentUpdater expects.
                int offset = start - removeLength + (Integer)((ArrayList<Object>)entry.get(c)).get(0);
                style.add(Integer.valueOf(offset));
                style.add(((ArrayList<Object>)entry.get(c)).get(1));
                // Each entry run is stored as a start offset, a length and an attribute set whose
                // foreground is the run's colour.
                style.add(StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, ((ArrayList<Object>)entry.get(c)).get(2)));
                styles.add(style);
            }
            // Each processed entry leaves the head of the queue, so entries beyond maxLines wait
            // for a later refresh.
            getQueue().remove(0);
        }
        SwingUtilities.invokeLater(new DocumentUpdater(this,
                                                       removeLength,
                                                       batch,
                                                       styles));
    }

    final JTextPane pane;
    private final int maxLines;

}
