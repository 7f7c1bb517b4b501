/*
 * Turns a key=value setup file into three properties files of licensing settings. main calls
 * readIni to load the setup file into instance fields. It then calls each write method, which
 * builds a fresh Properties from those shared fields and stores it in the given directory. readIni
 * therefore has to run before any writer. The fields' initial defaults survive only when the setup
 * file cannot be opened: once it loads, any key it lacks leaves its field null. Each writer wraps
 * every field-driven setting in its own try, so a null falls back to a fixed value instead of
 * aborting the whole file.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class IniFileReader {

    //initialize inputs
    String allowUpgrade = "YES";
    /**
     * Like allowUpgrade, these flags are compared case-insensitively against YES and NO by the
     * writers.
     */
    String pointLicSer = "YES";
    String licExp = "YES";
    String licSer1 = "";
    String licSer2 = "";
    String licSer3 = "";
    /**
     * Numeric settings are kept as text and copied verbatim into the output files, with no parsing
     * or range check.
     */
    String daysWarn = "30";
    String silent = "NO";
    String logDir = "Default";
    String licenseNumber = "";
    String upgrade;
    
    String activate = "YES";
    String actTimeLmt = "600";
    String allowBorrow = "YES";
    String borrowLicense = "14";

    /**
     * The steps run in a fixed order, and a writer failing with an IOException only prints its
     * message, so the remaining files are still attempted.
     */
    public static void main(String[] args) throws IOException {
        //set up file locations
        String iniFile = "/tmp/setup.ini";
        // Output names are appended by plain string concatenation, so this directory must end with
        // a separator, e.g. "/tmp/" + "deployment.properties".
        String propFileLoc = "/tmp/";
        //read setup.ini file and create appropriate properties file...
        IniFileReader inif = new IniFileReader();
        //Read the setup.ini file
        inif.readIni(iniFile);
        //Write to the admin properties file
        inif.writeAdminProps(propFileLoc);
        //Write to the user properties file
        inif.writeUserProps(propFileLoc);
        //Write to the deployment properties file
        inif.writeDeploymentProperties(propFileLoc);
    }

    /**
     * Reads the file with Properties.load, which accepts key=value or key: value lines and # or !
     * comments. If opening or parsing throws, the catch keeps every field at its initial default.
     * Otherwise each of the fourteen reads replaces its field, including with null for an absent
     * key.
     */
    private void readIni(String filePath) {
        try {

            Properties setupIni = new Properties();
            // The exception from a missing file is thrown here, before any field is touched, which
            // is what preserves the defaults.
            setupIni.load(new FileInputStream(filePath));

            allowUpgrade = setupIni.getProperty("ALLOW_AUTO_SW_UPDATE");
            pointLicSer = setupIni.getProperty("POINT_TO_LICENSE_SERVER");
            licSer1 = setupIni.getProperty("LICENSE_SERVER_1");

            licSer2 = setupIni.getProperty("LICENSE_SERVER_2");

            licSer3 = setupIni.getProperty("LICENSE_SERVER_3");

            licenseNumber = setupIni.getProperty("LICENSE_NUMBER");

            silent = setupIni.getProperty("SILENT");

            logDir = setupIni.getProperty("LOGDIR");

            licExp = setupIni.getProperty("LICENSE_EXPIRATION_WARNING");

            daysWarn = setupIni.getProperty("DAYS_TO_WARN_BEFORE_LICENSE_EXPIRATION");

            activate = setupIni.getProperty("ACTIVATE");
            
            actTimeLmt = setupIni.getProperty("ACTIVATION_TIME_LIMIT");
            
            allowBorrow = setupIni.getProperty("ALLOW_LICENSE_BORROW");

            borrowLicense =setupIni.getProperty("MAX_DAYS_TO_BORROW_LICENSE");

        } catch (Exception ex) {
            System.out.println("setup.ini not present, loading defaults");
        }

        //Print out answers
        System.out.println("ALLOW_AUTO_SW_UPDATE is: " + allowUpgrade);
        // These prints run after the try in both outcomes, so they show whichever values the
        // fields ended with, defaults or null included.
        System.out.println("POINT_TO_LICENSE_SERVER is: " + pointLicSer);
        System.out.println("LICENSE_SERVER_1 is: " + licSer1);
        System.out.println("LICENSE_SERVER_2 is: " + licSer2);
        System.out.println("LICENSE_SERVER_3 is: " + licSer3);
        System.out.println("LICENSE_NUMBER is: " + licenseNumber);
        System.out.println("SILENT is: " + silent);
        System.out.println("LOGDIR is: " + logDir);
        System.out.println("LICENSE_EXPIRATION_WARNING is: " + licExp);
        System.out.println("DAYS_TO_WARN_BEFORE_LICENSE_EXPIRATION is: " + daysWarn);
        System.out.println("ACTIVATE is: " + activate);
        System.out.println("ACTIVATION_TIME_LIMIT is: " + actTimeLmt);
        System.out.println("ALLOW_LICENSE_BORROW is: " + allowBorrow);
        System.out.println("MAX_DAYS_TO_BORROW_LICENSE" + borrowLicense);
    }

    /**
     * Builds admin-license-prefs.properties, the largest of the three outputs, with three yes/no
     * flags turned into true/false, all three servers, and the warning, activation and borrow
     * settings.
     */
    private void writeAdminProps(String filePath)
    {
        //create output properties file...
        try{
            Properties pri = new Properties();
            //allow auto upgrade = ALLOW_AUTO_SW_UPDATE Default = Yes
            try{
                // Only a case-insensitive NO gives false; YES, any other text such as "N", and
                // null (through the catch) all give true.
                if (allowUpgrade.equalsIgnoreCase("YES")){
                    pri.setProperty("allow.auto.upgrade","true");
                    upgrade = "true";
                }else if (allowUpgrade.equalsIgnoreCase("NO")){
                    pri.setProperty("allow.auto.upgrade","false");
                    upgrade = "false";
                }else{
                    pri.setProperty("allow.auto.upgrade","true");
                    upgrade = "true";
                }
            }catch (Exception e){
                // Reached when allowUpgrade is null, since calling equalsIgnoreCase on a null
                // field throws NullPointerException.
                pri.setProperty("allow.auto.upgrade","true");
                upgrade = "true";
            }

            //allow.server.config = POINT_TO_LICENSE_SERVER Default = Yes
            try{
                if (pointLicSer.equalsIgnoreCase("YES")){
                    pri.setProperty("allow.server.config", "true");
                } else if(pointLicSer.equalsIgnoreCase("NO")){
                    pri.setProperty("allow.server.config", "false");
                } else {
                    pri.setProperty("allow.server.config", "true");
                }
            } catch (Exception e){
                pri.setProperty("allow.server.config", "true");
            }

            //allow.subscription.warning = LICENSE_EXPIRATION_WARNING
            try{
                if (licExp.equalsIgnoreCase("YES")){
                    pri.setProperty("allow.subscription.warning", "true");
                } else if (licExp.equalsIgnoreCase("NO")){
                    pri.setProperty("allow.subscription.warning", "false");
                } else{
                    pri.setProperty("allow.subscription.warning", "true");
                }
            } catch (Exception e){
                pri.setProperty("allow.subscription.warning", "true");
            }

            //license.server.1 = LICENSE_SERVER_1
            try{
                // Properties.setProperty throws NullPointerException for a null value, so a
                // missing LICENSE_SERVER_1 key ends up as an empty entry through the catch.
                pri.setProperty("license.server.1", licSer1);
            } catch (Exception e){
                pri.setProperty("license.server.1","");
            }

            //license.server.2 = LICENSE_SERVER_2
            try{
                pri.setProperty("license.server.2", licSer2);
            } catch (Exception e){
                pri.setProperty("license.server.2","");
            }

            //license.server.3 = LICENSE_SERVER_3
            try{
                pri.setProperty("license.server.3", licSer3);
            } catch (Exception e){
                pri.setProperty("license.server.3","");
            }

            //license.vendor = 0
            pri.setProperty("license.vendor","0");

            //subscription.warning.days = DAYS_TO_WARN_BEFORE_LICENSE_EXPIRATION
            try{
                // A null daysWarn falls through to "30", matching the field's initial default.
                pri.setProperty("subscription.warning.days", daysWarn);
            } catch (Exception e){
                pri.setProperty("subscription.warning.days", "30");
            }

            //activate.config.item
            try{
                if (activate.equalsIgnoreCase("YES")){
                    pri.setProperty("activate.config.item", "true");
                } else if (activate.equalsIgnoreCase("NO")){
                    pri.setProperty("activate.config.item", "false");
                } else{
                    pri.setProperty("activate.config.item", "true");
                }
            } catch (Exception e){
                pri.setProperty("activate.config.item", "true");
            }
            
            //activation.time.limit
            try{
                // Copied as text; a null value takes the catch and writes "600".
                pri.setProperty("activation.time.limit", actTimeLmt);
            } catch (Exception e){
                pri.setProperty("activation.time.limit", "600");
            }
            
            //allow.license.borrow
            try{
                // Unlike the YES/NO flags above, this value is copied as is, so YES stays YES in
                // the file; its fallback is likewise the literal YES, not true.
                pri.setProperty("allow.license.borrow", allowBorrow);
            } catch (Exception e){
                pri.setProperty("allow.license.borrow","YES");
            }

            //max.days.borrow.license
            try{
                pri.setProperty("max.days.borrow.license", borrowLicense);
            } catch (Exception e){
                pri.setProperty("max.days.borrow.license", "14");
            }

            // store writes a timestamp comment line followed by the entries in no guaranteed
            // order; a failure to create the file lands in the IOException handler below.
            pri.store(new FileOutputStream(filePath + "admin-license-prefs.properties"), null);
            System.out.println("Admin properties file created...");
        }  catch(IOException ioe){
             // Only the message is printed, so the caller continues and no partial-file cleanup
             // happens.
             System.out.println(ioe.getMessage());
        }

  
    }

    /**
     * Builds user-license-prefs.properties from a subset of the same fields, with only the first
     * license server. It also adds two fixed initial-state entries, first.trial=true and
     * subscription.warned.already=false.
     */
    private void writeUserProps(String filePath)
    {
        //create output properties file...
        try{
            Properties pri = new Properties();
            //activation.log.location = LOGDIR
            try{
                // "default" in any case is normalised to DEFAULT; a null logDir throws here and
                // the catch also writes DEFAULT. Any other text, such as a path, is written
                // unchanged.
                if (logDir.equalsIgnoreCase("DEFAULT")){
                    pri.setProperty("activation.log.location", "DEFAULT");
                } else if (logDir.equals(null)){
                    pri.setProperty("activation.log.location", "DEFAULT");
                } else{
                    pri.setProperty("activation.log.location", logDir);
                }
            } catch (Exception e){
                pri.setProperty("activation.log.location", "DEFAULT");
            }
            
            //allow.subscription.warning= LICENSE_EXPIRATION_WARNING
            try{
                // Same YES/NO/other mapping as the admin file, so the two files always agree on
                // this flag.
                if (licExp.equalsIgnoreCase("YES")){
                    pri.setProperty("allow.subscription.warning", "true");
                } else if (licExp.equalsIgnoreCase("NO")){
                    pri.setProperty("allow.subscription.warning", "false");
                } else{
                    pri.setProperty("allow.subscription.warning", "true");
                }
            } catch (Exception e){
                pri.setProperty("allow.subscription.warning", "true");
            }

            //first trial defaults to true
            pri.setProperty("first.trial", "true");

            //license server = LICENSE_SERVER_1
            try{
                // Only the first server reaches the user file; licSer2 and licSer3 are written
                // solely to the admin file.
                pri.setProperty("license.server.1", licSer1);
            } catch (Exception e){
                pri.setProperty("license.server.1","");
            }

            //subscription warning flag = false
            pri.setProperty("subscription.warned.already", "false");

            //subscription warning days = DAYS_TO_WARN_BEFORE_LICENSE_EXPIRATION
            try{
                // Shares the "30" fallback with the admin file, so a missing key gives both files
                // the same value.
                pri.setProperty("subscription.warning.days", daysWarn);
            } catch (Exception e){
                pri.setProperty("subscription.warning.days", "30");
            }
            
            //allow.license.borrow 
            try{
                pri.setProperty("allow.license.borrow",allowBorrow);
            } catch (Exception e){
                pri.setProperty("allow.license.borrow","YES");
            }
            
            //max.days.borrow.license
            try{
                pri.setProperty("max.days.borrow.license", borrowLicense);
            } catch (Exception e){
                pri.setProperty("max.days.borrow.license", "14");
            }

            // Written to the same directory as the admin file; an open or write failure is
            // reported the same way and does not affect the other files.
            pri.store(new FileOutputStream(filePath + "user-license-prefs.properties"), null);
            System.out.println("User properties file created...");
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
    }

    /**
     * Writes deployment.properties holding a single entry, the license number, or an empty value
     * when licenseNumber is null.
     */
    private void writeDeploymentProperties(String filePath){

        //create deployment properties file...
         try{
            Properties pri = new Properties();

            try {
                     // Properties.store escapes the leading # with a backslash, so this key is
                     // written as a real entry rather than read back as a comment line.
                     pri.setProperty("#_License.Number",licenseNumber);
            }catch (Exception e){
                pri.setProperty("#_License.Number","");
            }

            pri.store(new FileOutputStream(filePath + "deployment.properties"), null);
            System.out.println("Deployment properties file created...");
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }

    }
}
