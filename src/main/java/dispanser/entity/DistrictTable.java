/*
 * Persisted district keyed by its code, which the application supplies rather than the database,
 * with a display name and the yearly dispensary plan figure.
 */
package dispanser.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Участок и его годовой план диспансеризации
 */
@Entity
public class DistrictTable
{
    @Id
    private Integer districtCode;
    private String districtName;
    private Integer districtPlan;

    public Integer getDistrictCode()
    {
        return districtCode;
    }

    public String getDistrictName()
    {
        return districtName;
    }

    public Integer getDistrictPlan()
    {
        return districtPlan;
    }
}
