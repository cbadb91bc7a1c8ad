package dispanser.utilities;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Одна фабрика сессий на всю программу, собранная по hibernate.cfg.xml
 */
public class HibernateUtil
{
    private static final SessionFactory sessionFactory = new Configuration().configure().buildSessionFactory();

    public static Session openSession()
    {
        return sessionFactory.openSession();
    }
}
