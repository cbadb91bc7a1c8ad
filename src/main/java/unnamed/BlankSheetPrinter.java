/*
 * Shared print flow for a card's sheets. print copies the bundled blank.xls template into a new
 * temporary file and selects its sheet Лист1. The subclass then fills cells from the checked
 * blanks, and the file is saved and opened by the system. Subclasses supply only fill; the owner
 * and card are fixed at construction.
 */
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
 * Общее для печати направлений карты: копия пустого шаблона во временном файле, которая
 * заполняется, сохраняется и открывается
 */
abstract class BlankSheetPrinter
{
    protected final Component owner;
    protected final DispanserCard card;
    private final String filePrefix;

    protected BlankSheetPrinter(Component owner, DispanserCard card, String filePrefix)
    {
        this.owner = owner;
        this.card = card;
        this.filePrefix = filePrefix;
    }

    public void print(List<PrintableBlank> blanks)
    {
        File file;
        try {
            // createTempFile needs a prefix of at least three characters, which "referrals" and
            // "route" meet; the .xls suffix lets the system pick a spreadsheet program.
            file = File.createTempFile(filePrefix, ".xls");
        } catch (IOException e) {
            Logger.getLogger("bg").log(Level.SEVERE, getClass().getName(), e);
            SUtil.Msgbox(owner, "Не удалось создать файл: " + e.getMessage());
            return;
        }
        ExcelSheetWriter writer = new ExcelSheetWriter(owner, getClass().getResource("/resources/blank.xls"), file);
        writer.selectSheet("Лист1");
        fill(writer, blanks);
        writer.save();
        new ExcelFileManager(owner).openFile(file);
    }

    /**
     * Заполняет лист по отмеченным направлениям
     */
    protected abstract void fill(ExcelSheetWriter writer, List<PrintableBlank> blanks);
}
