package unnamed;

import dispanser.entity.DistrictTable;

import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

import ru.medsoftpro.util.SUtil;

/**
 * Формирует отчёт по участкам
 */
public class DistrictReportBuilder
{     
    /**
     * Kept in a field so that the worker's done() can open the same file after the sheet is saved.
     */
    private File outputFile;
    private final String templateResourcePath = "/resources/districts.xls";
    private final String fileName = "districts.xls";

    private final JFrame parentFrame;

    public DistrictReportBuilder(JFrame parent)
    {
        super();
        parentFrame = parent;
    }

    /**
     * Создаём и заполняем файл ExcelFile
     * @param dateBegin дата начала(с)
     * @param dateEnd дата конца (по)
     */
    public void generateReport(Date dateBegin, Date dateEnd)
    {
        // A null file means the user closed the save dialog without choosing, and nothing is
        // generated.
        ExcelFileManager manager = new ExcelFileManager(parentFrame);
        outputFile = manager.selectSaveFile(fileName);
        if(outputFile == null) return;

        URL url = getClass().getResource(templateResourcePath);
        ExcelSheetWriter sheetWriter = new ExcelSheetWriter(parentFrame, url, outputFile);
        sheetWriter.selectSheet("Лист1");

        // An empty district list ends the run with a message before any cell is written.
        List<DistrictTable> listDistricts = AppDataRepository.getDistrictTables();
        if(listDistricts.size() < 1) {
            SUtil.Msgbox(parentFrame, "Выборка по участкам невозможна - нет ни одного участка");
            return;
        }

        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);

        // Each group of writes gets its format set just before it. The period dates go to row 3,
        // columns 2 and 3. writeCell takes the column first and then the row, as the district loop
        // shows.
        applyHeaderStyle(sheetWriter);
        sheetWriter.writeCell(2, 3, df.format(dateBegin));
        sheetWriter.writeCell(3, 3, df.format(dateEnd));
        applyNumberStyle(sheetWriter);

        // execute() is called before showProgress(), so the background work is already running
        // whatever setVisible on the dialog does.
        DistrictReportWorker processor = new DistrictReportWorker(dateBegin, dateEnd, listDistricts, sheetWriter);
        processor.execute();
        processor.showProgress();
    }

    /**
     * Задаём стиль ячейки шапки
     * @param sheetWriter
     */
    private void applyHeaderStyle(ExcelSheetWriter sheetWriter)
    {
        WritableFont headerFont = new WritableFont(WritableFont.TIMES, 12, WritableFont.NO_BOLD);
        WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
        try 
        {
            headerFormat.setAlignment(Alignment.LEFT);
            headerFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            headerFormat.setBorder(Border.ALL, BorderLineStyle.NONE);
        } 
        catch(WriteException e1)
        {
            Logger.getLogger("bg").log(Level.SEVERE, this.getClass().getName(), e1);
        }
        sheetWriter.setCellFormat(headerFormat);
    }

    /**
     * Задаём стиль ячейки для строк участка
     * @param sheetWriter
     */
    private void applyDataStyle(ExcelSheetWriter sheetWriter)
    {
        WritableFont strFont = new WritableFont(WritableFont.TIMES, 12, WritableFont.NO_BOLD);
        WritableCellFormat strFormat = new WritableCellFormat(strFont);
        try 
        {
            strFormat.setAlignment(Alignment.LEFT);
            strFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            strFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        } 
        catch(WriteException e1)
        {
            Logger.getLogger("bg").log(Level.SEVERE, this.getClass().getName(), e1);
        }
        sheetWriter.setCellFormat(strFormat);
    }

    /**
     * Задаём стиль для числовой ячейки
     * @param sheetWriter
     */
    private void applyNumberStyle(ExcelSheetWriter sheetWriter)
    {
        WritableFont font = new WritableFont(WritableFont.TIMES, 12, WritableFont.NO_BOLD);
        WritableCellFormat fmt = new WritableCellFormat(font);
        try 
        {
            fmt.setAlignment(Alignment.RIGHT);
            fmt.setVerticalAlignment(VerticalAlignment.CENTRE);
            fmt.setBorder(Border.ALL, BorderLineStyle.THIN);
        } 
        catch(WriteException e1)
        {
            Logger.getLogger("bg").log(Level.SEVERE, this.getClass().getName(), e1);
        }
        sheetWriter.setCellFormat( fmt);
    }


    /**
    * Формирует данные в отчете в фоновом режиме
    */
    class DistrictReportWorker extends SwingWorker
    {
        // Диалог прогресса
        private final ProgressDialog progressDialog =  new ProgressDialog(AppWindowProvider.getMainFrame());

        private int processedCount; // Обработанный индекс
        private final Date dateBegin;
        private final Date dateEnd;

        private final ExcelSheetWriter sheetWriter;
        private final List<DistrictTable> districts;
        private boolean successfulCardsOnly;

        /**
         * Конструктор
         * @param dateBegin Выборка диспансеризации - с даты
         * @param dateEnd Выборка диспансеризации - по даты
         * @param listDistricts Список всех участков
         * @param eTable Excel-таблица для заполнения
         */
        public DistrictReportWorker(Date dateBegin, 
                                    Date dateEnd, 
                                    List<DistrictTable> listDistricts, 
                                    ExcelSheetWriter eTable) 
        {
            this.dateBegin = dateBegin;
            this.dateEnd = dateEnd;
            sheetWriter = eTable;
            districts = listDistricts;
            // The maximum is the district count. advanceProgress publishes 0 before the loop and
            // i+1 after district i, so the bar reaches exactly the maximum when every row is
            // written.
            progressDialog.setMaximum(listDistricts.size());
            
            // The setting is read once per run. parseBoolean gives true only for "true" in any
            // case, so a missing or other value passes false to countCardsByDistrictAndSuccess.
            successfulCardsOnly = Boolean.parseBoolean(AppDataRepository.getSetting("CARD_SUCCESSFULLY_INCLUDE", "false"));
        }

        // Отобразить диалог прогресс бара
        public void showProgress()
        {
            progressDialog.setVisible(true);
        }

        /**
         * Инкрементирует к следующему элементу перебора
         * @return false, если процесс отменён пользователем
         */
        private boolean advanceProgress() 
        {
            // Cancellation comes from the progress dialog, not from SwingWorker.cancel. Once it is
            // set, nothing more is published and the loop stops.
            if (!progressDialog.isCancelled()) {
                publish(processedCount);
                processedCount++;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Заполняет данные
         * @return
         * @throws java.lang.Exception
         */
        protected Integer generateRows() throws Exception
        {
            // Returning null here or inside the loop skips save(), so a cancelled run never writes
            // the output file.
            if(!advanceProgress()) return null; // возможно процесс был уже отменен последним инкрементом
            for(int i = 0; i < districts.size(); i++) { // цикл поучастков
                applyDataStyle(sheetWriter);
                // District i goes to row 6+i. The columns are 1 name, 2 plan, 3 created, 4 created
                // %, 5 closed, 6 closed %, and 7 and 8 the remaining counts.
                sheetWriter.writeCell(1, 6+i, districts.get(i).getDistrictName());
                applyNumberStyle(sheetWriter);
                int countCreate = 
                        DispanserCardCounts.countCardsByDistrictCreated(dateBegin, dateEnd, districts.get(i).getDistrictCode());
                sheetWriter.writeCell(3, 6+i, countCreate);
                
                int countEndCases =
                        DispanserCardCounts.countCardsByDistrictAndSuccess(dateBegin, dateEnd, districts.get(i).getDistrictCode(), successfulCardsOnly);
                sheetWriter.writeCell(5, 6+i, countEndCases);
                Integer districtPlan = districts.get(i).getDistrictPlan();
                // The null test must stay first. || short-circuits, so the Integer is unboxed for
                // the zero test only when present. The zero test avoids dividing by the plan.
                if(districtPlan == null || districtPlan == 0) { // без плана проценты и остатки не считаем
                    sheetWriter.writeCell(4, 6+i, "");
                    sheetWriter.writeCell(6, 6+i, "");
                    sheetWriter.writeCell(7, 6+i, "");
                } else {
                    final double YEAR_DAYS = 365;
                    int periodDays = SUtil.getDaysBetweenDate(dateBegin, dateEnd);
                    // The percentage is kept to one decimal. 37 created against a plan of 120
                    // gives 37/120*1000 = 308.3, which rounds to 308 and divides by 10 to give
                    // 30.8.
                    String procCreate = Double.toString(Math.round((double)countCreate / districtPlan * 1000)/10.0);
                    String procEndCases = Double.toString(Math.round((double)countEndCases / districtPlan * 1000)/10.0);
                    sheetWriter.writeCell(2, 6+i, Integer.toString(districtPlan));
                    sheetWriter.writeCell(4, 6+i, procCreate);                
                    sheetWriter.writeCell(6, 6+i, procEndCases);
                    // The yearly plan is scaled to the period. YEAR_DAYS is a double, so
                    // periodDays/YEAR_DAYS is not integer division. A plan of 120 over 91 days gives
                    // 120*91/365 = 29.9, which rounds to 30. With 37 created that is -7, which the
                    // next line clamps to 0.
                    int residue = (int) Math.round(districtPlan * (periodDays / YEAR_DAYS)) - countCreate;
                    residue = (residue < 0) ? 0 : residue;
                    sheetWriter.writeCell(7, 6+i, Integer.toString(residue));
                    int residueClose = (int) Math.round(districtPlan * (periodDays / YEAR_DAYS)) - countEndCases;
                    residueClose = (residueClose < 0) ? 0 : residueClose;
                    sheetWriter.writeCell(8, 6+i, Integer.toString(residueClose));
                }
                if(!advanceProgress()) return null;
                }
            // The sheet is saved only after every district is written and no cancel was seen.
            sheetWriter.save();
            return null;
        }

        /**
         * Выполняется в EDT
         * @param chunks
         */
        protected void process(List chunks)
        {
            // This runs on the event thread with values from advanceProgress, which may arrive
            // batched; the last value applied wins.
            for(final Object val : chunks) {
                progressDialog.setProgress((Integer)val);
            }
        }

        /**
         * Выполняется в EDT по заверщению
         */
        protected void done()
        {
            // просто для проверки, собственно ответ обрабатывать не нужно
            try {
                get();
            } catch (final ExecutionException e) {
                // An exception thrown by generateRows arrives here wrapped, and its cause is the
                // original exception. The file was not saved, so it is not opened.
                e.getCause().printStackTrace();
                progressDialog.dispose();
                SUtil.Msgbox(AppWindowProvider.getMainFrame(), "Ошибка формирования отчёта: " + e.getCause());
                return;
            } catch (final InterruptedException e) {
                e.getCause().printStackTrace();
            }
            progressDialog.dispose();
            // Only a run that neither failed nor was cancelled reached save(), so only then is
            // outputFile opened.
            if (progressDialog.isCancelled()) {
                SUtil.Msgbox(AppWindowProvider.getMainFrame(),
                             "Создание файла прервано пользователем");
            } else {
                ExcelFileManager manager = new ExcelFileManager(AppWindowProvider.getMainFrame());
                manager.openFile(outputFile);
            }
        }

        /**
         * Что должно выполняться в фоновом потоке
         * @return
         * @throws java.lang.Exception
         */
        @Override
        protected Object doInBackground() throws Exception
        {
            // This runs off the event thread. The count queries and sheet writes happen here, and
            // the UI is updated only through publish and process.
            return generateRows();      
        }
    }
}
