package com.ti.eps.emu84.app.action;

import com.ti.util.Logger;
import com.ti.util.TIOptionPane;

import java.awt.Component;
import java.util.LinkedList;

/**
 * Class SavingMonitor In charge of controlling all the useful information for Saving Action
 */
public class SavingMonitor implements Runnable
{
    /**
     * Keeps a log of saving states plus the parts of one confirm dialog; as a Runnable it can show
     * that dialog wherever a Runnable is accepted.
     */
    private static final Logger LOG = Logger.getInstance(SavingMonitor.class);

    private Component m_errorComponent = null;
    private Object m_errorMessage = null;
    private String m_errorTitle = null;
    private int m_errorOpType = 0;
    private int m_errorMsgType = 0;
    private int m_errorIcon = 0;

    /**
     * Enum SavingStates Enumeration that contains all the Saving Actions available
     */
    public enum SavingStates
    {
        NON_STATUS, // Labels use to begin and end a monitoring process
        ACTION_CANCELED, // Some action canceled (any action)
        /*Rename actions*/
        DEFAULT_EQUALS_NAME, // (only in RENAME) The same default name as source
        DEFAULT_DIFFER_NAME, // (only in RENAME) The source is from USER ZONE...default name is correct
        /*SAVE_AS Actions*/
        SAVE_APPROVED, // Once Approved the process continues
        SAVE_CANT_SAVE_TYPE, // Filename incorrect format or file extension
        SAVE_ALREADY_OPEN, // Alert: Name already in use calculator name or open tab name
        SAVE_ALREADY_EXISTS, // File already exists
        SAVE_NOT_APPROVED, // SAVE_AS processes not approved
        SAVE_NAME_TOO_LONG, // It is not possible to save a filename so long
        /*Save Actions End states*/
        SAVEAS_SUCESS, // The process was terminated successfully
        SAVE_SUCESS, // The process was terminated successfully
        FILE_SAVED, // State: When a file has been saved
        /*Export actions*/
        EXPORT_CANT_SAVE_LOC, // Cannot get to the specified directory location
        EXPORT_NAME_TOO_LONG, // Filename is too long
        EXPORT_READ_ONLY, // Action stop due to read only state of filename
        EXPORT_GRAL_EXCEPTION, // General exception message for export action purposes
        EXPORT_SPACE_FILE_NOTFOUND, // Filename not found or not existent
        EXPORT_EMPTYNAME, // Filename is empty
        /*Save State To File*/
        SAVEERR_NOTFOUND, // The title of the error can be the same for both SAVEERR_NOTFOUND and
        // SAVEERR_LOADFILE
        SAVEERR_LOADFILE,
        SAVEERR_CANTSAVE;

        /**
         * Prints the ordinal and a trailing ", ", so SAVE_APPROVED prints "4, " and a log of
         * [NON_STATUS, SAVE_APPROVED] prints "[0, , 4, ]". Reordering constants changes what is
         * logged.
         */
        @Override
        public String toString()
        {
            return ordinal() + ", ";
        }
    }

    /**
     * The constructor begins the state machine with the non_status label
     */
    public SavingMonitor()
    {
        // The field initializer runs before this body, so the list exists here. The log is never
        // empty unless a caller clears it through getStatusList, so getLastStatus cannot throw
        // otherwise.
        m_statusLog.add(SavingStates.NON_STATUS);
    }

    LinkedList<SavingStates> m_statusLog = new LinkedList<SavingStates>();

    /**
     * Method: getLastStatus Brief: Returns last message status
     * 
     * @return : SavingStates
     */
    public SavingStates getLastStatus()
    {
        return m_statusLog.getLast();
    }

    /**
     * This is the live list, not a copy; callers change the monitor's log directly.
     */
    public LinkedList<SavingStates> getStatusList()
    {
        return m_statusLog;
    }

    public void addStatus(SavingStates newStatus)
    {
        m_statusLog.add(newStatus);
    }

    public void setMessageComponent(Component Component)
    {
        this.m_errorComponent = Component;
    }

    public void setMessageMsg(Object Message)
    {
        this.m_errorMessage = Message;
    }

    public void setMessageTitle(String Title)
    {
        this.m_errorTitle = Title;
    }

    public void setMessageOpType(int Type)
    {
        this.m_errorOpType = Type;
    }

    public void setMessageMsgType(int MsgType)
    {
        this.m_errorMsgType = MsgType;
    }

    public void setMessageIcon(int Icon)
    {
        this.m_errorIcon = Icon;
    }

    public Component getMessageComponent()
    {
        return m_errorComponent;
    }

    public Object getMessageMsg()
    {
        return m_errorMessage;
    }

    public String getMessageTitle()
    {
        return m_errorTitle;
    }

    public int getMessageOpType()
    {
        return m_errorOpType;
    }

    public int getMessageMsgType()
    {
        return m_errorMsgType;
    }

    public int getMessageIcon()
    {
        return m_errorIcon;
    }

    public String toString()
    {
        return super.toString() + " " + m_statusLog;
    }

    public void showConfirmDialog()
    {
        // The dialog shows only when message, component and title are all set; unset option and
        // message types stay 0.
        if ((null != getMessageMsg()) && (null != getMessageComponent()) && (null != getMessageTitle()))
        {
            // The message must be a String, or the cast throws; run() catches that, a direct call
            // does not.
            TIOptionPane.showConfirmDialog(getMessageComponent(), (String) getMessageMsg(), getMessageTitle(), getMessageOpType(), getMessageMsgType());
        }
        else
        {
            LOG.error("Trying to display an empty error message. " + this);
        }
    }

    /**
     * Any exception from the dialog is logged here instead of escaping to whoever runs this.
     */
    public void run()
    {
        try
        {
            showConfirmDialog();
        }
        catch (Exception ex)
        {
            LOG.error("Issue while showing save action error message." + ex);
        }
    }

}
