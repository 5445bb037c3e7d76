/*
 * Describes one car series node with an id, display name and logo, plus child nodes of the same
 * type, so entries can nest to any depth.
 */
package net.fennora.sytaren.common.entity;

import java.util.ArrayList;
import java.util.List;

//车系实体
public class CarEntity {
    public int id;
    public String cname;
    public String logo;
    /**
     * Starts as an empty list so addsub_data_list works at once; setsub_data_list replaces it, and
     * later adds go to the replacement.
     */
    public List<CarEntity> sub_data_list =  new ArrayList<>();

    public CarEntity() {

    }

    public CarEntity(int id, String cname) {
        this.id = id;
        this.cname = cname;
    }

    public void addsub_data_list(CarEntity data) {
        this.sub_data_list.add(data);
    }

    public String getCname() {
        return cname;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public List<CarEntity> getSub_data_list() {
        return sub_data_list;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setsub_data_list(List<CarEntity> sub_data_list) {
        this.sub_data_list = sub_data_list;
    }
}
