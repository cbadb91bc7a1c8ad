/*
 * Persisted dispensary card: the patient, doctor and district it belongs to, its dates, outcome
 * flags and first-phase steps. The steps are keyed by their own entityKey and load together with
 * the card, so they can be read after the session is closed.
 */
package dispanser.entity;

import java.util.Date;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Карта диспансеризации
 */
@Entity
public class DispanserCard
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Boolean deleted;
    /**
     * These date-only temporal types store no time of day, so creation and end dates compare by
     * calendar day.
     */
    @Temporal(TemporalType.DATE)
    private Date dateCreate;
    @Temporal(TemporalType.DATE)
    private Date dateEnd;
    @Temporal(TemporalType.DATE)
    private Date dateEndSecondPhase;
    @ManyToOne
    private Doctor doctor;
    @ManyToOne
    private Person person;
    private Integer districtCode;
    private Integer age;
    private Integer helthGroup;
    private Boolean profilac;
    private Boolean successfully;
    private Boolean riskFactors;
    private Boolean directToSecondPhase;
    private Boolean covid;
    // Шаги первого этапа по ключу; читаются уже после закрытия сессии, поэтому загружаются сразу
    @OneToMany(mappedBy = "card", fetch = FetchType.EAGER)
    @MapKey(name = "entityKey")
    private Map<String, FirstStep> firstStepMap;

    public Person getPerson()
    {
        return person;
    }

    public Boolean getCovid()
    {
        return covid;
    }

    /**
     * Returns the entity's own map rather than a copy, so changes to it affect this card.
     */
    public Map<String, FirstStep> getFirstStepMap()
    {
        return firstStepMap;
    }
}
