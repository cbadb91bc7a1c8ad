/*
 * Shared helpers for the Swing tests: they fill and empty the database with plain JDBC statements
 * inside Hibernate sessions, find showing components by polling, answer JOptionPane boxes and read
 * the jxl workbooks the program writes. Lookups run on the test thread while the program's dialogs
 * run on the event thread. Changes to components go through onEdt, and actions that open dialogs
 * are queued with invokeLater, so the test thread stays free to answer them. Each wait lasts up to
 * about 15 seconds and then fails the test.
 */
package unnamed;

import static org.junit.Assert.fail;

import dispanser.utilities.HibernateUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.PreparedStatement;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The tests' database rows (in target/test-run, surefire's working folder) and the answers to the
 * program's dialogs.
 */
final class TestSupport
{
    /** A row of SQL values, in the order of the insert's columns */
    static Object[] row(Object... values)
    {
        // The varargs array is returned as it is, so calls to row(...) fit insert's Object[]...
        // parameter.
        return values;
    }

    static java.sql.Date day(String isoDate)
    {
        // valueOf takes yyyy-mm-dd and throws IllegalArgumentException on any other form; the date
        // falls at local midnight.
        return java.sql.Date.valueOf(isoDate);
    }

    static void insert(String table, String columns, Object[]... rows)
    {
        // Each run of characters other than commas becomes one ?, so "districtCode, districtName,
        // districtPlan" becomes "?,?,?", one placeholder per column.
        String marks = columns.replaceAll("[^,]+", "?");
        try (Session session = HibernateUtil.openSession()) {
            Transaction tx = session.beginTransaction();
            session.doWork(connection -> {
                // Table and column names go into the SQL text; only the values are bound.
                try (PreparedStatement st = connection.prepareStatement("insert into " + table + "(" + columns + ") values (" + marks + ")")) {
                    for (Object[] values : rows) {
                        for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
                        st.executeUpdate();
                    }
                }
            });
            // Every row of one call is committed in a single transaction after doWork returns.
            tx.commit();
        }
    }

    static void clearDatabase()
    {
        try (Session session = HibernateUtil.openSession()) {
            Transaction tx = session.beginTransaction();
            // FirstStep rows name a card, and cards name a person and a doctor, so those rows are
            // deleted before what they name.
            for (String table : new String[] {"FirstStep", "SecondStep", "Disease", "DispanserCard", "Person", "Doctor", "DistrictTable"}) {
                session.createNativeQuery("delete from " + table).executeUpdate();
            }
            tx.commit();
        }
    }

    /**
     * Cards over the period 2026-01-01 .. 2026-03-31, with their people, doctors, second steps and
     * diseases; the expected counts are worked out in the tests that use them.
     */
    static void insertCards()
    {
        insert("Person", "id, sex, name", row(1, 1, "Иванов Иван"), row(2, 2, "Петрова Анна"), row(3, 1, "Сидоров Пётр"));
        insert("Doctor", "id", row(1), row(2), row(3));
        // Card 4 is deleted, card 6 was created before the period, card 5 ends after it, card 3
        // alone is in district 2, and cards 1 and 3 start and end on the same day.
        insert("DispanserCard",
                "id, deleted, dateCreate, dateEnd, profilac, successfully, person_id, doctor_id, districtCode, age, helthGroup, riskFactors, directToSecondPhase, dateEndSecondPhase",
                row(1, false, day("2026-01-01"), day("2026-01-01"), false, true, 1, 1, 1, 40, 1, true, true, day("2026-01-20")),
                row(2, null, day("2026-02-10"), day("2026-03-31"), null, false, 2, 1, 1, 60, 2, null, false, null),
                row(3, false, day("2026-02-15"), day("2026-02-15"), true, true, 3, 2, 2, 41, 3, false, null, null),
                row(4, true, day("2026-02-15"), day("2026-02-15"), false, true, 1, 3, 1, 40, 1, true, true, day("2026-02-20")),
                row(5, false, day("2026-03-31"), day("2026-04-01"), false, true, 1, 1, 1, 40, 1, true, true, null),
                row(6, false, day("2025-12-20"), day("2026-03-10"), false, null, 2, null, 1, 70, 2, null, null, null));
    }

    /** Waits for a showing component of that type that passes the test */
    @SuppressWarnings("unchecked")
    static <T extends Component> T waitFor(Class<T> type, Predicate<T> test)
    {
        // 300 passes of 50 ms each, so about 15 seconds in all.
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                // Disposed windows can stay in getWindows, so only showing windows are searched.
                Component found = window.isShowing() ? find(window, type, test) : null;
                if (found != null) return (T) found;
            }
            sleep(50);
        }
        fail("no " + type.getSimpleName() + " was shown");
        // fail throws, so this return is there only to satisfy the compiler.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> Component find(Component component, Class<T> type, Predicate<T> test)
    {
        // isInstance is checked before the cast, and the component itself must be showing, not
        // just its window.
        if (type.isInstance(component) && component.isShowing() && test.test((T) component)) return component;
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the message or input box that is showing and returns its message */
    static String answer(Object input)
    {
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        onEdt(() -> {
            // The input is set before the value, so an input box closed by the value change
            // already holds the answer.
            if (input != null) pane.setInputValue(input);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        // The message is read after the answer is given and turned into text with String.valueOf.
        return String.valueOf(pane.getMessage());
    }

    /** Answers openFile's message (no program opens .xls under Xvfb) and returns the file it names */
    static File answerOpenedFile()
    {
        String message = answer(null);
        // The path is taken as the text after the last ": "; if the message has no ": ",
        // lastIndexOf gives -1 and only the first character is dropped.
        return new File(message.substring(message.lastIndexOf(": ") + 2));
    }

    static void press(Container owner, String text)
    {
        // find does not wait, so the button must already be showing; if it is not, button::doClick
        // throws NullPointerException at once.
        JButton button = (JButton) find(owner, JButton.class, b -> text.equals(b.getText()));
        // The click is queued rather than awaited because it may open dialogs that the test thread
        // has to answer.
        SwingUtilities.invokeLater(button::doClick);
    }

    static void onEdt(Runnable action)
    {
        try {
            // invokeAndWait returns only when the action has run; checked failures, including an
            // exception thrown by the action, are rethrown as AssertionError.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Sheet readSheet(File file) throws Exception
    {
        return Workbook.getWorkbook(file).getSheet("Лист1");
    }

    static void sleep(long millis)
    {
        try {
            // An interrupt turns into AssertionError, so a caller never has to handle
            // InterruptedException.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
