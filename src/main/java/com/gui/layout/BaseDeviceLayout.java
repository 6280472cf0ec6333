/*
 * Builds and manages the docking layout for the current chip family. A static factory picks a
 * subclass, and its constructor creates the tool panels, records them in a ToolType map, builds
 * and saves named preset arrangements, drops the default arrangement onto the center station and
 * wires the layout buttons of the north panel. getPanel and getDockable resolve a ToolType to its
 * panel through that map, with the OI and QSPI groups routed through their container objects. The
 * LayoutCallbacks methods use the same map and fields to enable or disable controls as connection
 * and progress state change, to read register fields, and to pass data to the OTP tables and the
 * PP chart. Most panel fields are null when a configuration does not use them, so most consumers
 * check for null first.
 */
package com.gui.layout;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.SmartSnippetsTool;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.log.console.LogDockable;
import com.gui.layout.panel.DockablePanel;
import com.gui.layout.panel.ToolPanel;
import com.app.settings.MenuAction;
import com.ixreno.SpotaController;
import com.renbevan.MainPanel;
import com.ixtarex.ProprietaryHeaderPanel;
import com.dialog.powerui.LifetimeEstimatorTab;
import com.ralrifen.EepromPanel;
import com.renromex.PanelCollection;
import com.norvetra.ui.FlashPanel;
import com.zenrerix.GfxFpsScenarioDialog;
import com.renrotix.ui.GpioFrame;
import com.telmerel.OtpPanel;
import com.torradex.ModeController;
import com.gallabex.burn.OtpConfigPage;
import com.pridarix.download.FirmwareController;
import com.lorrelia.OtpHeaderTab;
import com.pelrinia.OtpBurnPanel;
import com.quarivel.PinConfigPanel;
import com.torvinor.trace.Pmm2Panel;
import com.lormenix.SleepModeAdvisor;
import com.gardatix.RamTool;
import com.ralberia.RegisterView;
import com.ixreno.ui.RfTestPanel;
import com.app.TerminalPanel;
import com.bradevel.SpiEraseTab;
import com.ralsanex.RalsanexDockPanel;
import com.melnonex.UartTerminal;
import com.selnoro.FirmwareDownloadPanel;
import com.jaltavan.XtalTestPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandMenuButton;
import org.pushingpixels.flamingo.api.common.icon.ImageWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.popup.JCommandPopupMenu;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;

/**
 * Subclasses supply initPanels to create the family-specific panels, while the construction
 * sequence and shared logic stay here. Most members are final so that logic cannot be overridden,
 * but arrangeLayout and layoutDefault remain overridable.
 */
public abstract class BaseDeviceLayout implements LayoutCallbacks {

    /**
     * Holds the grid of the last layout built. Each layout method replaces it with a fresh grid,
     * and because layoutDefault runs last in the constructor, getDockGrid returns the default
     * arrangement afterwards.
     */
    protected SplitDockGrid dockGrid = new SplitDockGrid();
    /**
     * Set only in parallel-programmer mode, where it is the single tool panel. This class then
     * leaves every other panel field null except logPanel.
     */
    protected OtpBurnPanel standaloneView;
    protected TargetDeviceIdPanel tshPanel;
    protected FirmwareDownloadPanel ubPanel;
    protected RamTool ramPanel;
    protected Pmm2Panel ppPanel;
    protected UartTerminal tePanel;
    protected TerminalPanel tsPanel;
    protected RfTestPanel rfPanel;
    protected XtalTestPanel xtalPanel;
    protected ModeController oiPanels;
    protected OtpPanel otpPanel;
    protected FlashPanel fcodePanel;
    protected com.norvetra.memory.FlashPanel fdataPanel;
    protected PinConfigPanel auxPanel;
    protected LogDockable logPanel;
    protected LifetimeEstimatorTab blePanel;
    protected SpiEraseTab spiPanel;
    protected EepromPanel eepromPanel;
    protected ProprietaryHeaderPanel mpPanel;
    protected MainPanel drmPanel;
    protected SleepModeAdvisor slaPanel;
    protected SpotaController spotaPanel;
    protected PanelCollection qspiPanel;
    protected RalsanexDockPanel ralsanexPanel;
    protected GfxFpsScenarioDialog gfxPanel;
    protected RegisterView regaPanel;
    protected GpioFrame iomPanel;
    /**
     * Maps each known ToolType to its panel as captured when initComponentMap ran. A key with a
     * null value still counts as known: getPanel and hasPanel treat a missing key as not supported
     * before they look at the value.
     */
    private HashMap<ToolType, DockPanel> componentsByType;

    /**
     * Returns the layout subclass for the given chip family, with UNKNOWN mapped to a
     * target-selection layout. Comparison calls equals on chip, so a null chip throws
     * NullPointerException.
     */
    public static BaseDeviceLayout createForDevice(com.Framework.ChipFamily chip, DockFrontend frontend) {

        if (chip.equals(ChipFamily.DA1458x)) {
            return new Da1458xLayout(frontend);
        } else if (chip.equals(ChipFamily.DA14585_586)) {
            return new Da14585Layout(frontend);
        } else if (chip.equals(ChipFamily.DA1453x)) {
            return new Da1453xLayout(frontend);
        } else if (chip.equals(ChipFamily.DA1468x)) {
            return new Da1468xLayout(frontend);
        } else if (chip.equals(ChipFamily.DA1469x)) {
            return new Da1469xLayout(frontend);
        } else if (chip.equals(ChipFamily.DA1459x)) {
            return new Da1459xLayout(frontend);
        } else if (chip.equals(ChipFamily.DA1470x)) {
            return new Da1470xLayout(frontend);
        } else if (chip.equals(ChipFamily.UNKNOWN)) {
            return new TargetSelectionLayout(frontend);
        } else {
            // Any family not listed yields null, so callers must check the result before using it.
            return null;
        }

    }

    /**
     * Creates the panels specific to one chip family. It is called from this class's constructor,
     * so it runs before the subclass's own field initializers and constructor body, and it can
     * only rely on fields already set by createPanels. It is not called in parallel-programmer
     * mode.
     */
    protected abstract void initPanels();

    /**
     * The step order matters. Panels must exist before initComponentMap copies them into the map,
     * and the map must exist before any layout step calls getDockable. The preset layouts are
     * built and saved before the default grid is built, and refreshDockables drops that default
     * grid so it is the arrangement left on screen.
     */
    protected BaseDeviceLayout(DockFrontend frontend) {

        createPanels();
        initComponentMap();
        arrangeLayout(frontend);
        layoutDefault(frontend);
        refreshDockables(frontend);
        bindLayoutButtons();

    }

    /**
     * Copies the current field values into the map, so a panel assigned after construction is not
     * visible to getPanel unless the map is rebuilt. Keys put with null values mark types that are
     * resolved elsewhere or always reported as present.
     */
    private void initComponentMap() {

        componentsByType = new HashMap<>();
        // WD and SPU have no panel object, and hasPanel reports them present regardless.
        componentsByType.put(ToolType.WD, null);
        componentsByType.put(ToolType.SPU, null);

        componentsByType.put(ToolType.LOG, logPanel);
        componentsByType.put(ToolType.CC, auxPanel);
        componentsByType.put(ToolType.PP, ppPanel);
        componentsByType.put(ToolType.SLA, slaPanel);

        // These four are resolved through oiPanels in getPanel, so their map values stay null.
        componentsByType.put(ToolType.OI, null);
        componentsByType.put(ToolType.OH, null);
        componentsByType.put(ToolType.ON, null);
        componentsByType.put(ToolType.OP, null);
        componentsByType.put(ToolType.OTP, otpPanel);
        componentsByType.put(ToolType.UB, ubPanel);
        componentsByType.put(ToolType.RAM, ramPanel);
        componentsByType.put(ToolType.SPI, spiPanel);
        componentsByType.put(ToolType.FCODE, fcodePanel);
        componentsByType.put(ToolType.FDATA, fdataPanel);
        componentsByType.put(ToolType.EEPROM, eepromPanel);
        componentsByType.put(ToolType.SPOTA, spotaPanel);
        componentsByType.put(ToolType.RALSANEX, ralsanexPanel);
        componentsByType.put(ToolType.MP, mpPanel);

        // Resolved through qspiPanel in getPanel; only the keys are needed here.
        componentsByType.put(ToolType.QSPI, null);
        componentsByType.put(ToolType.QSPIN, null);
        componentsByType.put(ToolType.QSPILC, null);
        componentsByType.put(ToolType.PART, null);

        componentsByType.put(ToolType.DRM, drmPanel);
        componentsByType.put(ToolType.RF, rfPanel);
        componentsByType.put(ToolType.XTAL, xtalPanel);
        componentsByType.put(ToolType.REGA, regaPanel);
        componentsByType.put(ToolType.IOM, iomPanel);
        componentsByType.put(ToolType.TE, tePanel);
        componentsByType.put(ToolType.TS, tsPanel);
        componentsByType.put(ToolType.GFX, gfxPanel);
        componentsByType.put(ToolType.BLE, blePanel);
        componentsByType.put(ToolType.TSH, tshPanel);
    }

    /**
     * Fills the panel fields according to the run mode. In normal mode, either only ppPanel is
     * created for one product, or, for a known chip family, the common set of panels is built from
     * AbstractMain.getChipFamily(). initPanels then adds the family-specific ones in either case.
     */
    private void createPanels() {
        if (!AbstractMain.isParallelProgrammer()) {

            // The null check comes first because getProduct can return null. With that product
            // only ppPanel is built, and the chip family is not consulted.
            if (AbstractMain.getProduct() != null && AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
                this.ppPanel = new Pmm2Panel();                
            } else if (!AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {
                ubPanel = FirmwareDownloadPanel.createForDevice(AbstractMain.getChipFamily());
                ramPanel = RamTool.forDevice(AbstractMain.getChipFamily());
                ppPanel = new Pmm2Panel();
                tePanel = UartTerminal.create();
                tsPanel = TerminalPanel.createTerminal(AbstractMain.getChipFamily());
                rfPanel = RfTestPanel.createForDevice(AbstractMain.getChipFamily());
                xtalPanel = XtalTestPanel.create(AbstractMain.getChipFamily());
                // Cleared before initPanels, so only a subclass that creates one ends up with a
                // register view.
                regaPanel = null;                
                oiPanels = new ModeController();
                fcodePanel = FlashPanel.createPanel(AbstractMain.getChipFamily());
                 otpPanel = OtpPanel.create(AbstractMain.getChipFamily());
                fdataPanel = com.norvetra.memory.FlashPanel.createForDevice(AbstractMain.getChipFamily());
            }
        
            // Runs after the common panels, so subclass code can read or replace them.
            initPanels();
        } else {
            // Parallel-programmer mode builds only this view and skips initPanels.
            standaloneView = new OtpBurnPanel();
        }

        // Created in every mode, so logPanel is never null after construction. Every layout places
        // it, either in the right-hand 30 percent or in the bottom strip.
        logPanel = new LogDockable();       

    }

    /**
     * Builds and saves the named preset layouts that apply to this configuration, and builds
     * nothing in parallel-programmer mode. For the OTPParser product the Power Monitor and RF
     * Master presets are skipped. Each preset builder replaces dockGrid and drops it onto the
     * center station before saving, which is why layoutDefault must run afterwards.
     */
    protected void arrangeLayout(DockFrontend frontend) {

        if (!AbstractMain.isParallelProgrammer()) {

            if (!SmartSnippetsTool.OTPParser.equals(AbstractMain.getProduct())) {
                // Any one of PP, SLA or BLE is enough to build the Power Monitor preset.
                if (ppPanel != null || slaPanel != null || blePanel != null) {
                    layoutPowerMonitor(frontend);
                }

                // Checked through getDockable rather than through fields because REGA and IOM are
                // only set by subclasses. Any of the four triggers the RF Master preset.
                if (getDockable(ToolType.RF) != null || getDockable(ToolType.XTAL) != null || getDockable(ToolType.REGA) != null || getDockable(ToolType.IOM) != null) {
                    layoutRfMaster(frontend);
                }
            }

            // The OTP preset depends only on oiPanels, so it is built for the OTPParser product as
            // well.
            if (oiPanels != null) {
                layoutOtp(frontend);
            }
        }
    }

    /**
     * Stacks PP, then SLA and BLE when present, in the left 70 percent and puts LOG in the right
     * 30 percent. It then drops this grid onto the center station and saves the arrangement under
     * the Power Monitor entry of ToolSettings.platformMapByName.
     */
    private void layoutPowerMonitor(DockFrontend frontend) {

        dockGrid = new SplitDockGrid();

        // SplitDockGrid stacks dockables given the same rectangle, so each later panel placed at
        // 0, 0, 70, 100 joins the same stack as PP.
        dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.PP));
        dockGrid.addDockable(70, 0, 30, 100, getDockable(ToolType.LOG));

        if (slaPanel != null) {
            dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.SLA));
        }

        if (blePanel != null) {
            dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.BLE));
        }

        // The grid must be dropped before save, so the frontend records this arrangement and not
        // the one shown before.
        ToolboxMain.getCenterStation().dropTree(dockGrid.toTree());
        // The saved name comes from a lookup by key. loadLayout loads the same entry, so the key
        // string must match in both places.
        frontend.save(ToolSettings.platformMapByName.get("Power Monitor"));

    }

    /**
     * Follows the same pattern as the Power Monitor preset. RF and XTAL, plus REGA and IOM when
     * present, are stacked on the left with LOG on the right, then saved as the RF Master entry.
     * Final, so subclasses cannot change this preset.
     */
    protected final void layoutRfMaster(DockFrontend frontend) {

        dockGrid = new SplitDockGrid();
        dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.RF));
        dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.XTAL));
        if (getDockable(ToolType.REGA) != null) {
            dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.REGA));
        }
        if (getDockable(ToolType.IOM) != null) {
            dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.IOM));
        }
        // LOG alone takes the right-hand column, from x 70 with width 30.
        dockGrid.addDockable(70, 0, 30, 100, getDockable(ToolType.LOG));
        ToolboxMain.getCenterStation().dropTree(dockGrid.toTree());
        frontend.save(ToolSettings.platformMapByName.get("RF Master"));

    }

    /**
     * Stacks every panel returned by oiPanels.getResults() on the left with LOG on the right, and
     * drops the grid. Each result must be a Dockable, and the first must also be a ToolPanel for
     * the front-dockable step.
     */
    protected final void layoutOtp(DockFrontend frontend) {

        dockGrid = new SplitDockGrid();
        // getResults() is called on every pass, and the list order decides the stacking order.
        for (int i = 0; i < oiPanels.getResults().size(); i++) {
            dockGrid.addDockable(0, 0, 70, 100, (Dockable) oiPanels.getResults().get(i));
        }
        dockGrid.addDockable(70, 0, 30, 100, getDockable(ToolType.LOG));
        ToolboxMain.getCenterStation().dropTree(dockGrid.toTree());
        // With no results, the grid holding only LOG is still dropped, but nothing is saved under
        // the OTP entry.
        if (oiPanels.getResults().size() > 0) {
            // The dock parent exists only now that the tree has been dropped. Selecting the first
            // result makes it the front dockable before the arrangement is saved.
            if (((ToolPanel) oiPanels.getResults().get(0)).getDockParent() != null) {
                ((ToolPanel) oiPanels.getResults().get(0)).getDockParent().setFrontDockable((Dockable) oiPanels.getResults().get(0));
            }
            frontend.save(ToolSettings.platformMapByName.get("OTP"));
        }
    }

    /**
     * Builds, without dropping, the grid shown after construction. In normal mode every panel that
     * exists is stacked in the left 70 percent in a fixed order, with LOG on the right. In
     * parallel mode the standalone view takes the top 80 percent and LOG the bottom 20 percent.
     * refreshDockables drops the result.
     */
    protected void layoutDefault(DockFrontend frontend) {

        // A fresh grid discards whatever the preset builders left in dockGrid.
        dockGrid = new SplitDockGrid();

        if (!AbstractMain.isParallelProgrammer()) {
            if (ubPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.UB));
                // The parent here is the station holding the dockable from an earlier drop, if
                // any; when there is none, the front selection is skipped.
                if (getDockable(ToolType.UB).getDockParent() != null) {
                    getDockable(ToolType.UB).getDockParent().setFrontDockable(getDockable(ToolType.UB));
                }
            }
            if (ppPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.PP));
                if (getDockable(ToolType.PP).getDockParent() != null) {
                    getDockable(ToolType.PP).getDockParent().setFrontDockable(getDockable(ToolType.PP));
                }
            }
            if (ramPanel != null) {
                // Later panels stacked at the same rectangle join the same stack, so the order of
                // these checks is the order of the stack's entries.
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.RAM));
            }
            if (fcodePanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.FCODE));
            }
            if (otpPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.OTP));
            }
            if (fdataPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.FDATA));
            }
            if (tePanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.TE));
            }
            if (tsPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.TS));
            }
            if (rfPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.RF));
            }
            if (xtalPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.XTAL));
            }

            // REGA, IOM and the later types set only by subclasses are tested through getDockable,
            // which also returns null when the type has no map key.
            if (getDockable(ToolType.REGA) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.REGA));
            }
            if (getDockable(ToolType.IOM) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.IOM));
            }

            if (ralsanexPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.RALSANEX));
            }
            if (gfxPanel != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.GFX));
            }
            // Each OI result and each QSPI collection item joins the same left stack. Both lists
            // are cast to Dockable, so their elements must implement it.
            if (oiPanels != null) {
                for (int i = 0; i < oiPanels.getResults().size(); i++) {
                    dockGrid.addDockable(0, 0, 70, 100, (Dockable) oiPanels.getResults().get(i));
                }
            }
            if (qspiPanel != null) {
                for (int i = 0; i < qspiPanel.getItems().size(); i++) {
                    dockGrid.addDockable(0, 0, 70, 100, (Dockable) qspiPanel.getItems().get(i));
                }
            }

            if (getDockable(ToolType.CC) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.CC));
            }
            if (getDockable(ToolType.BLE) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.BLE));
            }

            if (getDockable(ToolType.SPI) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.SPI));
            }

            if (getDockable(ToolType.EEPROM) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.EEPROM));
            }

            if (getDockable(ToolType.MP) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.MP));
            }

            if (getDockable(ToolType.SLA) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.SLA));
            }

            // SPOTA is added only when getPlatform() returns "windows" and the chip name is
            // neither of the two variants ProgrammerMain checks for. On other platforms it is left
            // out even when the panel exists.
            String chipVersion = AbstractMain.getChipName();
            if (AbstractMain.getPlatform().equals("windows")) {
                if (!ProgrammerMain.isDA1458x581(chipVersion) && !ProgrammerMain.isDA1458x583(chipVersion)) {
                    if (getDockable(ToolType.SPOTA) != null) {
                        dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.SPOTA));
                    }
                }
            }

            if (getDockable(ToolType.DRM) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.DRM));
            }

            if (getDockable(ToolType.TSH) != null) {
                dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.TSH));
            }

            if (logPanel != null) {
                dockGrid.addDockable(70, 0, 30, 100, getDockable(ToolType.LOG));
            }

        } else {
            // standaloneView.getDockable() is cast to ToolPanel. The two rectangles span the full
            // width and split the height 80 to 20.
            dockGrid.addDockable(0, 0, 100, 80, (ToolPanel) standaloneView.getDockable());
            dockGrid.addDockable(0, 80, 100, 20, getDockable(ToolType.LOG));
        }
    }

    /**
     * Drops the grid left by layoutDefault, then calls dragToFrame on every dockable the frontend
     * lists. Every listed dockable must be a DockablePanel, or the cast throws ClassCastException.
     */
    private void refreshDockables(DockFrontend frontend) {

        ToolboxMain.getCenterStation().dropTree(dockGrid.toTree());

        List<Dockable> activePanels = frontend.listDockables();

        for (int i = 0; i < activePanels.size(); i++) {
            ((DockablePanel) activePanels.get(i)).dragToFrame();
        }

    }

    /**
     * Attaches this layout's handlers to the layout buttons of the north panel. Each button is
     * looked up by its MenuAction and skipped when absent, so a missing north panel or button map
     * leaves the buttons unwired without any error.
     */
    private void bindLayoutButtons() {

        if (ToolboxMain.getNorthPanel() != null && ToolboxMain.getNorthPanel().getCommandButtons() != null) {

            // addActionListener adds rather than replaces, so every layout instance that is built
            // registers one more listener on these buttons.
            if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PreviousLayout) != null) {
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PreviousLayout)).addActionListener(new HomeActionListener(this));
            }

            if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.DefaultLayout) != null) {
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.DefaultLayout)).addActionListener(new ResetActionListener(this));
            }

            // POPUP_ONLY makes a click open the popup supplied by the callback instead of firing
            // an action. The Delete button below is set up the same way.
            if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PresetsLayout) != null) {
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PresetsLayout)).setCommandButtonKind(JCommandButton.CommandButtonKind.POPUP_ONLY);
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PresetsLayout)).setPopupCallback(new PresetsPopupCallback(this));
            }

            if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.SaveLayout) != null) {
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.SaveLayout)).addActionListener(new ShowPanelActionListener(this));
            }

            if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.DeleteLayout) != null) {
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.DeleteLayout)).setCommandButtonKind(JCommandButton.CommandButtonKind.POPUP_ONLY);
                ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.DeleteLayout)).setPopupCallback(new DeleteLayoutPopupCallback(this));
            }

        }
    }

    /**
     * Restores a saved arrangement by name. An RF Master launch always loads the RF Master entry,
     * and parallel mode rebuilds the screen from the panel context instead of loading. Otherwise
     * the OTP entry is loaded for one chip family or the OTPParser product, and the Power Monitor
     * entry in all other cases. The dock tree is refreshed before each load.
     */
    final void loadLayout() {

        if (AbstractMain.isRfMasterLaunch()) {
            ToolboxMain.refreshDockTree();
            ToolboxMain.getDockFrontend().load(ToolSettings.platformMapByName.get("RF Master"));
        } else {
            if (AbstractMain.isParallelProgrammer()) {
                restoreMainLayout();
            } else {
                ToolboxMain.refreshDockTree();

                if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
                        || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
                    ToolboxMain.getDockFrontend().load(ToolSettings.platformMapByName.get("OTP"));
                } else {
                    ToolboxMain.getDockFrontend().load(ToolSettings.platformMapByName.get("Power Monitor"));
                }
            }
        }
    }

    /**
     * Puts the center station into the frame when no SplitDockStation is already on the content
     * pane, then drops the panel context's grid. Outside parallel mode the context must hold at
     * least one OI result and a UB panel, and their dockables must have a dock parent. Only the PP
     * station is checked for null.
     */
    private void restoreMainLayout() {

        // Any SplitDockStation among the content pane's direct children counts; nested ones are
        // not searched.
        boolean layoutFound = false;

        Component[] components = AbstractMain.getMainFrame().getContentPane().getComponents();

        // look for a split dock station already placed on the content pane
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof SplitDockStation) {
                layoutFound = true;
            }
        }

        if (ToolboxMain.getDockFrontend().listShownDockables().size() == 0) {
            AbstractMain.getMainFrame().remove(AbstractMain.getMainPanel());
            AbstractMain.getMainFrame().repaint();
        }

        // without a split dock station, replace the main panel by the center station
        if (layoutFound == false) {
            // The center station is added to the frame only here. When a split station was found,
            // the frame is left as it is apart from the removal above.
            AbstractMain.getMainFrame().remove(AbstractMain.getMainPanel());
            AbstractMain.getMainFrame().add(ToolboxMain.getCenterStation(), BorderLayout.CENTER);
            AbstractMain.getMainFrame().repaint();
        }

        // The grid comes from the panel context, not from this instance, so the arrangement shown
        // is the one held by the context's layout.
        ToolboxMain.getCenterStation().dropTree(ToolboxMain.getPanelContext().getDockGrid().toTree());

        // Dock parents are read after the drop above, so they reflect the newly dropped tree.
        if (!AbstractMain.isParallelProgrammer()) {
            DockStation frontDs1 = ((Dockable) ToolboxMain.getPanelContext().getOiPanels().getResults().get(0)).getDockParent();
            DockStation frontDs2 = ((Dockable) ToolboxMain.getPanelContext().getUbPanel().getDockable()).getDockParent();
            DockStation frontDs3 = ((Dockable) ToolboxMain.getPanelContext().getPpPanel().getDockable()).getDockParent();
            frontDs1.setFrontDockable((Dockable) ToolboxMain.getPanelContext().getOiPanels().getResults().get(0));
            frontDs2.setFrontDockable((Dockable) ToolboxMain.getPanelContext().getUbPanel().getDockable());
            if (frontDs3 != null) {
                frontDs3.setFrontDockable((Dockable) ToolboxMain.getPanelContext().getPpPanel().getDockable());
            }
        }
    }

    /**
     * Builds the popup that lists saved layout names. Each name becomes a menu button with a 10 by
     * 10 icon. PresetsLayout attaches a load listener, DeleteLayout a delete listener, and any
     * other action leaves the buttons without a listener.
     */
    final JPopupPanel createLayoutMenu(MenuAction action) {

        JCommandPopupMenu menu = new JCommandPopupMenu();

        String[] layoutNames = ToolboxMain.getLayoutManager().getLayoutNames();

        // A non-null but empty array gives an empty menu without a message; only a null array
        // shows the message below.
        if (layoutNames != null) {

            for (int i = 0; i < layoutNames.length; i++) {
                JCommandMenuButton menuButton = new JCommandMenuButton(layoutNames[i],
                        ImageWrapperResizableIcon.getIcon(AbstractMain.class.getResource("/resources/images/qspi-layout.png"),
                                new Dimension(10, 10)));
                if (action.equals(MenuAction.PresetsLayout)) {
                    menuButton.addActionListener(new LoadLayoutActionListener(this, menuButton));
                } else {
                    if (action.equals(MenuAction.DeleteLayout)) {
                        menuButton.addActionListener(new DeleteLayoutActionListener(this, menuButton));
                    }
                }
                menu.addMenuButton(menuButton);
            }

        } else {

            // The message is shown while the popup is being built, and the empty menu is still
            // returned to the caller.
            ByteUtils.showMessage(AbstractMain.getMainFrame(), "No custom view layout found",
                    "<html>No custom layouts have been found. You can create a custom view layout by pressing"
                    + "<br>the <i>Save View Layout</i> button. Custom view layout is created for the selected chip family</html>",
                    0, null);
        }
        return menu;
    }

    /**
     * Resolves a ToolType to its panel, and types without a map key give null at once. The OI
     * group is read from oiPanels and the QSPI group from qspiPanel, each returning null when its
     * container is absent. Every other type returns its stored map value, which is null for WD and
     * SPU.
     */
    public final DockPanel getPanel(ToolType type) {

        if (!componentsByType.containsKey(type)) {
            return null;
        }

        switch (type) {

            case OI:
            case OH:
            case ON:
            case OP:
            {
                if (oiPanels != null) {
                    if (type.equals(ToolType.OI)) {
                        return oiPanels.getMemoryConfig();
                    }

                    if (type.equals(ToolType.OH)) {
                        return oiPanels.getDeviceHelper();
                    }

                    if (type.equals(ToolType.ON)) {
                        return oiPanels.getOtpPanel();
                    }

                    if (type.equals(ToolType.OP)) {
                        return oiPanels.getReadPanel();
                    }

                } else {
                    return null;
                }
                // Reached only if none of the four tests matched. Control then falls through to
                // the map lookup, which holds null for these keys.
                break;
            }

            case QSPI:
            case QSPIN:
            case QSPILC:
            case PART: {

                if (qspiPanel == null) {

                    return null;
                }

                if (type.equals(ToolType.QSPI)) {
                    return qspiPanel.getQspi();
                }

                if (type.equals(ToolType.QSPIN)) {
                    return qspiPanel.getNvParamsPanel();
                }

                if (type.equals(ToolType.QSPILC)) {
                    return qspiPanel.getFlashPage();
                }

                if (type.equals(ToolType.PART)) {
                    return qspiPanel.getPartitionPanel();
                }

                break;

            }
        }

        if (componentsByType.get(type) != null) {
            return componentsByType.get(type);
        } else {
            return null;
        }

    }

    /**
     * Casts the panel's dockable to ToolPanel, so every panel placed in a layout must expose a
     * ToolPanel. Returns null when getPanel finds nothing, which is the condition the layout code
     * tests before adding a type.
     */
    protected final ToolPanel getDockable(ToolType type) {
        DockPanel panel = getPanel(type);
        if (panel == null) {
            return null;
        }
        return (ToolPanel) panel.getDockable();

    }

    /**
     * Example: WD gives true even though getPanel(WD) is null, while RF gives true only when
     * rfPanel was set before the map was built.
     */
    public boolean hasPanel(ToolType type) {
        if (!componentsByType.containsKey(type)) {
            return false;
        }

        switch (type) {
            case WD:
            case SPU: {
                return true;
            }
            default: {

                if (getPanel(type) != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Loads the type's icon file from /resources/images on the class path and returns a copy
     * scaled to 20 by 15 pixels with smooth scaling.
     */
    protected final ImageIcon getIcon(ToolType type) {
        URL url = ProgrammerMain.class.getResource("/resources/images/" + type.getIconFile());
        ImageIcon icon = new ImageIcon(url);
        return new ImageIcon(icon.getImage().getScaledInstance(20, 15, Image.SCALE_SMOOTH));
    }

    /**
     * The getters below return the fields as they stand, and any of them can be null when this
     * configuration did not create that panel.
     */
    public final TargetDeviceIdPanel getTshPanel() {
        return tshPanel;
    }

    public final OtpBurnPanel getStandaloneView() {
        return standaloneView;
    }

    /**
     * After construction this is the default grid, and restoreMainLayout drops it again through
     * the panel context.
     */
    public final SplitDockGrid getDockGrid() {
        return dockGrid;
    }

    public final FirmwareDownloadPanel getUbPanel() {
        return ubPanel;
    }

    public final RamTool getRamPanel() {
        return ramPanel;
    }

    public final Pmm2Panel getPpPanel() {
        return ppPanel;
    }

    public final UartTerminal getTePanel() {
        return tePanel;
    }

    public final TerminalPanel getTsPanel() {
        return tsPanel;
    }

    public final RfTestPanel getRfPanel() {
        return rfPanel;
    }

    public final XtalTestPanel getXtalPanel() {
        return xtalPanel;
    }

    public final RegisterView getRegaPanel() {
        return regaPanel;
    }

    public final PinConfigPanel getAuxPanel() {
        return auxPanel;
    }

    public final ModeController getOiPanels() {
        return oiPanels;
    }

    public final LogDockable getLogPanel() {
        return logPanel;
    }

    public final SpiEraseTab getSpiPanel() {
        return spiPanel;
    }

    public final FlashPanel getFcodePanel() {
        return fcodePanel;
    }

    public OtpPanel getOtpPanel() {
        return otpPanel;
    }

    public com.norvetra.memory.FlashPanel getFdataPanel() {
        return fdataPanel;
    }

    public final EepromPanel getEepromPanel() {
        return eepromPanel;
    }

    public final ProprietaryHeaderPanel getMpPanel() {
        return mpPanel;
    }

    public final SleepModeAdvisor getSlaPanel() {
        return slaPanel;
    }

    public final LifetimeEstimatorTab getBlePanel() {
        return blePanel;
    }

    public final MainPanel getDrmPanel() {
        return drmPanel;
    }

    public final SpotaController getSpotaPanel() {
        return spotaPanel;
    }

    public final PanelCollection getQspiPanel() {
        return qspiPanel;
    }

    public final RalsanexDockPanel getRalsanexPanel() {
        return ralsanexPanel;
    }

    public GfxFpsScenarioDialog getGfxPanel() {
        return gfxPanel;
    }

    /**
     * Toggles only each panel's enable button, plus the SPI and EEPROM erase buttons and the QSPI
     * buttons. RALSANEX is marked connected or not and reset on every call.
     */
    @Override
    public final void setConnectionButtonsEnabled(boolean enabledState) {

        // Each OI sub-panel reaches its connect button by a different path, so each one is checked
        // and set separately.
        if (getOiPanels() != null) {
            if (getOiPanels().getDeviceHelper() != null) {
                getOiPanels().getDeviceHelper().getButtonPanel().getConnectButton().setEnabled(enabledState);
            }
            if (getOiPanels().getMemoryConfig() != null) {
                getOiPanels().getMemoryConfig().getOtpPanel().getConnectButton().setEnabled(enabledState);
            }
            if (getOiPanels().getReadPanel() != null) {
                getOiPanels().getReadPanel().getControls().getConnectButton().setEnabled(enabledState);
            }
            if (getOiPanels().getOtpPanel() != null) {
                getOiPanels().getOtpPanel().getControls().getConnectButton().setEnabled(enabledState);
            }
        }

        if (getUbPanel() != null) {
            getUbPanel().getFilePanel().getDownloadButton().setEnabled(enabledState);
        }

        if (getPpPanel() != null) {
            getPpPanel().getPanel().getInitButton().setEnabled(enabledState);
        }

        if (getSpiPanel() != null) {
            getSpiPanel().getControls().getEraseButton().setEnabled(enabledState);
        }

        if (getEepromPanel() != null) {
            getEepromPanel().getControls().getErase1Button().setEnabled(enabledState);
            getEepromPanel().getControls().getErase0Button().setEnabled(enabledState);
        }

        if (getQspiPanel() != null) {
            if (getQspiPanel().getQspi() != null) {
                getQspiPanel().getQspi().getTableAddress().getConnectButton().setEnabled(enabledState);
            }
            // The flash page connect button is touched only for the three chip families listed.
            // For any other family it keeps its state even when the page exists.
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                if (getQspiPanel().getFlashPage() != null) {
                    getQspiPanel().getFlashPage().getToolbar().getConnectButton().setEnabled(enabledState);
                }
            }

            if (getQspiPanel().getNvParamsPanel() != null) {
                getQspiPanel().getNvParamsPanel().getForm().getConnectButton().setEnabled(enabledState);
            }
            if (getQspiPanel().getPartitionPanel() != null) {
                getQspiPanel().getPartitionPanel().getControlPanel().getConnectButton().setEnabled(enabledState);
            }
        }

        // Unlike the other panels, RALSANEX gets a state change rather than a button toggle.
        if (getRalsanexPanel() != null) {
            getRalsanexPanel().setConnected(enabledState);
            getRalsanexPanel().resetState();
        }

    }

    /**
     * True when either the UB or the RAM "Close Debug Session" box is selected; false when neither
     * panel exists.
     */
    @Override
    public final boolean shouldCloseConnection() {

        boolean state = false;

        // Both checks run, so a selected RAM box makes the result true even when the UB box is
        // clear.
        if (getUbPanel() != null && getUbPanel().getFilePanel().getCloseDebugCheckBox().isSelected()) {
            state = true;
        }

        if (getRamPanel() != null && getRamPanel().getView().getCloseDebugCheckBox().isSelected()) {
            state = true;
        }

        return state;

    }

    /**
     * The SYS_CTRL_REG value typed in the UB or RAM register options. UB takes precedence over RAM;
     * null when neither exists.
     */
    @Override
    public final String getSysCtrlRegBooter() {

        if (getUbPanel() != null) {
            return getUbPanel().getController().getSysCtrlField().getText();
        } else if (getRamPanel() != null) {
            return getRamPanel().getOptionsDialog().getSysCtrlField().getText();
        } else {
            return null;
        }
    }

    /**
     * The GP_CTRL_REG value, with the same precedence as getSysCtrlRegBooter: UB first, then RAM,
     * else null.
     */
    @Override
    public final String getGpCtrlRegBooter() {

        if (getUbPanel() != null) {
            return getUbPanel().getController().getGpCtrlField().getText();
        } else if (getRamPanel() != null) {
            return getRamPanel().getOptionsDialog().getGpCtrlField().getText();
        } else {
            return null;
        }
    }

    @Override
    public final void flush() {

        // Both the QSPI collection and its NV params panel must exist before the cache is cleared;
        // otherwise nothing happens.
        if (getQspiPanel() != null && getQspiPanel().getNvParamsPanel() != null) {
            getQspiPanel().getNvParamsPanel().clearCache();
        }
    }

    /**
     * Puts panels into their idle state. Mode 0 covers both blocks below, mode 1 only the tool
     * panels, and mode 2 only the PP init button; any other value changes nothing. Example:
     * setProgress(2) enables PP's init button and leaves every other control alone.
     */
    @Override
    public final void setProgress(int mode) {

        // Both guards return before any control is touched, so with chip detection off or in
        // parallel mode nothing changes.
        if (AbstractMain.isChipDetectEnabled() == false) {
            return;
        }

        if (AbstractMain.isParallelProgrammer()) {
            return;
        }

        if (mode == 0 || mode == 1) {

            // The whole panel sweep depends on oiPanels being present, so a layout without it
            // skips the primary and secondary reset for every panel type.
            if (getOiPanels() != null) {

                // For every known type, primary items are enabled and secondary ones disabled. WD
                // and SPU resolve to null and are skipped.
                for (ToolType tooltype : componentsByType.keySet()) {

                    DockPanel panel = getPanel(tooltype);
                    if (panel != null) {
                        setListEnabled(panel.getPrimaryItems(), true);
                        setListEnabled(panel.getSecondaryItems(), false);
                    }
                }
                // In the idle state only connect stays active on each OI sub-panel; read, burn and
                // export wait for a connection.
                if (getOiPanels().getDeviceHelper() != null) {
                    getOiPanels().getDeviceHelper().getButtonPanel().getConnectButton().setEnabled(true);
                    getOiPanels().getDeviceHelper().getButtonPanel().getReadButton().setEnabled(false);
                    getOiPanels().getDeviceHelper().getButtonPanel().getBurnButton().setEnabled(false);
                    getOiPanels().getDeviceHelper().getButtonPanel().getExportButton().setEnabled(false);
                }
                if (getOiPanels().getReadPanel() != null) {
                    getOiPanels().getReadPanel().getControls().getConnectButton().setEnabled(true);
                    getOiPanels().getReadPanel().getControls().getReadButton().setEnabled(false);
                    getOiPanels().getReadPanel().getControls().getExportButton().setEnabled(false);
                }

                if (getOiPanels().getOtpPanel() != null) {
                    getOiPanels().getOtpPanel().getControls().getConnectButton().setEnabled(true);
                    getOiPanels().getOtpPanel().getControls().getBurnButton().setEnabled(false);
                    getOiPanels().getOtpPanel().getControls().getReadButton().setEnabled(false);
                }
            }
            if (getQspiPanel() != null) {
                // As in setConnectionButtonsEnabled, the flash page toolbar is reset only for the
                // three chip families listed.
                if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                    if (getQspiPanel().getFlashPage() != null) {
                        getQspiPanel().getFlashPage().getToolbar().getConnectButton().setEnabled(true);
                        getQspiPanel().getFlashPage().getToolbar().getBurnButton().setEnabled(false);
                        getQspiPanel().getFlashPage().getToolbar().getReadButton().setEnabled(false);
                        getQspiPanel().getFlashPage().getToolbar().getEraseButton().setEnabled(false);
                    }
                }
            }

            // RALSANEX is marked connected and reset whenever mode is 0 or 1, whether or not
            // oiPanels exists.
            if (getRalsanexPanel() != null) {
                getRalsanexPanel().setConnected(true);
                getRalsanexPanel().resetState();
            }

        }

        if (mode == 0 || mode == 2) {
            if (getPpPanel() != null) {
                getPpPanel().getPanel().getInitButton().setEnabled(true);
            }
        }

    }

    /**
     * Same mode numbering and early returns as setProgress.
     */
    @Override
    public final void updateProgress(boolean enabled, int mode) {

        if (AbstractMain.isChipDetectEnabled() == false) {
            return;
        }

        if (AbstractMain.isParallelProgrammer()) {
            return;
        }

        // Unlike setProgress, this block sets primary and secondary items to the same value.
        // Example: updateProgress(false, 1) disables every item of each resolved panel except
        // PART, then the explicit buttons below, and leaves PP untouched.
        if (mode == 0 || mode == 1) {

            for (ToolType tooltype : componentsByType.keySet()) {

                // PART is left out, so its secondary items keep their state; only its primary
                // items, browse and table Read buttons are set below.
                if (tooltype.equals(ToolType.PART)) {
                    continue;
                }

                DockPanel component = getPanel(tooltype);
                if (component != null) {
                    setListEnabled(component.getPrimaryItems(), enabled);
                    setListEnabled(component.getSecondaryItems(), enabled);
                }
            }

            if (getOiPanels() != null) {

                if (getOiPanels().getDeviceHelper() != null) {
                    getOiPanels().getDeviceHelper().getButtonPanel().getConnectButton().setEnabled(enabled);
                    getOiPanels().getDeviceHelper().getButtonPanel().getBurnButton().setEnabled(enabled);
                    getOiPanels().getDeviceHelper().getButtonPanel().getExportButton().setEnabled(enabled);
                    getOiPanels().getDeviceHelper().getButtonPanel().getReadButton().setEnabled(enabled);
                }

                if (getOiPanels().getReadPanel() != null) {
                    getOiPanels().getReadPanel().getControls().getConnectButton().setEnabled(enabled);
                    getOiPanels().getReadPanel().getControls().getReadButton().setEnabled(enabled);
                    getOiPanels().getReadPanel().getControls().getExportButton().setEnabled(enabled);
                }

                if (getOiPanels().getOtpPanel() != null) {

                    getOiPanels().getOtpPanel().getControls().getConnectButton().setEnabled(enabled);
                    getOiPanels().getOtpPanel().getControls().getBurnButton().setEnabled(enabled);
                    getOiPanels().getOtpPanel().getControls().getReadButton().setEnabled(enabled);
                }
            }

            // MP receives the new state through its own updateButtons rather than through item
            // lists.
            if (getMpPanel() != null) {
                getMpPanel().updateButtons(enabled);
            }

            if (getQspiPanel() != null) {
                if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                    if (getQspiPanel().getFlashPage() != null) {
                        getQspiPanel().getFlashPage().getToolbar().getConnectButton().setEnabled(enabled);
                        getQspiPanel().getFlashPage().getToolbar().getBurnButton().setEnabled(enabled);
                        getQspiPanel().getFlashPage().getToolbar().getReadButton().setEnabled(enabled);
                        getQspiPanel().getFlashPage().getToolbar().getEraseButton().setEnabled(enabled);
                    }
                }

                if (getQspiPanel().getPartitionPanel() != null) {
                    setListEnabled(getQspiPanel().getPartitionPanel().getPrimaryItems(), enabled);
                    getQspiPanel().getPartitionPanel().getControlPanel().getBrowseButton().setEnabled(enabled);
                    getQspiPanel().getPartitionPanel().getControlPanel().getReadButton().setEnabled(enabled);
                }
            }

            // RALSANEX and RAM react only to mode 0. Disabling in that mode resets RALSANEX and clears
            // the RAM map, while enabling refreshes the RALSANEX controls.
            if (getRalsanexPanel() != null && mode == 0) {
                getRalsanexPanel().setConnected(enabled);
                if (enabled == false) {
                    getRalsanexPanel().resetState();
                } else {
                    getRalsanexPanel().updateControls();
                }
            }

            // Only a disable in mode 0 clears the RAM map; enabling leaves it untouched.
            if (getRamPanel() != null && mode == 0 && enabled == false) {
                getRamPanel().clearMap();
            }

        }

        // PP gets both its init and start buttons set here, where setProgress touches only init.
        if (mode == 0 || mode == 2) {
            if (getPpPanel() != null) {
                getPpPanel().getPanel().getInitButton().setEnabled(enabled);
                getPpPanel().getPanel().getStartButton().setEnabled(enabled);
            }
        }

    }

    /**
     * Sets which panels are fully usable for the active tool type. The active group gets all items
     * enabled, and the other listed panels keep primary items enabled with secondary ones
     * disabled. MP's primary items are enabled in every branch, and its buttons are enabled only
     * for the OTP, SPI, FCODE, FDATA, EEPROM and MP cases. The early returns are the same as in
     * setProgress.
     */
    @Override
    public final void setToolType(ToolType activeType) {

        if (AbstractMain.isChipDetectEnabled() == false) {
            return;
        }

        if (AbstractMain.isParallelProgrammer()) {
            return;
        }

        // Components are gathered first and switched afterwards. Because disabling runs last, a
        // component that is in both lists ends up disabled.
        ArrayList<JComponent> enablable = new ArrayList<JComponent>();
        ArrayList<JComponent> disablable = new ArrayList<JComponent>();

        switch (activeType) {

            case OI:
            case OH:
            case ON:
            case OP: {

                // Example: activeType OH enables every item of the four OI panels, while UB, RAM,
                // PP, EEPROM, SPI, FCODE and FDATA keep only their primary items enabled.
                ToolType[] basicPanels = new ToolType[]{ToolType.OI, ToolType.OH, ToolType.ON, ToolType.OP};
                ToolType[] panels = new ToolType[]{ToolType.UB, ToolType.RAM, ToolType.PP, ToolType.EEPROM, ToolType.SPI, ToolType.FCODE, ToolType.FDATA};
                collectPanels(basicPanels, panels, enablable, disablable);
                if (getMpPanel() != null) {
                    enablable.addAll(getMpPanel().getPrimaryItems());
                    getMpPanel().updateButtons(false);
                }
                break;

            }
            case OTP:
            case SPI:
            case FCODE:
            case FDATA:
            case EEPROM:
            case MP: {

                // MP is not in basicPanels. Selecting it uses this same grouping, and its own
                // items come from the getMpPanel branch below.
                ToolType[] basicPanels = new ToolType[]{ToolType.OTP, ToolType.EEPROM, ToolType.SPI, ToolType.FCODE, ToolType.FDATA};
                ToolType[] panels = new ToolType[]{ToolType.OI, ToolType.UB, ToolType.RAM, ToolType.PP};
                collectPanels(basicPanels, panels, enablable, disablable);
                if (getMpPanel() != null) {
                    enablable.addAll(getMpPanel().getPrimaryItems());
                    getMpPanel().updateButtons(true);
                }
                break;

            }
            case UB:
            case RAM: {

                ToolType[] basicPanels = new ToolType[]{ToolType.UB, ToolType.RAM};
                ToolType[] panels = new ToolType[]{ToolType.OTP, ToolType.OI, ToolType.PP, ToolType.EEPROM, ToolType.SPI, ToolType.FCODE, ToolType.FDATA};
                collectPanels(basicPanels, panels, enablable, disablable);
                if (getMpPanel() != null) {
                    enablable.addAll(getMpPanel().getPrimaryItems());
                    getMpPanel().updateButtons(false);
                }
                break;
            }
            default: {

                // No panel is fully enabled in the default case, and all nine listed panels keep
                // only their primary items.
                ToolType[] basicPanels = new ToolType[]{};
                ToolType[] panels = new ToolType[]{ToolType.OTP, ToolType.OI, ToolType.UB, ToolType.RAM, ToolType.PP, ToolType.EEPROM, ToolType.SPI, ToolType.FCODE, ToolType.FDATA};
                collectPanels(basicPanels, panels, enablable, disablable);
                if (getMpPanel() != null) {
                    enablable.addAll(getMpPanel().getPrimaryItems());
                    getMpPanel().updateButtons(false);
                }
            }
        }

        // Clears tooltips on every OI field component whatever the active type. getFieldComponents
        // is cast to a list of JComponent.
        if (getOiPanels() != null) {
            for (JComponent comp : (ArrayList<JComponent>) getOiPanels().getFieldComponents()) {
                comp.setToolTipText(null);
            }
        }

        for (JComponent comp : enablable) {
            comp.setEnabled(true);
        }

        for (JComponent comp : disablable) {
            comp.setEnabled(false);
        }

    }

    /**
     * Fills the two lists by group. Panels in enablePanels add primary and secondary items to
     * enablable. Panels in disablePanels add primary items to enablable and secondary ones to
     * disablable. Types that resolve to no panel are skipped.
     */
    private void collectPanels(ToolType[] enablePanels, ToolType[] disablePanels, ArrayList enablable, ArrayList disablable) {

        for (ToolType tooltype : enablePanels) {

            DockPanel panel = getPanel(tooltype);
            if (panel != null) {
                enablable.addAll(panel.getPrimaryItems());
                enablable.addAll(panel.getSecondaryItems());
            }
        }

        for (ToolType tooltype : disablePanels) {

            DockPanel panel = getPanel(tooltype);
            if (panel != null) {
                enablable.addAll(panel.getPrimaryItems());
                disablable.addAll(panel.getSecondaryItems());
            }
        }
    }

    /**
     * Enables or disables each non-null entry, and a null or empty list does nothing. Entries are
     * cast to JComponent, so any other element type throws ClassCastException.
     */
    private void setListEnabled(ArrayList components, boolean enabled) {

        if (components == null) {
            return;
        }

        if (components.size() == 0) {
            return;
        }

        for (JComponent comp : (ArrayList<JComponent>) components) {
            if (comp != null) {
                comp.setEnabled(enabled);
            }
        }

    }

    /**
     * Forwards to the PP chart panel's refresh; nothing happens without PP.
     */
    @Override
    public final void refresh() {
        if (getPpPanel() != null) {
            getPpPanel().getPanel().getChartPanel().refresh();
        }
    }

    /**
     * value and time go to the PP current trace as a sample, where a marker value places a
     * marker at that time; nothing happens without PP.
     */
    @Override
    public final void addMarker(double value, double time) {
        if (getPpPanel() != null) {
            getPpPanel().getPanel().getCurrentChannel().addSample(value, time);
        }
    }

    /**
     * Loads a payload into the OTP header table. For two chip families it goes through the OI
     * device helper, which must then be an OtpConfigPage, and for one of them also a
     * FirmwareController. getOiPanels() is not checked for null there, so oiPanels must exist for
     * those families. Other families use the static OtpHeaderTab methods, which fill the table and
     * store the payload as the OTP contents.
     */
    @Override
    public final void setData(byte[] payload) {

        if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)
                || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
            ((OtpConfigPage) getOiPanels().getDeviceHelper()).fillTableFromBytes(payload, false);
            // As after a read, the helper is marked loaded and its button listeners are refreshed.
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
                ((FirmwareController) getOiPanels().getDeviceHelper()).setLoaded(true);
                ((FirmwareController) getOiPanels().getDeviceHelper()).addButtonListeners();
            }
        } else {
            boolean blockSpecs=true;
            OtpHeaderTab.loadBytesIntoTable(payload,blockSpecs,false);
            OtpHeaderTab.setOtpContents(payload);
        }

    }

    /**
     * Text of the OTP panel's offset field, or null when the OI OTP panel is missing.
     */
    @Override
    public final String getStartAddressText() {

        if (getOiPanels() != null && getOiPanels().getOtpPanel() != null) {
            return getOiPanels().getOtpPanel().getControls().getOffsetField().getText();
        } else {
            return null;
        }
    }
}
