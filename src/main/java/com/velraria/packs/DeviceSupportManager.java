/*
 * Keeps one lazily created instance holding two SdkConfig sets: a bundled set built from every xml
 * file under the SDK directory whose name contains "config", and an active set that is either the
 * bundled object itself or a pack resolved from an override directory. A flag makes the bundled
 * load happen once, until loadOnlinePacks clears it to force a rebuild. reloadFromConfig picks the
 * active set; resolvePack and mergeBundled import bundled families that a pack fails on or lacks,
 * and selectPack checks a pack without activating it. The error and warning text of the last load
 * or resolve is kept as two strings.
 */
package com.velraria.packs;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.SmartSnippetsTool;
import com.dorvitra.info.SupportPackManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeviceSupportManager {

    /**
     * Created and loaded on the first getInstance call; later calls return the same object.
     */
    private static DeviceSupportManager instance = null;

    /**
     * Final, so ensureLoaded clears and refills this same object in place; when activeSet aliases
     * it, a reload is also visible through activeSet.
     */
    private final SdkConfig bundledSet = new SdkConfig();
    /**
     * Set before the load starts; only loadOnlinePacks resets it, which makes the next
     * ensureLoaded rebuild the bundled set.
     */
    private boolean loaded = false;
    /**
     * Starts as an empty set; reloadFromConfig makes it either the bundledSet object or a resolved
     * pack, and updateActivePacks tells these apart by identity.
     */
    private SdkConfig activeSet = new SdkConfig();

    /**
     * Chooses PackSource.SDK over CUSTOM when reloadFromConfig resolves an override pack.
     */
    private boolean sdkMode = false;

    public static DeviceSupportManager getInstance() {
        if (instance == null) {
            instance = new DeviceSupportManager();
            instance.ensureLoaded();
        }
        return instance;
    }

    private DeviceSupportManager() {
        super();
    }

    /**
     * Holds the error log text of the last load or resolve.
     */
    private String errorLog = "";

    /**
     * Holds the warning log text of the last load or resolve.
     */
    private String warningLog = "";

    /**
     * Clears only the two log strings; the bundled and active sets are left as they are.
     */
    public final void reset() {
        this.errorLog = "";
        this.warningLog = "";
    }

    private final ArrayList findConfigFiles(ChipFamily target) {
        // With a family, only <sdkDir>/<family label> is searched, which addIfSupported uses as a
        // presence test; with null, the whole SDK directory is searched.
        if (target != null) {
            return this.scanConfigFiles(AbstractMain.getSdkDir() + System.getProperty("file.separator")
                    + target.getLabel());
        } else {
            return this.scanConfigFiles(AbstractMain.getSdkDir());
        }
    }

    // Recursively collects every "*config*.xml" file below the given directory.
    private final ArrayList scanConfigFiles(String sdkRoot) {
        ArrayList candidates = new ArrayList();
        File sdk = new File(sdkRoot);
        // A missing directory yields an empty list rather than an error.
        if (sdk.exists()) {
            File[] list = sdk.listFiles();
            File[] entries = list;
            int count = list.length;
            for (int i = 0; i < count; i++) {
                File node = entries[i];
                if (node.isDirectory()) {
                    candidates.addAll(this.scanConfigFiles(node.getAbsolutePath()));
                } else {
                    // The test uses the path suffix "xml" and the plain file name, so for example
                    // "packs/chip_config.xml" qualifies and "packs/chip.xml" does not.
                    if (node.getAbsolutePath().endsWith("xml") && node.getName().contains("config")) {
                        candidates.add(node.getAbsolutePath());
                    }
                }
            }

            return candidates;
        } else {
            return candidates;
        }
    }

    // Prefers a "config_v2.0.xml" file; otherwise takes the last xml that is not the studio config.
    // Looks in <sdkRoot>/config/, or in sdkRoot itself for a pack laid out as the bundled ones.
    public final String findConfigFile(String sdkRoot) {
        String pack = null;
        if (sdkRoot != null) {
            // The trailing separator makes this <sdkRoot>/config/; if that is absent, sdkRoot
            // itself is scanned, without recursion.
            File root = new File(sdkRoot + System.getProperty("file.separator") + "config" + System.getProperty("file.separator"));
            if (!root.exists()) {
                root = new File(sdkRoot);
            }
            if (root.exists()) {
                File[] files = root.listFiles();
                File[] entries = files;
                int count = files.length;
                // Order follows listFiles, so which non-studio xml counts as last depends on the
                // listing: for [a.xml, studio_config.xml, b.xml] the result is b.xml, but a
                // config_v2.0.xml ends the loop as soon as it is reached.
                for (int i = 0; i < count; i++) {
                    File node = entries[i];
                    if (node.getName().endsWith("xml")) {
                        if (node.getName().endsWith("config_v2.0.xml")) {
                            pack = node.getAbsolutePath();
                            break;
                        }
                        if (!node.getName().equals("studio_config.xml")) {
                            pack = node.getAbsolutePath();
                        }
                    }
                }
            }
        }

        // Null when sdkRoot is null, neither directory exists or no xml qualifies.
        return pack;
    }

    public void loadOnlinePacks(boolean forceUpdate) {
        // Clearing the flag makes ensureLoaded clear the bundled set and reload it from disk
        // before any online import.
        this.loaded = false;
        this.ensureLoaded();
        if (forceUpdate) {
            // Each path from SupportPackManager is loaded into the same online SdkConfig, and its
            // family is imported into the bundled set only if both the load and the validity check
            // against the bundled set succeed; failures are skipped without any log entry.
            SupportPackManager manager = SupportPackManager.getInstance();
            HashMap paths = manager.getConfigPaths(false);
            SdkConfig online = new SdkConfig();
            Iterator iterator = paths.keySet().iterator();

            while (iterator.hasNext()) {
                ChipFamily key = (ChipFamily) iterator.next();
                if (online.loadConfig((String) paths.get(key), PackSource.ONLINE) && online.isValidFor(this.bundledSet, key)) {
                    this.bundledSet.importFamily(online, key);
                }
            }
        }

    }

    public void updateActivePacks() {
        // Identity check: when the active set is the bundled object, nothing is refreshed here.
        if (this.activeSet != this.bundledSet) {
            SupportPackManager manager = SupportPackManager.getInstance();
            HashMap paths = manager.getConfigPaths(true);
            SdkConfig online = new SdkConfig();
            ArrayList order = new ArrayList();
            // Families are copied out first so importFamily can change the active set's family
            // list without disturbing this iteration.
            Iterator iterator = this.activeSet.getFamilies().iterator();

            while (iterator.hasNext()) {
                ChipFamily entry = (ChipFamily) iterator.next();
                order.add(entry);
            }

            iterator = order.iterator();

            while (iterator.hasNext()) {
                ChipFamily family = (ChipFamily) iterator.next();
                // Families with no online path are skipped before the cast and load.
                if (paths.get(family) != null && online.loadConfig((String) paths.get(family), PackSource.ONLINE) && online.isValidFor(this.bundledSet, family)) {
                    this.activeSet.importFamily(online, family);
                }
            }
        }

    }

    private final void ensureLoaded() {
        // The flag is set before loading, so a failed or partial load is not retried until
        // loadOnlinePacks clears it.
        if (!this.loaded) {
            this.loaded = true;
            this.bundledSet.clear();
            ArrayList candidates = this.findConfigFiles((ChipFamily) null);
            Iterator iterator = candidates.iterator();

            while (iterator.hasNext()) {
                String candidate = (String) iterator.next();
                this.bundledSet.loadConfig(candidate, PackSource.BUNDLED);
            }

            // The return value is ignored; afterwards the bundled set's logs replace the manager's
            // logs.
            this.bundledSet.isValidFor(this.bundledSet, (ChipFamily) null);
            this.errorLog = this.bundledSet.getErrorLog();
            this.warningLog = this.bundledSet.getWarningLog();
        }
    }

    /**
     * The result is the load result ANDed with isValidFor for each of the pack's families; because
     * of short-circuiting, no family is checked once one fails. When any output argument is given,
     * a valid pack reports its own logs and config paths. An invalid pack is loaded again through
     * resolvePack, its single log and warning entries are copied, and chips receives the resolved
     * pack's paths or, if resolution produced nothing, the bundled set's paths. Each of log and
     * warn gains exactly one entry, and the return value is always the validity flag.
     */
    public final boolean selectPack(String packPath, PackSource source, ArrayList log, ArrayList warn, HashMap chips) {
        this.ensureLoaded();
        SdkConfig dm = new SdkConfig();
        boolean valid = dm.loadConfig(packPath, source);
        if (valid) {
            ArrayList event = new ArrayList();
            // Families are copied into a separate list before the validity loop.
            Iterator iterator = dm.getFamilies().iterator();

            while (iterator.hasNext()) {
                ChipFamily family = (ChipFamily) iterator.next();
                event.add(family);
            }

            iterator = event.iterator();

            while (iterator.hasNext()) {
                ChipFamily family = (ChipFamily) iterator.next();
                valid = valid && dm.isValidFor(this.bundledSet, family);
            }
        }

        if (log != null || warn != null || chips != null) {
            SdkConfig resolved;
            if (!valid) {
                ArrayList resolvedLog = new ArrayList();
                ArrayList resolvedWarn = new ArrayList();
                resolved = this.resolvePack(packPath, source, resolvedLog, resolvedWarn);
                if (log != null) {
                    // resolvePack always appends one entry to each non-null list it receives, so
                    // index 0 exists here.
                    log.add(resolvedLog.get(0));
                }

                if (warn != null) {
                    warn.add(resolvedWarn.get(0));
                }

                if (chips != null) {
                    if (resolved == null) {
                        for (Object key : this.bundledSet.getConfigPaths().keySet()) {
                            chips.put(key, this.bundledSet.getConfigPaths().get(key));
                        }

                        return valid;
                    }

                    for (Object key : resolved.getConfigPaths().keySet()) {
                        chips.put(key, resolved.getConfigPaths().get(key));
                    }

                    return valid;
                }
            } else {
                if (log != null) {
                    log.add(dm.getErrorLog());
                }

                if (warn != null) {
                    warn.add(dm.getWarningLog());
                }

                if (chips != null) {
                    Iterator keys = dm.getConfigPaths().keySet().iterator();

                    while (keys.hasNext()) {
                        Object key = keys.next();
                        chips.put(key, dm.getConfigPaths().get(key));
                    }

                    return valid;
                }
            }
        }

        return valid;
    }

    /**
     * Makes activeSet the same object as bundledSet, so later edits through either reference
     * affect both.
     */
    private void useBundledSet() {
        this.ensureLoaded();
        this.activeSet = this.bundledSet;
    }

    /**
     * Loads a pack and repairs it: every family that fails isValidFor is imported from the bundled
     * set through addIfSupported, but only when the SDK directory has config files for that
     * family. Returns the pack, or null when loading fails or no families remain. Exactly one
     * error entry and one warning entry are added to each non-null list.
     */
    private SdkConfig resolvePack(String packPath, PackSource source, ArrayList log, ArrayList warn) {
        SdkConfig result = null;
        SdkConfig dm = new SdkConfig();
        boolean valid = dm.loadConfig(packPath, source);
        String extraLog = "";
        ArrayList targetFamilies = new ArrayList();

        ChipFamily listed;
        // The loop's update clause adds each family just read, copying the pack's families into
        // targetFamilies.
        for (Iterator families = dm.getFamilies().iterator(); families.hasNext(); targetFamilies.add(listed)) {
            listed = (ChipFamily) families.next();
        }

        if (valid) {
            // The OTP Parser only supports the DA1459x and DA1470x families.
            if (targetFamilies.size() > 0 && AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
                // Example: a pack listing DA1469x and DA1470x keeps only DA1470x; a pack listing
                // only DA1469x is left empty, the note below is set and the result stays null.
                Iterator unsupported = targetFamilies.iterator();

                while (unsupported.hasNext()) {
                    ChipFamily family = (ChipFamily) unsupported.next();
                    if (!ChipFamily.DA1459x.equals(family) && !ChipFamily.DA1470x.equals(family)) {
                        dm.removeFamily(family);
                    }
                }

                // The list is rebuilt from the pack after removal, so later steps see only the
                // kept families.
                targetFamilies.clear();

                ChipFamily remaining;
                for (Iterator families = dm.getFamilies().iterator(); families.hasNext(); targetFamilies.add(remaining)) {
                    remaining = (ChipFamily) families.next();
                }

                if (targetFamilies.size() <= 0) {
                    extraLog = extraLog + "Using bundled support packs. Only DA1459x and DA1470x family SDKs are supported for OTP Parser.";
                }
            }

            if (targetFamilies.size() > 0) {
                // The pack becomes the result before repair, so repaired families are imported
                // into the returned object.
                result = dm;
                Iterator targets = targetFamilies.iterator();

                while (targets.hasNext()) {
                    ChipFamily family = (ChipFamily) targets.next();
                    if (!dm.isValidFor(this.bundledSet, family)) {
                        this.addIfSupported(dm, family);
                    }
                }
            }
        }

        // The OTP Parser note, if any, goes in front of the pack's own error text.
        String errorLog = extraLog + dm.getErrorLog();
        String warningLog = dm.getWarningLog();
        if (log != null) {
            log.add(errorLog);
        }

        if (warn != null) {
            warn.add(warningLog);
        }

        return result;
    }

    public void reloadFromConfig() {
        // Logs are cleared first so only the outcome of this reload is reported.
        this.reset();
        // Without an override directory, the active set simply aliases the bundled set.
        if (!AbstractMain.isOverrideSet()) {
            this.useBundledSet();
        } else {
            String configPath = this.findConfigFile(AbstractMain.getOverrideDir());
            ArrayList log = new ArrayList();
            ArrayList warn = new ArrayList();
            // If no config file is found, configPath is null and is still passed on to
            // resolvePack.
            SdkConfig dm = this.resolvePack(configPath, this.sdkMode ? PackSource.SDK : PackSource.CUSTOM, log, warn);
            this.activeSet = new SdkConfig();
            // Index 0 exists because resolvePack always appends one entry to each list.
            this.errorLog = (String) log.get(0);
            this.warningLog = (String) warn.get(0);
            // A null result, from a failed load or an empty pack, falls back to the bundled set.
            if (dm != null) {
                this.activeSet = dm;
            } else {
                this.useBundledSet();
            }
        }

    }

    // Adds every bundled family that the active set does not already contain.
    public void mergeBundled() {
        this.reset();
        // Holds the families already active; each bundled family not in it goes to addIfSupported,
        // which imports it only when <sdkDir>/<label> contains config files.
        ArrayList missing = new ArrayList();
        Iterator iterator = this.activeSet.getFamilies().iterator();

        while (iterator.hasNext()) {
            ChipFamily target = (ChipFamily) iterator.next();
            missing.add(target);
        }

        this.ensureLoaded();
        iterator = this.bundledSet.getFamilies().iterator();

        while (iterator.hasNext()) {
            ChipFamily family = (ChipFamily) iterator.next();
            if (!missing.contains(family)) {
                this.addIfSupported(this.activeSet, family);
            }
        }

    }

    private final void addIfSupported(SdkConfig dm, ChipFamily target) {
        // The directory scan is only a presence test: the family is imported from the bundled set,
        // not from the files found.
        ArrayList candidates = this.findConfigFiles(target);
        if (!candidates.isEmpty() && candidates.get(0) != null) {
            this.ensureLoaded();
            dm.importFamily(this.bundledSet, target);
        }

    }

    /**
     * Searches only the first "devices" element, and only device nodes that are its children or
     * grandchildren. The first one whose id attribute equals target exactly supplies the text of
     * its first descendant "name" element. Example: <devices><group><device
     * id="7"><name>X</name></device></group></devices> with target "7" gives "X". Returns null
     * when nothing matches or the match has no name.
     */
    protected static String findDeviceNameById(Element root, String target) {
        NodeList nodes = root.getElementsByTagName("devices");
        if (nodes.getLength() > 0) {
            Node node = nodes.item(0);
            NodeList devices = node.getChildNodes();
            ArrayList allDevices = new ArrayList();

            // Devices may be listed directly or grouped one level deeper.
            for (int i = 0; i < devices.getLength(); ++i) {
                Node child = devices.item(i);
                if (!child.getNodeName().equalsIgnoreCase("device")) {
                    NodeList cc = child.getChildNodes();

                    for (int j = 0; j < cc.getLength(); ++j) {
                        if (cc.item(j).getNodeName().equalsIgnoreCase("device")) {
                            allDevices.add(cc.item(j));
                        }
                    }
                } else {
                    allDevices.add(child);
                }
            }

            for (int i = 0; i < allDevices.size(); ++i) {
                Node device = (Node) allDevices.get(i);
                // Node type 1 is ELEMENT_NODE, so only element nodes are cast.
                if (device.getNodeType() == 1) {
                    Element deviceElement = (Element) device;
                    if (deviceElement.getAttribute("id").equals(target)) {
                        nodes = deviceElement.getElementsByTagName("name");
                        if (nodes.getLength() > 0) {
                            return nodes.item(0).getTextContent();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Always reads the bundled set, not the active one. Resources map a family to a map of names,
     * and each name maps "default" to an array; null is returned when the family or the name is
     * absent.
     */
    protected final Object[] getDefaultValue(ChipFamily target, String resiterName) {
        Object[] result = null;
        this.ensureLoaded();
        if (this.bundledSet.getResources().get(target) != null && ((HashMap) this.bundledSet.getResources().get(target)).get(resiterName) != null) {
            result = (Object[]) ((HashMap) ((HashMap) this.bundledSet.getResources().get(target)).get(resiterName)).get("default");
        }

        return result;
    }

    public void applyBundledFlags(boolean appDbg, boolean ssDbg, boolean dbgSDK, boolean appRam, boolean ssRam, boolean sdkRam) {
        // Passes the six flags straight to the bundled set's dump.
        this.bundledSet.dump(appDbg, ssDbg, dbgSDK, appRam, ssRam, sdkRam);
    }

    public void applyActiveFlags(boolean appDbg, boolean ssDbg, boolean dbgSDK, boolean appRam, boolean ssRam, boolean sdkRam) {
        // Passes the six flags straight to the active set's dump.
        this.activeSet.dump(appDbg, ssDbg, dbgSDK, appRam, ssRam, sdkRam);
    }

    public HashMap getActiveMap() {
        return this.activeSet.getConfigPaths();
    }

    public ArrayList getActiveList() {
        return this.activeSet.getFamilies();
    }

    /**
     * Returns the same map as getChipNameMap.
     */
    public HashMap getActiveNames() {
        return this.activeSet.getDeviceFamilies();
    }

    public HashMap getChipNameMap() {
        return this.activeSet.getDeviceFamilies();
    }

    public HashMap getActiveDetails() {
        return this.activeSet.getResources();
    }

    /**
     * Lists the family's resources whose default came from a source other than base, each as
     * {name, source label, default[0]}. Empty when target or base is null or base is BUNDLED; the
     * family must have a resources entry or the key scan fails. Example: base CUSTOM and resource
     * "R" with default {"v", ONLINE} gives {"R", "Online", "v"}.
     */
    public ArrayList listAlternativeSources(ChipFamily target, PackSource base) {
        ArrayList result = new ArrayList();
        if (target != null && base != null && !base.equals(PackSource.BUNDLED)) {
            HashMap targetMap = (HashMap) this.activeSet.getResources().get(target);
            Iterator iterator = targetMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object[] resDef = (Object[]) ((HashMap) targetMap.get(key)).get("default");
                if (resDef != null && !resDef[1].equals(base)) {
                    result.add(new String[]{key, ((PackSource) resDef[1]).getLabel(), (String) resDef[0]});
                }
            }
        }

        return result;
    }

    public HashMap getActiveInfo() {
        return this.activeSet.getToolboxParsers();
    }

    public String getErrorLog() {
        return this.errorLog;
    }

    public void setErrorLog(String errorLog) {
        this.errorLog = errorLog;
    }

    public void setWarningLog(String warningLog) {
        this.warningLog = warningLog;
    }

    public String getWarningLog() {
        return this.warningLog;
    }

    public void setSdkMode(boolean sdkMode) {
        this.sdkMode = sdkMode;
    }

}
