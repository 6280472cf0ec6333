/*
 * Adds hover popups to the register tree table. refreshHover runs for the hovered cell and either
 * shows a one-button popup at that cell or hides the current one, depending on the owner type, the
 * column and, for OTP header owners, the chip family. Each show method builds a fresh JPopupMenu
 * in popupMenu, plus a button whose listener receives this table and the row. Bit field info opens
 * from column 3 for TableHandler owners and from the value column for layout and loader owners,
 * and QSPI owners get a script edit button.
 */
package com.ai.grid.register;

import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.config.RegisterEntry;
import com.w.flash.QspiFlashPage;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpLayoutPanel;
import com.pridarix.burn.OtpHeaderEditor;
import com.norvetra.ui.FlashPanel;
import com.ralsanex.widget.ComponentFactory;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
import com.ui.widgets.table.AbstractTableLoader;
import com.ai.tables.DataTableLoader;
import com.ai.config.table.TableHandler;

import java.awt.Point;

import javax.swing.JPopupMenu;

public class RegisterPopupTable extends RegisterTreeTable {

	private static final long serialVersionUID = 1L;
	
	public RegisterPopupTable(PropertyTreeModel dataModel) {
		super(dataModel);
	}
	
	public RegisterPopupTable(PropertyTreeModel dataModel, Object ownerE) {
		super(dataModel, ownerE);
	}

	@Override
	protected void refreshHover() {
		int row = super.hoverRow;
		int column = super.hoverColumn;
		
		// the handler table shows bit field info in column 3
		if (super.owner instanceof TableHandler && column == 3) {
			// A shown info popup ends the method. Otherwise control falls through to the
			// value-column checks below, leaving any open popup in place.
			if (showBitFieldInfo(row, column, true))
				return;
		} else 
		if (popupMenu != null)
			popupMenu.setVisible(false);
		
		// Recomputed on every hover: column 3 for OtpLayoutPanel, otherwise the last memory column
		// index. QspiEditListener reads it through the class name.
		valueColumn = super.owner instanceof OtpLayoutPanel ? 3
				: ToolSettings.memoryColumnNames.length - 1;
		
		if (column != valueColumn) { // send popup menu only from the value column
			if (popupMenu != null)
				popupMenu.setVisible(false);

		} else {

			// examine this row and decide what should be shown, if any
			if (super.owner instanceof BurnHeaderPanel ||
					(super.owner instanceof TableHandler && ((TableHandler) super.owner).getData().getType() == ToolType.OTP))
				showDeviceMenu(row, column);
			else 
			if (super.owner instanceof QspiFlashPage || super.owner instanceof DataTableLoader) {
				// only for QSPI flash table (!)
				Object val = getModel().getValueAt(row, 2);
				// Only rows whose column 2 text contains "Configuration Script", matched
				// case-insensitively, get the edit button. Every other row hides the popup.
				if (val instanceof String) {
					if (((String) val).toLowerCase().contains("Configuration Script".toLowerCase())) {
						// The point holds the column as x and the row as y.
						super.mousePoint = new Point(column, row);
						// means, that "Configuration Script is selected
						popupMenu = new JPopupMenu();

						HoverIconButton bEdit = ComponentFactory.createIconButton(ImageResource.TableEditRow);
						bEdit.addActionListener(new QspiEditListener(this, row));
						ComponentFactory.showPopupMenu(popupMenu, bEdit, this, super.mousePoint);
					} else {
						if (popupMenu != null)
							popupMenu.setVisible(false);
					}
				} else
					if (popupMenu != null)
						popupMenu.setVisible(false);
			} 
			else 
			if (super.owner instanceof OtpLayoutPanel || super.owner instanceof AbstractTableLoader) {
				// Passes verify as false, so showBitFieldInfo first checks that the owner has a
				// table address or loaded data.
				showBitFieldInfo(row, column, false);
			} else {
				if (popupMenu != null)
					popupMenu.setVisible(false);
			}
		}
	}
	
	/**
	 * Picks the popup builder from the current chip family. Families without a case only hide any
	 * open popup.
	 */
	private final void showDeviceMenu(int row, int column) {
		switch (AbstractMain.getChipFamily()) {
		case DA14585_586:
			showRegisterMenu(row, column);
			break;
			
		case DA1453x:
			showFieldMenu(row, column);
			break;
			
		case DA1468x:
			showPartMenu(row, column);
			break;
			
		case DA1469x:
			showBitFieldMenu(row, column);
			break;
			
		case DA1459x:
		case DA1470x:
			showScriptMenu(row, column);
			break;

		default:
			if (popupMenu != null)
				popupMenu.setVisible(false);
			break;
		}
	}

	// DA14585_586 only
	// 'Edit Script Row' / 'Expand' button for the calibration and SPI rows
	private final void showRegisterMenu(int row, int column) {
		// Only the calibration and SPI rows, mapped through viewRow to compare with the hovered
		// view row, get the expand button.
		if (row == viewRow(calibrationRow) || row == viewRow(spiRow)) {
			super.mousePoint = new Point(column, row);
			popupMenu = new JPopupMenu();

			HoverIconButton bEditRow = ComponentFactory.createIconButton(ImageResource.TableEditRow);
			bEditRow.addActionListener(new ExpandCollapseListener(this, row));
			ComponentFactory.showPopupMenu(popupMenu, bEditRow, this, super.mousePoint);
		}
	}

	// DA1453x only
	// 'Bytes script' or 'Reserved' button for custom register fields
	private final void showFieldMenu(int row, int column) {
		boolean reserved = false, script = false;

		Object val = getValueAt(row, 0);
		// Only address rows, with a HexNumber in column 0, are examined. Their column 2
		// description decides the button, matched case-insensitively.
		if (val != null && val instanceof HexNumber) {
			reserved = ((String) getValueAt(row, 2)).toLowerCase()
					.contains("Reserved for Future".toLowerCase());
			script = ((String) getValueAt(row, 2)).toLowerCase()
					.contains("Configuration Script".toLowerCase());
		}

		super.mousePoint = new Point(column, row);
		// menu only for "Reserved for Future Use and Configuration Script" cells
		popupMenu = new JPopupMenu();

		if (reserved || script) {
			boolean show = false;

			HoverIconButton bEditRow = ComponentFactory.createIconButton(ImageResource.TableEditRow);

			// If a reserved row is shown by a TableHandler, no fetcher is added and the script
			// branch is tried instead.
			if (reserved && !(owner instanceof TableHandler)) {
				show = true;
				bEditRow.addActionListener(new RowBytesFetcher(this, row));
			} else
				if (script)	{
					// A script can be edited only once the header editor is loaded or the handler
					// is in write mode. Any other owner leaves ready false.
					boolean ready = false;
					if (owner instanceof BurnHeaderPanel)
						ready = ((OtpHeaderEditor) owner).isLoaded();
					else if (owner instanceof TableHandler)
						ready = ((TableHandler) owner).getWriteMode();

					if (ready) {
						show = true; // script is allowed
						bEditRow.addActionListener(new OhVariantListener(this, row));
					}
				}

			// A null or empty status cell suppresses the popup even when an action was attached.
			String comment = (String) getValueAt(row, getStatusColumn());
			if (!(comment instanceof String) || comment.equals(""))
				;
			else if (show)
				ComponentFactory.showPopupMenu(popupMenu, bEditRow, this, super.mousePoint);
		}
	}

	// DA1468x only
	private final void showPartMenu(int row, int column) {
		super.mousePoint = new Point(column, row);
		popupMenu = new JPopupMenu();

		boolean hasAction = false;

		HoverIconButton bRow = ComponentFactory.createIconButton(ImageResource.TableEditRow);

		Object val = getValueAt(row, 0);
		if (val != null && val instanceof HexNumber) {
			HexNumber address = (HexNumber) val;
			// Each of the gated-load, run, clear and reload addresses maps to its own listener.
			// Gated load is skipped for TableHandler owners, and any other address leaves
			// hasAction false.
			if ((address.equals(ToolSettings.REG_GATED_LOAD) || address.equals(ToolSettings.REG_GATED_LOAD_ALT)) && !(owner instanceof TableHandler)) {
				bRow.addActionListener(new GatedBytesFetcher(this, row));
				hasAction = true;
			} else
				if (address.equals(ToolSettings.REG_RUN)) {
					bRow.addActionListener(new TrimRegistersListener(this, row));
					hasAction = true;
				} else
					if (address.equals(ToolSettings.REG_CLEAR)) {
						bRow.addActionListener(new CacheDialogListener(this, row));
						hasAction = true;
					} else
						if (address.equals(ToolSettings.REG_RELOAD)) {
							bRow.addActionListener(new PinConfigListener(this, row));
							hasAction = true;
						}
		}

		if (hasAction) {
			super.mousePoint = new Point(column, row);
			popupMenu = new JPopupMenu();

			// As in showFieldMenu, the popup appears only when the status column holds non-empty
			// text.
			String comment = (String) getValueAt(row, getStatusColumn());
			if (!(comment instanceof String) || comment.equals(""))
				;
			else
				ComponentFactory.showPopupMenu(popupMenu, bRow, this, super.mousePoint);
		}
	}

	// DA1469x only
	private final void showBitFieldMenu(int row, int column) {
		boolean field = false, group = false;

		Object val = getValueAt(row, 0);
		if (val != null && val instanceof HexNumber) {
			HexNumber address = (HexNumber) val;
			// Any of the seven byte-field addresses gets a GatedBytesFetcher unless the owner is a
			// TableHandler. The fill group address gets OhCellListener only for loaded header
			// editors or handlers in write mode.
			field = (address.equals(ToolSettings.REG_BYTE_FIELD_1) || address.equals(ToolSettings.REG_BYTE_FIELD_2)
					|| address.equals(ToolSettings.REG_BYTE_FIELD_3) || address.equals(ToolSettings.REG_BYTE_FIELD_4) || address.equals(ToolSettings.REG_BYTE_FIELD_5)
					|| address.equals(ToolSettings.REG_BYTE_FIELD_6) || address.equals(ToolSettings.REG_BYTE_FIELD_7));
			group = address.equals(ToolSettings.REG_FILL_GROUP);
		}

		super.mousePoint = new Point(column, row);
		popupMenu = new JPopupMenu();

		if (field || group) {
			boolean show = false;

			HoverIconButton bGet = ComponentFactory.createIconButton(ImageResource.TableEditRow);

			if (field && !(owner instanceof TableHandler)) {
				show = true;
				bGet.addActionListener(new GatedBytesFetcher(this, row));
			} else
				if (group && (owner instanceof BurnHeaderPanel || owner instanceof TableHandler)) {
					boolean ready = false;
					if (owner instanceof BurnHeaderPanel)
						ready = ((OtpHeaderEditor) owner).isLoaded();
					else if (owner instanceof TableHandler)
						ready = ((TableHandler) owner).getWriteMode();

					if (ready) {
						show = true;
						bGet.addActionListener(new OhCellListener(this, row));
					}
				}

			if (show)
				ComponentFactory.showPopupMenu(popupMenu, bGet, this, super.mousePoint);
		}
	}

	// DA1459x, DA1470x only
	private final void showScriptMenu(int row, int column) {
		super.mousePoint = new Point(column, row);
		popupMenu = new JPopupMenu();

		boolean hasAction = false;

		HoverIconButton bRow = ComponentFactory.createIconButton(ImageResource.TableEditRow);

		// Only header editor or handler owners can get a button here.
		if (owner instanceof OtpHeaderEditor || owner instanceof TableHandler)	{
			boolean script = false;

			Object val = getValueAt(row, 0);
			if (val != null && val instanceof HexNumber) {
				script = ((String) getValueAt(row, 2)).toLowerCase()
						.contains("Configuration Script".toLowerCase());
			}

			// Reads columns 0 and 1 through the tree's own model, and both must be non-null and
			// non-empty before a button is offered.
			Object value = super.tree.getModel().getValueAt(row, 0);
			if (value != null && !"".equals(value)) {
				value = super.tree.getModel().getValueAt(row, 1);
				if (value != null && !"".equals(value)) {
					// Script rows get OhRowListener. Other rows get RowBytesFetcher, except under
					// a TableHandler.
					if (script) {
						bRow.addActionListener(new OhRowListener(this, row));
						hasAction = true;
					} else if (!script && !(owner instanceof TableHandler)) {
						bRow.addActionListener(new RowBytesFetcher(this, row));
						hasAction = true;
					}

					if (hasAction)
						ComponentFactory.showPopupMenu(popupMenu, bRow, this, super.mousePoint);
				}
			}
		}
	}
	
	/**
	 * Method common to all chip families.
	 */
	private final boolean showBitFieldInfo(int row, int column, boolean verify) {
		// if this is a proper programmable table ...
		if (!verify) {
			// With verify false, readiness comes from the owner: getTableAddress for
			// OtpLayoutPanel, or isLoaded of a FlashPanel held by a loader. Any other owner keeps
			// false, and nothing is shown.
			if (owner instanceof OtpLayoutPanel)
				verify = ((OtpLayoutPanel) owner).getTableAddress();
			else
				if (owner instanceof AbstractTableLoader && ((AbstractTableLoader) owner).getData() instanceof FlashPanel)
					verify = ((FlashPanel) ((AbstractTableLoader) owner).getData()).isLoaded();
		}
		
		if (verify) {
			boolean registered = false;

			// Rows without an address return false, so the TableHandler caller falls through to
			// the later checks.
			if (!(tree.getValueAt(row, 0) instanceof HexNumber))
				return false;
			
			// Looks up the property node for the row's address. It counts as registered only with
			// six values, a RegisterEntry at index 5 and a description at index 3 that does not
			// contain "Unknown register".
			Object[] nodeValues = ((PropertyNode) tree.findLeafByValue(tree.getPropertyTreeModel().getRoot(),
					(HexNumber) tree.getValueAt(row, 0))).getValues();

			if (nodeValues.length == 6 && nodeValues[5] instanceof RegisterEntry && nodeValues[3] != null
					&& !((String) nodeValues[3]).contains("Unknown register"))
				registered = true;

			if (registered) {
				super.mousePoint = new Point(column, row);
				popupMenu = new JPopupMenu();

				HoverIconButton bEdit = ComponentFactory.createIconButton(ImageResource.TableInformation);
				HexNumber address = (HexNumber) tree.getModel().getValueAt(row, 0);
				// Formats the address as eight uppercase hex digits, so a value of 255 gives
				// 0x000000FF.
				String register = String.format("0x%08X", address.getValue());
				String label = new String ((String) tree.getModel().getValueAt(row, 1));
				// The value shown is taken from column 4 of the following row, so an address row
				// needs a row after it.
				String value = new String ((String) tree.getModel().getValueAt(row + 1, 4));

				bEdit.addActionListener(
						new LaunchWindowListener(this, (RegisterEntry) nodeValues[5], register, label, value));
				bEdit.setToolTipText("Show BitField info");
				ComponentFactory.showPopupMenu(popupMenu, bEdit, this, super.mousePoint);
				
				return true;
			}

			else {
				// Unregistered rows hide any open popup, and the method returns false.
				if (popupMenu != null)
					popupMenu.setVisible(false);
			}
		}
		
		return false;
	}
	
}
