/*
 * Stand-in for the maker's utility library (ru.medsoftpro.util), which is not served by any
 * registry: only the members this program calls, written from their callers.
 */
package ru.medsoftpro.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Именованные списки значений для полей форм
 */
public class FillerListModel
{
    private final Map<String, String[]> lists = new HashMap<String, String[]>();

    public void fillModel(String name, String[] values)
    {
        lists.put(name, values);
    }
}
