/*
 * Persisted patient with a generated identifier, a numeric sex code and the full name that the
 * referral and route-sheet printers write onto their sheets.
 */
package dispanser.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Пациент
 */
@Entity
public class Person
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Integer sex;
    // ФИО, как оно печатается в направлениях
    private String name;

    public String getName()
    {
        return name;
    }
}
