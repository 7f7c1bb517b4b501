/*
 * Filters files by extension for both Swing choosers and java.io listings. A file passes if it is
 * a directory or if its lowercased extension matches, ignoring case, any type added with
 * addFileType. The static getExtension routine does the extraction, and the class also publishes
 * extension strings, some of them read from the application resources when the class loads.
 */
package com.ti.util;

import com.ti.eps.emu84.app.ResourceManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * The TIFileFilter is used to work with file chooser windows and allows the use to filter the files to a few types.
 * It serves both as a Swing file filter and as a java.io file filter. It is possible to create a File Filter object
 * with a description and file extension which is then added to the TIFileChooser. Static file extensions are defined
 * to allow use to use one of the extension defined.
 */

public class TIFileFilter extends FileFilter implements java.io.FileFilter {

  /**
   * Extensions accepted by this filter, held without a leading dot; duplicates are allowed, and if
   * the list is empty only directories pass.
   */
  List fileTypes = new ArrayList();

  public boolean accept(File f) {
    // Directories always pass so a chooser can still navigate into them.
    if (f.isDirectory()) {
      return true;
    }

    String extension = getExtension(f);
    boolean accept = false;
    // A name with no usable extension, as decided by getExtension, is rejected whatever types were
    // added.
    if (extension != null) {
      Iterator it = fileTypes.iterator();
      while (it.hasNext()) {
        String type = (String) it.next();
        // Case is ignored here, so added types such as "TXT" and "txt" behave alike; once set, the
        // result stays true for the rest of the loop.
        if (extension.equalsIgnoreCase(type)) {
          accept = true;
        }
      }

    }
    return accept;
  }

  // The description of this filter
  private String description;

  /**
   * Returns null until setDescription has been called.
   */
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Pass the extension without its dot, as the constants below are written, because getExtension
   * strips the dot before comparing.
   */
  public void addFileType(String fileType) {
    fileTypes.add(fileType);
  }

  /**
   * Static so callers can reuse it without a filter instance; the result is lowercased and
   * dotless, or null.
   */
  public static String getExtension(File f) {
    String ext = null;
    String s = f.getName();
    int i = s.lastIndexOf('.');

    // Requiring i > 0 rejects names whose only dot comes first, and i < length-1 rejects a
    // trailing dot, so the substring is never empty: "prog.8XP" gives "8xp", while ".profile",
    // "name." and "README" give null.
    if (i > 0 && i < s.length() - 1) {
      ext = s.substring(i + 1).toLowerCase();
    }
    return ext;
  }

  /**
   * These four are not final and are looked up through ResourceManagement during class
   * initialization, so that lookup must already work the first time this class is used.
   */
  public static String TISV_SCRIPT = ResourceManagement.getFileExtension("ScriptType.Extension");
  public static String TISV_STATE = ResourceManagement.getFileExtension("EmuStateType.Extension");
  public static String TISV_SCRIPT_DESC = ResourceManagement.getFileExtension("ScriptType.Description");
  public static String TISV_STATE_DESC = ResourceManagement.getFileExtension("EmuStateType.Description");

  /**
   * The literal constants are lowercase and dotless, matching getExtension's output, so any of
   * them can be passed straight to addFileType.
   */
  public static final String EDC = "edc";
  public static final String TIP = "tip";
  public static final String USF = "usf";
  public static final String AAT = "caf";
  public static final String CBL = "cbl";
  public static final String TI_INTERACTIVE = "tii";
  public static final String TIMESPAN = "tsd";
  /**
   * Unlike the resource-based fields above, these two are final and fixed once the class has
   * loaded.
   */
  public static final String TISV_ALL = ResourceManagement.getFileExtension("AllCalcType.Extension");
  public static final String TISV_ALL_DESC = ResourceManagement.getFileExtension("AllCalcType.Description");

  // Appvar Extensions
  public static final String TI83P_APPVAR = "8xv";
  public static final String TI89_APPVAR = "89y";
  public static final String TI92P_APPVAR = "9xy";
  public static final String TIV200_APPVAR = "v2y";

  // Real/Complex number file extensions
  public static final String TI83P_NUMBER = "8xn";
  public static final String TI89_NUMBER = "89n";
  public static final String TI92P_NUMBER = "9xn";
  public static final String TIV200_NUMBER = "v2n";
  public static final String TI83P_COMPLEX = "8xc";

  // List extensions
  public static final String TI83P_LIST = "8xl";
  public static final String TI89_LIST = "89l";
  public static final String TI92P_LIST = "9xl";
  public static final String TIV200_LIST = "v2l";

  // Matrix extensions
  public static final String TI83P_MATRIX = "8xm";
  public static final String TI89_MATRIX = "89m";
  public static final String TI92P_MATRIX = "9xm";
  public static final String TIV200_MATRIX = "v2m";

  // GraphDB extensions
  public static final String TI83P_GRAPHDB = "8xd";
  public static final String TI89_GRAPHDB = "89d";
  public static final String TI92P_GRAPHDB = "9xd";
  public static final String TIV200_GRAPHDB = "v2d";
  public static final String TI83P_EQUATION = "8xy";

  // Data extensions
  public static final String TI89_DATA = "89c";
  public static final String TI92P_DATA = "9xc";
  public static final String TIV200_DATA = "v2t";

  // Picture extensions
  public static final String TI83P_PICTURE = "8xi";
  public static final String TI89_PICTURE = "89i";
  public static final String TI92P_PICTURE = "9xi";
  public static final String TIV200_PICTURE = "v2i";

  // String extensions
  public static final String TI83P_STRING = "8xs";
  public static final String TI89_STRING = "89s";
  public static final String TI92P_STRING = "9xs";
  public static final String TIV200_STRING = "v2s";

  // Program extensions
  public static final String TI83P_PROGRAM = "8xp";
  public static final String TI89_PROGRAM = "89p";
  public static final String TI92P_PROGRAM = "9xp";
  public static final String TIV200_PROGRAM = "v2p";

  // Function extensions
  public static final String TI89_FUNCTION = "89f";
  public static final String TI92P_FUNCTION = "9xf";
  public static final String TIV200_FUNCTION = "v2f";

  // Window/range extensions
  public static final String TI83P_WINDOWRANGE = "8xw";
  public static final String TI83P_RECALLWINDOW = "8xz";
  public static final String TI83P_TABLERANGE = "8xt";

  // Text extensions
  public static final String TI89_TEXT = "89t";
  public static final String TI92P_TEXT = "9xt";
  public static final String TIV200_TEXT = "v2t";

  // Figure extension
  public static final String TI89_FIGURE = "89a";
  public static final String TI92P_FIGURE = "9xa";
  public static final String TIV200_FIGURE = "v2a";

  // Macro extension
  public static final String TI89_MACRO = "89x";
  public static final String TI92P_MACRO = "9xx";
  public static final String TIV200_MACRO = "v2x";

  // Assembly extension
  public static final String TI89_ASSEMBLY = "89z";
  public static final String TI92P_ASSEMBLY = "9xz";
  public static final String TIV200_ASSEMBLY = "v2z";

  // Group extension
  public static final String TI83P_GROUP = "8xg";
  public static final String TI89_GROUP = "89g";
  public static final String TI92P_GROUP = "9xg";
  public static final String TIV200_GROUP = "v2g";

  // Lab extension
  public static final String TI89_LABREPORT = "89z";
  public static final String TI92P_LABREPORT = "9xz";
  public static final String TIV200_LABREPORT = "v2z";

  // OS extension
  public static final String TI83P_OS = "8xu";
  public static final String TI89_OS = "89u";
  public static final String TI92P_OS = "9xu";
  public static final String TIV200_OS = "v2u";

  // Flash app
  public static final String TI83P_FLASHAPP = "8xk";
  public static final String TI89_FLASHAPP = "89k";
  public static final String TI92P_FLASHAPP = "9xk";
  public static final String TIV200_FLASHAPP = "v2k";

  // Flash cert
  public static final String TI83P_FLASHCERT = "8xq";
  public static final String TI89_FLASHCERT = "89q";
  public static final String TI92P_FLASHCERT = "9xq";
  public static final String TIV200_FLASHCERT = "v2q";

  /**
   * General document, archive and image extensions, usable with addFileType in the same way as the
   * groups above.
   */
  public static final String CSV = "csv";

  public static final String LINK = "lnk";

  public static final String MSEXCEL = "xls";
  public static final String MSWORD = "doc";
  public static final String MSPPT = "ppt";
  public static final String RTF = "rtf";
  public static final String ACROBAT = "pdf";
  public static final String HTML = "html";
  public static final String HTM = "htm";
  public static final String XML = "xml";
  public static final String TEXT = "txt";

  public static final String ZIP = "zip";

  /**
   * Alternate spellings such as jpeg and jpg, or tiff and tif, must each be added for a filter to
   * accept both.
   */
  public static final String JPEG = "jpeg";
  public static final String JPG = "jpg";
  public static final String GIF = "gif";
  public static final String TIFF = "tiff";
  public static final String TIF = "tif";
  public static final String PNG = "png";
  public static final String BMP = "bmp";

}
