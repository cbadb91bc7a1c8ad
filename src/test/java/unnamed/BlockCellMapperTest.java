package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.medsoftpro.util.ToupleTwo;

/**
 * Slots of a page of blanks and how the three block types block each other.
 */
public class BlockCellMapperTest
{
    private static String slot(BlockCellMapper mapper, int blockSize)
    {
        ToupleTwo<Integer, Integer> slot = mapper.takeNextSlot(blockSize);
        return slot == null ? null : slot.first + "," + slot.second;
    }

    @Test
    public void rightSlotsFillByColumnThenGiveNull()
    {
        BlockCellMapper mapper = new BlockCellMapper();
        for (String expected : new String[] {"1,1", "1,2", "1,3", "2,1", "2,2", "2,3"}) {
            assertEquals(expected, slot(mapper, 0));
        }
        assertNull(slot(mapper, 0));
        assertNull(slot(mapper, 1));
        assertNull(slot(mapper, 2));
        assertNull(slot(new BlockCellMapper(), 3));
    }

    @Test
    public void eachTypeBlocksTheSlotsItOverlaps()
    {
        BlockCellMapper mapper = new BlockCellMapper();
        // left 1 blocks right 1 and 2, so the next right slot is 3, which blocks left 2
        assertEquals("1,1", slot(mapper, 1));
        assertEquals("1,3", slot(mapper, 0));
        assertEquals("2,1", slot(mapper, 1));
        // column 2 has right 3 alone free: no pair is left, one right slot is
        assertNull(slot(mapper, 2));
        assertEquals("2,3", slot(mapper, 0));

        mapper = new BlockCellMapper();
        // a pair at right 2 and 3 blocks both left slots; right 3 alone blocks left 2
        assertEquals("1,1", slot(mapper, 0));
        assertEquals("1,2", slot(mapper, 2));
        assertEquals("2,1", slot(mapper, 1));
        assertEquals("2,3", slot(mapper, 0));
        assertNull(slot(mapper, 1));
    }
}
