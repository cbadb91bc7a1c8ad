package unnamed;

import ru.medsoftpro.util.ToupleTwo;

/**
 * Занятость правых слотов страницы бланков: x от 1 до COLUMNS, y от 1 до 3
 */
class RightSlotBuffer extends LeftSlotBuffer
{
    RightSlotBuffer()
    {
        super(3);
    }

    /**
     * @return первый слот (x, y), у которого свободны y и y+1, или null
     */
    public ToupleTwo<Integer, Integer> findFreePairSlot()
    {
        return findFree(2);
    }
}
