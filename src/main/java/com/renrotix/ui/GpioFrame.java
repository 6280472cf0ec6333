package com.renrotix.ui;

import com.Framework.ChipFamily;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.m.project.ProjectXml;

public class GpioFrame
  extends DockPanel{
  PinConfigPanel view;
  
/**
   * Factory method for creating a <tt>GpioFrame</tt> object.
   *
   * @param chipFamily - chip family
   * @return created <tt>GpioFrame</tt>, or null for unsupported families
   */
  public static GpioFrame create(ChipFamily chipFamily)
  {
     // A null chipFamily throws NullPointerException here.
     switch (chipFamily)
      {
        case DA1459x:
        case DA1469x:
        case DA1470x:
          return (new GpioFrame(chipFamily));

       }
      // Every other family gets null, so callers must check the result.
      return null;
  }
  
  protected GpioFrame(ChipFamily chipFamily){
    // Hands the interface-to-level defaults to the base panel.
    super(ToolType.IOM, new PinLevelMap());

    // The view must exist before setScrollContent receives it.
    initView(chipFamily);
    setScrollContent(view); //add view to panel
    refresh();
  }

	/**
	 * Constructs and initializes the <tt>PinConfigPanel</tt> view.
	 * @param chipFamily - chip family
	 */
	private void initView(ChipFamily chipFamily) {
		// create view and bind view with listeners
		view = new PinConfigPanel(chipFamily);
		bindListeners();
	}
	
	/**
	 * Both listeners keep this frame as owner and read its view and type when clicked.
	 */
	private void bindListeners() {
		view.getReadButton().addActionListener(new ReadListener(this));
		view.getWriteButton().addActionListener(new ConfigListener(this));
	}

@Override
protected void updateState(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
	
}
@Override
public void setContent(ProjectXml project) {
	
}
@Override
protected void refresh() {
	
}
}
