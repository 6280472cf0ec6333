// Wizard component: shows the pages the step model picks in a BasePanel, with Previous/Next/Finish/Cancel buttons.
package com.quavofen;

import com.quavofen.panel.BasePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Wizard extends JPanel {
	private static final long serialVersionUID = 1L;

	private final WizardStep model;
	private final BasePanel panel;
	private final SettingsMap settings;
	private final List<WizardPage> pages = new ArrayList<WizardPage>();
	private WizardPage currentPage;
	private WizardListener listener = new NoOpWizardListener();

	private final JPanel navigation = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	final JButton previousButton = new JButton("< Previous");
	final JButton nextButton = new JButton("Next >");
	final JButton finishButton = new JButton("Finish");
	final JButton cancelButton = new JButton("Cancel");

	public Wizard(WizardStep model, BasePanel panel, SettingsMap settings) {
		this.model = model;
		this.panel = panel;
		this.settings = settings;

		navigation.add(previousButton);
		navigation.add(nextButton);
		navigation.add(finishButton);
		navigation.add(cancelButton);
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		add(navigation, BorderLayout.SOUTH);

		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				previous();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		finishButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				listener.onCancel(pages, settings);
			}
		});

		show(model.nextPage(pages, settings));
	}

	public void setListener(WizardListener listener) {
		this.listener = listener;
	}

	public void setNavigationVisible(boolean visible) {
		navigation.setVisible(visible);
	}

	/**
	 * The visited pages, the shown one last.
	 */
	public List<WizardPage> getPages() {
		return pages;
	}

	private void show(WizardPage page) {
		if (currentPage != null) {
			listener.onDeselect(currentPage, pages);
		}
		currentPage = page;
		page.setWizard(this);
		previousButton.setEnabled(!pages.isEmpty());
		page.enter(pages, settings);
		panel.showPage(page);
		listener.onSelect(page, pages);
	}

	private void next() {
		if (!currentPage.validate(settings)) {
			return;
		}
		pages.add(currentPage);
		WizardPage page = model.nextPage(pages, settings);
		settings.pushScope(page.getPageId());
		show(page);
	}

	private void previous() {
		if (pages.isEmpty()) {
			return;
		}
		settings.popScope();
		show(pages.remove(pages.size() - 1));
	}

	private void finish() {
		if (!currentPage.validate(settings)) {
			return;
		}
		List<WizardPage> path = new ArrayList<WizardPage>(pages);
		path.add(currentPage);
		listener.onProgram(path, settings);
	}
}
