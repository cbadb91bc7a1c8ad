/*
 * Persisted first-phase step of a dispensary card. The card reads its steps as a map keyed by
 * entityKey, and each step carries its order number and its inclusion and blocking flags.
 */
package dispanser.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Шаг первого этапа диспансеризации
 */
@Entity
public class FirstStep
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    private DispanserCard card;
    private String entityKey;
    private Integer orderNumber;
    private Boolean notIncluded;
    private Boolean blocked;

    public String getEntityKey()
    {
        return entityKey;
    }

    public Integer getOrderNumber()
    {
        return orderNumber;
    }

    public Boolean getNotIncluded()
    {
        return notIncluded;
    }

    public Boolean getBlocked()
    {
        return blocked;
    }
}
