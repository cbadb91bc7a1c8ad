/*
 * Table row for one referral: fixed id, key and text, plus a print flag that can change. Column 0
 * reads the text, any other column reads the flag, and only column 1 can be written.
 */
package unnamed;

import ru.medsoftpro.util.table.TableRow;

/**
 * Строка диалога направлений: колонка 0 - текст направления, колонка 1 - флажок печати
 */
public class PrintableBlank implements TableRow
{
    private final int id;
    private final String entityKey;
    private final String text;
    private boolean checked;

    public PrintableBlank(int id, String entityKey, String text, boolean checked)
    {
        this.id = id;
        this.entityKey = entityKey;
        this.text = text;
        this.checked = checked;
    }

    public int getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public Object getValue(int column)
    {
        return column == 0 ? text : checked;
    }

    public void setValue(int column, Object value)
    {
        // Casts without a check, so the value must be a non-null Boolean, as CheckBoxEditor
        // supplies.
        if (column == 1) checked = (Boolean) value;
    }
}
