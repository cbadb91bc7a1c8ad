/*
 * Runs DistrictReportBuilder from start to finish over the cards from insertCards and two
 * districts, then reads back the .xls it saves. Each test starts the report on the event thread,
 * answers the save dialog with a temporary file, then answers the message openFile shows and takes
 * the saved path from its text. The steps must come in that order because each waitFor blocks
 * until that dialog is showing. The districts are inserted out of code order and district 2 has no
 * plan, so the sheet shows both the ordering and the empty plan cells.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import jxl.Sheet;

import org.junit.Before;
import org.junit.Test;

/**
 * The district report, from generateReport through the save dialog, the progress dialog and
 * openFile.
 */
public class DistrictReportBuilderTest
{
    /**
     * The report period, which the sheet prints in cells (2,3) and (3,3) as dd.MM.yyyy.
     */
    private final Date begin = day("2026-01-01");
    private final Date end = day("2026-03-31");
    private File output;

    @Before
    public void setUp() throws Exception
    {
        clearDatabase();
        insertCards();
        insert("DistrictTable", "districtCode, districtName, districtPlan", row(2, "Участок 2", null), row(1, "Участок 1", 8));
        // The temp file is deleted at once, so the path is free and a later exists() check shows
        // whether the report wrote anything.
        output = File.createTempFile("districts", ".xls");
        output.delete();
    }

    private void startReport()
    {
        // The report is queued with invokeLater, so the test thread is not held while the report's
        // dialogs are open and can answer them.
        SwingUtilities.invokeLater(() -> new DistrictReportBuilder(null).generateReport(begin, end));
    }

    private void saveAs(File file)
    {
        JFileChooser chooser = waitFor(JFileChooser.class, c -> true);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private static String[] rowOf(Sheet sheet, int row)
    {
        // Nine slots so that each index equals its sheet column; index 0 stays null, which is why
        // every expected string starts with null.
        String[] cells = new String[9];
        for (int col = 1; col <= 8; col++) cells[col] = sheet.getCell(col, row).getContents();
        return cells;
    }

    @Test
    public void writesEachDistrictInCodeOrderAndOpensTheFile() throws Exception
    {
        startReport();
        saveAs(output);
        // Matching the path in openFile's message against the chosen file shows that the report
        // opens the file it saved.
        assertEquals(output.getAbsoluteFile(), answerOpenedFile());

        Sheet sheet = readSheet(output);
        assertEquals("01.01.2026", sheet.getCell(2, 3).getContents());
        assertEquals("31.03.2026", sheet.getCell(3, 3).getContents());
        // district 1: created 1, 2, 5 (both ends count); closed 1, 2, 6; 8 * 89 / 365 = 2 left of the plan
        assertEquals("[null, Участок 1, 8, 3, 37.5, 3, 37.5, 0, 0]", java.util.Arrays.toString(rowOf(sheet, 6)));
        // district 2 has no plan: no plan, % or what is left
        assertEquals("[null, Участок 2, , 1, , 1, , , ]", java.util.Arrays.toString(rowOf(sheet, 7)));
    }

    @Test
    public void settingCountsOnlySuccessfulCardsAsClosed() throws Exception
    {
        // The file goes into the working folder before the report starts, so the builder sees the
        // flag; the finally block removes it so the other tests run without it.
        File settings = new File("settings.properties");
        Files.write(settings.toPath(), "CARD_SUCCESSFULLY_INCLUDE=true\n".getBytes());
        try {
            startReport();
            saveAs(output);
            answerOpenedFile();
        } finally {
            settings.delete();
        }
        // Of district 1's closed cards 1, 2 and 6, only card 1 has successfully = true, so the
        // closed count falls from 3 to 1, and 1 of the plan of 8 gives 12.5.
        assertEquals("[null, Участок 1, 8, 3, 37.5, 1, 12.5, 0, 1]", java.util.Arrays.toString(rowOf(readSheet(output), 6)));
    }

    @Test
    public void stopsWithoutDistrictsWithoutAFileOrWhenCancelled() throws Exception
    {
        startReport();
        onEdt(() -> waitFor(JFileChooser.class, c -> true).cancelSelection());
        // the save dialog closed: nothing is written and nothing more is shown
        sleep(300);
        assertEquals(false, output.exists());

        // enough districts that the run is still going when "Отмена" is pressed
        Object[][] districts = new Object[3000][];
        // Codes 3 to 3002 follow the two existing districts and leave districtPlan unset.
        for (int i = 0; i < districts.length; i++) districts[i] = row(i + 3, "Участок " + (i + 3));
        insert("DistrictTable", "districtCode, districtName", districts);
        startReport();
        saveAs(output);
        JButton cancel = waitFor(JButton.class, b -> "Отмена".equals(b.getText()));
        onEdt(cancel::doClick);
        assertEquals("Создание файла прервано пользователем", answer(null));
        // Length 0 means nothing was written; File.length also gives 0 for a file that does not
        // exist.
        assertEquals(0, output.length());

        // This also empties DistrictTable, so the run gets past the save dialog and stops with the
        // no-districts message.
        clearDatabase();
        startReport();
        saveAs(output);
        assertEquals("Выборка по участкам невозможна - нет ни одного участка", answer(null));
    }
}
