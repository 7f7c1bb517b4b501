package com.ti.eps.emu84.util;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.fileUtilities.Filename;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * A JFileChooser that sets a mnemonic and an ENTER shortcut on its Cancel button
 * and can turn file names with invalid symbols into valid ones.
 */
public class TIJFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    /**
     * Fallback label only; fixCancelButton replaces it with the look-and-feel label before
     * searching, and the search matches this text exactly.
     */
    private String cancelButtonText = "Cancel"; // This is to find Cancel button

    /**
     * A constructor
     * @param currentDirectoryPath file path
     */
    public TIJFileChooser(String currentDirectoryPath) {
        super(currentDirectoryPath);
        
        fixCancelButton();
    }

    public TIJFileChooser() {
        fixCancelButton();
    }

    /**
     * Finds Cancel button among child components and return it. 
     */
    private JButton findCancelButton(final JComponent comp) {
        if (null == comp) {
            return null;
        }
        else if (comp instanceof JButton) {
            JButton btn = (JButton) comp;
            String btnText = btn.getText();
            if (btnText != null && btnText.equals(cancelButtonText)) {
                return (JButton) comp;
            }
        }
        else {
            Component[] children = comp.getComponents();

            JButton button = null;
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JComponent) {
                	button = findCancelButton((JComponent) children[i]);
                    if (button != null) {
                        return button;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Adds an ENTER shortcut to the focused 'Cancel' button, and changes its mnemonic
     */
    protected void fixCancelButton() {
        try {
            // Must come before the search, because the button is found by its label and the label
            // depends on the current look and feel.
            cancelButtonText = UIManager.getString("FileChooser.cancelButtonText");
            // If no button matches, the result is null and the next line throws. Any such failure
            // is swallowed below, leaving the chooser without the mnemonic and the ENTER binding.
            JButton cancel = findCancelButton(this);
            cancel.setMnemonic(ResourceManagement.getSwingResources().getString("FileChooser.cancelButtonMnemonic").toUpperCase().charAt(0));
            cancel.getActionMap().put("force-cancel", new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    cancelSelection();
                }
            });
            // WHEN_FOCUSED makes ENTER cancel only while the Cancel button itself has focus.
            cancel.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    "force-cancel");
        } catch (Throwable th) {
        }
    }

    /**
     * 
     * @param pfile file for handling
     * @return file with the invalid name symbols removed, or the given
     * file, if symbols are valid
     */
    public File fixFileNameSymbols(File pfile) {
        if (pfile == null) {
            return pfile;
        }
        File file = pfile;
        String fileName = file.getName();

        file.getPath();

        if (!Filename.isValid(fileName)) {
            fileName = Filename.getValidNameAndExt(fileName);
            if (null != fileName && !fileName.equals("")) {
                // Keeps dots, so "my:prog.8xp" becomes "myprog.8xp". Names over 100 characters
                // come back cut with "... " appended.
                file = new File(file.getParent() + "/" + fileName);
            }
        }
        return file;
    }
}
