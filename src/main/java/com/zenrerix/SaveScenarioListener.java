/*
 * Asks for an XML file path and has the dialog build the scenario as a DOM document. It writes
 * that document to the file through a JAXP transformer with indentation, then logs either success
 * or the error message.
 */
package com.zenrerix;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

class SaveScenarioListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	SaveScenarioListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String outputFname = DeviceUtils.chooseFilePath("",
													(FileFilter) ToolSettings.fileFilters.get("XML files"),
													JFileChooser.SAVE_DIALOG);
		// A null path means the chooser was dismissed; a null document below likewise means
		// nothing is written.
		if (outputFname != null)
		{
			Document doc = owner.buildScenarioDocument();
			if (doc != null)
			{
				try
				{
					// A transformer created without a stylesheet copies the tree unchanged to the
					// file; the INDENT property only adds line breaks and spacing.
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					Source source = new DOMSource(DeviceUtils.stripWhitespaceNodes(doc));
					Result resultF = new StreamResult(new File(outputFname));
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					transformer.transform(source, resultF);
					LogBuffer.log(owner.type,
							   Severity.Info,
								"Scenario was successfully saved at path: " + outputFname + ".");
				}
				catch (TransformerException te)
				{
					// Only TransformerException is caught here. When it occurs, the failure and
					// its message are logged in place of the success entry.
					LogBuffer.log(owner.type,
							   Severity.Error,
								"Scenario could not be saved at path: " + outputFname + ". " + te.getMessage());
				}
			}
		}
	}
}
