// Startup splash window: shows the product logo while the application starts and owns the dialogs opened before the main frame.
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class OwnerWindow extends JFrame
{
	private static final long serialVersionUID = 1L;

	private final SwingWorker loadTask;

	/**
	 * The load task reads the logo and shows the window; it is done once the window is up, so the
	 * startup code may dispose the window as soon as isDone() is true. In command-line mode the
	 * window is never shown.
	 */
	public OwnerWindow()
	{
		super(AbstractMain.getProductName());
		setUndecorated(true);
		URL logo = AbstractMain.class.getResource(AbstractMain.getLogoPath());
		if (logo != null)
		{
			setIconImages(DeviceUtils.createIconImages(logo));
		}
		loadTask = new SwingWorker()
		{
			@Override
			protected Object doInBackground() throws InvocationTargetException, InterruptedException
			{
				final ImageIcon icon = logo != null ? new ImageIcon(logo) : null;
				if (AbstractMain.isChipDetectEnabled())
				{
					SwingUtilities.invokeAndWait(new Runnable()
					{
						@Override
						public void run()
						{
							JLabel label = new JLabel(AbstractMain.getProductName() + " v" + AbstractMain.getProductVersion(), icon, JLabel.CENTER);
							label.setVerticalTextPosition(JLabel.BOTTOM);
							label.setHorizontalTextPosition(JLabel.CENTER);
							getContentPane().add(label, BorderLayout.CENTER);
							pack();
							setLocationRelativeTo(null);
							setVisible(true);
						}
					});
				}
				return icon;
			}
		};
		loadTask.execute();
	}

	public SwingWorker getLoadTask()
	{
		return loadTask;
	}
}
