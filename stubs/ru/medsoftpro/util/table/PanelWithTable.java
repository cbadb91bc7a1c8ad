/*
 * Stand-in for the maker's utility library (ru.medsoftpro.util), which is not served by any
 * registry: only the members this program calls, written from their callers.
 */
package ru.medsoftpro.util.table;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Панель с таблицей строк TableRow
 */
public class PanelWithTable extends JPanel
{
    private final JTable table = new JTable();
    private final Set<Integer> editableColumns = new HashSet<Integer>();
    private String[] columnNames = new String[0];
    private List<TableRow> rows = new ArrayList<TableRow>();

    private final AbstractTableModel model = new AbstractTableModel()
    {
        public int getRowCount() { return rows.size(); }

        public int getColumnCount() { return columnNames.length; }

        public String getColumnName(int column) { return columnNames[column]; }

        public Object getValueAt(int row, int column) { return rows.get(row).getValue(column); }

        public boolean isCellEditable(int row, int column) { return editableColumns.contains(column); }

        public void setValueAt(Object value, int row, int column)
        {
            rows.get(row).setValue(column, value);
            fireTableCellUpdated(row, column);
        }
    };

    public PanelWithTable()
    {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable()
    {
        return table;
    }

    public void createTableModel(String[] names, Integer[] widths)
    {
        columnNames = names;
        table.setModel(model);
        for (int i = 0; i < widths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
    }

    public void addEditableColumn(int column)
    {
        editableColumns.add(column);
    }

    public void updateTable(List<TableRow> newRows)
    {
        rows = newRows;
        model.fireTableDataChanged();
    }
}
