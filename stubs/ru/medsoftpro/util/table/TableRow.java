/*
 * Stand-in for the maker's utility library (ru.medsoftpro.util), which is not served by any
 * registry: only the members this program calls, written from their callers.
 */
package ru.medsoftpro.util.table;

/**
 * Строка таблицы PanelWithTable
 */
public interface TableRow
{
    Object getValue(int column);

    void setValue(int column, Object value);
}
