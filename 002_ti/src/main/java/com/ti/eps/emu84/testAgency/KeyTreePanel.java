package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulator84VirtualKey;

import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// --------KEY TREE PANEL----------

class KeyTreePanel extends Box 
{
	

	protected DefaultMutableTreeNode m_rootNode;
	protected DefaultTreeModel m_treeModel;
	protected JTree m_tree;

	private KeyTreePanel m_buddy = null;

	private static final float CAT_FONT_SIZE = 13.0f;
	private static final float KEY_FONT_SIZE = 12.0f;

	private static KeyWrapper [] s_keys = {
		new KeyWrapper("Trig",			TIEmulator84VirtualKey.SIN),
		new KeyWrapper("Trig",			TIEmulator84VirtualKey.COS),
		new KeyWrapper("Trig",			TIEmulator84VirtualKey.TAN),
		new KeyWrapper("Trig",			TIEmulator84VirtualKey.INVSIN,		"Sin^-1"),
		new KeyWrapper("Trig",			TIEmulator84VirtualKey.INVCOS,		"Cos^-1"),
		new KeyWrapper("Trig",			TIEmulator84VirtualKey.INVTAN,		"Tan^-1"),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.YEQUALS,		"Y="),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.WINDOW),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.ZOOM),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.TRACE),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.GRAPH),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.TBLSET),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.FORMAT),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.CALC),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.TABLE),
		new KeyWrapper("Graph",			TIEmulator84VirtualKey.DRAW),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.QUOTE),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.COLON),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.THETA),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.BLANK,		"<space>"),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.QUESTIONMARK),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.COMMA),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.XVAR),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.UVAR),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.VVAR),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.WVAR),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.A),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.B),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.C),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.D),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.E),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.F),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.G),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.H),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.I),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.J),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.K),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.L),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.M),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.N),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.O),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.P),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.Q),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.R),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.S),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.T),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.U),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.V),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.W),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.X),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.Y),
		new KeyWrapper("Characters",	TIEmulator84VirtualKey.Z),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.MATH),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.DECIMAL),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.PI),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.EXP),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.IMAG),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.TEST),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.ANGLE),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.SOLVE),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.LOG),
		new KeyWrapper("Math",			TIEmulator84VirtualKey.LN),
		new KeyWrapper("Matrix",		TIEmulator84VirtualKey.MATRIX),
		new KeyWrapper("Matrix",		TIEmulator84VirtualKey.LEFTBRACKET),
		new KeyWrapper("Matrix",		TIEmulator84VirtualKey.RIGHTBRACKET),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.STATPLOT),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.STAT),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.LIST),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.DISTR),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.LEFTBRACE),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.RIGHTBRACE),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.L1),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.L2),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.L3),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.L4),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.L5),
		new KeyWrapper("Stat",			TIEmulator84VirtualKey.L6),
		new KeyWrapper("Arrows",		TIEmulator84VirtualKey.LEFTARROW),
		new KeyWrapper("Arrows",		TIEmulator84VirtualKey.RIGHTARROW),
		new KeyWrapper("Arrows",		TIEmulator84VirtualKey.UPARROW),
		new KeyWrapper("Arrows",		TIEmulator84VirtualKey.DOWNARROW),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.ZERO),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.ONE),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.TWO),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.THREE),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.FOUR),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.FIVE),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.SIX),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.SEVEN),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.EIGHT),
		new KeyWrapper("Numbers",		TIEmulator84VirtualKey.NINE),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.ADD),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.SUBTRACT),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.MULTIPLY),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.DIVIDE),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.CARET),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.SQUARED),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.INVERSE),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.LEFTPAREN),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.RIGHTPAREN),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.NEGATIVE,	"(-)"),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.SQRT),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.TENTOX,		"10^x"),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.ETOX,		"e^x"),
		new KeyWrapper("Operators",		TIEmulator84VirtualKey.EE),
		new KeyWrapper("Apps/Programs",	TIEmulator84VirtualKey.APPS),
		new KeyWrapper("Apps/Programs",	TIEmulator84VirtualKey.VARS),
		new KeyWrapper("Apps/Programs",	TIEmulator84VirtualKey.PRGM),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.MEM),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.LINK),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.CLEAR),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.SECOND),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.ALPHA),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.ALOCK,		"A-LOCK"),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.DEL),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.ON),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.OFF),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.RCL),
		new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.STO),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.MODE),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.QUIT),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.INS),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.CATALOG),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.ANS),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.ENTER),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.ENTRY),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.F1),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.F2),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.F3),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.F4),
		new KeyWrapper("Other",			TIEmulator84VirtualKey.F5),
	};

	TreeDragSource m_ds;
	TreeDropTarget m_dt;


	public KeyTreePanel(String rootName, boolean includeKeys)
	{
		super(BoxLayout.Y_AXIS);

		// Initialize the "root" information for this tree, such as
		//	the JTree, associated treeModel, and root node
		m_rootNode = new DefaultMutableTreeNode(rootName);
		m_treeModel = new DefaultTreeModel(m_rootNode);
		m_tree = new JTree(m_treeModel);
		m_tree.setEditable(false);
		// Discontiguous selection lets several keys and categories be moved in one step.
		m_tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// The root only carries the panel name, which is already shown in the label above. Root
		// handles keep the categories expandable while the root itself is hidden.
		m_tree.setRootVisible(false);
		m_tree.setShowsRootHandles(true);
		m_tree.setCellRenderer(new IconlessTreeCellRenderer());


		// Now, initialize the tree with the appropriate keys for this tree
		resetTree(includeKeys);

		JLabel title = new JLabel(rootName);
		title.setHorizontalTextPosition(SwingConstants.LEFT);
		title.setFont(title.getFont().deriveFont(Font.BOLD, CAT_FONT_SIZE));
		
		add(title);
		add(Box.createVerticalStrut(5));
		add(new JScrollPane(m_tree));

		initDND();
	}

	// Resets the tree by removing all elements from the current tree based on the
	// tree model backing the JTree, and repopulating/regrouping the tree
	public void resetTree(boolean includeKeys)
	{
		// no exceptions
		resetTreeWithExceptions(includeKeys, new Vector());
	}
	
	// Resets the tree by removing all elements from the current tree based on the
	// tree model backing the JTree, and repopulating/regrouping the tree
	public void resetTreeWithExceptions(boolean includeKeys, Vector keys)
	{
		HashSet dupPreventer = new HashSet();
		
		m_rootNode.removeAllChildren();
		// removeAllChildren changes the nodes without notifying the model, so reload is needed for
		// the JTree to drop its old rows.
		m_treeModel.reload();

		DefaultMutableTreeNode category = null;

		// A key is added when includeKeys is true and it is not in keys, or when includeKeys is
		// false and it is in keys. So keys lists exclusions in the first case and the only keys
		// shown in the second. For example, includeKeys false with keys holding only SIN gives a
		// single Trig entry.
		for (int i = 0; i < s_keys.length; i++)
		{
			// Add key to dup preventer set.  If the key is not added, show a message
			// that it is a duplicate.
			if (!dupPreventer.add(s_keys[i].getKey()))
			{
				// A duplicate is reported but still added to the tree.
				System.out.println("Duplicate key found: " + s_keys[i].getKey());
			}

			// Determine whether the category exists
			category = findCatNodeByName(s_keys[i].getCat());

			// Create if it doesn't exist
			if (null == category)
			{
				// Categories are created even when none of their keys are included, so panels
				// built from s_keys share the same category set. moveSelectionToBuddy only moves a
				// key when it finds the matching category in the buddy.
				category = new DefaultMutableTreeNode(s_keys[i].getCat());
				m_rootNode.add(category);
			}

			// Add to the category if the key is supposed to be included
			if ((includeKeys && !keys.contains(s_keys[i].m_key))
					|| (!includeKeys && keys.contains(s_keys[i].m_key)))
			{
				addObject(category, s_keys[i], false);
			}
		}
		// Category nodes were added straight to the root without model events; this reload shows
		// them. Categories keep their first-appearance order from s_keys, while keys inside a
		// category are sorted.
		m_treeModel.reload();
	}

	// Gets the keys contained in the tree
	public Vector getKeys()
	{
		Vector keyVec = new Vector();

		// Iterate over the categories
		Enumeration catEnum = m_rootNode.children();
		DefaultMutableTreeNode catNode = null;
		while (catEnum.hasMoreElements())
		{
			catNode = (DefaultMutableTreeNode)catEnum.nextElement();
			
			// Iterate over the child vector for each category
			// and get the associated keys
			Enumeration keyEnum = catNode.children();
			DefaultMutableTreeNode keyNode = null;
			while (keyEnum.hasMoreElements())
			{
				keyNode = (DefaultMutableTreeNode)keyEnum.nextElement();
				// Every node below a category is assumed to hold a KeyWrapper. Keys come back in
				// display order, category by category.
				keyVec.add(((KeyWrapper)keyNode.getUserObject()).getKey());
			}
		}
		return keyVec;
	}

	// Sets the other tree that selected keys are moved to
	public void setTreeBuddy(KeyTreePanel buddy)
	{
		m_buddy = buddy;
	}

	// Move objects from the calling tree (via selection model) to the destination
	// tree (via buddy instance)
	public void moveSelectionToBuddy()
	{
		if (null == m_buddy)
			return;

		// Get the selection paths from the JTree
		TreePath [] origSelection = m_tree.getSelectionPaths();

		// Convert object selection into only keys
		Vector currentSelection = convertCatSelections(origSelection);

		// Move the objects
		if (currentSelection != null)
		{
			DefaultMutableTreeNode buddyParent = null;
			MutableTreeNode parent = null;
			DefaultMutableTreeNode currentNode = null;

			// The node list is built before any removal, so removing nodes from the model does not
			// disturb this loop.
			for (int i = 0; i < currentSelection.size(); ++i)
			{
				currentNode = (DefaultMutableTreeNode)currentSelection.get(i);
				parent = (MutableTreeNode)currentNode.getParent();
				// A node listed twice is moved only once, because after its first move it has no
				// parent and is skipped.
				if (parent != null)
				{
					// Get the corresponding parent node in the buddy
					buddyParent = m_buddy.findCatNodeByName(parent.toString());

					// Move the object
					if (parent != m_rootNode && buddyParent != null)
					{
						// The same KeyWrapper object is handed to the buddy. The node is removed
						// here only after the buddy has received it under the matching category.
						m_buddy.addObject(buddyParent,
							currentNode.getUserObject(), true);
						m_treeModel.removeNodeFromParent(currentNode);
					}
				}
			}
		}
	}

	// Converts a selection of multiple objects into only keys to move between
	//	the main 2 trees.
	protected Vector convertCatSelections(TreePath [] origSelection)
	{
		// Never returns null; an empty or null selection gives an empty Vector.
		Vector defaultMutableTreeNodes = new Vector();

		if (origSelection != null)
		{
			DefaultMutableTreeNode currentNode = null;

			for (int i = 0; i < origSelection.length; i++)
			{
				currentNode =
					(DefaultMutableTreeNode)origSelection[i].getLastPathComponent();
				
				// If the node is a key, just add it
				if (currentNode.getUserObject() instanceof KeyWrapper)
				      defaultMutableTreeNodes.add(currentNode);
				
				// Otherwise, if it is the category node, include all keys from the category
				else if(currentNode.getChildCount() > 0)
				{
					// Selecting a category moves all of its keys. The contains check skips keys
					// already listed from an earlier path. A key whose own path comes after its
					// category's can still appear twice, and moveSelectionToBuddy skips the second
					// copy.
					for (DefaultMutableTreeNode keyNode =
						(DefaultMutableTreeNode)currentNode.getFirstChild();
						keyNode != null; keyNode = keyNode.getNextSibling())
					{
						// Make sure the key isn't already in the set of objects to be moved
						if (!defaultMutableTreeNodes.contains(keyNode))
							defaultMutableTreeNodes.add(keyNode);
					}
				}
			}
		}
		return defaultMutableTreeNodes;
	}


	// Finds the category in the spec'd tree
	protected DefaultMutableTreeNode findCatNodeByName(String category)
	{
		Enumeration en = m_rootNode.children();
		DefaultMutableTreeNode curNode = null;
		while (en.hasMoreElements())
		{
			curNode = (DefaultMutableTreeNode)en.nextElement();
			// Category names are matched by reference, not by equals. A lookup succeeds only with
			// the very String instance the category node holds. Callers pass names taken from the
			// s_keys literals or from a category node's toString, which returns that same
			// instance, so both panels resolve the same literal.
			if (curNode.toString() == category)
				return curNode;
		}
		return null;
	}

	// Adds an object to parent node and makes sure that is visible
	protected DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
		Object child, boolean shouldBeVisible) {
		
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
		
		// A null parent inserts at the top level, as a category.
		if (parent == null)
            parent = m_rootNode;
		
		// Insert this node in the proper place
		int index = orderedInsertLocation(childNode, parent);
		
		// insertNodeInto fires the insert event itself, so a single key needs no reload.
		m_treeModel.insertNodeInto(childNode, parent, index);

		if (shouldBeVisible)
		{
			m_tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}
	
	// Look for the index to insert childNode, comparing the string form of the
	// node's user object lexicographically
	protected int orderedInsertLocation(
			DefaultMutableTreeNode child, DefaultMutableTreeNode parent)
	{
		// Insert at 0 until shown otherwise
		int index = 0;
		
		String objectString = child.getUserObject().toString();
		
		// Iterate over the set of objects (child at any given time) to determine
		// the comparison string used for insertion.
		Enumeration en = parent.children();
		
		String curKeyName = null;
		while (en.hasMoreElements())
		{
			curKeyName = ((DefaultMutableTreeNode)en.nextElement()).getUserObject().toString();
			
			// If a given comparison is greater than object string indicates that 
			// we have found the proper index
			if (curKeyName.compareTo(objectString) > 0)
			{
				// compareTo is case-sensitive by UTF-16 value, and only a strictly greater name
				// stops the scan, so equal names go after existing ones. Example: inserting
				// "Sin^-1" among "COS", "SIN", "TAN" gives index 2, since 'I' (73) is less than
				// 'i' (105) and 'T' is greater than 'S'.
				break;
			}
			index++;
		}
		return index;
	}

	// All drag-'n-drop components intialized here
	protected void initDND()
	{
		// Drags from this tree offer only a move.
		m_ds = new TreeDragSource(m_tree, DnDConstants.ACTION_MOVE);
		m_dt = new TreeDropTarget(m_tree);
	}

	// A cell renderer with no icons.
	class IconlessTreeCellRenderer extends DefaultTreeCellRenderer 
	{
		public IconlessTreeCellRenderer()
		{
			super();
		}

		// Customizes the cell in the tree
		public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass call sets the text, colours and default icon. The icon and font are
			// then overridden for category and key nodes; any other value keeps the defaults.
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
				leaf, row, hasFocus);

			// remove the icon for categories and keys, but add the
			//	appropriate styling
			if (isCategory(value))
			{
				setIcon(null);
				setFont(getBoldFont());
			}
			else if (isKey(value))
			{
				setIcon(null);
				setFont(getNormalFont());
			}
			return this;
		}

		// Returns whether the value is a category
		protected boolean isCategory(Object value)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			// Category nodes hold the category name String, and key nodes hold a KeyWrapper.
			if (node.getUserObject() instanceof String)
				return true;

			return false;
		}
		
		// Returns whether the value is a key
		protected boolean isKey(Object value)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			if (node.getUserObject() instanceof KeyWrapper)
				return true;

			return false;
		}

		// Get fonts
		private Font m_boldFont = null;
		private Font m_normFont = null;
		protected Font getBoldFont()
		{
			// Both fonts are derived from the renderer's font on first use and then cached, so
			// later font changes on the renderer are not picked up. The bold font is 13 point, the
			// normal one 12 point.
			if (null == m_boldFont)
			{
				m_boldFont = getNormalFont().deriveFont(Font.BOLD, CAT_FONT_SIZE);
			}
			return m_boldFont;
		}

		protected Font getNormalFont()
		{
			if (null == m_normFont)
			{
				m_normFont = getFont().deriveFont(KEY_FONT_SIZE);
			}
			return m_normFont;
		}
	}

	// A simple wrapper class to store the category, key, and (overridden) name of each key.
	static class KeyWrapper {

		// Contains category + key object pairs
		private String m_cat;
		private TIEmulator84VirtualKey m_key;
		
		// Acts as override to traditional name of a key as returned by its virtual key enum
		private String m_overrideName;

		public KeyWrapper(String cat, TIEmulator84VirtualKey key)
		{
			this(cat, key, null);
		}

		public KeyWrapper(String cat, TIEmulator84VirtualKey key, String overrideName)
		{
			m_cat = cat;
			m_key = key;
			// A null overrideName means the key's ASCII name is shown.
			m_overrideName = overrideName;
		}

		public String getCat()
		{
			return m_cat;
		}
		
		public TIEmulator84VirtualKey getKey()
		{
			return m_key;
		}

		/**
		 * This text is both the label shown in the tree and the string orderedInsertLocation sorts
		 * by.
		 */
		public String toString()
		{
			if (null != m_overrideName)
			{
				return m_overrideName;
			}
			return m_key.getNameAscii();
		}
	}

	/** These two classes implement drag-n-drop between trees */

	// Inner class TreeDragSource, the drag source of this panel's tree
	class TreeDragSource 
		implements DragSourceListener, DragGestureListener 
	{
		DragSource source;
		DragGestureRecognizer recognizer;
		Transferable transferable;
		JTree sourceTree;

		public TreeDragSource(JTree tree, int actions) 
		{
			sourceTree = tree;
			source = new DragSource();
			recognizer = source.createDefaultDragGestureRecognizer(sourceTree,
				actions, this);
		}

		public void dragGestureRecognized(DragGestureEvent dge) 
		{
			TreePath path = sourceTree.getSelectionPath();
			if (path == null) 
				return;

			// The root name identifies which tree the drag started in
			transferable = new StringSelection(
			KeyTreePanel.this.m_rootNode.toString());
			// Only the source root name travels in the transfer. The nodes to move are read from
			// the source tree's whole selection at drop time, not just from this path.
			source.startDrag(dge, DragSource.DefaultMoveDrop, transferable, this);
		}
		
		public void dragEnter(DragSourceDragEvent dsde) 
		{
		}
		
		public void dragExit(DragSourceEvent dse) 
		{
		}
		
		public void dragOver(DragSourceDragEvent dsde) 
		{
		}
		
		public void dropActionChanged(DragSourceDragEvent dsde) 
		{
		}
		
		public void dragDropEnd(DragSourceDropEvent dsde) 
		{
		}
	}
	
	// Inner class TreeDropTarget, which accepts drops coming from the buddy tree
	class TreeDropTarget implements DropTargetListener 
	{
		DropTarget target;
		JTree targetTree;

		public TreeDropTarget(JTree tree) 
		{
			targetTree = tree;
			// Constructing the DropTarget with the tree registers it on that component.
			target = new DropTarget(targetTree, this);
		}

		public void dragEnter(DropTargetDragEvent dtde)
		{
			// Every drag is accepted while hovering; filtering by origin happens in drop.
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		}

		public void dragOver(DropTargetDragEvent dtde)
		{
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		}

		public void dragExit(DropTargetEvent dte)
		{
		}

		public void dropActionChanged(DropTargetDragEvent dtde)
		{
		}

		public void drop(DropTargetDropEvent dtde)
		{
			try 
			{
				Transferable tr = dtde.getTransferable();
				if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) 
				{
					String rootNodeName = (String)
						tr.getTransferData(DataFlavor.stringFlavor);
					

					// Drops that began in this same tree are ignored. This needs the two panels to
					// have different root names.
					if (!rootNodeName.equals(
						KeyTreePanel.this.m_rootNode.toString()))
					{
						// The drag started in the buddy tree, so the buddy moves its own
						// selection. The keys land in this tree only when the two panels are set
						// as each other's buddy. With no buddy set, this call throws and the catch
						// below rejects the drop.
						KeyTreePanel.this.m_buddy.moveSelectionToBuddy();
						dtde.dropComplete(true);
					}
				}
				dtde.rejectDrop();
			}
			catch (Exception e) 
			{
				dtde.rejectDrop();
			}
		}
	}

}
