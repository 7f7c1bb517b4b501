/*
 * Checks a fixed list of SDA and license-library classes by reading a public key from a keystore
 * file and giving it to a verification class loader, which is then asked to load each class by
 * name. getPublicKeyByAlias turns every keystore or alias problem into a CertificateException.
 * verifyClasses turns that, or a class that can't be found, into a SecurityException, so callers
 * see one unchecked failure type. The class has only static members and keeps no state beyond its
 * constants and logger.
 */
package com.ti.eps.host;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.logging.Logger;

/*
 * This class is responsible for verifying the signature of the SDA classes
 */
public final class SDAVerifier
{
    /**
     * Private so the class can't be instantiated; every member is static.
     */
    private SDAVerifier()
    {
    }

    /**
     * Returns normally only if the key is found and every listed class loads; the first failure
     * stops the remaining loads. An IllegalArgumentException or any other unchecked exception
     * passes out unwrapped.
     */
    public static void verifyClasses() throws SecurityException
    {
        try
        {
            // Fails before any class is loaded if the keystore file or the alias can't be read.
            PublicKey pk = getPublicKeyByAlias(KS_PATH, CERT_ALIAS);

            // Load SDA classes

            ClassLoader cl = new SDAVerificationClassLoader(pk);

            LOG.fine("Load and verify SDA classes");

            // The returned Class objects are discarded; each call is made for its effect in the
            // loader, and the loads run in the listed order.
            cl.loadClass("com.ti.eps.sda.exception.SDAException");
            cl.loadClass("com.ti.eps.sda.exception.SDAExceptionHandler");
            cl.loadClass("com.ti.eps.sda.exception.SDAExpirationException");
            cl.loadClass("com.ti.eps.sda.exception.SDALoaderException");
            cl.loadClass("com.ti.eps.sda.exception.SDAMigrationException");
            cl.loadClass("com.ti.eps.sda.exception.SDAPreferencesException");

            cl.loadClass("com.ti.eps.sda.license.SDACompanionLicense");
            cl.loadClass("com.ti.eps.sda.license.SDAConcurrentLicense");
            cl.loadClass("com.ti.eps.sda.license.SDALicense");
            cl.loadClass("com.ti.eps.sda.license.SDALocalLicense");
            cl.loadClass("com.ti.eps.sda.license.SDARemoteLicense");
            cl.loadClass("com.ti.eps.sda.license.SDASingleLicense");
            cl.loadClass("com.ti.eps.sda.license.SDATrialLicense");
            cl.loadClass("com.ti.eps.sda.license.SDAVolumeLicense");

            cl.loadClass("com.ti.eps.sda.migrate.SDAMigrator");
            cl.loadClass("com.ti.eps.sda.migrate.SDAProgress");

            cl.loadClass("com.ti.eps.sda.prefs.SDAAdminLicensePrefs");
            cl.loadClass("com.ti.eps.sda.prefs.SDALicensePrefs");
            cl.loadClass("com.ti.eps.sda.prefs.SDAPrefRules");
            cl.loadClass("com.ti.eps.sda.prefs.SDAUserLicensePrefs");

            cl.loadClass("com.ti.eps.sda.SDAClientIdentifier");
            cl.loadClass("com.ti.eps.sda.SDAFactory");
            cl.loadClass("com.ti.eps.sda.SDAHeartbeatThread");
            cl.loadClass("com.ti.eps.sda.SDAHeartbeatTimerTask");
            cl.loadClass("com.ti.eps.sda.SDAInstallerProperties");
            cl.loadClass("com.ti.eps.sda.SDALicenseMgr");
            cl.loadClass("com.ti.eps.sda.SDALMAccess");
            cl.loadClass("com.ti.eps.sda.SDALoader");
            cl.loadClass("com.ti.eps.sda.SDALogConfig");
            cl.loadClass("com.ti.eps.sda.SDAMessages");
            cl.loadClass("com.ti.eps.sda.SDAProperties");
            cl.loadClass("com.ti.eps.sda.SDAStatus");
            cl.loadClass("com.ti.eps.sda.SDAUtil");
            cl.loadClass("com.ti.eps.sda.SDAValidationEvent");
            cl.loadClass("com.ti.eps.sda.SDAValidationListener");

            cl.loadClass("com.ti.eps.sda.vendor1.SDAStatus");
            cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1FactoryImpl");
            cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1Impl");

            cl.loadClass("com.sfnt.rms.LSAPIHelper");

        } catch (CertificateException ce)
        {
            // Both catches wrap the cause in SecurityException, which is unchecked, so callers
            // need no throws clause for it.
            LOG.severe("Class failed verification: " + ce.getMessage());
            throw new SecurityException(ce);

        } catch (ClassNotFoundException cnfe)
        {
            LOG.severe("Class not found: " + cnfe.getMessage());
            throw new SecurityException(cnfe);
        }
    }

    private static PublicKey getPublicKeyByAlias(String path, String alias) throws CertificateException
    {
        PublicKey pk = null;
        KeyStore ks = null;

        LOG.fine("Get public key for alias");

        // CERT_ALIAS is a non-empty constant, so this check can only fire for a different caller.
        if (alias == null || alias.length() == 0)
        {
            throw new IllegalArgumentException("alias must be specified");

        }

        // Load the keystore
        try
        {
            // Any failure here, such as a missing file, an unreadable store or a store not in the
            // platform default format, becomes the same CertificateException, and the original
            // cause is not kept.
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            FileInputStream fis = new FileInputStream(path);

            ks.load(fis, null);

        } catch (Exception e)
        {
            throw new CertificateException("Invalid keystore");
        }

        try
        {
            // getCertificate returns null for an unknown alias, which leaves pk null and reaches
            // the not-found exception below; a certificate without a key ends the same way.
            Certificate cert = ks.getCertificate(alias);
            if (cert != null)
            {
                PublicKey key = cert.getPublicKey();
                if (key != null)
                {
                    pk = key;
                    LOG.fine("Public key for alias: " + pk);
                }
            }
            if (pk == null)
            {
                throw new CertificateException("Certificate not found for alias");
            }
        } catch (KeyStoreException kse)
        {
            throw new CertificateException("Invalid keystore");
        }

        return pk;
    }

    /**
     * A relative path, so it is resolved against the process working directory, e.g.
     * ks/sda-dist.store where the separator is a slash.
     */
    private static final String KS_PATH = "ks"+File.separator+"sda-dist.store";
    private static final String CERT_ALIAS = "ca";

    /**
     * Progress lines use FINE and are dropped at the default INFO level; failures use SEVERE.
     */
    private static final Logger LOG = Logger.getLogger(SDAVerifier.class.getName());
}
