package com.ti.eps.host;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.KeyPairGenerator;

import org.junit.jupiter.api.Test;

class SDAVerifierTest {

	@Test
	void refusesMissingKeystoreUnsignedAndMissingClasses() throws Exception {
		// No ks/sda-dist.store ships: the licence gate refuses before any class is loaded
		assertThrows(SecurityException.class, SDAVerifier::verifyClasses);

		// With some key: the SDA stand-ins are not signed by it, and the SafeNet class is missing
		ClassLoader cl = new SDAVerificationClassLoader(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
		// The key is freshly generated, so nothing can be signed by it. A class that is found but
		// unsigned gives SecurityException.
		assertThrows(SecurityException.class, () -> cl.loadClass("com.ti.eps.sda.exception.SDAException"));
		// A class that cannot be found gives ClassNotFoundException, not SecurityException.
		assertThrows(ClassNotFoundException.class, () -> cl.loadClass("com.sfnt.rms.LSAPIHelper"));
	}
}
