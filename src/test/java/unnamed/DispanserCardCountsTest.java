package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TestSupport.*;

import dispanser.entity.Doctor;
import dispanser.utilities.HibernateUtil;

import java.util.Date;
import java.util.TreeSet;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The per-doctor, per-day and per-district counters over TestSupport.insertCards.
 */
public class DispanserCardCountsTest
{
    private static final Date BEGIN = day("2026-01-01");
    private static final Date END = day("2026-03-31");

    @BeforeClass
    public static void setUp()
    {
        clearDatabase();
        insertCards();
    }

    private static Doctor doctor(int id)
    {
        try (Session session = HibernateUtil.openSession()) {
            return session.get(Doctor.class, id);
        }
    }

    @Test
    public void countsByDayAndDistrict()
    {
        // doctors of cards 1, 2 and 3; card 6 has none, deleted card 4 has doctor 3
        assertEquals("[1, 2]", new TreeSet<Integer>(DispanserCardCounts.listDoctorIds(BEGIN, END)).toString());
        // 15.02: card 3 ended and was created, deleted card 4 too
        assertEquals(1, (int) DispanserCardCounts.countCardsEndedOnDay(day("2026-02-15")));
        assertEquals(1, (int) DispanserCardCounts.countCardsCreatedOnDay(day("2026-02-15")));
        // district 1 created 1, 2, 5 (both ends count) and closed 1, 2, 6, of which 1 successfully
        assertEquals(3, (int) DispanserCardCounts.countCardsByDistrictCreated(BEGIN, END, 1));
        assertEquals(3, (int) DispanserCardCounts.countCardsByDistrictAndSuccess(BEGIN, END, 1, false));
        assertEquals(1, (int) DispanserCardCounts.countCardsByDistrictAndSuccess(BEGIN, END, 1, true));
    }

    @Test
    public void countsByDoctorFollowDispTypeAndSuccess()
    {
        // doctor 1 closed 1 (successful) and 2 (profilac null); doctor 2 closed profilac card 3
        assertEquals(2, (int) DispanserCardCounts.countCardsByDoctor(BEGIN, END, doctor(1), 100, false));
        assertEquals(0, (int) DispanserCardCounts.countCardsByDoctor(BEGIN, END, doctor(1), 101, false));
        assertEquals(1, (int) DispanserCardCounts.countCardsByDoctor(BEGIN, END, doctor(2), 101, false));
        assertEquals(1, (int) DispanserCardCounts.countCardsByDoctor(BEGIN, END, doctor(2), 0, true));
        assertEquals(1, (int) DispanserCardCounts.countCardsByDoctor(BEGIN, END, doctor(1), 0, true));
    }

    @Test
    public void failedCountsGiveBackTheirConnections()
    {
        // a null doctor fails inside the transaction; more failures than the pool's 20 connections
        for (int i = 0; i < 25; i++) {
            assertEquals(0, (int) DispanserCardCounts.countCardsByDoctor(BEGIN, END, null, 0, false));
        }
        assertEquals(3, (int) DispanserCardCounts.countCardsByDistrictCreated(BEGIN, END, 1));
    }
}
