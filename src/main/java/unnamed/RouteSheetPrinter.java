package unnamed;

import dispanser.entity.DispanserCard;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.medsoftpro.util.SUtil;

/**
 * Маршрутный лист: отмеченные направления (номер, текст) под ФИО пациента
 */
public class RouteSheetPrinter
{
    private final Component owner;
    private final DispanserCard card;

    public RouteSheetPrinter(Component owner, DispanserCard card)
    {
        this.owner = owner;
        this.card = card;
    }

    public void print(List<PrintableBlank> blanks)
    {
        File file;
        try {
            file = File.createTempFile("route", ".xls");
        } catch (IOException e) {
            Logger.getLogger("bg").log(Level.SEVERE, getClass().getName(), e);
            SUtil.Msgbox(owner, "Не удалось создать файл: " + e.getMessage());
            return;
        }
        ExcelSheetWriter writer = new ExcelSheetWriter(owner, getClass().getResource("/resources/blank.xls"), file);
        writer.selectSheet("Лист1");
        writer.writeCell(0, 0, "Маршрутный лист");
        writer.writeCell(0, 1, card.getPerson().getName());
        int row = 3;
        for (PrintableBlank blank : blanks) {
            if (!blank.isChecked()) continue;
            writer.writeCell(0, row, blank.getId());
            writer.writeCell(1, row, blank.getText());
            row++;
        }
        writer.save();
        new ExcelFileManager(owner).openFile(file);
    }
}
