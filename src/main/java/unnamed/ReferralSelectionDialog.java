/*
 * Modal dialog that shows, for one dispensary card, the study referrals that have a printable
 * blank, each with a print check box, and passes the rows to a route-sheet printer or a referral
 * printer. openForCard must be called after construction: it stores the card, fills blankSelection
 * from a fixed key list, builds rows from the card's first-step entries, loads them into the table
 * and shows the dialog. Both button handlers read the shared card and rows fields and first end
 * any open check-box edit. BlankCellRenderer draws column 1 as a check box and every other cell as
 * a borderless text field.
 */
package unnamed;

import dispanser.entity.DispanserCard;
import dispanser.entity.FirstStep;

import java.awt.Component;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import ru.medsoftpro.util.table.TableRow;

/**
 *
 * Диалог для вывода бланков
 *
 */
public class ReferralSelectionDialog extends javax.swing.JDialog 
{
    /**
     * Null until openForCard runs; both print handlers pass it to their printer.
     */
    private DispanserCard card; // Карта

    /**
     * Maps a first-step entity key to whether that step gets a blank; a key mapped to false is
     * treated the same as an absent key in buildRows.
     */
    private Map<String, Boolean> blankSelection = new HashMap<String, Boolean>();

    /**
     * Filled only by buildRows and only with PrintableBlank objects, which is what lets the print
     * handlers cast each row without a check.
     */
    private List<TableRow> rows = new ArrayList<TableRow>(); // Строки таблицы

    public ReferralSelectionDialog(java.awt.Frame parent)
    {
        // The second argument makes the dialog modal, so setVisible(true) in openForCard blocks
        // until the dialog is closed.
        super(parent, true);
        // Must come first: it creates blankTable, which every following line uses.
        initComponents();
        setLocationRelativeTo(parent);
        blankTable.getTable().setDefaultRenderer(Object.class, new BlankCellRenderer());
        // Column 0 holds the referral name and column 1 the print flag; the widths 550 and 10
        // follow the same order.
        blankTable.createTableModel(new String[] {"Направление", "Печать"}, new Integer[] {550, 10});
        blankTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only column 1 is made editable, and the next line gives it the check-box editor that
        // both print handlers later stop.
        blankTable.addEditableColumn(1);
        blankTable.getTable().getColumnModel().getColumn(1).setCellEditor(new CheckBoxEditor(blankTable));

        // установим шапку
        configureHeader(blankTable.getTable());
    }

    // Конфигурация шапки таблицы
    private void configureHeader(JTable table)
    {
        int width = table.getTableHeader().getWidth();
        // Keeps the header's current width and fixes only its height at 38 pixels.
        table.getTableHeader().setPreferredSize(new java.awt.Dimension(width, 38));
        table.setRowHeight(20);
    }

    /**
     * Открывает диалог для указанной карты
     */
    public void openForCard(DispanserCard card)
    {
        this.card = card;
        // проинициализируем флажки выбора направлений
        initSelectionMap(card.getCovid() != null && card.getCovid());
        // отрисуем строки
        buildRows();
        // загрузим строки в таблицу  
        blankTable.updateTable(rows);
        // Shown last so that the table is already filled; being modal, this call returns only
        // after the dialog closes.
        setVisible(true);
    }

    /**
     * Создает таблицу
     */
    private void buildRows()
    {
        // Numbers only the rows actually added, so the ids run 1, 2, 3 in sorted order with no
        // gaps for skipped steps.
        int id = 1;
        // вспомогательный класс для заполнения текстовыми данными
        TextFiller filler = TextFiller.getInstance();

        List<FirstStep> listFirstStep = new ArrayList<FirstStep>();
        for(String key : card.getFirstStepMap().keySet()) {
            listFirstStep.add(card.getFirstStepMap().get(key));
        }

        // Sorts ascending by order number, so the table order follows the steps' order numbers and
        // not the map's iteration order.
        Collections.sort(listFirstStep, new Comparator<FirstStep>()
               {
                  public int  compare(FirstStep f1, FirstStep f2)
                   {
                       return f1.getOrderNumber().compareTo(f2.getOrderNumber());
                   }
               });


        for (FirstStep firstStep : listFirstStep) {
            // Only steps whose not-included flag is explicitly false pass; a null flag is skipped
            // the same as true.
            if (firstStep.getNotIncluded() == null || firstStep.getNotIncluded()) continue; // пропускаем не включенные в карту

            // A step is kept only when its key maps to true. For example "Холестерин" gets a row,
            // while "АД" (mapped to false) and any key not listed are skipped.
            if ((blankSelection.get(firstStep.getEntityKey()) == null) || !blankSelection.get(firstStep.getEntityKey())) {
                // если не попал в список выбранных  
                continue; 
            }
            PrintableBlank blank;
            // The fourth PrintableBlank argument is false for a blocked step and true otherwise,
            // which is the only difference between the two branches.
            if (firstStep.getBlocked()) { // для заблокированных не выделяем
                blank = new PrintableBlank(id, firstStep.getEntityKey(), filler.getText(firstStep.getEntityKey()), false);
            } else {
                blank = new PrintableBlank(id, firstStep.getEntityKey(), filler.getText(firstStep.getEntityKey()), true);
            }
            rows.add(blank);
            id++;
        }
    }

    /*
     * Задаём, для каких направлений выводится бланк
     */
    private void initSelectionMap(boolean covid)
    {
        // Entries set to false produce no row. They are listed anyway, and only the true ones
        // decide what appears in the table.
        putSelection("Опрос", false);
        putSelection("Антропометрия", false);
        putSelection("АД", false);
        putSelection("Холестерин", true);
        putSelection("Глюкоза", true);
        putSelection("Относительный СС риск", false);
        putSelection("Абсолютный СС риск", false);
        putSelection("Флюорография", true);
        putSelection("ЭКГ", true);
        putSelection("Внутриглазное давление", false);
        putSelection("Осмотр акушеркой", false);
        putSelection("Мазок с шейки матки", true);
        putSelection("Маммография", true);
        putSelection("Кал", true);
        putSelection("ПСА", true);
        putSelection("ЭГДС", true);
        putSelection("ОАК", true);
        putSelection("Краткое консультирование", false);
        putSelection("Прием терапевта профосмотр", false);
        putSelection("Прием терапевта", false);

        // These five keys are added only for COVID cards. Without them, the matching steps have no
        // entry and are skipped in buildRows.
        if(covid) {
            putSelection("Спирометрия 2", true);
            putSelection("Рентгенография 2", true);
            putSelection("ОАК 2", true);
            putSelection("Биохимия крови", true);
            putSelection("Уровень Д-димера", true);
        }
    }

    private void putSelection(String nameKey, Boolean hasBlank)
    {
        blankSelection.put(nameKey, hasBlank);
    }

     /**
     * Специальный кастомный рендерер для таблицы
     */
    class BlankCellRenderer implements TableCellRenderer 
    {
        /**
         * Uses the default locale's default date style. It is created once per renderer and reused
         * for every Date cell.
         */
        private final DateFormat dateFormat = DateFormat.getDateInstance();
        /**
         * Конструктор
         */
        public BlankCellRenderer() {
            super();
        }

      
        public Component getTableCellRendererComponent(JTable table , Object value, boolean isSelected, 
                                                                   boolean hasFocus, int row, int column) 
        {
            // A new component is built on every call, so the renderer keeps no per-cell state
            // between paints.
            JTextField lbl = new JTextField();
            lbl.setBorder(new EmptyBorder(1, 2, 1, 2));
            
            if (value == null) {
                lbl.setText("");
            } else if (value instanceof Date) {
                lbl.setText(dateFormat.format(value));
            } else {
                lbl.setText(value.toString());
            }

            // Column 1 returns a check box in place of the text field prepared above, so that text
            // is unused for this column.
            if (column == 1) { // Колонка флажков вывода
                CheckBoxCell checkBox = new CheckBoxCell();
                
                if (value != null) {
                    // Boolean.parseBoolean is true only for the text "true" in any letter case;
                    // any other value shows an unchecked box.
                    Boolean val = Boolean.parseBoolean(value.toString());
                    checkBox.setChecked(val);
                } else {
                    checkBox.setChecked(false);
                }
                
                return checkBox;
            }       
            
            return lbl;
        }
    }

    /**
     * Этот метод вызывается из конструктора для
     * инициализации формы.
     * ВНИМАНИЕ: не изменяйте этот код.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        contentPanel = new javax.swing.JPanel();
        blankTable = new ru.medsoftpro.util.table.PanelWithTable();
        titleLabel = new javax.swing.JLabel();
        routeSheetButton = new javax.swing.JButton();
        hintLabel = new javax.swing.JLabel();
        printReferralsButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Absolute layout: every child below is placed with fixed x, y, width and height.
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.add(blankTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 650, 370));

        titleLabel.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        titleLabel.setText("Направления на исследования");
        contentPanel.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 510, 20));

        routeSheetButton.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        routeSheetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/print_16.png"))); // NOI18N
        routeSheetButton.setText("Маршрутный лист");
        routeSheetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printRouteSheet(evt);
            }
        });
        contentPanel.add(routeSheetButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 450, 170, 25));

        hintLabel.setFont(new java.awt.Font("Serif", 2, 14)); // NOI18N
        hintLabel.setText("Отметьте направления на исследования, которые необходимо распечатать");
        contentPanel.add(hintLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 490, 20));

        printReferralsButton.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        printReferralsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/print_16.png"))); // NOI18N
        printReferralsButton.setText("Печать направлений");
        printReferralsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printReferrals(evt);
            }
        });
        contentPanel.add(printReferralsButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 450, 170, 25));

        // The content panel is held at its preferred size of 669 by 484, so the window does not
        // stretch it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 669, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 484, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /*
     * Просто распечатаем список направлений в табличном виде
     */
    private void printRouteSheet(java.awt.event.ActionEvent evt)//GEN-FIRST:event_printRouteSheet
    {//GEN-HEADEREND:event_printRouteSheet
        ((CheckBoxEditor)blankTable.getTable().getColumnModel().getColumn(1).getCellEditor()).fireEditingStopped();
        // Copies every row, checked or not, into a typed list for the printer.
        List<PrintableBlank> listBlank = new ArrayList<PrintableBlank>();
        for(TableRow row : rows) {
            // Cannot fail, because buildRows adds only PrintableBlank objects to rows.
            PrintableBlank blank = (PrintableBlank)row;
            listBlank.add(blank);
        }
        // The dialog is passed as the printer's owner, together with the card stored by
        // openForCard.
        RouteSheetPrinter printer = new RouteSheetPrinter(this, card);
        printer.print(listBlank);
    }//GEN-LAST:event_printRouteSheet

    /*
     * Выводим направления на печать
     */
    private void printReferrals(java.awt.event.ActionEvent evt)//GEN-FIRST:event_printReferrals
    {//GEN-HEADEREND:event_printReferrals
        ((CheckBoxEditor)blankTable.getTable().getColumnModel().getColumn(1).getCellEditor()).fireEditingStopped();
        // Same steps as printRouteSheet; only the printer class differs.
        List<PrintableBlank> listBlank = new ArrayList<PrintableBlank>();
        for(TableRow row : rows) {
            PrintableBlank blank = (PrintableBlank)row;
            listBlank.add(blank);
        }
        // Receives the same full row list as the route sheet does.
        ReferralPrinter printer = new ReferralPrinter(this, card);
        printer.print(listBlank);
    }//GEN-LAST:event_printReferrals


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel hintLabel;
    private javax.swing.JButton printReferralsButton;
    private javax.swing.JButton routeSheetButton;
    private javax.swing.JLabel titleLabel;
    private ru.medsoftpro.util.table.PanelWithTable blankTable;
    // End of variables declaration//GEN-END:variables
}
