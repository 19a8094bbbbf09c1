/*
 * Holds a location's id and name; equals and hashCode both use only the id.
 */
package com.belvitra.Bean;

/**
 * A location of the API's location list. Two locations are equal when their ids are, so a list's
 * indexOf finds the user's location from its id alone.
 */
public class LocationsBean {

    private String id, name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public boolean equals(Object other) {
        // Names play no part: id "7" equals id "7" whatever the names, and a null id equals no
        // other location.
        return other instanceof LocationsBean && id != null && id.equals(((LocationsBean) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
