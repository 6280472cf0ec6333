/*
 * Docking panel for the log tool: it takes the shared ConsolePanel from AbstractMain, puts it in
 * the dockable and offers Save Log, Clear Log and Apply filters buttons. The panel sits in a
 * static field that the three button listeners read, so a constructor must set it before any
 * button fires. Filtering runs the dialog, then hands a chosen rule to the console, which
 * reapplies it on a background thread.
 */
package com.log.console;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.dockable.AbstractDockable;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.ixreno.ScrollHandler;
import com.i.d.filter.FilterDialog;
import com.i.d.filter.FilterRule;
import com.m.project.ProjectXml;
import com.ralsanex.widget.ImageResource;

import java.net.URL;

import javax.swing.ImageIcon;

public class LogDockable extends DockPanel {
	/**
	 * Static and shared with the button listeners; each new LogDockable replaces it with whatever
	 * AbstractMain returns.
	 */
	static ConsolePanel console;

	/**
	 * Default and only constructor.
	 */
	public LogDockable() {
		super(ToolType.LOG, new ActionOfferMap());
		setup();
		// The console is only placed when a dockable exists, and any panels already in it are
		// removed first.
		if (getDockable() != null) {
			getDockable().clearPanels();
			getDockable().add(console);
		}
	}

	/**
	 * Initialize and set up everything.
	 */
	private void setup() {
		createConsole();
		createActions();
	}

	private void createConsole() {
		console = AbstractMain.getConsolePanel();
		new ScrollHandler(console.getScrollPane());
	}

	private void createActions() {
		DefaultDockActionSource actions = new DefaultDockActionSource(
				new LocationHint(LocationHint.ACTION_OFFER, LocationHint.LEFT_OF_ALL),
				new DockAction[] {});
		actions.removeAll();
		actions.add(new DockAction[] { saveAction(((Dockable) getDockable())) });
		actions.add(new DockAction[] { clearAction(((Dockable) getDockable())) });
		actions.add(new DockAction[] { filterAction(((Dockable) getDockable())) });
		((AbstractDockable) getDockable()).setActionOffers(actions);
	}

	/**
	 * @param name
	 *            The image file name.
	 * @return The icon.
	 */
	private static ImageIcon loadIcon(String name) {
		// Icons are resolved on the classpath under /resources/images/ through ProgrammerMain's
		// class.
		URL url = ProgrammerMain.class
				.getResource("/resources/images/" + name);
		ImageIcon icon = new ImageIcon(url);
		return icon;
	}

	private static SimpleButtonAction createButton(Dockable dockable, ImageIcon icon, String title) {
		SimpleButtonAction button = new SimpleButtonAction();
		button.setIcon(icon);
		button.setText(title);
		button.setEnabled(true);
		return button;
	}

	private static DockAction saveAction(Dockable dockable) {
		SimpleButtonAction button = createButton(dockable, ImageResource.SaveProject.getIcon(), "Save Log");
		button.addActionListener(new SaveLogListener());
		return button;
	}

	private static DockAction clearAction(Dockable dockable) {
		SimpleButtonAction button = createButton(dockable, loadIcon("clearLog.png"), "Clear Log");
		button.addActionListener(new ClearLogListener());
		return button;
	}

	private static DockAction filterAction(Dockable dockable) {
		SimpleButtonAction button = createButton(dockable, loadIcon("filter.png"), "Apply filters");
		button.addActionListener(new FilterListener());
		return button;
	}

	static void openFilterDialog() {
		FilterDialog fd = new FilterDialog(console);
		fd.setVisible(true);
		// A null rule from the dialog leaves the current filter and the display as they are.
		FilterRule filter = fd.getFilter();
		if (filter != null) {
			console.applyFilter(filter);
		}
	}

	/**
	 * The log view takes no action on these DockPanel callbacks.
	 */
	@Override
	protected void updateState(boolean refreshed, boolean exists, boolean selected) {
	}

	@Override
	public void setContent(ProjectXml content) {
	}

	@Override
	protected void refresh() {
	}
}
