/*
 * Defines calculator screen types as a class of named constants, each registered in a shared
 * static list when it is built. The constructor reads the current list size as the new object's
 * index and then appends it, so indexes run 0, 1, 2, ... in declaration order and getByEnumIndex
 * maps an index back to the same object. With the constants shown, indexes span 0 (Unknown) to 96
 * (menuPrgm3). compareTo orders by name, not by index.
 */
package com.ti.eps.emu;

import java.util.ArrayList;

/**
 * TI calculator screen types.
 * 
 */
public class TIEmulatorScreenType
{
  /**
   * Set once by the constructor; returned by toString and the only value compareTo compares.
   */
  protected String m_name;
  /**
   * Equals this object's position in s_enums, so getByEnumIndex(x.getEnumIndex()) returns x
   * itself.
   */
  protected int m_enumIndex;
  /**
   * Shared by every instance, including those made by subclasses. It must stay declared above the
   * constants, because static fields initialize in textual order and a constructor running before
   * this line would find the list null and fail class initialization.
   */
  private static ArrayList s_enums = new ArrayList();

  /**
   * Protected, so subclasses can create further types; each one also registers and takes the next
   * free index after the constants here.
   */
  protected TIEmulatorScreenType(String name)
  {
    m_name = name;
    // Reading the size before adding makes the index equal the slot the object is about to fill:
    // the first constant sees size 0, gets index 0, and the list grows to size 1.
    m_enumIndex = s_enums.size();
    // Swapping this line with the previous one would shift every index up by one and break the
    // round trip through getByEnumIndex.
    s_enums.add(this);
  }
  
  /**
   * Orders by name with String.compareTo, which compares UTF-16 code units, so it is
   * case-sensitive and a null argument throws NullPointerException. The class does not declare
   * Comparable, so sorting needs a Comparator that calls this method.
   */
  public int compareTo(TIEmulatorScreenType scrtype)
  {
    // Uppercase letters sort before lowercase, so "Unknown" sorts before "menuApps" and all
    // capitalized names precede all names starting with "menu"; "Home" versus "Graph" gives a
    // positive result.
    return m_name.compareTo(scrtype.m_name);
  }
  
  /**
   * The name passed to the constructor, for example "MatrixEditor" for
   * TICalcScreenType_MatrixEditor.
   */
  public String toString()
  {
    return m_name;
  }

  /**
   * Inserting or removing a constant above another changes that other constant's index, so indexes
   * are only stable while declaration order stays the same.
   */
  public int getEnumIndex()
  {
    return m_enumIndex;
  }
  
  /**
   * Valid arguments run from 0 to the list size minus one; with the constants shown that is 0 to
   * 96, and anything outside throws IndexOutOfBoundsException from ArrayList.get.
   */
  public static TIEmulatorScreenType getByEnumIndex(int idx)
  {
    // The cast is needed because s_enums is a raw ArrayList, whose get returns Object.
    return (TIEmulatorScreenType) s_enums.get(idx);
  }

  /**
   * First constant created, so it receives index 0.
   */
  public static final TIEmulatorScreenType TICalcScreenType_Unknown =              new TIEmulatorScreenType("Unknown");
  /**
   * Index 1; Link below gets 2, and so on by declaration order.
   */
  public static final TIEmulatorScreenType TICalcScreenType_Home =                 new TIEmulatorScreenType("Home");
  public static final TIEmulatorScreenType TICalcScreenType_Link =                 new TIEmulatorScreenType("Link");
  public static final TIEmulatorScreenType TICalcScreenType_MatrixEditor =         new TIEmulatorScreenType("MatrixEditor");
  public static final TIEmulatorScreenType TICalcScreenType_StatEditor =           new TIEmulatorScreenType("StatEditor");
  public static final TIEmulatorScreenType TICalcScreenType_Graph =                new TIEmulatorScreenType("Graph");
  public static final TIEmulatorScreenType TICalcScreenType_Mode =                 new TIEmulatorScreenType("Mode");
  public static final TIEmulatorScreenType TICalcScreenType_PrgmEditor =           new TIEmulatorScreenType("PrgmEditor");
  public static final TIEmulatorScreenType TICalcScreenType_PrgmCreate =           new TIEmulatorScreenType("PrgmCreate");
  /**
   * Index 9 counting from Unknown at 0.
   */
  public static final TIEmulatorScreenType TICalcScreenType_GraphRangeEditor =     new TIEmulatorScreenType("GraphRangeEditor");
  public static final TIEmulatorScreenType TICalcScreenType_EquationEditor =       new TIEmulatorScreenType("EquationEditor");
  public static final TIEmulatorScreenType TICalcScreenType_TableEditor =          new TIEmulatorScreenType("TableEditor");
  public static final TIEmulatorScreenType TICalcScreenType_TableSetup =           new TIEmulatorScreenType("TableSetup");
  public static final TIEmulatorScreenType TICalcScreenType_RamUsage =             new TIEmulatorScreenType("RamUsage");
  public static final TIEmulatorScreenType TICalcScreenType_MemoryErase =          new TIEmulatorScreenType("MemoryErase");
  public static final TIEmulatorScreenType TICalcScreenType_ResetMemory =          new TIEmulatorScreenType("ResetMemory");
  public static final TIEmulatorScreenType TICalcScreenType_ResetDefaults =        new TIEmulatorScreenType("ResetDefaults");
  /**
   * Index 17.
   */
  public static final TIEmulatorScreenType TICalcScreenType_ProgrammedInput =      new TIEmulatorScreenType("ProgrammedInput");
  public static final TIEmulatorScreenType TICalcScreenType_GraphZoomFactors =     new TIEmulatorScreenType("GraphZoomFactors");
  public static final TIEmulatorScreenType TICalcScreenType_ErrorHandler =         new TIEmulatorScreenType("ErrorHandler");
  public static final TIEmulatorScreenType TICalcScreenType_SolveTVM =            new TIEmulatorScreenType("SolveTVM");
  public static final TIEmulatorScreenType TICalcScreenType_SolveRoot =            new TIEmulatorScreenType("SolveRoot");
  public static final TIEmulatorScreenType TICalcScreenType_StatPlots =            new TIEmulatorScreenType("StatPlots");
  public static final TIEmulatorScreenType TICalcScreenType_InfStat =              new TIEmulatorScreenType("InfStat");
  /**
   * Index 24, the last of the first group.
   */
  public static final TIEmulatorScreenType TICalcScreenType_Format =               new TIEmulatorScreenType("Format");

  /**
   * Index 25; blank lines between groups have no effect, only the order of construction counts.
   */
  public static final TIEmulatorScreenType TICalcScreenType_Application =          new TIEmulatorScreenType("Application");

  /**
   * Index 26, the first of the names starting with "menu", which compareTo places after every
   * capitalized name.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuUnknown =          new TIEmulatorScreenType("menuUnknown");
  public static final TIEmulatorScreenType TICalcScreenType_menuAreYouSure =       new TIEmulatorScreenType("menuAreYouSure");
  public static final TIEmulatorScreenType TICalcScreenType_menuApps =             new TIEmulatorScreenType("menuApps");
  public static final TIEmulatorScreenType TICalcScreenType_menuPrgm =             new TIEmulatorScreenType("menuPrgm");
  public static final TIEmulatorScreenType TICalcScreenType_menuZoom =             new TIEmulatorScreenType("menuZoom");
  public static final TIEmulatorScreenType TICalcScreenType_menuDraw =             new TIEmulatorScreenType("menuDraw");
  public static final TIEmulatorScreenType TICalcScreenType_menuPlot1 =            new TIEmulatorScreenType("menuPlot1");
  public static final TIEmulatorScreenType TICalcScreenType_menuStat =             new TIEmulatorScreenType("menuStat");
  public static final TIEmulatorScreenType TICalcScreenType_menuMath =             new TIEmulatorScreenType("menuMath");
  public static final TIEmulatorScreenType TICalcScreenType_menuTest =             new TIEmulatorScreenType("menuTest");
  /**
   * menuTest2 is a separate object with its own index 36; the name suffix links it to menuTest
   * only by name, not in any code here.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuTest2 =            new TIEmulatorScreenType("menuTest2");
  public static final TIEmulatorScreenType TICalcScreenType_menuVars =             new TIEmulatorScreenType("menuVars");
  public static final TIEmulatorScreenType TICalcScreenType_menuMem =              new TIEmulatorScreenType("menuMem");
  public static final TIEmulatorScreenType TICalcScreenType_menuMatrix =           new TIEmulatorScreenType("menuMatrix");
  public static final TIEmulatorScreenType TICalcScreenType_menuDist =             new TIEmulatorScreenType("menuDist");
  public static final TIEmulatorScreenType TICalcScreenType_menuAngle =            new TIEmulatorScreenType("menuAngle");
  public static final TIEmulatorScreenType TICalcScreenType_menuList =             new TIEmulatorScreenType("menuList");
  /**
   * Index 43.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuCalcFun =          new TIEmulatorScreenType("menuCalcFun");
  public static final TIEmulatorScreenType TICalcScreenType_menuFin =              new TIEmulatorScreenType("menuFin");
  public static final TIEmulatorScreenType TICalcScreenType_menuUser =             new TIEmulatorScreenType("menuUser");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsWindow =       new TIEmulatorScreenType("menuVarsWindow");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsZoom =         new TIEmulatorScreenType("menuVarsZoom");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsGDB =          new TIEmulatorScreenType("menuVarsGDB");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsPicture =      new TIEmulatorScreenType("menuVarsPicture");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsString =       new TIEmulatorScreenType("menuVarsString");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsStats =        new TIEmulatorScreenType("menuVarsStats");
  public static final TIEmulatorScreenType TICalcScreenType_menuVarsTable =        new TIEmulatorScreenType("menuVarsTable");
  /**
   * Index 53.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuFunction =         new TIEmulatorScreenType("menuFunction");
  public static final TIEmulatorScreenType TICalcScreenType_menuParametric =       new TIEmulatorScreenType("menuParametric");
  public static final TIEmulatorScreenType TICalcScreenType_menuPolar =            new TIEmulatorScreenType("menuPolar");
  public static final TIEmulatorScreenType TICalcScreenType_menuOnOff =            new TIEmulatorScreenType("menuOnOff");
  public static final TIEmulatorScreenType TICalcScreenType_menuReset =            new TIEmulatorScreenType("menuReset");
  public static final TIEmulatorScreenType TICalcScreenType_menuDeleteFrom =       new TIEmulatorScreenType("menuDeleteFrom");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSResetDef =       new TIEmulatorScreenType("menuMSResetDef");
  /**
   * Index 60; like menuTest2, it has no tie to menuFin beyond its name.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuFin2 =             new TIEmulatorScreenType("menuFin2");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSReset =          new TIEmulatorScreenType("menuMSReset");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSResetAVars =     new TIEmulatorScreenType("menuMSResetAVars");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSResetAApps =     new TIEmulatorScreenType("menuMSResetAApps");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSResetAAll =      new TIEmulatorScreenType("menuMSResetAAll");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSResetAll =       new TIEmulatorScreenType("menuMSResetAll");
  public static final TIEmulatorScreenType TICalcScreenType_menuMSGroup =          new TIEmulatorScreenType("menuMSGroup");
  public static final TIEmulatorScreenType TICalcScreenType_menuGroupSel =         new TIEmulatorScreenType("menuGroupSel");
  /**
   * Index 68.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuPrgm2 =            new TIEmulatorScreenType("menuPrgm2");
  public static final TIEmulatorScreenType TICalcScreenType_menuZoom2 =            new TIEmulatorScreenType("menuZoom2");
  public static final TIEmulatorScreenType TICalcScreenType_menuDraw2 =            new TIEmulatorScreenType("menuDraw2");
  public static final TIEmulatorScreenType TICalcScreenType_menuStatP2 =           new TIEmulatorScreenType("menuStatP2");
  public static final TIEmulatorScreenType TICalcScreenType_menuStatPrgm =         new TIEmulatorScreenType("menuStatPrgm");
  public static final TIEmulatorScreenType TICalcScreenType_menuMath2 =            new TIEmulatorScreenType("menuMath2");
  public static final TIEmulatorScreenType TICalcScreenType_menuLink =             new TIEmulatorScreenType("menuLink");
  public static final TIEmulatorScreenType TICalcScreenType_menuTransmit =         new TIEmulatorScreenType("menuTransmit");
  public static final TIEmulatorScreenType TICalcScreenType_menuMemoryBackup =     new TIEmulatorScreenType("menuMemoryBackup");
  public static final TIEmulatorScreenType TICalcScreenType_menuDuplicate =        new TIEmulatorScreenType("menuDuplicate");
  /**
   * Index 78.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuMemFull =          new TIEmulatorScreenType("menuMemFull");
  public static final TIEmulatorScreenType TICalcScreenType_menuBackWarn =         new TIEmulatorScreenType("menuBackWarn");
  public static final TIEmulatorScreenType TICalcScreenType_menuExitOnly =         new TIEmulatorScreenType("menuExitOnly");
  public static final TIEmulatorScreenType TICalcScreenType_menuDupApp =           new TIEmulatorScreenType("menuDupApp");
  public static final TIEmulatorScreenType TICalcScreenType_menuBaseWarn =         new TIEmulatorScreenType("menuBaseWarn");
  public static final TIEmulatorScreenType TICalcScreenType_menuCalcPar =          new TIEmulatorScreenType("menuCalcPar");
  public static final TIEmulatorScreenType TICalcScreenType_menuCalcPol =          new TIEmulatorScreenType("menuCalcPol");
  public static final TIEmulatorScreenType TICalcScreenType_menuCalcSeq =          new TIEmulatorScreenType("menuCalcSeq");
  /**
   * Index 86.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuDeleteFrom2 =      new TIEmulatorScreenType("menuDeleteFrom2");
  public static final TIEmulatorScreenType TICalcScreenType_menuErrA =             new TIEmulatorScreenType("menuErrA");
  public static final TIEmulatorScreenType TICalcScreenType_menuErrB =             new TIEmulatorScreenType("menuErrB");
  public static final TIEmulatorScreenType TICalcScreenType_menuGarbage =          new TIEmulatorScreenType("menuGarbage");
  public static final TIEmulatorScreenType TICalcScreenType_menuGrpDone =          new TIEmulatorScreenType("menuGrpDone");
  public static final TIEmulatorScreenType TICalcScreenType_menuBadVersion =       new TIEmulatorScreenType("menuBadVersion");
  /**
   * Index 92.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuDuplicate2 =       new TIEmulatorScreenType("menuDuplicate2");
  public static final TIEmulatorScreenType TICalcScreenType_menuArchived =         new TIEmulatorScreenType("menuArchived");
  public static final TIEmulatorScreenType TICalcScreenType_menuSaveScreen =       new TIEmulatorScreenType("menuSaveScreen");
  public static final TIEmulatorScreenType TICalcScreenType_menuExitRetry =        new TIEmulatorScreenType("menuExitRetry");
  /**
   * Last constant, index 96, so the list holds 97 entries once class initialization finishes,
   * before any subclass adds more.
   */
  public static final TIEmulatorScreenType TICalcScreenType_menuPrgm3 =            new TIEmulatorScreenType("menuPrgm3");

}
