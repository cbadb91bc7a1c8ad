/*
 * Table cell editor for the print column. One shared check box shows the cell's value, with null
 * or any non-Boolean shown as unchecked, and its selected state is returned as the edited value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ru.medsoftpro.util.table.PanelWithTable;

/**
 * Редактор колонки флажков печати
 */
public class CheckBoxEditor extends AbstractCellEditor implements TableCellEditor
{
    private final CheckBoxCell checkBox = new CheckBoxCell();

    public CheckBoxEditor(PanelWithTable panel)
    {
        // Uses the table's selection colour, so the edited cell looks like a selected row.
        checkBox.setBackground(panel.getTable().getSelectionBackground());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        checkBox.setChecked(Boolean.TRUE.equals(value));
        return checkBox;
    }

    public Object getCellEditorValue()
    {
        return checkBox.isSelected();
    }

    /**
     * Передаёт значение флажка в таблицу, если он сейчас редактируется
     */
    @Override
    public void fireEditingStopped()
    {
        super.fireEditingStopped();
    }
}
