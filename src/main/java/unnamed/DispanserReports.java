/*
 * Computes report figures as separate HQL counts over DispanserCard and over the Disease and
 * SecondStep rows linked to a card. Every method opens its own Hibernate session, begins a
 * transaction, runs one count, commits and closes the session in finally. A Throwable is logged
 * under the class name and rolled back, and the caller gets 0. Each count skips deleted cards
 * (deleted false or null) and limits the card's dateEnd to the inclusive dBegin..dEnd range, then
 * adds its own flags, health groups or disease keys. Counts taken through Disease count distinct
 * cards, so a card with several matching diseases counts once.
 */
package unnamed;

import dispanser.utilities.HibernateUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class DispanserReports {
    
    public static final Integer code11 = 11;
    public static final Integer code12 = 12;
    public static final Integer code13 = 13;
    public static final Integer code14 = 14;
    public static final Integer code15 = 15;
    public static final Integer code16 = 16;
    public static final Integer code17 = 17;
    public static final Integer code18 = 18;
    
    /**
     * Counts non-deleted cards ended in the range that are not profilac (profilac false or null).
     * The bounds are bound with setTimestamp, so their time of day counts: a dEnd at midnight
     * leaves out cards ended later that day. countProfilacCards applies the opposite profilac test
     * with the same bounds, so the two counts together cover every non-deleted card in the range
     * exactly once.
     */
    public static Integer countCards(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.dateEnd between ? and ? ";
            hql += " and (disp.profilac is null or disp.profilac = false) ";
            
            result = (Long) session.createQuery(hql)
                    .setTimestamp(0, dBegin).setTimestamp(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts non-deleted cards ended in the range with profilac = true, binding the bounds as
     * timestamps as countCards does.
     */
    public static Integer countProfilacCards(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.dateEnd between ? and ? ";
            hql += " and (disp.profilac is not null and disp.profilac = true) ";
            
            result = (Long) session.createQuery(hql)
                    .setTimestamp(0, dBegin).setTimestamp(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
    
    /**
     * Counts non-deleted cards ended in the date range whose person has the given sex code and
     * whose age lies in age1..age2, both ends included; age1 40 and age2 64 counts ages 40 through
     * 64. sex is written into the query text, while the two dates and two ages are bound to the ?
     * markers in order, indexes 0 to 3.
     */
    public static Integer countCardsBySexAndAge(Date dBegin, Date dEnd, Integer sex, Integer age1, Integer age2) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.person.sex = " + sex + " and disp.dateEnd between ? and ? "
                    + " and disp.age between ? and ? ";
            
            result = (Long) session.createQuery(hql).setDate(0, dBegin).setDate(1, dEnd)
                    .setInteger(2, age1).setInteger(3, age2).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
    
    /**
     * Counts non-deleted cards ended in the range whose helthGroup equals group. group is unboxed
     * for Integer.toString inside the try, so a null group is logged and the method returns 0.
     */
    public static Integer countCardsByHealthGroup(Date dBegin, Date dEnd, Integer group) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) and disp.dateEnd between ? and ? "
                    + "and disp.helthGroup =  " + Integer.toString(group);
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd)
                    .uniqueResult();
            tx.commit();               
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
    
    /**
     * Counts non-deleted cards ended in the range whose riskFactors flag is true. The is-not-null
     * test leaves out cards where the flag was never set.
     */
    public static Integer countRiskFactorCards(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(distinct disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.dateEnd between ? and ? "
                    + " and disp.riskFactors is not null and disp.riskFactors = true ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts non-deleted cards ended in the range that have directToSecondPhase = true.
     */
    public static Integer countDirectToSecondPhase(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.dateEnd between ? and ? "
                    + " and disp.directToSecondPhase is not null and  disp.directToSecondPhase = true ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts non-deleted cards ended in the range that have any dateEndSecondPhase value, whatever
     * directToSecondPhase holds.
     */
    public static Integer countSecondPhaseStudyDone(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(disp) from DispanserCard as disp "
                    + "where (disp.deleted = false or disp.deleted is null) "
                    + "and disp.dateEnd between ? and ? "
                    + " and disp.dateEndSecondPhase is not null ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts SecondStep rows rather than cards. A step counts when its card is non-deleted, not
     * profilac and ended in the range, its entityKey equals one of the five literal keys and its
     * studyDate is set. count(secondStep.dispanserCard) has no distinct, so a card with three such
     * steps adds 3. The keys are compared as exact strings.
     */
    public static Integer countSecondStepStudies(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(secondStep.dispanserCard) from SecondStep as secondStep "
                    + "where (secondStep.dispanserCard.deleted = false or secondStep.dispanserCard.deleted is null) "
                    + "and secondStep.dispanserCard.dateEnd between ? and ? "
                    + "and ((secondStep.entityKey='\u0423\u0433\u043b\u0443\u0431\u043b\u0435\u043d\u043d\u043e\u0435 \u043a\u043e\u043d\u0441\u0443\u043b\u044c\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435' and secondStep.studyDate is not null) or "
                    + "(secondStep.entityKey='\u043f\u0440\u0438 \u0438\u0431\u0441' and secondStep.studyDate is not null) or "
                    + "(secondStep.entityKey='\u043f\u0440\u0438 \u0430\u043b\u043a\u043e\u0433\u043e\u043b\u0438\u0437\u043c\u0435' and secondStep.studyDate is not null) or "
                    + "(secondStep.entityKey='\u043f\u0440\u0438 \u0430\u0441\u0442\u0435\u043d\u0438\u0438' and secondStep.studyDate is not null) or "
                    + "(secondStep.entityKey='\u043f\u0440\u0438 \u0441\u0441 \u0440\u0438\u0441\u043a\u0435' and secondStep.studyDate is not null)) ";
            // This clause is appended after the date clause, so the two ? markers stay at indexes
            // 0 and 1. The profilac test applies to the card reached through the step.
            hql += " and (secondStep.dispanserCard.profilac is null or secondStep.dispanserCard.profilac = false) ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }    
    
    /**
     * Counts distinct non-deleted cards ended in the range that have at least one Disease with
     * firstTimeDetection = true; a card with two such diseases counts once.
     */
    public static Integer countFirstDetectionDiseases(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(distinct disease.dispanserCard) from Disease as disease "
                    + "where (disease.dispanserCard.deleted = false or disease.dispanserCard.deleted is null) "
                    + "and disease.dispanserCard.dateEnd between ? and ? "
                    + "and disease.firstTimeDetection is not null and disease.firstTimeDetection = TRUE";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd)
                    .uniqueResult();
            tx.commit();
            
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
    
    /**
     * Counts cards as countFirstDetectionDiseases does, limited to cards whose helthGroup is 2 or
     * 3.
     */
    public static Integer countFirstDetectionHealthGroups2And3(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(distinct disease.dispanserCard) from Disease as disease "
                    + "where (disease.dispanserCard.deleted = false or disease.dispanserCard.deleted is null) "
                    + "and disease.dispanserCard.dateEnd between ? and ? "
                    + "and disease.firstTimeDetection is not null  and disease.firstTimeDetection = TRUE "
                    + "and (disease.dispanserCard.helthGroup =  2 or disease.dispanserCard.helthGroup =  3) ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }

    /**
     * Counts distinct cards ended in the range that have a first-time Disease whose entityKey
     * equals disease. The key is bound as the third parameter, index 2, so its text never becomes
     * part of the query. A null key matches no row under SQL equality, giving 0.
     */
    public static Integer countDiseaseByEntityKey(Date dBegin, Date dEnd, String disease) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(distinct disease.dispanserCard) from Disease as disease "
                    + "where (disease.dispanserCard.deleted = false or disease.dispanserCard.deleted is null) "
                    + "and disease.dispanserCard.dateEnd between ? and ? "
                    + "and disease.firstTimeDetection is not null and disease.firstTimeDetection = TRUE "
                    + "and disease.entityKey = ? ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).setString(2, disease).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
    
    //считаем карты с впервые выявленным заболеванием из списка кодов
    public static Integer countListedDiseaseCodes(Date dBegin, Date dEnd) {
        // The thirteen keys are written into the query as literals. A card counts once when any of
        // its Disease rows has a listed key and firstTimeDetection = true.
        List<String> list = Arrays.asList("C_03","C_05","C_07","C_09",
                "C_11","C_13","C_15","C_17","C_19","C_20","C_22","C_23",
                "C_25");
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(distinct disease.dispanserCard) from Disease as disease "
                    + "where (disease.dispanserCard.deleted = false or disease.dispanserCard.deleted is null) and (";
            for(String type: list){
                // Each pass adds one parenthesised clause followed by " or ", giving thirteen
                // alternatives that each repeat the firstTimeDetection test.
                hql += "(disease.entityKey='" + type + "' and disease.firstTimeDetection is not null and disease.firstTimeDetection = TRUE) or ";
            }
            //убираем последний лишний "or"
            hql = hql.trim();
            // After the loop the text ends in "TRUE) or ". trim drops the final space, and cutting
            // two characters removes "or", leaving "TRUE) " ready for the closing parenthesis
            // added below. With this fixed non-empty list the check always succeeds.
            if(hql.endsWith("or")){
                hql = hql.substring(0, hql.length()-2);
            }
            // The date clause comes after the OR group, but its markers are the only ? in the
            // query, so they still take indexes 0 and 1.
            hql += ") and disease.dispanserCard.dateEnd between ? and ? ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();                                                                                                         
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
    
    /**
     * Counts distinct non-deleted cards ended in the range that have a Disease row with both
     * firstTimeDetection = true and dispensaryReg = true, limited to cards in helthGroup 1, 2 or
     * 3.
     */
    public static Integer countDispensaryRegHealthGroups1To3(Date dBegin, Date dEnd) {
        long result = 0;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.openSession();
            tx = session.beginTransaction();
            String hql = "select count(distinct disease.dispanserCard) from Disease as disease "
                    + "where (disease.dispanserCard.deleted = false or disease.dispanserCard.deleted is null) "
                    + "and disease.dispanserCard.dateEnd between ? and ? "
                    + "and disease.firstTimeDetection is not null and disease.firstTimeDetection = TRUE "
                    + "and disease.dispensaryReg is not null and disease.dispensaryReg = TRUE "
                    + "and (disease.dispanserCard.helthGroup =  1 or disease.dispanserCard.helthGroup =  2 or disease.dispanserCard.helthGroup =  3) ";
            
            result = (Long)session.createQuery(hql)
                    .setDate(0, dBegin).setDate(1, dEnd).uniqueResult();
            tx.commit();
        } catch (Throwable ex) {
            Logger.getLogger(DispanserReports.class.getName()).log(Level.SEVERE, null, ex);
            if (tx != null) tx.rollback();
        } finally {
            if (session != null) session.close();
        }
        return (int) result;
    }
}
