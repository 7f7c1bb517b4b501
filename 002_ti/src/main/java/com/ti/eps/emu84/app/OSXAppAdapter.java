/*
 * Connects Mac OS X application-menu events to the main form through a single adapter that wraps
 * an Application object. Once registerMacOSXApplication adds it as a listener, About opens an
 * AboutDialog, Open File queues the file name and asks the main form to open queued files, and
 * Quit calls exitApp. getInstance builds the adapter on its first call and returns that same
 * object afterwards, whatever argument is passed later.
 */
package com.ti.eps.emu84.app;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.ti.eps.emu84.app.SDA.AboutDialog;
import com.ti.util.Logger;

/**
 * OSXAppAdapter handles the Mac OS X application menu events (about,
 * preferences, open file and quit).
 */
public class OSXAppAdapter extends ApplicationAdapter
{
   private ApplicationMainForm mainApp;
   private Application macApp;
   private static final Logger LOG = Logger.getInstance( OSXAppAdapter.class );

   private static String[] mlastFiles = null;
   private static OSXAppAdapter m_Instance = null;

   private OSXAppAdapter( ApplicationMainForm mainApp )
   {
      LOG.debug("Orlo - OSXAppAdapter - OSXAppAdapter() - Entering");

      m_Instance = this;

      if(mainApp == null)
      {
         throw new IllegalArgumentException("The app instance is not valid to register");
      }

      this.mainApp = mainApp;
      this.macApp = new Application();
   }

   public static OSXAppAdapter getInstance( ApplicationMainForm mainApp)
   {
      if( null == m_Instance )
         m_Instance = new OSXAppAdapter(mainApp);
      return m_Instance;
   }

   public static OSXAppAdapter getInstance()
   {
      return getInstance(ApplicationMainForm.getInstance());
   }

   public void setEnabledAboutMenu( boolean flag )
   {
      macApp.setEnabledAboutMenu( flag );
   }

   @Override
   public void handleAbout( ApplicationEvent ae )
   {
      ae.setHandled( true );
    AboutDialog ad = new AboutDialog( ApplicationMainForm.getInstance() );
      ad.setVisible( true );
   }

   @Override
   public void handlePreferences( ApplicationEvent ae )
   {
      // Preferences is only marked handled; nothing else happens.
      ae.setHandled( true );
   }

   @Override
   public void handleOpenFile( ApplicationEvent ae )
   {
    LOG.debug( "Orlo - handleOpenFile" );
      // The name is queued before openFiles runs so that call finds it.
      ApplicationMainForm.getFileQueue().push(ae.getFilename());
      ApplicationMainForm.openFiles(false);
      ae.setHandled(true);
   }

   @Override
   public void handleQuit( ApplicationEvent ae )
   {
      // Quit is reported as not handled, and the application's own exitApp carries out shutdown.
      ae.setHandled( false );
      mainApp.exitApp();
   }

   public void registerMacOSXApplication()
   {
      // No menu event reaches this adapter until this call is made.
      macApp.addApplicationListener(this);
   }

   /***
    * Enables or disables the preferences menu.
    *
    * @param enabled
    *           whether the preferences menu should be enabled
    */
   public void enablePrefs( boolean enabled )
   {
      macApp.setEnabledPreferencesMenu(enabled);
   }
}
