/*
 * Persisted disease found on a dispensary card, linked many-to-one to the card and identified by
 * entityKey, with flags for first-time detection and dispensary registration.
 */
package dispanser.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Заболевание, выявленное по карте
 */
@Entity
public class Disease
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    private DispanserCard dispanserCard;
    private String entityKey;
    private Boolean firstTimeDetection;
    private Boolean dispensaryReg;
}
