/*
 * Opens ReferralSelectionDialog through MainWindow's menu for cards 10 and 11 and checks both its
 * table of first steps and the two spreadsheets its buttons write. setUp gives both cards the same
 * twelve FirstStep rows and marks only card 11 as covid, so any difference between their tables
 * comes from that flag. Expected texts come from TextFiller rather than literals, so the checks
 * follow whatever name it gives each key. Each test keeps its dialog in the field so that tearDown
 * can dispose it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TestSupport.*;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jxl.Sheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The card's referrals reached from the main menu, the route sheet and the referral
 * blanks printed from the dialog's buttons.
 */
public class ReferralSelectionDialogTest
{
    /**
     * The steps the table should list, in orderNumber order 4, 8, 9, 13, 15, 16, 17; the
     * route-sheet test also uses a row's position here, counted from 1, as its number.
     */
    private static final String[] INCLUDED = {"Холестерин", "Флюорография", "ЭКГ", "Маммография", "ПСА", "ЭГДС", "ОАК"};

    private ReferralSelectionDialog dialog;

    @Before
    public void setUp()
    {
        clearDatabase();
        insertCards();
        // Cards 10 and 11 belong to persons 1 and 3 from insertCards, whose names the printed
        // sheets show.
        insert("DispanserCard", "id, person_id, covid", row(10, 1, false), row(11, 3, true));
        for (int card = 10; card <= 11; card++) {
            // stored out of order; ЭКГ is blocked; Глюкоза and Кал are not included, Опрос has no
            // blank, the last key is unknown, Биохимия крови is a covid row
            insert("FirstStep", "card_id, entityKey, orderNumber, notIncluded, blocked",
                    row(card, "ЭКГ", 9, false, true), row(card, "ОАК", 17, false, false),
                    row(card, "Холестерин", 4, false, false), row(card, "Глюкоза", 5, null, false),
                    row(card, "Кал", 14, true, false), row(card, "Опрос", 1, false, false),
                    row(card, "Маммография", 13, false, false), row(card, "Флюорография", 8, false, false),
                    row(card, "ПСА", 15, false, false), row(card, "Неизвестный", 2, false, false),
                    row(card, "ЭГДС", 16, false, false), row(card, "Биохимия крови", 24, false, false));
        }
    }

    @After
    public void tearDown()
    {
        if (dialog != null) onEdt(dialog::dispose);
    }

    /** Asks for the card the way a user does: the main menu and the card's number */
    private static void askForCard(String number)
    {
        // The item that asks for a card number is the second component of the first menu; its
        // click is queued on the event thread and the number is typed into the input box that
        // follows.
        JMenuItem item = (JMenuItem) new MainWindow().getJMenuBar().getMenu(0).getMenuComponent(1);
        SwingUtilities.invokeLater(item::doClick);
        answer(number);
    }

    private JTable openCard(String number)
    {
        askForCard(number);
        dialog = waitFor(ReferralSelectionDialog.class, d -> true);
        // The table must belong to this dialog's window, so a table shown in some other window is
        // not taken.
        return waitFor(JTable.class, t -> SwingUtilities.getWindowAncestor(t) == dialog);
    }

    private static List<String> rows(JTable table)
    {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) rows.add(table.getValueAt(i, 0) + " " + table.getValueAt(i, 1));
        return rows;
    }

    private static List<String> expected(String... keys)
    {
        List<String> rows = new ArrayList<String>();
        // Column 1 holds the tick: true for every step except ЭКГ, which is blocked and so listed
        // unticked.
        for (String key : keys) rows.add(TextFiller.getInstance().getText(key) + " " + !key.equals("ЭКГ"));
        return rows;
    }

    @Test
    public void listsIncludedStepsWithABlankInOrderAndCovidRowsOnlyForCovidCards()
    {
        assertEquals(expected(INCLUDED), rows(openCard("10")));
        onEdt(dialog::dispose);

        List<String> covid = expected(INCLUDED);
        covid.addAll(expected("Биохимия крови"));
        assertEquals(covid, rows(openCard("11")));
        onEdt(dialog::dispose);
        // The field is cleared before asking for a card that does not exist, because no dialog
        // opens then and tearDown must not dispose the old one again.
        dialog = null;

        askForCard("999");
        assertEquals("Карта № 999 не найдена", answer(null));
    }

    @Test
    public void routeSheetListsTheTicksAsTheyStandUnderThePatientsName() throws Exception
    {
        JTable table = openCard("10");
        // untick the first row in the editor, which is still editing when the button is pressed
        onEdt(() -> {
            // The editor is left open when the button is pressed, so the sheet shows the unticked
            // row only if the dialog takes the editor's value first.
            table.editCellAt(0, 1);
            ((JCheckBox) table.getEditorComponent()).setSelected(false);
        });
        press(dialog, "Маршрутный лист");
        Sheet sheet = readSheet(answerOpenedFile());

        assertEquals("Иванов Иван", sheet.getCell(0, 1).getContents());
        List<String> listed = new ArrayList<String>();
        for (int row = 3; row < sheet.getRows(); row++) {
            listed.add(sheet.getCell(0, row).getContents() + " " + sheet.getCell(1, row).getContents());
        }
        List<String> expected = new ArrayList<String>();
        // Rows 1 (unticked in the editor) and 3 (ЭКГ, blocked) drop out, so for example row 2
        // lists INCLUDED[1], Флюорография.
        for (int id : new int[] {2, 4, 5, 6, 7}) expected.add(id + " " + TextFiller.getInstance().getText(INCLUDED[id - 1]));
        assertEquals(expected, listed);
    }

    @Test
    public void blanksFillTheSlotsOfAPageThenStartANewPageBelow() throws Exception
    {
        openCard("11");
        press(dialog, "Печать направлений");
        Sheet sheet = readSheet(answerOpenedFile());

        TextFiller texts = TextFiller.getInstance();
        // The date the blank prints, in the default locale's medium style.
        String today = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
        // seven ticked blanks: six slots (x 1..2, y 1..3, four rows each) and the seventh below
        assertEquals(texts.getText("Холестерин"), sheet.getCell(0, 0).getContents());
        assertEquals("Сидоров Пётр", sheet.getCell(0, 1).getContents());
        assertEquals(today, sheet.getCell(0, 2).getContents());
        // Slots fill down a column first: Холестерин at row 0, Флюорография at row 4, Маммография
        // at row 8, then ПСА at the top of column 1.
        assertEquals(texts.getText("Маммография"), sheet.getCell(0, 8).getContents());
        assertEquals(texts.getText("ПСА"), sheet.getCell(1, 0).getContents());
        assertEquals(texts.getText("ОАК"), sheet.getCell(1, 8).getContents());
        assertEquals(texts.getText("Биохимия крови"), sheet.getCell(0, 12).getContents());
        assertEquals("Сидоров Пётр", sheet.getCell(0, 13).getContents());
        // The seventh blank starts a new block at row 12, and the sheet ends after row 14.
        assertEquals(15, sheet.getRows());
    }
}
