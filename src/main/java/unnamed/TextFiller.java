/*
 * Lazily created singleton holding the referral texts, loaded once as UTF-8 from the classpath.
 * getText returns the text for a step key, or null for an unknown key.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Тексты направлений по ключу шага первого этапа, из /resources/referrals.properties
 */
public class TextFiller
{
    private static TextFiller instance;

    private final Properties texts = new Properties();

    private TextFiller()
    {
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/resources/referrals.properties"), StandardCharsets.UTF_8)) {
            texts.load(in);
        } catch (IOException e) {
            Logger.getLogger("bg").log(Level.SEVERE, getClass().getName(), e);
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance.
     */
    public static synchronized TextFiller getInstance()
    {
        if (instance == null) instance = new TextFiller();
        return instance;
    }

    public String getText(String entityKey)
    {
        return texts.getProperty(entityKey);
    }
}
