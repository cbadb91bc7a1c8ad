package unnamed;

import ru.medsoftpro.util.ToupleTwo;

/**
 * Занятость левых слотов страницы бланков: x от 1 до COLUMNS, y от 1 до 2
 */
class LeftSlotBuffer
{
    /** Число колонок бланков на странице */
    static final int COLUMNS = 2;

    private final boolean[][] occupied;

    LeftSlotBuffer()
    {
        this(2);
    }

    protected LeftSlotBuffer(int rows)
    {
        occupied = new boolean[COLUMNS + 1][rows + 1];
    }

    public void occupy(int x, int y)
    {
        occupied[x][y] = true;
    }

    /**
     * @return первый свободный слот (по возрастанию x, затем y) или null
     */
    public ToupleTwo<Integer, Integer> findFreeSlot()
    {
        return findFree(1);
    }

    /**
     * Первый слот, у которого свободны y и ещё height - 1 слотов под ним
     */
    protected ToupleTwo<Integer, Integer> findFree(int height)
    {
        for (int x = 1; x < occupied.length; x++) {
            for (int y = 1; y + height - 1 < occupied[x].length; y++) {
                boolean free = true;
                for (int k = 0; k < height; k++) {
                    free = free && !occupied[x][y + k];
                }
                if (free) return new ToupleTwo<Integer, Integer>(x, y);
            }
        }
        return null;
    }
}
