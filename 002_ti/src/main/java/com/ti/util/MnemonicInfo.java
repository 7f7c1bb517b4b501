package com.ti.util;

/**
 * This represents the mnemonic info of a component: the mnemonic character and the index at which it is displayed.
 */
public class MnemonicInfo {
  protected Integer m_mnemonic = null;
  protected Integer m_index = null;

  /**
   * Constructor for MnemonicInfo.
   * 
   * @param mnemonic
   *          string whose first character is the mnemonic; if null or empty, no mnemonic is set.
   * @param index
   *          position index of the mnemonic to display; only used if a mnemonic is set and the index is not null or
   *          empty.
   * @throws NumberFormatException
   *           if the index is not a valid integer.
   */
  public MnemonicInfo(final String mnemonic, final String index) {
    // The index is kept only when a mnemonic is present, so an index without a mnemonic is
    // dropped.
    if (mnemonic != null && mnemonic.length() > 0) {
      // Stores the character code, e.g. "File" gives 'F' = 70.
      m_mnemonic = new Integer(mnemonic.charAt(0));

      if (index != null && index.length() > 0) {
        // new Integer(String) throws NumberFormatException for a non-numeric index.
        m_index = new Integer(index);
      }
    }
  }

  /**
   * Constructor for MnemonicInfo, without passing an index.
   * 
   * @param mnemonic
   *          character representing the mnemonic.
   */
  public MnemonicInfo(final char mnemonic) {
    m_mnemonic = new Integer(mnemonic);
  }

  /**
   * Constructor for MnemonicInfo.
   * 
   * @param mnemonic
   *          character representing the mnemonic.
   * @param index
   *          position index of the mnemonic to display.
   */
  public MnemonicInfo(final char mnemonic, final int index) {
    m_mnemonic = new Integer(mnemonic);
    m_index = new Integer(index);
  }

  public boolean isSetMnemonic() {
    return (m_mnemonic != null);
  }

  public Integer getMnemonic() {
    return m_mnemonic;
  }

  public boolean isSetDisplayedMnemonicIndex() {
    return (m_index != null);
  }

  public Integer getSetDisplayedMnemonicIndex() {
    return m_index;
  }
}
