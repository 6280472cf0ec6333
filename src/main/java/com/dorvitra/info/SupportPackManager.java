package com.dorvitra.info;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.ResourceFileName;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.velverex.SettingKey;
import com.velraria.packs.PackSource;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.dorvitra.download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Support Pack Manager implemented as a singleton.
 * Provides methods and variables for updating support packs for all families.
 */
public class SupportPackManager {
    
    private static SupportPackManager instance = null;
    
    private final ToolType packType = ToolType.SPU;
    
    /**
     * Used both for download attempts and for parse attempts of the online XML.
     */
    private final int MAX_RETRIES = 3;
    
    /**
     * Product version up to its last dot, e.g. "2.5.1" becomes "2.5". The version must contain a
     * dot, otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private final String appBaseName = AbstractMain.getProductVersion().substring(0, AbstractMain.getProductVersion().lastIndexOf("."));
    
    private final String installDir = AbstractMain.getRemoteSupportPacksDir();
    final String tempDir = installDir + ToolSettings.fileSeparator + "temp";
    /**
     * Empty file that exists only to be locked, guarding LatestSupportPacks.xml.
     */
    private final String latestLockPath = tempDir + ToolSettings.fileSeparator + "latestLock";
    
    private final String latestSupportPacksFile = installDir + ToolSettings.fileSeparator + "LatestSupportPacks.xml";
    private final String latestSupportPacksSchema = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.LatestSupportPacks.getFileName();
    /**
     * Maps are replaced with clear() then putAll(), so a concurrent reader can briefly see an
     * empty map.
     */
    private final Map latestSupportPacks = new ConcurrentHashMap<ChipFamily, LatestSupportPack>();
    
    private final String onlineSupportPacksFileName = "OnlineSupportPacks.xml";
    private final String onlineSupportPacksSchema = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.OnlineSupportPacks.getFileName();
    private final Map onlineSupportPacks = new ConcurrentHashMap<ChipFamily, ToolboxInfo>();
    
    private final String bundledSupportPacksSchema = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.BundledSupportPacks.getFileName();
    private final Map bundledTimestamps = new ConcurrentHashMap<ChipFamily, String>();
    
    private String infoFile = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.info.getFileName();
    
    private String remoteSpsUrl             = "https://docs.acme.example/sp/info.xml";
    /**
     * Used both to recognize online side-file entries and to name downloaded release notes files.
     */
    private static final String RELEASE_NOTES_SUFFIX    = "_ReleaseNotes";
    private static final String LICENSE_SUFFIX     = "_License";
    
    /**
     * Family to timestamp of the online pack the user chose to ignore.
     */
    private final Map ignoredUpdates = new HashMap<ChipFamily, String>();
    
    /**
     * public access to the SupportPackManager object instance - the singleton
     * @return SupportPackManager object instance
     */
    public static SupportPackManager getInstance() {
        if (instance == null) {
            // The first call runs the constructor, which reads preferences, creates directories
            // and may download the online XML.
            instance = new SupportPackManager();
        }
        return instance;
    }
    
    /**
     * private SupportPackManager constructor - make sure the instance cannot be created outside this class
     */
    private SupportPackManager() {
        // Order matters. remoteSpsUrl must be loaded before refreshSupportPacks fetches from it.
        // The install, temp and lock files must exist before any file locking or download happens.
        loadPreferences();
        ensureDirectories();
        refreshSupportPacks();
    }
    
    /**
     * Loads preferences (e.g. support pack URL, ignored updates) 
     */
    private final void loadPreferences(){
        // get info URL
        Object spsUrl;
        // A RemoteSPsURL setting overrides the default URL.
        spsUrl = AbstractMain.getProperties().getProperty(SettingKey.RemoteSPsURL);
        if (spsUrl != null) {
            this.remoteSpsUrl = (String) spsUrl;
        }
        
        // get ignored updates
        Object ignored;
        for (ChipFamily family : ChipFamily.values()) {
            // The key is the ignore prefix plus the upper-case family label. The value is the
            // timestamp of the ignored online pack.
            ignored = AbstractMain.getProperties().getProperty(SettingKey.IgnoreSPUpdate.getKey() + family.getLabel().toUpperCase());
            if(ignored != null) {
                ignoredUpdates.put(family, (String) ignored);
            }
        }
    }
    
    /**
     * Ensures that the installation directory, temp download directory and LatestSupportPacks.xml exist
     * @return true if the succeed, otherwise false
     */
    private final boolean ensureDirectories(){
        // check if installation directory exists
        File dir = new File(installDir);
        if (!dir.exists()) {
            // mkdir creates only the last path segment, so the parent of installDir must already
            // exist.
            dir.mkdir();
        }
        // The constructor ignores this return value, so a failure here only shows in the log.
        if (!dir.exists() || !dir.isDirectory()){
            LogBuffer.log(packType, Severity.Error, "Directory \"" + installDir + "\" does not exits.");
            return false;
        }
        // check if temp directory exists
        dir = new File(tempDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!dir.exists() || !dir.isDirectory()){
            LogBuffer.log(packType, Severity.Error, "Directory \"" + tempDir + "\" does not exits.");
            return false;
        }
        // create latest support packs lock
        File file = new File(latestLockPath);
        try {
            if(!dir.exists() || dir.isDirectory()){
                // createNewFile does nothing if the file already exists. Only locks are ever taken
                // on this file; its content is not used.
                file.createNewFile();
            }
        } catch (IOException ex) {
            // ignore exception
        }
        // check if latest support packs file exists
        file = new File(latestSupportPacksFile);
        // A missing file, or a directory in its place, is replaced with an empty families
        // document.
        if (!file.exists() || file.isDirectory()){
            createEmptyLatestFile();
        }
        // A file that fails to parse or to validate against the schema is overwritten too, so all
        // its recorded packs are lost.
        if (loadValidatedDocument(latestSupportPacksFile, latestSupportPacksSchema) == null){
            createEmptyLatestFile();
        }
        
        return true;
    }

    /**
     * Creates an empty "LatestSupportPacks.xml" file
     */
    private final void createEmptyLatestFile(){
        try {
            // get a lock on the lock file
            FileChannel channel = new RandomAccessFile(latestLockPath, "rw").getChannel();
            FileLock lock = channel.lock();   
            try {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                // create document
                Document doc = docBuilder.newDocument();
                // create root element
                Element rootElement = doc.createElement("families");
                doc.appendChild(rootElement);
                rootElement.appendChild(doc.createTextNode("\n"));
                // write to file
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(com.Framework.ByteUtils.stripWhitespaceNodes(doc));
                StreamResult result = new StreamResult(new File(latestSupportPacksFile));
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(source, result);
            } catch (ParserConfigurationException | TransformerException ex) {
                // ignore exception
            }  
            // release lock
            lock.release();
            channel.close();
        } catch (IOException ex) {
            // ignore exception
        }
    }

    /**
     * Loads and validates document
     * @param file_path path of the xml file
     * @param schema_path path of the corresponding scheme
     * @return a Document based on the supplied xml file
     */
    private Document loadValidatedDocument(String file_path, String schema_path) {
        Document result = null;
        try {
            // get a lock on the lock file
            FileChannel channel = new RandomAccessFile(latestLockPath, "r").getChannel();
            // The channel is opened read-only, so only a shared lock is allowed; an exclusive lock
            // would throw NonWritableChannelException. Several readers can hold it at once, and it
            // waits while a writer holds the exclusive lock.
            FileLock lock = channel.lock(0, Long.MAX_VALUE, true);
            while (lock == null) {
                // wait
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ex) {
                    // ignore exception
                }
                // try again to get the lock
                lock = channel.tryLock();
            }
            // parse and validate the xml
            result = parseAndValidate(file_path, schema_path);
            // release lock
            lock.release();
            channel.close();
            return result;
        } catch (IOException ex) {
            // Any IOException, such as a missing lock file, yields null, which callers treat the
            // same as an invalid file.
            return result;
        }
    }

    /**
     * Parses and validates the specified file and returns null if the file cannot be parsed or is not valid
     * @param file_path path of the xml file
     * @param schema_path path of the corresponding scheme
     * @return a Document based on the supplied xml file
     */
    private Document parseAndValidate(String file_path, String schema_path){
        // check if file has zero length
        File file = new File(file_path);
        // File.length() is 0 both for an empty file and for a missing one, so either case returns
        // null without invoking the parser.
        if (file.length() == 0){
            return null;
        }
        Document result = null;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // reject document type declarations to prevent external entity resolution
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // build Document from file
            result = dBuilder.parse(file_path);
        } catch (SAXException | IOException | ParserConfigurationException ex) {
            return null;
        }
        // Merges adjacent text nodes so getTextContent returns one string per element.
        result.getDocumentElement().normalize();
        // validate file with scheme
        File schemaFile = new File(schema_path);
        // Validation reads the file from disk a second time instead of validating the parsed DOM.
        // The schema is also reloaded on every call.
        Source xmlFile = new StreamSource(new File(file_path));
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {
            Schema schema = schemaFactory.newSchema(schemaFile);
            Validator validator = schema.newValidator();
            validator.validate(xmlFile);
        } catch (SAXException ex) {
            // validation failed
            return null;
        } catch (IOException e){
            return null;
        }
        return result;
    }
    
    /**
     * Creates and parses latest and online support pack documents
     * @return true if both the online and the latest xml could be loaded, otherwise false
     */
    public boolean refreshSupportPacks() {
        // load online support packs
        boolean onlineUpToDate = true;
        // false reuses the OnlineSupportPacks.xml already in installDir and downloads only when
        // none exists. Startup therefore does not reach the network once a copy is cached.
        // refreshOnlineSupportPacks forces a fresh download.
        Document onlineDoc = fetchOnlineDocument(false);
        onlineUpToDate = onlineUpToDate && onlineDoc != null;
        // The map is cleared even if onlineDoc is null. With no cached file and no connection, no
        // online packs are known afterwards.
        onlineSupportPacks.clear();
        onlineSupportPacks.putAll(parseOnlinePacks(onlineDoc));
        // load latest support packs
        Document latestDoc = loadValidatedDocument(latestSupportPacksFile, latestSupportPacksSchema);
        // ignore update status of latest support packs for update check. Parse anyway
        boolean latestUpToDate = onlineUpToDate && latestDoc != null;
        latestSupportPacks.clear();
        latestSupportPacks.putAll(parseLatestPacks(latestDoc));
        // return
        return latestUpToDate;
    }

    /**
     * Fetches the online document in a thread safe manner
     * @param addRandomStr if true, a fresh file is always downloaded into the temp directory
     * @return the Document containing the content of the file fetched online
     */
    private Document fetchOnlineDocument(boolean addRandomStr){
         // determine directory to use
        String dir = (addRandomStr)? tempDir : installDir;
        // download online file used for update notification
        boolean connectionCheck = true;
        Document onlineDoc;
        FileDownloader downloader = new FileDownloader(remoteSpsUrl, dir, onlineSupportPacksFileName, true);
        String path = downloader.getFilePath();
        File file = new File(path);
        // download only if a fresh file is requested or no previous online file exists
        if (addRandomStr || !file.exists() || file.isDirectory()){
            connectionCheck = false;
            // download file
            for(int i=0 ; i<MAX_RETRIES ; i++){
                downloader.startAsync();
                // Spins until the asynchronous download ends, so this call blocks the calling
                // thread for the whole download.
                while (downloader.isRunning()){}
                // A progress of 100 is taken as a completed download. Anything less counts as a
                // failed attempt.
                if (downloader.getProgress() == 100){
                    connectionCheck = true;
                    break;
                }
            }
        }
        // exit if there is no connection or cannot download file
        if (!connectionCheck){
            LogBuffer.log(packType, Severity.Warning, "Cannot contact Acme Support Package server. Cannot check for updates.");
            return null;
        }
        // parse and validate xml
        onlineDoc = null;
        // Up to MAX_RETRIES parse attempts. Each failed parse triggers a new download that
        // overwrites the same path before the next attempt.
        for(int i=0 ; i<MAX_RETRIES ; i++){
            onlineDoc = parseAndValidate(path, onlineSupportPacksSchema);
            if(onlineDoc != null){
                // document is valid
                break;
            } else {
                // download file again
                downloader.startAsync();
                while (downloader.isRunning()){}
            }
        }
        // The invalid-XML error is logged only when the URL is reachable. An offline failure is
        // reported only by the warning above.
        if(onlineDoc == null && downloader.isUrlReachable()){
            LogBuffer.log(packType, Severity.Error, "File \"" + path + "\" is not a valid xml.");
        }
        return onlineDoc;
    }

    /**
     * Parses document and extracts the information described in the "OnlineSupportPacks.xml" file
     * @param doc the document to parse
     * @return a map containing ToolboxInfo objects for each chip family that contains all necessary information
     * if an online support pack zip file location is specified
     */
    private HashMap parseOnlinePacks(Document doc) {
        HashMap onlinePacks = new HashMap<ChipFamily, ToolboxInfo>();
        if(doc != null){
            // getting the nodes with tagName supportPack 
            NodeList spList = doc.getElementsByTagName("supportPack");
            for (int sp_temp = 0; sp_temp < spList.getLength(); sp_temp++) {            
                Node spNode = spList.item(sp_temp);
                if (spNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element spElement = (Element) spNode;
                    // get family from supportPack node
                    String family_str = spElement.getElementsByTagName("family").item(0).getTextContent();
                    // determine if a release notes or license file is provided
                    boolean releaseNotes = family_str.endsWith(RELEASE_NOTES_SUFFIX);
                    boolean license = family_str.endsWith(LICENSE_SUFFIX);
                    // remove suffix from name to parse family from label
                    if(releaseNotes){
                        family_str = family_str.replaceFirst(RELEASE_NOTES_SUFFIX, "");
                    }
                    if(license){
                        family_str = family_str.replaceFirst(LICENSE_SUFFIX, "");
                    }
                    // get ChipFamily from label
                    ChipFamily family = ChipFamily.fromLabel(family_str);
                    if(family != null){
                        // Entries for a family can appear in any order. The first one creates the
                        // ToolboxInfo, and later ones add notes, a license or pack data to that
                        // same object.
                        if(onlinePacks.get(family) != null){
                            // if release notes or license file is provided, add it. Otherwise set pack information
                            if(releaseNotes){
                                ((ToolboxInfo) onlinePacks.get(family)).setReleaseNotes(          spElement.getElementsByTagName("file").  item(0).getTextContent(),
                                                                                                 spElement.getElementsByTagName("sha1").  item(0).getTextContent()
                                                                                                 );
                            } else if(license){
                                ((ToolboxInfo) onlinePacks.get(family)).setLicense(          spElement.getElementsByTagName("file").  item(0).getTextContent(),
                                                                                                 spElement.getElementsByTagName("sha1").  item(0).getTextContent()
                                                                                                 );
                            } else {
                                ((ToolboxInfo) onlinePacks.get(family)).setPackInfo(         spElement.getElementsByTagName("toolboxVersion").item(0).getTextContent(),
                                                                                                 spElement.getElementsByTagName("timestamp").     item(0).getTextContent(),
                                                                                                 spElement.getElementsByTagName("file").          item(0).getTextContent(),
                                                                                                 spElement.getElementsByTagName("sha1").          item(0).getTextContent()
                                                                                                 );
                            }
                        } else {
                            // create ToolboxInfo object instances and save to map
                            ToolboxInfo packInfo;
                            // if release notes or license file is provided, create the respective object. Otherwise set pack information
                            if(releaseNotes || license){
                                // The boolean chooses which kind of side file this is: true for
                                // release notes, false for the license.
                                packInfo = new ToolboxInfo(family,
                                                                 releaseNotes,
                                                                 spElement.getElementsByTagName("file").  item(0).getTextContent(),
                                                                 spElement.getElementsByTagName("sha1").  item(0).getTextContent()
                                                                 );
                            } else {
                                packInfo = new ToolboxInfo(family,
                                                                 spElement.getElementsByTagName("toolboxVersion").item(0).getTextContent(),
                                                                 spElement.getElementsByTagName("timestamp").     item(0).getTextContent(),
                                                                 spElement.getElementsByTagName("file").          item(0).getTextContent(),
                                                                 spElement.getElementsByTagName("sha1").          item(0).getTextContent()
                                                                 );
                            }
                            onlinePacks.put(family, packInfo);
                        }
                    }
                }
            }
            // remove entries without pack file
            HashMap entriesToRemove = new HashMap<ChipFamily, ToolboxInfo>();
            for(Object key : onlinePacks.keySet()){
                if(((ToolboxInfo) onlinePacks.get(key)).getSupportPackUrl() == null || ((ToolboxInfo) onlinePacks.get(key)).getSupportPackUrl().isBlank()){
                    // mark entry to be removed
                    entriesToRemove.put(key, onlinePacks.get(key));
                }
            }
            for(Object key : entriesToRemove.keySet()){
                // remove entry
                onlinePacks.remove(key);
            }
        }
        
        return onlinePacks;
    }

    /**
     * Parses document and extracts the information described in the "LatestSupportPacks.xml" file
     * @param doc the document to parse
     * @return a map containing LatestSupportPack objects for each chip family with the newest installed
     * support pack that matches the version of the product
     */
    private HashMap parseLatestPacks(Document doc) {
        HashMap latestPacks = new HashMap<ChipFamily, LatestSupportPack>();
        if(doc != null){
            // getting the nodes with tagName family 
            NodeList famList = doc.getElementsByTagName("family");
            for (int fam_temp = 0; fam_temp < famList.getLength(); fam_temp++){ 
                Node famNode = famList.item(fam_temp);
                if (famNode.getNodeType() == Node.ELEMENT_NODE) {
                    // get family from family node id
                    ChipFamily family = ChipFamily.fromLabel(famNode.getAttributes().getNamedItem("id").getNodeValue());
                    // create pack info 
                    LatestSupportPack temp_latestSupportPack;
                    LatestSupportPack latestSupportPack = null;
                    // getting the nodes with tagName supportPack 
                    NodeList spList = ((Element) famNode).getElementsByTagName("supportPack");
                    for (int sp_temp = 0; sp_temp < spList.getLength(); sp_temp++) {            
                        Node spNode = spList.item(sp_temp);
                        if (spNode.getNodeType() == Node.ELEMENT_NODE) {
                            // supportPack entries without a toolboxVersion attribute are skipped.
                            if(spNode.getAttributes().getNamedItem("toolboxVersion") != null){
                                
                                // release notes can be missing
                                String releaseNotes = "";
                                if(((Element) spNode).getElementsByTagName("releaseNotes").item(0) != null) {
                                    releaseNotes = ((Element) spNode).getElementsByTagName("releaseNotes").item(0).getTextContent();
                                }
                                
                                temp_latestSupportPack = new LatestSupportPack(family,
                                             spNode.getAttributes().getNamedItem("toolboxVersion").getNodeValue(),
                                ((Element) spNode).getElementsByTagName("timestamp").item(0).getTextContent(),
                               ((Element) spNode).getElementsByTagName("localPath").item(0).getTextContent(),
                                releaseNotes,
                                ((Element) spNode).getElementsByTagName("onlineURL").item(0).getTextContent()
                                );
                                    
                                // only add if the installed support pack matches the version of the product
                                if(compareVersions(appBaseName, temp_latestSupportPack.getToolboxVersion()) >= 0){
                                    // save latest pack info of current node
                                    if(latestSupportPack == null){
                                        latestSupportPack = temp_latestSupportPack;
                                    } else {
                                        // compare pack version and set latestSupportPack accordingly if older than current node
                                        if(compareVersions(temp_latestSupportPack.getToolboxVersion(), latestSupportPack.getToolboxVersion()) >= 0){
                                            latestSupportPack = temp_latestSupportPack;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Families with no pack at or below the product version get no entry.
                    if (latestSupportPack != null){
                        // add object to map
                        latestPacks.put(family, latestSupportPack);
                    }
                }    
            }
        }

        return latestPacks;
    }
    
    /**
     * Loads supportPacks from the bundled info file and parses the information to get the timestamp of the bundled support packs
     */
    public void loadBundledTimestamps() {
        // Built in a local map and swapped in, so a missing or invalid info file leaves
        // bundledTimestamps empty.
        HashMap bundledPacks = new HashMap<ChipFamily, String>();
        Document doc = parseAndValidate(infoFile, bundledSupportPacksSchema);
        if(doc != null){
            // getting the nodes with tagName supportPack 
            NodeList spList = doc.getElementsByTagName("supportPack");
            for (int sp_temp = 0; sp_temp < spList.getLength(); sp_temp++) {            
                Node spNode = spList.item(sp_temp);
                if (spNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element spElement = (Element) spNode;
                    // get family from supportPack node
                    String family_str = spElement.getElementsByTagName("family").item(0).getTextContent();
                    // get ChipFamily from label
                    ChipFamily family = ChipFamily.fromLabel(family_str);
                    if(family != null){
                        // save the timestamp to the map
                        bundledPacks.put(family, spElement.getElementsByTagName("timestamp").item(0).getTextContent());
                    }
                }
            }
        }
        bundledTimestamps.clear();
        bundledTimestamps.putAll(bundledPacks);
    }
    
    /**
     * Checks if an update is available
     * @param family specifies which family support pack version is requested
     * @param ignoreIgnoreStatus specifies whether the ignore state set by the user is ignored
     * @return true if an update of the respective support pack is available and hasn't been ignored
     * by the user
     */
    public boolean isUpdateAvailable(ChipFamily family, boolean ignoreIgnoreStatus){
        boolean result = false;
        if(family != null){
            ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
            LatestSupportPack latest = (LatestSupportPack) latestSupportPacks.get(family);
            String bundledTimestamp = (String) bundledTimestamps.get(family);
            String ignoredTimestamp = (String) ignoredUpdates.get(family);
            if(info != null){
                // skip if the the app version is behind the required one
                if(compareVersions(appBaseName, info.getToolboxVersion()) >= 0){
                    // skip if the online pack is ignored
                    if((ignoreIgnoreStatus || ignoredTimestamp == null || !ignoredTimestamp.equals(info.getTimestamp()))){
                        // check if bundled pack is the latest
                        if(bundledTimestamp != null && bundledTimestamp.compareTo(info.getTimestamp()) < 0){
                            // if there was no previous download installed, the default sp is outdated
                            if(latest != null){
                                // only display update if the installed support pack is older than the online support pack
                                if(latest.getTimestamp().compareTo(info.getTimestamp()) < 0){
                                    result = true;
                                }
                            } else {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Downloads an online support pack for the specified chip family and activates it
     * @param family chip family the Support Pack to download / activate belongs to
     * @return true if download / installation / activation was successful
     */
    public boolean downloadSupportPack(ChipFamily family){
        boolean result = false;
        // create file downloader
        FileDownloader fileDownloader = createOnlineDownload(family);
        // download file
        if(fileDownloader != null && fileDownloader.download()){
            // install download after successful download and save result
            result = (installDownloadedPack(fileDownloader, family) == 0);
            // activate pack if installation was successful
            if(result){
                // activate support pack
                result = (activatePack(fileDownloader, family) >= 0);
            }
            // On success only the temp download and unzip folder are removed. On failure the
            // copied install folder is removed as well.
            if(result){
                // clean up temp directory
                cleanUpTempFiles(fileDownloader.getFileName());
            } else {
                // clean up temp and install directories
                cleanUpTempAndInstallFiles(fileDownloader.getFileName());
            }
        } else {
            LogBuffer.log(packType, Severity.Error, "Failed to download support pack for family " + family.getLabel() + ".");
        }
        return result;        
    }
    
    /**
     * Creates a fileDownloader for the support pack of the specified chip family.
     * @param family chip family the Support Pack to download / activate belongs to
     * @return FileDownloader if package for given family is available, null otherwise
     */
    public FileDownloader createOnlineDownload(ChipFamily family){
        FileDownloader fileDownloader = null;
        if(family != null) {
            ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
            // generate temp download file name
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
            String fileName = family.getLabel() + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".zip";
            if (info != null){
                fileDownloader = new FileDownloader(info.getSupportPackUrl(), tempDir, fileName, true);
            }
        }
            
        return fileDownloader;
    }
    
    /**
     * Validates the downloaded .zip package, decompresses it and copies the package to the "installation" directory
     * @param fileDownloader FileDownloader for the installDownloadedPack
     * @param family chip family the Support Pack to download / activate belongs to
     * @return 0 if successful, < 0 otherwise
     */
    public int installDownloadedPack(FileDownloader fileDownloader, ChipFamily family){
        int result = -1;
        if (fileDownloader == null || family == null){
            return result;
        }
        ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
        // get file name without extension
        String downloadFolder_str = fileDownloader.getFileName().substring(0, fileDownloader.getFileName().lastIndexOf("."));
        // verify downloaded file
        String hashCode = fileDownloader.computeSha1();
        // The family must have an entry in onlineSupportPacks, otherwise info is null here. The
        // hex digest is compared case-insensitively.
        if(hashCode == null || !hashCode.equalsIgnoreCase(info.getSupportPackSha1())){
            LogBuffer.log(packType, Severity.Error, "SHA1 validation failed.");
            return -2;
        }
        // delete files in unzip folder
        File installDirectory = new File(tempDir + ToolSettings.fileSeparator + downloadFolder_str);
        if(installDirectory.exists() && installDirectory.isDirectory()){
            ByteUtils.deleteRecursively(installDirectory);
        }
        // unzip downloaded file to temp folder to validate xml file
        if(!com.Framework.ByteUtils.unzipFile(fileDownloader.getFilePath(), tempDir + ToolSettings.fileSeparator + downloadFolder_str)){
            LogBuffer.log(packType, Severity.Error, "Failed to unzip file: " + fileDownloader.getFilePath() + " to directory: " + tempDir + ToolSettings.fileSeparator + downloadFolder_str + ".");
            return -3;
        }

        // delete files in installation folder
        installDirectory = new File(installDir + ToolSettings.fileSeparator + downloadFolder_str);
        if(installDirectory.exists() && installDirectory.isDirectory()){
            ByteUtils.deleteRecursively(installDirectory);
        }
        // copy files from temp to installation folder
        File packDir = new File(tempDir + ToolSettings.fileSeparator + downloadFolder_str + ToolSettings.fileSeparator + family.getLabel());
        try {
            if (false) {
                throw (IOException) null;
            }
            ByteUtils.copyDirectory(Paths.get(packDir.getAbsolutePath()), Paths.get(installDirectory.getAbsolutePath()));
        } catch (IOException ex) {
            LogBuffer.log(packType, Severity.Error, "Failed copying: " + packDir.getAbsolutePath() + " to: " + installDirectory.getAbsolutePath() + ".");
            return -4;
        }

        // load the installed config
        if (!AbstractMain.getDeviceDb().selectPack(installDirectory.getAbsolutePath() + ToolSettings.fileSeparator + "config_v2.0.xml", PackSource.ONLINE, null, null, null)) {
            return -5;
        }
        result = 0;
        
        return result;
    }

    /**
     * Activates the installed support pack for the specified family
     * @param fileDownloader FileDownloader for the installDownloadedPack
     * @param family chip family the Support Pack to download / activate belongs to
     * @return 0 if successful, < 0 otherwise
     */
    public int activatePack(FileDownloader fileDownloader, ChipFamily family){
        int latest_status = -1;
        if (fileDownloader == null || family == null){
            return latest_status;
        }
        // get installed support pack to activate
        String installDirectory_str = fileDownloader.getFileName().substring(0, fileDownloader.getFileName().lastIndexOf("."));
        File installDirectory = new File(installDir + ToolSettings.fileSeparator + installDirectory_str);
        if (!installDirectory.exists() || !installDirectory.isDirectory()){
            LogBuffer.log(packType, Severity.Error, "Folder does not exist: " + installDirectory.getAbsolutePath() + "." );
            return latest_status;
        }
        // download the release notes
        String releaseNotesPath = downloadReleaseNotes(family, installDirectory.getAbsolutePath());
        // record activated support pack in "LatestSupportPacks.xml"
        latest_status = recordLatestPack(family, installDirectory.getAbsolutePath(), releaseNotesPath);
        // update latest support pack map
        latestSupportPacks.clear();
        Document doc = loadValidatedDocument(latestSupportPacksFile, latestSupportPacksSchema);
        latestSupportPacks.putAll(parseLatestPacks(doc));

        // notify about the activated support pack
        if(latest_status >= 0){
            AbstractMain.getDeviceDb().loadOnlinePacks(true);
        }
        
        return latest_status;
    }

    /**
     * Adds a supportPack entry to the "LatestSupportPacks.xml" file.
     * If an entry with the same version already exists, it replaces the entry if their timestamp doesn't match
     * @param family chip family the Support Pack to activate belongs to
     * @param installPath path where the installed support pack is stored locally
     * @param releaseNotesPath path where the release notes of the installed support pack is stored locally
     * @return -1 if update of latest xml file was not successful, 0 if successful, 1 if nothing to change
     */
    private int recordLatestPack(ChipFamily family, String installPath, String releaseNotesPath) {
        int result = -1;
        try {
            // get a lock on the lock file
            FileChannel channel = new RandomAccessFile(latestLockPath, "rw").getChannel();
            FileLock lock = channel.lock();
            Document doc;
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                // build Document from file
                doc = dBuilder.parse(latestSupportPacksFile);
            } catch (SAXException | IOException | ParserConfigurationException ex) {
                lock.release();
                channel.close();
                return result;
            }
            doc.getDocumentElement().normalize();
            // get pack version and timestamp
            String packVersion = ((ToolboxInfo) onlineSupportPacks.get(family)).getToolboxVersion();
            String timestamp = ((ToolboxInfo) onlineSupportPacks.get(family)).getTimestamp();
            String urlString = ((ToolboxInfo) onlineSupportPacks.get(family)).getSupportPackUrl();
            
            // create new supportPack element
            Element spElement = doc.createElement("supportPack");
            spElement.setAttribute("toolboxVersion", packVersion);
            appendTextElement(doc, spElement, "timestamp",    timestamp);
            appendTextElement(doc, spElement, "localPath",    installPath);
            appendTextElement(doc, spElement, "onlineURL",    urlString);
            appendTextElement(doc, spElement, "releaseNotes", releaseNotesPath);
            
            boolean familyExists = false;
            boolean packExists = false;
            boolean timestampMatches = false;
            Node familyNode = null;
            Node supportPackNode = null;
            NodeList famList = doc.getElementsByTagName("family");
            for (int fam_temp = 0; fam_temp < famList.getLength(); fam_temp++){ 
                familyNode = famList.item(fam_temp);
                if (familyNode.getNodeType() == Node.ELEMENT_NODE) {
                    // get family from family node id
                    if(family.equals(ChipFamily.fromLabel(familyNode.getAttributes().getNamedItem("id").getNodeValue()))){
                        familyExists = true;
                        // getting the nodes with tagName supportPack 
                        NodeList spList = ((Element) familyNode).getElementsByTagName("supportPack");
                        for (int sp_temp = 0; sp_temp < spList.getLength(); sp_temp++) {            
                            supportPackNode = spList.item(sp_temp);
                            if (supportPackNode.getNodeType() == Node.ELEMENT_NODE) {
                                if(supportPackNode.getAttributes().getNamedItem("toolboxVersion") != null &&
                                        supportPackNode.getAttributes().getNamedItem("toolboxVersion").getNodeValue().equals(packVersion)){
                                    // Timestamps match case-insensitively. timestampMatches can
                                    // only become true for a pack of the same version.
                                    timestampMatches = ((Element) supportPackNode).getElementsByTagName("timestamp").item(0).getTextContent().equalsIgnoreCase(timestamp);
                                    packExists = true;
                                }
                            }
                            // Stops at the first supportPack with the same version. Later
                            // duplicates are left untouched.
                            if(packExists){
                                break;
                            }
                        }
                    }
                }    
                // Only the first family node with a matching id is searched.
                if(familyExists){
                    break;
                }
            }
            // replace existing node
            if(!timestampMatches){
                if(packExists){
                    // replace supportPack node
                    supportPackNode.getParentNode().replaceChild(spElement, supportPackNode);
                } else if (familyExists){
                    // add supportPack node next to the last visited node of the family
                    (supportPackNode != null ? supportPackNode : familyNode).getParentNode().appendChild(spElement);
                } else {
                    // create new family and supportPack node
                    Element famElement = doc.createElement("family");
                    famElement.setAttribute("id", family.getLabel());
                    // create supportPack node
                    appendTextElement(doc, famElement, "supportPacks", "");
                    famElement.getElementsByTagName("supportPacks").item(0).appendChild(spElement);
                    // add family node
                    doc.getDocumentElement().appendChild(famElement);
                }
                
                // write to file
                try {
                    TransformerFactory transformerFactory = TransformerFactory.newInstance();
                    Transformer transformer = transformerFactory.newTransformer();
                    DOMSource source = new DOMSource(com.Framework.ByteUtils.stripWhitespaceNodes(doc));
                    StreamResult streamResult = new StreamResult(new File(latestSupportPacksFile));
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    transformer.transform(source, streamResult);
                    result = 0;
                } catch (TransformerException ex) {
                    result = -1;
                }
            } else {
                // both are the same. Nothing to change
                result = 1;
            }
            // release lock
            lock.release();
            channel.close();
            return result;
        } catch (IOException ex) {
            return -1;
        }
    }
    
    /**
     * Appends a node with a text element to the parent.
     * @param doc the document to append the text element to
     * @param parent: parent node to append the text element to 
     * @param nodeName: name of the text element
     * @param nodeContent: string to be appended as the content of the node
     */
    private final void appendTextElement(Document doc, Element parent, String nodeName, String nodeContent){
        Element newElement = doc.createElement(nodeName);
        newElement.appendChild(doc.createTextNode(nodeContent));
        parent.appendChild(newElement);
    }

    /**
     * Compares two dot-separated versions component by component, numerically where possible.
     * @param a first version
     * @param b second version
     * @return negative, zero or positive as a is lower than, equal to or higher than b
     */
    private static int compareVersions(String a, String b){
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++){
            int c;
            try {
                c = Integer.compare(Integer.parseInt(pa[i].trim()), Integer.parseInt(pb[i].trim()));
            } catch (NumberFormatException ex) {
                c = pa[i].compareTo(pb[i]);
            }
            if (c != 0){
                return c;
            }
        }
        return Integer.compare(pa.length, pb.length);
    }
    
    /**
     * Delete FileDownloader temp files then clean up temp download directory
     * @param fileName name of the file of the FileDownloader instance (null does nothing)
     */
    public void cleanUpTempFiles(String fileName){
        if(fileName != null){
            // delete fileDownloader temp files
            new Thread(new FileDeleter(this, fileName)).start();
               
            // delete files in unzip folder
            File installDirectory = new File(tempDir + ToolSettings.fileSeparator + fileName.substring(0, fileName.lastIndexOf(".")));
                if(installDirectory.exists() && installDirectory.isDirectory()){
                ByteUtils.deleteRecursively(installDirectory);
            }
        }
    }
    
    /**
     * Clean up temp and install directory
     * @param fileName name of the file of the FileDownloader instance
     */
    public void cleanUpTempAndInstallFiles(String fileName){
        
        // Does everything cleanUpTempFiles does, then also removes the installed copy of the
        // download.
        cleanUpTempFiles(fileName);
            
        // delete files in installation folder
        File installDirectory = new File(installDir + ToolSettings.fileSeparator + fileName.substring(0, fileName.lastIndexOf(".")));
            if(installDirectory.exists() && installDirectory.isDirectory()){
            ByteUtils.deleteRecursively(installDirectory);
        }
    }

    /**
     * Downloads the release notes of the online support pack for the specific chip family
     * @param family specifies the support pack family
     * @param dir directory in which to download the release notes. If null then a temporary directory is used.
     * @return the local release notes file path. Null if download failed
     */
    public String downloadReleaseNotes(ChipFamily family, String dir) {    
        String filePath = null;
        // create file downloader
        FileDownloader fileDownloader = createReleaseNotesDownload(family, dir);
        // download file
        if(fileDownloader != null && fileDownloader.download()){
            // ensure file is valid
            if(validateReleaseNotes(fileDownloader, family) == 0){
                // set file path
                filePath = fileDownloader.getFilePath();
            } 
        } else  {
            LogBuffer.log(packType, Severity.Warning, "Failed to download Support Pack release notes for family " + family.getLabel() + ".");
        }
        return filePath;        
    }

    /**
     * Downloads the license file of the online support pack for the specific chip family
     * @param family specifies the support pack family
     * @param dir directory in which to download the license. If null then a temporary directory is used.
     * @return the local license file path. Null if download failed
     */
    public String downloadLicense(ChipFamily family, String dir) {
        String filePath = null;
        // create file downloader
        FileDownloader fileDownloader = createLicenseDownload(family, dir);
        // download file
        if(fileDownloader != null && fileDownloader.download()){
            // ensure file is valid
            if(validateLicense(fileDownloader, family) == 0){
                // set file path
                filePath = fileDownloader.getFilePath();
            }
        } else {
            LogBuffer.log(packType, Severity.Warning, "Failed to download Support Pack license for family " + family.getLabel() + ".");
        }
        return filePath;
    }
    
    /**
     * Creates a fileDownloader for the release notes file of the specified support pack
     * @param family chip family the Support Pack belongs to
     * @param dir directory in which to download the release notes. If null then a temporary directory is used.
     * @return FileDownloader for the release notes file
     */
    public FileDownloader createReleaseNotesDownload(ChipFamily family, String dir){
        FileDownloader fileDownloader = null;
        if(family != null) {
            ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
            // generate temp download file name
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
            // File name is label + "_ReleaseNotes_" + 18 digits + ".txt".
            String fileName = family.getLabel() + RELEASE_NOTES_SUFFIX + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
            if(info != null){
                fileDownloader = new FileDownloader(info.getReleaseNotesUrl(), (dir!=null)? dir : tempDir, fileName , true);
            }
        }

        return fileDownloader;
    }
    
    /**
     * Creates a fileDownloader for the license file of the specified support pack
     * @param family chip family the Support Pack belongs to
     * @param dir directory in which to download the license. If null then a temporary directory is used.
     * @return FileDownloader for the license name file
     */
    public FileDownloader createLicenseDownload(ChipFamily family, String dir){
        FileDownloader fileDownloader = null;
        if(family != null) {
            ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
            // generate temp download file name
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
            // File name is label + "_License_" + 18 digits + ".txt".
            String fileName = family.getLabel() + LICENSE_SUFFIX + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
            if(info != null){
                fileDownloader = new FileDownloader(info.getLicenseUrl(), (dir!=null)? dir : tempDir, fileName, true);
            }
        }
            
        return fileDownloader;
    }

    /**
     * Verifies that the release notes are a legitimate file that is referenced in the online xml file
     * @param fileDownloader FileDownloader for the createReleaseNotesDownload
     * @param family chip family the Support Pack to download / activate belongs to
     * @return 0 if successful, -2 if the SHA1 validation failed, -1 if fileDownloader == null || family == null
     */
    public int validateReleaseNotes(FileDownloader fileDownloader, ChipFamily family){
        int result = -1;
        if (fileDownloader == null || family == null){
            return result;
        }
        ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
        // verify downloaded file
        String hashCode = fileDownloader.computeSha1();
        // The family must have an online entry, otherwise info is null here.
        if(hashCode == null || !hashCode.equalsIgnoreCase(info.getReleaseNotesSha1())){
            // verification failed
            LogBuffer.log(packType, Severity.Error, "SHA1 validation for release notes file of " + family.getLabel() + " family Support Pack failed.");
            return -2;
        }
        result = 0;
        return result;
    }

    /**
     * Verifies that the license file is a legitimate file that is referenced in the online xml file
     * @param fileDownloader FileDownloader for the createLicenseDownload
     * @param family chip family the Support Pack to download / activate belongs to
     * @return 0 if successful, -2 if the SHA1 validation failed, -1 if fileDownloader == null || family == null
     */
    public int validateLicense(FileDownloader fileDownloader, ChipFamily family){
        int result = -1;
        if (fileDownloader == null || family == null){
            return result;
        }
        ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
        // verify downloaded file
        String hashCode = fileDownloader.computeSha1();
        // The family must have an online entry, otherwise info is null here.
        if(hashCode == null || !hashCode.equalsIgnoreCase(info.getLicenseSha1())){
            // verification failed
            LogBuffer.log(packType, Severity.Error, "SHA1 validation for license file of " + family.getLabel() + " family Support Pack failed.");
            return -2;
        }
        result = 0;
        return result;
    }
    
    /**
     * Fetches a fresh online xml file and reparses the contents
     * @return 1 if successful, -1 if the online xml could not be fetched or is not valid
     */
    public int refreshOnlineSupportPacks(){
        int result = -1;
        // get online document
        Document doc = fetchOnlineDocument(true);
        if(doc != null){
            // remove existing file
            File file = new File(installDir + ToolSettings.fileSeparator + onlineSupportPacksFileName);
            // The old file is deleted first because File.renameTo may fail when the target exists
            // on some platforms.
            file.delete();
            // rename temp file to path of old file
            File source = new File(tempDir + ToolSettings.fileSeparator + onlineSupportPacksFileName);
            source.renameTo(new File(installDir + ToolSettings.fileSeparator + onlineSupportPacksFileName));
            // If the rename succeeded, the source no longer exists and this does nothing. If it
            // failed, the temp copy is removed anyway.
            source.delete();
            // parse document
            onlineSupportPacks.clear();
            // Parses the document already in memory, so it does not depend on whether the rename
            // worked.
            onlineSupportPacks.putAll(parseOnlinePacks(doc));
            result = 1;
        } 
        return result;
    }

    /**
     * Get the path to the config file for all latest packs. Also add bundled support packs if specified
     * @param addBundledPackPaths specifies whether to add config paths for bundled packs
     * @return a map of the paths to the config files
     */
    public HashMap getConfigPaths(boolean addBundledPackPaths){
        HashMap configPaths = new HashMap<ChipFamily, String>();
        // get directory of the bundled info file
        String path = new File(infoFile).getAbsoluteFile().getParent();
        String config = ToolSettings.fileSeparator + "config_v2.0.xml";
        
        Iterator it = latestSupportPacks.keySet().iterator();
        ChipFamily family;
        LatestSupportPack latest;
        String bundledTimestamp;
        String latestPath;
        while (it.hasNext()) {
            family = (ChipFamily) it.next();
            latest = (LatestSupportPack) latestSupportPacks.get(family);
            bundledTimestamp = (String) bundledTimestamps.get(family);
            latestPath = latest.getLocalPath() + config;
            // add path if the no bundled config exists or the latest pack is not older than its bundled counterpart
            if (bundledTimestamp == null || bundledTimestamp.compareTo(latest.getTimestamp()) <= 0) {
                configPaths.put(family, latestPath);
            }
        }
        
        // add bundled support packs if requested
        if(addBundledPackPaths){
            it = bundledTimestamps.keySet().iterator();
            while (it.hasNext()) {
                family = (ChipFamily) it.next();
                // add path if there is no such path. Should only be latest packs or bundled packs
                if (!configPaths.containsKey(family)){
                    configPaths.put(family, path + ToolSettings.fileSeparator + family.getLabel() + config);
                }
            }
        }
        
        return configPaths;
    }

    /**
     * Returns the respective url of the latest installed support pack for the specified family
     * @param family chip family the Support Pack activate belongs to
     * @return last installed pack for the specified family. Returns the remote url if no installed support pack for the family exists
     */
    public String getLatestUrl(ChipFamily family){
        // returns specified remote url if no support pack of the specified family exists
        String url = remoteSpsUrl;
        if (family != null){
            LatestSupportPack latest = (LatestSupportPack) latestSupportPacks.get(family);
            if(latest != null){
                url = latest.getOnlineUrl();
            }
        }
        return url;
    }

    /**
     * Returns the respective timestamp of the latest installed support pack for the specified family
     * @param family chip family the Support Pack activate belongs to
     * @return "-" if no installed support pack for the family exists
     */
    public String getLatestTimestamp(ChipFamily family){
        // "-" marks a family with no installed pack, here and in the other getters.
        String timestamp = "-";
        if (family != null){
            LatestSupportPack latest = (LatestSupportPack) latestSupportPacks.get(family);
            if(latest != null){
                timestamp = latest.getTimestamp();
            }
        }
        return timestamp;
    }
    
    /**
     * Returns the respective version of the latest installed support pack for the specified family
     * @param family chip family the Support Pack activate belongs to
     * @return "-" if no installed support pack for the family exists
     */
    public String getLatestVersion(ChipFamily family){
        String version = "-";
        if (family != null){
            LatestSupportPack latest = (LatestSupportPack) latestSupportPacks.get(family);
            if(latest != null){
                version = latest.getToolboxVersion();
            }
        }
        return version;
    }
    
    /**
     * Returns the release notes path of the latest installed support pack for the specified family
     * @param family chip family the Support Pack activate belongs to
     * @return "-" if no installed support pack for the family exists
     */
    public String getLatestLocalPath(ChipFamily family){
        String localPath = "-";
        if (family != null){
            LatestSupportPack latest = (LatestSupportPack) latestSupportPacks.get(family);
            if(latest != null){
                // Returns the release notes path recorded for the pack, not its install directory.
                localPath = latest.getReleaseNotesPath();
            }
        }
        return localPath;
    }
    
    /**
     * Sets the specified pack to be ignored
     * @param family chip family the ignored Support Pack belongs to
     */
    public void ignoreUpdate(ChipFamily family){
        if (family != null){
            // get online support pack
            ToolboxInfo info = (ToolboxInfo) onlineSupportPacks.get(family);
            if(info != null && AbstractMain.getProperties() != null){
                // add family and timestamp to ignore file
                AbstractMain.getProperties().setProperty("IGNORE_UPDATE_" + family.getLabel().toUpperCase(), info.getTimestamp());
                // Saved immediately, so the ignore survives even if the application stops right
                // after.
                AbstractMain.getProperties().save();
                // add ignored updates to map
                ignoredUpdates.put(family, info.getTimestamp());
            }
        }
    }
    
    /**
     * Prints maps containing various support pack information 
     * @param online print the onlineSupportPacks map containing all online available support packs
     * @param latest print the latestSupportPacks map containing the latest installed support pack versions
     * @param bundled print the bundledSupportPacks map containing the latest bundled support pack versions
     */
    public void printStatus(boolean online, boolean latest, boolean bundled){
        Iterator it;
        if(online){
            System.out.println("onlineSupportPacks:");
            System.out.println("----------------------------------------------------------");
            // print onlineSupportPacks map
            it = onlineSupportPacks.keySet().iterator();
            while (it.hasNext()) {
                ((ToolboxInfo) onlineSupportPacks.get(it.next())).printInfo();
                System.out.println("----------------------------------------------------------");
            }
            System.out.println();
        }
        if(latest){
            System.out.println("latestSupportPacks:");
            System.out.println("----------------------------------------------------------");
            // print latestSupportPacks map
            it = latestSupportPacks.keySet().iterator();
            while (it.hasNext()) {
                ((LatestSupportPack) latestSupportPacks.get(it.next())).printInfo();
                System.out.println("----------------------------------------------------------");
            }
            System.out.println();
        }
        if(bundled){
            System.out.println("bundledSupportPacks:");
            System.out.println("----------------------------------------------------------");
            // print bundledSupportPacks map
            it = bundledTimestamps.keySet().iterator();
            while (it.hasNext()) {
                ChipFamily family = (ChipFamily)it.next();
                System.out.println("family:    " + family.getLabel());
                System.out.println("timestamp: " + (String) bundledTimestamps.get(family));
                System.out.println("----------------------------------------------------------");
            }
            System.out.println();
        }
    }
}
