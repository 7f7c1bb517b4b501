/*
 * Defines each class itself from the bytes of a jar entry whose signature ties it to one public
 * key, instead of letting the parent define it. loadClass tries the platform loader first and
 * sends every other name to findClass. findClass finds the .class resource through the parent,
 * opens its jar with verification and reads the entry. It then checks the entry's signers with
 * isSignedWithKey and defines the class in a protection domain carrying those signers.
 */
package com.ti.eps.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.GeneralSecurityException;
import java.security.ProtectionDomain;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/*
 * This class loader loads the SDA classes only from a signed jar whose signer certificate holds
 * the given public key or was signed with it. A class that isn't found gives ClassNotFoundException,
 * one that is unsigned, tampered with or signed by another key gives SecurityException.
 */
final class SDAVerificationClassLoader extends ClassLoader
{
    SDAVerificationClassLoader(PublicKey key)
    {
        // The parent is used only to find .class resources; loadClass never delegates to it, so
        // classes it could load are defined again here.
        super(SDAVerificationClassLoader.class.getClassLoader());
        this.key = key;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        // The per-name lock keeps two threads from defining the same class twice, which
        // defineClass would reject with a LinkageError.
        synchronized (getClassLoadingLock(name))
        {
            Class<?> c = findLoadedClass(name);
            if (c == null)
            {
                try
                {
                    // The Java platform's own classes need no signature
                    c = getPlatformClassLoader().loadClass(name);
                } catch (ClassNotFoundException cnfe)
                {
                    // A SecurityException from findClass is not caught here and reaches the caller
                    // unchanged.
                    c = findClass(name);
                }
            }
            if (resolve)
            {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        if (url == null)
        {
            throw new ClassNotFoundException(name);
        }
        // A class found in a directory or other non-jar location has no signature to check.
        if (!"jar".equals(url.getProtocol()))
        {
            throw new SecurityException("Class is not signed: " + name);
        }
        try
        {
            URL jarUrl = ((JarURLConnection) url.openConnection()).getJarFileURL();
            try (JarFile jar = new JarFile(new File(jarUrl.toURI()), true))
            {
                JarEntry entry = jar.getJarEntry(path);
                byte[] bytes;
                // Reading the whole entry checks its digest; a tampered entry throws SecurityException
                try (InputStream in = jar.getInputStream(entry))
                {
                    bytes = in.readAllBytes();
                }
                // Signers are only known once the entry has been read to its end, so this must
                // follow the read; an unsigned entry gives null.
                CodeSigner[] signers = entry.getCodeSigners();
                if (!isSignedWithKey(signers))
                {
                    throw new SecurityException("Class is not signed with the SDA key: " + name);
                }
                // No static permissions are given; the code source records the jar and its
                // signers.
                ProtectionDomain pd = new ProtectionDomain(new CodeSource(jarUrl, signers), null, this, null);
                return defineClass(name, bytes, 0, bytes.length, pd);
            }
        } catch (IOException | URISyntaxException e)
        {
            throw new ClassNotFoundException(name, e);
        }
    }

    private boolean isSignedWithKey(CodeSigner[] signers)
    {
        if (signers == null)
        {
            return false;
        }
        for (CodeSigner signer : signers)
        {
            for (Certificate cert : signer.getSignerCertPath().getCertificates())
            {
                // A certificate holding the key itself counts, and so does one whose signature the
                // key verifies; any other certificate is passed over.
                if (cert.getPublicKey().equals(key))
                {
                    return true;
                }
                try
                {
                    cert.verify(key);
                    return true;
                } catch (GeneralSecurityException gse)
                {
                    // not issued with this key
                }
            }
        }
        return false;
    }

    private final PublicKey key;
}
