/*
 * Static holder of the main frame, which MainWindow.main sets on the event thread; until then
 * getMainFrame returns null.
 */
package unnamed;

import javax.swing.JFrame;

/**
 * Главное окно программы, заданное при старте
 */
public class AppWindowProvider
{
    private static JFrame mainFrame;

    public static JFrame getMainFrame()
    {
        return mainFrame;
    }

    public static void setMainFrame(JFrame frame)
    {
        mainFrame = frame;
    }
}
