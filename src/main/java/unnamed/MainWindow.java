/*
 * Main window with two menu actions. The first reads a date period from two input dialogs and
 * hands it to DistrictReportBuilder. The second looks up a card by number in its own Hibernate
 * session and hands it to ReferralSelectionDialog. main sets the Russian locale and the date data
 * provider before it builds the window on the event thread and registers it with
 * AppWindowProvider.
 */
package unnamed;

import dispanser.entity.DispanserCard;
import dispanser.utilities.HibernateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.hibernate.Session;

import ru.medsoftpro.util.SUtil;

/**
 * Главное окно программы
 */
public class MainWindow extends JFrame
{
    public MainWindow()
    {
        super("Диспансеризация");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenu menu = new JMenu("Диспансеризация");
        JMenuItem reportItem = new JMenuItem("Отчёт по участкам…");
        reportItem.addActionListener(e -> districtReport());
        menu.add(reportItem);
        JMenuItem referralsItem = new JMenuItem("Направления на исследования…");
        referralsItem.addActionListener(e -> referrals());
        menu.add(referralsItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        setSize(640, 400);
        setLocationRelativeTo(null);
    }

    private void districtReport()
    {
        // Created after main has set the default locale, so MEDIUM takes the dd.mm.yyyy form; it
        // is lenient by default, so an out-of-range day rolls into the next month.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String begin = JOptionPane.showInputDialog(this, "Дата начала периода (дд.мм.гггг):");
        // Cancel returns null and ends the action without a message.
        if (begin == null) return;
        String end = JOptionPane.showInputDialog(this, "Дата конца периода (дд.мм.гггг):");
        if (end == null) return;
        Date dateBegin;
        Date dateEnd;
        try {
            dateBegin = df.parse(begin.trim());
            dateEnd = df.parse(end.trim());
        } catch (ParseException e) {
            SUtil.Msgbox(this, "Неверная дата, нужен вид дд.мм.гггг");
            return;
        }
        new DistrictReportBuilder(this).generateReport(dateBegin, dateEnd);
    }

    private void referrals()
    {
        String number = JOptionPane.showInputDialog(this, "Номер карты:");
        if (number == null) return;
        DispanserCard card;
        try (Session session = HibernateUtil.openSession()) {
            // Person and doctor are many-to-one and eager by JPA default, and the step map is
            // eager too, so the printers can read them after this session closes.
            card = session.get(DispanserCard.class, Integer.valueOf(number.trim()));
        } catch (NumberFormatException e) {
            SUtil.Msgbox(this, "Номер карты - это целое число");
            return;
        }
        if (card == null) {
            SUtil.Msgbox(this, "Карта № " + number.trim() + " не найдена");
            return;
        }
        new ReferralSelectionDialog(this).openForCard(card);
    }

    public static void main(String[] args)
    {
        // Даты читаются в виде дд.мм.гггг: так их даёт DateFormat MEDIUM для ru_RU с данными COMPAT
        System.setProperty("java.locale.providers", "COMPAT,CLDR");
        Locale.setDefault(new Locale("ru", "RU"));
        // Window creation and registration run on the event dispatch thread, after the locale is
        // set.
        SwingUtilities.invokeLater(() -> {
            MainWindow window = new MainWindow();
            AppWindowProvider.setMainFrame(window);
            window.setVisible(true);
        });
    }
}
