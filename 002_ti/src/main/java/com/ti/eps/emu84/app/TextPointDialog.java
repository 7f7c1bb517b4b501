package com.ti.eps.emu84.app;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Modal text-entry dialog for the script editor. getValidatedText is null after cancel or close,
 * and otherwise holds the accepted text.
 */
public class TextPointDialog extends JDialog implements ActionListener, PropertyChangeListener,UndoableEditListener,KeyListener {



	private static final long serialVersionUID = 1L;
	
	
    private String typedText = null;
    private JTextArea textArea;
    private ScriptEditorWnd scriptWnd;
    AbstractDocument doc;
    
    private JOptionPane optionPane;
    private String btnString1 = ResourceManagement.getResources().getString("TextpointDialog.Enter");  //$NON-NLS-1$
    private String btnString2 = ResourceManagement.getResources().getString("TextpointDialog.Cancel");  //$NON-NLS-1$
    private UndoManager undo = null;
    /**
     * Maximum number of edits kept for Ctrl+Z and Ctrl+Y.
     */
    private static final int UNDO_LIMIT = 1500;

    /** Returns null if the dialog was cancelled;
     * otherwise, returns the string as the user entered it.
     */
    public String getValidatedText() {
    	return typedText;
    }

    /** Instantiate the modal dialog. */
    public TextPointDialog(Frame aFrame, ScriptEditorWnd parent) {
    	super(aFrame, true);
    	scriptWnd = parent;
    	setTitle(ResourceManagement.getResources().getString("TextPointDialog.Title"));  //$NON-NLS-1$

    	textArea = new JTextArea();
    	textArea.setLineWrap(true);
    	textArea.setWrapStyleWord(true);
    	undo = new UndoManager();
    	undo.setLimit(UNDO_LIMIT);
        // Edits are recorded through undoableEditHappened and replayed from keyPressed.
        textArea.getDocument().addUndoableEditListener(this);
        textArea.addKeyListener(this);
    	JScrollPane areaScrollPane = new JScrollPane(textArea);
    	areaScrollPane.setVerticalScrollBarPolicy(
    			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    	areaScrollPane.setPreferredSize(new Dimension(250, 250));
    	areaScrollPane.setBorder(
    			BorderFactory.createCompoundBorder(
    					BorderFactory.createCompoundBorder(
    							BorderFactory.createTitledBorder(
    									ResourceManagement.getResources().getString("TextpointDialog.TextII")),  //$NON-NLS-1$
    									BorderFactory.createEmptyBorder(5,5,5,5)),
    									areaScrollPane.getBorder()));

    	//Create an array of the text and components to be displayed.
    	String msgString1 = ResourceManagement.getResources().getString("TextpointDialog.Text");  //$NON-NLS-1$

    	Object[] array = {msgString1, areaScrollPane};
    	Object[] options = {btnString1, btnString2};

    	//Create the JOptionPane.
    	optionPane = new JOptionPane(array,
    			JOptionPane.PLAIN_MESSAGE,
    			JOptionPane.YES_NO_OPTION,
    			null,
    			options,
    			options[0]);

    	//Make this dialog display it.
    	setContentPane(optionPane);

    	//Handle window closing correctly.
    	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    	addWindowListener(new WindowAdapter() {
    		public void windowClosing(WindowEvent we) {
    			/*
    			 * Instead of directly closing the window,
    			 * we're going to change the JOptionPane's
    			 * value property.
    			 */
    			optionPane.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
    			// After end() the UndoManager accepts no further edits.
    			undo.end(); // flush undo buffer
    		}
    	});

    	//Gain focus when we displayed.
    	addComponentListener(new ComponentAdapter() {
    		public void componentShown(ComponentEvent ce) {
    			textArea.requestFocusInWindow();
    		}
    	});

    	//Register an event handler that reacts to option pane state changes.
    	optionPane.addPropertyChangeListener(this);

    }

    /** Handles an action by selecting the enter button of the option pane. */
    public void actionPerformed(ActionEvent e) {
		// Any action accepts the text as if Enter had been pressed.
		optionPane.setValue(btnString1);
    }



    /** This method reacts to state changes in the option pane. */
    public void propertyChange(PropertyChangeEvent e) {
    	String prop = e.getPropertyName();

    	// The visibility check ignores value changes once the dialog is hidden.
    	if (isVisible()
    			&& (e.getSource() == optionPane)
    			&& (JOptionPane.VALUE_PROPERTY.equals(prop) ||
    					JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
    		Object value = optionPane.getValue();

    		// The reset below fires another change carrying UNINITIALIZED_VALUE, and this return
    		// ignores it.
    		if (value == JOptionPane.UNINITIALIZED_VALUE) {
    			return;
    		}

    		//Reset the JOptionPane's value.
    		//If you don't do this, then if the user
    		//presses the same button next time, no
    		//property change event will be fired.
    		optionPane.setValue(
    				JOptionPane.UNINITIALIZED_VALUE);

    		if (btnString1.equals(value)) {
    			String temp = textArea.getText();
    			// The editor is marked dirty only when text is accepted for the first time or
    			// differs from the value given to setText, so pressing Enter on unchanged text
    			// leaves it clean.
    			if (null == typedText) {
    				scriptWnd.getScriptEditor().setDirty(true);
    				typedText = temp;
    			} else if (typedText.compareTo(temp)!=0) {
		    		scriptWnd.getScriptEditor().setDirty(true);
    				typedText = temp;
    			}

    			clearAndHide();
    		} else { //user closed dialog or clicked cancel
    			// Null tells the caller the dialog was cancelled and discards any text seeded by
    			// setText.
    			typedText = null;
    			clearAndHide();
    		}
    	}
    }

    /** Sets the text shown in the dialog and the current text value. */
    public void setText(String s) {
    	textArea.setText(s);
    	// Seeds the comparison value, so call this before showing the dialog for the dirty check
    	// to work.
    	typedText = s;

    }

    /** This method clears the dialog and hides it. */
    public void clearAndHide() {
    	textArea.setText(null);
    	setVisible(false);
    }



	public void undoableEditHappened(UndoableEditEvent e) {
		undo.addEdit(e.getEdit());
	}

	public void keyPressed(KeyEvent e) {

		//Undo and redo are actions of our own creation.
		if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()) {
			try {
				undo.undo();
			} catch (CannotUndoException cue) {
				// Failures only go to standard output, and the text is left as it is.
				System.out.println("Cannot undo operation: " + cue.getMessage()); //$NON-NLS-1$
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_Y && e.isControlDown()) {
			try {
				undo.redo();
			} catch (CannotRedoException cue) {
				System.out.println("Cannot redo operation: " + cue.getMessage()); //$NON-NLS-1$
			}
		}
	}

	public void keyReleased(KeyEvent e) {

	}
	public void keyTyped(KeyEvent e) {

	}
}
