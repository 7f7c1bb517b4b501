package com.ti.eps.emu84.util;

import com.ti.eps.emu84.app.ImagePreview;
import com.ti.eps.emu84.app.Utils;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Util class for handling the Open File Dialog in Mac & PC platform types 
 */
public class TIFileChooser {

	/**
	 * OPEN_DIALOG and SAVE_DIALOG (0, 1) equal JFileChooser.OPEN_DIALOG and SAVE_DIALOG.
	 * APPROVE_OPTION, CANCEL_OPTION and ERROR_OPTION (0, 1, -1) equal JFileChooser's result codes,
	 * so PC results are returned as they are.
	 */
	public static int				OPEN_DIALOG		= 0;
	public static int				SAVE_DIALOG		= 1;
	public static int				MAX_FILENAME_LENGTH = 50;
	public static int				OK_DIRDIALOG	= 2;
	public FileDialog m_fileDialogObj;
	/** value returned by dialog when a valid file was selected correctly. */
	public static int				APPROVE_OPTION	= 0;
	/** cancel option */
	public static int				CANCEL_OPTION	= 1;
	/** error option */
	public static int				ERROR_OPTION	= -1;
	/** class logger */
	private static final Logger		LOG				= Logger.getInstance(TIFileChooser.class);
	/** flag to discern if the code is running on a Mac platform */
	private boolean					m_isMac;
	/** A text field used for write the name of the File selected */
	private JTextField				m_fileNameField	= null;

	/** Tittle of the Filechooser dialog */
	private String					m_title;

	/** flag to discern if we are showing an Open or Save dialog */
	private int						m_dialogType;

	/** parent dir to load On creating the Dialog */
	private String					m_parentDir;

	/** the file chosen by the user. Is the File Selected */
	private File					m_selectedFile;

	/** the selected directory chosen by the user. */
	private String					m_selectedDirectory;

	/** the text Displayed in the approve button. */
	private String					m_textButton	= null;

	/** flag to discern if accept all filter should be used */
	private boolean					m_acceptAllFilter;

	/** JFileChooser Object to access all the methods to handle a PC Open Dialog */
	private TIJFileChooser			m_chooser;

	private int						m_fileSelMode	= JFileChooser.FILES_AND_DIRECTORIES;

	/**
	 * default constructor of the class. Inits the base dialog object and the parent directory where files are located.
	 * 
	 * @param parentDir The parent directory where the file is located and will be saver or open.
	 * @param dialogType The type of the Dialog ot be opened/shown. Can be OPEN_DIALOG or SAVE_DIALOG
	 * @param isMAC Flag to discern if the code is running on a Mac OS X platform
	 * @param frame Frame where to attach the dialog.
	 */
	public TIFileChooser(String parentDir, int dialogType, boolean isMAC, JFrame frame) {

		this.m_parentDir = parentDir;
		m_dialogType = dialogType;
		m_isMac = isMAC;

		// Exactly one of m_fileDialogObj and m_chooser is created, chosen by isMAC. Every method
		// branches on m_isMac so that it touches only that one.
		if (m_isMac) {
			// Creating MAC Dialog Obj
			m_fileDialogObj = new FileDialog(frame);
			if (null == m_fileDialogObj) {
				throw new IllegalArgumentException("Chooser dialog couldn't be created.");
			}
		}
		else {
			// creating PC Dialog Obj
			m_chooser = new TIJFileChooser();
			if (null == m_chooser) {
				throw new IllegalArgumentException("Chooser dialog couldn't be created.");
			}
			// The text field is looked up once, in the chooser's component tree as built here.
			// resetChoosableFileFilters then drops any filters, leaving only the accept-all filter
			// if it is in use.
			getFileNameField(m_chooser);
			m_chooser.resetChoosableFileFilters();
		}
	}

	/**
	 * recursibe method to search throught all the gui Components of the FileDialog and find the combo boxes were we
	 * must add the ActionListener
	 * 
	 * @param actionListener A refrencte to the action listener for this Dialog window
	 * @param focusListener The focus listener to add to the combo boxes
	 * @param container The container component we are searching through trying to find the object compoenents we need to
	 *           add the actionLisntener.
	 */
	public void recursiveAddComboBoxActionListener(ActionListener actionListener, FocusListener focusListener,
			JComponent container) {
		int i = 0;
		int count = 0;

		if (!m_isMac) {
			count = container.getComponentCount();

			// We go for each component looking fo the combo boxes
			for (i = 0; i < count; i++) {
				Object obj = container.getComponent(i);

				if (obj instanceof javax.swing.JComboBox) {
					JComboBox cb = ((JComboBox) obj);

					// We just addLIsteners to Combo Boxes
					cb.addActionListener(actionListener);
					cb.addFocusListener(focusListener);
				}
				else {
					// Only JComponent children are searched, so plain AWT containers are skipped.
					// Combo boxes themselves are not descended into. Calling this twice registers
					// the listeners twice.
					if (obj instanceof JComponent) {
						JComponent jc = (JComponent) obj;
						recursiveAddComboBoxActionListener(actionListener, focusListener, jc);
					}
				} // eof combo box
			} // /for
		} // / eof !mac

	}

	/**
	 * This does nothing. Every show method forces single selection on the PC chooser.
	 */
	public void setMultiSelectionEnabled(boolean seEnabled) {
	}

	/**
	 * Set the Dialog Box Title
	 * 
	 * @param title Title of the dialog
	 */
	public void setDialogTitle(String title) {
		m_title = title;
		if (m_isMac) {
			m_fileDialogObj.setTitle(title);
		}
		else {
			m_chooser.setDialogTitle(title);
		}
	}

	/**
	 * method to set the FileSelection Mode of the Open/Save Dialog Tipically set to FILES_ONLY
	 * 
	 * @param mode The New file selectionmode, valid params are only DIRECTORIES_ONLY, FILES_AND_DIRECTORIES and
	 *           FILES_ONLY
	 */
	public void setFileSelectionMode(int mode) {

		m_fileSelMode = mode;

		if (m_isMac) {
			// FileDialog.LOAD and SAVE are 0 and 1, which are also the values of
			// JFileChooser.FILES_ONLY and DIRECTORIES_ONLY. On Mac, FILES_ONLY therefore switches
			// the dialog to LOAD, DIRECTORIES_ONLY switches it to SAVE, and FILES_AND_DIRECTORIES
			// (2) is ignored. The show methods set the mode again from m_dialogType anyway.
			if (FileDialog.LOAD == mode || FileDialog.SAVE == mode) {
				m_fileDialogObj.setMode(mode);
			}
		}
		else {
			// we validate we are using the correct mode
			if (JFileChooser.DIRECTORIES_ONLY == mode || JFileChooser.FILES_AND_DIRECTORIES == mode
					|| JFileChooser.FILES_ONLY == mode) {
				m_chooser.setFileSelectionMode(mode);
			}
		}
	}

	/**
	 * Sets a new FileFilter for PC feature. In Macintoch this doesnt apply yet.
	 * 
	 * @param customFilter The new fileFilter to add to the JFileChooser
	 */
	public Object setCustomFileFilter(CustomFileFilter customFilter) {
		if (m_isMac) {
			return null; // returnign that filter coudlnt be toggled
		}

		if (customFilter == null) {
			return null;
		}
		// Adding the File Filter we have just created
		m_chooser.addChoosableFileFilter(customFilter);

		// addChoosableFileFilter also makes the added filter current, so after several additions
		// the last one added is selected. This call only re-selects a default one, and
		// setDefaultFileFilter picks the default again when a save dialog is shown.
		if (customFilter.isDefault()) {
			m_chooser.setFileFilter(customFilter);
		}

		return customFilter; // filesuccessfully added

	}

	/**
	 * Sets a new FileFilter for PC feature. In Macintoch this doesnt apply yet.
	 * 
	 * @param startsWith Filters file names that start with the specified string
	 * @param fileExtension Seeks for files beribg theise extensions
	 * @param description Descriptoon of the extension
	 * @param isDefault is the default Filter for the Filter Object
	 * @return the Customfilefilter added to the Dialog. Null if not added.
	 */
	public Object setCustomFileFilter(boolean startsWith, String fileExtension, String description, boolean isDefault) {

		if (m_isMac) {
			return null; // returning that filter coudlnt be toggled
		}

		if (fileExtension == null || description == null) {
			return null;
		}

		// building the new File Filter
		return setCustomFileFilter(new CustomFileFilter(startsWith, fileExtension, description, isDefault));

	}

	/**
	 * Sets a new FileFilter for Mac feature. In PC this doesnt apply yet.
	 * 
	 * @param pcustomFileNameFilter The customfile filtername name to add into the dialog.
	 */
	public Object setCustomFileNameFilter(CustomFilenameFilterSV pcustomFileNameFilter) {

		// On PC the filter is returned unchanged without being installed, so a non-null result
		// does not mean the filter took effect.
		if (!m_isMac) {
			return pcustomFileNameFilter; // return the filter
		}

		if (pcustomFileNameFilter == null) {
			return pcustomFileNameFilter;
		}

		// Adding the File Filter we have just created
		m_fileDialogObj.setFilenameFilter(pcustomFileNameFilter);

		return pcustomFileNameFilter; // file successfully added.

	}

	/**
	 * Sets a new FileFilter for Mac feature. In PC this doesnt apply yet.
	 * 
	 * @param startsWith Filters file names that start with the specified string
	 * @param fileExtension Seeks for files beribg theise extensions
	 * @return the CustomFileNameFilterVector added to the Dialog.
	 */
	public Object setCustomFileNameFilter(boolean startsWith, String fileExtension, String description,
			boolean isDefault) {

		if (!m_isMac) {
			return null; // no filter was added
		}

		if (fileExtension == null || description == null) {
			return null;
		}

		// A FileDialog holds a single FilenameFilter. The first call creates and installs it, and
		// every later call only adds another extension to that same object. On Mac all filters
		// therefore merge into one, and the same object is returned each time.
		Object objFilter = getFilter();

		// building the new File Filter
		if (null == objFilter) {
			CustomFilenameFilterSV filter = new CustomFilenameFilterSV(startsWith, fileExtension, description, isDefault);
			objFilter = filter;
			// Adding the File Filter we have just created
			setCustomFileNameFilter(filter);
		}
		else {
			CustomFilenameFilterSV filter;
			filter = (CustomFilenameFilterSV) objFilter;
			filter.addFilter(startsWith, fileExtension, description, isDefault);
		}

		return objFilter; // succesfully added
	}

	/**
	 * Sets a new FileFilter for PC or MAC feature.
	 * 
	 * @param startsWith Filters file names that start with the specified string
	 * @param fileExtension Seeks for files beribg theise extensions
	 * @return the CustomFileNameFilterVector added to the Dialog.
	 */
	public Object addFilter(boolean startsWith, String fileExtension, String description, boolean isDefault) {

		if (fileExtension == null || description == null) {
			return null;
		}

		Object objFilter = null;

		if (m_isMac) {
			objFilter = setCustomFileNameFilter(startsWith, fileExtension, description, isDefault);
		}
		else {
			objFilter = setCustomFileFilter(startsWith, fileExtension, description, isDefault);
		}

		return objFilter;
	}

	/**
	 * Adds a new Extension to an already existing FileNameFilter for Mac feature. In PC this doesnt apply yet.
	 * 
	 * @param pcustomFilenameFilter The current fileFilterVector whose extension we will add
	 * @param startsWith Filters file names that start with the specified string
	 * @param fileExtension The new extension to add to the file Filter
	 */
	public Object addFilter(CustomFilenameFilterSV pcustomFilenameFilter, boolean startsWith, String fileExtension,
			String description) {

		if (!m_isMac) {
			// if filter couldnt be added. Returns the same filter as before and who knows what happens
			return pcustomFilenameFilter;
		}

		if (fileExtension == null || description == null) {
			return pcustomFilenameFilter;
		}

		// A null filter is passed back as null, and nothing is added.
		if (null == pcustomFilenameFilter) {
			return pcustomFilenameFilter;
		}

		pcustomFilenameFilter.addFilter(startsWith, fileExtension, description);

		return pcustomFilenameFilter;

	}

	/**
	 * Adds a new Extension to an already existing FileFilter for PC feature. In Mac this doesnt apply yet.
	 * 
	 * @param pcustomFileFilter The current file filter whose extension we will add
	 * @param fileExtension The new extension to add to the file Filter
	 */
	public Object addFilter(CustomFileFilter pcustomFileFilter, String fileExtension, String description) {

		if (m_isMac) {
			// if filter couldnt be added. Returns the same filter as before and who knows what happens
			return pcustomFileFilter;
		}

		if (fileExtension == null || description == null) {
			return pcustomFileFilter;
		}

		if (null == pcustomFileFilter) {
			return pcustomFileFilter;
		}

		pcustomFileFilter.addExtension(fileExtension);

		return pcustomFileFilter;

	}

	/**
	 * Adds the dialog filter extensions needed to show the exact filter choosen for the save dialog
	 * 
	 * @param extension The extension to be added
	 * @param isDefault Is the Default File Filter to present on the Dialog
	 */
	public void addImageFileFilter(String extension, boolean isDefault) {
		if (m_isMac) {
			if (extension.equals("gif")) {
				addFilter(false, "gif", "*.gif", isDefault);
			}
			else if (extension.equals("jpeg") || extension.equals("jpg")) {
				// Both spellings are added because each call registers a single extension. This
				// lets files ending in .jpg and .jpeg both match.
				addFilter(false, "jpeg", "*.jpg, *.jpeg", isDefault);
				addFilter(false, "jpg", "*.jpg, *.jpeg", isDefault);
			}
			else if (extension.equals("tif") || extension.equals("tiff")) {
				addFilter(false, "tif", "*.tiff, *.tif", isDefault);
				addFilter(false, "tiff", "*.tiff, *.tif", isDefault);
			}
			else if (extension.equals("png")) {
				addFilter(false, "png", "*.png", isDefault);
			}
		}
	}

	/**
	 * Sets the correct filters associated to Image Save Dialog in PC platforms
	 */
	public void setPCImageFileFilter() { // TODO Evaluate if we could join both this and addImageFileFilter in same
		// method
		if (m_isMac) {
			return; // Not aplicable
		}

		// PC one
		CustomFileFilter newFilter = null;
		// adding IMAGE filter
		newFilter = (CustomFileFilter) setCustomFilter(false, "jpg", "*.jpg, *.jpeg", true);
		// The jpg filter is marked default, but the png filter added last becomes current through
		// addChoosableFileFilter until setDefaultFileFilter re-selects jpg at show time.
		newFilter.addExtension("jpeg");

		newFilter = (CustomFileFilter) setCustomFilter(false, "gif", "*.gif", false);

		newFilter = (CustomFileFilter) setCustomFilter(false, "tiff", "*.tiff, *.tif", false);
		newFilter.addExtension("tif");

		newFilter = (CustomFileFilter) setCustomFilter(false, "png", "*.png", false);
	}

	/**
	 * Adds to the JFileChooser or FileDialog currnet filter the whole possible filters for the emulator
	 */
	public void addEmulatorAllFilters() {

		Object currFilter = null;
		// On Mac this call installs or extends the one shared filename filter. On PC it adds a
		// separate, non-default filter. The emulator extensions below use an empty description,
		// which still passes the null checks in addFilter. If setCustomFilter returned null, each
		// addFilter call returns early and adds nothing.
		currFilter = setCustomFilter(false, TIFileFilter.TISV_ALL, TIFileFilter.TISV_ALL_DESC, false);

		// we add all the posibilities for ALL FILTERS
		if (m_isMac) {
			// On Mac the state filter added afterwards is merged into this same filter rather than
			// listed beside it.
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xv", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xn", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xc", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xl", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xm", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xd", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xy", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xi", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xs", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xp", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xw", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xz", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xt", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xg", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xu", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xk", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xq", "");
			addFilter((CustomFilenameFilterSV) currFilter, false, "8xu", "");
		}
		else {
			addFilter((CustomFileFilter) currFilter, "8xv", "");
			addFilter((CustomFileFilter) currFilter, "8xn", "");
			addFilter((CustomFileFilter) currFilter, "8xc", "");
			addFilter((CustomFileFilter) currFilter, "8xl", "");
			addFilter((CustomFileFilter) currFilter, "8xm", "");
			addFilter((CustomFileFilter) currFilter, "8xd", "");
			addFilter((CustomFileFilter) currFilter, "8xy", "");
			addFilter((CustomFileFilter) currFilter, "8xi", "");
			addFilter((CustomFileFilter) currFilter, "8xs", "");
			addFilter((CustomFileFilter) currFilter, "8xp", "");
			addFilter((CustomFileFilter) currFilter, "8xw", "");
			addFilter((CustomFileFilter) currFilter, "8xz", "");
			addFilter((CustomFileFilter) currFilter, "8xt", "");
			addFilter((CustomFileFilter) currFilter, "8xg", "");
			addFilter((CustomFileFilter) currFilter, "8xu", "");
			addFilter((CustomFileFilter) currFilter, "8xk", "");
			addFilter((CustomFileFilter) currFilter, "8xq", "");
			addFilter((CustomFileFilter) currFilter, "8xu", "");
		}
		// And now we add for STATE FILTER
		setCustomFilter(false, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC, true);
	}

	/**
	 * @return the m_chooser
	 */
	public JFileChooser getJFileChooser() {
		return m_chooser;
	}

	/**
	 * sets the new selected directory on TIJFileChooser
	 * 
	 * @param directoryPath The new path to be set
	 */
	public void setSelectedDirectory(String directoryPath) {
		m_selectedDirectory = directoryPath;
	}

	/**
	 * gets the new selected directory on TIJFileChooser
	 * 
	 * @return directoryPath The selected directory path path
	 */
	public String getSelectedDirectory() {
		return m_selectedDirectory;
	}

	/**
	 * creates and show an Open/Save Dialog depending on what was iniciated set up with a canceable / acceptable file
	 * filter
	 * 
	 * The cancel is for the user to be able to select a file BUT with all the possible file extensions
	 * 
	 * @param currFrame The ccurrent frame where was called and will present that fliechooser
	 * @return result The result of what happened. If APPROVE OPTION then is sucess if others fail
	 */
	public int showManyFiltersDialog(Frame currFrame) {

		String filename = null;
		String directory = null;
		String name = null;
		// We set that it will cancel the operation by default
		int returnVal = CANCEL_OPTION;

		// With no frame, no dialog is shown and the previous selection is left untouched.
		if (currFrame == null) {
			LOG.warning("Frame object was null!");
			return CANCEL_OPTION;
		}

		if (m_isMac) {

			int mode = FileDialog.LOAD;
			if (TIFileChooser.SAVE_DIALOG == m_dialogType) {
				mode = FileDialog.SAVE;
				name = "SaveDialog";
			}
			else {
				name = "Open Dialog";
			}
			m_fileDialogObj.setMode(mode);
			m_fileDialogObj.setName(name);
			m_fileDialogObj.setDirectory(m_parentDir);
			// The Mac mode always comes from m_dialogType here, overriding anything set through
			// setFileSelectionMode.
			m_fileDialogObj.setVisible(true);

			filename = m_fileDialogObj.getFile();
			if (filename != null) {
				directory = m_fileDialogObj.getDirectory();
				// FileDialog.getDirectory usually ends with a separator, so the path gets a
				// doubled separator. java.io.File collapses it, e.g. "/a/b/" + "/" + "x.8xv"
				// becomes "/a/b/x.8xv". A null filename means the user cancelled.
				m_selectedFile = new File(directory + File.separator + filename);
				// we set the selected directory
				setSelectedDirectory(m_selectedFile.getAbsolutePath());
				// m_selectedDirectory now holds the chosen file's own absolute path, e.g.
				// "/a/b/x.8xv", not its parent folder.
				returnVal = TIFileChooser.APPROVE_OPTION;
			}
		}
		else {
			// we set the parent for the file chooser
			if (null != m_parentDir) {
				m_chooser.setCurrentDirectory(new File(m_parentDir));
			}
			m_chooser.setMultiSelectionEnabled(false);
			m_chooser.setDialogTitle(m_title);
			// This dialog always hides the accept-all filter, whatever setAcceptAllFileFilterUsed
			// stored. Only showDialog and showDirDialog honour m_acceptAllFilter.
			m_chooser.setAcceptAllFileFilterUsed(false);

			if (m_dialogType == TIFileChooser.OPEN_DIALOG) {

				m_chooser.setName("OpenDialog");

				returnVal = m_chooser.showOpenDialog(currFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {

					m_selectedFile = m_chooser.getSelectedFile();
					// we set the selected directory
					setSelectedDirectory(m_selectedFile.getAbsolutePath());
				}
			}
			else {

				// The default filter is selected before the name is prefilled. The prefill is the
				// previous m_selectedFile, which is null until something has been chosen or set.
				m_chooser.setName("SaveDialog");
				// WE set the default file filter in the JFILE CHOOSER object
				setDefaultFileFilter();
				// We set the selected file
				m_chooser.setSelectedFile(getSelectedFile());
				returnVal = m_chooser.showSaveDialog(currFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					m_selectedFile = m_chooser.getSelectedFile();
				}
			}
		}
		return returnVal;
	}

	/**
	 * creates> and show an Open/Save Dialog depending on what was iniciated
	 * 
	 * @param currFrame The ccurrent frame where was called and will present that fliechooser
	 */
	public int showDialog(Frame currFrame) {

		String filename = null;
		String directory = null;
		FileDialog fd = null;
		String name = null;
		// We set that is will canceling by default
		int returnVal = CANCEL_OPTION;

		if (currFrame == null) {
			LOG.warning("Frame object was null!");
			return CANCEL_OPTION;
		}

		if (m_isMac) {
			int mode = FileDialog.LOAD;
			if (TIFileChooser.SAVE_DIALOG == m_dialogType) {
				mode = FileDialog.SAVE;
				name = "SaveDialog";
			}
			else {
				name = "Open Dialog";
			}
			// This builds a fresh FileDialog each time. A filename filter installed on
			// m_fileDialogObj through setCustomFileNameFilter does not apply here;
			// showManyFiltersDialog is the method that reuses that object and its filter.
			fd = new FileDialog(currFrame, m_title, mode);
			fd.setName(name);
			fd.setDirectory(m_parentDir);
			fd.setVisible(true);

			filename = fd.getFile();
			if (filename != null) {
				directory = fd.getDirectory();
				m_selectedFile = new File(directory + File.separator + filename);
				// we set the selected directory
				setSelectedDirectory(m_selectedFile.getAbsolutePath());
				returnVal = TIFileChooser.APPROVE_OPTION;
			}
		}
		else {
			// we set the parent for the file chooser
			if (null != m_parentDir) {
				m_chooser.setCurrentDirectory(new File(m_parentDir));
			}
			m_chooser.setMultiSelectionEnabled(false);
			m_chooser.setDialogTitle(m_title);
			m_chooser.setAcceptAllFileFilterUsed(m_acceptAllFilter);

			if (m_dialogType == TIFileChooser.OPEN_DIALOG) {

				m_chooser.setName("OpenDialog");

				returnVal = m_chooser.showOpenDialog(currFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					m_selectedFile = m_chooser.getSelectedFile();
				}
			}
			else {

				m_chooser.setName("SaveDialog");
				// WE set the default file filter in the JFILE CHOOSER object
				setDefaultFileFilter();
				// We set the selected file
				m_chooser.setSelectedFile(getSelectedFile());
				returnVal = m_chooser.showSaveDialog(currFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					m_selectedFile = m_chooser.getSelectedFile();
					// we set the selected directory
					setSelectedDirectory(m_selectedFile.getAbsolutePath());
				}
			}
		}
		return returnVal;
	}

	/**
	 * Defining the show Dir . Save to a determined File Optionsname to give in the creation time
	 * 
	 * @param currFrame The frame where the dialog will be presented.
	 */
	public int showDirDialog(Frame currFrame) {

		String filename = null;
		String directory = null;
		FileDialog fd = null;
		String name = null;
		// We set that is will canceling by default
		int returnVal = CANCEL_OPTION;

		// JFileChooser.SAVE_DIALOG is 1, the same value as this class's SAVE_DIALOG, so only
		// choosers built as save dialogs get past this check. Open dialogs return CANCEL_OPTION
		// without showing anything.
		if (currFrame == null || JFileChooser.SAVE_DIALOG != m_dialogType) {
			LOG.warning("Missing some values to show Open/Save Dialog.");
			return CANCEL_OPTION;
		}

		if (m_isMac) {
			int mode = FileDialog.SAVE;
			name = "SaveDialog";

			fd = new FileDialog(currFrame, m_title, mode);
			fd.setName(name);
			fd.setDirectory(m_parentDir);
			fd.setFile(getNewFolderName());
			// On Mac we set the property so that a directory selection is shown
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			fd.setVisible(true);
			// We dont forget to disable it again as soon as we use it.
			System.setProperty("apple.awt.fileDialogForDirectories", "false");

			filename = fd.getFile();
			if (filename != null) {
				directory = fd.getDirectory();
				m_selectedFile = new File(directory + File.separator + filename);
				// we set the selected directory
				setSelectedDirectory(m_selectedFile.getAbsolutePath());
				returnVal = TIFileChooser.APPROVE_OPTION;
			}
		}
		else {
			// we set the parent for the file chooser
			if (null != m_parentDir) {
				m_chooser.setCurrentDirectory(new File(m_parentDir));
			}
			m_chooser.setMultiSelectionEnabled(false);
			m_chooser.setDialogTitle(m_title);
			m_chooser.setAcceptAllFileFilterUsed(m_acceptAllFilter);
			m_chooser.setName("SaveDialog");

			// WE set the default file filter in the JFILE CHOOSER object
			setDefaultFileFilter();
			// We set the selected file
			m_chooser.setSelectedFile(getSelectedFile());
			returnVal = m_chooser.showSaveDialog(currFrame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				m_selectedFile = m_chooser.getSelectedFile();
				// we set the selected directory
				setSelectedDirectory(m_selectedFile.getAbsolutePath());
			}
		}
		return returnVal;
	}

	/**
	 * Defining the accessory class after creating the FileChooser
	 */
	public void setAccessory() {

		if (!m_isMac) {
			// seting the accessory --> image preview
			m_chooser.setAccessory(new ImagePreview(m_chooser));
		}
	}

	/**
	 * Gets the current filter type for the Opening Dialog for the m_chooser and fileDialog Objects
	 * 
	 * @return The PC chooser (JFileChooser) current filter or if it was a mac obj then is the filenamefilteSV curent
	 *           filter
	 */
	public Object getFilter() {

		Object returnVal = null;

		if (m_isMac) {
			returnVal = m_fileDialogObj.getFilenameFilter();

			// Only this class's own filter types are reported. Any other filter, such as the
			// accept-all one, is returned as null, so callers may cast a non-null result to the
			// platform's custom type without checking it.
			if (null != returnVal && !(returnVal instanceof CustomFilenameFilterSV)) {
				returnVal = null;
			}
		}
		else {
			returnVal = m_chooser.getFileFilter();

			// The Swing accept-all filter is not a CustomFileFilter, so selecting it makes
			// getFilter, getSelExtension and acceptFile behave as if no filter were set.
			if (null != returnVal && !(returnVal instanceof CustomFileFilter)) {
				returnVal = null;
			}
		}
		return returnVal;
	}

	/**
	 * Gets the description of the current filter for the m_chooser and fileDialog Objects
	 * 
	 * @return The description of the current filter, null if there is none
	 */
	public String getFilterString() {

		Object filter = getFilter();

		String returnVal = null;
		if (null == filter) {
			return null;
		}

		if (m_isMac) {
			CustomFilenameFilterSV tempFilter = (CustomFilenameFilterSV) filter;
			returnVal = tempFilter.getDescription();
		}
		else {
			CustomFileFilter tempFilter = (CustomFileFilter) filter;
			returnVal = tempFilter.getDescription();
		}
		return returnVal;
	}

	/**
	 * gets Selected file from the dialog type no mater the platform
	 * 
	 * @return The selected file
	 */
	public File getSelectedFile() {
		return m_selectedFile;
	}

	/**
	 * sets Selected file for the dialog type no mater the platform
	 * 
	 * @param selectedFile File to set as selected File
	 */
	public void setSelectedFile(File selectedFile) {
		m_selectedFile = selectedFile;
	}

	/**
	 * @param toSave The file whose directory is checked for existance. If not exists SAVE/open doesnt have sense
	 *           and we create it
	 */
	public void directoryExists(File toSave) {
		if (toSave == null) {
			LOG.warning("directoryExists File object is null!");
			return;
		}

		// A file without a parent leaves nothing to create. The result of mkdirs is not checked.
		File dir = toSave.getParentFile();

		// checking if directory exists or not
		if (dir != null && !dir.exists()) {
			// if not created
			dir.mkdirs();
			// TODO post in log that dorectory to save file didnt exist and we
			// create it
		}
	}

	/**
	 * Allows the user to set the name of the approve button.
	 * 
	 * text This will be the title of the new button
	 */
	public void setApproveButtonText(String text) {
		m_textButton = text;
		// On Mac the text is only stored and has no effect on the dialog.
		if (!m_isMac) {
			m_chooser.setApproveButtonText(text);
		}
	}

	/**
	 * Sets the text of the file name field.
	 * 
	 * text The fullpath to the file we want to write in the text box
	 */
	public void setFileNameField(String text) {
		if (m_isMac) {
			return; // not applicable on Mac
		}
		if (null != m_fileNameField) {
			m_fileNameField.setText(text);
		}
	}

	/**
	 * Allows to get the text box that uses the JFileChooser in PC so that we can use the values previously used for
	 * each of the extensions and so on.
	 * 
	 * @return TextBox with
	 */
	public JTextField getFileNameField() {
		return m_fileNameField;
	}

	/**
	 * recursive method to get the filename text box into the m_filenametextfield
	 * 
	 * @param container The Jcomponent box whre to search the text box recursively
	 */
	private void getFileNameField(JComponent container) {
		if (m_isMac) {
			return; // not applicable to MAC
		}

		int i = 0;
		int count = 0;

		if (!m_isMac) {
			count = container.getComponentCount();

			// We go for each component looking for the text fields
			for (i = 0; i < count; i++) {
				Object obj = container.getComponent(i);

				// The scan does not stop at a match, so the last JTextField in depth-first order
				// wins. If none is found, m_fileNameField stays null and setFileNameField does
				// nothing.
				if (obj instanceof javax.swing.JTextField) {
					m_fileNameField = ((JTextField) obj);
				}
				else {
					if (obj instanceof JComponent) {
						JComponent jc = (JComponent) obj;
						getFileNameField(jc);
					}
				}
			} // /for
		} // / eof !mac

	}

	/**
	 * Gets the filename to check if accepted or not throught the ec current filter for the JFileChooser
	 * 
	 * @param file Name of file to check if valid for filter choosen by user
	 */
	public boolean acceptFile(File file) {
		boolean returnVal = false;
		try {
			// we get the current choosen filter by the user
			Object objfilter = getFilter();

			// If somethign when wrong while trying to get the filter we dont check for it!
			if (null != objfilter) {
				if (m_isMac) {
					CustomFilenameFilterSV filter = (CustomFilenameFilterSV) objfilter;
					// FilenameFilter.accept takes a directory and a name. Here the file itself is
					// passed as the directory.
					returnVal = filter.accept(file, file.getName());
				}
				else {
					CustomFileFilter filter = (CustomFileFilter) objfilter;
					returnVal = filter.accept(file);
				}
			}
		}
		catch (Exception e) {
			// Any failure, including a cast or a null file, is logged and treated as not accepted.
			// With no custom filter selected, the result is also false.
			LOG.warning("Issue when accepting file throght filters.");
		}
		return returnVal;
	}

	/**
	 * Sets a new FileFilter for PC or MAC feature.
	 * 
	 * @param startsWith Filters file names that start with the specified string
	 * @param fileExtension Seeks for files beribg theise extensions
	 * @param description Description of the filter to appear in the gui
	 * @param isDefault Use it as a default filter for the open/save dialog
	 * @return the CustomFileNameFilterVector added to the Dialog.
	 */
	public Object setCustomFilter(boolean startsWith, String fileExtension, String description, boolean isDefault) {
		Object filter = null;
		// If extension is null then there isnt no filter and we just show all
		// extensions
		if (fileExtension == null || description == null) {
			return null;
		}

		// we add into the current "FilenameFilterSV" and extension
		if (m_isMac) {
			filter = setCustomFileNameFilter(startsWith, fileExtension, description, isDefault);
		}
		else {
			filter = setCustomFileFilter(startsWith, fileExtension, description, isDefault);
		}

		return filter;
	}

	/**
	 * Defining the accessory class after creating the FileChooser
	 * 
	 */
	public void setAccessory(JComponent newAccessory) {
		if (m_isMac) {
			return;
		}
		else {
			if (null != m_chooser) {
				m_chooser.setAccessory(newAccessory);
			}
		}
	}

	/**
	 * method that returns the selection extension on the current dialog opened by the user
	 * 
	 * @return Returns the extension from the firstExtension of the File Filter
	 */
	public String getSelExtension() {
		// getting the customfilename filter so it can accept or not the file
		Object objFilter = getFilter();

		// default returning filter extension
		String returnVal = null;

		// If somethign wrong while trying to get the filter we dont check for
		// it!
		if (null == objFilter) {
			return null;
		}

		// Mac reports the shared filter's default extension, and PC reports the selected filter's
		// extension. A PC failure is logged and yields null.
		if (m_isMac) {
			CustomFilenameFilterSV filter = (CustomFilenameFilterSV) objFilter;
			returnVal = filter.getDefaultExtension();
		}
		else {
			try {
				CustomFileFilter filter = (CustomFileFilter) objFilter;
				returnVal = filter.getSelExtension();
			}
			catch (Exception e) {
				LOG
						.error("Error getting file extension",
								e);
			}
		}
		return returnVal;
	}

	/**
	 * Fixes the file extension to be able to write the whole file path incluiding the extension
	 * 
	 * @param pfile File object where to fix and truncate the extension onto the file path. This is a File object
	 * @param defaultExt extension to use in case there is not extension found
	 * @return File object modified to exclude the possibility to write a longer extension like FILE.T84
	 */
	public File fixFileExtension(File pfile, String defaultExt) {

		// With no usable defaultExt the file is returned as given, even when it has no extension.
		if (defaultExt == null || defaultExt.equals("") || pfile == null) {
			return pfile;
		}

		File file = pfile;
		String filepath = file.getPath();

		// we get the extension if any
		String ext = Utils.getExtension(file);
		String selExt = null;

		// An extension is added only when the name has none. The selected filter's extension takes
		// priority over defaultExt. For example, "/x/game" with no custom filter and defaultExt
		// "8xv" becomes "/x/game.8xv", while "/x/game.8xp" is returned unchanged.
		if (ext == null) { // if extension wasnt found we set it to the file
			// we selected
			selExt = getSelExtension();

			if (null == selExt) {
				// if no ext was select we add the default one and get our file
				// for writing
				filepath = filepath + "." + defaultExt;
				file = new File(filepath);
			}
			else {
				// we had a filter selected so we use that extension
				filepath = filepath + "." + selExt;
				file = new File(filepath);
			}
		}

		return file;
	}

	/**
	 * If invalid characters in the filenamename, convert them to valid ones.
	 * 
	 * @param pfile File object whose name will be fixed. This is a File object
	 * @return File object with a valid file name
	 */
	public File fixFileNameSymbols(File pfile) {

		if (pfile == null) {
			return pfile;
		}
		File file = pfile;
		String fileName = file.getName();

		// finds out if the specified file name is valid and if not
		// fixes it
		if (!Filename.isValid(fileName)) {
			fileName = Filename.getValidNameAndExt(fileName);

			// If the cleaned name comes back null or empty, the original file is kept unchanged.
			if (null != fileName && !fileName.equals("")) {
				file = new File(file.getParent() + "/" + fileName);
			}
		}

		return file;
	}

	/**
	 * Sets the value and the proper selected filter to the preselected one.
	 * 
	 */
	public void setDefaultFileFilter() {

		if (null == m_chooser) {
			return;
		}

		// I get a lis t of the current filters
		FileFilter filters[] = m_chooser.getChoosableFileFilters();

		if (null == filters) {
			return;
		}

		// Every default filter found is selected in turn, so when several are marked default, the
		// last one scanned stays current. The final array entry is not part of the scan.
		for (int currFilter = 0; currFilter < (filters.length - 1); currFilter++) {
			// trying to get current file
			CustomFileFilter customFilter = (CustomFileFilter) filters[currFilter];

			// If it is null or not default we dont set the filter
			if (null != customFilter && customFilter.isDefault()) {
				m_chooser.setFileFilter(filters[currFilter]);
			}
		}
	}

	/**
	 * Gets the first extension of the default filter. This is used for saving files with the propper Extension
	 * 
	 * @param defaultExt Extension returned when no default filter extension is found
	 */
	public String getSeletedExtension(String defaultExt) {

		if (null == m_chooser) {
			return defaultExt;
		}

		// I get a list of the current filters
		FileFilter filters[] = m_chooser.getChoosableFileFilters();

		if (null == filters) {
			return defaultExt;
		}

		for (int currFilter = 0; currFilter < (filters.length - 1); currFilter++) {
			// trying to get current file
			CustomFileFilter customFilter = (CustomFileFilter) filters[currFilter];

			// If it is null or not default we dont use the filter
			if (null != customFilter && customFilter.isDefault()) {

				// Only the first default filter found is used. Its extension list must be
				// non-empty, since get(0) on an empty list throws IndexOutOfBoundsException.
				if (null != customFilter.getExtensions()) {
					// return the first extension vector's extension
					return customFilter.getExtensions().get(0);
				}
			}
		}

		return defaultExt;
	}

	/**
	 * sets if set an acceptation All Files filter in the FileChooser Object This filter we use it to get all the files
	 * appering in the dialog set
	 * 
	 * @param accept Whether the accept all filter is used
	 */
	public void setAcceptAllFileFilterUsed(boolean accept) {
		m_acceptAllFilter = accept;
		// The value is kept on Mac too, but it is only read by the PC branches of the show
		// methods.
		if (m_isMac) {
			return; // Not applicable
		}

		m_chooser.setAcceptAllFileFilterUsed(m_acceptAllFilter);
	}

	/**
	 * gets the default name for a new folder
	 * 
	 * @return The current date formatted as MM-dd-yy
	 */
	public String getNewFolderName() {

		// The result is eight characters: two-digit month, day and year separated by hyphens, in
		// the default time zone. showDirDialog offers it as the initial folder name.
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
		Date date = new Date();
		return dateFormat.format(date);
	}
}
