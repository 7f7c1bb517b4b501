/*
 * Scans the main source tree for resource keys read without a default and for action ids, then
 * adds the face size and colour action names and drops the keys of other products. It asserts that
 * each remaining key has a non-empty value in the product's bundle. Calculator key names are
 * checked in the _800 bundle, and two file extensions through getFileExtension.
 */
package com.ti.eps.emu84.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.skins.ColorsGUI_84;
import com.ti.util.TIAppResources;

/**
 * The default product's bundles hold every key its code reads with no default (or an empty one),
 * every action's name and every calculator key's name.
 */
class ProductBundlesTest {

	/** getString("key") and getString("key", "") */
	private static final Pattern NO_DEFAULT = Pattern.compile("getString\\s*\\(\\s*\"([^\"]+)\"\\s*(?:,\\s*\"\"\\s*)?\\)");
	/** ACTIONID = "id" and new XxxAction("id", ... */
	private static final Pattern ACTION_ID = Pattern.compile("(?:ACTIONID\\s*=\\s*|new \\w+Action\\s*\\(\\s*)\"([^\"]+)\"");
	/** keys only the MultiView products read, and the Swing bundle's */
	private static final Pattern OTHER_PRODUCTS = Pattern.compile("30X34MV|ChangeCalculatorModel|^FileChooser\\.");

	@Test
	void bundlesHoldEveryKeyTheCodeReads() throws Exception {
		assertEquals("TI84PlusEmulator", ResourceManagement.getAPP_NAME());
		TreeSet<String> keys = new TreeSet<String>();
		List<Path> sources;
		// The path is relative, so the test must run with the project folder as its working
		// directory.
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			sources = files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			// ISO-8859-1 maps every byte to a character, so no source file can fail to decode.
			String text = Files.readString(source, StandardCharsets.ISO_8859_1);
			// getString("AppName") and getString("X", "") give AppName and X; getString("X", "y")
			// has a default and is not collected.
			for (Matcher m = NO_DEFAULT.matcher(text); m.find();) {
				keys.add(m.group(1));
			}
			for (Matcher m = ACTION_ID.matcher(text); m.find();) {
				keys.add("Action." + m.group(1) + ".Name");
			}
		}
		for (String id : ApplicationMainForm.m_faceSizeActionNames) {
			keys.add("Action." + id + ".Name");
		}
		for (String colour : new ColorsGUI_84().getValidColorsArray()) {
			keys.add("Action." + colour + ".Name");
		}
		keys.removeIf(k -> OTHER_PRODUCTS.matcher(k).find());

		TreeSet<String> missing = new TreeSet<String>();
		TIAppResources main = ResourceManagement.getResources();
		for (String key : keys) {
			// A key present with an empty value counts as missing as well.
			if (main.getString(key, "").isEmpty()) {
				missing.add(key);
			}
		}
		TIAppResources calcKeys = new TIAppResources(ResourceManagement.getAPP_NAME() + "_800", Locale.getDefault());
		for (TIEmulator84Key key : TIEmulator84Key.keys) {
			if (calcKeys.getString("Action." + key + ".Name", "").isEmpty()) {
				missing.add(ResourceManagement.getAPP_NAME() + "_800: Action." + key + ".Name");
			}
		}
		for (String key : Arrays.asList("EmuStateType.Extension", "ScriptType.Extension")) {
			if (ResourceManagement.getFileExtension(key).equals(ResourceManagement.DEFAULT_MSG)) {
				missing.add("TI_84_Plus_extension: " + key);
			}
		}
		// Comparing the set's text with [] makes a failure list every missing key at once.
		assertEquals("[]", missing.toString());
	}
}
