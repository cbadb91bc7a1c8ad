package unnamed;

import dispanser.entity.DispanserCard;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.medsoftpro.util.SUtil;
import ru.medsoftpro.util.ToupleTwo;

/**
 * Бланки направлений: по бланку на каждое отмеченное направление, в слотах страницы от BlockCellMapper
 */
public class ReferralPrinter
{
    /** Строк на один бланк: текст, ФИО, дата и пустая строка */
    static final int BLANK_ROWS = 4;
    /** Строк на страницу: три правых слота по высоте */
    static final int PAGE_ROWS = 3 * BLANK_ROWS;

    private final Component owner;
    private final DispanserCard card;

    public ReferralPrinter(Component owner, DispanserCard card)
    {
        this.owner = owner;
        this.card = card;
    }

    public void print(List<PrintableBlank> blanks)
    {
        File file;
        try {
            file = File.createTempFile("referrals", ".xls");
        } catch (IOException e) {
            Logger.getLogger("bg").log(Level.SEVERE, getClass().getName(), e);
            SUtil.Msgbox(owner, "Не удалось создать файл: " + e.getMessage());
            return;
        }
        ExcelSheetWriter writer = new ExcelSheetWriter(owner, getClass().getResource("/resources/blank.xls"), file);
        writer.selectSheet("Лист1");
        String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
        BlockCellMapper mapper = new BlockCellMapper();
        int pageTop = 0;
        for (PrintableBlank blank : blanks) {
            if (!blank.isChecked()) continue;
            ToupleTwo<Integer, Integer> slot = mapper.takeNextSlot(0);
            if (slot == null) { // страница заполнена - следующая ниже
                pageTop += PAGE_ROWS;
                mapper = new BlockCellMapper();
                slot = mapper.takeNextSlot(0);
            }
            int col = slot.first - 1;
            int row = pageTop + (slot.second - 1) * BLANK_ROWS;
            writer.writeCell(col, row, blank.getText());
            writer.writeCell(col, row + 1, card.getPerson().getName());
            writer.writeCell(col, row + 2, date);
        }
        writer.save();
        new ExcelFileManager(owner).openFile(file);
    }
}
