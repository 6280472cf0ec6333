/*
 * Runnable that resetFilterView queues with invokeLater; it resets the header's filter inputs
 * except the one the given filter type uses, and null or REGISTERS_ONLY resets all three.
 */
package com.torradex;

class ResetSelectionTask implements Runnable {
    ResetSelectionTask(RegisterTableBuilder builder, SearchType roottype, HeaderView currentregprogtableview) {
        owner = builder;
        filterType = roottype;
        view = currentregprogtableview;
    }

    /**
     * BITFIELD_NAME keeps the bitfield text, REGISTER_NAME keeps the register text and
     * SDK_SECTION_NAME keeps the combo choice; index 0 is the first combo entry.
     */
    public void run() {
        if (filterType == null) {
            view.getCsGroupCombo().setSelectedIndex(0);
            view.getRegisterFilterField().setText("");

            view.getBitfieldFilterField().setText("");
        } else if (filterType == SearchType.BITFIELD_NAME) {
            view.getCsGroupCombo().setSelectedIndex(0);

            view.getRegisterFilterField().setText("");
        } else if (filterType == SearchType.REGISTER_NAME) {
            view.getCsGroupCombo().setSelectedIndex(0);
            view.getBitfieldFilterField().setText("");
        } else if (filterType == SearchType.SDK_SECTION_NAME) {
            view.getRegisterFilterField().setText("");
            view.getBitfieldFilterField().setText("");
        } else if (filterType == SearchType.REGISTERS_ONLY) {
            view.getCsGroupCombo().setSelectedIndex(0);
            view.getRegisterFilterField().setText("");
            view.getBitfieldFilterField().setText("");
        }
    }

    /**
     * Stored but never read by run.
     */
    final RegisterTableBuilder owner;

    private final SearchType filterType;
    private final HeaderView view;
}
