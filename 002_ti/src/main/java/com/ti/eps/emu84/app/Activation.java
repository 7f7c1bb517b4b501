/*
 * Runs the activation wizard, either at startup or from the activation menu, and applies its
 * result to the application. launch works out its caller from the stack, so that cancel or error
 * exits the process only for a startup launch. It creates one shared ActivationUI on first use.
 * When the library reports a paid copy, launch marks the software activated, disables the menu,
 * refreshes the title and resumes the emulator without showing the wizard. Otherwise
 * createApplicationWizard registers an ActivationListenerAdapter and shows the wizard. The return
 * code then decides the menu state, whether the emulator resumes, or whether the JVM exits.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.activation.ActivationUI;

import java.util.Locale;

import javax.swing.JFrame;

public class Activation
{

    /**
     * Return codes from createActivationWizard that launch switches on; any other value exits the
     * process.
     */
    private  static final int CANCEL = 1;
    private static final int CLOSE_ALL = 109;
    private static final int TRIAL_SELECTED = 110;
    private static final int ERROR = 2;
    private  static final int FINISH = 0;
    private static final int SET_ACTIVATED = 909;
    
    /**
     * Class names compared with the whoCalledMe result, to tell a startup launch from a menu
     * launch.
     */
    private static final String MAIN_CLASS = "com.ti.eps.emu84.app.ApplicationMainForm";
    private static final String ACTIVATION_CLASS = "com.ti.eps.emu84.app.action.ActivationAction";
    
    
    /**
     * Created on the first launch and reused by later calls.
     */
    private static ActivationUI activationWizard;
    
    /**
     * Set by the paid check below and by the listener when activation succeeds during the wizard;
     * read when mapping CANCEL and FINISH.
     */
    private static boolean isActivatedSoftware = false;

    public static void launch(JFrame frame, boolean islaunchfromapp)
    {
   	 	boolean isFromActivationMenu = false;
   	 	
   	 	// A caller that matches neither name leaves isFromActivationMenu false, so cancel or error
   	 	// then exits as at startup.
   	 	String whosClassCallMe = whoCalledMe();
   	 	
   	 	if (whosClassCallMe.equalsIgnoreCase(MAIN_CLASS)) {
   	  	 	isFromActivationMenu = false;
	   	} else if (whosClassCallMe.equalsIgnoreCase(ACTIVATION_CLASS)) {
		  	isFromActivationMenu = true;
	   	}
    

   	 	// Only the first call builds and configures the wizard; later calls reuse it with its
   	 	// settings.
   	 	if (activationWizard == null) {
	        activationWizard = new ActivationUI(Locale.getDefault());
	        activationWizard.setLogDir(UserPropertyManagement.getLogDirectory());
	        activationWizard.setVersion(ResourceManagement.getResources().getString("ActivationVersion", "???"));
	        activationWizard.setIsProductionURL(true);
	        activationWizard.initLogging();
   	 	}

        // A result of 1 means a paid copy, and the wizard is skipped.
        int ret = com.ti.eps.activation.jni.Activation.isPaidVersion();
        if (ret == 1)
        {
            isActivatedSoftware = true;
            // The software is activated
            setActivationMenuEnabled(false);
            setApplicationTitle();
            if (EmuPane.getTIEmulator() != null)
            {
                EmuPane.getTIEmulator().Continue();
            }
            return;
        }
        
        // For a startup launch, both CANCEL and ERROR end the process.
        ret = createApplicationWizard(islaunchfromapp, frame);
        switch(ret) {
        case Activation.CANCEL:
        	// The listener may have recorded activation during the wizard even though the user
        	// then cancelled; in that case the menu stays disabled.
        	if (isActivatedSoftware) {
	            setActivationMenuEnabled(false);
        	}
            if (!isFromActivationMenu)
                closeAll();
            break;
          
        case Activation.TRIAL_SELECTED:
            if (EmuPane.getTIEmulator() != null)
            {
                EmuPane.getTIEmulator().Continue();
            }
            setActivationMenuEnabled(true);
        	break;
        	
        case Activation.ERROR:
            if (!isFromActivationMenu)
                closeAll();
            break;
            
        case Activation.FINISH:
            if (EmuPane.getTIEmulator() != null)
            {
                EmuPane.getTIEmulator().Continue();
            }
	        // Finishing without activation keeps the menu available for a later attempt.
	        if (!isActivatedSoftware) {
	            setActivationMenuEnabled(true);
	        } else {
	            setActivationMenuEnabled(false);
	        }
        	break;

        case Activation.SET_ACTIVATED:
            if (EmuPane.getTIEmulator() != null)
            {
                EmuPane.getTIEmulator().Continue();
            }
            setActivationMenuEnabled(false);
            break;
            
        case Activation.CLOSE_ALL:
        	closeAll();
        	break;
        	
        // Unknown codes exit the process.
        default:
        	closeAll();
        } 
        

        // Restores the resizability that createApplicationWizard removed for in-app launches.
        if (islaunchfromapp) { 
        	frame.setResizable(true);
        }
        setApplicationTitle();
    }
    
    
    public static int createApplicationWizard(boolean isLaunchFromApp, JFrame frame)  {
        // Adds an Adapter listener to add post-acivation behaviour
        ActivationListenerAdapter listener = new ActivationListenerAdapter();
        // A new adapter is registered on every call; it updates the menu, title and activated flag
        // when activation succeeds.
        activationWizard.addActivationListener(listener);        
    	// With a frame, the wizard is owned by it and the frame is made non-resizable until launch
    	// restores it. Otherwise the wizard runs without an owner.
    	if ((isLaunchFromApp)) {
        	frame.setResizable(false);
        	return(activationWizard.createActivationWizard(frame, isLaunchFromApp));
    	}
		else {
			return activationWizard.createActivationWizard();
		} 
    }    
    
    public static void closeAll()
    {
        // Ends the JVM with status 1.
        System.exit(1);
    }
    
    /**
     * Enable or disable the activation menu.
     */
    public static void setActivationMenuEnabled(boolean isEnabled)
    {
        ApplicationMainForm.setMenuEnabled(isEnabled);
        return;
    }
    /**
     * Records whether the software has been activated.
     * @param isActivated
     */
    public static void setSoftwareActivated(boolean isActivated)
    {
        isActivatedSoftware = isActivated;
        return;
    }
    /**
     * Refreshes the main window title.
     */
    public static void setApplicationTitle()
    {
       ApplicationMainForm.getInstance().setAppTitle();
    }
    /**
     * Find who call the method.
     * @return the class of the caller
     */
    private static String whoCalledMe() { 
    	try {
	        // Index 0 is whoCalledMe, 1 is launch, and 2 is the method that called launch.
	        // whoCalledMe therefore has to be called directly from launch.
	        Throwable t = new Throwable();
	        StackTraceElement[] elements = t.getStackTrace();
	        String callerClassName =  elements[2].getClassName();
	        return callerClassName;
    	} catch (Exception e) {
    		System.out.println("Unknown error: " + e.getMessage());
        	// On any failure the caller is treated as the main form, that is, as a startup launch.
        	return MAIN_CLASS;
    	}
    }

}
