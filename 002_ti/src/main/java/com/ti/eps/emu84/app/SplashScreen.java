package com.ti.eps.emu84.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * SplashScreen is an undecorated dialog that has an image, and below
 * it a ProgressBar reporting using setProgressBarValue().
 * <p>
 * The screen is centered on the screen when setVisible() is called.
 */
public class SplashScreen extends JDialog implements ActionListener 
{
    /**
     * Fixed serialization id, so serialized forms from builds with the same id stay compatible.
     */
    private static final long serialVersionUID = 373679675249915499L;
    private static final Logger LOG =
        Logger.getLogger( "SplashScreen" );

    /* Marker meaning the progress bar text is left unchanged */
    private static final String NO_STRING = "noString";  
    
    private int ind;
    private int minVisibleTime;
    /**
     * values and times record up to 100 progress calls. Once ind reaches 99 it stops advancing, so
     * every later call overwrites slot 99.
     */
    private int values[] = new int[100];
    private JProgressBar progressBar;
    private long times[] = new long[100];
    private long timeShownAt;

    /** 
     * The timer used to dispose of this window once the minimum visible
     * time has passed.
     */
    private Timer disposeTimer;
    private Icon mIcon = null;
    
    /**
     * Creates a SplashScreen with the specified splash screen image, and a default minimum
     * visible time of 1 second.
     * @param icon the image to be displayed on the splash screen
     */ 
    public SplashScreen (Icon icon) 
    {
        this( icon,  1000 );
    }
    
    /**
     * Creates a SplashScreen with the specified splash screen image and a minimum
     * visible time (in milliseconds).
     * 
     * @param icon the image to be displayed on the splash screen
     * @param minVisibleTime the minimum amount of time to show the splash screen (ms)
     */
    public SplashScreen (Icon icon, int minVisibleTime) 
    {
        // The look and feel is set before any component is created, so the label and progress bar
        // use the system look. A failure only prints a trace and the default look stays.
        String laf = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel( laf );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.minVisibleTime = minVisibleTime;
        this.setUndecorated( true );
        Cursor wait_cursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
        this.setCursor( wait_cursor );
        
        JLabel imageLabel = new JLabel(icon);
        imageLabel.setBorder(BorderFactory.createEmptyBorder());
        progressBar = new JProgressBar();
        progressBar.setBorderPainted( true );
        progressBar.setBorder( BorderFactory.createEmptyBorder() );
        progressBar.setStringPainted( true );
        // Stays indeterminate until the first setProgressBarValue call switches it to a plain 0 to
        // 100 bar.
        progressBar.setIndeterminate( true );
        progressBar.setMaximum( 100 );

        Container contentPane = this.getContentPane();
        contentPane.add( imageLabel, BorderLayout.CENTER );
        contentPane.add( progressBar, BorderLayout.SOUTH );
    }

  
    /**
     * Updates the splash screen's progress bar with a new value.
     * <p>
     * Typical usage is
     * <pre>
     *    spashScreen.setProgressBarValue(33, "Loading Basic Element")
     *        ...// do slow operation
     *    spashScreen.setProgressBarValue(66, "Loading more stuff") 
     *        ...// do more slow operations
     *    spashScreen.delayedDispose(false)
     *
     * </pre>
     * <p>
     * If the text is not specified, then the current text in the progress bar
     * is not updated
     *
     * @param percent the new value for the percent of the progress bar to be covered
     */    
    public void setProgressBarValue (int percent) 
    {
        setProgressBarValue( percent, NO_STRING );
    }

    /**
     * Updates the progress bar value during a time-consuming load
     * with the given basic load text for feedback.
     * @param percent numeric percent of load-finish
     * @param text generic state of loading
     */
    public void setProgressBarValue (int percent, String text) 
    {
        values[ind] = percent;
        times[ind] = System.currentTimeMillis();
        if( ind + 1 < values.length ) {
            ind++;
        }
        // Swing failures are logged rather than thrown, so the loading work that reports progress
        // is not interrupted.
        try {
            progressBar.setIndeterminate( false );
            progressBar.setValue( percent );
            if( text != NO_STRING) {
                progressBar.setString( text );
            }
        } catch (RuntimeException e) {
           LOG.severe( e.getMessage());
        }
        
        
        LOG.finest("Progress:"+ percent + "% "+ text);
    }
    
    /**
     * Sets the minimum visible time for this SplashScreen.  After setVisible(true) is
     * called, and subsequently delayedDispose() is called, the window
     * will not be disposed until it has been visible for at least this long.
     *
     * @param minVisibleTime the new minimum amount of time to show the splash screen (ms)
     */
    public void setMinVisibleTime (int minVisibleTime) 
    {
        this.minVisibleTime = minVisibleTime;
    }
    
    /**
     * Returns the current minimum amount of time the SplashScreen is
     * supposed to be visible, after setVisible(true) and then 
     * delayedDispose() are called.
     */
    public int getMinVisibleTime () 
    {
        return this.minVisibleTime;
    }

    /**
     * Packs the SplashScreen, centers it on the screen, records the time
     * it was shown and then shows or hides it.
     */
    public void setVisible (boolean show) 
    {
        try {
            // Packing first gives the dialog its real size, which the centering below needs.
            pack();
            
            // Center on the screen.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setLocation( (screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2 );
            
            // Recorded on hide as well as show, which restarts the minimum visible time.
            timeShownAt = System.currentTimeMillis();
            super.setVisible(show);
        } catch (Throwable t) {
            LOG.severe( t.getMessage() );
        }
    }

    /**
     * Same as {@link #delayedDispose(boolean)}.
     */   
    public void dispose(boolean immediate) {
        delayedDispose( immediate);
    }
    
    /**
     * Called by a timer that is supposed to delay
     * the disposal of the splash screen.
     */ 
    public void actionPerformed(ActionEvent e) 
    {
        // The timer fires every 500 ms. With minVisibleTime 1000 and delayedDispose at 300 ms
        // after showing, the first tick at 800 ms leaves 200 and the second at 1300 ms disposes.
        int timeLeft = (int)(minVisibleTime - (System.currentTimeMillis() - timeShownAt));
        if (timeLeft <= 0) {
            disposeTimer.stop();
            disposeTimer = null;
            super.dispose();
        } else {
            // Uses super.setVisible so timeShownAt is not reset while waiting.
            super.setVisible(true);
        }
    }

    /**
      * Disposes the window. If it is not immediate, no dispose timer is running
      * yet and the minimum visible time has not elapsed, a timer is started
      * that disposes the window later instead.
      */   
    public void delayedDispose(boolean immediate) 
    {
        int timeLeft = (int)(minVisibleTime - (System.currentTimeMillis() - timeShownAt));
        // If a timer is already running, a second call falls through and disposes at once.
        if ( timeLeft > 0 && disposeTimer == null && immediate == false) {
            disposeTimer = new Timer( 500, this);
            disposeTimer.start();
        } else {
            super.dispose();
        }
    }
    
    
    /**
     * @return the mIcon
     */
    public Icon getIcon()
    {
        return mIcon;
    }
 }//end class SplashScreen
