package unnamed;

import dispanser.entity.DispanserCard;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import ru.medsoftpro.util.ToupleTwo;

/**
 * Бланки направлений: по бланку на каждое отмеченное направление, в слотах страницы от BlockCellMapper
 */
public class ReferralPrinter extends BlankSheetPrinter
{
    /** Строк на один бланк: текст, ФИО, дата и пустая строка */
    static final int BLANK_ROWS = 4;
    /** Строк на страницу: три правых слота по высоте */
    static final int PAGE_ROWS = 3 * BLANK_ROWS;

    public ReferralPrinter(Component owner, DispanserCard card)
    {
        super(owner, card, "referrals");
    }

    protected void fill(ExcelSheetWriter writer, List<PrintableBlank> blanks)
    {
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
    }
}
