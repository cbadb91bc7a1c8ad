/*
 * Persisted doctor that exposes only its database-generated identifier; cards refer to it
 * many-to-one.
 */
package dispanser.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Врач
 */
@Entity
public class Doctor
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    public Integer getId()
    {
        return id;
    }
}
