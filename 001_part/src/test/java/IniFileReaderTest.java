/*
 * Tests that IniFileReader.main, run with no arguments, turns keys of a setup file into three
 * properties files in /tmp, keeping the given values and filling defaults for missing keys. The
 * test writes /tmp/setup.ini first, then calls main, then reads each output through load and
 * checks single properties.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class IniFileReaderTest {

    /**
     * Reads /tmp/name as a properties file; a missing file throws IOException and fails the test.
     */
    private static Properties load(String name) throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("/tmp/" + name)) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void writesGivenValuesAndDefaultsForMissingKeys() throws IOException {
        try (FileWriter w = new FileWriter("/tmp/setup.ini")) {
            w.write("ALLOW_AUTO_SW_UPDATE=NO\nLICENSE_SERVER_1=lic1\nLICENSE_NUMBER=1234\n");
        }
        IniFileReader.main(new String[0]);

        Properties admin = load("admin-license-prefs.properties");
        // The input value NO is expected as "false".
        assertEquals("false", admin.getProperty("allow.auto.upgrade"));
        assertEquals("lic1", admin.getProperty("license.server.1"));
        // LICENSE_SERVER_2 is absent from the input, so an empty string is expected, not null.
        assertEquals("", admin.getProperty("license.server.2"));
        assertEquals("true", admin.getProperty("allow.server.config"));
        assertEquals("30", admin.getProperty("subscription.warning.days"));
        assertEquals("YES", admin.getProperty("allow.license.borrow"));

        Properties user = load("user-license-prefs.properties");
        assertEquals("DEFAULT", user.getProperty("activation.log.location"));
        assertEquals("lic1", user.getProperty("license.server.1"));
        assertEquals("14", user.getProperty("max.days.borrow.license"));

        assertEquals("1234", load("deployment.properties").getProperty("#_License.Number"));
    }
}
