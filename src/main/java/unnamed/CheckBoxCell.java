/*
 * Centered check box for table cells; setChecked only delegates to setSelected.
 */
package unnamed;

import javax.swing.JCheckBox;

/**
 * Флажок для отрисовки ячейки таблицы
 */
public class CheckBoxCell extends JCheckBox
{
    public CheckBoxCell()
    {
        setHorizontalAlignment(CENTER);
    }

    public void setChecked(boolean checked)
    {
        setSelected(checked);
    }
}
