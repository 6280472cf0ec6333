/*
 * Moves trace data between the application and CSV files in one of two modes, chosen by
 * ProgrammerMain.isPmm2(). When it is false, the single trace from the first constructor is loaded
 * from or saved to one CSV file. When it is true, traces come from a name-keyed map. Import reads
 * each CSV header to pick the matching trace, loads it and switches on its graph, accepting a
 * file, a directory or a ZIP that is extracted first. Export writes every trace into one ZIP, and
 * static helpers run the file dialogs that supply the paths.
 */
package com.v.csvio;

import com.Framework.DataType;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ToolSettings;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;
import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.SettingKey;
import com.v.settings.PlotItem;

import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CsvFileManager {
  /**
   * Single trace for the first constructor; null when the map constructor is used, so CSV export
   * and non-isPmm2 import need the first constructor.
   */
  protected AbstractCurrentTrace channel;
  /**
   * loadChannelData looks up the keys "CH1/CH2", "CH3", "CH4" and "Digital"; ZIP export uses every
   * key as an entry name and casts each value to AbstractCurrentTrace.
   */
  protected HashMap channels;

  public CsvFileManager(AbstractCurrentTrace channel) {
    this.channel = channel;
  }

  public CsvFileManager(HashMap channels) {
    this.channels = channels;
  }

  /**
   * Clicks the toolbar toggle for this trace's graph only when it is unselected, so its listeners
   * run as for a user click and an open graph is never closed. Current1 and Current2 share
   * PP_Current1Graph.
   */
  private void updatePlotGraphs(final AbstractCurrentTrace trace) {
    if (trace.getPlotType() == PlotItem.Current1 || trace.getPlotType() == PlotItem.Current2) {
      DockableToggleComponent dtc = (DockableToggleComponent) ToolboxMain.getNorthPanel()
          .getCommandButtons().get(MenuAction.PP_Current1Graph);
      if (!dtc.getToggleBox().isSelected()) {
        dtc.getToggleBox().doClick();
      }
    }
    if (trace.getPlotType() == PlotItem.Digital) {
      DockableToggleComponent dtc = (DockableToggleComponent) ToolboxMain.getNorthPanel()
          .getCommandButtons().get(MenuAction.PP_DigitalGraph);
      if (!dtc.getToggleBox().isSelected()) {
        dtc.getToggleBox().doClick();
      }
    }
    if (trace.getPlotType() == PlotItem.Plot_ch3) {
      // loadChannelData has already set the signal type from the header, so CH3 with
      // DataType.Current opens PP_Current2Graph and any other type opens PP_Voltage1Graph; CH4
      // below follows the same rule.
      boolean isCurrent = (trace.getSignalType() == DataType.Current);

      DockableToggleComponent dtc = (DockableToggleComponent) ToolboxMain.getNorthPanel()
          .getCommandButtons().get(MenuAction.PP_Current2Graph);
      DockableToggleComponent dtc2 = (DockableToggleComponent) ToolboxMain.getNorthPanel()
          .getCommandButtons().get(MenuAction.PP_Voltage1Graph);

      if (!dtc.getToggleBox().isSelected() && isCurrent) {
        dtc.getToggleBox().doClick();
      }
      if (!dtc2.getToggleBox().isSelected() && !isCurrent) {
        dtc2.getToggleBox().doClick();
      }
    }
    if (trace.getPlotType() == PlotItem.Plot_ch4) {
      boolean isCurrent = (trace.getSignalType() == DataType.Current);
      DockableToggleComponent dtc = (DockableToggleComponent) ToolboxMain.getNorthPanel()
          .getCommandButtons().get(MenuAction.PP_Current3Graph);
      DockableToggleComponent dtc2 = (DockableToggleComponent) ToolboxMain.getNorthPanel()
          .getCommandButtons().get(MenuAction.PP_Voltage2Graph);
      if (!dtc.getToggleBox().isSelected() && isCurrent) {
        dtc.getToggleBox().doClick();
      }
      if (!dtc2.getToggleBox().isSelected() && !isCurrent) {
        dtc2.getToggleBox().doClick();
      }
    }
  }

  public void importFile(String path) throws IOException {
    // Without isPmm2 the file goes straight to the single trace, with no header check or graph
    // update.
    if (!ProgrammerMain.isPmm2()) {
      channel.loadFile(path);
    } else {

      if (path.toLowerCase().endsWith(".csv")) {
        // A file whose header names no known plot item yields null and is skipped without error.
        final AbstractCurrentTrace trace = loadChannelData(path);
        if (trace != null) {
          trace.loadFile(path);
          updatePlotGraphs(trace);
        }
      } else if (path.toLowerCase().endsWith(".zip")) {
        // The path now names the extraction directory, so the directory loop below loads the
        // archive's CSV files.
        path = unzip(path);
      }

      // Reached for a chosen directory or an extracted ZIP; only top-level .csv files are loaded,
      // in the order listFiles returns them, and subdirectories are not searched.
      if (new File(path).isDirectory()) {
        for (File file : new File(path).listFiles()) {
          if (file.getName().toLowerCase().endsWith(".csv")) {
            final AbstractCurrentTrace trace = loadChannelData(file.getAbsolutePath());
            if (trace != null) {
              trace.loadFile(file.getAbsolutePath());
              updatePlotGraphs(trace);
            }
          }
        }
      }
    }
  }

  /**
   * Canonical paths resolve ".." before the prefix test, and the appended separator stops a
   * sibling such as /tmp/data2 from passing for /tmp/data. Example: destination /tmp/data and
   * entry "../x.csv" give /tmp/x.csv, which throws.
   */
  public static File resolveZipEntry(File destinationDir, ZipEntry entry) throws IOException {
    File destFile = new File(destinationDir, entry.getName());

    String destDirPath = destinationDir.getCanonicalPath();
    String destFilePath = destFile.getCanonicalPath();

    if (!destFilePath.startsWith(destDirPath + File.separator)) {
      throw new IOException("Entry is outside of the target dir: " + entry.getName());

    }
    return destFile;
  }

  /**
   * Extracts into a directory beside the archive, named by dropping the extension (/home/u/run.zip
   * goes to /home/u/run), and returns its absolute path; files already there with the same names
   * are overwritten.
   */
  private String unzip(final String path) throws IOException {
    
    File destDir = new File(path.substring(0, path.lastIndexOf(".")));
    byte[] buffer = new byte[1024];

    ZipInputStream zis = new ZipInputStream(new FileInputStream(path));
    try {
    ZipEntry zipEntry = zis.getNextEntry();
    while (zipEntry != null) {

      File newFile = resolveZipEntry(destDir,zipEntry);

      // create directories for sub directories in zip
      if (!zipEntry.isDirectory()) {
          
          // Parents are created here because an archive may list a file without, or before, its
          // directory entry.
          File parent = newFile.getParentFile();
          if (!parent.isDirectory() && !parent.mkdirs()) {
              throw new IOException("Failed to create directory " + parent);
          }

          // Write file content
          FileOutputStream fos = new FileOutputStream(newFile);
          try {
            int len;
            while ((len = zis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
          } finally {
            fos.close();
          }
      } else {
          // Handle directory entry
          if (!newFile.isDirectory() && !newFile.mkdirs()) {
              throw new IOException("Failed to create directory " + newFile);
          }
      }
      zipEntry = zis.getNextEntry();
    }
    zis.closeEntry();
    } finally {
      zis.close();
    }

    return destDir.getAbsolutePath();
  }

  /**
   * Maps the header's PlotItem to a map key: Current1 and Current2 to "CH1/CH2", Plot_ch3 to
   * "CH3", Plot_ch4 to "CH4", Digital to "Digital". For CH3 and CH4 the header's DataType becomes
   * the signal type that updatePlotGraphs reads. Any other or missing plot item returns null.
   */
  private AbstractCurrentTrace loadChannelData(final String path) {
    ArrayList  list = readHeader(path);
    DataType dataType = (DataType) list.get(0);
    PlotItem plotItem = (PlotItem) list.get(1);
    
      if (plotItem != null) {
        switch (plotItem) {
          case Current1 :
          case Current2 :
            return (AbstractCurrentTrace) channels.get("CH1/CH2");
          case Plot_ch3 :
            AbstractCurrentTrace trace = (AbstractCurrentTrace) channels.get("CH3");
            trace.setSignalType(dataType);
            return trace;
          case Plot_ch4 :
            trace = (AbstractCurrentTrace) channels.get("CH4");
            trace.setSignalType(dataType);
            return trace;
          case Digital :
            return (AbstractCurrentTrace) channels.get("Digital");
          default :
        }
      }
      return null;
  }
  
/**
 * Scans lines split on ';' for a first field equal, ignoring case, to SettingKey.DataType or
 * SettingKey.PlotItem, and parses the first field of the very next line as that key's value. It
 * stops once both are found and always returns a two-element list [DataType, PlotItem], either of
 * which may be null.
 */
public ArrayList readHeader (final String path) {
  BufferedReader br = null;
  String line = null;
  DataType dataType = null;
  PlotItem plotItem = null;
  try {
    br = new BufferedReader(new FileReader(path));
    SettingKey previousKey = null;
    while ((line = br.readLine()) != null) {
      String[] values = line.split(";");
      try {
        // Values are tested before the key check so each line is read against the previous line's
        // key; resetting previousKey on non-key lines limits a key to the line directly after it.
        if (previousKey != null && previousKey == SettingKey.DataType)
          dataType = DataType.parse(values[0]);
        if (previousKey != null && previousKey == SettingKey.PlotItem)
          plotItem = PlotItem.parse(values[0]);
        // check if current line contains a key
        if (SettingKey.DataType.toString().equalsIgnoreCase(values[0])) {
          previousKey = SettingKey.DataType;
        } 
        else if (SettingKey.PlotItem.toString().equalsIgnoreCase(values[0])) {
          previousKey = SettingKey.PlotItem;
        } 
        else {
          previousKey = null;
        }
        if (dataType != null && plotItem != null) {
          break;
        }
      } catch (Exception ex) {
        // When parsing throws, the key check is skipped and previousKey keeps its value, so the
        // following line is tried as the value instead.
        continue;
      }
    }
      br.close();
  } catch (FileNotFoundException e) {
  } catch (IOException e) {
  }
    ArrayList list = new ArrayList();
    list.add(dataType);
    list.add(plotItem);
  return list;
}
  /**
   * A path ending in "csv" (case-sensitive, dot not required) saves the single trace; any other
   * path becomes a ZIP with one entry per map key.
   */
  public void exportFile(final String path) throws IOException {
    if (path.endsWith("csv")) {
      channel.saveData(path);
    } else {
      
      File compressedfile=new File(path); 
        FileOutputStream dest = new FileOutputStream(compressedfile);
        BufferedOutputStream bos = new BufferedOutputStream(dest);
        ZipOutputStream out = new ZipOutputStream(bos);
        try {
        Set keys=channels.keySet();
        for(Object key :keys){
        final String name = (String) key;

          ZipEntry entry = new ZipEntry(name);
          out.putNextEntry(entry);
          // saveData writes to a file path, so each trace goes to a temporary CSV that is copied
          // into the open entry and then deleted.
          File file = File.createTempFile("export", ".csv");
          ((AbstractCurrentTrace) channels.get(key)).saveData(file.getPath());
          FileInputStream fis = null;
          try {
            fis = new FileInputStream(file);
            byte readBuffer[] = new byte[1024];
            int bytesIn = -1;
            while ((bytesIn = fis.read(readBuffer)) != -1) {
              out.write(readBuffer, 0, bytesIn);
            }
            out.flush();
          } finally {
            try {
              fis.close();
            } catch (Exception e) { 
            }
          }
          out.closeEntry();
          file.delete();
        }
        
        } finally {
        // Close out stream, out stream will automatically close streams
        out.close();
        }
     
    }
  }

  /**
   * Shows a save dialog with the CSV filter, or the ZIP filter under isPmm2, and appends a missing
   * extension (case-sensitive test); returns null when the dialog yields no path.
   */
  public static String selectSavePath(final String name) {
    if (!ProgrammerMain.isPmm2()) {
      String path = DeviceUtils.chooseFilePath(name, (FileFilter) ToolSettings.fileFilters.get("CSV files"),
          JFileChooser.SAVE_DIALOG);
      if (path != null) {
        if (!path.endsWith(".csv")) {
          path += ".csv";
        }
        return path;
      }
    } else {
      String path = DeviceUtils.chooseFilePath(name, (FileFilter) ToolSettings.fileFilters.get("ZIP files"),
          JFileChooser.SAVE_DIALOG);
      if (path != null) {
        if (!path.endsWith(".zip")) {
          path += ".zip";
        }
        return path;
      }
    }
    return null;
  }

  public static String chooseOpenFile(final String name) {
    final JFileChooser fileChooser = new JFileChooser(name);
    if (!ProgrammerMain.isPmm2()) {
      fileChooser.setDialogTitle("Import data from csv file");
      fileChooser.setFileFilter(new FileNameExtensionFilter("csv files only", "csv"));
    } else {
      fileChooser.setDialogTitle("Import data from csv file(s)");
      // Under isPmm2 directories can be picked too, since importFile loads every CSV inside one.
      fileChooser.setFileSelectionMode(fileChooser.FILES_AND_DIRECTORIES);
      fileChooser.setFileFilter(new FileNameExtensionFilter(
          "CSV files, ZIP files\n or directories containing csv files.", "csv", "zip"));
      fileChooser.setPreferredSize(new Dimension(700, (int) fileChooser.getPreferredSize()
          .getHeight()));
    }
    fileChooser.setAcceptAllFileFilterUsed(false);
    int returnVal = fileChooser.showOpenDialog(AbstractMain.getMainFrame());
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String path = fileChooser.getSelectedFile().getAbsolutePath();
      if (!ProgrammerMain.isPmm2()) {
        path = path.toLowerCase().endsWith(".csv") ? path : path + ".csv";
      }
      return path;
    } else {
      return null;
    }
  }
}
