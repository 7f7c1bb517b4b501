package com.ti.eps.emu84.deviceExplorer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another TableModel sorted by one column.
 * A click on a column header of the table sorts by that column; a second click
 * on the same header reverses the order.
 * @see DeviceFileView
 */
@SuppressWarnings("serial")
public class TableSorter extends AbstractTableModel {

    /** The model whose rows are shown. */
    private TableModel m_tableModel;

    /** View row to model row; null while unsorted. */
    private Integer[] m_viewToModel = null;

    /** Column sorted by, -1 for none. */
    private int m_sortColumn = -1;

    /** True for ascending order. */
    private boolean m_ascending = true;

    /** Header whose clicks sort the rows. */
    private JTableHeader m_tableHeader = null;

    private final MouseAdapter m_headerListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            int viewColumn = m_tableHeader.columnAtPoint(e.getPoint());
            if (viewColumn < 0) return;
            int column = m_tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
            m_ascending = column != m_sortColumn || !m_ascending;
            m_sortColumn = column;
            m_viewToModel = null;
            fireTableDataChanged();
        }
    };

    /**
     * Creates a sorter over the given model.
     * @param tableModel model whose rows are shown sorted.
     */
    public TableSorter(TableModel tableModel) {
        m_tableModel = tableModel;
        m_tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                m_viewToModel = null;
                fireTableDataChanged();
            }
        });
    }

    /**
     * Returns the model whose rows are shown.
     * @return TableModel the sorted model.
     */
    public TableModel getTableModel() {
        return m_tableModel;
    }

    /**
     * Makes clicks on the given header sort the rows.
     * @param tableHeader header of the table showing this model.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        m_tableHeader = tableHeader;
        m_tableHeader.addMouseListener(m_headerListener);
    }

    /**
     * Maps a row of this model to the row of the sorted model.
     * @param viewRow row as shown.
     * @return int row in the sorted model.
     */
    private int modelIndex(int viewRow) {
        if (m_sortColumn < 0) return viewRow;
        if (m_viewToModel == null) {
            m_viewToModel = new Integer[m_tableModel.getRowCount()];
            for (int i = 0; i < m_viewToModel.length; i++) m_viewToModel[i] = Integer.valueOf(i);
            Arrays.sort(m_viewToModel, new Comparator<Integer>() {
                @SuppressWarnings({ "unchecked", "rawtypes" })
                public int compare(Integer r1, Integer r2) {
                    Object o1 = m_tableModel.getValueAt(r1.intValue(), m_sortColumn);
                    Object o2 = m_tableModel.getValueAt(r2.intValue(), m_sortColumn);
                    int result;
                    if (o1 == null || o2 == null) result = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
                    else if (o1 instanceof Comparable) result = ((Comparable) o1).compareTo(o2);
                    else result = o1.toString().compareTo(o2.toString());
                    return m_ascending ? result : -result;
                }
            });
        }
        return m_viewToModel[viewRow].intValue();
    }

    public int getRowCount() {
        return m_tableModel.getRowCount();
    }

    public int getColumnCount() {
        return m_tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return m_tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return m_tableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return m_tableModel.getValueAt(modelIndex(row), column);
    }
}
