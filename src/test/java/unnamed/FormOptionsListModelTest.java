/*
 * Checks that FormOptionsListModel reads district names from DistrictTable in code order, whatever
 * the insert order, after one leading entry: an empty string in the name list and "-" in the
 * filter list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TestSupport.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * The district lists of the form options, from the database.
 */
public class FormOptionsListModelTest
{
    @Test
    public void districtNamesInCodeOrderAfterTheirFirstEntry()
    {
        clearDatabase();
        insert("DistrictTable", "districtCode, districtName, districtPlan", row(2, "Второй", 10), row(1, "Первый", null));
        FormOptionsListModel model = new FormOptionsListModel();
        assertEquals("[, Первый, Второй]", Arrays.toString(model.getDistrictNames()));
        assertEquals("[-, Первый, Второй]", Arrays.toString(model.getDistrictNameFilters()));
    }
}
