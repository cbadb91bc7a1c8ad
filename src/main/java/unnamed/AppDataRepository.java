package unnamed;

import dispanser.entity.DistrictTable;
import dispanser.utilities.HibernateUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.hibernate.Session;

/**
 * Справочные данные программы: участки из базы и настройки из settings.properties
 */
public class AppDataRepository
{
    private static final String SETTINGS_FILE = "settings.properties";

    /**
     * Участки, упорядоченные по коду
     */
    public static List<DistrictTable> getDistrictTables()
    {
        try (Session session = HibernateUtil.openSession()) {
            return session.createQuery("from DistrictTable order by districtCode", DistrictTable.class).list();
        }
    }

    /**
     * Названия участков в порядке кода; список можно дополнять
     */
    public static List<String> getDistricts()
    {
        List<String> names = new ArrayList<String>();
        for (DistrictTable district : getDistrictTables()) {
            names.add(district.getDistrictName());
        }
        return names;
    }

    /**
     * Настройка из settings.properties в папке запуска; без файла или ключа - значение по умолчанию
     */
    public static String getSetting(String key, String defaultValue)
    {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            return defaultValue;
        }
        return settings.getProperty(key, defaultValue);
    }
}
