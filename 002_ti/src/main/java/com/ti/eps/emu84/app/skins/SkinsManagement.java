/*
 * Switches the running emulator to another calculator view chosen by a menu action. changeAction
 * is the entry point: it stores the event and main form in static fields that the private helpers
 * read, so those helpers depend on it running first. Only when the open files can be closed does
 * it save state, change the view and colors in SkinsConfig, swap file extensions, reload the core
 * and last state, and rebuild the file menu and faceplate. The view bullet is refreshed either
 * way.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.emu.TIEmulator3034;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.EmuPane;
import com.ti.eps.emu84.app.EmuPane_84SVG;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;

/******************************************************************************
*
* Description: Skins view switching driver
*
******************************************************************************/
public class SkinsManagement {
	/** The logger. */
	private static final Logger LOG = Logger.getInstance(SkinsManagement.class);
	
	/**
	 * Set by changeAction; its action command is the ID of the requested view.
	 */
	private static ActionEvent action;
	private static ApplicationMainForm mainFrame;

	/**
	 * Change Action for switching views
	 * 
	 * @param e
	 * the action event
	 */
	public static void changeAction(ActionEvent e) {
		action = e;
		mainFrame = ApplicationMainForm.getInstance();
		if (SkinsManagement.closeAllFiles()) {
			try {
				// Order matters: extensions change before loadLatestEmuState, which builds the
				// state file name from TISV_STATE, and the faceplate changes after the new view's
				// preferences are loaded.
				mainFrame.saveCurrentState(null);
				changeCalculatorModel();
				changeFileExtensions();
				loadCore();
				loadLatestEmuState();
				refreshFileMenu();
				mainFrame.clearKeypressHistory();
				changeFaceplateView();
				((EmuPane_84SVG) mainFrame.getEmuPane()).invokeResizeContentPane();
			} catch (Exception ex) {
				LOG.error("Issue changing view action.", ex);
			}
		}
		try {
			// Runs even when the switch was refused, so the menu bullet shows whichever view is
			// current.
			SkinsConfig.setViewBullet(SkinsConfig.getCurrentView());
		} catch (Exception ex) {
			LOG.error("Issue getting current View", ex);
		}
	}
	/**
	 * Uses the action command to change the calculator view model
	 */
	private static void changeCalculatorModel() {
		// setCurrentView ignores an ID that is not a valid skin; changeInstance must come after it
		// because it picks the colors model from the current view.
		SkinsConfig.setCurrentView(action.getActionCommand());
		SkinsConfig.loadPropValues(action.getActionCommand());
		SkinsConfig.changeInstance();
		SkinsConfig.updateInstanceItems();
	}

	/**
	 * Loads open file list
	 */
	private static void refreshFileMenu() {		
		mainFrame.getOpenFileList().fromStringRepresentation(UserPropertyManagement.getUserProperty("openFileList"));
		mainFrame.refreshMenuOpenFileList();
		mainFrame.getOpenFileList().addRecentFilesListener(mainFrame);
	}

	/**
	 * Close all opened files
	 */
	private static boolean closeAllFiles() {		
		boolean returnVal = false;
		try {
			// Any exception counts as refusal, leaving the view unchanged.
			returnVal = mainFrame.isValidToExit();
		}catch(Exception ex) {
			LOG.error("Issue closing all Files", ex);
		}
		return returnVal;
	}
	/**
	 * Load latest state
	 */
	private static void loadLatestEmuState() {		
		try {
			// Uses the extension just set by changeFileExtensions, e.g. "current." plus the new
			// view's state extension.
			File file = new File(UserPropertyManagement.getUserDataPath(),
				"current."+ TIFileFilter.TISV_STATE);
			//Load latest state
			mainFrame.getEmuPane().LoadEmulatorState(file);
		} catch (Exception e) {
			//Error at load latest state. Load default.
			LOG.error("Error loading emulator state");
			try {
				// Null asks the pane for its default state.
				mainFrame.getEmuPane().LoadEmulatorState(null);
			} catch (FileNotFoundException e1) {
				LOG.error("Error loading default emulator state"+e1.getMessage());
			}
		}
	}
	/**
	 * Change file name extensions
	 */
	private static void changeFileExtensions() {
		TIFileFilter.TISV_SCRIPT = ResourceManagement.getFileExtension("ScriptType.Extension");
		TIFileFilter.TISV_STATE = ResourceManagement.getFileExtension("EmuStateType.Extension");
		TIFileFilter.TISV_SCRIPT_DESC = ResourceManagement.getFileExtension("ScriptType.Description");
		TIFileFilter.TISV_STATE_DESC = ResourceManagement.getFileExtension("EmuStateType.Description");
	}
	/**
	 * Change faceplate according to view action
	 */
	private static void changeFaceplateView() {
		//Change Face		
		String newColor=SkinsConfig.validateColor(SkinsConfig.getCurrentColor());		
		mainFrame.getEmuPane().setFaceModel(newColor);
	}
	/**
	 * Reloads the calculator core when the emulator is a TIEmulator3034
	 */
	private static void loadCore() {
		TIEmulator3034 emu = null;
		try{
			// Only a TIEmulator3034 core is reloaded; other emulators are left as they are.
			if (EmuPane.getTIEmulator() instanceof TIEmulator3034) {
				emu = (TIEmulator3034) EmuPane.getTIEmulator();
				emu.reLoadCalc();
			}
		}catch(Exception ex) {
			LOG.error("Issue loading core.", ex);
		}		
	}
}
