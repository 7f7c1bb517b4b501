package com.ti.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The TI application resource bundle. {@link ResourceBundle}
 */
public class TIAppResources extends ResourceBundle {

  private ResourceBundle resources;
  private String prefix;

  private static final String DEV_POSTFIX = "dev";

  /**
   * Creates the TI Resource Bundle for the given application. Resources are searched according to the following
   * order:
   * 
   * <ul>
   * <li>Localization Locale resources (the specified Locale)
   * <li>Design Locale resources
   * <li>Dev Locale resources (or a more generic Locale based upon the Dev Locale)
   * </ul>
   * 
   * Missing resources are obtained from the available underlying resources.
   * 
   * @param appId
   *          the application ID, this value is used to find the application resource bundle
   * @param locale
   *          the application localization Locale
   */
  public TIAppResources(String appId, Locale locale) {
    appId = "resources/" + appId;
    this.prefix = "";

    ResourceBundle devResources = null;
    // Uses language "dev" with an OS-derived country and variant, e.g. Locale("dev", "WIN", "XP").
    Locale devLocale = getOSLocale(DEV_POSTFIX);
    if (LOG.isDebugEnabled())
      LOG.debug("devLocale:" + devLocale.toString());
    try {
      devResources = getBundle(appId, devLocale);
    } catch (Exception e) {
      // Falls back first to dropping the variant, then to the language alone. If all three fail,
      // devResources stays null.
      try {
        devLocale = new Locale(devLocale.getLanguage(), devLocale.getCountry(), "");
        devResources = getBundle(appId, devLocale);
      } catch (Exception e2) {
        try {
          devLocale = new Locale(devLocale.getLanguage(), "", "");
          devResources = getBundle(appId, devLocale);
        } catch (Exception e3) {
          LOG.warning("Problem loading Dev ResourceBundle", e3);
        }
      }
    }
    // If the design bundle fails to load, design lookups fall straight to the dev resources.
    ResourceBundle designResources = devResources;
    Locale designLocale = getOSLocale("design");
    if (LOG.isDebugEnabled())
      LOG.debug("designLocale:" + designLocale.toString());
    try {
      // Wraps the design bundle with dev as its parent, so keys missing from design are read from
      // dev.
      designResources = new TIAppResources(getBundle(appId, designLocale), devResources);
    } catch (Exception e) {
      if (LOG.isDebugEnabled())
        LOG.debug("Problem loading Design ResourceBundle", e);
    }

    try {
      // Chain order: localized, then design, then dev. If the localized bundle is missing, this
      // object delegates to the design chain and has no parent.
      this.resources = getBundle(appId, locale);
      setParent(designResources);
    } catch (Exception e) {
      if (LOG.isDebugEnabled())
        LOG.debug("Problem loading Localization ResourceBundle", e);
      this.resources = designResources;
      setParent(null);
    }
  }

  /**
   * Constructs a TI resource bundle with the specified key prefix.
   * 
   * @param resources
   *          the parent TI resource bundle
   * @param prefix
   *          the key prefix for this TI resource bundle
   */
  public TIAppResources(TIAppResources resources, String prefix) {
    // Prefix wrapper: with prefix "Application", key "Title" is read as "Application.Title" from
    // resources.
    this.resources = resources;
    this.prefix = prefix;
    if (this.prefix == null)
      this.prefix = "";
  }

  private TIAppResources(ResourceBundle resources, ResourceBundle parent) {
    this.resources = resources;
    setParent(parent);

    // Strings are stored at the top level (no prefix)
    this.prefix = "";
  }

  /**
   * A single bundle with no dev/design fallback and no parent.
   */
  public TIAppResources(String versionId) {
    this.prefix = "";
    versionId = "resources/" + versionId;
    resources = getBundle(versionId);
  }

  /**
   * Other operating systems get an empty country and variant, e.g. Locale("design", "", "").
   */
  private Locale getOSLocale(String lang) {
    String country = "";
    String variant = "";

    String os = null;
    try {
      os = System.getProperty("os.name");
    } catch (Exception e) {
      LOG.warning("Error getting os.name property", e);
    }
    if (os != null) {
      if (os.startsWith("Windows")) {
        country = "WIN";
        if (os.endsWith(" XP"))
          variant = "XP";
        else if (os.endsWith(" 95"))
          variant = "95";
        else if (os.endsWith(" 98"))
          variant = "98";
        else if (os.endsWith(" NT"))
          variant = "NT";
        // TODO: fill in with other Windows flavor tests if desired
      } else if (os.startsWith("Mac OS")) {
        country = "MAC";
        if (os.endsWith(" X"))
          variant = "X";
        // TODO: fill in with other Macintosh OS tests if desired
      }
    }
    return new Locale(lang, country, variant);
  }

  /** {@inheritDoc} */
  public Enumeration getKeys() {
    // Keys come only from the wrapped bundle, not from the parent chain.
    return resources.getKeys();
  }

  /** {@inheritDoc} */
  public Locale getLocale() {
    return resources.getLocale();
  }

  /**
   * Retrieves the value of the resource with the specified key.
   * 
   * @param key
   *          the resource key
   * @param defaultValue
   *          the default value
   * @return the resource value, or the default value if the resource was not found
   */
  public String getString(String key, String defaultValue) {
    String value = null;
    try {
      // ResourceBundle.getString searches handleGetObject and then the parent chain, and throws
      // when the key is missing everywhere.
      value = getString(key);
    } catch (MissingResourceException mre) {
      if (LOG.isDebugEnabled())
        LOG.debug("Resource '" + getKeyPrefix() + "." + key + "' not found, using default value of '" + defaultValue
            + "'");
    }
    if (value == null)
      value = defaultValue;
    return value;
  }

  /**
   * Retrieves the value of the resource with the specified key.
   * 
   * @param key
   *          the resource key
   * @param defaultValue
   *          the default value
   * @return the resource value, or the default value if the resource was not found
   */
  public boolean getBoolean(String key, boolean defaultValue) {
    String propValue = getString(key, "");

    boolean value;
    // Only the exact lowercase strings "true" and "false" are recognized; anything else, including
    // a missing key, gives defaultValue.
    if ("true".equals(propValue)) {
      value = true;
    } else if ("false".equals(propValue)) {
      value = false;
    } else {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Retrieves the value of the resource with the specified key.
   * 
   * @param key
   *          the resource key
   * @param defaultValue
   *          the default value
   * @return the resource value, or the default value if the resource was not found
   */
  public int getInt(String key, int defaultValue) {
    int value = 0;
    String sValue = getString(key, "");
    try {
      // A missing key yields "", which fails to parse, so defaultValue is returned; surrounding
      // spaces also fail.
      value = Integer.parseInt(sValue);
    } catch (Exception e) {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Retrieves the value of the resource with the specified key.
   * 
   * @param key
   *          the resource key
   * @param defaultColor
   *          the default color
   * @return the resource value, or the default color if the resource was not found
   */
  public Color getColor(String key, Color defaultColor) {
    Color color = null;
    String sColor = getString(key, null);
    try {
      // A missing key passes null, which makes decode throw, so defaultColor is used. Values such
      // as "#FF0000" or "0xFF0000" decode.
      color = Color.decode(sColor);
    } catch (Exception e) {
      color = defaultColor;
    }
    return color;
  }

  /**
   * Retrieves the value of the resource with the specified key.
   * 
   * @param key
   *          the resource key
   * @param defaultFont
   *          the default font
   * @return the resource value, or the default font if the resource was not found
   */
  public Font getFont(String key, Font defaultFont) {
    Font font = null;
    String sFont = getString(key, null);
    if (sFont != null) {
      // Font.decode returns a font even for unparsable text, so defaultFont is used only when the
      // key is missing.
      font = Font.decode(sFont);
    } else {
      font = defaultFont;
    }
    return font;
  }

  /** {@inheritDoc} */
  protected Object handleGetObject(String name) {
    Object value = null;
    String prefix = this.prefix;
    // With an empty prefix the key is used as-is, without a leading dot.
    if (!"".equals(prefix))
      prefix += ".";
    String key = prefix + name;
    try {
      // A missing key returns null, so ResourceBundle goes on to the parent.
      value = resources.getObject(key);
    } catch (MissingResourceException mre) {
    }
    return value;
  }

  /**
   * Retrieve the current key prefix for this TI resource bundle.
   * 
   * @return the key prefix, such as "Application.Title"
   */
  public String getKeyPrefix() {
    String keyPrefix = null;
    if (resources instanceof TIAppResources) {
      TIAppResources parentRes = (TIAppResources) resources;
      keyPrefix = parentRes.getKeyPrefix();
    }
    if (keyPrefix != null && !"".equals(keyPrefix)) {
      // Example: an inner prefix of "Application" and this prefix of "Title" give
      // "Application.Title".
      keyPrefix = keyPrefix + "." + prefix;
    } else {
      keyPrefix = prefix;
    }
    return keyPrefix;
  }

  // ************************************************************************************************//
  // Application Logging Interface
  // ************************************************************************************************//
  /** The logger for this class. */
  private static final Logger LOG = Logger.getInstance(TIAppResources.class);
}
