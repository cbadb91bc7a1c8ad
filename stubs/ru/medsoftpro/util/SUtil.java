/*
 * Stand-in for the maker's utility library (ru.medsoftpro.util), which is not served by any
 * registry: only the members this program calls, written from their callers.
 */
package ru.medsoftpro.util;

import java.awt.Component;
import java.util.Date;

import javax.swing.JOptionPane;

public class SUtil
{
    private static final double DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Показывает сообщение
     */
    public static void Msgbox(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message);
    }

    /**
     * Целое число дней от первой даты до второй (переход на летнее время не сдвигает счёт)
     */
    public static int getDaysBetweenDate(Date dateBegin, Date dateEnd)
    {
        return (int) Math.round((dateEnd.getTime() - dateBegin.getTime()) / DAY_MILLIS);
    }
}
