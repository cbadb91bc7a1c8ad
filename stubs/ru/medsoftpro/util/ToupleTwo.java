/*
 * Stand-in for the maker's utility library (ru.medsoftpro.util), which is not served by any
 * registry: only the members this program calls, written from their callers.
 */
package ru.medsoftpro.util;

/**
 * Пара значений
 */
public class ToupleTwo<A, B>
{
    public A first;
    public B second;

    public ToupleTwo(A first, B second)
    {
        this.first = first;
        this.second = second;
    }
}
