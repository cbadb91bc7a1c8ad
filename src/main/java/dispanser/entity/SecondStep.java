/*
 * Persisted second-phase study linked many-to-one to a card. It holds the study's key and a date
 * stored without time of day; the date column may be null.
 */
package dispanser.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Исследование второго этапа диспансеризации
 */
@Entity
public class SecondStep
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    private DispanserCard dispanserCard;
    private String entityKey;
    @Temporal(TemporalType.DATE)
    private Date studyDate;
}
