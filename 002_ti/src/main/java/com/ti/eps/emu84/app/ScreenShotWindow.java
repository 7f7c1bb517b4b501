/*
 * Shows screen images in one frame and lets the user browse, select, zoom, frame, delete, save and
 * export them. The images come from the main form's emulator pane or from a caller. Each image is
 * a ScreenShot component held in the model of the static JList screenShotsList. The frame shows
 * them either one at a time (single view) or all together in a left-aligned FlowLayout panel
 * inside a scroll pane (thumbnail view). The static action objects are built once in the data
 * constructor and shared by the menu items and toolbar buttons, so updateGUIState enables or
 * disables both at once. Navigation, deletion and the "n of m" label all depend on the 1-based
 * indexToScreenShotHistory staying within numberOfScreenShotsInHistory. That count is kept apart
 * from the model size, and ShowScreenCaptureHistory, delete and releaseResources bring the two
 * back in line.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACButton;
import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.emu84.app.action.AddBorderToScreenAction;
import com.ti.eps.emu84.app.action.CopyScreenShotAction;
import com.ti.eps.emu84.app.action.DeleteScreenAction;
import com.ti.eps.emu84.app.action.ExitScreenCaptureWndAction;
import com.ti.eps.emu84.app.action.ExportAllScreensAction;
import com.ti.eps.emu84.app.action.NextScreenAction;
import com.ti.eps.emu84.app.action.PreviousScreenAction;
import com.ti.eps.emu84.app.action.RemoveBorderFromScreenAction;
import com.ti.eps.emu84.app.action.SaveScreenAction;
import com.ti.eps.emu84.app.action.SaveScreenAsAction;
import com.ti.eps.emu84.app.action.SelectAllScreenAction;
import com.ti.eps.emu84.app.action.SingleScreenViewAction;
import com.ti.eps.emu84.app.action.ThumbnailsViewAction;
import com.ti.eps.emu84.app.action.ZoomInAction;
import com.ti.eps.emu84.app.action.ZoomOutAction;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.app.svg.ResetSizeRunnable;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIDimension;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.eps.emu84.util.TIJFileChooser;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.TIJMenu;
import com.ti.util.TIOptionPane;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * ScreenShotWindow is the main frame of the screen shot tool.
 */
public class ScreenShotWindow extends JFrame implements ActionListener
{
    // Private member definitions
    private static final long serialVersionUID = 1L;
    /**
     * The single frame handed out by the getInstance overloads; it is created on first use and is
     * not cleared by cleanInstance.
     */
    private static ScreenShotWindow m_Instance = null;
    private static final Logger LOG = Logger.getInstance(ScreenShotWindow.class);
    
    /**
     * Created in createContentPane; adjustPanelSize reads its width to decide how many thumbnails
     * fit on a row, so resizing before the content pane exists would find it null.
     */
    JScrollPane scrollPane;

    /**
     * Serves both as the extension of jpgFilter and as the value that setDefaultFilter compares
     * the FileFilter.Default resource against; MACDEFAULT plays the second role for PNG.
     */
    private final String PCDEFAULT = "jpg";// default is jpg in windows

    private final String MACDEFAULT = "png";// default is png in mac

    /**
     * Together with SCREEN_SIZE_MIN_HEIGH this forms the smallest frame size (396 by 477) that the
     * resize listener enforces and that adjustPanelSize returns as its fallback size.
     */
    public static final int SCREEN_SIZE_MIN_WIDTH = 396;

    public static final int SCREEN_SIZE_MIN_HEIGH = 477;

    /**
     * Read once per instance from resources; setDefaultFilter matches it case-insensitively
     * against "jpg" or "png".
     */
    private String defaultFilter = ResourceManagement.getResources().getString("FileFilter.Default");

    /**
     * Static, so every method here and every other holder of the reference sees the same history;
     * the data constructor replaces it with a fresh JList and model.
     */
    public static JList screenShotsList; // screen shot list used for the main
                                         // window

    private ScreenShot screenshot; // capture of the main screen or region when
                                   // program starts

    private ScreenShot selectedScreenShot;

    /**
     * Toolbar label showing "index of count"; it exists only after createContentPane, and every
     * updateIndexLabel call before that point would find it null.
     */
    private JLabel lb;

    /**
     * 1-based position of the shot being shown, with 0 meaning none; methods subtract 1 before
     * indexing the list model, so valid non-zero values run from 1 to
     * numberOfScreenShotsInHistory.
     */
    public static int indexToScreenShotHistory;

    /**
     * Position shown by updateIndexLabelSelected; nextSelected and prevSelected set it either to
     * indexToScreenShotHistory or to the neighbour one step further, wrapping around the history.
     */
    public static int indexToScreenShotHistorySelected;

    /**
     * Count of shots the navigation and label logic believe are present; it is set from the model
     * size by ShowScreenCaptureHistory, lowered by delete, and zeroed by releaseResources.
     */
    private int numberOfScreenShotsInHistory;
    
    /**
     * Direction passed to the previous nextSelected or prevSelected call; a repeat of the same
     * non-advancing direction moves the displayed selected index one step further.
     */
    private int lastDir;

    /**
     * 0-based end of a shift-selected range; the other end is indexToScreenShotHistory - 1, and
     * isScreenShotInSelectedRange orders the two ends itself.
     */
    private int selection_end = 0;

    /**
     * Holds either one ScreenShot (single view) or every ScreenShot (thumbnail view); in thumbnail
     * view delete relies on its children being in the same order as the list model.
     */
    private JPanel screenShotPane;

    TIScreenShotListModel listOfKeysModel;

    /**
     * Replaced by a new chooser in each saveAs and exportAllScreens call; saveImage reads this
     * field for symbol fixing and for the selected filter, so it reflects the most recent dialog.
     */
    TIJFileChooser fc = null;

    JPanel contentPane;

    JButton copy_btn;

    JButton save_btn;

    JButton border_btn;

    JButton no_border_btn;

    JButton multi_screen_btn;

    JButton single_screen_btn;

    ImageFilter jpgFilter;

    ImageFilter gifFilter;

    ImageFilter tifFilter;

    ImageFilter pngFilter;

    /**
     * True after selectAll; delete then empties the whole history, and any plain or ctrl selection
     * event clears it.
     */
    boolean f_selectall = false;

    /**
     * Static counter appended to the title for DefaultName by the no-argument constructor, which
     * increments it after each use.
     */
    static int index = 1;

    /**
     * Start folder for the next chooser; saveImage overwrites it with the saved path cut before
     * the first dot of the file name.
     */
    protected static String lastBrowsedDir = "";

    public static final int MAX_SCREENSHOT_NUMBER = 44;

    /**
     * The action fields are static and assigned in the data constructor, each bound to the frame
     * being built; a later construction rebinds every one of them to the newer frame.
     */
    protected static ExitScreenCaptureWndAction exitAction = null;

    protected static SaveScreenAction saveScreenAction = null;

    protected static SaveScreenAsAction saveScreenAsAction = null;

    protected static ExportAllScreensAction exportAllScreensAction = null; 
    
    protected static CopyScreenShotAction copyScreenShotAction = null;

    protected static DeleteScreenAction deleteAction = null;

    protected static SelectAllScreenAction selectAllAction = null;

    protected static AddBorderToScreenAction addBorderAction = null;

    protected static RemoveBorderFromScreenAction removeBorderAction = null;

    protected static SingleScreenViewAction singleScreenAction = null;

    protected static ThumbnailsViewAction thumbnailsAction = null;

    protected static PreviousScreenAction prevAction = null;

    protected static NextScreenAction nextAction = null;

    protected static ZoomInAction zoomInAction = null;

    protected static ZoomOutAction zoomOutAction = null;

    /**
     * These menu items stay null until createMenuBar runs; toggleDisplayAddOrRemoveBorderBtnMenu
     * and the border getters read them afterwards.
     */
    ACMenuItem it_exit = null;

    ACMenuItem it_save = null;

    ACMenuItem it_saveAs = null;

    ACMenuItem it_exportAll = null;    
    
    ACMenuItem it_copy = null;

    ACMenuItem it_delete = null;

    ACMenuItem it_selectAll = null;

    ACMenuItem it_addBorder = null;

    ACMenuItem it_removeBorder = null;

    ACMenuItem it_thumbnails = null;

    ACMenuItem it_singleScreen = null;

    ACMenuItem it_prev = null;

    ACMenuItem it_next = null;

    ACMenuItem it_zoomIn = null;

    ACMenuItem it_zoomOut = null;

    /**
     * True in single view (one shot in the pane) and false in thumbnail view; delete, prev, next
     * and adjustPanelSize branch on it.
     */
    boolean f_single_view;

    /**
     * Fires "Selected Screen Shot" events; this frame registers as a listener, so a plain
     * selection reaches actionPerformed and moves the current index.
     */
    public TIActionSource selectedScreenShotSource = new TIActionSource();
    
    // Source of events for ctrl selected ScreenShots (for the main ScreenShot window).
    public TIActionSource ctrlSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
    
    // Source of events for shift selected ScreenShots (for the main ScreenShot window).
    public TIActionSource shiftSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
    
    // Source of events for ctrl selected ScreenShots (for capture window)
    public TIActionSource ctrlSelectedScreenShotSourceForScreenShot = new TIActionSource();
   
    // Source of events for shift selected ScreenShots (for capture window).
    public TIActionSource shiftSelectedScreenShotSourceForScreenShot = new TIActionSource();

    /**
     * Builds DefaultName from the capture title resource and the static counter; with the counter
     * at 1 the name ends in "1" and the counter moves to 2. It then registers this frame on the
     * three incoming selection sources.
     */
    private ScreenShotWindow()
    {
        DefaultName = ResourceManagement.getResources().getString("ScreenCapture.Title") + (index++);
        // add listeners to keep recording the selected/focused screen shot.
        selectedScreenShotSource.addActionListener(this);
        ctrlSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        shiftSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        
        //Initialize GUI
        updateGUIState(0);
    }

    /**
     * Builds the full frame state around scr: actions, icon, counters, the wrapped main
     * ScreenShot, the shared list model, the four file filters and the resize guard. Menus and
     * content are added later by createAndShowSingleScreenCaptureWindow.
     */
    private ScreenShotWindow(BufferedImage scr)
    {
        super(ResourceManagement.getResources().getString("ScreenCapture.Title"));
        // Initialize actions
        exitAction = new ExitScreenCaptureWndAction(this);
        // Menu items and toolbar buttons built later wrap these same action objects, so one
        // setEnabled call changes the menu entry and the button together.
        saveScreenAction = new SaveScreenAction(this);
        saveScreenAsAction = new SaveScreenAsAction(this);
        exportAllScreensAction = new ExportAllScreensAction(this);
        deleteAction = new DeleteScreenAction(this);
        selectAllAction = new SelectAllScreenAction(this);
        addBorderAction = new AddBorderToScreenAction(this);
        removeBorderAction = new RemoveBorderFromScreenAction(this);
        singleScreenAction = new SingleScreenViewAction(this);
        thumbnailsAction = new ThumbnailsViewAction(this);
        prevAction = new PreviousScreenAction(this);
        nextAction = new NextScreenAction(this);
        zoomInAction = new ZoomInAction(this);
        zoomOutAction = new ZoomOutAction(this);
        copyScreenShotAction = new CopyScreenShotAction(this);

        // main window icons
        ImageIcon image;
        // The MV30X34 build uses its own icon resource; setIconImage is skipped when
        // createImageIcon yields null.
        if (Version.isMV30X34())
        {
            image = Utils.createImageIcon(ResourceManagement.getResources().getString("AppIconName30X34MV"));
        }
        else
        {
            image = Utils.createImageIcon(ResourceManagement.getResources().getString("AppIconName"));
        }

        if (image != null)
        {
            setIconImage(image.getImage());
        }

        // Starts with no shot shown (index 0, count 0) and in single view.
        indexToScreenShotHistory = 0;
        numberOfScreenShotsInHistory = 0;
        f_single_view = true;// display as single scroll < >< >

        // This wrapped capture is the zoom reference: updateGUIState, zoomIn, zoomOut and both
        // view switches read its zoom factor.
        screenshot = new ScreenShot(scr);
        
        screenShotPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

        // Replaces the static list and its model, so any history from an earlier frame is no
        // longer reachable through screenShotsList.
        screenShotsList = new JList();
        listOfKeysModel = new TIScreenShotListModel();
        screenShotsList.setModel(listOfKeysModel);

        // add listeners to keep recording the selected/focused screen shot.
        selectedScreenShotSource.addActionListener(this);
        ctrlSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        shiftSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        
        // Create the image filter objects.
        jpgFilter = new ImageFilter(PCDEFAULT);
        // saveImage and exportAllScreens reject any target file that none of these four filters
        // accepts, and they map each filter's description to an extension when a name has none.
        gifFilter = new ImageFilter("gif");
        tifFilter = new ImageFilter("tif");
        pngFilter = new ImageFilter("png");

        // Disables every save, edit and navigation action until a shot is selected; the zoom
        // helpers can only disable, so zoom actions stay enabled unless the reference factor is
        // already at a limit.
        updateGUIState(0);

        // Resize the ScreenShotWindow.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) 
            {
                super.componentResized(e);
                
                Component compScreenShot = e.getComponent();
                TIDimension compSize = new TIDimension(compScreenShot.getSize());
                TIDimension minSize = new TIDimension(getScreenMinSize()); 
                // A frame smaller than 396 by 477 in either dimension is restored later through
                // invokeLater, after the current resize event ends; for example 300 by 500 is
                // narrower and gets reset. Any other size only refits the screenshot panel.
                if (minSize.widerThan(compSize) || minSize.tallerThan(compSize))
                {
                    SwingUtilities.invokeLater(new ResetSizeRunnable(compScreenShot, minSize));
                } else {
                    adjustPanelSize();                
                }
            }
        });
    }

    /**
     * Creates the frame on first call from the current image of the main form's emulator pane;
     * later calls return the same frame.
     */
    public static ScreenShotWindow getInstance()
    {
        if (null == m_Instance)
        {
            m_Instance = new ScreenShotWindow(ApplicationMainForm.getInstance().getEmuPane().GetScreen());
            LOG.debug("XY - non arguments creating screenshots");
        }
        
        return m_Instance;
    }

    /**
     * scr is used only when no frame exists yet; once one exists it is returned unchanged and scr
     * is ignored.
     */
    public static ScreenShotWindow getInstance(BufferedImage scr)
    {
        if (null == m_Instance)
            m_Instance = new ScreenShotWindow(scr);
        return m_Instance;
    }

    /**
     * Empties the history of the existing frame but keeps m_Instance, so a later getInstance
     * returns that same frame with its screenshot fields set to null.
     */
    public static void cleanInstance()
    {
        if (null != m_Instance)
        {
            m_Instance.releaseResources();
        }        
    }

    // Closing the window only hides it.
    protected void processWindowEvent(WindowEvent e)
    {
        // Any event other than closing goes to JFrame normally; the closing event never reaches
        // super, so the frame's default close operation does not run.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            exit();
        }
        else
        {
            super.processWindowEvent(e);
        }
    }

    /**
     * Reads the same flag as getSingleViewMode.
     */
    public boolean IsSingleView()
    {
        return f_single_view;
    }

    /**
     * This method adjusts the size of the ScreenShotPane to display the nummber
     * of screenShots that are in the screenShotList.
     */
    private TIDimension adjustPanelSize()
    {
        // Returns the size it applied to the panel, or the 396 by 477 minimum when the list is
        // empty or its first element is not a ScreenShot.
        TIDimension prefSize = new TIDimension(SCREEN_SIZE_MIN_WIDTH, SCREEN_SIZE_MIN_HEIGH); 
        
        int numImages = screenShotsList.getModel().getSize();
        // An empty history collapses the panel to 0 by 0 so the scroll pane shows no scrollbars.
        if (numImages == 0)
        {
            screenShotPane.setPreferredSize(new Dimension(0, 0));
            screenShotPane.setSize(new Dimension(0, 0));
            return prefSize;
        }

        // In single view only one shot is in the pane, so the grid is computed for one image
        // whatever the history length.
        if (f_single_view)
        {
            numImages = 1;
        }

        // Every shot is assumed to share the first shot's size; the grid is computed from that one
        // element.
        Object tempObj = screenShotsList.getModel().getElementAt(0);
        if (tempObj instanceof ScreenShot)
        {
            ScreenShot tempshot = (ScreenShot) tempObj;
            int imageHeight = tempshot.getHeight();
            int imageWidth = tempshot.getWidth();

            FlowLayout layout = (FlowLayout) screenShotPane.getLayout();
            int scrollPaneWidth = scrollPane.getWidth();
            // Integer division: a 600-pixel-wide scroll pane with 192-pixel images and a 5-pixel
            // gap gives 600 / 197 = 3 columns. Images wider than the pane give 0, which is raised
            // to 1 below.
            int numCols = scrollPaneWidth / (imageWidth + layout.getHgap());
            if (numCols == 0)
            {
                numCols = 1;
            }
            // Rounded up so a partial last row still counts: 7 images in 3 columns need ceil(7/3)
            // = 3 rows. With 128-pixel-high images that gives 591 by 3*133 + 22 = 421.
            int numRows = (int) Math.ceil((double) numImages / (double) numCols);

            prefSize = 
             new TIDimension(numCols * (imageWidth + layout.getHgap()),
                                          ((numRows * (imageHeight + layout.getVgap())) + 22));

            screenShotPane.setPreferredSize(prefSize);

            screenShotPane.setSize(prefSize);
        }
        return prefSize;
    }

    /**
     * This method returns the minimun size the screen should have.
     */
    public TIDimension getScreenMinSize()
    {
        // Always the two constants, 396 by 477, so the resize listener and adjustPanelSize's
        // fallback agree.
        int width = SCREEN_SIZE_MIN_WIDTH;
        int height = SCREEN_SIZE_MIN_HEIGH; 

        return new TIDimension(width, height);
    }

    /**
     * This method adds a border to the image
     */
    public BufferedImage addBorderToScreenCapture(BufferedImage scr)
    {
        // Expects a 1-bit-per-pixel image whose data buffer stores each row in exactly width/8
        // bytes; the width is counted in whole bytes, and the buffer is read element by element as
        // bytes.
        int width1 = scr.getWidth() / 8; // each col contain 8 bits
        int height1 = scr.getHeight();// height

        // create a new image with a border 1 pixel wide around the old screen
        // image
        int width = width1 + 2;
        int height = height1 + 2;

        WritableRaster r1 = scr.getRaster();
        DataBuffer db1 = r1.getDataBuffer();

        // Output grows by one byte on each side and one row on top and bottom. For example a 96 by
        // 64 source gives width1 = 12 and width = 14, so the new image is 112 by 66 pixels.
        BufferedImage bi = new BufferedImage(width * 8, height, BufferedImage.TYPE_BYTE_BINARY);

        // get the raster first
        WritableRaster r = bi.getRaster();
        DataBuffer db = r.getDataBuffer();

        // Every output row is width bytes long, so byte j of row i sits at element j + i*width;
        // the first and last byte of each row get the fixed edge values.
        for (int i = 0; i < height; i++)
        {
            // Row 0 is the top edge; its first and last bytes sit at elements 0 and width-1, which
            // match the i*width formulas for i = 0.
            if (i == 0)
            {
                // draw top border
                db.setElem(0, 0xFE);
                db.setElem(width - 1, 0x7F);

                for (int j = 1; j < width - 1; j++)
                {
                    db.setElem(j + (i * width), 0x00);
                }

            }
            else if (i == height - 1)
            {
                // The last row mirrors the top row: same edge bytes at both ends and zeros in
                // between.
                db.setElem(i * width, 0xFE); // left border
                db.setElem((width - 1) + (i * width), 0x7F); // right border

                // bottom border
                for (int j = 1; j < width - 1; j++)
                {
                    db.setElem(j + (i * width), 0x00);
                }
            }
            else
            {
                db.setElem(i * width, 0xFE); // left border
                db.setElem((width - 1) + (i * width), 0x7F); // right border

                // middle image part
                for (int j = 1; j < width - 1; j++)
                {
                    // Source rows are shifted down one row and right one byte. With width1 = 12
                    // and width = 14, output byte 3 of row 5 (element 73) takes source element 2 +
                    // 4*12 = 50.
                    db.setElem(j + (i * width), db1.getElem((j - 1) + ((i - 1) * width1)));
                }
            }
        }
        return bi;
    }

    /**
     * Wraps the shared actions in menu items and stores them in fields so the border toggle can
     * show or hide them later; it must run after the data constructor has created the actions.
     */
    public JMenuBar createMenuBar()
    {
        // Create the menu items from the actions
        it_exit = new ACMenuItem(exitAction, true);
        it_save = new ACMenuItem(saveScreenAction, true);
        it_saveAs = new ACMenuItem(saveScreenAsAction, true);
        it_exportAll = new ACMenuItem(exportAllScreensAction, true);
        it_copy = new ACMenuItem(copyScreenShotAction, true);
        it_delete = new ACMenuItem(deleteAction, true);
        it_selectAll = new ACMenuItem(selectAllAction, true);
        it_addBorder = new ACMenuItem(addBorderAction, true);
        it_removeBorder = new ACMenuItem(removeBorderAction, true);
        it_thumbnails = new ACMenuItem(thumbnailsAction, true);
        it_singleScreen = new ACMenuItem(singleScreenAction, true);
        // The frame starts in single view, so switching to single view starts disabled;
        // showSingleScreenCapture and ShowScreenCaptureHistory later swap which view action is
        // enabled.
        singleScreenAction.setEnabled(false); // default to single screen view
        it_prev = new ACMenuItem(prevAction, true);
        it_next = new ACMenuItem(nextAction, true);
        it_zoomIn = new ACMenuItem(zoomInAction, true);
        it_zoomOut = new ACMenuItem(zoomOutAction, true);

        // menus setup
        JMenuBar menuBar = new JMenuBar();

        // TIJMenu is given a resource key, while the accessible description is looked up directly
        // from the resources.
        TIJMenu menu = new TIJMenu("ScreenShotMenuBar.File.Name");
        menu.setMnemonic(KeyEvent.VK_F);
        menu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("ScreenShotMenuBar.File.Description"));
        menuBar.add(menu);

        menu.add(it_save);
        menu.add(it_saveAs);
        menu.add(it_exportAll);
        menu.addSeparator();
        menu.add(it_exit);

        menu = new TIJMenu("ScreenShotMenuBar.Edit.Name");
        menu.setMnemonic(KeyEvent.VK_E);
        menu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("ScreenShotMenuBar.Edit.Description"));
        menuBar.add(menu);

        menu.add(it_copy);
        menu.add(it_delete);
        menu.addSeparator();
        menu.add(it_selectAll);
        menu.addSeparator();
        menu.add(it_addBorder);

        // Only one of the add or remove border entries is visible at a time; the remove entry
        // shows first, and the toolbar buttons follow the same rule.
        it_addBorder.setVisible(false); // hide it initially
        menu.add(it_removeBorder);

        menu = new TIJMenu("ScreenShotMenuBar.View.Name");
        menu.setMnemonic(KeyEvent.VK_V);
        menu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("ScreenShotMenuBar.View.Description"));
        menuBar.add(menu);

        menu.add(it_singleScreen);
        menu.add(it_thumbnails);
        menu.addSeparator();
        menu.add(it_prev);
        menu.add(it_next);
        menu.add(it_zoomIn);
        menu.add(it_zoomOut);

        // Help menu
        menu = new TIJMenu("ScreenShotMenuBar.Help.Name");
        menu.setMnemonic(KeyEvent.VK_H);
        menu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("ScreenShotMenuBar.Help.Description"));
        menuBar.add(menu);

        // Help and About reuse the main form's static actions, so their enabled state follows the
        // main window.
        menu.add(new ACMenuItem(ApplicationMainForm.HelpAction, true));
        menu.add(new ACMenuItem(ApplicationMainForm.AboutAction, true));

        return menuBar;
    }

    /**
     * Builds the toolbars from the same shared actions and places the scrollable screenshot panel
     * in the centre. lb and scrollPane exist only after this runs, and the main capture is the
     * first panel child.
     */
    public Container createContentPane()
    {
        JToolBar toolBar = null;

        // Create a container panel for the content pane,
        // using BorderLayout
        contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(true);
        contentPane.setBackground(Color.white);

        // Panel to hold all the toolbars
        JPanel toolbarpane = new JPanel();
        toolbarpane.setLayout(new BoxLayout(toolbarpane, BoxLayout.LINE_AXIS));

        // Create the File toolbar
        toolBar = new JToolBar("File");
        toolBar.setFloatable(false);
        // The save and copy buttons are kept in fields; the delete, zoom and navigation buttons
        // are anonymous and change only through their actions.
        save_btn = new ACButton(saveScreenAction);
        toolBar.add(save_btn);

        toolbarpane.add(toolBar);

        // Create the Edit toolbar
        toolBar = new JToolBar("Edit");
        toolBar.setFloatable(false);
        copy_btn = new ACButton(copyScreenShotAction);
        toolBar.add(copy_btn);
        toolBar.add(new ACButton(deleteAction));
        toolBar.addSeparator();

        toolbarpane.add(toolBar);

        // Create the zoom toolbar
        toolBar = new JToolBar("zoom");
        toolBar.setFloatable(false);

        toolBar.add(new ACButton(zoomInAction));
        toolBar.add(new ACButton(zoomOutAction));

        toolbarpane.add(toolBar);

        // The separator is added after the toolbar is placed in toolbarpane; since the same object
        // is modified, it still appears at the end of the zoom toolbar.
        toolBar.addSeparator();

        // Create the "screen capture view" toolbar.
        toolBar = new JToolBar("screen capture view");
        toolBar.setFloatable(false);

        single_screen_btn = new ACButton(singleScreenAction);
        toolBar.add(single_screen_btn);

        multi_screen_btn = new ACButton(thumbnailsAction);
        toolBar.add(multi_screen_btn);

        toolbarpane.add(toolBar);

        toolBar.addSeparator();

        // Create the Navigate toolbar
        // Last toolbar
        toolBar = new JToolBar("Navigate toolbar");
        toolBar.setFloatable(false);

        border_btn = new ACButton(addBorderAction);
        toolBar.add(border_btn);
        // Matches the hidden Add Border menu item, so the remove-border control is the one shown
        // at start.
        border_btn.setVisible(false); // hide it initially
        no_border_btn = new ACButton(removeBorderAction);
        toolBar.add(no_border_btn);

        toolBar.addSeparator();

        toolBar.add(new ACButton(prevAction));
        lb = new JLabel();
        // The label is created here, so this is the first point where updateIndexLabel can be
        // called.
        updateIndexLabel();
        lb.setBorder(BorderFactory.createLineBorder(Color.BLUE));
        toolBar.add(lb);

        toolBar.add(new ACButton(nextAction));
        toolbarpane.add(toolBar);

        contentPane.add(toolbarpane, BorderLayout.PAGE_START);

        screenShotPane.setBackground(Color.white);
        // The initial panel holds the wrapped main capture, not an element of the history list.
        screenShotPane.add(getScreenshot());

        scrollPane = new JScrollPane(screenShotPane);

        // Sub content pane to display the list of all screen shot
        contentPane.add(scrollPane, BorderLayout.CENTER);

        return contentPane;
    }

    String newline = "\n";

    /**
     * Set only by the no-argument constructor, from the title resource and the static counter.
     */
    String DefaultName;

    /**
     * Handles the selection events from the three incoming sources, each identified by its action
     * command and carrying the clicked ScreenShot as source. Each branch finds that shot in the
     * list by reference identity, so an equal but different object is not matched.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        // A plain selection makes the found shot current (1-based), clears select-all and enables
        // the single-selection actions.
        if ("Selected Screen Shot".equals(cmd))
        {
           
            Object tempObj = e.getSource();
            int i = 0;

            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempScr = (ScreenShot) tempObj;
                // Scroll through the screen shot history to see if this
                // screenshot is in there
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot) tempObj;
                        if (tempshot == tempScr)
                        {
                            break;
                        }
                    }
                }

                // If we found the screenshot, update the index...
                if (i < screenShotsList.getModel().getSize())
                {
                    // The loop stops on the match at 0-based i, so the 1-based index is i + 1; for
                    // example the third list element gives index 3.
                    indexToScreenShotHistory = i + 1;
                    f_selectall = false;
                    updateGUIState(1);
                }

                // Update the "screen xx of xx" text label
                updateIndexLabel();
            }            
        }
        else if ("Ctrl Selected Screen Shot For Capture Wnd".equals(cmd))
        {
            // CTRL select...
            Object tempObj = e.getSource();
            int i = 0;

            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempScr = (ScreenShot) tempObj;
                // Scroll through the screen shot history to see if this
                // screenshot is in there
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot) tempObj;
                        if (tempshot == tempScr)
                        {
                            break;
                        }
                    }
                }

                // If we found the screenshot, update the index...
                if (i < screenShotsList.getModel().getSize())
                {
                    // A ctrl selection moves the current index and clears select-all but leaves
                    // the action enabled states unchanged.
                    indexToScreenShotHistory = i + 1;
                    f_selectall = false;
                }

                // Update the "screen xx of xx" text label
                updateIndexLabel();
            }
        }
        else if ("Shift Selected Screen Shot For Capture Wnd".equals(cmd))
        {
            Object tempObj = e.getSource();
            int i = 0;

            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempScr = (ScreenShot) tempObj;

                // Scroll through the screen shot history to see if this
                // screenshot is in there
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot) tempObj;
                        if (tempshot == tempScr)
                        {
                            break;
                        }
                    }
                }

                // If we found the screenshot, update the selection end...
                if (i < screenShotsList.getModel().getSize())
                {
                    // The shift end is stored 0-based, unlike indexToScreenShotHistory, to match
                    // the comparison in isScreenShotInSelectedRange.
                    selection_end = i;
                    f_selectall = false;
                }

                // The event is passed on whether or not the shot was found, with this frame as
                // source, to listeners of shiftSelectedScreenShotSourceForScreenShot.
                shiftSelectedScreenShotSourceForScreenShot.fireActionPerformed(
                    new ActionEvent(this, 0, "Shift Selected Screen Shot For ScreenShot"));
            }
        }   
        
        // Repaints after every event, including commands that match no branch.
        repaint();
    }

    /**
     * Check if a given screenshot is within the range of the currently-selected screenshots (between the first selected screen shot and the last one (including the first and last screen shot).
     * @param ss the screen shot to check
     * @return true if the screen shot lies in the selected range
     */
    public boolean isScreenShotInSelectedRange(ScreenShot ss)
    {
        // Finds the 0-based position of ss by identity; a shot not in the list leaves i at the
        // list size, which lies past every in-list range.
        int i, start, end;
        for (i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempshot = (ScreenShot) tempObj;
                    if (tempshot == ss)
                        break;
                }
            }
        }

        // The anchor is converted to 0-based and the two ends are ordered. Anchor 3 (0-based 2)
        // with selection_end 0 gives the range 0..2, so a shot at position 1 is in range.
        if (indexToScreenShotHistory - 1 <= selection_end)
        {
            start = indexToScreenShotHistory - 1;
            end = selection_end;
        }
        else
        {
            start = selection_end;
            end = indexToScreenShotHistory - 1;
        }

        if (i >= start && i <= end)
            return true;
        else
            return false;
    }

    /**
     * Only hides the frame; its history and selection remain for the next time it is shown.
     */
    public void exit()
    {
        this.setVisible(false);
    }

    /**
     * With more than one shot selected, the selection is exported to a folder instead. A shot
     * whose path still equals its default name goes through saveAs. Otherwise its stored path is
     * rewritten with no overwrite prompt, since f_saveas is false.
     */
    public void save()
    {
        if (numSelectedScreens() > 1)
        {
            exportAllScreens(true);
            return;
        }
        String defaultname = getSelectedScreenShot().getDefaultName();
        String filename = getSelectedScreenShot().getFilePath();
        if (defaultname.equals(filename))
        {
            saveAs();
        }
        else
        {
            File f = new File(filename);
            saveImage(f, getSelectedScreenShot(), false);
        }
    }

    /**
     * Opens a save dialog for the selected shot and writes it through saveImage with overwrite
     * confirmation; a multiple selection goes to exportAllScreens, like in save.
     */
    public void saveAs()
    {
        // Reapply the current LookAndFeel.
        LookAndFeel laf = UIManager.getLookAndFeel();
        try
        {
            UIManager.setLookAndFeel(laf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Checked after the look-and-feel step, so the export dialog also uses the reapplied look
        // and feel.
        if (numSelectedScreens() > 1)
        {
            exportAllScreens(true);
            return;
        }

        File file = null;
        int returnVal;

        String chooserTitle = ResourceManagement.getResources().getString("SaveAs.Title");

        // A never-saved shot starts the chooser in lastBrowsedDir, or in the chooser default if
        // that is null; a saved shot starts in the parent of its stored path.
        if (getSelectedScreenShot().getFilePath().equals(getSelectedScreenShot().getDefaultName()))
        {
            if (lastBrowsedDir != null)
                fc = new TIJFileChooser(lastBrowsedDir);
            else
                fc = new TIJFileChooser();
        }
        else
        {
            File f = new File(getSelectedScreenShot().getFilePath());
            fc = new TIJFileChooser(f.getParent());

            fc.setSelectedFile(f);
        }

        // In both cases the stored path is preselected as the file, so the dialog opens with the
        // shot's current name.
        File f = new File(getSelectedScreenShot().getFilePath());
        fc.setSelectedFile(f);

        fc.addChoosableFileFilter(jpgFilter);
        fc.addChoosableFileFilter(gifFilter);
        fc.addChoosableFileFilter(tifFilter);
        fc.addChoosableFileFilter(pngFilter);

        // Only the four image filters are offered; without an all-files option the chosen filter
        // always gives saveImage an extension when the typed name has none.
        fc.setAcceptAllFileFilterUsed(false);

        // Add a custom file view to the file chooser
        fc.setFileView(new ImageFileView());

        fc.setAccessory(new ImagePreview(fc));
        
        
        fc.setDialogTitle(chooserTitle);

        fc.setAccessory(null);

        // Applied after the filters are added, so the resource default (jpg or png) is the filter
        // selected when the dialog opens.
        setDefaultFilter(fc);
        returnVal = fc.showSaveDialog(contentPane);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            file = fc.getSelectedFile();
            saveImage(file, getSelectedScreenShot(), true);
        }

        repaint();
    }
   
    /**
     * Get the number of selected screens
     */
    protected int numSelectedScreens()
    {
        int numSelected = 0;
        ListModel tempMod = screenShotsList.getModel();
        if (tempMod instanceof TIScreenShotListModel)
        {
            TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
            for (int i = 0; i < ti_list_model.getSize(); i++)
            {
                Object tempObj = ti_list_model.getElementAt(i);
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempShot = (ScreenShot) tempObj;
                    if (tempShot.f_selected)
                    {
                        numSelected++;                        
                    }
                }
            }
        }
        return numSelected;
    }

    /**
     * Writes scr to file in a format chosen by extension and returns false after showing an error
     * dialog on any failure. It reads the chooser fc, so a dialog must have created fc before the
     * call. On success it records the path in lastBrowsedDir and renames scr.
     */
    public boolean saveImage(File file, ScreenShot scr, boolean f_saveas)
    {   
        // fix filename.
        file = fc.fixFileNameSymbols(file);
        
        String filename = file.getPath();
        String formatName = Utils.getExtension(file);
        
        // Missing parent folders are created before writing; mkdirs failing is not checked, and
        // the write below reports the failure.
        File parentDir = new File(file.getParent());
        if (!parentDir.exists())
            parentDir.mkdirs();

        // A name with no extension takes one from the chooser's filter, found by its description:
        // typing "shot" with the PNG filter gives "shot.png" and format "png". A description that
        // matches none of the four leaves formatName null.
        if (formatName == null)
        {           
            if (fc.getFileFilter() == null)
                fc.setFileFilter(jpgFilter); 
            
            if (fc.getFileFilter().getDescription().equals("*.gif"))
            {
                filename = filename + ".gif";
                formatName = "gif";
            }
            else if (fc.getFileFilter().getDescription().equals("*.tiff, *.tif"))
            {
                filename = filename + ".tif";
                formatName = "tif";
            }
            else if (fc.getFileFilter().getDescription().equals("*.jpg, *.jpeg"))
            {
                filename = filename + ".jpg";
                formatName = "jpg";
            }
            else if (fc.getFileFilter().getDescription().equals("*.png"))
            {
                filename = filename + ".png";
                formatName = "png";
            }

            file = new File(filename);
        }

        // Rejects names whose extension no filter accepts, such as "shot.bmp", and shows the
        // truncated name in the error.
        if (!jpgFilter.accept(file) && !gifFilter.accept(file) && !tifFilter.accept(file) && !pngFilter.accept(file))
        {
            // it is not a valid file type
            String truncateFileName = Filename.truncate(file.getName(), ApplicationMainForm.MAX_FILENAME_LENGTH);
            Object[] msgArgs = { truncateFileName };
            String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.CantSaveScreenShotAsType"), msgArgs);
            TIOptionPane.showConfirmDialog(this, msg, ResourceManagement.getResources().getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Only Save As asks before replacing an existing file; export calls pass false because
        // they ask with their own Replace or Skip dialog.
        if (f_saveas)
        {
            if (file.exists()) 
            {        

                String truncateFileName = Filename.truncate(file.getName(), ApplicationMainForm.MAX_FILENAME_LENGTH);
                Object[] msgArgs = { truncateFileName };   
                String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.FileAlreadyExists"), msgArgs);
                    
                int n = TIOptionPane.showConfirmDialog(this, msg, ResourceManagement.getResources().getString("AppName"), JOptionPane.YES_NO_OPTION);
                if (n != JOptionPane.YES_OPTION)
                {
                    return false;
                }
            }
        }
        
        BufferedImage image = scr.getScreenShot();
        // GIF goes through GIFEncoder, JPEG and PNG through ImageIO, and any other accepted
        // extension (the TIFF case) through ImageJ's FileSaver.
        if (formatName.equals("gif"))
        {
            try
            {
                GIFEncoder encode = new GIFEncoder(image);
                OutputStream output = new BufferedOutputStream(new FileOutputStream(filename));
                encode.Write(output);            
                output.close();
            }
            catch (AWTException ex)
            {
                ex.printStackTrace();
                // On a failed write the message tells a too-long file name apart from any other
                // location problem, judged by Filename.isValidFilenameLength.
                if (Filename.isValidFilenameLength(filename))
                {
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.CantSaveToLocation"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }                
                else
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.FileNameTooLong"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);                    
                return false;
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                if (Filename.isValidFilenameLength(filename))
                {
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.CantSaveToLocation"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
                else
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.FileNameTooLong"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else if (formatName.equals("jpg") || formatName.equals("jpeg") || formatName.equals("png"))
        {
            try
            {
                // ImageIO takes the extension as its format name, so "jpeg" and "jpg" both reach
                // the JPEG writer.
                ImageIO.write(image, formatName, file);
            }
            catch (IllegalArgumentException ex)
            {
                ex.printStackTrace();
                if (Filename.isValidFilenameLength(filename))
                {
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.CantSaveToLocation"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }                        
                else
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.FileNameTooLong"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);                    
                return false;
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                if (Filename.isValidFilenameLength(filename))
                {
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.CantSaveToLocation"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
                else
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.FileNameTooLong"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else
        {
            // saveAsTiff signals failure by returning false rather than throwing, so the same two
            // error messages are chosen from its return value.
            ImagePlus imp = new ImagePlus("", image);
            FileSaver fs = new FileSaver(imp);
            if (!fs.saveAsTiff(filename))
            {                
                if (Filename.isValidFilenameLength(filename))
                {
                    TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.CantSaveToLocation"), ResourceManagement.getResources()
                        .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
                else
                TIOptionPane.showConfirmDialog(this, ResourceManagement.getResources().getString("Error.FileNameTooLong"), ResourceManagement.getResources()
                    .getString("AppName"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // The path is cut at the first dot after the last separator of either kind.
        // "C:\shots\pic.png" gives separator index 8 and dot index 12, so lastBrowsedDir and the
        // shot's stored path become "C:\shots\pic".
        int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf(File.separatorChar));
        int dot = filename.indexOf('.', sep + 1);//keep the part before the first "." of the file name
        lastBrowsedDir = (dot >= 0) ? filename.substring(0, dot) : filename;
        scr.setGivenName(file.getName());
        scr.setFilePath(lastBrowsedDir);
        scr.setText(scr.getGivenName());
        return true;
    }

    /**
     * Returns the selected shots in list order, or null when none are selected or the model is not
     * a TIScreenShotListModel. The first pass counts the selection to size the array and the
     * second fills it.
     */
    public ScreenShot[] getSelectedScreenShots()
    {
        ScreenShot[] selectedShots = null;
        int i = 0, j = 0;
        int k = 0;

        ListModel tempMod = screenShotsList.getModel();
        if (tempMod instanceof TIScreenShotListModel)
        {
            TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;

            for (i = 0; i < screenShotsList.getModel().getSize(); i++)
            {
                Object tempObj = screenShotsList.getModel().getElementAt(i);
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempshot = (ScreenShot) tempObj;
                    if (tempshot.f_selected == true)
                        j++;// number of selected screen shots.
                }
            }

            if (j > 0)
            {
                selectedShots = new ScreenShot[j];
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    Object tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot) tempObj;
                        if (tempshot.f_selected == true)
                        {
                            selectedShots[k] = tempshot;
                            k++;
                        }
                    }
                }
            }
            return selectedShots;
        }
        else
            return null;

    }

    /**
     * Does nothing while no shot is current (index 0). Otherwise it removes all shots
     * (select-all), every selected shot (thumbnail view) or the current shot (single view), then
     * picks a new current shot and updates the actions.
     */
    public void delete()
    {
        if (indexToScreenShotHistory == 0)
            return;

        ListModel tempMod = screenShotsList.getModel();
        if (tempMod instanceof TIScreenShotListModel)
        {
            TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
            // Select-all empties both the model and the panel and resets the count and index
            // together.
            if (f_selectall)
            {
                ti_list_model.removeAll();
                screenShotPane.removeAll();
                numberOfScreenShotsInHistory = 0;
                indexToScreenShotHistory = 0;
            }
            else
            {
                if (f_single_view == false)
                {
                    for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
                    {
                        Object tempObj = screenShotsList.getModel().getElementAt(i);
                        if (tempObj instanceof ScreenShot)
                        {
                            ScreenShot tempshot = (ScreenShot) tempObj;
                            if (tempshot.f_selected == true)
                            {
                                // The model and the panel are pruned at the same index, which
                                // needs the panel children in model order. Stepping i back
                                // re-examines the slot that the next element just moved into.
                                ti_list_model.removeElementAt(i);

                                screenShotPane.remove(i);

                                numberOfScreenShotsInHistory--;
                                // Index ends as the 1-based position just before the last removed
                                // shot. Removing B and C from A,B,C,D leaves A,D with index 1.
                                indexToScreenShotHistory = i;
                                i--;
                            }
                        }
                    }
                }
                else
                {
                    // Single view removes the 0-based slot of the current shot; index then points
                    // at the shot before it, or is 0 if the first was removed.
                    ti_list_model.removeElementAt(indexToScreenShotHistory - 1);
                    screenShotPane.removeAll();

                    numberOfScreenShotsInHistory--;
                    indexToScreenShotHistory--;
                }

                // An index left at 0 by removing the first shot is moved to 1, so deleting shot 1
                // of 3 shows the new first shot.
                if (numberOfScreenShotsInHistory != 0)
                {
                    if (indexToScreenShotHistory == 0)
                        indexToScreenShotHistory = 1;

                    Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot) tempObj;
                        tempshot.selected();
                        tempshot.displayScreen();

                        if (f_single_view == true)
                        {
                            screenShotPane.removeAll();
                            screenShotPane.add(tempshot);
                            tempshot.selected();
                        }
                    }
                }
            }
            updateIndexLabel();
            screenShotPane.validate();
            adjustPanelSize();

            // An empty history disables every selection action and select-all.
            if (numberOfScreenShotsInHistory == 0)
            {
                updateGUIState(0);
                selectAllAction.setEnabled(false);
            }

            // Navigation needs at least two shots, so prev and next are disabled once one or none
            // remains.
            if (numberOfScreenShotsInHistory <= 1)
            {
                prevAction.setEnabled(false);
                nextAction.setEnabled(false);
            }

            repaint();
        }
    }

    /**
     * Sets the state of the File, Edit, and Navigate GUI elements
     * 
     * @param state
     *            0 - nothing selected 1 - 1 or more thumbnails selected 2 -
     *            all screen shots selected
     */
    public void updateGUIState(int state)
    {
        // The factor is truncated to int, so 2.0 becomes 2. Both zoom helpers only disable at a
        // limit and never enable.
        int zoomfactor = (int) getScreenshot().getZoomfactor();
        
        final int NOTHING_SELECTED = 0;
        final int NORMAL_SELECTION = 1;
        final int ALL_ITEMS_SELECTION = 2;
        
        switch (state)
        {
            case NOTHING_SELECTED:
                saveScreenAction.setEnabled(false);
                saveScreenAsAction.setEnabled(false);
                exportAllScreensAction.setEnabled(false);
                copyScreenShotAction.setEnabled(false);
                deleteAction.setEnabled(false);
                addBorderAction.setEnabled(false);
                removeBorderAction.setEnabled(false);
                prevAction.setEnabled(false);
                nextAction.setEnabled(false);

                setZoomInEnabled(zoomfactor);
                setZoomOutEnabled(zoomfactor);

                break;

            case NORMAL_SELECTION:
                saveScreenAction.setEnabled(true);
                saveScreenAsAction.setEnabled(true);
                exportAllScreensAction.setEnabled(true);
                copyScreenShotAction.setEnabled(true);
                deleteAction.setEnabled(true);
                addBorderAction.setEnabled(true);
                removeBorderAction.setEnabled(true);

                // NORMAL_SELECTION and ALL_ITEMS_SELECTION set the same states; prev and next are
                // enabled only with more than one shot and are left as they were otherwise.
                if (numberOfScreenShotsInHistory > 1)
                {
                    prevAction.setEnabled(true);
                    nextAction.setEnabled(true);
                }

                setZoomInEnabled(zoomfactor);
                setZoomOutEnabled(zoomfactor);

                break;
            case ALL_ITEMS_SELECTION:
                saveScreenAction.setEnabled(true);
                saveScreenAsAction.setEnabled(true);
                exportAllScreensAction.setEnabled(true);
                copyScreenShotAction.setEnabled(true);
                deleteAction.setEnabled(true);
                addBorderAction.setEnabled(true);
                removeBorderAction.setEnabled(true);

                if (numberOfScreenShotsInHistory > 1)
                {
                    prevAction.setEnabled(true);
                    nextAction.setEnabled(true);
                }

                setZoomInEnabled(zoomfactor);
                setZoomOutEnabled(zoomfactor);

                break;
        }
    }

    /**
     * Disables the zoom-in action when the maximum zoom factor is reached.
     * 
     * @param factor
     *            current zoom factor
     */
    private void setZoomInEnabled(int factor)
    {
        // Not a Macintosh: maximum factor is 5
        if (!PlatformManagement.isMac() && factor >= 5)
            zoomInAction.setEnabled(false);

        // Macintosh: maximum factor is 4
        else if (PlatformManagement.isMac() && factor >= 4)
            zoomInAction.setEnabled(false);
    }

    /**
     * Disables the zoom-out action when the minimum zoom factor is reached.
     * 
     * @param factor
     *            current zoom factor
     */
    private void setZoomOutEnabled(int factor)
    {
        // Only disables, at factor 1 or below; zoomIn and zoomOut re-enable it.
        if (factor <= 1)
            zoomOutAction.setEnabled(false);
    }

    /**
     * Raises the shared zoom factor by one, capped at 5 (4 on Mac), and applies it to the main
     * capture and to every listed shot. On Windows 4 becomes 5: zoom-in is disabled, zoom-out
     * enabled. From 5 the step to 6 is clamped back to 5.
     */
    public void zoomIn()
    {
        int zoomfactor = (int) getScreenshot().getZoomfactor();

        zoomfactor++;

        // Disable zoom button, if necessary
        setZoomInEnabled(zoomfactor);

        // Below the cap both actions are enabled, which undoes a disabled zoom-out from reaching
        // factor 1.
        if (!PlatformManagement.isMac() && zoomfactor >= 5)
        {
            // WINDOWS zoom in factor capped at 5
            zoomfactor = 5;
            zoomOutAction.setEnabled(true);
        }

        // MAC zoom in factor capped at 4
        else if (PlatformManagement.isMac() && zoomfactor >= 4)
        {
            zoomfactor = 4;
            zoomOutAction.setEnabled(true);
        }
        else
        {
            zoomInAction.setEnabled(true);
            zoomOutAction.setEnabled(true);
        }

        // The main capture stores the factor first, because the next zoom step and updateGUIState
        // read it from there.
        getScreenshot().setZoomfactor(zoomfactor);
        getScreenshot().repaint();
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot) tempObj;
                tempshot.setZoomfactor(zoomfactor);
                tempshot.repaint();
            }
        }

        screenShotPane.validate(); 
        adjustPanelSize();
        repaint();
    }

    /**
     * Lowers the shared factor by one, never below 1: 2 becomes 1, which disables zoom-out and
     * enables zoom-in. A step from 1 to 0 is clamped back to 1.
     */
    public void zoomOut()
    {
        int zoomfactor = (int) getScreenshot().getZoomfactor();

        zoomfactor--;
        setZoomOutEnabled(zoomfactor);
        // Above 1 both directions stay available.
        if (zoomfactor <= 1)
        {
            zoomfactor = 1;
            zoomInAction.setEnabled(true);
        }
        else
        {
            zoomOutAction.setEnabled(true);
            zoomInAction.setEnabled(true);
        }

        getScreenshot().setZoomfactor(zoomfactor);
        getScreenshot().repaint();

        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot) tempObj;
                tempshot.setZoomfactor(zoomfactor);
                tempshot.repaint();
            }

            screenShotPane.validate();
            adjustPanelSize();
        }
        repaint();
    }

    /**
     * This method exports all the screen shots to files in a chosen folder.
     */
    public boolean exportAllScreens(boolean onlySelectedItems)
    {
        // An empty history counts as a successful export and no dialog opens; a null list or model
        // goes on to the dialog.
        if ((getscreenShotsList() != null) && (getscreenShotsList().getModel() != null))
        {
            int size = getscreenShotsList().getModel().getSize();
            
            // Nothing to export.
            if (size == 0)
            {
                return true;
            }
        }

        String chooserTitle = ResourceManagement.getResources().getString("SaveAll.Title");

        if (lastBrowsedDir != null)
            fc = new TIJFileChooser(lastBrowsedDir);
        else
            fc = new TIJFileChooser();
        fc.addChoosableFileFilter(jpgFilter);
        fc.addChoosableFileFilter(gifFilter);
        fc.addChoosableFileFilter(tifFilter);
        fc.addChoosableFileFilter(pngFilter);

        fc.setAcceptAllFileFilterUsed(false);

        // Add a custom file view to the file chooser
        fc.setFileView(new ImageFileView());

        fc.setAccessory(new ImagePreview(fc));
        
        
        // Only a folder can be picked here, but the filter still decides the extension for shots
        // whose names lack one.
        fc.setFileSelectionMode(TIJFileChooser.DIRECTORIES_ONLY);

        fc.setDialogTitle(chooserTitle);

        fc.setAccessory(null);

        int returnVal;
        setDefaultFilter(fc);

        // The dialog is attached to this frame when visible and to the main frame otherwise, since
        // exports can start while this window is hidden.
        if (this.isShowing())
            returnVal = fc.showSaveDialog(contentPane);
        else
            returnVal = fc.showSaveDialog(ApplicationMainForm.m_mainFrame);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            // A typed folder that does not exist is created; if the result is still not a
            // directory, nothing is written and true is returned.
            if (!file.exists())
                file.mkdir();

            if (file.isDirectory())
            {
                boolean f_replaceall = false;
                // Each target path is the chosen folder plus "/" plus the file name of the shot's
                // stored path.
                String filename = file.getAbsolutePath();
                filename = filename + "/";
                ListModel tempMod = screenShotsList.getModel();
                if (tempMod instanceof TIScreenShotListModel)
                {
                    TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
                    for (int i = 0; i < ti_list_model.getSize(); i++)
                    {
                        Object tempObj = ti_list_model.getElementAt(i);
                        if (tempObj instanceof ScreenShot)
                        {
                            ScreenShot tempShot = (ScreenShot) tempObj;
                            // With onlySelectedItems false every shot is exported; with true only
                            // shots whose f_selected flag is set.
                            if (tempShot.f_selected || !onlySelectedItems)
                            {
                                File f = new File(tempShot.getFilePath());
                                String fn = filename + f.getName();

                                f = new File(fn);
                                String formatName = Utils.getExtension(f);
                                if (formatName == null)
                                {
                                    if (fc.getFileFilter() == null)
                                    {
                                        fc.setFileFilter(jpgFilter);
                                    }

                                    if (fc.getFileFilter().getDescription().equals("*.gif"))
                                    {
                                        fn = fn + ".gif";
                                        formatName = "gif";
                                    }
                                    else if (fc.getFileFilter().getDescription().equals("*.tiff, *.tif"))
                                    {
                                        fn = fn + ".tif";
                                        formatName = "tif";
                                    }
                                    else if (fc.getFileFilter().getDescription().equals("*.jpg, *.jpeg"))
                                    {
                                        fn = fn + ".jpg";
                                        formatName = "jpg";
                                    }
                                    else if (fc.getFileFilter().getDescription().equals("*.png"))
                                    {
                                        fn = fn + ".png";
                                        formatName = "png";
                                    }

                                    f = new File(fn);

                                }

                                // One rejected extension aborts the whole export; shots already
                                // written stay on disk.
                                if (!jpgFilter.accept(f) && !gifFilter.accept(f) && !tifFilter.accept(f) && !pngFilter.accept(f))
                                {
                                    // it is not a valid file type
                                    Object[] msgArgs = { f.getName() };
                                    String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.CantSaveScreenShotAsType"), msgArgs);
                                    TIOptionPane.showConfirmDialog(this, msg, ResourceManagement.getResources().getString("AppName"), JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }

                                // After Replace All, existing files are overwritten without
                                // further questions for the rest of the loop.
                                if (!f_replaceall)
                                {
                                    if (f.exists())
                                    {
                                        Object[] options = {
                                                ResourceManagement.getResources().getString("ScreenCapture.Replace"),
                                                ResourceManagement.getResources().getString("ScreenCapture.ReplaceAll"),
                                                ResourceManagement.getResources().getString("ScreenCapture.Skip"),
                                                ResourceManagement.getResources().getString("ScreenCapture.Cancel") };

                                        Object[] msgArgs = { f.getName() };
                                        String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.FileAlreadyExists"), msgArgs);
                                        // Options are 0 Replace, 1 Replace All, 2 Skip (the
                                        // default) and 3 Cancel. Closing the dialog returns
                                        // JOptionPane's -1, which the checks below treat like
                                        // Cancel.
                                        int n = JOptionPane.showOptionDialog(this, msg, ResourceManagement.getResources().getString("AppName"),
                                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
                                        // saveImage is called with f_saveas false so it does not
                                        // ask a second time; any failed write stops the export
                                        // with false.
                                        if (n == 0)// Replace
                                        {
                                            if (!saveImage(f, tempShot, false))
                                            {
                                                return false;
                                            }
                                        }
                                        else if (n == 1)// ReplaceAll
                                        {
                                            if (!saveImage(f, tempShot, false))
                                            {
                                                return false;
                                            }

                                            f_replaceall = true;
                                        }
                                        else if (n != 2)// anything but Skip cancels
                                        {
                                            // Skip moves to the next shot; Cancel or closing the
                                            // dialog ends the export with false.
                                            return false;
                                        }
                                    }
                                    else
                                    {
                                        if (!saveImage(f, tempShot, false))
                                        {
                                            return false;
                                        }
                                    }
                                }
                                else
                                {
                                    if (!saveImage(f, tempShot, false))
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached after an approved dialog once the loop ends; a declined dialog returns false
            // below.
            return true;
        }
        return false;
    }

    /**
     * Set default filter
     * 
     * @param jf
     *            file chooser object
     */
    private void setDefaultFilter(JFileChooser jf)
    {
        // A default naming neither jpg nor png leaves the chooser's own current filter untouched.
        if (defaultFilter.equalsIgnoreCase(PCDEFAULT))
        {
            jf.setFileFilter(jpgFilter);
        }
        else if (defaultFilter.equalsIgnoreCase(MACDEFAULT))// MAC default
        {
            jf.setFileFilter(pngFilter);
        }
    }

    /**
     * This method selects all the screen shots in the history list.
     */
    public void selectAll()
    {
        // Marks every shot selected and enables the all-selected actions, so delete will then
        // clear the whole history.
        f_selectall = true;
        updateGUIState(2);
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {

            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot) tempObj;
                tempshot.f_selected = true;
                tempshot.displayScreen();
            }
            screenShotPane.validate();
            adjustPanelSize();

        }
        repaint();
    }

    /**
     * Switches to single view showing selectedScreenShot, which must be non-null when the history
     * is not empty. It clears every shot's selection flag, sets their zoom, and leaves only the
     * chosen shot in the panel, selected.
     */
    public void showSingleScreenCapture()
    {
        f_single_view = true;
        f_selectall = false;

        if (numberOfScreenShotsInHistory != 0)
        {
            for (int i = 0; i < numberOfScreenShotsInHistory; i++)
            {
                Object tempObj = screenShotsList.getModel().getElementAt(i);
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempshot = (ScreenShot) tempObj;
                    tempshot.f_selected = false;
                    // College and MV30 builds keep the main capture's zoom in single view; other
                    // builds use a fixed factor of 2.
                    if (Version.isCollege() || Version.isMV30X34() || Version.isMV30XPro()) // set view size
                    {
                        tempshot.setZoomfactor((int) getScreenshot().getZoomfactor());
                    }
                    else
                    {
                        tempshot.setZoomfactor(2.0);
                    }

                    screenShotPane.add(tempshot);
                    tempshot.repaint(); // update screen images
                }
            }

            // Clearing the panel here leaves selectedScreenShot as the only child added below.
            screenShotPane.removeAll();

            if (Version.isCollege() || Version.isMV30X34() || Version.isMV30XPro())
            {
                selectedScreenShot.setZoomfactor((int) getScreenshot().getZoomfactor());
            }
            else
            {
                selectedScreenShot.setZoomfactor(2.0);
            }

            selectedScreenShot.displayScreen();
            selectedScreenShot.f_selected = true;

            screenShotPane.add(selectedScreenShot);
            setSelectedScreenShot(selectedScreenShot);
        }

        // Only the other view stays enabled, so the toolbar and menu offer the view not currently
        // shown.
        singleScreenAction.setEnabled(false);// display in a single window
        thumbnailsAction.setEnabled(true); // option to thumbnails view

        if (numberOfScreenShotsInHistory > 0)
        {
            updateGUIState(1);
        }
        else
        {
            updateGUIState(0);
        }
        // Select-all is disabled in single view; setSingleViewMode and ShowScreenCaptureHistory
        // turn it back on in thumbnail view.
        selectAllAction.setEnabled(false);

        screenShotPane.repaint();
        screenShotPane.validate();

        adjustPanelSize();

        repaint();
    }

    /**
     * Needs createMenuBar and createContentPane to have run, since it changes both the buttons and
     * the menu items. Exactly one of each add or remove pair stays visible.
     */
    public void toggleDisplayAddOrRemoveBorderBtnMenu(boolean f_showAddBorderBtn)
    {
        // show and hide the add/no border button and menu based on the boolean
        // flag, alternation between the two
        if (f_showAddBorderBtn)
        {
            border_btn.setVisible(true);
            no_border_btn.setVisible(false);
            it_addBorder.setVisible(true);
            it_removeBorder.setVisible(false);
        }
        else
        {
            border_btn.setVisible(false);
            no_border_btn.setVisible(true);
            it_addBorder.setVisible(false);
            it_removeBorder.setVisible(true);
        }
    }

    /**
     * Gives each selected shot a one-pixel black border and repaints it; unselected shots keep
     * their current border.
     */
    public void addBorder()
    {
        toggleDisplayAddOrRemoveBorderBtnMenu(false);// toggle to remove border

        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {

            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {

                ScreenShot tempshot = (ScreenShot) tempObj;
                if (tempshot.f_selected)
                {
                    // toggle on, display border
                    tempshot.setBorderWidth(1);
                    tempshot.setBorderColor(Color.black);
                    tempshot.repaint();
                }
            }
        }
    }

    /**
     * Selected shots keep a one-pixel border but in white, so the panel's layout size does not
     * change between the two states.
     */
    public void noBorder()
    {
        toggleDisplayAddOrRemoveBorderBtnMenu(true);// toggle to add border

        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {

            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {

                ScreenShot tempshot = (ScreenShot) tempObj;
                // toggle off, display without border (selected items only)
                if (tempshot.f_selected)
                {
                    tempshot.setBorderWidth(1);
                    tempshot.setBorderColor(Color.white);
                    tempshot.repaint();
                }
            }
        }
    }

    /**
     * Steps the 1-based index back, wrapping from 1 to the last shot, so 1 of 3 becomes 3 of 3; it
     * does nothing while no shot is current.
     */
    public void prev() // adjusts the index and displays the previous screen
    // capture history.
    {
        if (indexToScreenShotHistory == 0)
        {
            return;
        }

        if (indexToScreenShotHistory == 1)
        {
            indexToScreenShotHistory = numberOfScreenShotsInHistory;
        }
        else
        {
            indexToScreenShotHistory--;
        }

        Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
        if (tempObj instanceof ScreenShot)
        {
            ScreenShot tempshot = (ScreenShot) tempObj;
            tempshot.displayScreen();

            // Single view swaps the panel's only child; thumbnail view keeps all children and
            // scrolls the chosen one into view.
            if (f_single_view == true)
            {
                screenShotPane.removeAll();
                screenShotPane.add(tempshot);
                tempshot.selected();
            }
            else
            {
                tempshot.selected();
                scrollToScreenShot(tempshot);
            }
        }

        updateIndexLabel();

        repaint();
    }
    
    /**
     * The list element is cast without a type check and indexed at index - 1, so the history must
     * be non-empty. With 3 shots at index 3, direction 2 wraps to 1; direction 1 keeps 3.
     */
    public void nextSelected(int direction) // adjusts the index and displays the next screen capture history.
    {
        // Move to the next selected capture wnd screen shot; directions 0 and 2 advance the index
        indexToScreenShotHistory++;
        if ((direction != 2) & (direction != 0))
        {
            indexToScreenShotHistory--;
        }
        if (indexToScreenShotHistory > numberOfScreenShotsInHistory)
        {
            indexToScreenShotHistory = 1;
        }  
        
        Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
        ScreenShot tempshot = (ScreenShot) tempObj;
        setSelectedScreenShot(tempshot);
        tempshot.ctrlSelected();
        
        scrollToScreenShot(tempshot);
        
        // A repeated non-advancing direction shows the next position in the label instead: index 2
        // shows 3, and index 3 shows 4, wrapped to 1. Other cases show the index itself.
        if ((direction != 2) & (direction != 0) & (lastDir == direction))
        {
            indexToScreenShotHistorySelected = indexToScreenShotHistory +1;
            if (indexToScreenShotHistorySelected > numberOfScreenShotsInHistory)
            {
                indexToScreenShotHistorySelected = 1;
            }
        } else
        {
            indexToScreenShotHistorySelected = indexToScreenShotHistory;
        }

        updateIndexLabelSelected();
        lastDir = direction;
        repaint();
    }
    
    /**
     * Mirror of nextSelected: directions 0 and 1 step back with wrap from 1 to the last shot, and
     * any other direction leaves the index unchanged.
     */
    public void prevSelected(int direction) // adjusts the index and displays the previous screen capture history.
    {
        // Move to the previous selected capture wnd screen shot; directions 0 and 1 step the index back
        indexToScreenShotHistory--;
        if ((direction != 1) & (direction != 0))
        {
            indexToScreenShotHistory++;
        }
        if (indexToScreenShotHistory < 1)
        {
            indexToScreenShotHistory = numberOfScreenShotsInHistory;
        }  
        
        Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
        ScreenShot tempshot = (ScreenShot) tempObj;
        setSelectedScreenShot(tempshot);
        tempshot.ctrlSelected();
        
        scrollToScreenShot(tempshot);
        
        // A repeated non-stepping direction labels the previous position, wrapping below 1 to the
        // count: index 1 shows 3 when there are 3 shots.
        if ((direction != 1) & (direction != 0) & (lastDir == direction))
        {
            indexToScreenShotHistorySelected = indexToScreenShotHistory -1;
            if (indexToScreenShotHistorySelected < 1)
            {
                indexToScreenShotHistorySelected = numberOfScreenShotsInHistory;
            }
        } else
        {
            indexToScreenShotHistorySelected = indexToScreenShotHistory;
        }

        updateIndexLabelSelected();
        lastDir = direction;
        repaint();
    }

    /**
     * Steps the 1-based index forward, wrapping from the last shot to 1, so 3 of 3 becomes 1 of 3;
     * an empty history returns at once.
     */
    public void next()// adjusts the index and displays the next screen capture
    // history.
    {
        if (numberOfScreenShotsInHistory == 0)
        {
            return;
        }

        if (indexToScreenShotHistory == numberOfScreenShotsInHistory)
        {
            indexToScreenShotHistory = 1;
        }
        else
        {
            indexToScreenShotHistory++;
        }

        // Clamps an index left above the count, for example after the count was lowered through
        // setnumberOfScreenShotsInHistory.
        if (indexToScreenShotHistory > numberOfScreenShotsInHistory)
        {
            indexToScreenShotHistory = numberOfScreenShotsInHistory;
        }

        Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
        if (tempObj instanceof ScreenShot)
        {
            ScreenShot tempshot = (ScreenShot) tempObj;
            tempshot.displayScreen();

            if (f_single_view == true)
            {
                screenShotPane.removeAll();
                screenShotPane.add(tempshot);
                tempshot.selected();
            }
            else
            {
                tempshot.selected();
                scrollToScreenShot(tempshot);
            }
        }

        updateIndexLabel();

        repaint();// display screen
    }

    /**
     * The state check is true for MAXIMIZED_BOTH and also for that state combined with ICONIFIED,
     * since the extended state is a bit set.
     */
    protected void scrollToScreenShot(ScreenShot shot)
    {
        // Re-show a maximized frame before scrolling.
        if (getExtendedState() >= JFrame.MAXIMIZED_BOTH)
        {
            setVisible(true);
            setExtendedState(JFrame.MAXIMIZED_BOTH);
        }

        // The target rectangle is 50 pixels taller than the shot, so some space below it also
        // scrolls into view.
        screenShotPane.scrollRectToVisible(new Rectangle(shot.getX(), shot.getY(), shot.getWidth(), shot.getHeight() + 50));
    }

    /**
     * Returns the text after the last dot of the runtime class name:
     * "com.ti.eps.emu84.app.ScreenShot" gives "ScreenShot", and a nested class keeps its "$" part.
     */
    protected String getClassName(Object o)
    {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }    

    /**
     * Must run after the data constructor, since both builders use the shared actions. The content
     * pane must exist before any call to updateIndexLabel or adjustPanelSize.
     */
    public void createAndShowSingleScreenCaptureWindow()
    {
        setJMenuBar(createMenuBar());
        setContentPane(createContentPane());
        // Display the window with its initial size
        if (Version.isCollege() || Version.isMV30X34() || Version.isMV30XPro())
        {
            // Either starting size can be raised by the resize listener, which enforces the 396 by
            // 477 minimum.
            setSize(400, 480);
        }
        else
        {
            setSize(450, 260);
        }

        setVisible(true);
    }

    /**
     * Replaces the zoom reference that updateGUIState and both zoom methods read.
     */
    public void setScreenshot(ScreenShot screenshot)
    {
        this.screenshot = screenshot;
    }

    public ScreenShot getScreenshot()
    {
        return screenshot;
    }

    public JPanel getscreenShotPane()
    {
        return screenShotPane;
    }

    public JList getscreenShotsList()
    {
        return screenShotsList;
    }

    public void setSelectedScreenShot(ScreenShot ss)
    {
        selectedScreenShot = ss;
    }

    public ScreenShot getSelectedScreenShot()
    {
        return selectedScreenShot;
    }

    /**
     * Label text is " index of count " with the localized word; for example index 2 of 5 shows " 2
     * <of> 5 ". lb must already exist.
     */
    public void updateIndexLabel()
    {
        String of = ResourceManagement.getResources().getString("ScreenShot.Toolbar.Of");
        lb.setText(" " + indexToScreenShotHistory + " " + of + " " + numberOfScreenShotsInHistory + " ");
    }
    
    /**
     * Same format as updateIndexLabel but shows indexToScreenShotHistorySelected, as nextSelected
     * and prevSelected set it.
     */
    public void updateIndexLabelSelected()
    {
        String of = ResourceManagement.getResources().getString("ScreenShot.Toolbar.Of");
        lb.setText(" " +  indexToScreenShotHistorySelected + " " + of + " " + numberOfScreenShotsInHistory + " ");
    }
    
    public void setindexToScreenShotHistory(int i)
    {
        indexToScreenShotHistory = i;
    }

    public int getindexToScreenShotHistory()
    {
        return indexToScreenShotHistory;
    }

    /**
     * Reads the static counter the no-argument constructor uses for DefaultName.
     */
    public static int getIndex()
    {
        return index;
    }

    public static void setIndex(int value)
    {
        index = value;
    }

    public void setnumberOfScreenShotsInHistory(int i)
    {
        numberOfScreenShotsInHistory = i;
    }

    public int getnumberOfScreenShotsInHistory()
    {
        return numberOfScreenShotsInHistory;
    }

    /**
     * Select-all is offered only in thumbnail view, so entering single view disables it.
     */
    public void setSingleViewMode(boolean f)
    {
        f_single_view = f;
        selectAllAction.setEnabled(!f);
    }

    public boolean getSingleViewMode()
    {
        return f_single_view;
    }

    public JButton getBorderBtn()
    {
        return border_btn;
    }

    public JButton getNoBorderBtn()
    {
        return no_border_btn;
    }

    public JMenuItem getBorderMenu()
    {
        return it_addBorder;
    }

    public JMenuItem getNoBorderMenu()
    {
        return it_removeBorder;
    }

    /**
     * Switches to thumbnail view: it resyncs the count from the model, puts every shot in the
     * panel at the main capture's zoom, and scrolls to selectedScreenShot, which must be non-null.
     * The zoomfactor argument is not read.
     */
    public void ShowScreenCaptureHistory(double zoomfactor)
    {

        screenShotPane.removeAll();

        // The count is taken from the model here, which brings numberOfScreenShotsInHistory back
        // in line after shots are added elsewhere.
        numberOfScreenShotsInHistory = screenShotsList.getModel().getSize();

        int i = 0;
        for (i = 0; i < numberOfScreenShotsInHistory; i++)
        {

            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot) tempObj;

                // The truncated main zoom factor is used, so all thumbnails share one whole-number
                // size.
                tempshot.setZoomfactor((int) getScreenshot().getZoomfactor());
                screenShotPane.add(tempshot);// show all in history list
                tempshot.repaint();
            }
        }

        // Never runs: the start and the end bound are the same.
        for (i = numberOfScreenShotsInHistory; i < numberOfScreenShotsInHistory; i++)
        {
            JLabel lb = new JLabel();
            screenShotPane.add(lb);
        }

        screenShotPane.invalidate();
        screenShotPane.repaint(); // update the GUI
        screenShotPane.validate();

        // Uses a literal " of " rather than the localized word used by updateIndexLabel.
        lb.setText(" " + indexToScreenShotHistory + " of " + numberOfScreenShotsInHistory + " ");

        singleScreenAction.setEnabled(true);
        thumbnailsAction.setEnabled(false);

        if (numberOfScreenShotsInHistory > 0)
        {
            updateGUIState(1);
            selectAllAction.setEnabled(true);
        }
        else
        {
            updateGUIState(0);
            selectAllAction.setEnabled(false);
        }

        // The flag changes after the actions are updated, so adjustPanelSize below already sees
        // thumbnail mode and lays out every image.
        f_single_view = false;

        selectedScreenShot.selected();// select when it is shown

        adjustPanelSize();

        scrollToScreenShot(selectedScreenShot);
    }

    /**
     * A null file leaves the chooser unchanged. On Mac a name with no extension gets ".tif", and
     * only the bare name is kept, so the folder part of f is dropped.
     */
    private void setSelectedFile(TIFileChooser fc, File f, boolean ismac)
    {
        // MUST have a non-null selected file
        if (f == null)
            return;

        if (ismac)
        {

            String fn = f.getName();
            String ext = Utils.getExtension(f);

            if (ext == null) // if there is no extension, add .tif
                fn = fn + ".tif";

            f = new File(fn);
        }

        fc.setSelectedFile(f);
    }
    
    /**
     * Empties the list model, resets the count and drops both screenshot references; any exception
     * or error is logged rather than thrown, so cleanInstance never fails.
     */
    private void releaseResources()
    {
        try
        {
            ListModel tempMod = getscreenShotsList().getModel();
            if (tempMod instanceof TIScreenShotListModel)
            {
                TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
                ti_list_model.removeAll();
            }
            
            // JList.removeAll removes child components of the list, not its data, which the model
            // call above has already cleared.
            screenShotsList.removeAll();
            
            resetNumOfScreenShotsInHis();
            
            screenshot = null;
            selectedScreenShot = null;
        }
        catch (Exception ex)
        {
            LOG.error("Issue releasing screenshot resources.");
        }
        catch (Throwable e)
        {
            LOG.error("Issue releasing screenshot resources.", e);
        }
    }    
    
    /**
     * Reads the same counter as getnumberOfScreenShotsInHistory.
     */
    public int getNumOfScreenShotsInHis()
    {
        return numberOfScreenShotsInHistory;
    }
    
    public void setNumOfScreenShotsInHis(int newNum)
    {
        numberOfScreenShotsInHistory = newNum;
    }
    
    public void resetNumOfScreenShotsInHis()
    {
        numberOfScreenShotsInHistory = 0;
    }
}
