package unnamed;

import ru.medsoftpro.util.ToupleTwo;

/**
 * Класс для сопоставления координат блока с ячейками, которые заблокированы и которые остаются еще свободными в этом блоке
 */
class BlockCellMapper 
{
    /**
     * markSlots keeps the two buffers in step, so a slot taken through one buffer is also blocked
     * in the other.
     */
    private LeftSlotBuffer leftSlots = new LeftSlotBuffer();
    private RightSlotBuffer rightSlots = new RightSlotBuffer();

    /**
     * Помечает заблокированные слоты
     * @param blockSize 0, 1 или 2 - тип блока
     * @param x координата x блока 
     * @param y координата y блока <br/>
     *          для блока 0 бывают значения {1, 2, 3} <br/>
     *          для блоков 1 и 2 - {1, 2}
     */
    private void markSlots(int blockSize, int x, int y)
    {
       // Right slot y overlaps left slots y-1 and y, limited to 1..2. Type 0 at y=2 blocks left 1
       // and 2; at y=1 or 3 it blocks one left slot. Type 1 at left y blocks right y and y+1. Type
       // 2 blocks both left slots. An unknown type or y marks nothing.
       switch(blockSize) {
           case 0:
               switch(y) {
                   case 1:
                       rightSlots.occupy(x, 1);
                       leftSlots.occupy(x, 1);
                       break;
                   case 2:
                       rightSlots.occupy(x, 2);
                       leftSlots.occupy(x, 1);
                       leftSlots.occupy(x, 2);
                       break;
                   case 3:
                       rightSlots.occupy(x, 3);
                       leftSlots.occupy(x, 2);
                       break;
                   default:
                       break;
               }
               break;
           case 1:
               switch(y) {
                   case 1:
                       rightSlots.occupy(x, 1);
                       rightSlots.occupy(x, 2);
                       leftSlots.occupy(x, 1);
                       break;
                   case 2:
                       rightSlots.occupy(x, 2);
                       rightSlots.occupy(x, 3);
                       leftSlots.occupy(x, 2);
                       break;
                   default:
                       break;
               }
               break;
           case 2:
               switch(y) {
                   case 1:
                       rightSlots.occupy(x, 1);
                       rightSlots.occupy(x, 2);
                       leftSlots.occupy(x, 1);
                       leftSlots.occupy(x, 2);
                       break;
                   case 2:
                       rightSlots.occupy(x, 2);
                       rightSlots.occupy(x, 3);
                       leftSlots.occupy(x, 1);
                       leftSlots.occupy(x, 2);
                       break;
                   default:
                       break;
               }
               break;
       } 
    }

    /**
     * Занимает ближайший слот в нужном блоке
     * @param blockSize 0, 1 или 2 - тип блока
     * @return ToupleTwo<Integer, Integer> содержит два элемента: first - x, second - y слота<br/>
     *         null - если не осталось места 
     */
    public ToupleTwo<Integer, Integer> takeNextSlot(int blockSize)
    {
        // Type 0 searches rightSlots, type 1 searches leftSlots, and type 2 needs a free pair in
        // rightSlots. The result stays null for any other blockSize or when no slot is free, and
        // marking happens only for a slot that was found.
        ToupleTwo<Integer, Integer> tt = null;
        switch(blockSize) 
        {
           case 0: tt = rightSlots.findFreeSlot();
                   if(tt != null) markSlots(0, tt.first, tt.second); 
                   break;
           case 1: tt = leftSlots.findFreeSlot();
                   if(tt != null) markSlots(1, tt.first, tt.second); 
                   break;
           case 2: tt = rightSlots.findFreePairSlot();
                   if(tt != null) markSlots(2, tt.first, tt.second); 
                   break;
        }
        return tt;
    }
}
