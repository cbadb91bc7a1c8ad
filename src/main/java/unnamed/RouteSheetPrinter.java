/*
 * Fills the route sheet: a title in A1, the patient's name in A2, then from the fourth row one
 * line per checked blank, with its id in column A and its text in column B. Unchecked blanks leave
 * no gap.
 */
package unnamed;

import dispanser.entity.DispanserCard;

import java.awt.Component;
import java.util.List;

/**
 * Маршрутный лист: отмеченные направления (номер, текст) под ФИО пациента
 */
public class RouteSheetPrinter extends BlankSheetPrinter
{
    public RouteSheetPrinter(Component owner, DispanserCard card)
    {
        super(owner, card, "route");
    }

    protected void fill(ExcelSheetWriter writer, List<PrintableBlank> blanks)
    {
        writer.writeCell(0, 0, "Маршрутный лист");
        writer.writeCell(0, 1, card.getPerson().getName());
        int row = 3;
        for (PrintableBlank blank : blanks) {
            if (!blank.isChecked()) continue;
            writer.writeCell(0, row, blank.getId());
            writer.writeCell(1, row, blank.getText());
            row++;
        }
    }
}
