/*
 * Builds the filtered views of a register tree. createTable first calls resetFilterView, which
 * queues a ResetSelectionTask to reset the filter inputs and shows again the nodes hidden last
 * time. It then calls collectMatchingNodes to find the nodes to hide in the shared
 * PropertyTreeModel and keeps them in nodes for the next reset. For REGISTERS_ONLY the visible
 * leaf rows go into a locked MemoryTable sorted by RowComparator; for any other filter a new
 * RegisterPopupTable is built over the same model. updateRendererHighlights tells the renderer
 * which field addresses lie in groups still holding the OTP fill value.
 */
package com.torradex;

import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.RegisterField;
import com.Framework.ToolSettings;
import com.selratix.AbstractMemoryPanel;
import com.m.config.RegisterEntry;
import com.m.config.ScriptLine;
import com.m.config.TrimCalibrationEntry;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.ai.a.e.renderer.UnprogrammedTableRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class RegisterTableBuilder {
    /**
     * Nodes hidden by the latest createTable call; resetFilterView makes them visible again before
     * a new search replaces this list.
     */
    private ArrayList nodes = new ArrayList();
    private AbstractMemoryPanel memoryPanel;

    public RegisterTableBuilder(AbstractMemoryPanel memoryPanel) {
        this.memoryPanel = memoryPanel;
    }

    /**
     * olddata must be non-null, because its model is read right after the reset. The table that
     * resetFilterView returns is discarded; only its effects on the shared model carry over (flat
     * off, nodes shown, view set).
     */
    public final JTable createTable(String name, Class target, SearchType searchType, RegisterPopupTable olddata, HeaderView regProgTableView, boolean setProgrammedSpaces) {
        // This must run before nodes is reassigned below, because it makes the previous list
        // visible again.
        resetFilterView(searchType, regProgTableView, olddata, setProgrammedSpaces);

        boolean flat = false;
        PropertyNode root = (PropertyNode) olddata.getPropertyTreeModel().getRoot();
        nodes = collectMatchingNodes(root, name, target, searchType);

        // The model becomes flat only if at least one node is to be hidden; an empty result leaves
        // the tree unflattened.
        if (nodes.size() > 0) {
            flat = true;
        }
        olddata.getPropertyTreeModel().setFlat(flat);

        // flat is true whenever this list is non-empty, so each collected node gets hidden.
        for (PropertyNode node : (ArrayList<PropertyNode>) nodes) {
            node.setVisible(!flat);
        }

        Object[][] leafs = null;
        if (searchType == SearchType.REGISTERS_ONLY) {
            // Rows come only from leaves still visible after hiding, that is, the ones the filter
            // kept.
            leafs = collectLeafRows(olddata);

            // collectLeafRows returns null when no leaf is visible; an empty array with the
            // configured column count gives MemoryTable headers and no rows.
            if (leafs == null) {
                leafs = new Object[0][ToolSettings.memoryColumnNames.length];
            }

            // Orders rows by the column 3 text, and by the column 0 address for related names.
            Arrays.sort(leafs, new RowComparator(this));
            MemoryTable returntable = new MemoryTable(leafs, ToolSettings.memoryColumnNames, memoryPanel);
            returntable.setLocked(true);
            return returntable;
        } else {
            // Tree view: the same model, now holding the hidden nodes, gets a new read-only view.
            PropertyTreeModel model = olddata.getPropertyTreeModel();

            RegisterPopupTable newTable = new RegisterPopupTable(model, olddata.getOwner());
            model.setView(newTable);
            model.setReadOnly(true);

            return newTable;
        }
    }

    /**
     * Returns a new RegisterPopupTable over olddata's model, or null when olddata is null. A
     * ResetSelectionTask is queued in both cases.
     */
    public final RegisterPopupTable resetFilterView(SearchType searchType, HeaderView header, RegisterPopupTable olddata, boolean setProgrammedSpaces) {
        // invokeLater runs the clearing later on the Swing event thread, not on the calling
        // thread.
        SwingUtilities.invokeLater(new ResetSelectionTask(this, searchType, header));

        if (olddata != null) {
            PropertyTreeModel model = olddata.getPropertyTreeModel();
            // Undoes the previous filter by turning flat off and showing the hidden nodes again.
            // nodes itself is not cleared, so a second call just shows the same nodes again.
            model.setFlat(false);
            for (PropertyNode node : (ArrayList<PropertyNode>) nodes) {
                node.setVisible(true);
            }

            RegisterPopupTable newTable = new RegisterPopupTable(model, olddata.getOwner());
            model.setView(newTable);
            model.setReadOnly(true);

            // Highlighting is computed only when asked for, from the values the model holds now.
            if (setProgrammedSpaces) {
                updateRendererHighlights(newTable);
            }

            return newTable;
        }

        return olddata;
    }

    /**
     * Marks the addresses of the fields in groups where every field still holds the OTP fill value.
     */
    public void updateRendererHighlights(final RegisterPopupTable newTable) {
        // Flattens the tree into one list in model order. A group is a run of nodes that ends at a
        // node whose category is null.
        ArrayList userObjects = newTable.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) newTable.getPropertyTreeModel().getRoot());

        int startIdx = newTable.getValueColumnIndex();

        byte defaultMemValue = ByteUtils.getFillByte(MemoryType.OTP);
        // Only the first hex digit of the fill byte is kept. For example, a byte printed as "3C"
        // gives "3", and a 4-character value is then compared with "3333". %02X always yields two
        // digits, even for a negative byte, so substring(0, 1) cannot fail.
        String byte_as_string = String.format("%02X", defaultMemValue).substring(0, 1);

        ArrayList programmedStarts = new ArrayList();
        // The outer and inner loops share nodeIdx: the inner loop walks one group and breaks on
        // the null-category node, and the outer increment steps past that node to start the next
        // group.
        for (int nodeIdx = 0; nodeIdx < userObjects.size(); nodeIdx++) {
            // Stays true while every checked field in the group equals the fill pattern; the first
            // field that differs turns it off for the rest of the group.
            boolean fields_unprogrammed = true;
            ArrayList rowUnprogrammedStarts = new ArrayList();

            for (; nodeIdx < userObjects.size(); nodeIdx++) {
                PropertyNode node = (PropertyNode) userObjects.get(nodeIdx);

                // A null category ends the group; that node is not checked itself.
                if (node.getCategory() == null) {
                    break;
                }

                // Only nodes whose first value is a HexNumber count as fields; any other node is
                // passed over without affecting the group.
                if (node.getFirstValue() instanceof HexNumber) {
                    String value = (String) node.getValueAt(startIdx);
                    HexNumber row_address = node.getTarget();
                    // A missing or empty value is skipped and neither keeps nor breaks the group.
                    if (value == null || value.isEmpty() || value.length() <= 0) {
                        continue;
                    }

                    String fillHex = byte_as_string.repeat(value.length());
                    if (fields_unprogrammed) {
                        if (value.equals(fillHex)) {
                            rowUnprogrammedStarts.add(row_address);
                            continue;
                        }

                        // A differing field drops the addresses gathered so far. For example,
                        // fields A and B at the fill value followed by C with another value leave
                        // an empty list at the end of the group.
                        fields_unprogrammed = false;
                        rowUnprogrammedStarts = new ArrayList();
                    }
                }
            }

            // A group's addresses are added only if all its checked fields matched; a group with
            // no checked fields adds nothing.
            programmedStarts.addAll(rowUnprogrammedStarts);
        }

        ((UnprogrammedTableRenderer) newTable.getDefaultRenderer(String.class)).setUnprogrammedRegisters(programmedStarts);
    }

    /**
     * Returns the value arrays of the visible leaves in model order, or null if there are none.
     * The row width comes from the first row, and each row is stored exactly as getValues returned
     * it.
     */
    private Object[][] collectLeafRows(RegisterPopupTable olddata) {
        ArrayList collected = olddata.getPropertyTreeModel().collectNodes(new ArrayList(), (PropertyNode) olddata.getPropertyTreeModel().getRoot());
        ArrayList leafvalues = new ArrayList();

        for (int nodeIdx = 0; nodeIdx < collected.size(); nodeIdx++) {
            PropertyNode node = (PropertyNode) collected.get(nodeIdx);
            if (node.isVisible() && node.isLeaf()) {
                leafvalues.add(node.getValues());
            }
        }

        Object[][] leafs = null;
        if (leafvalues.size() > 0) {
            if (leafvalues.size() > 0) {
                leafs = new Object[leafvalues.size()][((Object[]) leafvalues.get(0)).length];
                int rowIndex = 0;
                for (Object[] row : (ArrayList<Object[]>) leafvalues) {
                    leafs[rowIndex++] = row;
                }
            }

        }
        return leafs;
    }

    /**
     * Recursively collects the nodes below the given node that the filter hides.
     *
     * @param root     The node of a tree to look in
     * @param name     The name which we want to search for
     * @param target   The value class which we want to match
     * @param roottype The kind of filter
     */
    private final ArrayList collectMatchingNodes(PropertyNode root, String name, Class target, SearchType roottype) {
        // Post-order walk: each child's subtree is searched before its parent is judged.
        if (root == null) {
            return new ArrayList();
        }

        Object[] nodeValues;
        // Counts the children looked at, including siblings skipped below; at the end it is
        // compared with the number of nodes collected under root.
        int visitedChildren = 0;
        ScriptLine scriptLine;
        ArrayList updates = new ArrayList();

        for (Enumeration e = root.children(); e.hasMoreElements();) {
            PropertyNode node = (PropertyNode) e.nextElement();
            if (node == null) {
                continue;
            }

            visitedChildren++;
            ArrayList matches = collectMatchingNodes(node, name, target, roottype);

            // A child whose subtree hid something contributes those nodes. Otherwise, if the child
            // holds a ScriptLine in column 5, the sibling rows that entry spans are passed over.
            if (!matches.isEmpty()) {
                updates.addAll(matches);
            } else {
                nodeValues = node.getValues();

                if (nodeValues.length <= 5 || !(nodeValues[5] instanceof ScriptLine)) {
                    continue;
                }

                scriptLine = ((ScriptLine) nodeValues[5]);
                // With a row count of 3, the next 3 siblings are skipped, or 2 when the entry is a
                // RegisterEntry.
                int childrenToIgnore = scriptLine.getRowCount();
                if (nodeValues[5] instanceof RegisterEntry) {
                    childrenToIgnore--;
                }

                // skip the sibling rows this entry spans
                while (e.hasMoreElements() && childrenToIgnore > 0) {
                    // Skipped siblings raise visitedChildren but add nothing to updates, so their
                    // parent fails the equality test below.
                    visitedChildren++;
                    childrenToIgnore--;

                    PropertyNode ignoredNode = (PropertyNode) e.nextElement();
                }
            }
        }

        // root is judged only when the number of visited children equals the number of nodes
        // collected below it. A leaf has 0 and 0, so every leaf is judged; two leaf children that
        // were both hidden give 2 == 2.
        if (visitedChildren == updates.size()) {
            Object[] values = root.getValues();
            // A row without a ScriptLine in column 5 (too short, null or of another type) is
            // always hidden.
            if ((values.length <= 5)) {
                updates.add(root);
            } else if (values[5] == null) {
                updates.add(root);
            } else if (!(values[5] instanceof ScriptLine)) {
                updates.add(root);
            } else if ((name != null && !name.isEmpty()) || values[5].getClass().equals(target) || (roottype != SearchType.REGISTERS_ONLY)) {
                if (values[5] instanceof RegisterEntry && values[5].getClass().equals(target)) {
                    // String.contains throws NullPointerException for a null name, so the name
                    // filters need a non-null name. Under any other filter type, REGISTERS_ONLY
                    // included, a RegisterEntry of the target class stays visible.
                    if (roottype == SearchType.REGISTER_NAME) {
                        if (!((RegisterEntry) values[5]).getLabel().contains(name)) {
                            updates.add(root);
                        }
                    } else if (roottype == SearchType.BITFIELD_NAME) {
                        RegisterEntry reg = (RegisterEntry) values[5];
                        // A register stays visible if any of its bitfield names contains name; a
                        // register whose entries list is null is hidden.
                        if (reg.getEntries() != null) {
                            ArrayList bitfields = reg.getEntries();
                            boolean bitfieldFound = false;
                            for (RegisterField node : ((ArrayList<RegisterField>) bitfields)) {
                                if (node.getName().contains(name)) {
                                    bitfieldFound = true;
                                }
                            }

                            if (!bitfieldFound) {
                                updates.add(root);
                            }
                            return updates;
                        }
                        updates.add(root);
                    }
                } else if (values[5] instanceof TrimCalibrationEntry && values[5].getClass().equals(target) && roottype == SearchType.SDK_SECTION_NAME) {
                    if (!((TrimCalibrationEntry) values[5]).getLabel().contains(name)) {
                        updates.add(root);
                    }
                } else {
                    // Any other ScriptLine entry is hidden.
                    updates.add(root);
                }
            } else {
                // REGISTERS_ONLY with no name hides every entry whose class is not exactly target.
                updates.add(root);
            }
        }

        return updates;
    }

}
