/*
 * Builds the application's Swing look by writing fonts, colours, insets, sizes, icons and border
 * objects into the UIManager defaults table. A lazily created single instance runs
 * installDefaults, which calls the private install steps in a fixed order. Each step only calls
 * UIManager.put, so a later step overwrites any key an earlier one set, and the order decides
 * several final values. Public static colours are read by the install steps at call time, and the
 * border objects receive this instance. printDefaultKeys lists the string keys of the defaults
 * table for inspection.
 */
package com.ralsanex.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

public final class Theme {

  /**
   * Assigned only by getInstance on its first call; later calls return this same object.
   */
  private static Theme instance;

  /**
   * primaryColor below is decoded from primaryHex once, when the class initialises, so reassigning
   * primaryHex afterwards does not change primaryColor.
   */
  public static String accentHex = "#00accd";
  public static String primaryHex = "#37348b";
  public static String pinkHex = "#C6579A";
  public static String darkBlueHex = "#131184";

  /**
   * Public and mutable: the install steps read it when they run, so a value assigned before
   * installDefaults is what gets written, while values already put into UIManager keep the old
   * colour.
   */
  public static Color primaryColor = Color.decode(Theme.primaryHex);
  /**
   * Same RGB as lightTranslucentColor but alpha 150 instead of 100, so it is the more opaque of
   * the two; tables use it for selection and the lighter one for hover.
   */
  public static Color translucentColor = new Color(97, 94, 142, 150);
  public static Color lightTranslucentColor = new Color(97, 94, 142, 100);

  /**
   * Creates the instance on the first call and returns it afterwards; the private constructor
   * makes this the only way to obtain a Theme.
   */
  public static Theme getInstance() {
    if (instance == null)
      instance = new Theme();
    return instance;
  }

  private Theme() {}

  /**
   * Component UIs read these defaults when they are installed, so components built before this
   * call keep their earlier look until their UI is updated. Calling it again repeats every put and
   * creates new border objects.
   */
  public void installDefaults() {
    installIcons();
    installBaseStyles();
    installBackgrounds();
    installSelectionColors();
    installMenuStyles();
    installPanelStyles();
    installScrollBarStyles();
    installScrollPaneStyles();
    installLabelStyles();
    installCheckBoxStyles();
    installRadioButtonStyles();
    installButtonStyles();
    installToggleButtonStyles();
    installTextFieldStyles();
    installTextAreaStyles();
    installTextPaneStyles();
    installComboBoxStyles();
    installSpinnerStyles();
    installTableStyles();
    installTreeStyles();
  }

  private void installIcons() {
    // Each icon comes from an ImageResource constant and is put under the JOptionPane key for that
    // message type.
    UIManager.put("OptionPane.informationIcon", ImageResource.Information.getIcon());
    UIManager.put("OptionPane.errorIcon", ImageResource.Error.getIcon());
    UIManager.put("OptionPane.questionIcon", ImageResource.Question.getIcon());
    UIManager.put("OptionPane.warningIcon", ImageResource.Warning.getIcon());
  }

  private void installBaseStyles() {
    // Arc 12 here and in Button.arc matches the 12 arc drawn by ComboBoxBorder and SpinnerBorder.
    UIManager.put("Component.arc", 12);
    UIManager.put("Component.focusedBorderColor", Theme.primaryColor);
    UIManager.put("Component.focusColor", Theme.primaryColor);

    UIManager.put("defaultFont", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("JXTaskPane.font", new Font("Arial", Font.BOLD, 12));

    // Keys such as Log.font, RAM.foreground, RAM.background, URLColor and ErrorColor are not
    // standard Swing keys; they only take effect where other code looks them up by the same
    // string.
    UIManager.put("Log.font", new Font("Monospaced", Font.PLAIN, 12));
    UIManager.put("RAM.foreground", Color.decode("#000000"));
    UIManager.put("RAM.background", lightTranslucentColor);
    UIManager.put("URLColor", Theme.primaryColor);
    UIManager.put("ErrorColor", Color.RED);
  }

  /**
   * Sets many disabled and inactive backgrounds to white, but later steps replace some of them:
   * TextArea, TextPane and Spinner disabled backgrounds end as #FAFBFD, and
   * TextField.disabledBackground ends as #F9F9F9.
   */
  private void installBackgrounds() {
    // UIManager keys are case-sensitive, so this lowercase key and Panel.background below are
    // separate entries.
    UIManager.put("panel.background", Color.white);

    UIManager.put("Viewport.background", Color.white);
    UIManager.put("TabbedPane.focusColor", Color.white);

    UIManager.put("window", Color.white);
    UIManager.put("CheckBox.background", Color.white);
    UIManager.put("CheckBox.icon.disabledBackground", Color.white);
    UIManager.put("ColorChooser.background", Color.white);
    UIManager.put("ColorChooser.swatchesDefaultRecentColor", Color.white);
    UIManager.put("ComboBox.disabledBackground", Color.white);
    UIManager.put("control", Color.white);
    UIManager.put("EditorPane.disabledBackground", Color.white);
    UIManager.put("EditorPane.inactiveBackground", Color.white);
    UIManager.put("FormattedTextField.disabledBackground", Color.white);
    UIManager.put("FormattedTextField.inactiveBackground", Color.white);
    UIManager.put("HelpButton.disabledBackground", Color.white);
    UIManager.put("InternalFrame.borderColor", Color.white);
    UIManager.put("Label.background", Color.white);
    UIManager.put("menu", Color.white);
    UIManager.put("OptionPane.background", Color.white);
    UIManager.put("Panel.background", Color.white);
    UIManager.put("PasswordField.disabledBackground", Color.white);
    UIManager.put("PasswordField.inactiveBackground", Color.white);
    UIManager.put("RadioButton.background", Color.white);
    UIManager.put("Separator.background", Color.white);
    UIManager.put("Slider.background", Color.white);
    UIManager.put("Spinner.disabledBackground", Color.white);
    UIManager.put("SplitPane.background", Color.white);
    UIManager.put("TabbedPane.background", Color.white);
    UIManager.put("TabbedPane.shadow", Color.white);
    UIManager.put("TextArea.disabledBackground", Color.white);
    UIManager.put("TextArea.inactiveBackground", Color.white);
    UIManager.put("TextField.disabledBackground", Color.white);
    UIManager.put("TextField.inactiveBackground", Color.white);
    UIManager.put("TextPane.disabledBackground", Color.white);
    UIManager.put("TextPane.inactiveBackground", Color.white);
    UIManager.put("ToggleButton.disabledBackground", Color.white);
    UIManager.put("ToolBar.background", Color.white);
    UIManager.put("ToolBar.dockingBackground", Color.white);
    UIManager.put("ToolBar.floatingBackground", Color.white);

    UIManager.put("Viewport.background", Color.white);
    UIManager.put("window", Color.white);
  }

  /**
   * Besides selection colours, this sets the ProgressBar and TextComponent arcs and
   * Table.disabled. Several of its puts are overwritten later: installMenuStyles turns the Menu,
   * MenuItem, CheckBoxMenuItem and RadioButtonMenuItem selection backgrounds into
   * lightTranslucentColor, and installComboBoxStyles does the same for
   * ComboBox.selectionBackground. Keys no later step touches, such as
   * TextArea.selectionBackground, stay primaryColor.
   */
  private void installSelectionColors() {
    UIManager.put("ProgressBar.arc", 0);
    UIManager.put("TextComponent.arc", 5);
    UIManager.put("Table.disabled", false);

    UIManager.put("TabbedPane.underlineColor", Theme.primaryColor);
    UIManager.put("ToggleButton.tab.underlineColor", Theme.primaryColor);
    UIManager.put("HelpButton.questionMarkColor", Theme.primaryColor);
    UIManager.put("MenuItemCheckBox.icon.checkmarkColor", Theme.primaryColor);
    UIManager.put("Slider.focusedColor", Theme.primaryColor);
    UIManager.put("Slider.hoverThumbColor", Theme.primaryColor);
    UIManager.put("ProgressBar.foreground", Theme.primaryColor);
    UIManager.put("ProgressBar.indeterminateEndColor", Theme.primaryColor);
    UIManager.put("ProgressBar.selectionBackground", Theme.primaryColor);
    UIManager.put("Slider.thumbColor", Theme.primaryColor);
    UIManager.put("Slider.trackValueColor", Theme.primaryColor);
    UIManager.put("HelpButton.focusedBorderColor", Theme.primaryColor);
    UIManager.put("CheckBoxMenuItem.selectionBackground", Theme.primaryColor);
    UIManager.put("ComboBox.selectionBackground", Theme.primaryColor);
    UIManager.put("EditorPane.selectionBackground", Theme.primaryColor);
    UIManager.put("FormattedTextField.selectionBackground", Theme.primaryColor);
    UIManager.put("List.selectionBackground", Theme.primaryColor);
    UIManager.put("Menu.selectionBackground", Theme.primaryColor);
    UIManager.put("MenuItem.selectionBackground", Theme.primaryColor);
    UIManager.put("PasswordField.selectionBackground", Theme.primaryColor);
    UIManager.put("RadioButtonMenuItem.selectionBackground", Theme.primaryColor);
    UIManager.put("TextArea.selectionBackground", Theme.primaryColor);
    UIManager.put("TextField.selectionBackground", Theme.primaryColor);
    UIManager.put("TextPane.selectionBackground", Theme.primaryColor);
    UIManager.put("ToggleButton.onBackground", Theme.primaryColor);
    UIManager.put("Tree.selectionBackground", Theme.primaryColor);

    UIManager.put("Component.linkColor", Color.decode("#A6A6A6"));
  }

  /**
   * Menus share Arial 12 and identical margins. Item rows use #FAFDFD with lightTranslucentColor
   * for selection and hover, so the highlight is the translucent colour blended over that
   * background, and selected text stays black.
   */
  private void installMenuStyles() {
    UIManager.put("Ribbon.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("MenuBar.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("Menu.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("MenuItem.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("CheckBoxMenuItem.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("RadioButtonMenuItem.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("PopupMenu.font", new Font("Arial", Font.PLAIN, 12));

    // Insets order is top, left, bottom, right, so each item gets 5 above and below and 10 on each
    // side.
    UIManager.put("MenuBar.itemMargins", new Insets(5, 10, 5, 10));
    UIManager.put("MenuItem.checkMargins", new Insets(5, 10, 5, 10));
    UIManager.put("CheckBoxMenuItem.margin", new Insets(5, 10, 5, 10));
    UIManager.put("RadioButtonMenuItem.margin", new Insets(5, 10, 5, 10));
    UIManager.put("MenuItem.iconTextGap", 10);

    UIManager.put("MenuBar.foreground", Color.decode("#000000"));
    UIManager.put("MenuBar.background", Color.decode("#FFFFFF"));
    UIManager.put("MenuBar.borderColor", Color.decode("#D9D9D9"));
    UIManager.put("MenuBar.hoverBackground", lightTranslucentColor);

    UIManager.put("Menu.foreground", Color.decode("#000000"));
    UIManager.put("Menu.selectionForeground", Color.decode("#000000"));
    UIManager.put("Menu.background", Color.decode("#FAFDFD"));
    UIManager.put("Menu.selectionBackground", lightTranslucentColor);

    UIManager.put("MenuItem.foreground", Color.decode("#000000"));
    UIManager.put("MenuItem.selectionForeground", Color.decode("#000000"));
    UIManager.put("MenuItem.background", Color.decode("#FAFDFD"));
    UIManager.put("MenuItem.selectionBackground", lightTranslucentColor);

    UIManager.put("CheckBoxMenuItem.foreground", Color.decode("#000000"));
    UIManager.put("CheckBoxMenuItem.selectionForeground", Color.decode("#000000"));
    UIManager.put("CheckBoxMenuItem.background", Color.decode("#FAFDFD"));
    UIManager.put("CheckBoxMenuItem.selectionBackground", lightTranslucentColor);

    UIManager.put("RadioButtonMenuItem.foreground", Color.decode("#000000"));
    UIManager.put("RadioButtonMenuItem.selectionForeground", Color.decode("#000000"));
    UIManager.put("RadioButtonMenuItem.background", Color.decode("#FAFDFD"));
    UIManager.put("RadioButtonMenuItem.selectionBackground", lightTranslucentColor);

    UIManager.put("PopupMenu.foreground", Color.decode("#000000"));
    UIManager.put("PopupMenu.background", Color.decode("#FAFDFD"));
    UIManager.put("PopupMenu.borderColor", Color.decode("#D9D9D9"));
  }

  private void installPanelStyles() {
    UIManager.put("Panel.titleFont", new Font("Arial", Font.BOLD, 16));
    UIManager.put("Panel.titleForeground", Color.decode("#000000"));
  }

  /**
   * The normal, hover and pressed thumb colours are all black, so these keys give the thumb no
   * colour change under the mouse.
   */
  private void installScrollBarStyles() {
    UIManager.put("ScrollBar.thumbArc", 10);
    UIManager.put("ScrollBar.width", 15);
    UIManager.put("ScrollBar.background", Color.decode("#D9D9D9"));
    UIManager.put("ScrollBar.hoverButtonBackground", Color.decode("#D9D9D9"));
    UIManager.put("ScrollBar.thumb", Color.decode("#000000"));
    UIManager.put("ScrollBar.hoverThumbColor", Color.decode("#000000"));
    UIManager.put("ScrollBar.pressedThumbColor", Color.decode("#000000"));
    UIManager.put("ScrollBar.thumbInsets", new Insets(3, 3, 3, 3));
  }


  /**
   * Both the outer and the viewport border are set to one-pixel black.
   */
  private void installScrollPaneStyles() {
    UIManager.put("ScrollPane.background", Color.decode("#FFFFFF"));
    UIManager.put("ScrollPane.borderColor", Color.decode("#000000"));
    UIManager.put("ScrollPane.viewportBorderColor", Color.decode("#000000"));
    UIManager.put("ScrollPane.borderThickness", 1);
    UIManager.put("ScrollPane.viewportBorderThickness", 1);
  }

  private void installLabelStyles() {
    UIManager.put("Label.descriptionFont", new Font("Arial", Font.PLAIN, 12));
  }

  private void installCheckBoxStyles() {
    UIManager.put("CheckBox.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("CheckBox.iconTextGap", 7);
    UIManager.put("CheckBox.arc", 6);
    UIManager.put("CheckBox.icon.checkmarkColor", Theme.primaryColor);
    UIManager.put("CheckBox.icon[filled].selectedBackground", Theme.primaryColor);
  }

  private void installRadioButtonStyles() {
    UIManager.put("RadioButton.font", new Font("Arial", Font.PLAIN, 12));
    UIManager.put("RadioButton.iconTextGap", 7);

    // Runs after installMenuStyles, so RadioButtonMenuItem.background changes from #FAFDFD to
    // primaryColor; the foreground put repeats the same black.
    UIManager.put("RadioButtonMenuItem.foreground", Color.decode("#000000"));
    UIManager.put("RadioButtonMenuItem.background", Theme.primaryColor);
  }

  /**
   * Ordinary buttons get a #C9D7DA border that becomes primaryColor on hover. Default buttons get
   * a primaryColor fill, #00839D borders and a black pressed background.
   */
  private void installButtonStyles() {
    UIManager.put("Button.font", new Font("Arial", Font.BOLD, 12));

    UIManager.put("Button.arc", 12);

    UIManager.put("Button.margin", new Insets(7, 15, 7, 15));

    UIManager.put("Button.borderWidth", 1);
    UIManager.put("Button.startBorderColor", Color.decode("#C9D7DA"));
    UIManager.put("Button.endBorderColor", Color.decode("#C9D7DA"));

    UIManager.put("Button.disabledBackground", Color.decode("#F9F9F9"));
    UIManager.put("Button.disabledSelectedBackground", Color.decode("#F9F9F9"));
    UIManager.put("Button.disabledBorderColor", Color.decode("#C9D7DA"));
    UIManager.put("Button.disabledText", Color.decode("#B2BFC2"));

    UIManager.put("Button.hoverBorderColor", primaryColor);
    UIManager.put("Button.default.hoverBorderColor", primaryColor);

    UIManager.put("Button.hoverBackground", Color.decode("#FFFFFF"));

    UIManager.put("Button.default.borderWidth", 1);

    UIManager.put("Button.default.startBorderColor", Color.decode("#00839D"));
    UIManager.put("Button.default.endBorderColor", Color.decode("#00839D"));
    UIManager.put("Button.default.startBackground", Theme.primaryColor);
    UIManager.put("Button.default.endBackground", Theme.primaryColor);
    UIManager.put("Button.default.pressedBackground", Color.decode("#000000"));
    // These focus keys get a fully transparent colour (alpha 0), so no visible focus border or
    // ring is drawn in these colours.
    UIManager.put("Button.focusedBorderColor", new Color(0, 0, 0, 0));
    UIManager.put("Button.default.focusColor", new Color(0, 0, 0, 0));
    UIManager.put("Button.default.focusedBorderColor", new Color(0, 0, 0, 0));
    UIManager.put("Button.iconTextGap", 10);
    UIManager.put("Button.textIconGap", 10);
  }

  /**
   * Mostly mirrors the button settings. Selected and pressed states use the two shared translucent
   * colours: the lighter one (alpha 100) for selected and the stronger one (alpha 150) for
   * pressed.
   */
  private void installToggleButtonStyles() {
    UIManager.put("ToggleButton.font", new Font("Arial", Font.BOLD, 12));

    UIManager.put("ToggleButton.margin", new Insets(7, 15, 7, 15));

    UIManager.put("ToggleButton.borderColor", Color.decode("#C9D7DA"));

    UIManager.put("ToggleButton.disabledBackground", Color.decode("#F9F9F9"));
    UIManager.put("ToggleButton.disabledSelectedBackground", Color.decode("#F9F9F9"));
    UIManager.put("ToggleButton.disabledBorderColor", Color.decode("#C9D7DA"));
    UIManager.put("ToggleButton.disabledText", Color.decode("#B2BFC2"));

    UIManager.put("ToggleButton.hoverForeground", Theme.primaryColor);
    UIManager.put("ToggleButton.hoverBackground", Color.decode("#FFFFFF"));
    UIManager.put("ToggleButton.toolbar.hoverBackground", Color.decode("#FFFFFF"));

    UIManager.put("ToggleButton.selectedForeground", Color.decode("#000000"));
    UIManager.put("ToggleButton.selectedBackground", lightTranslucentColor);
    UIManager.put("ToggleButton.toolbar.selectedBackground", lightTranslucentColor);

    UIManager.put("ToggleButton.pressedBackground", Theme.translucentColor);

    UIManager.put("ToggleButton.iconTextGap", 10);
    UIManager.put("ToggleButton.textIconGap", 10);
  }

  /**
   * Text areas get a RoundedTextBorder built with this Theme, plus custom keys (borderColor,
   * hoverColor, inputValueColor, fontError, the error colours and errorOffset) that only code
   * reading these exact names uses. Its disabled and inactive backgrounds replace the white set by
   * installBackgrounds.
   */
  private void installTextAreaStyles() {
    UIManager.put("TextArea.font", new Font("Arial", Font.BOLD, 12));
    UIManager.put("TextArea.margin", new Insets(7, 10, 7, 10));
    UIManager.put("TextArea.foreground", Color.decode("#7F7F7F"));
    UIManager.put("TextArea.background", Color.decode("#FAFBFD"));
    UIManager.put("TextArea.disabledBackground", Color.decode("#FAFBFD"));
    UIManager.put("TextArea.inactiveBackground", Color.decode("#FAFBFD"));
    UIManager.put("TextArea.inactiveForeground", Color.decode("#7F7F7F"));
    UIManager.put("TextArea.border", new RoundedTextBorder(this));
    UIManager.put("TextArea.borderColor", Color.decode("#000000"));
    UIManager.put("TextArea.hoverColor", Theme.primaryColor);
    UIManager.put("TextArea.inputValueColor", Color.decode("#000000"));
    UIManager.put("TextArea.fontError", new Font("Arial", Font.BOLD, 12));
    UIManager.put("TextArea.errorColor", Color.decode("#C9D7DA"));
    UIManager.put("TextArea.errorColorMessage", Color.decode("#D8292F"));
    UIManager.put("TextArea.errorColorBackground", Color.decode("#FFEAED"));
    UIManager.put("TextArea.errorOffset", 5);
  }

  /**
   * Uses the same custom key set as the text area but puts no border object. Here errorColor
   * equals errorColorMessage, while TextArea.errorColor is #C9D7DA. The disabled background ends
   * as #F9F9F9 and the inactive one as #FAFBFD, both replacing earlier white.
   */
  private void installTextFieldStyles() {
    UIManager.put("TextField.font", new Font("Arial", Font.BOLD, 12));
    UIManager.put("TextField.margin", new Insets(7, 10, 7, 10));
    UIManager.put("TextField.foreground", Color.decode("#7F7F7F"));
    UIManager.put("TextField.background", Color.decode("#FAFBFD"));
    UIManager.put("TextField.disabledForeground", Color.decode("#7F7F7F"));
    UIManager.put("TextField.disabledBackground", Color.decode("#F9F9F9"));
    UIManager.put("TextField.inactiveForeground", Color.decode("#7F7F7F"));
    UIManager.put("TextField.inactiveBackground", Color.decode("#FAFBFD"));
    UIManager.put("TextField.borderColor", Color.decode("#C9D7DA"));
    UIManager.put("TextField.hoverColor", Theme.primaryColor);
    UIManager.put("TextField.inputValueColor", Color.decode("#000000"));
    UIManager.put("TextField.fontError", new Font("Arial", Font.BOLD, 12));
    UIManager.put("TextField.errorColor", Color.decode("#D8292F"));
    UIManager.put("TextField.errorColorMessage", Color.decode("#D8292F"));
    UIManager.put("TextField.errorColorBackground", Color.decode("#FFEAED"));
    UIManager.put("TextField.errorOffset", 5);
  }

  /**
   * Only fonts, margins and colours are set; text panes get no border object or error keys here.
   */
  private void installTextPaneStyles() {
    UIManager.put("TextPane.font", new Font("Arial", Font.BOLD, 12));
    UIManager.put("TextPane.margin", new Insets(7, 10, 7, 10));
    UIManager.put("TextPane.foreground", Color.decode("#7F7F7F"));
    UIManager.put("TextPane.background", Color.decode("#FAFBFD"));
    UIManager.put("TextPane.disabledBackground", Color.decode("#FAFBFD"));
    UIManager.put("TextPane.inactiveBackground", Color.decode("#FAFBFD"));
    UIManager.put("TextPane.inactiveForeground", Color.decode("#7F7F7F"));
  }

  /**
   * ComboBoxBorder reads ComboBox.borderColor and ComboBox.hoverColor from UIManager on every
   * paint, so changing either key later shows on the next repaint without replacing the border.
   */
  private void installComboBoxStyles() {
    UIManager.put("ComboBox.font", new Font("Arial", Font.BOLD, 12));

    UIManager.put("ComboBox.padding", new Insets(7, 10, 7, 31));

    UIManager.put("ComboBox.foreground", Color.decode("#7F7F7F"));
    UIManager.put("ComboBox.buttonArrowColor", Color.decode("#000000"));
    UIManager.put("ComboBox.buttonHoverArrowColor", Theme.primaryColor);
    UIManager.put("ComboBox.selectionForeground", Theme.primaryColor);
    // Overwrites the primaryColor that installSelectionColors put earlier.
    UIManager.put("ComboBox.selectionBackground", Theme.lightTranslucentColor);

    // A single border object is stored, and every combo box that takes this default shares it.
    UIManager.put("ComboBox.border", new ComboBoxBorder(this));
    UIManager.put("ComboBox.borderColor", Color.decode("#C9D7DA"));
    UIManager.put("ComboBox.separatorColor", Color.decode("#C9D7DA"));
    // ComboBoxBorder switches to hover paint only when the component's foreground equals this
    // value, so whatever sets a hovered combo's foreground must use exactly this colour.
    UIManager.put("ComboBox.hoverColor", Theme.primaryColor);

    UIManager.put("ComboBox.selectedValueColor", Color.decode("#000000"));
  }

  /**
   * Follows the combo box scheme, but with a black foreground and no popup state. SpinnerBorder
   * reads Spinner.borderColor and Spinner.hoverColor on every paint.
   */
  private void installSpinnerStyles() {
    UIManager.put("Spinner.font", new Font("Arial", Font.BOLD, 12));

    UIManager.put("Spinner.padding", new Insets(7, 10, 7, 31));

    UIManager.put("Spinner.foreground", Color.decode("#000000"));
    UIManager.put("Spinner.buttonArrowColor", Color.decode("#000000"));
    UIManager.put("Spinner.buttonHoverArrowColor", Theme.primaryColor);
    UIManager.put("Spinner.buttonHoverArrowColor", Theme.primaryColor);

    // Replaces the white that installBackgrounds put earlier.
    UIManager.put("Spinner.disabledBackground", Color.decode("#FAFBFD"));

    UIManager.put("Spinner.border", new SpinnerBorder(this));
    UIManager.put("Spinner.borderColor", Color.decode("#C9D7DA"));
    UIManager.put("Spinner.hoverColor", Theme.primaryColor);
  }

  /**
   * The two height puts at the end read cellMargins and both fonts back from UIManager, so those
   * keys must be put first. UIManager.getInsets and getFont return null for a missing key, and the
   * height lines would then throw NullPointerException.
   */
  private void installTableStyles() {
    UIManager.put("TableHeader.font", new Font("Arial", Font.BOLD, 14));
    UIManager.put("TableHeader.foreground", Color.decode("#FFFFFF"));
    UIManager.put("TableHeader.background", Color.decode("#000000"));

    UIManager.put("Table.font", new Font("Monospaced", Font.PLAIN, 14));
    UIManager.put("Table.cellMargins", new Insets(7, 10, 7, 10));
    UIManager.put("Table.showHorizontalLines", true);
    UIManager.put("Table.showVerticalLines", true);
    UIManager.put("Table.gridColor", Color.decode("#000000"));
    UIManager.put("Table.foreground", Color.decode("#000000"));
    UIManager.put("Table.background", Color.decode("#FFFFFF"));
    UIManager.put("Table.hoverBackground", lightTranslucentColor);
    UIManager.put("Table.selectionForeground", Color.decode("#000000"));
    UIManager.put("Table.selectionBackground", translucentColor);
    UIManager.put("Table.selectionInactiveForeground", Color.decode("#000000"));
    UIManager.put("Table.selectionInactiveBackground", translucentColor);
    // There are three group backgrounds: a fixed colour at alpha 150, then translucentColor, then
    // lightTranslucentColor.
    UIManager.put("Table.groupBackground", new Color(124, 144, 155, 150));
    UIManager.put("Table.groupBackground2", translucentColor);
    UIManager.put("Table.groupBackground3", lightTranslucentColor);

    // These two custom keys matter only to code that asks for them by name; both colours are
    // partly transparent, at alpha 130 and alpha 50.
    UIManager.put("Table.unprogrammedBackground", new Color(245, 245, 255, 130));
    UIManager.put("Table.flashXipModifiedCellBackground", new Color(223, 177, 24, 50));

    // Header and row heights follow from the cell margins and the font sizes
    UIManager.put("TableHeader.height",
        UIManager.getInsets("Table.cellMargins").top + UIManager.getFont("TableHeader.font").getSize()
            + UIManager.getInsets("Table.cellMargins").bottom);
    // With margins of 7 top and 7 bottom and both fonts at 14, the header height and the row
    // height each come to 7 + 14 + 7 = 28. The font size used is the point size, not a measured
    // line height.
    UIManager.put("Table.rowHeight", UIManager.getInsets("Table.cellMargins").top + UIManager.getFont("Table.font").getSize()
        + UIManager.getInsets("Table.cellMargins").bottom);
  }

  /**
   * Tree icons use primaryColor in every state, and the 14-point font matches the table font size.
   */
  private void installTreeStyles() {
    UIManager.put("Tree.font", new Font("Arial", Font.PLAIN, 14));
    UIManager.put("Tree.foreground", Color.decode("#000000"));
    UIManager.put("Tree.background", Color.decode("#FFFFFF"));
    UIManager.put("Tree.icon.leafColor", Theme.primaryColor);
    UIManager.put("Tree.icon.expandedColor", Theme.primaryColor);
    UIManager.put("Tree.icon.collapsedColor", Theme.primaryColor);
    UIManager.put("Tree.icon.openColor", Theme.primaryColor);
    UIManager.put("Tree.icon.closedColor", Theme.primaryColor);
  }

  /**
   * Reads UIManager.getDefaults() at call time, so the output depends on whether it runs before or
   * after installDefaults; it needs no Theme instance.
   */
  public static void printDefaultKeys() {
    List<String> keys = new ArrayList<String>();
    for (Map.Entry<Object, Object> entry : UIManager.getDefaults().entrySet()) {
      // Keys that are not Strings are skipped so the list can be sorted and printed as text.
      if (entry.getKey() instanceof String)
        keys.add((String) entry.getKey());
    }
    // Natural String order is case-sensitive, so keys starting with an uppercase letter print
    // before those starting with a lowercase one, such as panel.background or window.
    Collections.sort(keys);
    for (String key : keys)
      System.out.println(key);
  }

}
