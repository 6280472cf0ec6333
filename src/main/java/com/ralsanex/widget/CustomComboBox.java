package com.ralsanex.widget;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Combo box whose text colour shows whether a real value or the placeholder is selected. Only
 * ComboCellRenderer renderers are accepted.
 */
public class CustomComboBox extends JComboBox {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	final CustomComboBox self = this;
	private String placeholder = "";
	boolean modelSet = false;
	
	/**
	 * Instantiates a new custom combo box.
	 */
	public CustomComboBox() {
		initComponent();
	}
	
	/**
	 * Instantiates a new custom combo box.
	 *
	 * @param items the items
	 */
	public CustomComboBox(Object[] items) {
		super(items);
		initComponent();
	}
	
	/**
	 * Inits the component.
	 */
	private void initComponent() {
		installHoverListener();
		// Extract the editor component from the combo box's editor
		Component accessibleChild = getEditor().getEditorComponent();
		
		if (accessibleChild instanceof JComponent) {
		    JComponent editorComponent = (JComponent)accessibleChild;
		    // Set the rounded border, foreground and background for the editor
			editorComponent.setBorder(new RoundedComboBorder(this));
			editorComponent.setForeground(UIManager.getColor("ComboBox.foreground"));
			editorComponent.setBackground(UIManager.getColor("ComboBox.background"));
		}
		setRenderer(new ComboCellRenderer(this));
	}
	
	/**
	 * Install hover listener in the combo box.
	 */
	protected void installHoverListener() {
		self.addMouseListener(new ComboHoverListener(this));
	}
	
	/**
	 * Picks the foreground for a selection. An index of 0 or more reads the model, and -1 uses
	 * item. With a null placeholder, blank Strings count as unselected. Otherwise an item equal to
	 * the placeholder counts as unselected.
	 */
	final Color colorFor(int index, Object item) {
		if (index >= 0) {
			if(placeholder == null) {
				Object element = getModel().getElementAt(index);
				if (element instanceof String && ((String) element).isBlank())
					// because we want to show the foreground color here
					return UIManager.getColor("ComboBox.foreground");
				return UIManager.getColor("ComboBox.selectedValueColor");
			}
			else {
				if (getModel().getElementAt(index).equals(placeholder))
					// because we want to show the foreground color here
					return UIManager.getColor("ComboBox.foreground");
				// If so then set the color to special color which indicates that an actual selected value exists
				return UIManager.getColor("ComboBox.selectedValueColor");
			}
		}
		if (item != null) {
			if(placeholder == null) {
				if (item instanceof String && ((String) item).isBlank())
					// because we want to show the foreground color here
					return UIManager.getColor("ComboBox.foreground");
				return UIManager.getColor("ComboBox.selectedValueColor");
			}
			else {
				if (item.equals(placeholder))
					// because we want to show the foreground color here
					return UIManager.getColor("ComboBox.foreground");
				// If so then set the color to special color which indicates that an actual selected value exists
				return UIManager.getColor("ComboBox.selectedValueColor");
			}
		}
		return UIManager.getColor("ComboBox.foreground");

	}
	
	/**
	 * If set, call determine color class which determines the color of the combox value.
	 */
	@Override
	public void setModel(ComboBoxModel model) {
		super.setModel(model);
		// modelSet is read by ComboCellRenderer before it draws separators.
		modelSet=true;
		// Selects the first entry so the colour matches the new model. An empty or null model
		// leaves the selection unchanged.
		if (model != null && model.getSize() > 0) {
			setSelectedIndex(0);
		}
	}

	/**
	 * call determine color class which determines the color of the combobox value.
	 */
	@Override
	public void setSelectedIndex(int index) {
		// The colour is set before the selection changes. An index of -1 falls back to the normal
		// foreground because item is null.
		setForeground(colorFor(index, null));
		super.setSelectedIndex(index);
	}

	/**
	 * call determine color class which determines the color of the combobox value.
	 */
	@Override
	public void setSelectedItem(Object item) {
		setForeground(colorFor(-1, item));
		super.setSelectedItem(item);

	}
	
	/**
	 * If a custom combo box renderer is assigned, call super method. Otherwise do nothing
	 */
	@Override
	public void setRenderer(ListCellRenderer renderer) {
		// Any other renderer passed in is ignored, so the placeholder colouring and separators
		// stay in effect.
		if (renderer instanceof ComboCellRenderer) {
			super.setRenderer(renderer);
		}
	}

	public String getPlaceholder() {
		return placeholder;
	}

	/**
	 * A null placeholder switches colorFor to the blank-string test.
	 */
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	

}
