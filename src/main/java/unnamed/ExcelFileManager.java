/*
 * Two file helpers tied to a parent component: a save dialog that proposes a default name and
 * returns null on cancel, and opening a finished file with the program the system assigns to it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import ru.medsoftpro.util.SUtil;

/**
 * Выбор файла для сохранения и открытие готового файла программой системы
 */
public class ExcelFileManager
{
    private final Component parent;

    public ExcelFileManager(Component parent)
    {
        this.parent = parent;
    }

    /**
     * @return выбранный файл или null, если диалог закрыт
     */
    public File selectSaveFile(String defaultName)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(defaultName));
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
        return chooser.getSelectedFile();
    }

    /**
     * Открывает файл программой, которую система назначила для него
     */
    public void openFile(File file)
    {
        try {
            // An unsupported desktop or OPEN action is turned into an IOException, so it takes the
            // same path as a failed open: it is logged and the user is told where the saved file
            // lies.
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                throw new IOException("Desktop OPEN is not supported");
            }
            Desktop.getDesktop().open(file);
        } catch (IOException e) {
            Logger.getLogger("bg").log(Level.WARNING, file.getPath(), e);
            SUtil.Msgbox(parent, "Не удалось открыть файл, он сохранён: " + file.getAbsolutePath());
        }
    }
}
