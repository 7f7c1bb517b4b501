/*
 * Provides a Swing text pane in which a script is built as a run of document characters, each
 * either plain text or an embedded TIScriptIcon wrapping a script element such as a key press or a
 * text point. Key presses are mapped through EmuPane's keystroke table into key icons. Insertions
 * and deletions of repeatable icons go through CollapseRepeated, and the shared ScriptDocListener
 * is told which collapse is running through setCollapseOp and clearCollapsing. Edits feed a
 * per-panel UndoManager, and the f_dirty flag records unsaved changes. exportToXML writes each
 * icon once per repeat, importFromXML feeds parsed items back through insertIcon, and
 * GetNextKeyToPlay walks the document from nextKeyIndex for playback.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.action.ACViewAction;
import com.ti.eps.emu84.app.action.SavingMonitor;
import com.ti.eps.emu84.app.dnd.ImageIconArraySelection;
import com.ti.eps.emu84.app.scripts.CollapseRepeated;
import com.ti.eps.emu84.app.scripts.IConXChangeSet;
import com.ti.eps.emu84.app.scripts.MyUndoableEditListener;
import com.ti.eps.emu84.app.scripts.ScriptDocListener;
import com.ti.eps.emu84.app.scripts.UndoableSet;
import com.ti.eps.emu84.util.ScriptUtil;
import com.ti.eps.emu84.util.TIKeyStroke;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.TIOptionPane;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The <code>ScriptEditorPanel</code> is the panel that you type a script into for the TIEPS84.
 * 
 */
public class ScriptEditorPanel extends JTextPane implements KeyListener, ActionListener,
        MouseListener, ClipboardOwner {

    private static final long serialVersionUID = 1L;

    /**
     * Logger object
     */
    private final static Logger LOG = Logger.getInstance(ScriptEditorPanel.class);

    /**
     * Path of the script last exported or imported; both exportToXML overloads and importFromXML
     * store it before doing any work, so it changes even when the write or read then fails.
     */
    private String filePath = null;

    /**
     * Main form, read by enableIfSelected and paste for its tabbed pane and its cut and paste menu
     * items.
     */
    protected ApplicationMainForm mainform = null;

    /**
     * Owning window whose current state decides whether recording, copying, cutting and pasting
     * happen; when it is null, copy and enableIfSelected fall back to ApplicationMainForm's global
     * script state.
     */
    protected ScriptEditorWnd parent;

    /**
     * Constructor
     */
    ScriptEditorPanel(ApplicationMainForm mf, ScriptEditorWnd wnd) {
        // Field initializers, including undo and m_docListener, have already run at this point
        // even though they are declared further down, so the undo manager handed to the listener
        // below exists.
        mainform = mf;
        parent = wnd;
        myUndoableListener = new MyUndoableEditListener(undo);
        undo.setLimit(UNDO_LIMIT);
        // Registering the panel as its own mouse listener is what lets mouseClicked open the text
        // point dialog and lets presses and releases refresh the copy and cut actions.
        addMouseListener(this); // Needed for Copy/Paste capability
        addMouseMotionListener(new MouseMotionAdapter() {
            /** called if the mouse is not pressed, but the mouse moves */
            @Override
            public void mouseMoved(MouseEvent e) {
                // get the point under the mouse
                EmulatorTextPoint textPoint = getTextPointAtMouse(e.getPoint());
                // A null text point clears the tooltip, so text from an earlier hovered icon does
                // not linger over plain text or other icons.
                if (textPoint != null) {
                    setToolTipText(textPoint.getHTML());
                } else {
                    setToolTipText(null);
                }
            }
        });
        // Runs once at construction so the copy and cut actions start out matching an empty
        // selection.
        enableIfSelected();
        // From here every document change reaches ScriptDocListener; deleteDocIcon briefly
        // detaches it to make a removal the listener should not see.
        this.getDocument().addDocumentListener(m_docListener);
    }
    /**
     * Created during field initialization with this panel, before the constructor body runs;
     * getDocumentListener returns this same instance, which the editing code casts back to
     * ScriptDocListener to coordinate collapses.
     */
    protected ScriptDocListener m_docListener = new ScriptDocListener(this);

    /** 
     * Return a listener to the document.
     * @return
     */
    public DocumentListener getDocumentListener() {
        return m_docListener;
    }
    /**
     * Returns the text pane's own preferred size unchanged.
     */
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        return dim;
    } 

    /**
     * The listener built in the constructor around undo; addUndoRedoStateListener and
     * removeUndoRedoStateListener attach and detach this same instance.
     */
    public MyUndoableEditListener getMyUndoListener() {
        return myUndoableListener;
    }

    /*
     * Get the current text point at the mouse
     */
    protected EmulatorTextPoint getTextPointAtMouse(Point mousePt) {
        // viewToModel returns the character boundary nearest the mouse, so a point over the right
        // half of an icon yields the offset after that icon.
        int index = this.viewToModel(mousePt);
        int indexX, indexY;
        try {
            // modelToView throws BadLocationException when index has no view position, which the
            // catch turns into a null result.
            indexX = (modelToView(index).x);
            indexY = modelToView(index).y;
        } catch (BadLocationException e1) {
            // only here if index is beyond the string length
            return null;
        }
        // if we are to the left of this icon then just go back one character
        if (mousePt.x < indexX) {
            // For example, with an icon at offset 4 drawn from x=40 to x=56, a mouse at x=50 can
            // map to offset 5 whose view x is 56; since 50 < 56 the index drops back to 4, the
            // icon actually under the mouse.
            index--;
        }
        // getCharacterElement returns the leaf element holding index, so an icon character yields
        // the attribute set that carries the icon.
        Element elem = getStyledDocument().getCharacterElement(index);
        if (elem != null) {
            Icon icon = StyleConstants.getIcon(elem.getAttributes());
            if (icon != null && icon instanceof TIScriptIcon) {
                // if the y coordinate is inside this icon, return its text point
                // BUGBUG - should check x also
                if (((TIScriptIcon) icon).getScriptElement() instanceof EmulatorTextPoint) {
                    // The icon counts as hit only when the mouse y is above the icon's bottom
                    // edge, computed as the top of the character's view plus the icon height.
                    if ((icon.getIconHeight() + indexY) > mousePt.y) {
                        EmulatorTextPoint textPoint = ((EmulatorTextPoint) ((TIScriptIcon) icon)
                                .getScriptElement());
                        return textPoint;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Registers the undo listener and immediately syncs the shared undo and redo actions to this
     * panel's UndoManager, so they reflect this panel's own history.
     */
    public void addUndoRedoStateListener() {
        this.getDocument().addUndoableEditListener(myUndoableListener);
        ApplicationMainForm.getUndoAction().updateUndoState(undo);
        ApplicationMainForm.getRedoAction().updateRedoState(undo);
    }

    /**
     * Detaches only the listener; the shared undo and redo actions keep their last state until
     * another call updates them.
     */
    public void removeUndoRedoStateListener() {
        this.getDocument().removeUndoableEditListener(myUndoableListener);
    }

    /**
     * Message received on typed key.
     */
    public void keyTyped(KeyEvent e) {
        // Get the key that was pressed
        char key = e.getKeyChar(); // Get keystroke
        // Every typed character other than backspace is consumed, so typing never inserts plain
        // text; keyPressed inserts key icons instead, while backspace is left to the default
        // editing action.
        if (key != KeyEvent.VK_BACK_SPACE) {
            e.consume();
        }
    }


    /**
     * Message received on key pressed... note that the eventInfo is the keyboard event returned from the OS.  It is in virtual keycode, not emulator
     * scancode format.  This is a SWING keypress notification... ONLY one of these will be received for each non-modifier key that is pressed and held
     * down. Check also the keyReleased handler
     */
    public void keyPressed(KeyEvent e) {
        // Old-style and extended modifier masks use different bits, so the sum equals the combined
        // mask only when that one modifier is held; Ctrl alone gives CTRL_MASK 2 plus
        // CTRL_DOWN_MASK 128, which is 130, while Ctrl with Shift adds the shift bits and fails
        // the equality.
        int modifiers = e.getModifiersEx() + e.getModifiers();
        // Ignore keys pressed together with the meta modifier
        if (modifiers == (KeyEvent.META_DOWN_MASK | KeyEvent.META_MASK))
            return;

        // Ctrl+A returns before the emulator key lookup, so it selects the whole script instead of
        // being turned into an icon.
        if (modifiers == (KeyEvent.CTRL_DOWN_MASK | KeyEvent.CTRL_MASK)
                && e.getKeyCode() == KeyEvent.VK_A) {
            this.selectAll();
            return;
        }
        EmuPane.transNumericPadToNormalKey(e);
        // Modifiers are read again because the event was passed to transNumericPadToNormalKey
        // before the lookups below use it.
        modifiers = e.getModifiersEx() + e.getModifiers();
        // The first lookup key is built from the typed character alone, so a character maps by
        // what it produces rather than by its key code.
        TIKeyStroke tiStroke = new TIKeyStroke(KeyStroke.getKeyStroke(e.getKeyChar()));
        // Keep the control modifier in the stroke
        if (null != tiStroke && modifiers == (KeyEvent.CTRL_DOWN_MASK | KeyEvent.CTRL_MASK)) {
            // With Ctrl held the character alone loses the modifier, so the stroke is rebuilt from
            // the full event.
            tiStroke = new TIKeyStroke(KeyStroke.getKeyStrokeForEvent(e));
        }

        TIEmulatorKey emuKey = (TIEmulatorKey) EmuPane.keyboardStrokeToEmulatorKey.get(tiStroke);

        // When the character stroke has no mapping, a second lookup uses the key code with the
        // current modifiers.
        if (null == emuKey) {
            KeyStroke keystroke = KeyStroke.getKeyStroke(e.getKeyCode(), modifiers);
            emuKey = (TIEmulatorKey) EmuPane.keyboardStrokeToEmulatorKey.get(keystroke);
        }
        // Use the mapped key value
        if (emuKey != null && e.getSource() instanceof ScriptEditorPanel) {
            // Only KEY_PRESSED events insert, and the event is consumed even when the panel is not
            // editable, so a mapped key never reaches default text handling; in a read-only panel
            // it is swallowed without adding anything.
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                IEmuScriptElement scriptElement = null;
                if (isEditable()) {
                    scriptElement = new EmuScriptElementKey(emuKey);
                    // Passing true marks the script dirty; the two-argument insertIcon decides
                    // whether the new key merges with neighbouring repeats.
                    this.insertIcon(EmuFactory.createTIScriptIcon(scriptElement), true);
                }
                e.consume();
            }
        } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && 0 < getSelectionLenght()) {
            // A selection is being erased: the event is not consumed, so the default action
            // deletes the selected characters after this branch opens an undo group.
            LOG
                    .debug("MG - ScriptEditorPanel - key presed was VK_BACK_SPACE 0<lenght");
            // Whole document selected: restart playback from the beginning
            if (getDocLenght() == getSelectionLenght()) {
                setNextKeyIndex(0);
            }
            // TO UNDO
            CollapseRepeated groupingCollapse = new CollapseRepeated(this);
            // fireUndoInit is called before the default deletion runs, so the grouping starts
            // ahead of the removal.
            groupingCollapse.fireUndoInit();
            f_dirty = true;
        } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && 0 == getSelectionLenght()) {
            LOG.debug("MG - ScriptEditorPanel - key presed was VK_BACK_SPACE o lenght");
            // With no selection, backspace works on the character left of the caret, using the
            // collapse helper when that character is a repeatable icon.
            ScriptDocListener docListener = (ScriptDocListener) getDocumentListener();
            try {
                f_dirty = true;
                // Both positions come from the left end of dot and mark, so with no selection they
                // are the caret offset minus one and the caret offset; at offset 0 leftPos is -1
                // and getElementAtPosition returns null.
                int leftPos = getLeftPos(); // current position - 1;
                int currPos = getCurrPos(); // current position
                // Retrieve the icon at the current left position
                Element delElement = getElementAtPosition(leftPos);
                Object iconObj = getIconFromElement(delElement);
                // When the left character is not valid for repeat, the else branch opens an undo
                // group and leaves the removal to the default backspace.
                if (TIScriptIcon.isValidForRepeat(iconObj)) {
                    // CAN USE INHERENT DOC ICON WITHOUT CLONING.
                    TIScriptIcon iconRep = (TIScriptIcon) iconObj;
                    // Set the transision position to the element
                    iconRep.setTransitionPos(leftPos);
                    CollapseRepeated collapseUtil = new CollapseRepeated(this);
                    // The helper is registered with the document listener before Decrement edits
                    // anything, and the finally block clears it again, including when a later step
                    // throws.
                    docListener.setCollapseOp(collapseUtil);
                    // To undo
                    collapseUtil.fireUndoInit();
                    // I need to consume this event so the caret is not moved. Keep it here.
                    IConXChangeSet nextSet = collapseUtil.Decrement(iconRep);
                    // Continue to delete and collapse again
                    if (null != nextSet) {
                        // With a non-null set the event is consumed so the default backspace does
                        // not also run; with a null set nothing is consumed and the default action
                        // removes the character.
                        e.consume();
                        // Initial position, change cycle and replaceIcons run in the same order as
                        // in collapseAfterDelete, and the undo group opened above is closed only
                        // after the icons are replaced.
                        collapseUtil.setInitialPos(currPos);
                        collapseUtil.collapseChangeCycle(nextSet);
                        collapseUtil.replaceIcons();
                        collapseUtil.fireUndoEnd();
                    }
                    // Repaints in both cases so the panel shows any icon changes made by the
                    // helper.
                    this.repaint();
                } else {
                    // TO UNDO
                    CollapseRepeated groupingCollapse = new CollapseRepeated(this);
                    groupingCollapse.fireUndoInit();
                }
            } catch (Exception ex) {
                // A failure is only logged; whether the default action then runs depends on
                // whether the event was consumed before the exception.
                LOG.error("Error while deleting icon.", ex);
            } finally {
                // Clearing in finally keeps a failed delete from leaving this helper registered
                // with the listener for later edits.
                if (null != docListener)
                    docListener.clearCollapsing();
            }
        } else if (e.getKeyCode() == KeyEvent.VK_DELETE && 0 < getSelectionLenght()) {
            // Same as backspace with a selection: an undo group is opened and the event passes on
            // to the default deletion.
            LOG
                    .debug("MG - ScriptEditorPanel - key presed was VK_DELETE 0<lenght");
            // Whole document selected: restart playback from the beginning
            if (getDocLenght() == getSelectionLenght()) {
                setNextKeyIndex(0);
            }
            // TO UNDO
            CollapseRepeated groupingCollapse = new CollapseRepeated(this);
            groupingCollapse.fireUndoInit();
            f_dirty = true;
        } else if (e.getKeyCode() == KeyEvent.VK_DELETE && 0 == getSelectionLenght()) {
            LOG
                    .debug("MG - ScriptEditorPanel - key presed was VK_DELETE 0==lenght");
            // Forward delete mirrors the backspace branch but looks at the character at the caret
            // instead of the one before it; with the caret at offset 3, the icon checked and its
            // transition position are both offset 3.
            ScriptDocListener docListener = (ScriptDocListener) getDocumentListener();
            try {
                f_dirty = true;
                int currPos = getCurrPos(); // current position
                // Retrieve the icon at the current position
                Object iconObj = getIconAtPosition(currPos);
                if (TIScriptIcon.isValidForRepeat(iconObj)) {
                    // CAN USE INHERENT DOC ICON WITHOUT CLONING.
                    TIScriptIcon iconRep = (TIScriptIcon) iconObj;
                    // Set the transision position to the element
                    iconRep.setTransitionPos(currPos);
                    // As with backspace, the helper is registered before Decrement and removed in
                    // finally.
                    CollapseRepeated collapseUtil = new CollapseRepeated(this);
                    docListener.setCollapseOp(collapseUtil);
                    // To undo
                    collapseUtil.fireUndoInit();
                    // I need to consume this event so the caret is not moved. Keep it here.
                    IConXChangeSet nextSet = collapseUtil.Decrement(iconRep);
                    // Continue to delete and collapse again
                    if (null != nextSet) {
                        // Consuming here stops the default delete from removing another character
                        // after the helper's changes.
                        e.consume();
                        collapseUtil.setInitialPos(currPos);
                        collapseUtil.collapseChangeCycle(nextSet);
                        collapseUtil.replaceIcons();
                        collapseUtil.fireUndoEnd();
                        f_dirty = true;
                    }
                    this.repaint();
                } else {
                    // TO UNDO
                    CollapseRepeated groupingCollapse = new CollapseRepeated(this);
                    // A non-repeatable character only opens an undo group, and the default delete
                    // removes it.
                    groupingCollapse.fireUndoInit();
                }
            } catch (Exception ex) {
                LOG.error("Error while deleting icon.", ex);
            } finally {
                if (null != docListener)
                    docListener.clearCollapsing();
            }
        }
    }

    /**
     * Builds one TIScriptIcon per selected character for clipboard and drag use; icons are cloned
     * and refreshed, and plain characters are wrapped as icons without a script element. A
     * selection from offset 3 to 7 gives four entries, for offsets 3 to 6, and an empty selection
     * gives an empty array.
     */
    public TIScriptIcon[] getSelectionFromScriptPanel() {
        // Uses this panel's own selection, as it is also needed for drag and drop.
        int selectionstart = this.getSelectionStart();
        int selectionend = this.getSelectionEnd();
        int selectionlength = selectionend - selectionstart;
        StyledDocument doc = this.getStyledDocument();
        Element element;
        AttributeSet attr;
        // One slot per character; a slot stays null if creating or cloning its icon throws, since
        // errors there are only logged.
        TIScriptIcon[] iconArray = new TIScriptIcon[selectionlength];
        TIScriptIcon tempIcon;
        for (int i = 0; i < selectionlength; i++) {
            tempIcon = null;
            element = doc.getCharacterElement(selectionstart + i);
            attr = element.getAttributes();
            try {
                // If the icon attribute is some other Icon type, the cast throws, the error is
                // logged and the character is then handled as text below.
                tempIcon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
            } catch (Exception ex) {
                LOG.error("Issue getting doc icon to copy.", ex);
            }
            if (tempIcon == null) {
                try {
                    String tempstr = " ";
                    tempstr = doc.getText(selectionstart + i, 1);
                    iconArray[i] = EmuFactory.createTIScriptIconForNoneScriptElement(tempstr);
                } catch (BadLocationException ble) {
                    System.err.println("Couldn't get initial text.");
                    LOG.error("Issue getting and creating new icon to copy.", ble);
                } catch (Exception ex) {
                    LOG.error("Issue creating new icon to copy.", ex);
                }
            } else {
                try {
                    // The clone gives the copy its own icon object instead of the one held in the
                    // document, refreshed so its image is current.
                    iconArray[i] = tempIcon.getClone();
                    iconArray[i].refreshImage();
                } catch (Exception ex) {
                    LOG.error("Issue clonning icon to copy.", ex);
                }
            }
        }
        return iconArray;
    }

    public void CopyAsFont() {
        TIScriptIcon[] iconArray = getSelectionFromScriptPanel();
        // The copy-as-font flag is set on the transferable, which is also passed as its own
        // clipboard owner.
        ImageIconArraySelection iias = new ImageIconArraySelection(iconArray);
        iias.setCopyAsFont(true);
        try {
            // A SecurityException when reaching the system clipboard means nothing is copied and
            // no error is shown.
            Clipboard clipboard = getToolkit().getSystemClipboard();
            if (clipboard != null) {
                // Copy the data to the clipboard.
                clipboard.setContents(iias, iias);
            }
        } catch (SecurityException e) {
            // Clipboard not available; ignore.
        }
    }

    /**
     * Message received on key released.
     */
    public void keyReleased(KeyEvent e) {
        // Key releases can change the selection, for example after Shift with an arrow key, so the
        // copy and cut actions are refreshed here.
        enableIfSelected();
    }

    /**
     * Message received on action event.
     */
    public void actionPerformed(ActionEvent event) {

        // Keys clicked on the emulator arrive here as action events whose source is the
        // TIEmulatorKey; events from other sources are ignored.
        Object actionSource = event.getSource();
        // Only a click with duration during recording is added, and its duration is the action
        // command parsed as an integer; a non-numeric command throws NumberFormatException out of
        // this method.
        if (actionSource instanceof TIEmulatorKey) {
            // Get the corresponding keycode
            IEmuScriptElement scriptElement = new EmuScriptElementKey((TIEmulatorKey) actionSource);
            // Get interval timer duration
            if (parent.getCurrent_state() == Utils.RECORDING_STATE
                    && event.getID() == EmuPane.EMUKEY_CLICK_WITH_DURATION) {
                ((EmuScriptElementKey) scriptElement).setDuration(Integer
                        .parseInt(event.getActionCommand()));
                // Add event to script
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            // Insertion is deferred to the Swing event thread through invokeLater,
                            // and passing true marks the script dirty.
                            insertIcon(EmuFactory.createTIScriptIcon(scriptElement), true);
                        } catch (Exception ex) {
                            LOG.error("Inserting a key issue.", ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Function that correct the process done by a key stroke.
     * @param position Position to perform replace operation.
     * @param endPosition
     */
    public void replaceIconOnDecrement(TIScriptIcon icon, int position, int endPosition) {
        // Selects the single character at position so JTextPane's one-argument insertIcon replaces
        // it; the caret then collapses at endPosition. With position 4 and endPosition 9, the
        // character at offset 4 is replaced and the caret ends at 9.
        this.setSelectionStart(position);
        this.setSelectionEnd(position + 1);
        if (null != icon) {
            icon.refreshImage();
            // The one-argument insertIcon is JTextPane's own method, not the two-argument
            // override, so no collapsing runs here.
            this.insertIcon(icon);
        } else {
            // When icon is null the selected character stays in place and only the caret moves.
            LOG.error("New icon couldn't be created.");
        }
        this.setSelectionStart(endPosition);
        this.setSelectionEnd(endPosition);
    }

    /**
     * Inserts an icon at the caret, collapsing it with neighbouring repeated keys when allowed.
     * 
     * @param icon The icon to insert.
     * @param isNewIconInserted Whether the insertion marks the script as modified.
     */
    public synchronized void insertIcon(Icon icon, boolean isNewIconInserted) {
        // Both positions come from the left end of the selection; with dot 7 and mark 3, leftPos
        // is 2 and currPos is 3.
        int leftPos = getLeftPos(); // = leftDotOrMark - 1;
        int currPos = getCurrPos(); // = leftDotOrMark;
        if (icon instanceof TIScriptIcon) {
            TIScriptIcon toInsIcon = (TIScriptIcon) icon;
            // Repeatable icons are handed to the collapse helper together with their left and
            // right neighbours; other icons are inserted directly.
            if (toInsIcon.allowsRepeat()) {
                CollapseRepeated collapseUtil = new CollapseRepeated(this);
                ScriptDocListener docListener = (ScriptDocListener) getDocumentListener();
                try {
                    // At offset 0 leftPos is -1 and getIconAtPosition returns null, as it also
                    // does for a plain text character.
                    TIScriptIcon tmpLastIcon = getIconAtPosition(leftPos);
                    // It might be null if it is the first position
                    if (null != tmpLastIcon)
                        tmpLastIcon.setTransitionPos(leftPos);
                    // CAN USE INHERENT DOC ICON WITHOUT CLONING.
                    // Set the icon postion
                    toInsIcon.setTransitionPos(leftPos + 1);
                    // Get the current position icon, might be null if the doc is empty
                    TIScriptIcon tmpRightIcon = getIconAtPosition(currPos);
                    // The right neighbour is the character at currPos, the one that will follow
                    // the new icon; it is null when that character is not an icon.
                    if (null != tmpRightIcon)
                        tmpRightIcon.setTransitionPos(currPos);
                    // The listener is told about this collapse before any document change, and the
                    // finally block clears it.
                    docListener.setCollapseOp(collapseUtil);
                    // Each icon carries an offset: with the caret at 5 the left icon gets 4, and
                    // both the new icon and the current right icon get 5, the new icon's intended
                    // slot.
                    IConXChangeSet continueSet = collapseUtil.collapseThree(tmpLastIcon, toInsIcon,
                            tmpRightIcon);
                    // collapseThree returns the set to continue from, collapseInsCycle continues
                    // from it, and replaceIcons runs last once the cycle is done.
                    collapseUtil.collapseInsCycle(continueSet);
                    collapseUtil.replaceIcons();
                    // importFromXML passes false here, so loading a file does not mark the script
                    // modified.
                    if (isNewIconInserted)
                        f_dirty = true;
                } catch (Exception ex) {
                    LOG.error("Issue when inserting repeated key", ex);
                } finally {
                    if (null != docListener)
                        docListener.clearCollapsing();
                }
            } else {
                // Captured before the insert because JTextPane's insertIcon replaces any
                // selection; the caret is then put just past the new icon, so a selection from 3
                // to 6 is replaced and the caret ends at 4.
                int leftMostDotOrMark = getCurrPos();
                super.insertIcon(toInsIcon);
                toInsIcon.refreshImage();
                getCaret().setDot(leftMostDotOrMark + 1);
                if (isNewIconInserted)
                    f_dirty = true;
            }
            // Repaint runs for any TIScriptIcon; an icon of another type is ignored entirely by
            // this method.
            repaint();
        }
    }

    /**
     * Icon most recently returned by GetNextKeyToPlay; repeatPlayingValue starts at its repeat
     * count and is decremented on each repeat.
     */
    private TIScriptIcon m_PlayingKey;
    private int repeatPlayingValue = 0;

    /** Returns the next icon to play, repeating the current one for its repeat count. */
    public TIScriptIcon GetNextKeyToPlay() {
        StyledDocument doc = getStyledDocument();
        Element element = null;
        // An icon with repeat count 3 is returned when found with the counter at 3; the next two
        // calls test 3 > 1 and 2 > 1, dropping to 2 and then 1, and return it again; the fourth
        // tests 1 > 1, leaves 0 and moves on, so it plays three times.
        if ((null != m_PlayingKey) && (repeatPlayingValue-- > 1)) {
            return m_PlayingKey;
        }
        // Skips plain text characters; nextKeyIndex is post-incremented, so after a break it
        // points just past the icon found and the next scan starts after it.
        while ((nextKeyIndex < doc.getLength())
                && ((element = doc.getCharacterElement(nextKeyIndex++)) != null)) {
            if (element.getAttributes().getAttribute(StyleConstants.IconAttribute) == null)
                continue;
            else
                break;
        }
        // element is null only when the loop never ran because nextKeyIndex was already at the
        // end; if the loop ran out on text characters, element is the last text character and its
        // null icon attribute ends playback below.
        if (element != null) {
            AttributeSet attr = element.getAttributes();
            Object tempObj = attr.getAttribute(StyleConstants.IconAttribute);
            if (tempObj == null) {
                m_PlayingKey = null;
                repeatPlayingValue = 0;
            } else if (tempObj instanceof TIScriptIcon) {
                m_PlayingKey = (TIScriptIcon) tempObj;
                // A repeat count of 1 makes the next call skip the repeat branch and search again.
                repeatPlayingValue = m_PlayingKey.getRepeatCount();
            }
        } else {
            // No more elements to play
            m_PlayingKey = null;
            // Returning null with the counter at 0 marks the end of the script.
            repeatPlayingValue = 0;
        }
        return m_PlayingKey;
    }

    public int getRepeatPlayingValue() {
        return repeatPlayingValue;
    }
    /**
     * Overwrites the countdown used by GetNextKeyToPlay; a value of 0 or 1 makes the next call
     * move on to the following icon.
     */
    public void setRepeatPlayingValue(int value) {
        this.repeatPlayingValue = value;
    }
    /**
     *  Refresh the image within every icon in the script.
     */
    public void updateIcons() {
        // loop through the document
        StyledDocument doc = this.getStyledDocument();
        // Walks every character offset; plain text characters have no icon attribute and are
        // skipped.
        for (int i = 0; i < doc.getLength(); i++) {
            Element element = doc.getCharacterElement(i);
            TIScriptIcon tiScriptIcon = (TIScriptIcon) element.getAttributes().getAttribute(
                    StyleConstants.IconAttribute);
            if (tiScriptIcon != null) {
                tiScriptIcon.refreshImage();
            }
        }
        this.repaint();
    }

    /**
     * Document offset where GetNextKeyToPlay resumes its scan; the Backspace and Delete handlers
     * reset it to 0 when the whole document is selected, and cut moves it.
     */
    private int nextKeyIndex = 0; // FOR SCRIPT PLAYER TO GET KEYS

    /**
     * One UndoManager per panel; its edits arrive through myUndoableListener while that listener
     * is attached to the document.
     */
    protected UndoManager undo = new UndoManager();
    protected MyUndoableEditListener myUndoableListener = null;
    /**
     * Passed to UndoManager.setLimit in the constructor, so at most 150 edits are kept and older
     * ones are dropped.
     */
    public static final int UNDO_LIMIT = 150;

    public UndoManager getUndoManager() {
        return undo;
    }

    public void lostOwnership(Clipboard cbrd, Transferable contents) {
        // Required by ClipboardOwner; nothing to do.
    }

    /**
     * Every click refreshes the copy and cut actions, but only a double-click goes on to look for
     * a text point.
     */
    public void mouseClicked(MouseEvent e) {
        enableIfSelected();
        if (e.getClickCount() < 2)
            return;
        // get the point under the mouse
        EmulatorTextPoint tpt = getTextPointAtMouse(e.getPoint());
        // Double-clicking a text point icon opens a dialog seeded with its current text;
        // getValidatedText is read once setVisible returns, and a null result keeps the old text.
        if (tpt != null) {
            // show dialog box
            final TextPointDialog textpointDialog = new TextPointDialog(
                    ApplicationMainForm.m_mainFrame, parent);

            textpointDialog.pack();
            textpointDialog.setLocationRelativeTo(ApplicationMainForm.m_mainFrame);
            textpointDialog.setText(tpt.getText());
            textpointDialog.setVisible(true);
            // Set new value if not null
            String s = textpointDialog.getValidatedText();
            if (s != null) {
                tpt.setText(s);
            }
            // Stop from editing this as text
            e.consume();
        }
    }
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Pressing and releasing can start or end a drag selection, so both refresh the actions.
        enableIfSelected();
    }

    public void mouseReleased(MouseEvent e) {
        enableIfSelected();
    }
    public void enableIfSelected() {
        // With a selection, copy and copy-as-font are enabled only in READY_STATE, and cut only
        // when the main form's tabbed pane has index 2 selected; nothing is disabled on this path.
        if (getSelectionLenght() > 0) {
            if (parent != null) {
                if (parent.getCurrent_state() == Utils.READY_STATE) {
                    ApplicationMainForm.copyAction.setEnabled(true);
                    ApplicationMainForm.copyAsFontAction.setEnabled(true);
                    if (mainform.tabbedPane.getSelectedIndex() == 2) {
                        ApplicationMainForm.cutAction.setEnabled(true);
                        mainform.it_cut.setEnabled(true);
                    }
                }
            } else {
                // Without a parent window the global script state decides, and cut is never
                // enabled on this path.
                if (ApplicationMainForm.getCurrentScriptState() == Utils.READY_STATE) {
                    ApplicationMainForm.copyAction.setEnabled(true);
                    ApplicationMainForm.copyAsFontAction.setEnabled(true);
                }
            }
        } else {
            // With no selection every copy and cut action is disabled, whatever the state or
            // parent.
            ApplicationMainForm.copyAction.setEnabled(false);
            ApplicationMainForm.copyAsFontAction.setEnabled(false);
            ApplicationMainForm.cutAction.setEnabled(false);
            mainform.it_cut.setEnabled(false);
            ApplicationMainForm.cutAction.setEnabled(false);
        }
    }

    /** Writes out this script panel in XML format.
     * @param filePath filename to export
     * @return True if the script has been written
     */
    public boolean exportToXML(String filePath, boolean readOnly) {
        // An empty path returns false before anything is created or stored.
        if (filePath.equals(""))
            return false;
        File file = new File(filePath);
        // Make sure directory has been created
        File parentDir = new File(file.getParent());
        // The parent directory is created if it does not exist before the output file is opened.
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
        // The path is recorded before the write, so getFilePath reports it even if saving fails.
        setFilePath(filePath);
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document domDocument = docBuilder.newDocument();
            StyledDocument textDocument = this.getStyledDocument();
            // The root element is emulatorScript with a version attribute of 1.0, and everything
            // else is appended beneath it.
            org.w3c.dom.Element rootElement = domDocument.createElement("emulatorScript");
            rootElement.setAttribute("version", "1.0");
            domDocument.appendChild(rootElement);
            Element textElement;
            // Walks the document one character at a time: plain characters become CDATA sections
            // under the root, and icons add their script element's XML.
            for (int i = 0; (i < textDocument.getLength())
                    && ((textElement = textDocument.getCharacterElement(i)) != null); i++) {
                AttributeSet textAttributeSet = textElement.getAttributes();
                Object tempObj = textAttributeSet.getAttribute(StyleConstants.IconAttribute);
                if (tempObj == null) {
                    // Treat as a straight text character
                    try {
                        // getFirstChild is the root element appended above, the only child of the
                        // DOM document.
                        Node textNode = domDocument.createCDATASection(textDocument.getText(i, 1));
                        domDocument.getFirstChild().appendChild(textNode);
                    } catch (BadLocationException e) {
                        LOG.error(e.getMessage());
                    }
                }
                else if (tempObj instanceof TIScriptIcon) {
                    // Repeats are expanded on save: an icon with repeat count 4 writes its element
                    // four times, and a count of 0 writes nothing; importFromXML passes each item
                    // back through insertIcon.
                    TIScriptIcon scriptIcon = (TIScriptIcon) tempObj;
                    // Add as many ode of keys as repeatings are set
                    for (int j = 0; j < scriptIcon.getRepeatCount(); j++) {
                        scriptIcon.getScriptElement().addToDocument(domDocument);
                    }
                }
            }
            OutputFormat format = new OutputFormat(domDocument);
            // Opening the stream creates or overwrites the file, and a failure to open it raises
            // an IOException handled below.
            XMLSerializer output = new XMLSerializer(new FileOutputStream(file), format);
            output.serialize(domDocument);
        } catch (ParserConfigurationException e) {
            // The message is chosen by Filename.isValidFilenameLength: a valid length reports that
            // the location cannot be saved to, otherwise that the file name is too long; the
            // method then returns false.
            LOG.error("Error creating XML Document Builder", e);
            // If there is a problem with saving, generate a problem dialog
            if (Filename.isValidFilenameLength(file)) // Not write permissions
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, ResourceManagement
                        .getResources().getString("Error.CantSaveToLocation"),
                        ResourceManagement.getResources().getString("AppName"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            else
                // Cant allow to save at the moment...need to reduce size of file name
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, ResourceManagement
                        .getResources().getString("Error.FileNameTooLong"), ResourceManagement
                        .getResources().getString("AppName"), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (IOException e) {
            // Same pattern for write errors, except that the valid-length case reports the file as
            // read-only.
            LOG.error("Error writing out XML Document", e);
            // If there is a problem with saving, generate a problem dialog
            if (Filename.isValidFilenameLength(file)) // Not write permissions
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, ResourceManagement
                        .getResources().getString("Error.READ_ONLY_FILE"), ResourceManagement
                        .getResources().getString("AppName"), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
            else
                // Cant allow to save at the moment...need to reduce size of file name
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, ResourceManagement
                        .getResources().getString("Error.FileNameTooLong"), ResourceManagement
                        .getResources().getString("AppName"), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The read-only attribute is applied only after a successful write.
        if (readOnly)
            file.setReadOnly();
        return true;
    }

    /** Writes out this script panel in XML format.
     * @param filePath filename to export
     * @return True if the script has been written
     */
    public boolean exportToXML(String filePath, boolean readOnly, SavingMonitor monitor) {
        // Performs the same export as the two-argument version but records outcomes on the monitor
        // as statuses and message settings instead of showing dialogs; a null monitor stops the
        // save with false.
        if (null == monitor) {
            LOG.error("Issue monitoring save mechanism.");
            return false;
        }

        // An empty name is reported as EXPORT_EMPTYNAME without touching the stored file path.
        if (filePath.equals("")) {
            monitor.addStatus(SavingMonitor.SavingStates.EXPORT_EMPTYNAME);
            return false;
        }
        File file = new File(filePath);
        // Make sure directory has been created
        File parentDir = new File(file.getParent());
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
        // The path is stored before the attempt, as in the other overload.
        setFilePath(filePath);
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document domDocument = docBuilder.newDocument();
            StyledDocument textDocument = this.getStyledDocument();
            org.w3c.dom.Element rootElement = domDocument.createElement("emulatorScript");
            rootElement.setAttribute("version", "1.0");
            domDocument.appendChild(rootElement);
            Element textElement;
            // The document walk matches the other overload: text as CDATA, icons repeated by their
            // repeat count.
            for (int i = 0; (i < textDocument.getLength())
                    && ((textElement = textDocument.getCharacterElement(i)) != null); i++) {
                AttributeSet textAttributeSet = textElement.getAttributes();
                Object tempObj = textAttributeSet.getAttribute(StyleConstants.IconAttribute);
                if (tempObj == null) {
                    // Treat as a straight text character
                    try {
                        Node textNode = domDocument.createCDATASection(textDocument.getText(i, 1));
                        domDocument.getFirstChild().appendChild(textNode);
                    } catch (BadLocationException e) {
                        LOG.error(e.getMessage());
                    }
                }
                else if (tempObj instanceof TIScriptIcon) {
                    TIScriptIcon scriptIcon = (TIScriptIcon) tempObj;
                    // Add as many ode of keys as repeatings are set
                    for (int j = 0; j < scriptIcon.getRepeatCount(); j++) {
                        scriptIcon.getScriptElement().addToDocument(domDocument);
                    }
                }
            }
            OutputFormat format = new OutputFormat(domDocument);
            XMLSerializer output = new XMLSerializer(new FileOutputStream(file), format);
            output.serialize(domDocument);
        } catch (ParserConfigurationException e) {
            LOG.error("Error creating XML Document Builder", e);
            // If there is a problem with saving, generate a problem dialog
            if (Filename.isValidFilenameLength(file)) // Not write permissions
            {
                // The monitor receives the status plus the component, text, title, option type and
                // message type, mirroring the arguments of the dialog call in the other overload.
                monitor.addStatus(SavingMonitor.SavingStates.EXPORT_CANT_SAVE_LOC);
                monitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
                monitor.setMessageMsg(ResourceManagement.getResources().getString(
                        "Error.CantSaveToLocation"));
                monitor.setMessageTitle(ResourceManagement.getResources().getString("AppName"));
                monitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
                monitor.setMessageMsgType(JOptionPane.ERROR_MESSAGE);
            } else
                // Cant allow to save at the moment...need to reduce size of file name
            {
                monitor.addStatus(SavingMonitor.SavingStates.EXPORT_NAME_TOO_LONG);
                monitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
                monitor.setMessageMsg(ResourceManagement.getResources().getString(
                        "Error.FileNameTooLong"));
                monitor.setMessageTitle(ResourceManagement.getResources().getString("AppName"));
                monitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
                monitor.setMessageMsgType(JOptionPane.ERROR_MESSAGE);
            }
            return false;
        } catch (FileNotFoundException ex) {
            // FileNotFoundException must be caught before IOException because it is a subclass; it
            // covers failing to open the output file.
            monitor.addStatus(SavingMonitor.SavingStates.EXPORT_SPACE_FILE_NOTFOUND);
            monitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
            monitor.setMessageMsg(ResourceManagement.getResources().getString(
                    "Error.CantSaveToLocation"));
            monitor.setMessageTitle(ResourceManagement.getResources().getString("AppName"));
            monitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
            monitor.setMessageMsgType(JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (IOException e) {
            LOG.error("Error writing out XML Document", e);
            // If there is a problem with saving, generate a problem dialog
            if (Filename.isValidFilenameLength(file)) // Not write permissions
            {
                // Write errors with a valid name length use the same EXPORT_SPACE_FILE_NOTFOUND
                // status as a file that cannot be opened.
                monitor.addStatus(SavingMonitor.SavingStates.EXPORT_SPACE_FILE_NOTFOUND);
                monitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
                monitor.setMessageMsg(ResourceManagement.getResources().getString(
                        "Error.CantSaveToLocation"));
                monitor.setMessageTitle(ResourceManagement.getResources().getString("AppName"));
                monitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
                monitor.setMessageMsgType(JOptionPane.ERROR_MESSAGE);
            } else
                // Cant allow to save at the moment...need to reduce size of file name
            {
                monitor.addStatus(SavingMonitor.SavingStates.EXPORT_NAME_TOO_LONG);
                monitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
                monitor.setMessageMsg(ResourceManagement.getResources().getString(
                        "Error.FileNameTooLong"));
                monitor.setMessageTitle(ResourceManagement.getResources().getString("AppName"));
                monitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
                monitor.setMessageMsgType(JOptionPane.ERROR_MESSAGE);
            }
            return false;
        } catch (Exception ex) {
            // Any other exception, including unchecked ones from the DOM work, is reported as
            // EXPORT_GRAL_EXCEPTION with the location message.
            monitor.addStatus(SavingMonitor.SavingStates.EXPORT_GRAL_EXCEPTION);
            monitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
            monitor.setMessageMsg(ResourceManagement.getResources().getString(
                    "Error.CantSaveToLocation"));
            monitor.setMessageTitle(ResourceManagement.getResources().getString("AppName"));
            monitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
            monitor.setMessageMsgType(JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // As in the other overload, read-only is applied only after success.
        if (readOnly)
            file.setReadOnly();
        return true;
    }

    /** Loads a script panel in XML format.
     * @param filePath filename to import
     */
    public void importFromXML(String filePath) throws FileNotFoundException, SAXException, IOException {
        // The path is stored before parsing, so it changes even when the file cannot be read.
        setFilePath(filePath);
        DOMParser parser = new DOMParser();
        // Do not resolve external entities or DTDs
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // FileNotFoundException, SAXException and IOException from opening or parsing propagate to
        // the caller before the document is touched.
        parser.parse(new InputSource(new FileInputStream(filePath)));
        Document domDocument = parser.getDocument();

        Iterator scriptIconIterator = ScriptUtil.documentToScriptIcons(
                domDocument).iterator();
        while (scriptIconIterator.hasNext()) {
            Object scriptIconObject = scriptIconIterator.next();
            // Each item from ScriptUtil is either a TIScriptIcon, inserted with the same
            // collapsing as keyboard input, or a String inserted as plain text; anything else is
            // logged and skipped.
            if (scriptIconObject instanceof TIScriptIcon) {
                // false keeps the load from marking the script dirty.
                this.insertIcon((TIScriptIcon) scriptIconObject, false);
            } else if (scriptIconObject instanceof String) {
                // this is just a text character, so send it to the document
                try {
                    // Text goes in at the current caret position with no attributes.
                    getDocument().insertString(this.getCaretPosition(),
                            (String) scriptIconObject, null);
                } catch (BadLocationException e) {
                    LOG.error(e.getMessage());
                }
            } else {
                LOG.error("importFromXML failed - non-TIScriptIcon objects are expected");
            }
        }
    }

    /**
     * @param nextKeyIndex The nextKeyIndex to set.
     */
    public void setNextKeyIndex(int nextKeyIndex) {
        // Setting 0 makes the next GetNextKeyToPlay scan start at the top; m_PlayingKey and the
        // repeat counter are not reset here.
        this.nextKeyIndex = nextKeyIndex;
    }
    /**
     * @return Returns the nextKeyIndex.
     */
    public int getNextKeyIndex() {
        return nextKeyIndex;
    }
    /**
     * Indicates if the current script has been modified
     * Start with false value
     */
    private boolean f_dirty = false;
    public static final String ADDITION = "addition";

    /**
     * f_dirty starts false and is set by typing, deleting, cutting, pasting and collapsing;
     * importing does not set it, and setDirty changes it directly.
     */
    public boolean isDirty() {
        return f_dirty;
    }

    public void setDirty(boolean dirty) {
        f_dirty = dirty;
    }
    /**
     * @param filePath The filePath to set.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * @return Returns the filePath.
     */
    public String getFilePath() {
        return filePath;
    }

    // PROPERTY FOR DRAG AND DROP
    protected DragSource dragSource = new DragSource();
    protected DragGestureRecognizer recognizer;
    protected PictureTransferHandler scriptElementTransferHandler = new PictureTransferHandler();

    // Needed for picture drag and drop
    CollapseRepeated m_dragCollapse = null;
    /**
     * A collapse supplied from drag and drop; while set, myinsertIcons uses it as the undo group
     * instead of opening its own and then clears it.
     */
    public CollapseRepeated getDragGroupingCollapse() {
        return m_dragCollapse;
    }
    public void setDragGroupingCollapse(CollapseRepeated collapse) {
        m_dragCollapse = collapse;
    }
    public boolean isDragGroupingCollapse() {
        return null != m_dragCollapse;
    }

    /**
     * Creates and inserts icons on drag and drop, grouping the undo with the given collapse.
     * @param icons
     */
    public void myinsertIcons(Icon[] icons, CollapseRepeated dragCollapse) {
        // A null dragCollapse leaves any previously set one in place.
        if (null != dragCollapse)
            setDragGroupingCollapse(dragCollapse);
        myinsertIcons(icons);
    }

    /**
     * Rebuilds each dropped icon, inserts them at the caret without per-icon collapsing, then
     * merges repeats at both edges of the inserted run inside one undo group.
     */
    public void myinsertIcons(Icon[] icons) {
        int length = icons.length;
        TIScriptIcon[] new_icons = new TIScriptIcon[length];
        int i = 0;
        // we need to clone the icons so that there are not multiple insert icons 
    	for (i=0; i < length; i++)
    	{
      	    	// Entries whose isIcon is true are recreated from their script element; the others
      	    	// are kept as they are and inserted later as text from getDescription.
      	    	if(((TIScriptIcon)icons[i]).isIcon())
      	    	{
    	    		IEmuScriptElement scriptElement = ((TIScriptIcon)icons[i]).getScriptElement();
    	    		int repeatCount = ((TIScriptIcon)icons[i]).getRepeatCount();
    	    		if(scriptElement instanceof EmulatorTextPoint)
    	    		{
      				 	// A text point gets a new EmulatorTextPoint with its text copied, so
      				 	// editing the dropped copy leaves the original alone; its repeat count is
      				 	// not carried over.
      				 	EmulatorTextPoint emuTextPoint = new EmulatorTextPoint();
      				 	String text = ((EmulatorTextPoint)scriptElement).getText(); 
      				 	emuTextPoint.setText(text);
      				 	new_icons[i] = EmuFactory.createTIScriptIcon(emuTextPoint);
    	    		}
      				else
      				{
      				 	// Other elements reuse the same script element object with the original
      				 	// repeat count, and the image is refreshed only when the count is above 1.
      				 	new_icons[i] = EmuFactory.createTIScriptIcon(scriptElement);
      				 	new_icons[i].setRepeatCount(repeatCount);
      				 	if (repeatCount > 1)
        				 	new_icons[i].refreshImage();
      				}
      	    	}
      	    	else
      			 	new_icons[i] = (TIScriptIcon)icons[i];				  
      	    }
      	    
      	    // finalPos counts one character per entry; dropping three icons at offset 10 gives
      	    // finalPos 13.
      	    int initPos = this.getCurrPos();
      	    int finalPos = initPos + length;
      	    
      	    // Do the collapsing if needed and replace of icons
      	    CollapseRepeated toUndoCollapse = new CollapseRepeated(this);
      	    
      	    CollapseRepeated groupingCollapse = null;
      	    // Without an outer drag collapse, a new grouping collapse opens the undo group and is
      	    // registered with the document listener for the whole insert.
      	    ScriptDocListener docLis = (ScriptDocListener)getDocumentListener();
      	    if (this.isDragGroupingCollapse())
      	    	groupingCollapse = getDragGroupingCollapse();
      	    else
      	    {
      	    	groupingCollapse = new CollapseRepeated(this);
      	    	groupingCollapse.fireUndoInit();
				docLis.setCollapseOp(groupingCollapse);
      	    }
      	    
      	    // Icons go in through JTextPane's one-argument insertIcon, so neighbours are not
      	    // merged yet; text entries replace the selection with their description.
      	    for (i=0; i < length; i++)
      	    {
      	    	if(new_icons[i].isIcon())
				{
      	    			// Each inserted icon is a further clone, refreshed before insertion.
      	    			TIScriptIcon iconClone = new_icons[i].getClone();
      	    			iconClone.refreshImage();
      	    			this.insertIcon(iconClone);
				}
      	    	else
      	    	{
      	    			String str = new_icons[i].getDescription();
      	    			this.replaceSelection(str);
      	    	}

      	    }
      	    
      	    // The end edge is collapsed before the start so a change at initPos cannot shift the
      	    // offset used for the end; both calls pass toUndoCollapse, so collapseAfterDelete only
      	    // clears its lists and leaves the listener's collapse operation alone.
      	    collapseAfterDelete(finalPos, toUndoCollapse);
      	    collapseAfterDelete(initPos, toUndoCollapse);

      	    // Set the undo
      	    groupingCollapse.fireUndoEnd();
      	    
      	    // The grouping collapse is closed in either case, a drag collapse is dropped after
      	    // this one use, and the listener's collapse operation is then cleared.
      	    if (this.isDragGroupingCollapse())
      	    	this.setDragGroupingCollapse(null);
       
      	    // clean it
      	    docLis.clearCollapsing();
      	    
      	    this.repaint();         
    }

    /**
     * Returns the icon actually selected by the caret
     */
    protected TIScriptIcon getLastIcon() {
        // Returns null at offset 0 or when the character before the caret is plain text.
        TIScriptIcon icon = null;
        int caretPos = this.getCaretPosition();
        if (0 > (caretPos - 1))
            return icon;
        StyledDocument doc = this.getStyledDocument();

        Element element = doc.getCharacterElement(caretPos - 1);
        AttributeSet attr = element.getAttributes();
        icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
        return icon;
    }

    /**
     * Returns the icon right before the given position
     */
    protected TIScriptIcon getIconAtLeft(int pos) {
        // Offset 0 is not rejected, so pos - 1 becomes -1 and is passed to getCharacterElement;
        // any exception from the lookup or cast gives null.
        TIScriptIcon icon = null;
        if (0 > pos)
            return icon;
        try {
            int caretPos = pos;
            StyledDocument doc = this.getStyledDocument();
            Element element = doc.getCharacterElement(caretPos - 1);
            AttributeSet attr = element.getAttributes();
            icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
        } catch (Exception ex) {
            icon = null;
        }
        return icon;
    }

    /**
     * Getting the position caret position
     */
    protected int getLeftPos() {
        // All three position helpers start from the smaller of dot and mark, the selection start;
        // with dot 7 and mark 3, getLeftPos returns 2, getCurrPos 3 and getRightPos 4.
        int oldDot = this.getCaret().getDot();
        int oldMark = this.getCaret().getMark();
        int leftMostDotOrMark = Math.min(oldDot, oldMark);
        return leftMostDotOrMark - 1;
    }

    protected int getCurrPos() {
        int oldDot = this.getCaret().getDot();
        int oldMark = this.getCaret().getMark();
        int leftMostDotOrMark = Math.min(oldDot, oldMark);
        return leftMostDotOrMark;
    }

    protected int getRightPos() {
        int oldDot = this.getCaret().getDot();
        int oldMark = this.getCaret().getMark();
        int leftMostDotOrMark = Math.min(oldDot, oldMark);
        return leftMostDotOrMark + 1;
    }

    /**
     * Returns the icon at the caret position -1 (right before the caret)
     */
    protected TIScriptIcon getIconAtLeft() {
        // Same as getIconAtLeft(pos) at the selection start, so with a selection the icon examined
        // is the one just before it.
        int oldDot = this.getCaret().getDot();
        int oldMark = this.getCaret().getMark();
        int leftMostDotOrMark = Math.min(oldDot, oldMark);
        return getIconAtLeft(leftMostDotOrMark);
    }

    /**
     * Getting the element located in the indicated position.
     */
    protected Element getElementAtPosition(int pos) {
        // Negative positions give null without touching the document, which is how backspace at
        // offset 0 ends up with no element.
        Element element = null;
        if (0 > pos)
            return element;
        try {
            StyledDocument doc = this.getStyledDocument();
            element = doc.getCharacterElement(pos);
        } catch (Exception ex) {
            element = null;
        }
        return element;
    }

    /**
     * A null element makes the call throw, which is caught, so the result is null.
     */
    protected AttributeSet getAttributesFromElement(Element element) {
        AttributeSet attr = null;
        try {
            attr = element.getAttributes();
        } catch (Exception ex) {
        }
        return attr;
    }

    /**
     * Returns null for a null element, a text character or an icon that is not a TIScriptIcon,
     * since every failure is swallowed.
     */
    protected TIScriptIcon getIconFromElement(Element element) {
        TIScriptIcon icon = null;
        try {
            AttributeSet attr = null;
            attr = element.getAttributes();
            icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
        } catch (Exception ex) {
        }
        return icon;
    }

    /**
     * Getting the icon located in the indicated position past in
     */
    public TIScriptIcon getIconAtPosition(int pos) {
        // The icon lookup used by insertion and deletion: negative offsets, plain text and lookup
        // or cast failures all give null.
        TIScriptIcon icon = null;
        if (0 > pos)
            return icon;
        try {
            StyledDocument doc = this.getStyledDocument();
            Element element = doc.getCharacterElement(pos);
            AttributeSet attr = element.getAttributes();
            icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
        } catch (Exception ex) {
            icon = null;
        }
        return icon;
    }

    /**
     * Getting the icon at the leftmost of the caret dot and mark
     */
    protected TIScriptIcon getIconAtPosition() {
        // Same lookup as getIconAtPosition(int), taken at the selection start.
        TIScriptIcon icon = null;
        try {
            int oldDot = this.getCaret().getDot();
            int oldMark = this.getCaret().getMark();
            int leftMostDotOrMark = Math.min(oldDot, oldMark);

            int caretPos = leftMostDotOrMark;
            if (0 > caretPos)
                return icon;
            StyledDocument doc = this.getStyledDocument();

            Element element = doc.getCharacterElement(caretPos);
            AttributeSet attr = element.getAttributes();
            icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
        } catch (Exception ex) {
            icon = null;
        }
        return icon;
    }

    /**
     * Removes one character with the document listener detached, so ScriptDocListener does not
     * react to this removal; detach, remove and reattach all run while holding the listener's
     * monitor.
     */
    public void deleteDocIcon(int position) {
        StyledDocument doc = this.getStyledDocument();
        try {
            synchronized (m_docListener) {
                doc.removeDocumentListener(m_docListener);
                doc.remove(position, 1);
                doc.addDocumentListener(m_docListener);
            }
        } catch (Exception ex) {
            LOG.error("Couldn't delete icon ", ex);
        }
    }

    /**
     * Gets the length of the current document
     */
    public int getDocLenght() {
        // Compared with getSelectionLenght by the delete handlers to detect a whole-document
        // selection.
        StyledDocument doc = this.getStyledDocument();
        return doc.getLength();
    }

    /**
     * Logs each position's icon at error level; the listing stops silently at the first exception,
     * including one from a position without an icon.
     */
    protected void printIconsStatusJustForDebugging() {
        TIScriptIcon icon = null;
        try {
            StyledDocument doc = this.getStyledDocument();
            for (int i = 0; i <= doc.getLength(); i++) {
                Element element = doc.getCharacterElement(i);
                AttributeSet attr = element.getAttributes();
                icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
                LOG.error("Icon pos = " + i + " = " + icon.toString());
            }
        } catch (Exception ex) {
            icon = null;
        }
    }

    /**
     * Delete from the document the icons flagged for deletion
     */
    protected void delRepeatIconsOnZero() {
        TIScriptIcon icon = null;
        try {
            StyledDocument doc = this.getStyledDocument();
            // Scans from the end to the start so that deleting a flagged icon does not shift
            // positions still to be visited; removing offset 5 leaves offsets 0 to 4 where they
            // were.
            for (int i = doc.getLength(); i >= 0; i--) {
                Element element = doc.getCharacterElement(i);
                AttributeSet attr = element.getAttributes();
                // Verify it is not a letter but an icon
                icon = (TIScriptIcon) attr.getAttribute(StyleConstants.IconAttribute);
                // Only icons whose delete flag is set are removed, and each removal is logged.
                if (icon != null && icon.getToDeleteFlag()) {
                    LOG.error("icon deleted: " + icon.toString());
                    deleteDocIcon(i);
                }
            }
        } catch (Exception ex) {
            icon = null;
        }
    }

    /**
     * Gets the length of the selection
     */
    public int getSelectionLenght() {

        // Zero when nothing is selected, since start and end then coincide.
        int selectionstart = this.getSelectionStart();
        int selectionend = this.getSelectionEnd();
        int selectionlength = selectionend - selectionstart;
        return selectionlength;
    }

    /**
     * Performing undo grouping decrement at the start to group all remvoal
     * or repeats in one undo.
     */
    UndoableSet m_setGroupingUndo = null;

    /**
     * Accessors are synchronized on the panel, the same lock the two-argument insertIcon holds; a
     * non-null set means an undo group is being gathered.
     */
    public synchronized void setGroupingUndo(UndoableSet setGroupingUndo) {
        m_setGroupingUndo = setGroupingUndo;
    }

    public synchronized boolean isGroupingUndo() {
        return null != m_setGroupingUndo;
    }

    public synchronized UndoableSet getGroupingUndo() {
        return m_setGroupingUndo;
    }

    /**
     * Collapse after drop, delete, removal... of an element on the script panel
     */
    public void collapseAfterDelete(int offset, CollapseRepeated collapse) {
        // Looks at the icon just left of offset and, when it is valid for repeat, runs a change
        // cycle from offset so it can merge with what now follows it.
        ScriptDocListener docLis = null;
        try {
            // For offset 0 leftPos is -1, and getIconAtPosition returns null for it.
            int leftPos = offset - 1; // current position - 1;
            // Retrieve the icon at the current left position
            TIScriptIcon leftIcon = getIconAtPosition(leftPos);
            if (TIScriptIcon.isValidForRepeat(leftIcon)) {
                // CAN USE INHERENT DOC ICON WITHOUT CLONING.
                leftIcon.setTransitionPos(leftPos);
                CollapseRepeated collapseUtil = null;
                // Without a caller collapse a new one is registered with the listener and cleared
                // in finally; with one, only its lists are cleared and the listener is left as the
                // caller set it.
                if (null == collapse) {
                    collapseUtil = new CollapseRepeated(this);
                    docLis = (ScriptDocListener) getDocumentListener();
                    docLis.setCollapseOp(collapseUtil);
                } else {
                    // Use the given collapse
                    collapseUtil = collapse;
                    docLis = (ScriptDocListener) getDocumentListener();
                    collapseUtil.clearLists();
                }
                // The change set pairs the document's own icon with a clone of it.
                IConXChangeSet leftSet = new IConXChangeSet(leftIcon, leftIcon.getClone());
                if (null != leftSet) {
                    collapseUtil.setInitialPos(offset);

                    collapseUtil.collapseChangeCycle(leftSet);

                    collapseUtil.replaceIcons();
                    // The script is marked dirty only when the cycle ran.
                    this.setDirty(true);
                }
                this.repaint();
            }
        } catch (Exception ex) {
            LOG.error("Error while deleting icon.", ex);
        } finally {
            // Only clear a collapse op set here
            if (null != docLis && null == collapse)
                docLis.clearCollapsing();
        }
    }

    public boolean isEmpty() {
        boolean returnVal = true;
        try {
            // An exception while reading the length also yields true.
            returnVal = (0 >= this.getDocument().getLength());
        } catch (Exception ex) {
            LOG.error("Issue asking is doc empty.", ex);
        }
        return returnVal;
    }

    /**
     * Cut runs only with a parent window in READY_STATE; it opens an undo group, marks the script
     * dirty and resets ACViewAction.cVersion before the text pane removes the selection.
     */
    public void cut() {
        if (parent != null) {
            if (parent.getCurrent_state() == Utils.READY_STATE) {
                try {
                    // TO UNDO
                    CollapseRepeated groupingCollapse = new CollapseRepeated(this);
                    groupingCollapse.fireUndoInit();
                    f_dirty = true;
                    ACViewAction.cVersion = 0;
                    super.cut();
                    parent.enableActionsPerState();
                    // Playback resumes at the document end unless ScriptEditorWnd.getPos() lies
                    // inside the shorter document: with length 10, a position of 4 sets the index
                    // to 4, while 12 leaves it at 10.
                    setNextKeyIndex(getDocLenght());
                    if (ScriptEditorWnd.getPos() < this.getDocLenght()) {
                        this.setNextKeyIndex(ScriptEditorWnd.getPos());
                    }
                } catch (Exception ex) {
                    LOG.error("Issue while cutting.", ex);
                }
            }
        }
    }

    public void copy() {
        ACViewAction.cVersion = 0;
        if (parent != null) {
            // The pane copies only in READY_STATE, checked on the parent window or on the global
            // script state when there is none; the actions are refreshed afterwards in every case.
            if (parent.getCurrent_state() == Utils.READY_STATE)
                super.copy();
            parent.enableActionsPerState();
        } else {
            if (ApplicationMainForm.getCurrentScriptState() == Utils.READY_STATE)
                super.copy();
        }
        this.enableIfSelected();
    }

    public void paste() {
        // Paste needs the main form's paste item enabled and a parent in READY_STATE; only then is
        // the script marked dirty and ApplicationMainForm.disableButton called.
        if (mainform.it_paste.isEnabled() && parent != null
                && parent.getCurrent_state() == Utils.READY_STATE) {
            super.paste();
            f_dirty = true;
            ApplicationMainForm.disableButton();
        }
    }

    public void selectAll() {
        super.selectAll();
        // selectAll changes the selection without a mouse or key release, so the actions are
        // refreshed here; keyPressed's Ctrl+A path relies on this.
        this.enableIfSelected();
    }

    /**
     * @return Returns the parent window.
     */
    public ScriptEditorWnd getWndParent() {
        return parent;
    }
}
