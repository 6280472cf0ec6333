/*
 * Handles the image-making mode of the memory command. When the arguments contain -make_image, it
 * parses image options into an MkimageOptions and validates them against the MKIMAGE type; any
 * other argument set goes to MemoryCommand.execute. Parsing and validation always run first, and
 * with preserveState false the method stops there and reports success. A full run gathers optional
 * security data (keys taken from the options or generated by the native mkimage library) and
 * device adm data shaped for DA1470x or the other families. It then loads the input file and the
 * bundled sw_version file, and writes the returned image to disk. runScript loads either file as
 * hex or as raw binary.
 */
package com.Framework.help;

import com.Framework.BundledFile;
import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.Libs.DllLoader;
import com.Framework.Libs.LibMkimage;
import com.Framework.Libs.LibMkimage.ELLIPTIC_CURVE;
import com.Framework.Libs.LibMkimage.mkimage_status_t;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.commands.options.MkimageOptions;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class MakeImageCommand extends MemoryCommand {
   /**
    * Replaced by resetState at the start of every execute, so options never carry over from one
    * command to the next.
    */
   private MkimageOptions settings;

   protected MakeImageCommand(ChipFamily chipFamily) {
      super(chipFamily);
      this.settings = null;
   }

   @Override
   protected void resetState() {
      // The parent reset runs first so that the two limit flags below override whatever it sets.
      super.resetState();
      this.settings = new MkimageOptions();
      this.limitCodeSize = false;
      this.limitDataSize = true;
   }

   @Override
   public boolean execute(String[] args, boolean preserveState) {
      this.resetState();
      boolean minFwVersionSet = false;
      // An empty argument array fails before offline mode is touched.
      if(args.length == 0) {
         return false;
      } else {
         // Offline mode is cleared for both branches, including the delegation to the parent
         // below.
         ProgrammerMain.setOfflineMode(false);
         boolean makeImageRequested = false;

         int i;
         // Case-insensitive scan that stops at the first -make_image; only its presence matters,
         // not its position.
         for(i = 0; i < args.length && !makeImageRequested; ++i) {
            makeImageRequested = args[i].equalsIgnoreCase("-make_image");
         }

         if(!makeImageRequested) {
            // Without -make_image the original array goes unchanged to the parent command.
            return super.execute(args, preserveState);
         } else if(!this.parseSdk(args)) {
            return false;
         } else {
            boolean useSecurityData = false;
            boolean useAdmData = false;
            // Keeps every raw token, values included and in their original case, for
            // validateArguments; the switch matches on the lowercased copy.
            ArrayList argsList = new ArrayList();

            for(i = 0; i < args.length; ++i) {
               String option = args[i].toLowerCase();
               argsList.add(args[i]);
               String path;
               switch(option) {
                  // Value-taking options read args[i + 1] and then advance i so the value is not
                  // parsed as an option. A missing value fails, and a positive return from
                  // settings.set marks the value as rejected.
                  case "-in_file":
                  case "-out_file":
                     if(args.length <= i + 1) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No " + option.replace("-", "") + " has been specified with \"" + option + "\" option. Usage:"));
                        return false;
                     }

                     path = args[i + 1];
                     if(this.settings.set(option, path) > 0) {
                        if(option.equals("-in_file")) {
                           this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Only hex (.hex) and binary (.bin) files are supported as input files."));
                        } else {
                           this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Only binary files (.bin) are supported as output image files."));
                        }
                        return false;
                     }

                     ++i;
                     continue;
                  // These flags consume no value, but any key-related option switches on security
                  // data.
                  case "-generate_sym_key":
                  case "-generate_priv_key":
                     this.settings.set(option, Boolean.TRUE);
                     useSecurityData = true;
                     continue;
                  // The help topic is the option with every hyphen removed; for example,
                  // -sym_key_index gives sym_key_index.
                  case "-priv_key":
                  case "-pub_key_index":
                  case "-sym_key":
                  case "-sym_key_index":
                  case "-nonce":
                     if(args.length <= i + 1) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No " + option.replace("-", "") + " has been specified with \"" + option + "\" option. Usage:"));
                        return false;
                     }

                     path = args[i + 1];
                     if(this.settings.set(option, path) > 0) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid " + option.replace("-", "") + " has been specified with \"" + option + "\" option."));
                        this.printHelp(option.replace("-", ""), "");
                        return false;
                     }

                     useSecurityData = true;
                     ++i;
                     continue;
                  // -rev turns on both adm data and security data, so an image built with it
                  // always carries keys, which are generated if none were given.
                  case "-rev":
                     if(args.length <= i + 1) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No " + option.replace("-", "") + " has been specified with \"" + option + "\" option. Usage:"));
                        return false;
                     }

                     path = args[i + 1];
                     if(this.settings.set(option, path) > 0) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid " + option.replace("-", "") + "has been specified with \"" + option + "\" option."));
                        this.printHelp(option.replace("-", ""), "");
                        return false;
                     }

                     useAdmData = true;
                     useSecurityData = true;
                     ++i;
                     continue;
                  // Their values are skipped without being stored in settings, since parseSdk
                  // above received the whole array. A trailing -sdk with no value simply ends the
                  // loop.
                  case "-sdk":
                  case "-chip":
                     ++i;
                     continue;
                  case "-fw_version":
                     if(args.length <= i + 1) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No " + option.replace("-", "") + " has been specified with \"" + option + "\" option. Usage:"));
                        this.printHelp(option.replace("-", ""), "");
                        return false;
                     }

                     path = args[i + 1];
                     if(this.settings.set(option, path) > 0) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid " + option.replace("-", "") + " has been specified with \"" + option + "\" option."));
                        this.printHelp(option.replace("-", ""), "");
                        return false;
                     }

                     ++i;
                     continue;
                  // Recorded separately because the DA1470x adm data takes an explicit flag saying
                  // whether a minimum was given.
                  case "-min_fw_version":
                     if(args.length <= i + 1) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No " + option.replace("-", "") + " has been specified with \"" + option + "\" option. Usage:"));
                        this.printHelp(option.replace("-", ""), "");
                        return false;
                     }

                     path = args[i + 1];
                     if(this.settings.set(option, path) > 0) {
                        this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid " + option.replace("-", "") + " has been specified with \"" + option + "\" option."));
                        this.printHelp(option.replace("-", ""), "");
                        return false;
                     }

                     minFwVersionSet = true;
                     ++i;
                     continue;
                  case "-make_image":
                     // target is the type that validateArguments checks below.
                     this.target = ToolType.MKIMAGE;
                     continue;
                  // Any other token fails, including a stray value that no preceding option
                  // consumed; the help topic is make_image_ plus the chip label.
                  default:
                     this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid argument: " + option + ". Usage:"));
                     this.printHelp("make_image_" + AbstractMain.getChipFamily().getLabel(), "");
                     return false;
               }
            }

            MkimageTypeList mkimageTypeList = new MkimageTypeList(this);
            // The first scan matches -make_image anywhere, but the switch can consume that token
            // as a value (as in "-sdk -make_image"), so the target is checked again here.
            if(this.target == null) {
               this.printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No type has been specified with \"-type\" option. Usage:"));
               this.printHelp("type", "");
               return false;
            } else {
               // Help key used for validation errors: the target key, an underscore and the chip
               // family label.
               String option1 = this.target.getKey() + "_" + AbstractMain.getChipFamily().getLabel();
               if(!this.validateArguments(this.target, mkimageTypeList, this.target.getKey(), argsList, option1)) {
                  return false;
               } else if(!(new File(this.settings.getInFile())).exists()) {
                  this.printLine(new LogMessage(MessageLevel.ERROR, "File " + this.settings.getInFile() + " could not be found."));
                  return false;
               } else if(!preserveState) {
                  return true;
               } else {
                  LibMkimage.mkimage_security_data.ByReference securityData = null;
                  LibMkimage.mkimage_device_adm_data_da1469x_t.ByReference admDataDa1469 = null;
                  LibMkimage.mkimage_device_adm_data_da1470x_t.ByReference admDataDa1470 = null;
                  if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                     int fwVersion = this.settings.getFwVersion();
                     int minFwVersion = this.settings.getMinFwVersion();
                     // Applies to DA1470x only, and a negative minimum skips the check. For
                     // example, FW 3 with minimum 5 fails, while FW 3 with minimum -1 passes.
                     if(minFwVersion >= 0 && fwVersion < minFwVersion) {
                        this.printLine(new LogMessage(MessageLevel.ERROR, "FW version (" + fwVersion + ") cannot be smaller than minimum FW version (" + minFwVersion + ")."));
                        return false;
                     }
                  }

                  // Loaded on every full run; each native call below returns a status whose
                  // ordinal is compared with MKIMAGE_STATUS_OK.
                  LibMkimage mkimage = (LibMkimage)DllLoader.loadNativeLibrary(DllLoader.LibraryType.LIBMKIMAGE);
                  if(useSecurityData) {
                     byte[] nonce = null;
                     byte[] privKey;
                     // A supplied key is used only when the matching generate flag is absent;
                     // otherwise, or when no key was given, the library creates one. So -nonce on
                     // its own still gets both keys generated.
                     if(this.settings.getPrivKey() != null && !this.settings.isGeneratePrivKey()) {
                        privKey = FlashUtils.hexStringToBytes(this.settings.getPrivKey());
                     } else {
                        // Both buffers get 1024 bytes, and the length references go in as
                        // capacities. After the call the private length reference holds the length
                        // actually produced.
                        int privKeyLength = 1024;
                        LongByReference privKeyLengthRef = new LongByReference(privKeyLength);
                        LongByReference pubKeyLengthRef = new LongByReference(privKeyLength);
                        Pointer tmpPrivKey = new Memory(privKeyLength);
                        Memory tmpPubKey = new Memory(privKeyLength);
                        // The Edwards25519 curve is passed to the library by its enum ordinal.
                        int keyGen = mkimage.mkimage_generate_asymmetric_key(ELLIPTIC_CURVE.EDWARDS25519.ordinal(), privKeyLengthRef, tmpPrivKey, pubKeyLengthRef, tmpPubKey);
                        if(keyGen != mkimage_status_t.MKIMAGE_STATUS_OK.ordinal()) {
                           mkimage_status_t keyGenStatus = mkimage_status_t.getStatusByOrdinal(keyGen);
                           this.printLine(new LogMessage(MessageLevel.ERROR, "Failed creating private key:" + LibMkimage.get_mkimage_status_message(keyGenStatus)));
                           return false;
                        }

                        int generatedLength = (int)privKeyLengthRef.getValue();
                        byte[] privKeyBuffer = new byte[generatedLength];
                        // Only the reported number of bytes is copied out of native memory.
                        privKey = tmpPrivKey.getByteArray(0L, generatedLength);
                        tmpPrivKey = Pointer.NULL;
                        this.printLine(new LogMessage(MessageLevel.INFO, "Generated private key:" + FlashUtils.toHexString(privKey)));
                     }

                     byte[] symKey;
                     if(this.settings.getSymKey() != null && !this.settings.isGenerateSymKey()) {
                        symKey = FlashUtils.hexStringToBytes(this.settings.getSymKey());
                     } else {
                        // Symmetric keys are fixed at 32 bytes, which is both the size allocated
                        // and the size copied.
                        int symKeyLength = 32;
                        Pointer tmpSymKey = new Memory(symKeyLength);
                        int status = mkimage.mkimage_generate_symmetric_key(symKeyLength, tmpSymKey);
                        if(status != mkimage_status_t.MKIMAGE_STATUS_OK.ordinal()) {
                           mkimage_status_t statusValue = mkimage_status_t.getStatusByOrdinal(status);
                           this.printLine(new LogMessage(MessageLevel.ERROR, "Failed creating symmetric key:" + LibMkimage.get_mkimage_status_message(statusValue)));
                           return false;
                        }

                        byte[] symKeyBuffer = new byte[symKeyLength];
                        symKey = tmpSymKey.getByteArray(0L, symKeyLength);
                        tmpSymKey = Pointer.NULL;
                        this.printLine(new LogMessage(MessageLevel.INFO, "Generated symmetric key:" + FlashUtils.toHexString(symKey)));
                     }

                     // Without -nonce, null is passed into the security data.
                     if(this.settings.getNonce() != null) {
                        nonce = FlashUtils.hexStringToBytes(this.settings.getNonce());
                     }

                     int pubKeyIndex = this.settings.getPubKeyIndex();
                     int symKeyIndex = this.settings.getSymKeyIndex();
                     // Negative indexes become 0. The byte casts below keep only the low eight
                     // bits, so an index of 300 would become 44.
                     if(symKeyIndex < 0) {
                        symKeyIndex = 0;
                     }

                     if(pubKeyIndex < 0) {
                        pubKeyIndex = 0;
                     }

                     securityData = new LibMkimage.mkimage_security_data.ByReference(privKey, symKey, (byte)pubKeyIndex, (byte)symKeyIndex, nonce);
                  }

                  // With -rev, adm data comes from the rev count and rev key ids, and DA1470x also
                  // adds the minimum FW flag and value. Without -rev an empty structure with count
                  // 0 is still built, so the create call always gets one adm structure. Every
                  // family other than DA1470x gets the da1469x form.
                  if(useAdmData) {
                     if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                        admDataDa1470 = new LibMkimage.mkimage_device_adm_data_da1470x_t.ByReference(this.settings.getRevCount(), this.settings.getRevKeyIds(), minFwVersionSet, this.settings.getMinFwVersion());
                     } else {
                        admDataDa1469 = new LibMkimage.mkimage_device_adm_data_da1469x_t.ByReference(this.settings.getRevCount(), this.settings.getRevKeyIds());
                     }
                  } else if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                     admDataDa1470 = new LibMkimage.mkimage_device_adm_data_da1470x_t.ByReference(0, null, false, 0);
                  } else {
                     admDataDa1469 = new LibMkimage.mkimage_device_adm_data_da1469x_t.ByReference(0, null);
                  }

                  PointerByReference imageRef = new PointerByReference();
                  IntByReference imageSizeRef = new IntByReference();
                  // Locates the bundled sw_version file for the current chip family and chip name.
                  String swVersionPath = AbstractMain.getResourcePath(BundledFile.sw_version.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
                  String outFile = this.settings.getOutFile();
                  // The default output sits beside the input: the file name up to its last dot,
                  // plus _image.bin. For example, /work/app.hex becomes /work/app_image.bin.
                  if(outFile == null) {
                     File inFile = new File(this.settings.getInFile());
                     String filePath = inFile.getAbsoluteFile().getParent();
                     String fileName = inFile.getName();
                     String fileNameWithoutExt = inFile.getName().substring(0, fileName.lastIndexOf(46));
                     outFile = filePath + System.getProperty("file.separator") + fileNameWithoutExt + "_image.bin";
                  }

                  // runScript has already logged the failure whenever it returns null.
                  byte[] inData = this.runScript(this.settings.getInFile());
                  if(inData == null) {
                     return false;
                  } else {
                     int inDataSize = inData.length;
                     byte[] swVersionData = this.runScript(swVersionPath);
                     if(swVersionData == null) {
                        return false;
                     } else {
                        int swVersionSize = swVersionData.length;
                        // Both inputs are copied byte by byte into native Memory. The loop
                        // variable result is reused here and reset to -1 before it holds the
                        // status.
                        Pointer inDataPointer = new Memory(inData.length);

                        int result;
                        for(result = 0; result < inData.length; ++result) {
                           inDataPointer.setByte(result, inData[result]);
                        }

                        Pointer swVersionPointer = new Memory(swVersionData.length);

                        for(result = 0; result < swVersionData.length; ++result) {
                           swVersionPointer.setByte(result, swVersionData[result]);
                        }

                        result = -1;
                        // DA1470x images also take the FW version, while every other family goes
                        // through the da1469x call. The image pointer and its size come back
                        // through the two references.
                        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                           result = mkimage.mkimage_create_da1470x_image(inDataSize, inDataPointer, swVersionSize, swVersionPointer, this.settings.getFwVersion(), securityData, admDataDa1470, imageRef, imageSizeRef.getPointer());
                        } else {
                           result = mkimage.mkimage_create_da1469x_image(inDataSize, inDataPointer, swVersionSize, swVersionPointer, securityData, admDataDa1469, imageRef, imageSizeRef.getPointer());
                        }

                        if(result != mkimage_status_t.MKIMAGE_STATUS_OK.ordinal()) {
                           mkimage_status_t resultStatus = mkimage_status_t.getStatusByOrdinal(result);
                           this.printLine(new LogMessage(MessageLevel.ERROR, "Failed creating image:" + LibMkimage.get_mkimage_status_message(resultStatus)));
                           return false;
                        } else {
                           int imageSize = imageSizeRef.getValue();
                           // Only imageSize bytes are copied from the pointer the library
                           // returned.
                           byte[] imageBytes = imageRef.getValue().getByteArray(0L, imageSize);
                           // Success and failure of the save are logged under the QSPI tool type,
                           // and a failed write fails the whole command even though the image was
                           // built.
                           if(ByteUtils.writeBytesToFile(imageBytes, outFile, "QSPI", false)) {
                              LogBuffer.log(com.Framework.docking.ToolType.QSPI, Severity.Info, "Image successfully saved at file " + outFile);
                           } else {
                              LogBuffer.log(com.Framework.docking.ToolType.QSPI, Severity.Error, "Failed saving image at file " + outFile + ".");
                              return false;
                           }

                           // Outside a bundle, the application is cleaned up after the image is
                           // created.
                           if(!this.executingBundle) {
                              this.cleanup();
                           }

                           return true;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Chooses the reader by suffix, ignoring case. Names ending in hex, which also covers ihex, are
    * parsed through HexFile; all others are read as raw bytes. A null or empty result is logged
    * and returned as null, so callers only need to check for null.
    */
   private byte[] runScript(String path) {
      byte[] bytes = null;
      if(!path.toLowerCase().endsWith("hex") && !path.toLowerCase().endsWith("ihex")) {
         bytes = FlashUtils.readFileBytes(path, false, null, false, null, 0);
      } else {
         HexFile hexFile = HexFile.create(path, false, "CLI");
         if(hexFile != null && hexFile.parse() != null) {
            bytes = hexFile.getBytes();
         }
      }

      if(bytes != null && bytes.length != 0) {
         return bytes;
      } else {
         LogBuffer.log(com.Framework.docking.ToolType.QSPI, Severity.Error, "Failed importing data from file " + path + ".");
         return null;
      }
   }
}
