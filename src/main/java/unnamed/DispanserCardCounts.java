/*
 * Counts non-deleted DispanserCard entities for reports through HQL, each method opening its own
 * Hibernate session and transaction, running one query and closing the session in finally. A card
 * counts as non-deleted when deleted is false or null, and the methods filter by end date,
 * creation date, district, doctor, a profilac flag and a successfully flag. A Throwable inside the
 * try is logged at SEVERE and the transaction is rolled back, so callers get the starting value
 * instead of an exception: null from listDoctorIds and 0 from the counting methods. No state is
 * shared between calls, so they can be made in any order.
 */
package unnamed;

import dispanser.entity.Doctor;
import dispanser.utilities.HibernateUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class DispanserCardCounts {

    /**
     * Returns the ids of doctors who have at least one non-deleted card whose dateEnd lies in the
     * inclusive range dBegin..dEnd. The group by makes each id appear once, and cards with no
     * doctor are left out. setDate binds the bounds as dates without a time of day. On failure the
     * result is null rather than an empty list, so callers must check for null; an empty list
     * means no card matched.
     */
    public static List<Integer> listDoctorIds(Date dBegin, Date dEnd) {
        List<Integer> result = null;
        String entityName = "DispanserCard";
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select disp.doctor.id from " + entityName + " as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.dateEnd between ? and ?  and disp.doctor is not null "
                    + "group by disp.doctor.id ";

            result = session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd)
                    .list();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger("bh").log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return result;
    }

    /**
     * Counts non-deleted cards whose dateEnd falls on the same calendar day as dBegin. Year, month
     * and day are compared separately, so any time of day on dateEnd matches. The parts are cut
     * from the locale's MEDIUM date text, so the method relies on that text having a two-digit day
     * and month and a four-digit year at fixed positions.
     */
    public static Integer countCardsEndedOnDay(Date dBegin) {
        //день, месяц и год берутся из строки вида дд.мм.гггг
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String stDate = df.format(dBegin);
        // Characters 0–1 are read as the day, 3–4 as the month and 6–9 as the year, which skips
        // the separators at positions 2 and 5 of dd.mm.yyyy text. These lines run before the try,
        // so text of another shape makes substring or parseInt throw straight to the caller
        // instead of giving 0.
        Integer day = Integer.parseInt(stDate.substring(0, 2));
        Integer month = Integer.parseInt(stDate.substring(3, 5));
        Integer year = Integer.parseInt(stDate.substring(6, 10));

        long result = 0;
        String entityName = "DispanserCard";
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            // The three parts are concatenated into the HQL as numbers, so this query binds no
            // parameters.
            String hql = "select count(disp) from " + entityName + " as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and year(disp.dateEnd) = " + year + " and month(disp.dateEnd) = " + month + " and day(disp.dateEnd) = " + day + " ";

            result = (Long) session.createQuery(hql)
                    .uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger("bh").log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        // Still 0 if the query failed; the long count is narrowed to int and boxed.
        return (int) result;
    }

    /**
     * Uses the same day-matching scheme as countCardsEndedOnDay, applied to dateCreate. It reads
     * the same fixed positions of the formatted text, and a parse failure likewise reaches the
     * caller.
     */
    public static Integer countCardsCreatedOnDay(Date dBegin) {
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String stDate = df.format(dBegin);
        Integer day = Integer.parseInt(stDate.substring(0, 2));
        Integer month = Integer.parseInt(stDate.substring(3, 5));
        Integer year = Integer.parseInt(stDate.substring(6, 10));

        long result = 0;
        String entityName = "DispanserCard";
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from " + entityName + " as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and year(disp.dateCreate) = " + year + " and month(disp.dateCreate) = " + month + " and day(disp.dateCreate) = " + day + " ";

            result = (Long) session.createQuery(hql)
                    .uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger("bh").log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts the non-deleted cards of one district created within dBegin..dEnd, both ends
     * included. Unlike the dateEnd methods it binds with setTimestamp, so the time of day of both
     * bounds is kept. With dEnd at midnight, a card created later that same day falls outside the
     * range.
     */
    public static Integer countCardsByDistrictCreated(Date dBegin, Date dEnd, Integer districtCode) {
        long result = 0;
        String entityName = "DispanserCard";
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from " + entityName + " as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.districtCode = " + districtCode + "  and disp.dateCreate between ? and ? ";

            result = (Long) session.createQuery(hql)
                    .setTimestamp(0, dBegin).setTimestamp(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger("bh").log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts the non-deleted cards of one district whose dateEnd lies in the inclusive date range.
     * When successCard is true only cards with successfully = true are counted; otherwise that
     * flag is ignored.
     */
    public static Integer countCardsByDistrictAndSuccess(Date dBegin, Date dEnd, Integer districtCode, boolean successCard) {
        long result = 0;
        String entityName = "DispanserCard";
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from " + entityName + " as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.districtCode = " + districtCode + "  and disp.dateEnd between ? and ? ";

            //SUCCESS CARDS
            if (successCard) {
                // This clause is appended after the between clause, so the two ? markers keep
                // indexes 0 and 1.
                hql += "and (disp.successfully is not null and disp.successfully = true) ";
            }

            result = (Long) session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd)
                    .uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger("bh").log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts one doctor's non-deleted cards ended in the inclusive date range, optionally narrowed
     * by card kind and by success. A null doctor makes getId throw inside the try; the error is
     * logged and the method returns 0.
     */
    public static Integer countCardsByDoctor(Date dBegin, Date dEnd, Doctor doctor, int dispType, boolean successCard) {
        long result = 0;
        String entityName = "DispanserCard";
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from " + entityName + " as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.doctor.id = " + doctor.getId() + "  and disp.dateEnd between ? and ? ";

            //По умолчанию все карты
            if (dispType == 101) {
                // dispType 101 keeps only cards with profilac = true, and 100 keeps cards whose
                // profilac is false or null. Any other value adds no clause, so the counts for 101
                // and 100 add up to the count for all cards.
                hql += " and (disp.profilac is not null and disp.profilac = true) ";
            }
            else if (dispType == 100) {
                hql += " and (disp.profilac is null or disp.profilac = false) ";
            }

            //SUCCESS CARDS
            if (successCard) {
                hql += "and (disp.successfully is not null and disp.successfully = true) ";
            }

            result = (Long) session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd)
                    .uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger("bh").log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
}
