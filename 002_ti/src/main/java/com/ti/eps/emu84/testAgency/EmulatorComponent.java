package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu84.app.Activation;
import com.ti.eps.emu84.app.EmuPane;
import com.ti.eps.emu84.app.EmuPane_84Bitmap;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.util.DisableKeyXMLParser;
import com.ti.util.TIAppResources;
import com.ti.util.TIOptionPane;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.xml.sax.SAXException;

/**
 * The TI-84 Plus emulator as one component, for programs that host it
 * (see TestAgencyControlPanel). It holds an EmuPane_84Bitmap and plays the
 * application main form's part for it.
 */
@SuppressWarnings("serial")
public class EmulatorComponent extends JPanel implements IApplicationMain {

    /** Loaded first, as the application does: the skin Version needs it. */
    private static final TIAppResources resources = ResourceManagement.getResources();

    /** The frame that holds this component. */
    protected JFrame m_frame = null;

    /** The emulator's face, keys and screen. */
    protected EmuPane_84Bitmap m_emuPane = null;

    /**
     * Creates the emulator component (medium face, silver).
     * @param frame the frame that holds it.
     */
    public EmulatorComponent(JFrame frame) {
        super(new BorderLayout());
        m_frame = frame;
        try {
            m_emuPane = new EmuPane_84Bitmap(this, "TI84PlusEmulator_1024", "Silver");
        } catch (FileNotFoundException e) {
            showError(e.getMessage());
            throw new IllegalStateException(e);
        }
        add(m_emuPane, BorderLayout.CENTER);
        resetSize();
    }

    public void setFaceSize(String faceSize) {
        m_emuPane.setFaceSize(faceSize);
        resetSize();
    }

    public void setFaceColor(String faceColor) {
        m_emuPane.setFaceColor(faceColor);
        resetSize();
    }

    public void enableAllKeys() {
        m_emuPane.enableAllKeys();
    }

    /**
     * Disables the keys listed in an emulatorDisableKeys XML file.
     * @param xmlPath path of the file.
     */
    public void disableKeys(String xmlPath) throws SAXException, IOException {
        m_emuPane.disableKeys(DisableKeyXMLParser.xmlToDisableKeyArray(xmlPath));
    }

    public void loadState(File stateFile) throws FileNotFoundException {
        m_emuPane.LoadEmulatorState(stateFile);
    }

    public Object getAns() {
        return EmuPane.getTIEmuInterface().getAns();
    }

    public Image getScreen() {
        return m_emuPane.GetScreen();
    }

    /** Resets the emulator to the default state. */
    public void ResetEmulator() {
        try {
            m_emuPane.LoadEmulatorState(null);
        } catch (FileNotFoundException e) {
            showError(e.getMessage());
        }
    }

    public EmuPane getEmuPane() {
        return m_emuPane;
    }

    /** Puts the screen onto the face and lays the component out again. */
    public void resetSize() {
        m_emuPane.resetSize();
        revalidate();
        repaint();
    }

    public void exitApp() {
        System.exit(0);
    }

    public JFrame getMainFrame() {
        return m_frame;
    }

    /** As ApplicationMainForm: an invalid licence launches the activation. */
    public void getLicenseStatus() {
        if (!getEmuPane().getEmulator().getLicenseStatus()) {
            Activation.launch(m_frame, true);
        }
    }

    protected void showError(String message) {
        TIOptionPane.showMessageDialog(m_frame, message,
            resources.getString("AppName"), JOptionPane.ERROR_MESSAGE);
    }
}
