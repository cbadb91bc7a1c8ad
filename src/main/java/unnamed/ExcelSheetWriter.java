/*
 * Wraps a JExcelAPI writable copy of a template workbook. The constructor copies the template into
 * the output file, selectSheet picks the target sheet, writeCell adds text or numbers in the
 * current format, and save writes and closes the workbook. Calls must follow that order. Each
 * failure is logged and shown to the user rather than thrown.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import ru.medsoftpro.util.SUtil;

/**
 * Копия книги-шаблона, которая заполняется по ячейкам и сохраняется в выходной файл
 */
public class ExcelSheetWriter
{
    private final Component parent;
    private WritableWorkbook workbook;
    private WritableSheet sheet;
    /**
     * Default format until setCellFormat replaces it; each cell takes the format that is current
     * when it is written.
     */
    private WritableCellFormat cellFormat = new WritableCellFormat();

    public ExcelSheetWriter(Component parent, URL template, File output)
    {
        this.parent = parent;
        try (InputStream in = template.openStream()) {
            workbook = Workbook.createWorkbook(output, Workbook.getWorkbook(in));
        } catch (Exception e) {
            report(e);
        }
    }

    public void selectSheet(String name)
    {
        sheet = workbook.getSheet(name);
    }

    /**
     * Формат для всех последующих writeCell
     */
    public void setCellFormat(WritableCellFormat format)
    {
        cellFormat = format;
    }

    public void writeCell(int col, int row, String text)
    {
        // Column and row are zero-based JExcelAPI coordinates, so column 0 and row 0 are cell A1.
        addCell(new Label(col, row, text, cellFormat));
    }

    public void writeCell(int col, int row, int number)
    {
        addCell(new jxl.write.Number(col, row, number, cellFormat));
    }

    private void addCell(WritableCell cell)
    {
        try {
            sheet.addCell(cell);
        } catch (Exception e) {
            report(e);
        }
    }

    /**
     * Записывает и закрывает файл
     */
    public void save()
    {
        try {
            workbook.write();
            // Only write puts the buffered cells into the output file; close must come after it.
            workbook.close();
        } catch (Exception e) {
            report(e);
        }
    }

    private void report(Exception e)
    {
        Logger.getLogger("bg").log(Level.SEVERE, getClass().getName(), e);
        SUtil.Msgbox(parent, "Ошибка записи файла Excel: " + e.getMessage());
    }
}
