/*
 * Modal progress dialog owned by a frame. The worker sets the maximum and the current value and
 * polls isCancelled; the cancel button sets that flag once and then disables itself.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Модальный диалог хода работы с кнопкой отмены
 */
public class ProgressDialog extends JDialog
{
    private final JProgressBar progressBar = new JProgressBar();
    /**
     * Volatile because the button sets it on the event thread while a worker thread reads it.
     */
    private volatile boolean cancelled;

    public ProgressDialog(JFrame frame)
    {
        super(frame, "Формирование отчёта", true);
        // The window's close button does nothing, so the only way to cancel is the Cancel button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        progressBar.setStringPainted(true);
        progressBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton cancelButton = new JButton("Отмена");
        cancelButton.addActionListener(e -> {
            cancelled = true;
            cancelButton.setEnabled(false);
        });
        add(progressBar, BorderLayout.CENTER);
        add(cancelButton, BorderLayout.SOUTH);
        setSize(350, 110);
        setLocationRelativeTo(frame);
    }

    public void setMaximum(int maximum)
    {
        progressBar.setMaximum(maximum);
    }

    public void setProgress(int value)
    {
        progressBar.setValue(value);
    }

    public boolean isCancelled()
    {
        return cancelled;
    }
}
