package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TestSupport.*;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The thirteen counters over TestSupport.insertCards. Card 4 is deleted and card 5 is
 * closed after the period, so neither ever counts.
 */
public class DispanserReportsTest
{
    private static final Date BEGIN = day("2026-01-01");
    private static final Date END = day("2026-03-31");
    // two of the keys countSecondStepStudies lists, copied as the escaped literals it has
    private static final String STUDY_A = "\u043f\u0440\u0438 \u0438\u0431\u0441";
    private static final String STUDY_B = "\u043f\u0440\u0438 \u0441\u0441 \u0440\u0438\u0441\u043a\u0435";

    @BeforeClass
    public static void setUp()
    {
        clearDatabase();
        insertCards();
        insert("SecondStep", "dispanserCard_id, entityKey, studyDate",
                row(1, STUDY_A, day("2026-01-05")), row(1, STUDY_B, day("2026-01-06")),
                row(1, STUDY_A, null), row(1, "другое", day("2026-01-07")),
                row(3, STUDY_A, day("2026-02-16")), row(4, STUDY_A, day("2026-02-16")));
        insert("Disease", "dispanserCard_id, entityKey, firstTimeDetection, dispensaryReg",
                row(1, "C_03", true, true), row(1, "X", true, null), row(2, "C_05", false, true),
                row(3, "C_09", true, false), row(4, "C_03", true, true), row(6, "C_03", null, true));
    }

    @Test
    public void cardCountersSplitTheClosedCardsAndApplyTheirConditions()
    {
        // closed in the period, both ends included: 1, 2, 6 not profilac (2's is null), 3 profilac
        assertEquals(3, (int) DispanserReports.countCards(BEGIN, END));
        assertEquals(1, (int) DispanserReports.countProfilacCards(BEGIN, END));
        // sex 1 at 40 and 41: cards 1 and 3
        assertEquals(2, (int) DispanserReports.countCardsBySexAndAge(BEGIN, END, 1, 40, 41));
        assertEquals(2, (int) DispanserReports.countCardsByHealthGroup(BEGIN, END, 2));
        assertEquals(0, (int) DispanserReports.countCardsByHealthGroup(BEGIN, END, null));
        assertEquals(1, (int) DispanserReports.countRiskFactorCards(BEGIN, END));
        assertEquals(1, (int) DispanserReports.countDirectToSecondPhase(BEGIN, END));
        assertEquals(1, (int) DispanserReports.countSecondPhaseStudyDone(BEGIN, END));
    }

    @Test
    public void studyAndDiseaseCountersApplyTheirConditions()
    {
        // card 1's two dated listed studies; not the undated, the unlisted, the profilac or the deleted one
        assertEquals(2, (int) DispanserReports.countSecondStepStudies(BEGIN, END));
        // card 1 once for its two first-detected diseases, and card 3
        assertEquals(2, (int) DispanserReports.countFirstDetectionDiseases(BEGIN, END));
        assertEquals(1, (int) DispanserReports.countFirstDetectionHealthGroups2And3(BEGIN, END));
        assertEquals(1, (int) DispanserReports.countDiseaseByEntityKey(BEGIN, END, "C_03"));
        assertEquals(2, (int) DispanserReports.countListedDiseaseCodes(BEGIN, END));
        assertEquals(1, (int) DispanserReports.countDispensaryRegHealthGroups1To3(BEGIN, END));
    }

    @Test
    public void failedCountsGiveBackTheirConnections()
    {
        // a null group fails inside the transaction; more failures than the pool's 20 connections
        for (int i = 0; i < 25; i++) {
            assertEquals(0, (int) DispanserReports.countCardsByHealthGroup(BEGIN, END, null));
        }
        assertEquals(3, (int) DispanserReports.countCards(BEGIN, END));
    }
}
